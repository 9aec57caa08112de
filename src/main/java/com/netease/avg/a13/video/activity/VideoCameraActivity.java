/*
 * Shows a camera screen through JCameraView that records clips of 3 to 10 seconds into
 * SDCardUtil's video camera folder, then opens TrimVideoActivity with the recorded file and closes
 * itself. A camera error instead finishes the screen with result code 103. While the screen is
 * resumed, a handler loop reports time on the page to A13LogManager every two minutes, tagged with
 * sPageParamBean. onPause sends the remaining time and stops the loop, and onResume restarts the
 * clock and the loop. onDestroy detaches every listener from the camera view before tearing down
 * the shared CameraInterface.
 */
package com.netease.avg.a13.video.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import butterknife.BindView;

import com.cjt2325.cameralibrary.CameraInterface;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.listener.RecordStateListener;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.a13.video.base.BaseActivity;

import java.io.File;

import com.gyf.immersionbar.ImmersionBar;

public class VideoCameraActivity extends BaseActivity {
    @BindView(R.id.jcameraview)
    JCameraView mJCameraView;
    private Handler heartHandler;
    private Runnable heartRunnable;
    /**
     * Page identity attached to every heartbeat from this screen; it is filled once by the static
     * block when the class loads.
     */
    public static PageParamBean sPageParamBean = new PageParamBean();

    static {
        sPageParamBean.setPageName("/topic/add/video/pick");
        sPageParamBean.setPageUrl("/topic/add/video/pick");
        sPageParamBean.setPageDetailType("topic_add_video_pick");
        sPageParamBean.setPageType("COMMUNITY");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_camera;
    }

    @Override
    protected void init() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void initViews() {
        // Recorded files are written under this folder, and recordSuccess asks the media scanner
        // to scan the same folder.
        mJCameraView.setSaveVideoPath(SDCardUtil
                .getVideoCameraDir());
        //设置视频录制最短时间为3秒
        mJCameraView.setMinDuration(3000);
        //设置视频录制最大时间为10秒
        mJCameraView.setDuration(10000);
        //设置只能录像或只能拍照或两种都可以
        mJCameraView.setFeatures(258);
        mJCameraView.setTip(getString(R.string.tap_and_hold_to_shoot_vid));
        mJCameraView.setRecordShortTip(getString(R.string.recording_time_should_be_));

        //设置视频质量
        mJCameraView.setMediaQuality(3480000);
        mJCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.d("CJT", "camera error");
                Intent intent = new Intent();
                // Result code 103 with an empty intent differs from the default canceled result
                // left behind by the left button, so the caller can tell a camera failure from a
                // plain close.
                VideoCameraActivity.this.setResult(103, intent);
                VideoCameraActivity.this.finish();
            }

            @Override
            public void AudioPermissionError() {
                // A missing audio permission only shows a toast, and the screen stays open.
                ToastUtil.getInstance().toast(VideoCameraActivity.this.getString(R.string.could_you_please_enable_r));
            }
        });

        heartHandler = new Handler();
        heartRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // Reports the milliseconds since the last stamp, then restamps. For example,
                    // if the screen resumes at 0 s, the first tick at 120 s reports 120000, and a
                    // pause at 130 s then reports 10000 from onPause.
                    A13LogManager.getInstance().heartHeat(Math.abs(System.currentTimeMillis() - A13LogManager.mLogTime), sPageParamBean);
                    A13LogManager.mLogTime = System.currentTimeMillis();
                    //循环
                    if (heartHandler != null && heartRunnable != null) {
                        // Re-posting from inside run keeps a two-minute loop going until onPause
                        // removes it or the activity is finishing.
                        heartHandler.postDelayed(heartRunnable, 120000L);
                    }
                }
            }
        };

        mJCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {

            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {

                // Asks the media scanner to scan the save folder's file URI so the new recording
                // can appear in media queries.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                String path = SDCardUtil.getVideoCameraDir();
                Uri uri = Uri.fromFile(new File(path));
                intent.setData(uri);
                sendBroadcast(intent);

                // url is the recorded file, handed on for trimming; finishing here means going
                // back from the trim screen does not return to the camera.
                TrimVideoActivity.startActivity(VideoCameraActivity.this, url);
                VideoCameraActivity.this.finish();
            }
        });
        //左边按钮点击事件
        mJCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Closes without setting a result, so the caller receives the default canceled
                // result.
                VideoCameraActivity.this.finish();
            }
        });
        //右边按钮点击事件
        mJCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {

            }
        });

        //录制状态监听
        mJCameraView.setRecordStateListener(new RecordStateListener() {
            @Override
            public void recordStart() {

            }

            @Override
            public void recordEnd(long time) {

            }

            @Override
            public void recordCancel() {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mJCameraView.onPause();
        // Flushes the time since the last stamp, so the partial interval before the pause is
        // counted.
        A13LogManager.getInstance().heartHeat(Math.abs(System.currentTimeMillis() - A13LogManager.mLogTime), sPageParamBean);
        A13LogManager.mLogTime = System.currentTimeMillis();
        if (heartHandler != null && heartRunnable != null) {
            // Removing the pending tick stops the loop while the screen is paused; without it,
            // onResume would post a second loop alongside the first.
            heartHandler.removeCallbacks(heartRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mJCameraView.onResume();
        // Restamping here keeps the paused span out of the next report.
        A13LogManager.mLogTime = System.currentTimeMillis();
        if (heartHandler != null && heartRunnable != null) {
            heartHandler.postDelayed(heartRunnable, 120000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImmersionBar 3 releases the activity's bar by itself.
        // Each listener is an inner class that references this activity. All are cleared before
        // the camera interface is destroyed.
        mJCameraView.setErrorLisenter(null);
        mJCameraView.setJCameraLisenter(null);
        mJCameraView.setRightClickListener(null);
        mJCameraView.setRecordStateListener(null);
        mJCameraView.setLeftClickListener(null);
        CameraInterface.destroyCameraInterface();
    }

}
