/*
 * Container that, while the shared static isDragging flag is set, takes every touch event from its
 * children and turns the finger position into a card slot index posted on EventBus as a
 * CardPreviewEvent. dispatchTouchEvent records the latest coordinates for notifyPosition and posts
 * a slot on each move while dragging. On up, cancel or outside it clears the flag and posts slot
 * -1 with zero offsets. computeSlot maps x to one of four columns and y to one of three bands,
 * storing the matching offsets in offsetX and offsetY, which the posted event turns into preview
 * offsets.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.CardPreviewEvent;
import org.greenrobot.eventbus.EventBus;

public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    int offsetX = 0;
    int offsetY = 0;
    /**
     * Must be set before computeSlot runs, since the base row count and the band boundaries are
     * derived from it.
     */
    public static int screenWidth;
    private float touchX, touchY;
    public static boolean isDragging;

    private int computeSlot(float x, float y) {
        if (y < 0 || (y > CommonUtil.sp2px(getContext(), 186)))
            return -1;
        int i = 0;
        if (x <= CommonUtil.sp2px(getContext(), 85.5f)) {
            i = 0;
            offsetX = CommonUtil.sp2px(getContext(), 48);
        } else if (x <= CommonUtil.sp2px(getContext(), 173.5f)) {
            i = 1;
            offsetX = CommonUtil.sp2px(getContext(), 136);
        } else if (x <= CommonUtil.sp2px(getContext(), 261.5f)) {
            i = 2;
            offsetX = CommonUtil.sp2px(getContext(), 224);
        } else {
            i = 3;
            offsetX = CommonUtil.sp2px(getContext(), 312);
        }

        // Example: if sp2px gives 267 for 89 and screenWidth is 1080, row is 4 and boulder is 12.
        // A touch at (100, 100) then falls in column 0 and the first band (100 <= 255), so the
        // slot is 4 * 4 + 0 = 16.
        int row = screenWidth / CommonUtil.sp2px(getContext(), 89);
        int boulder = screenWidth - CommonUtil.sp2px(getContext(), 89) * row;
        if (y <= CommonUtil.sp2px(getContext(), 89) - boulder) {
            offsetY = 0;
        } else if (y <= CommonUtil.sp2px(getContext(), 89) * 2 - boulder) {
            row += 1;
            offsetY = CommonUtil.sp2px(getContext(), 89) - boulder;
        } else {
            row += 2;
            offsetY = CommonUtil.sp2px(getContext(), 89) * 2 - boulder;
        }
        return row * 4 + i;
    }


    public void notifyPosition() {
        EventBus.getDefault().post(new CardPreviewEvent(computeSlot(touchX, touchY),
                offsetX - CommonUtil.sp2px(getContext(), 72), CommonUtil.sp2px(getContext(), 223) - offsetY));
    }


    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    EventBus.getDefault().post(new CardPreviewEvent(computeSlot(event.getX(), event.getY()),
                            offsetX - CommonUtil.sp2px(getContext(), 72), CommonUtil.sp2px(getContext(), 223) - offsetY));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                EventBus.getDefault().post(new CardPreviewEvent(-1, 0, 0));
                break;
        }
        return super.dispatchTouchEvent(event);

    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (isDragging) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public MyRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

}
