/*
 * Coordinates the header's own scroll (getScrollY, from 0 to maxY) with the inner page's scroll by
 * seeing every touch in dispatchTouchEvent before the children do. Once a drag is judged vertical,
 * the moves the header can take are applied with scrollBy and kept from the children. The children
 * get a synthetic CANCEL when the header takes over and a synthetic DOWN when it lets go. On
 * release, a fast header drag becomes an OverScroller fling driven by computeScroll, which hands
 * what is left to the page once the header is fully hidden.
 */
package com.netease.avg.a13.common.hvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Vertical layout of a header (first child) over paged content (second child, e.g. a ViewPager).
 * A pull up first scrolls the header away, until only topOffset px of it stays; then the current
 * page's list scrolls. A pull down first scrolls the list to its top, then brings the header back.
 * The page's scrolling view comes from setCurrentScrollableContainer; the listener hears every
 * scroll of the header as (currentY, maxY).
 */
public class HeaderViewPager extends LinearLayout {
    private final HeaderScrollHelper scrollHelper = new HeaderScrollHelper();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private int topOffset;
    /**
     * Farthest the header can scroll: header height minus topOffset, never negative. It is
     * computed in onMeasure, so it is 0 until the first measure.
     */
    private int maxY;
    private boolean canScroll = true;
    private float downX;
    private float downY;
    /**
     * Y of the previous event; its difference to the current Y is the step applied to the header.
     */
    private float lastY;
    private boolean verticalDrag;
    /**
     * decided turns true once the finger passes touchSlop on either axis; verticalDrag then
     * records whether y moved more than x and stays fixed for the rest of the gesture.
     */
    private boolean decided;
    /**
     * True while the header is taking the drag, that is, while the children have been sent CANCEL
     * and not yet a fresh DOWN.
     */
    private boolean headerDragging;
    /**
     * Scroller position at the previous computeScroll frame, used to tell whether the fling is
     * heading up or down.
     */
    private int lastScrollerY;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        scrollHelper.setCurrentScrollableContainer(container);
    }

    /** Height of the header that stays visible when it is scrolled away. */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // Re-measures, since maxY and the content height depend on topOffset.
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** False locks the header where it is; the pages still scroll. */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /** False keeps the children from taking focus (and scrolling themselves into view). */
    public void setRequestFocus(boolean requestFocus) {
        setDescendantFocusability(requestFocus ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
    }

    /** True when the header is fully shown. */
    public boolean isHeadTop() {
        // Looks only at the header's offset; the page's list may still be scrolled.
        return getScrollY() <= 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With fewer than two children there is no header and content split, so the plain
        // LinearLayout measure stays and maxY keeps its old value.
        if (getChildCount() < 2) {
            return;
        }
        View header = getChildAt(0);
        // Measured with unbounded height so the header's full natural height is known, even when
        // it is taller than the view.
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        // Example: a 600 px header with topOffset 150 gives maxY 450; a topOffset larger than the
        // header gives 0, so the header never scrolls.
        maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The pages fill the view below the part of the header that stays.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        // The view itself keeps the parent's height, and the extra maxY px lie below it, coming
        // into sight as the header scrolls. With a 1000 px view, a 600 px header and maxY 450, the
        // children get 1450 px, so content that fills the rest gets 850 px, which is 1000 minus
        // the 150 px that stays.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Created lazily and released on UP or CANCEL, so each gesture gets a fresh tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                verticalDrag = false;
                decided = false;
                // A new touch stops any running header fling.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved up, a pull up that hides the header.
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                if (!decided) {
                    float mx = Math.abs(ev.getX() - downX);
                    float my = Math.abs(ev.getY() - downY);
                    if (mx > touchSlop || my > touchSlop) {
                        decided = true;
                        verticalDrag = my > mx;
                    }
                }
                if (verticalDrag && canScroll) {
                    boolean pullingUp = dy > 0;
                    // The header takes a pull up until it reaches maxY, and a pull down only while
                    // it is partly hidden and the page's list is already at its top; every other
                    // move falls through to the children.
                    if ((pullingUp && getScrollY() < maxY) || (!pullingUp && getScrollY() > 0 && scrollHelper.isTop())) {
                        // dy is truncated to int, so sub-pixel moves are dropped; scrollTo then
                        // clamps the result to 0..maxY.
                        scrollBy(0, (int) dy);
                        if (!headerDragging) {
                            // The child sees its gesture cancelled while the header moves.
                            headerDragging = true;
                            sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                        }
                        // Returning true here keeps this move from reaching the children.
                        return true;
                    }
                }
                if (headerDragging) {
                    // The header stopped taking the drag: the child starts a fresh gesture here.
                    headerDragging = false;
                    sendToChildren(ev, MotionEvent.ACTION_DOWN);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a drag the header took goes on as a fling of the header.
                if (verticalDrag && canScroll && headerDragging) {
                    // Velocity in px per second, capped at the system maximum. It is negated so
                    // that a pull up, which has negative Y velocity, gives a positive value that
                    // scrolls the header up.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        lastScrollerY = getScrollY();
                        // The fling's own bounds are open; scrollTo clamps each frame to 0..maxY,
                        // and computeScroll decides when to stop.
                        scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        postInvalidateOnAnimation();
                    }
                }
                // Runs after the velocity is read: it clears headerDragging and releases the
                // tracker, ending the gesture.
                recycle();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycle();
                break;
            default:
                break;
        }
        // Every event not returned above still reaches the children in the normal way.
        return super.dispatchTouchEvent(ev);
    }

    private void sendToChildren(MotionEvent ev, int action) {
        // A copy is dispatched so the original event keeps its own action for the normal dispatch
        // that may follow; the copy is recycled right after.
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private void recycle() {
        headerDragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while the view is invalidated and does nothing when no fling is
        // running.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // Direction comes from the change since the previous frame, not from the sign of the
        // velocity.
        boolean up = y > lastScrollerY;
        lastScrollerY = y;
        if (up) {
            if (getScrollY() < maxY) {
                // Moving up: the header follows the scroller until it is fully hidden.
                scrollTo(0, y);
            } else {
                // Header gone: the rest of the fling scrolls the page.
                scrollHelper.fling((int) scroller.getCurrVelocity());
                scroller.abortAnimation();
                return;
            }
        } else if (scrollHelper.isTop()) {
            scrollTo(0, y);
            // The fling stops once the header is fully shown.
            if (getScrollY() <= 0) {
                scroller.abortAnimation();
                return;
            }
        }
        // Schedules the next frame of the fling.
        postInvalidateOnAnimation();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, scrollBy and the fling included, stays within 0..maxY with x forced to 0;
        // e.g. y = 500 with maxY 450 scrolls to 450.
        int clamped = Math.max(0, Math.min(maxY, y));
        super.scrollTo(0, clamped);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Reports the new header offset t with the current maxY, e.g. (225, 450) when the
            // header is half hidden.
            onScrollListener.onScroll(t, maxY);
        }
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }
}
