/*
 * Holds one shared AudioPlayer in a static field and exposes it through a lazily created
 * singleton. init() must run before playUrl() or restart(), which call the player without a null
 * check.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.os.Handler;

public class A13AudioPlayManager {


    public static AudioPlayer sAudioPlayer;

    public static void init(Activity activity) {
        sAudioPlayer = new AudioPlayer(activity);
    }

    /**
     * Each call rebinds the shared player to the given handler. If init() has not run, the handler
     * is dropped.
     */
    public static final A13AudioPlayManager getInstance(Handler handler) {
        if (sAudioPlayer != null) {
            sAudioPlayer.setHandler(handler);
        }
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final A13AudioPlayManager INSTANCE = new A13AudioPlayManager();
    }

    private A13AudioPlayManager() {
    }

    public void playUrl(Activity activity, String url) {
        sAudioPlayer.playUrl(activity, url);
    }

    public void pause() {
        if (sAudioPlayer != null) {
            sAudioPlayer.pause();
        }
    }

    public void restart() {
        sAudioPlayer.restart();
    }
}
