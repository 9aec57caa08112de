/*
 * Arranges children in at most maxLine lines, in one of two modes. In the wrapping mode, children
 * break at the width and those that fall beyond the last line are hidden. In the scrolling mode,
 * they are split into lines of about equal length and can be dragged sideways. onMeasure records
 * each child's line in childLines and the full content width, and onLayout places the children
 * from that list. Interception and touch handling share the drag state and use contentWidth to
 * limit scrolling. The listener hears every layout request and the end of every layout pass.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow of chips limited to maxLine lines. Without scrolling, the children wrap at the width and
 * those past the last line are not shown. With setCanScroll(true) the children keep their order
 * but are spread over maxLine lines of about equal length, wider than the view if need be, and a
 * horizontal drag scrolls them. The listener hears when a layout pass starts and ends.
 */
public class MaxLineFlowLayout extends ViewGroup {
    private int maxLine = Integer.MAX_VALUE;
    private boolean canScroll;
    private RequestLayoutFinishListener requestLayoutFinish;
    /**
     * Width of the laid-out lines plus padding from the last measure. In the scrolling mode it can
     * be larger than the view, and the difference is the scroll range.
     */
    private int contentWidth;
    private final int touchSlop;
    /**
     * downX, lastX and dragging are shared by onInterceptTouchEvent and onTouchEvent during one
     * gesture.
     */
    private float downX;
    private float lastX;
    private boolean dragging;
    /** Line index of each child from the last measure; -1 = not shown. */
    private final List<Integer> childLines = new ArrayList<>();

    public MaxLineFlowLayout(Context context) {
        this(context, null);
    }

    public MaxLineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        // Resetting the scroll keeps a stale offset from carrying over between the two modes.
        scrollTo(0, 0);
        requestLayout();
    }

    public void setRequestLayoutFinish(RequestLayoutFinishListener listener) {
        this.requestLayoutFinish = listener;
    }

    @Override
    public void requestLayout() {
        // A child's own requestLayout also calls this method on its parent, so the listener hears
        // those requests too, not just changes made on this view.
        super.requestLayout();
        if (requestLayoutFinish != null) {
            requestLayoutFinish.onLayoutRequest();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        // In the scrolling mode, children are measured with no width limit, so each keeps its
        // natural width even when the lines end up wider than the view.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, canScroll ? childWidthSpec : widthMeasureSpec, 0, heightMeasureSpec, 0);
                total += widthWithMargins(child);
            }
        }
        // Line length at which the scrolling form moves on to the next line.
        int lineTarget = canScroll ? (int) Math.ceil(total / (double) Math.max(1, Math.min(maxLine, getChildCount()))) : available;
        childLines.clear();
        int line = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                childLines.add(-1);
                continue;
            }
            int w = widthWithMargins(child);
            int h = heightWithMargins(child);
            // The scrolling mode closes a line once it has reached the target, but never after the
            // last allowed line; everything left stays on that line. The wrapping mode closes a
            // line when the next child would pass the width, and the first child of a line is
            // always placed.
            boolean wrap = canScroll ? lineWidth >= lineTarget && line < maxLine - 1
                    : lineWidth > 0 && lineWidth + w > available;
            if (wrap) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight;
                line++;
                lineWidth = 0;
                lineHeight = 0;
            }
            // In the scrolling mode, line never passes maxLine - 1 (except with maxLine 0), so
            // mostly the wrapping mode hides children here, marking them -1.
            if (line >= maxLine) {
                childLines.add(-1);
                continue;
            }
            childLines.add(line);
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        contentWidth = usedWidth + getPaddingLeft() + getPaddingRight();
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // With AT_MOST, the view is capped at the limit even when the content is wider; the
            // scroll range covers the rest.
            width = Math.min(contentWidth, widthSize);
        } else {
            width = contentWidth;
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int currentLine = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children added since the last measure have no entry and are treated as hidden until
            // the next measure.
            int line = i < childLines.size() ? childLines.get(i) : -1;
            if (line < 0) {
                // Hidden children get an empty rect at the origin, so they take no space and
                // cannot be seen.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Lines in childLines only increase, so a change of line always means moving down one
            // row.
            if (line != currentLine) {
                currentLine = line;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += widthWithMargins(child);
            lineHeight = Math.max(lineHeight, heightWithMargins(child));
        }
        // If the content shrank, the scroll offset is pulled back so no empty space is shown past
        // the end.
        if (getScrollX() > maxScrollX()) {
            scrollTo(maxScrollX(), 0);
        }
        if (requestLayoutFinish != null) {
            requestLayoutFinish.finish();
        }
    }

    private int maxScrollX() {
        return Math.max(0, contentWidth - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the content fits, nothing is intercepted and the children get every touch.
        if (!canScroll || maxScrollX() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only after the finger has moved horizontally more than the touch
                // slop, so taps still reach the children.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    // Stops ancestors, such as a vertical scroller, from taking the gesture once
                    // the horizontal drag has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true from here sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the down. Returning true keeps the following moves
                // coming here.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content scrolls against the finger: lastX 100 moving to 80 adds 20 to the
                // scroll, kept within 0..maxScrollX.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(maxScrollX(), x)), 0);
                lastX = ev.getX();
                return true;
            default:
                // Up, cancel and any other action end the drag, so the next gesture starts fresh.
                dragging = false;
                return true;
        }
    }

    private static int widthWithMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int heightWithMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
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
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** onLayoutRequest: a new layout pass was asked for; finish: a layout pass ended. */
    public interface RequestLayoutFinishListener {
        void onLayoutRequest();

        void finish();
    }
}
