/*
 * ViewPager whose swipe paging stays off unless setScroll(true) is called. With scroll false it
 * never intercepts, so touches reach the pages' children, and it consumes any touches that return
 * to it without paging.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * @desc 禁止滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scroll = false;//默认不可滑动
    private boolean homeGameDetail;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Any exception thrown while the superclass dispatches is swallowed, and the event is
            // reported as handled.
            return true;
        }
    }

    public void setHomeGameDetail() {
        homeGameDetail = true;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (scroll) {
            return super.onInterceptTouchEvent(arg0);
        } else {
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scroll) {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void setCurrentItem(int item) {
        //去除页面切换时的滑动翻页效果
        setCurrentItem(item, scroll);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
