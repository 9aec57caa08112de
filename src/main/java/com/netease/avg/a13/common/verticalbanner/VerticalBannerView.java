/*
 * Shows an adapter's items as a vertical ticker. Two child views, each one slot tall, are stacked
 * in a vertical LinearLayout, and every interval both slide up by one slot. setAdapter calls
 * refresh, which builds and binds the first two items and starts a self-reposting ScrollTask. Each
 * run animates through slideToNext, whose end callback rebinds the view that left the top to the
 * next item and moves it to the bottom. onMeasure keeps slideDistance equal to the view's height,
 * so one slide moves exactly one item, and stopAutoScroll or detaching cancels the pending task.
 */
package com.netease.avg.a13.common.verticalbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;


import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class VerticalBannerView extends LinearLayout {
    private int interval = 5000;//轮播间隔ms
    private int animDuration = 200;//动画时长ms

    private BannerAdapter adapter;
    /**
     * Index of the item bound to the lower view; it only grows and is taken modulo the item count
     * when binding.
     */
    private int currentIndex;

    private float slideDistance;//每次向上滑动的距离
    private View currentView;
    private View nextView;

    /**
     * True while a ScrollTask is posted, so startAutoScroll never queues a second chain of
     * callbacks.
     */
    private boolean scheduled;
    private ScrollTask scrollTask = new ScrollTask();


    public VerticalBannerView(Context context) {
        this(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalBannerView);
        // Styleable index 1 overrides interval and index 0 overrides animDuration; attributes that
        // are absent keep the field defaults.
        interval = a.getInteger(1, interval);
        animDuration = a.getInteger(0, animDuration);
        a.recycle();
        // Initial slot height, used until onMeasure replaces it with the real height.
        slideDistance = CommonUtil.sp2px(context, 43.0F);
    }

    private void slideToNext() {
        // Both views move up one slot together from their current offset, so the top item leaves
        // the visible area and the lower one takes its place.
        ObjectAnimator current2Top = ObjectAnimator.ofFloat(currentView, "translationY", currentView.getTranslationY() - slideDistance);
        ObjectAnimator next2Top = ObjectAnimator.ofFloat(nextView, "translationY", nextView.getTranslationY() - slideDistance);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(current2Top, next2Top);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Offsets go back to zero and the child order is swapped instead, so every slide
                // starts from the same resting layout.
                currentView.setTranslationY(0);
                nextView.setTranslationY(0);
                // Example with 3 items: the top view showing item 0 is rebound to item 2
                // (currentIndex goes from 1 to 2) and moved below; on the next slide 3 % 3 = 0
                // brings item 0 back.
                View first = getChildAt(0);
                adapter.bindView(first, adapter.getItem(++currentIndex % adapter.getCount()));
                removeView(first);
                addView(first, 1);
            }
        });
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

    public void setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    private void refresh() {
        // Clears the children and any pending task before rebuilding, so a new adapter never
        // animates stale views.
        removeAllViews();
        stopAutoScroll();

        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        // A single item gets no second view and is never scrolled, because startAutoScroll
        // requires more than one item.
        if (adapter.getCount() == 1) {
            currentView = adapter.createView(this);
            adapter.bindView(currentView, adapter.getItem(0));
            addView(currentView);
        } else {
            currentView = adapter.createView(this);
            nextView = adapter.createView(this);
            adapter.bindView(currentView, adapter.getItem(0));
            adapter.bindView(nextView, adapter.getItem(1));
            addView(currentView);
            addView(nextView);
            // Item 1 is already on the lower view, so the first rebind after a slide uses item 2.
            currentIndex = 1;
            scheduled = false;
        }
        startAutoScroll();
    }

    public void startAutoScroll() {
        // Reads the adapter, so it expects setAdapter to have been called first.
        if (!scheduled && adapter.getCount() > 1) {
            scheduled = true;
            postDelayed(scrollTask, interval);
        }
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollTask);
        scheduled = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With wrap_content the view's height becomes one slot of slideDistance; otherwise
        // slideDistance follows the laid-out or measured height.
        if (ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().height) {
            getLayoutParams().height = (int) slideDistance;
        } else if (getHeight() > 0) {
            slideDistance = getHeight();
        } else if (getMeasuredHeight() > 0) {
            slideDistance = getMeasuredHeight();
        }
        // Each child is forced to one slot tall, so the second child sits just below the visible
        // area until it slides up.
        if(currentView != null) {
            currentView.getLayoutParams().height = (int) slideDistance;
        }
        if(nextView != null) {
            nextView.getLayoutParams().height = (int) slideDistance;
        }
    }

    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            slideToNext();
            // Reposts itself, so scrolling continues until stopAutoScroll removes the callback.
            postDelayed(this, interval);
        }
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }
}
