/*
 * Customizes a GSY standard video player so it uses its own layout, ignores double taps and swipe
 * seeking, volume and brightness gestures, and reports show and clear UI changes to a
 * PlayingStateListener. When the playing controls appear, it hides a caller-supplied cover view
 * after 400 ms. On preparing, and on the first playing show, it swaps the bottom control bar for
 * the thin bottom progress bar. Callers set the cover, loading view and listener before playback,
 * and setViewShowListener's isPic flag drives keepProgressBar.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.netease.avg.a13.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    /**
     * Notified with false when the UI clears and with true when the playing controls show.
     */
    private PlayingStateListener playingStateListener;
    private Handler handler;

    /**
     * Set from setViewShowListener's isPic. When true, the bottom progress bar is hidden on clear
     * and the first-play swap is skipped.
     */
    private boolean keepProgressBar = false;
    private View coverView;

    /**
     * True until the first changeUiToPlayingShow runs. After that, the bottom-bar swap there no
     * longer happens unless the field is set back to true.
     */
    public boolean firstPlayPending = true;

    public interface PlayingStateListener {
        void onPlayingStateChanged(boolean isPlaying);
    }

    public EmptyControlVideo(Context context) {
        super(context);
        // Both constructors create the handler that changeUiToPlayingShow uses to post the cover hide.
        handler = new Handler();
    }

    /**
     * Hides the bottom controls (INVISIBLE keeps their space) and shows the bottom progress bar in
     * their place.
     */
    public void showProgressBarOnly() {
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    public void setCover(View cover) {
        this.coverView = cover;
    }

    /**
     * A null argument keeps the player's existing loading view.
     */
    public void setLoadingView(View loadingProgressBar) {
        if (loadingProgressBar != null) {
            mLoadingProgressBar = loadingProgressBar;
        }
    }

    /**
     * Empty override, so a double tap triggers nothing here.
     */
    @Override
    protected void touchDoubleUp() {
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        if (keepProgressBar) {
            setViewShowState(mBottomProgressBar, GONE);
        }
        if (playingStateListener != null) {
            playingStateListener.onPlayingStateChanged(false);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (playingStateListener != null) {
            playingStateListener.onPlayingStateChanged(true);
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If no cover was set, coverView is null and the resulting exception is
                    // swallowed here.
                    try {
                        coverView.setVisibility(View.GONE);
                    } catch (Exception e) {

                    }
                }
            }, 400);
        }

        // Only the first playing show swaps the controls for the progress bar, and only when
        // keepProgressBar is false.
        if (firstPlayPending) {
            if (!keepProgressBar) {
                setViewShowState(mBottomContainer, INVISIBLE);
                setViewShowState(mBottomProgressBar, VISIBLE);
            }
        }
        firstPlayPending = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    /**
     * Expects the container's layout params to be FrameLayout.LayoutParams, since the cast fails
     * otherwise; it does nothing if the layout has no container view.
     */
    public void setVideoLayoutHeight(int height) {
        RelativeLayout container = findViewById(R.id.container);
        if (container != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            params.height = height;
            container.setLayoutParams(params);
        }
    }

    public void setViewShowListener(PlayingStateListener listener, boolean isPic) {
        this.keepProgressBar = isPic;
        this.playingStateListener = listener;
    }

    /**
     * INVISIBLE and GONE both count as not visible.
     */
    public boolean getBottomContainerVisible() {
        return mBottomContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // 不能快进，不能滑动调节亮度和音量
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }
}
