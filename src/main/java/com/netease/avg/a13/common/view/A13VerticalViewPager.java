/*
 * Wraps the vertical view pager with a switch that can stop it from claiming touch events. Child
 * views can then handle gestures that the pager would otherwise take as swipes.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class A13VerticalViewPager extends VerticalViewPager {
    /**
     * Defaults to true, so the pager intercepts as usual until setInterceptTouchEvent(false) is
     * called.
     */
    private boolean interceptTouchEnabled = true;

    public A13VerticalViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, returning false leaves every event with the children and never reaches
        // the pager's own swipe detection.
        if (!interceptTouchEnabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public A13VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(boolean interceptTouchEnabled) {
        this.interceptTouchEnabled = interceptTouchEnabled;
    }

}
