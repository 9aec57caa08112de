/*
 * Customises a GSY standard video player with its own layout. It hides the bottom control bar
 * while preparing and on the first playing state, and it auto-hides shown controls after four
 * seconds. A Handler created in onPrepared drives all delayed work, so the cover hiding and the
 * auto-hide start only after a video has been prepared. Double taps and full-screen drags for
 * seeking, volume and brightness are disabled.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class A13VideoPlayView extends StandardGSYVideoPlayer {

    /**
     * Null until onPrepared runs; the show and clear methods check it before posting.
     */
    private Handler uiHandler;
    private Runnable hideControlsTask;
    /**
     * Stays true until the first playing-show state, which alone hides the bottom container in
     * favour of the thin progress bar.
     */
    public boolean firstPlayUi = true;
    private View coverView;

    public A13VideoPlayView(Context context) {
        super(context);
    }

    public A13VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        if (getBackButton() != null) {
            getBackButton().setVisibility(INVISIBLE);
        }
        // Cancels any pending auto-hide so the cleared controls are not toggled again four seconds
        // later.
        if (uiHandler != null && hideControlsTask != null) {
            uiHandler.removeCallbacks(hideControlsTask);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (getBackButton() != null) {
            if (GameDetailFragment.sFullScreenContainer != null && GameDetailFragment.sFullScreenContainer.getChildCount() > 0) {
                this.getBackButton().setVisibility(VISIBLE);
            }
        }
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Set through setCover and possibly null; any exception here, including
                        // one from a null cover, is swallowed.
                        coverView.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            }, 400);
            if (hideControlsTask == null) {
                hideControlsTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onClickUiToggle();
                        } catch (Exception e) {
                        }
                    }
                };
            }
            // Removing first restarts the timer instead of stacking posts: shown at 0 s and again
            // at 3 s, the controls toggle only at 7 s.
            uiHandler.removeCallbacks(hideControlsTask);
            uiHandler.postDelayed(hideControlsTask, 4000L);
        }
        if (firstPlayUi) {
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mBottomProgressBar, View.VISIBLE);
        }
        firstPlayUi = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.a13_video_play_view_layout;
    }

    public void setCover(View coverView) {
        this.coverView = coverView;
    }

    /**
     * Left empty so a double tap on the surface does nothing.
     */
    @Override
    protected void touchDoubleUp() {

    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        uiHandler = new Handler();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mProgressBar.setSecondaryProgress(100);
                    mBottomProgressBar.setSecondaryProgress(100);
                } catch (Exception e) {
                }
            }
        }, 300);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Clearing the flags after super stops full-screen drags from seeking, changing volume or
        // adjusting brightness.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
    }

}
