/*
 * All state is static, so there is one animation for the whole app, not one per view. The end is
 * not reported by the drawable. Instead a Runnable is posted on the main looper after the sum of
 * all frame durations; stopAnimation cancels that Runnable, which is why an interrupted animation
 * never calls onEnd. Calls are expected on the main thread, because the fields are shared with the
 * posted Runnable without synchronization.
 */
package com.netease.avg.a13.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Plays one frame animation (an animation-list drawable) at a time on an ImageView, once through,
 * with callbacks when it starts and when its last frame has shown. Starting another animation or
 * stopAnimation ends the current one without its end callback.
 */
public class AnimationHelper {
    /**
     * Bound to the main looper, so onEnd always runs on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static AnimationDrawable current;
    private static Runnable pendingEnd;

    public static void playFrameAnimation(int resId, ImageView imageView, Runnable onStart, final Runnable onEnd) {
        // Ends any earlier animation first, even when imageView is null, so its end callback is
        // dropped.
        stopAnimation();
        if (imageView == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(imageView.getContext(), resId);
        imageView.setImageDrawable(drawable);
        if (onStart != null) {
            onStart.run();
        }
        // A resource that is not an animation-list is still shown; onEnd then runs right after
        // onStart.
        if (!(drawable instanceof AnimationDrawable)) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        AnimationDrawable animation = (AnimationDrawable) drawable;
        // One-shot keeps the last frame on screen, which matches the end callback firing once.
        animation.setOneShot(true);
        // Total running time is the sum of the frame durations; three frames of 100 ms give an end
        // after 300 ms.
        long duration = 0;
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            duration += animation.getDuration(i);
        }
        current = animation;
        pendingEnd = new Runnable() {
            @Override
            public void run() {
                // The fields are cleared before onEnd runs, so an onEnd that starts another
                // animation does not have it stopped by a stale stopAnimation.
                pendingEnd = null;
                current = null;
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        };
        animation.start();
        handler.postDelayed(pendingEnd, duration);
    }

    /** Stops the animation playing now, if any; its end callback does not run. */
    public static void stopAnimation() {
        if (pendingEnd != null) {
            handler.removeCallbacks(pendingEnd);
            pendingEnd = null;
        }
        if (current != null) {
            current.stop();
            current = null;
        }
    }
}
