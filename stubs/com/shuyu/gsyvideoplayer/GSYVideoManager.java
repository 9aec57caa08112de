// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player that no registry serves
// with its native decoders. Knows the player that last started; releaseAllVideos stops it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static StandardGSYVideoPlayer sCurrentPlayer;

    private GSYVideoManager() {
    }

    /** Called by a player when it starts; the player that was playing before is released. */
    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (sCurrentPlayer != null && sCurrentPlayer != player) {
            sCurrentPlayer.release();
        }
        sCurrentPlayer = player;
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = sCurrentPlayer;
        sCurrentPlayer = null;
        if (player != null) {
            player.release();
        }
    }
}
