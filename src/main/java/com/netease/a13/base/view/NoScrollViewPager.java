/*
 * A ViewPager whose swiping can be switched off. While isScroll is false it neither intercepts nor
 * handles touch drags, and page changes jump without animation. setScroll(true) restores normal
 * behaviour.
 */
package com.netease.a13.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isScroll = false;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so a disabled pager swallows touches instead of
        // passing them on to its parent.
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // isScroll doubles as the smoothScroll flag, so a disabled pager switches pages instantly.
        setCurrentItem(item, isScroll);
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
