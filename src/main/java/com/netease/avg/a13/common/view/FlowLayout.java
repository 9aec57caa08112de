/*
 * Places children in rows left to right with their margins, starting a new row when the next child
 * would pass the right padding edge. onMeasure works out the rows to get the size, and onLayout
 * repeats the same walk to position the children. During layout, onLayout can notify a
 * BreakLineListener about the first child that falls past the configured number of lines. The
 * margin layout params are required by both passes.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when the next child does not fit
 * the width; child margins are kept. With a break-line listener set, the listener hears once per
 * layout which child would be the first beyond the given number of lines.
 */
public class FlowLayout extends ViewGroup {
    /**
     * 0 (the default) turns the break-line report off; onLayout only reports when this is
     * positive.
     */
    private int maxLines;
    private BreakLineListener breakLineListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Listens for the child that would open line maxLines + 1. reserveWidth is the width the
     * caller wants to keep free on the last line (e.g. for a "more" toggle); the caller's listener
     * compares the reported free width with it.
     */
    public void setBreakLineListener(int maxLines, BreakLineListener listener, int reserveWidth) {
        this.maxLines = maxLines;
        this.breakLineListener = listener;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means the children never wrap and all sit on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Requiring lineWidth > 0 lets a child wider than the whole width still take a row of
            // its own. With maxWidth 300 and three children of 120, the first two fill 240 and the
            // third wraps.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last row is only closed here, after the loop, so its width and height are counted
        // too.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // EXACTLY takes the given width. Otherwise the widest row plus padding is used, capped by
        // an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit comes from the laid-out bounds, not from the measure spec.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 0;
        int lastRight = 0;
        // Ensures at most one report per layout pass, even if more rows follow.
        boolean reported = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same wrap rule as in onMeasure: only a row that already holds a child can be
            // closed, so the rows here match the measured ones.
            if (x > getPaddingLeft() && x + w > maxRight) {
                line++;
                if (!reported && breakLineListener != null && maxLines > 0 && line == maxLines) {
                    // Child i is the first that no longer fits in maxLines lines: report it with
                    // the width left free on the last line and that line's right edge.
                    reported = true;
                    // x has not been reset yet, so maxRight - x is the free space at the end of
                    // the last allowed line, and lastRight is that line's end. The listener runs
                    // inside onLayout, and the remaining children are still laid out after it
                    // returns.
                    breakLineListener.onBreakLine(i, maxRight - x, lastRight);
                }
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lastRight = x;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Other params are converted, so every child ends up with MarginLayoutParams, which the
        // casts in measure and layout need.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * index: the first child beyond the line limit; freeWidth: width left free on the last
     * allowed line; lastRight: right edge of that line's last child.
     */
    public interface BreakLineListener {
        void onBreakLine(int index, int freeWidth, int lastRight);
    }
}
