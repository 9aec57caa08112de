/*
 * Draws the inherited tab strip, then draws a small dot over each tab whose flag in the list given
 * to setShowHot equals 1. setShowHot copies the flags into hotFlags and requests a redraw.
 * dispatchDraw then reads the flags by tab index, so the list must follow the tab order.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip of the rank page: the A13SimpleViewpagerIndicator tabs, plus a red dot at the top
 * right of each title whose hot flag is 1.
 */
public class RankViewpagerIndicator extends A13SimpleViewpagerIndicator {
    /**
     * Copy of the caller's list, matched to tabs by index. Entries past the tab count are ignored.
     */
    private final List<Integer> hotFlags = new ArrayList<>();
    private final Paint hotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RankViewpagerIndicator(Context context) {
        this(context, null);
    }

    public RankViewpagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankViewpagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hotPaint.setColor(Color.parseColor("#FF4958"));
    }

    /** One flag per tab, by index; 1 marks the tab as hot. */
    public void setShowHot(List<Integer> flags) {
        hotFlags.clear();
        if (flags != null) {
            hotFlags.addAll(flags);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Radius of 3dp, converted to pixels for the current screen.
        float radius = 3 * getResources().getDisplayMetrics().density;
        // Stops at the shorter of tabs and flags, so a short or empty list leaves the remaining
        // tabs unmarked.
        for (int i = 0; i < getTabCount() && i < hotFlags.size(); i++) {
            Integer flag = hotFlags.get(i);
            if (flag == null || flag != 1) {
                continue;
            }
            TextView title = titleAt(i);
            View tab = (View) title.getParent();
            // title.getRight() is relative to its tab, so adding the tab's left gives the strip's
            // x. Adding one radius puts the dot's left edge on the title's right edge.
            float x = tab.getLeft() + title.getRight() + radius;
            // The title's vertical centre minus half its text size, which lifts the dot to about
            // the top of the text line.
            float y = tab.getTop() + title.getTop() + title.getHeight() / 2f - title.getTextSize() / 2f;
            canvas.drawCircle(x, y, radius, hotPaint);
        }
    }
}
