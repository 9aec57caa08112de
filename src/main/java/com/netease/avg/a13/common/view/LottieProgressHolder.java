/*
 * Drives a Lottie animation as a pull-to-refresh header. While the user pulls, the pull fraction
 * moves the animation between startProgress and progress. On refresh, an endlessly repeating
 * ValueAnimator loops it from animStart to animEnd. On complete, the loop is cancelled and Lottie
 * plays the animation itself. getView returns the inflated view for the refresh widget to host.
 */
package com.netease.avg.a13.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import com.GoRefresh.PullRefreshHeader;

public class LottieProgressHolder implements PullRefreshHeader {
    private View view;
    private LottieAnimationView animationView;

    /**
     * setStartProgress gives this field and progress the same value. lerp then returns that value
     * for any pull: with 0.3, a pull of 0.1 or 0.9 both show progress 0.3.
     */
    private float startProgress = 0f;
    private float progress = 0f;
    private float animStart = 0f;
    private float animEnd = 1f;
    private ValueAnimator animator;
    /**
     * When 0, onRefresh uses the animation's own duration.
     */
    private int duration;

    public LottieProgressHolder(Context context, int layoutId, int lottieAnimRes) {
        inflateLottieView(context, layoutId, lottieAnimRes);
    }

    private void inflateLottieView(Context context, int layoutId, int lottieAnimRes) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
        // lottieAnimRes is a view id inside layoutId, and the view it finds must be a
        // LottieAnimationView.
        animationView = view.findViewById(lottieAnimRes);
    }


    @Override
    public void onPull(float progress) {
        final float lerpVal = lerp(startProgress, this.progress, progress);
        animationView.setProgress(lerpVal);
    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onPullStateChanged(boolean triggered) {

    }

    @Override
    public void onComplete() {
        animationView.playAnimation();
        // Cancelling stops the looping animator from overwriting the progress that playAnimation
        // advances.
        if (animator != null) animator.cancel();
    }

    public void setStartProgress(float startProgress) {
        this.startProgress = startProgress;
        this.progress = startProgress;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onRefresh() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration == 0 ? animationView.getDuration() : duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Maps 0..1 onto animStart..animEnd; with the defaults 0 and 1, each cycle covers
                // the whole animation.
                animationView.setProgress(lerp(animStart, animEnd, value));
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    private float lerp(float a, float b, float t) {
        // Linear interpolation: a = 0.2, b = 0.6 and t = 0.5 give 0.2 + 0.5*0.4 = 0.4.
        return a + t * (b - a);
    }

}
