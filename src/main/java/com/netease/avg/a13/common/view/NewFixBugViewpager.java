/*
 * ViewPager that keeps its parent from intercepting a gesture unless the drag since the press is
 * strongly vertical. dispatchTouchEvent blocks parent interception on every event, resets the
 * totals on a press, and on each move sums the absolute steps in each axis. The parent may
 * intercept only when the vertical total exceeds three times the horizontal one. The check repeats
 * on every move, so a drag that later turns sideways blocks the parent again.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NewFixBugViewpager extends ViewPager {

    private float lastX, lastY, totalDx, totalDy;
    private boolean isDragging = true;
    private Context context;
    private boolean justHorScroll;

    public NewFixBugViewpager(Context context) {
        super(context);
        this.context = context;
    }

    public NewFixBugViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setJustHorScroll(boolean justHorScroll) {
        this.justHorScroll = justHorScroll;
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
                totalDx += diffX;
                totalDy += diffY;
                //更新X/Y坐标
                lastX = moveX;
                lastY = moveY;

                //重新判断左右或者上下的哪个方向更加明显
                getParent().requestDisallowInterceptTouchEvent(true);
                // Example: totalDx 10 with totalDy 25 keeps the parent blocked, since 25 is not
                // above 30, while totalDy 31 releases it.
                if (totalDy > totalDx * 3) {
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

}
