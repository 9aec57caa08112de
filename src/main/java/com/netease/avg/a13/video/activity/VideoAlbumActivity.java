/*
 * Shows the device's local videos in a four-column grid, lets the user switch between per-folder
 * groupings through an animated drop-down, and sends a chosen video to a preview screen after
 * copying it into app storage. loadVideos fills the shared videos and folders lists that both
 * adapters display, and picking a folder refills videos with that folder's contents. Picking a
 * video checks size, duration and extension, copies the file on a worker thread, then opens
 * VideoPreviewActivity. A main-thread Handler runs the delayed progress bar, the delayed loading
 * dialog and a two-minute heartbeat log, which onResume, onPause and onDestroy start or stop.
 * Three EventBus events each finish the page.
 */
package com.netease.avg.a13.video.activity;

import org.greenrobot.eventbus.EventBus;
import com.netease.avg.a13.video.util.PermissionHelper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.a13.base.view.LoadingDialog;
import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.a13.video.adapter.VideoGridAdapter;
import com.netease.avg.a13.video.base.BaseActivity;

import digest.Md5Util;

import com.netease.avg.a13.event.DraftDiscardEvent;
import com.netease.avg.a13.event.ExitEvent;
import com.netease.avg.a13.event.FinishPageEvent;

import io.reactivex.disposables.Disposable;

import com.netease.avg.a13.video.util.ListObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.adapter.PopupDirectoryListAdapter;
import me.iwf.photopicker.widget.PopDirListView;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.netease.avg.a13.video.util.VideoUtil;

import com.netease.avg.a13.video.model.LocalVideo;
import com.netease.avg.a13.video.model.VideoFolder;

public class VideoAlbumActivity extends BaseActivity implements VideoGridAdapter.ItemClickListener {

    /**
     * Views filled in by resource id when the layout is bound; several methods check them for null
     * before touching them.
     */
    @BindView(R.id.ic_back) View ic_back;
    @BindView(R.id.title_info) View title_info;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.title_text) CommonTextView title_text;
    @BindView(R.id.title_status) ImageView title_status;
    @BindView(R.id.pop_layout)
    FrameLayout mPopLayout;
    @BindView(R.id.mask_view) View maskView;
    @BindView(R.id.progress_bar) ProgressBar mBar;
    @BindView(R.id.empty_info) View mEmptyInfo;

    /**
     * Page identity for the heartbeat log, shared by every instance of this screen; the static
     * block fills it once, when the class loads.
     */
    public static PageParamBean sPageParamBean = new PageParamBean();
    static {
        // The page name needs a Context to read a string resource, so it is set only if a current
        // activity exists at class-load time; otherwise it stays unset.
        if (GlobalStatus.sCurrentActivity != null) {
            sPageParamBean.setPageName(GlobalStatus.sCurrentActivity.getString(R.string
                    .dynamic_video_selection));
        }
        sPageParamBean.setPageUrl("/topic/add/video/pick");
        sPageParamBean.setPageDetailType("topic_add_video_pick");
        sPageParamBean.setPageType("COMMUNITY");
    }

    // views
    private PopDirListView popDirListView;

    // vars
    private List<VideoFolder> folders = new ArrayList<>();
    /**
     * Backing list of the grid, handed to VideoGridAdapter in initViews and refilled in place by
     * loadVideos and by a folder pick.
     */
    private List<LocalVideo> videos = new ArrayList<>();
    private VideoGridAdapter gridAdapter;
    /**
     * Drop-down adapter built on the folders list, so entries added to that list show up once the
     * adapter is notified.
     */
    private PopupDirectoryListAdapter dirListAdapter;

    /**
     * Title of the current grouping: a string resource set in initViews, then the name of
     * whichever folder the user picks.
     */
    private String albumName;
    private LoadingDialog loadingDialog;

    /**
     * 0 while the folder drop-down is hidden and 1 while it is shown; showPopView flips it, and
     * onBackPressed and updateTitle read it.
     */
    private int popState;

    /**
     * Created in initViews on the main thread, so every runnable posted to it runs there; callers
     * test it for null because it does not exist before initViews.
     */
    private Handler handler;
    private Runnable heartbeatRunnable;
    private Runnable showProgressRunnable;
    private Runnable hideProgressRunnable;
    private Runnable showLoadingRunnable;

    /**
     * Shows albumName and picks the down arrow when the drop-down is closed and the up arrow when
     * it is open.
     */
    private void updateTitle() {
        if (title_text != null && title_status != null) {
            title_text.setText(albumName);
            if (popState == 0) {
                title_status.setImageResource(R.drawable.__picker_name_down);
            } else {
                title_status.setImageResource(R.drawable.__picker_name_up);
            }
        }
    }

    /**
     * Cancels a pending show and posts a hide, so the bar ends up gone whether or not the 500 ms
     * delay had already passed when data arrived.
     */
    private void resetProgress() {
        if (handler != null && showProgressRunnable != null) {
            handler.removeCallbacks(showProgressRunnable);
        }
        if (handler != null && hideProgressRunnable != null) {
            handler.post(hideProgressRunnable);
        }
    }

    /**
     * Waiting 500 ms before showing the bar keeps it from flashing when the query answers quickly.
     */
    private void showProgressDelayed() {
        if (handler != null && showProgressRunnable != null) {
            handler.postDelayed(showProgressRunnable, 500);
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VideoAlbumActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadVideos() {
        // Each onNext result rebuilds videos and folders from scratch; the Disposable is handed to
        // this activity's subscribe method in onSubscribe.
        VideoUtil.queryLocalVideos(this)
                .subscribe(new ListObserver<ArrayList<LocalVideo>>() {
                    @Override
                    public void onNext(ArrayList<LocalVideo> data) {
                        videos.clear();
                        folders.clear();
                        VideoFolder videoFolder = new VideoFolder();
                        if (data != null) {
                            for (LocalVideo video : data) {
                                // Entries with no path, or whose file is no longer on disk, are
                                // skipped, so every listed video is a file that exists.
                                if (video != null && !TextUtils.isEmpty(video.getPath())) {
                                    File file = new File(video.getPath());
                                    if (file.exists()) {
                                        videos.add(video);

                                        // The folder path is everything before the last slash and
                                        // its name is the part after the slash before that; for
                                        // /sdcard/DCIM/Camera/a.mp4 this gives /sdcard/DCIM/Camera
                                        // and Camera.
                                        String folderPath = video.getPath().substring(0, video.getPath().lastIndexOf("/"));
                                        String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);

                                        VideoFolder folder = new VideoFolder();
                                        folder.setPath(folderPath);
                                        folder.setName(folderName);
                                        // contains and indexOf compare through VideoFolder's
                                        // equals. Only a newly added folder takes this video's Uri
                                        // as its cover, so each folder's cover is its first video
                                        // in query order.
                                        if (!folders.contains(folder)) {
                                            folder.setCoverUri(video.getUri());
                                            folder.addVideo(video);
                                            folders.add(folder);
                                        } else {
                                            VideoFolder f = folders.get(folders.indexOf(folder));
                                            f.addVideo(video);
                                        }
                                        // videoFolder gathers every kept video into one entry that
                                        // represents all folders together.
                                        videoFolder.addVideo(video);
                                    }
                                }
                            }
                        }
                        resetProgress();
                        gridAdapter.setData(videos);
                        videoFolder.setName(albumName);
                        // With no usable videos the grid is hidden and the empty-state view shown;
                        // the combined entry is still added below, just without a cover.
                        if (videos.size() > 0) {
                            videoFolder.setCoverUri(videos.get(0).getUri());
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyInfo.setVisibility(View.INVISIBLE);
                        } else {
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            mEmptyInfo.setVisibility(View.VISIBLE);
                        }
                        // Inserted at index 0, so the first drop-down entry always holds every
                        // video, followed by the folders in the order their first video appeared.
                        folders.add(0, videoFolder);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        VideoAlbumActivity.this.subscribe(d);
                    }
                });
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        albumName = getString(R.string.recent_project_2);

        // Four columns per row. The fixed-size flag tells RecyclerView that changes in its
        // contents do not change its own size.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setHasFixedSize(true);
        // Both adapters receive the activity's own lists, which loadVideos and the folder picker
        // later change in place.
        gridAdapter = new VideoGridAdapter(this, videos);
        dirListAdapter = new PopupDirectoryListAdapter(
                Glide.with(this),
                folders, 1);
        mRecyclerView.setAdapter(gridAdapter);
        gridAdapter.setItemClickListener(this);

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopView();
            }
        });

        // Tapping the open drop-down layout also calls showPopView, which closes it because
        // popState is then 1.
        mPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopView();
            }
        });

        CommonUtil.boldText(title_text);
        handler = new Handler();

        // The show and hide runnables are stored in fields so that resetProgress and onDestroy can
        // post or cancel these exact instances, because Handler.removeCallbacks matches the
        // runnable object itself.
        showProgressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    mBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        };
        hideProgressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    mBar.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        };
        // While the activity is not finishing, logs the time since the last mark, resets the mark
        // and posts itself again after 120 * 1000 = 120000 ms. onResume starts this loop and
        // onPause stops it, and Math.abs keeps the logged span non-negative if the clock moved
        // backwards.
        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    long stayMill = Math.abs(System.currentTimeMillis() -
                            A13LogManager.mLogTime);
                    A13LogManager.getInstance().heartHeat(stayMill,
                            sPageParamBean);
                    A13LogManager.mLogTime = System.currentTimeMillis();
                    if (handler != null && heartbeatRunnable != null) {
                        handler.postDelayed(heartbeatRunnable, 120 * 1000);
                    }
                }
            }
        };

        // Queues the delayed progress bar; resetProgress cancels or hides it once loadVideos
        // delivers results.
        showProgressDelayed();
    }

    @Override
    public void onBackPressed() {
        // While the folder drop-down is open, back closes it instead of leaving the screen.
        if (popState == 1) {
            showPopView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        videos = null;

        // All three stored runnables are removed so none of them runs against this activity after
        // it is destroyed.
        if (handler != null && showProgressRunnable != null) {
            handler.removeCallbacks(showProgressRunnable);
        }
        if (handler != null && hideProgressRunnable != null) {
            handler.removeCallbacks(hideProgressRunnable);
        }
        if (handler != null && heartbeatRunnable != null) {
            handler.removeCallbacks(heartbeatRunnable);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_album;
    }

    /**
     * Finishes this page when a FinishPageEvent is posted; the ExitEvent and DraftDiscardEvent
     * handlers below do the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }

    @Override
    public void onItemClick(int position, LocalVideo video) {
        if (video != null && !TextUtils.isEmpty(video.getPath())) {
            // Stores the MD5 of the chosen path under key 0 of the picker's shared cache and drops
            // all earlier entries. This happens before the checks below, so a video that is then
            // rejected is still recorded.
            PhotoPickerActivity.mCurrentMd5Cache.clear();
            PhotoPickerActivity.mCurrentMd5Cache.put(0, Md5Util.md5Utf8(video.getPath()));
        }
        if (video == null || TextUtils.isEmpty(video.getPath())) {
            return;
        } else {
            // Checks run in order: size under 100 or duration under 2000 ms, then a name that does
            // not end in .mp4 (case ignored), then a duration over 20 * 60 * 1000 = 1200000 ms.
            // For example, a 1500 ms clip is refused by the first check before its extension is
            // read.
            if (video.getSize() < 100 || video.getDuration() < 2000) {
                ToastUtil.getInstance().toast(getString(R.string.video_does_not_fit_requir));
                return;
            }
            if (!video.getPath().toLowerCase().endsWith(".mp4")) {
                ToastUtil.getInstance().toast(getString(R.string.please_choose_a_video_in_));
                return;
            }
        }
        if (video.getDuration() > 20 * 60 * 1000) {
            ToastUtil.getInstance().toast(getString(R.string.duration_cannot_exceed_20));
            return;
        }

        // The loading dialog appears only if the copy takes longer than one second. The worker
        // removes this runnable when it finishes, so a quick copy never shows the dialog.
        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isFinishing()) {
                        loadingDialog = new LoadingDialog(VideoAlbumActivity.this);
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        };
        handler.postDelayed(showLoadingRunnable, 1000);

        // The copy runs on a new thread. Its target name is copy_ plus the current time in
        // milliseconds plus .mp4, so picks made in different milliseconds get different files.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = "copy_" + System.currentTimeMillis() + ".mp4";
                String path = CommonUtil.copyFileToPackage(VideoAlbumActivity.this,
                        CommonUtil.getLocalVideoUri(video.getUri()), fileName);
                // Cancels the pending dialog and posts the dismissal to the main thread, where the
                // dialog was created.
                if (handler != null && showLoadingRunnable != null) {
                    handler.removeCallbacks(showLoadingRunnable);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                // The preview receives the path of the copied file and a can_publish flag of 1.
                Intent previewIntent = new Intent(VideoAlbumActivity.this, VideoPreviewActivity.class);
                previewIntent.putExtra("path", path);
                previewIntent.putExtra("can_publish", 1);
                startActivity(previewIntent);
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs the time spent since the last mark and stops the heartbeat loop. onResume resets
        // the mark, so time spent paused is not counted.
        long stayMill = Math.abs(System.currentTimeMillis() - A13LogManager.mLogTime);
        A13LogManager.getInstance().heartHeat(stayMill,
                sPageParamBean);
        A13LogManager.mLogTime = System.currentTimeMillis();
        if (handler != null && heartbeatRunnable != null) {
            handler.removeCallbacks(heartbeatRunnable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 拍照 权限回调
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                    if (PermissionHelper.hasCameraPermission(this) && PermissionHelper.hasRecordAudioPermission(this)
                            && PermissionHelper.hasStoragePermission(this)) {
                        Intent intent = new Intent(this, VideoCameraActivity.class);
                        startActivityForResult(intent, 100);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        A13LogManager.mLogTime = System.currentTimeMillis();
        if (handler != null && heartbeatRunnable != null) {
            // The first heartbeat after resuming fires two minutes later.
            handler.postDelayed(heartbeatRunnable, 120 * 1000);
        }
    }

    /**
     * Toggles the folder drop-down. With popState 1 it closes the panel over 300 ms by fading it
     * out and sliding it up 500 px. With 0 it builds and opens the panel with the reverse
     * animation. updateTitle then runs in both cases, so the name and arrow follow the new state.
     */
    public void showPopView() {
        try {
            if (popState == 1) {
                popState = 0;
                ObjectAnimator anim = ObjectAnimator.ofFloat(mPopLayout, "alpha", 1f, 0f);
                anim.setDuration(300);
                ObjectAnimator translationY = ObjectAnimator.ofFloat(mPopLayout, "translationY", 0, -500);
                translationY.setDuration(300);
                // The panel is emptied and hidden both when the animation ends and when it is
                // cancelled, so it is cleared either way.
                translationY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            if (mPopLayout != null) {
                                mPopLayout.removeAllViews();
                                mPopLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        try {
                            if (mPopLayout != null) {
                                mPopLayout.removeAllViews();
                                mPopLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                AnimatorSet set = new AnimatorSet();
                set.playTogether(anim, translationY);
                set.start();
                PopDirListView.setBackgroundAlphaAnimation(maskView, false);

                // The mask is hidden after 300 ms, the same length as the close animation.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (maskView != null) {
                                maskView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 300);
            } else {
                popState = 1;
                // A new list view is built on every open and attached to the shared
                // dirListAdapter.
                popDirListView = new PopDirListView(this);
                popDirListView.setAdapter(dirListAdapter);

                // Picking a folder copies its videos into the grid's list, takes the folder's name
                // as the title, and calls showPopView, which closes the drop-down because popState
                // is 1 at that point.
                dirListAdapter.setOnItemClickListener(new PopupDirectoryListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        VideoFolder folder = folders.get(position);
                        videos.clear();
                        // 刷新
                        videos.addAll(folder.getVideos());
                        gridAdapter.setData(videos);
                        gridAdapter.notifyDataSetChanged();
                        dirListAdapter.notifyDataSetChanged();
                        albumName = folder.getName();
                        showPopView();
                    }
                });


                mPopLayout.removeAllViews();
                mPopLayout.addView(popDirListView);
                // The panel is made visible at alpha 0, so the fade-in starts from fully
                // transparent.
                mPopLayout.setAlpha(0f);
                mPopLayout.setVisibility(View.VISIBLE);

                // The mask is hidden first and shown again 10 ms later, after its alpha animation
                // has been started.
                if (maskView != null) {
                    maskView.setVisibility(View.GONE);
                }

                ObjectAnimator anim = ObjectAnimator.ofFloat(mPopLayout, "alpha", 0f, 1f);
                anim.setDuration(300);
                ObjectAnimator translationY = ObjectAnimator.ofFloat(mPopLayout, "translationY", -500, 0);
                translationY.setDuration(300);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(anim, translationY);
                set.start();

                PopDirListView.setBackgroundAlphaAnimation(maskView, true);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (maskView != null) {
                                maskView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 10);
            }
            updateTitle();
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DraftDiscardEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }
}
