/*
 * ViewPager that decides, during each gesture, whether its parent may take over touch events. It
 * blocks parent interception by default. As a drag goes on, it lets the parent intercept once the
 * total vertical movement is greater than the horizontal. All tracking happens in
 * dispatchTouchEvent, and paging itself still goes through the superclass.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FixBugViewpager extends ViewPager {


    private boolean interceptable = true;
    private float lastX, lastY;
    /**
     * Sums of absolute movement per event since ACTION_DOWN, so moving back and forth adds up
     * instead of canceling out.
     */
    private float totalDx, totalDy;
    private Context context;

    public FixBugViewpager(Context context) {
        super(context);
        this.context = context;
    }

    public FixBugViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private boolean justHorScroll;

    public void setJustHorScroll(boolean justHorScroll) {
        this.justHorScroll = justHorScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs on every event, so even after a vertical move has released the parent, the
        // next event blocks it again until the MOVE branch decides anew.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                // 重要，必须保存
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                // The comparison is strict, so equal totals count as horizontal. For example,
                // moves of (3,1) then (2,5) give totalDx 5 and totalDy 6, so the parent may
                // intercept.
                if (totalDy > totalDx) {
                    // Y轴滑动
                    getParent().requestDisallowInterceptTouchEvent(false);

                } else {
                    // X轴滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                interceptable = false;
                break;
            case MotionEvent.ACTION_UP:
                interceptable = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
