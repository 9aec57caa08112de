/*
 * Keeps horizontal drags inside this list and hands clearly vertical drags to the parent, deciding
 * again on every move event. A ScrollEnableEvent goes out on the default EventBus when a gesture
 * starts and ends, so subscribers elsewhere can react.
 */
package com.netease.avg.a13.fragment.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.avg.a13.event.ScrollEnableEvent;
import org.greenrobot.eventbus.EventBus;

public class HorizontalRecyclerView extends RecyclerView {

    /**
     * Raw screen coordinates of the previous move event, used as the base for the next move's
     * deltas.
     */
    int lastTouchX = 0;
    int lastTouchY = 0;
    boolean isVerticalScroll = false;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A move stays horizontal unless the vertical delta is more than this many times the
     * horizontal one.
     */
    private int ratio = 7;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int currX = (int) e.getRawX();
        int currY = (int) e.getRawY();
        // Reset on every event, so it only reflects the event being handled.
        isVerticalScroll = false;
        switch (e.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                EventBus.getDefault().post(new ScrollEnableEvent(1, false, 0.1f));
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            }
            case MotionEvent.ACTION_MOVE: {

                int dx = Math.abs(currX - lastTouchX);
                int dy = Math.abs(currY - lastTouchY);
                int sumX = 0 + dx;
                int sumY = 0 + dy;
                // For example, dx=2 and dy=14 gives 14 >= 14, so the list keeps the gesture, while
                // dx=1 and dy=14 gives 7 < 14, so the parent may intercept.
                if (sumX * ratio >= sumY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {//说明y方向滑动的多，告诉parent不要拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                    isVerticalScroll = true;
                }
                lastTouchX = currX;
                lastTouchY = currY;

                break;

            }
            case MotionEvent.ACTION_UP: {
                EventBus.getDefault().post(new ScrollEnableEvent(1, true, 0.1f));
                break;

            }
            case MotionEvent.ACTION_CANCEL: {
                if (!isVerticalScroll) {
                    EventBus.getDefault().post(new ScrollEnableEvent(1, true, 0.1f));
                }
                break;
            }
        }
        // Any exception from normal dispatch is swallowed and the event is reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(e);
        } catch (Exception no) {
        }
        return false;
    }

}
