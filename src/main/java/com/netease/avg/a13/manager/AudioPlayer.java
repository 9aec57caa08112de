/*
 * Each playUrl releases any current MediaPlayer and builds a new one that prepares asynchronously
 * and starts itself once ready. Completion, errors and setup failures all reach the handler
 * through send, which drops messages when no handler is set. pause and restart act only on the
 * live player and swallow exceptions, so calls made in the wrong state do nothing.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * Plays one voice or sound URL at a time. The handler set last is told when playback ends
 * (message 0) or stops on an error or a pause (message 5).
 */
public class AudioPlayer {

    /**
     * Sent when a track plays to its end; the player is kept, not released.
     */
    public static final int MSG_COMPLETE = 0;
    /**
     * Sent after an error or a failed setup, where the player is released, and after pause, where
     * it is kept for restart.
     */
    public static final int MSG_STOP = 5;

    private MediaPlayer mPlayer;
    private Handler mHandler;

    public AudioPlayer(Activity activity) {
    }

    /**
     * Replaces any earlier handler; messages sent after this go only to the new one.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void playUrl(Activity activity, String url) {
        // Any earlier track is stopped and freed first, so only one plays at a time; the handler
        // is not told about it.
        release();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mPlayer.setDataSource(url);
            // Playback begins in the prepared callback, because prepareAsync returns before the
            // source is ready.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    send(MSG_COMPLETE);
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Released before notifying, so mPlayer is null and pause or restart do
                    // nothing afterwards; returning true keeps the completion callback from also
                    // firing.
                    release();
                    send(MSG_STOP);
                    return true;
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            send(MSG_STOP);
        }
    }

    public void pause() {
        try {
            // Only notifies when something was actually playing, so a second pause sends nothing.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                send(MSG_STOP);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Goes on from where pause left off.
     */
    public void restart() {
        try {
            // Does nothing once an error has released the player; a player that finished its track
            // starts again from the beginning.
            if (mPlayer != null && !mPlayer.isPlaying()) {
                mPlayer.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets mPlayer to null even if release throws, so later calls see no player.
     */
    private void release() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
            }
            mPlayer = null;
        }
    }

    /**
     * Messages carry only the what code, nothing that identifies the track.
     */
    private void send(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }
}
