/*
 * Plays the video at the path passed in the intent on a loop, with a back button and an optional
 * publish button over it. The header and its gradient mask show only while the video is playing.
 * When the can_publish extra is 1, the publish button is shown and opens AddVideoFragment with the
 * same path, while leaving by back deletes that file on a background thread. The same two-minute
 * heartbeat used by the camera screen reports time on the page to A13LogManager between onResume
 * and onPause.
 */
package com.netease.avg.a13.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.dynamic.add.AddVideoFragment;
import com.netease.avg.a13.fragment.dynamic.detail.EmptyControlVideo;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.video.base.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.gyf.immersionbar.ImmersionBar;

public class VideoPreviewActivity extends BaseActivity {
    @BindView(R.id.video_player)
    EmptyControlVideo videoPlayer;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.publish)
    CommonTextView mPublish;
    @BindView(R.id.header_layout)
    View mHeaderView;
    @BindView(R.id.header_mask)
    View mHeaderMask;
    private String videoPath;
    /**
     * A value of 1 shows the publish button and lets the back paths delete the file; any other
     * value hides publish and keeps the file. startActivity below never sets it, so screens opened
     * through that method read 0.
     */
    private int canPublish = 0;
    public static int bitRate = 0;
    public static int width = 0;
    public static int height = 0;
    public static int frameRate = 24;
    public static int oldGif = 0;
    public static int oldCompress = 0;
    public static int oldQuality = 0;
    private Handler heartHandler;
    private Runnable heartRunnable;
    public static PageParamBean sPageParamBean = new PageParamBean();

    static {
        sPageParamBean.setPageName("/topic/add/video/pick");
        sPageParamBean.setPageUrl("/topic/add/video/pick");
        sPageParamBean.setPageDetailType("topic_add_video_pick");
        sPageParamBean.setPageType("COMMUNITY");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void init() {
        ImmersionBar.with(this).init();
        videoPath = getIntent().getStringExtra("path");
        // Defaults to 0 when the extra is absent.
        canPublish = getIntent().getIntExtra("can_publish", 0);
    }

    @Override
    protected void initViews() {
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) mHeaderView.getLayoutParams();
        if (lp1 != null) {
            // Pushes the header down by the status bar height so its icons sit below the status
            // bar.
            lp1.topMargin = CommonUtil.getStatusBarHeight(this);
            mHeaderView.setLayoutParams(lp1);
        }
        // Gives the mask behind the header a gradient from semi-transparent black to fully
        // transparent.
        CommonUtil.setTopBottomGradientBackground(mHeaderMask, this, 0.0F, "#80000000", "#00000000");

        videoPlayer.setViewShowListener(new EmptyControlVideo.PlayingStateListener() {
            @Override
            public void onPlayingStateChanged(boolean playing) {
                if (playing) {
                    mHeaderView.setVisibility(View.VISIBLE);
                    mHeaderMask.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(View.GONE);
                    mHeaderMask.setVisibility(View.GONE);
                }

            }
        }, true);

        heartHandler = new Handler();
        heartRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // This is the same loop as on the camera screen: each tick reports the
                    // milliseconds since the last stamp, restamps, and posts itself again 120000
                    // ms later until onPause removes it or the activity is finishing.
                    A13LogManager.getInstance().heartHeat(Math.abs(System.currentTimeMillis() - A13LogManager.mLogTime), sPageParamBean);
                    A13LogManager.mLogTime = System.currentTimeMillis();
                    //循环
                    if (heartHandler != null && heartRunnable != null) {
                        heartHandler.postDelayed(heartRunnable, 120000L);
                    }
                }
            }
        };
        videoPlayer.setLooping(true);

        Map<String, String> header = new HashMap<>();
        // Every request for the video carries a Referer header taken from Config.
        header.put("Referer", Config.getReferer());
        videoPlayer.setMapHeadData(header);

        videoPlayer.setUp(videoPath, true, "test");
        // Playback starts as soon as the views are set up, and setLooping above makes it restart
        // when it reaches the end.
        videoPlayer.startPlayLogic();

        mIcBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the player before finishing; the temp file is removed afterwards on its
                // own thread.
                GSYVideoManager.releaseAllVideos();
                finish();
                deleteTempFile();
            }
        });

        mPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing passes the path to AddVideoFragment and does not call deleteTempFile,
                // so the file is kept for that screen.
                A13FragmentManager.getInstance().startActivity(VideoPreviewActivity.this, new AddVideoFragment(videoPath));
                VideoPreviewActivity.this.finish();
            }
        });

        if (canPublish == 1) {
            mPublish.setVisibility(View.VISIBLE);
        } else {
            mPublish.setVisibility(View.GONE);
        }
    }

    private void deleteTempFile() {
        if (canPublish == 1) {
            // Deletion runs on a new thread to keep file I/O off the main thread. The result of
            // delete is ignored, so a file that is already gone raises no error.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(videoPath);
                    file.delete();
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity first; the file is removed afterwards, and only when
        // canPublish is 1.
        deleteTempFile();
    }

    /**
     * Passes only the path, so the preview opens with the publish button hidden and the file is
     * never deleted.
     */
    public static void startActivity(Context context, String path) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player on every destroy, including exits that never go through the
        // back button.
        GSYVideoManager.releaseAllVideos();
        // ImmersionBar 3 releases the activity's bar by itself.
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the player along with the heartbeat keeps both playback and logged time stopped
        // while the screen is hidden.
        videoPlayer.onVideoPause();
        A13LogManager.getInstance().heartHeat(Math.abs(System.currentTimeMillis() - A13LogManager.mLogTime), sPageParamBean);
        A13LogManager.mLogTime = System.currentTimeMillis();
        if (heartHandler != null && heartRunnable != null) {
            heartHandler.removeCallbacks(heartRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
        // Restamps so the paused span is not counted, then starts a fresh loop whose first tick
        // comes 120 s later.
        A13LogManager.mLogTime = System.currentTimeMillis();
        if (heartHandler != null && heartRunnable != null) {
            heartHandler.postDelayed(heartRunnable, 120000L);
        }
    }

}
