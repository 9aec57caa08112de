/*
 * Vertical list that declines to intercept clearly horizontal drags, so that its children receive
 * them. A press stores the start point. On each move the list stays out of the gesture once
 * horizontal travel exceeds both the system touch slop and the vertical travel; otherwise
 * RecyclerView's own interception applies.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class MyVRecyclerView extends RecyclerView {

    private float startY;
    private float startX;
    private final int touchSlop;

    public MyVRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float endY = event.getY();
                float endX = event.getX();
                float disX = Math.abs(endX - startX);
                float disY = Math.abs(endY - startY);
                // Example: with a slop of 24, a move of 30 across and 10 down returns false, while
                // 20 across and 5 down falls through to the superclass.
                if (disX > touchSlop && disX > disY) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public MyVRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
