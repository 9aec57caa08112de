/*
 * Adds a tap report for the grid's empty area on top of the full-height grid. Each touch event is
 * checked against the item positions. Events that miss every item are consumed, and an ACTION_UP
 * among them is passed to the listener. Touches on items go through the normal grid handling.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Full-height grid (see MyGridView) that reports a tap on its empty area, where no item is, so
 * the host can treat it as a tap on the surrounding card.
 */
public class MyGridView1 extends MyGridView {
    private OnBlankTouchListener blankTouchListener;

    public MyGridView1(Context context) {
        super(context);
    }

    public MyGridView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchBlankPositionListener(OnBlankTouchListener listener) {
        this.blankTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // pointToPosition returns INVALID_POSITION where no item lies, for example the space after
        // a short last row.
        if (blankTouchListener != null
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            // Only the up is reported, so a tap on blank space gives one callback, not one per
            // event.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                blankTouchListener.onTouchBlankPosition(event);
            }
            // Blank-area events are consumed whatever their action, so the down is claimed and the
            // later moves and up keep coming. Each event is tested at its own position: an up that
            // lands on an item goes to the grid's handling and is not reported.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnBlankTouchListener {
        void onTouchBlankPosition(MotionEvent event);
    }
}
