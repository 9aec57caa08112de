/*
 * Pauses, rather than releases, the static A13AudioPlayManager player; when no player exists the
 * call does nothing.
 */
package com.netease.avg.a13.manager;

/**
 * Stops the app's shared voice player when a page that played voices goes away.
 */
public class MediaPlayerManager {

    public static void stop() {
        if (A13AudioPlayManager.sAudioPlayer != null) {
            A13AudioPlayManager.sAudioPlayer.pause();
        }
    }
}
