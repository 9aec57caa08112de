// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player that no registry serves
// with its native decoders. No video is decoded here: the player keeps its
// source and walks through the same states and control changes as the real one (normal,
// preparing, playing, paused), with the surface left black. Its layout is getLayoutId(); the
// controls are found by the library's id names (layout_bottom, bottom_progressbar, loading,
// progress, back); any that the layout lacks are made as detached views.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    public ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    protected View mLoadingProgressBar;
    protected SeekBar mProgressBar;
    protected ImageView mBackButton;

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData;
    protected boolean mLooping;
    protected int mEnlargeImageRes;
    protected int mShrinkImageRes;
    protected VideoAllCallBack mVideoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
        }
        mBottomContainer = find("layout_bottom");
        if (mBottomContainer == null) {
            mBottomContainer = new LinearLayout(context);
        }
        mBottomProgressBar = find("bottom_progressbar");
        if (mBottomProgressBar == null) {
            mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        }
        mLoadingProgressBar = find("loading");
        if (mLoadingProgressBar == null) {
            mLoadingProgressBar = new ProgressBar(context);
        }
        mProgressBar = find("progress");
        if (mProgressBar == null) {
            mProgressBar = new SeekBar(context);
        }
        mBackButton = find("back");
        changeUiToNormal();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        try {
            return (T) view;
        } catch (ClassCastException e) {
            return null;
        }
    }

    /** The library's standard layout, when the app's resources hold one. */
    public int getLayoutId() {
        return getResources().getIdentifier("video_layout_standard", "layout", getContext().getPackageName());
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        changeUiToNormal();
        return true;
    }

    public void setMapHeadData(Map<String, String> mapHeadData) {
        mMapHeadData = mapHeadData;
    }

    /**
     * The value is only stored and never changes anything, since nothing plays here. In the
     * library, looping makes the video restart when it reaches its end.
     */
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * The image is only stored and never drawn, unlike the library, which shows it on the
     * full-screen button.
     */
    public void setEnlargeImageRes(int resId) {
        mEnlargeImageRes = resId;
    }

    public void setShrinkImageRes(int resId) {
        mShrinkImageRes = resId;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Starts preparing the source; it is ready on the next pass of the main loop. */
    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        GSYVideoManager.setCurrentPlayer(this);
        mCurrentState = CURRENT_STATE_PREPAREING;
        changeUiToPreparingShow();
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState == CURRENT_STATE_PREPAREING) {
                    onPrepared();
                }
            }
        });
    }

    public void onPrepared() {
        mCurrentState = CURRENT_STATE_PLAYING;
        changeUiToPlayingShow();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
            changeUiToPauseShow();
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
            changeUiToPlayingShow();
        }
    }

    /** Stops playback and shows the start state again. */
    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
        changeUiToNormal();
    }

    /** A tap on the surface: while playing, shows the controls when hidden and hides them when shown. */
    public void onClickUiToggle() {
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            return;
        }
        if (mBottomContainer.getVisibility() == VISIBLE) {
            changeUiToPlayingClear();
        } else {
            changeUiToPlayingShow();
        }
    }

    protected void touchDoubleUp() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    /** A full-screen drag; the flags say whether it seeks or changes volume or brightness. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Any drag that moves more in x than in y seeks, and any other drag sets both the volume
        // and brightness flags, with no minimum distance. The library first waits for the drag to
        // pass a threshold, then picks brightness or volume by which half of the view the touch
        // began in.
        if (absDeltaX > absDeltaY) {
            mChangePosition = true;
        } else {
            mChangeVolume = true;
            mBrightness = true;
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
    }

    protected void changeUiToPlayingClear() {
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
    }
}
