package com.netease.avg.a13.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays one frame animation (an animation-list drawable) at a time on an ImageView: onStart runs
 * when it starts, onEnd once its last frame has shown. Starting another, stopAnimation and
 * release end the current one without running its onEnd.
 */
public class AnimationHelper {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static AnimationDrawable sCurrent;
    private static Runnable sEndTask;

    public static void playAnimation(int resId, ImageView imageView, Runnable onStart, Runnable onEnd) {
        stopAnimation();
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(resId);
        Drawable drawable = imageView.getDrawable();
        if (onStart != null) {
            onStart.run();
        }
        long duration = 0;
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            animation.setOneShot(true);
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                duration += animation.getDuration(i);
            }
            sCurrent = animation;
            animation.start();
        }
        if (onEnd != null) {
            sEndTask = onEnd;
            sHandler.postDelayed(onEnd, duration);
        }
    }

    public static void playFrameAnimation(int resId, ImageView imageView, Runnable onStart, Runnable onEnd) {
        playAnimation(resId, imageView, onStart, onEnd);
    }

    public static void play(int resId, ImageView imageView, Runnable onStart, Runnable onEnd) {
        playAnimation(resId, imageView, onStart, onEnd);
    }

    public static void stopAnimation() {
        if (sEndTask != null) {
            sHandler.removeCallbacks(sEndTask);
            sEndTask = null;
        }
        if (sCurrent != null) {
            sCurrent.stop();
        }
    }

    public static void release() {
        stopAnimation();
        sCurrent = null;
    }
}
