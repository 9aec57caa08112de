/*
 * ViewPager that decides on each move whether its parent may take the gesture, by comparing the
 * horizontal and vertical travel accumulated since the press. dispatchTouchEvent blocks parent
 * interception on every event and resets the totals on a press. On each move it adds the absolute
 * step in each axis and lets the parent intercept only once the vertical total is larger.
 * onInterceptTouchEvent, which the pager's own dispatch may call after this logic, lifts the block
 * again whenever the static MyRelativeLayout.isDragging flag is set.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyNewViewPager extends ViewPager {

    private float lastX, lastY, totalDx, totalDy;
    private boolean isDragging = true;
    private Context context;

    public MyNewViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public MyNewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        //通知父类不拦截对自己的触碰事件
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下的X/Y坐标
                totalDx = 0;
                totalDy = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //重新获取移动的X/Y坐标
                float moveX = event.getX();
                float moveY = event.getY();
                //得到X/Y坐标的偏移量
                float diffX = Math.abs(moveX - lastX);
                float diffY = Math.abs(moveY - lastY);
                // Absolute steps are summed, so a zigzag counts fully: steps of (5, 2) then (1, 6)
                // give totalDx 6 and totalDy 8, and the parent is then allowed to intercept.
                totalDx += diffX;
                totalDy += diffY;
                //更新X/Y坐标
                lastX = moveX;
                lastY = moveY;

                //重新判断左右或者上下的哪个方向更加明显
                getParent().requestDisallowInterceptTouchEvent(true);
                if (totalDy > totalDx) {
                    //上下滑动更明显
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //左右滑动更明显
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (MyRelativeLayout.isDragging) {
            //拖动卡片时允许父布局拦截事件
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(event);
    }

}
