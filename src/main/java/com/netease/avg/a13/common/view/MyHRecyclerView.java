/*
 * Horizontal list that coordinates touch handling with an optional enclosing ViewGroup and with
 * the static BannerLayout.isTouching flag. dispatchTouchEvent runs first for every event: a press
 * raises the flag and blocks the nest parent from intercepting, a lift clears the flag, and a
 * cancel clears it and lets the parent intercept again. onInterceptTouchEvent and onTouchEvent
 * share startX and startY, and each records them on a press. On a move where vertical travel
 * exceeds horizontal travel, both keep the parent blocked and return false instead of handling the
 * move. Without setNestParent, only the flag changes.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyHRecyclerView extends RecyclerView {

    private float startY;
    private float startX;
    private ViewGroup nestParent;

    public MyHRecyclerView(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // ParentViewpager reads this flag to decide whether an edge swipe may page the
                // outer pager.
                BannerLayout.isTouching = true;
                if (nestParent != null) {
                    nestParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                BannerLayout.isTouching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                BannerLayout.isTouching = false;
                if (nestParent != null) {
                    nestParent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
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
                // Example: from a press at (100, 100), a move to (110, 140) gives disX 10 and disY
                // 40, so the list does not intercept and leaves the gesture to its children.
                if (disX < disY) {
                    if (nestParent != null) {
                        nestParent.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                if (distanceX < distanceY) {
                    if (nestParent != null) {
                        nestParent.requestDisallowInterceptTouchEvent(true);
                    }
                    // Returning false here means RecyclerView never processes this move, so a
                    // vertical-leaning drag does not scroll the list.
                    return false;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public MyHRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHRecyclerView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNestParent(ViewGroup view) {
        nestParent = view;
    }
}
