// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player that no registry serves
// with its native decoders. Plays a URL in a given player with the options of a
// GSYVideoHelperBuilder, and moves it in and out of a full-screen container.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.Map;

public class GSYVideoHelper {

    private final StandardGSYVideoPlayer player;
    private GSYVideoHelperBuilder optionBuilder;
    private ViewGroup fullViewContainer;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        this.player = player;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        optionBuilder = builder;
    }

    public void setFullViewContainer(ViewGroup container) {
        fullViewContainer = container;
    }

    public StandardGSYVideoPlayer getGsyVideoPlayer() {
        return player;
    }

    /** Whether the player is shown in the full-screen container. */
    public boolean isFull() {
        return fullViewContainer != null && player.getParent() == fullViewContainer;
    }

    /**
     * The full-screen button: moves the player into the full-screen container, or back to where
     * it was when it is already there.
     */
    public void doFullBtnLogic() {
        if (fullViewContainer == null) {
            return;
        }
        if (isFull()) {
            fullViewContainer.removeView(player);
            if (normalParent != null) {
                normalParent.addView(player, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
            }
        } else {
            normalParent = (ViewGroup) player.getParent();
            if (normalParent != null) {
                normalIndex = normalParent.indexOfChild(player);
                normalParams = player.getLayoutParams();
                normalParent.removeView(player);
            }
            fullViewContainer.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void startPlay() {
        if (optionBuilder == null) {
            return;
        }
        player.setMapHeadData(optionBuilder.mapHeadData);
        player.setVideoAllCallBack(optionBuilder.videoAllCallBack);
        player.setUp(optionBuilder.url, optionBuilder.cacheWithPlay, optionBuilder.cachePath, optionBuilder.videoTitle);
        player.startPlayLogic();
    }

    public static class GSYVideoHelperBuilder {
        /**
         * Of these options only cacheWithPlay, cachePath, videoAllCallBack, mapHeadData,
         * videoTitle and url are ever read, all in startPlay. The status-bar, lock, animation and
         * rotation flags are stored but never used, so going full screen here only moves the view
         * into the container. In the library, these flags also shape the switch to full screen.
         */
        boolean hideStatusBar;
        boolean needLockFull;
        boolean cacheWithPlay;
        File cachePath;
        boolean showFullAnimation = true;
        boolean rotateViewAuto = true;
        boolean lockLand;
        VideoAllCallBack videoAllCallBack;
        Map<String, String> mapHeadData;
        String videoTitle;
        String url;

        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        public GSYVideoHelperBuilder setNeedLockFull(boolean needLockFull) {
            this.needLockFull = needLockFull;
            return this;
        }

        public GSYVideoHelperBuilder setCacheWithPlay(boolean cacheWithPlay) {
            this.cacheWithPlay = cacheWithPlay;
            return this;
        }

        public GSYVideoHelperBuilder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public GSYVideoHelperBuilder setShowFullAnimation(boolean showFullAnimation) {
            this.showFullAnimation = showFullAnimation;
            return this;
        }

        public GSYVideoHelperBuilder setRotateViewAuto(boolean rotateViewAuto) {
            this.rotateViewAuto = rotateViewAuto;
            return this;
        }

        public GSYVideoHelperBuilder setLockLand(boolean lockLand) {
            this.lockLand = lockLand;
            return this;
        }

        public GSYVideoHelperBuilder setVideoAllCallBack(VideoAllCallBack callBack) {
            this.videoAllCallBack = callBack;
            return this;
        }

        public GSYVideoHelperBuilder setMapHeadData(Map<String, String> mapHeadData) {
            this.mapHeadData = mapHeadData;
            return this;
        }

        public GSYVideoHelperBuilder setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public GSYVideoHelperBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
