/*
 * Lays out the first child across the full width and the other visible children to its right,
 * outside the view's bounds. Scrolling the content horizontally reveals them: scrollX 0 is closed
 * and scrollX equal to menuWidth is fully open. The static touch listener finds the touched item,
 * passes horizontal drags to dragBy and ends them with settle. settle animates through the
 * OverScroller and computeScroll. The listener also remembers the single open item, so the next
 * touch elsewhere can close it.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List item that slides left to reveal a menu: the first child is the item's content and fills
 * the layout; the other children (e.g. a delete button) are laid out in a row to its right. The
 * swipe is driven by OnSwipeItemTouchListener added to the RecyclerView; one item is open at a
 * time, and a touch elsewhere closes it.
 */
public class SwipeItemLayout extends ViewGroup {
    private final OverScroller scroller;
    /**
     * Sum of the visible menu children's widths from the last measure. It is the upper bound of
     * scrollX.
     */
    private int menuWidth;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View main = getChildAt(0);
        // This first pass only finds the content's natural size, for use when the parent leaves
        // width or height open.
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        // An EXACTLY or AT_MOST width uses the spec size, so the content always fills the row,
        // even if it would be narrower.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? main.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = main.getMeasuredHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        // The second pass fixes the content to exactly the item's size, which onLayout depends on.
        main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            // Caps each menu's width at the item width; the menu's own layout width decides within
            // that cap. Its height is forced to the item height.
            int menuWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    0, menu.getLayoutParams().width);
            menu.measure(menuWidthSpec, childHeightSpec);
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View main = getChildAt(0);
        main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        // Menus start at the content's right edge. For example, a 1080px row with a 200px button
        // places the button at 1080 to 1280, visible only when scrollX is 200.
        int left = main.getMeasuredWidth();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(left, 0, left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            left += menu.getMeasuredWidth();
        }
        // If a menu shrank or disappeared, an open item could be scrolled past its menu. This
        // pulls it back to the new maximum.
        if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
        }
    }

    public boolean isOpen() {
        // True as soon as any part of the menu shows, including mid-drag and mid-animation.
        return getScrollX() > 0;
    }

    public void open() {
        smoothScrollTo(menuWidth);
    }

    public void close() {
        smoothScrollTo(0);
    }

    void dragBy(int dx) {
        // Clamped to 0..menuWidth. For example, menuWidth 200, scrollX 150 and dx 80 give 200, not
        // 230.
        int x = Math.max(0, Math.min(menuWidth, getScrollX() + dx));
        scrollTo(x, 0);
    }

    /** Ends a drag: opens when flung left or left past half the menu, else closes; true if opening. */
    boolean settle(float velocityX) {
        // Velocities are compared in pixels per second, the unit the listener computes.
        int minFling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        // A negative velocity means the finger moved left. With a minimum fling of 50, a velocity
        // of -30 is too slow to count as a fling; at scrollX 120 of a 200px menu, 120 > 100, so it
        // opens. A velocity of +400 always closes.
        boolean open = velocityX < -minFling || (velocityX <= minFling && getScrollX() > menuWidth / 2);
        if (open) {
            open();
        } else {
            close();
        }
        return open;
    }

    private void smoothScrollTo(int x) {
        // Aborting first makes the new animation start from the current scroll position instead of
        // finishing the old one.
        scroller.abortAnimation();
        // Animates over 250 ms from the current scrollX to x. The delta is negative when closing.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw and keeps requesting frames until the scroller reports that the
        // animation has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Finds the SwipeItemLayout of the item under (x, y): the item view itself or its first
     * child.
     */
    static SwipeItemLayout findSwipeItem(RecyclerView rv, float x, float y) {
        // x and y are in the RecyclerView's coordinates, as given by the MotionEvents it receives.
        View item = rv.findChildViewUnder(x, y);
        if (item instanceof SwipeItemLayout) {
            return (SwipeItemLayout) item;
        }
        // Also finds items wrapped in another layout, but only one level deep and only through the
        // first child.
        if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 0
                && ((ViewGroup) item).getChildAt(0) instanceof SwipeItemLayout) {
            return (SwipeItemLayout) ((ViewGroup) item).getChildAt(0);
        }
        return null;
    }

    /** Host of a list with swipe items that handles the delete action of item id at position. */
    public interface OnSwipeDeleteListener {
        void onSwipeDelete(int id, int position);
    }

    /** Told when the item at position opens (state 1) or closes (state 0). */
    public interface OnSwipeListener {
        void onSwipe(int position, int state);
    }

    /**
     * Add to a RecyclerView whose items are SwipeItemLayouts: a horizontal drag on an item slides
     * its menu in or out, a touch on another item closes the open one.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * How far the finger must move before a gesture counts as a drag.
         */
        private final int touchSlop;
        /**
         * The item left open by the last settle, or null. At most one item is open at a time.
         */
        private SwipeItemLayout openItem;
        /**
         * The swipe item under the current gesture's down event, or null when the touch did not
         * land on one.
         */
        private SwipeItemLayout touchItem;
        private VelocityTracker velocityTracker;
        private float downX;
        private float downY;
        private float lastX;
        private boolean dragging;
        /**
         * Set when the down event only closed another item; the whole gesture is then consumed.
         */
        private boolean blocked;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            trackVelocity(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts with fresh state, so dragging and blocked from the
                    // previous gesture don't carry over.
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    blocked = false;
                    touchItem = findSwipeItem(rv, e.getX(), e.getY());
                    if (openItem != null && openItem != touchItem) {
                        // A touch outside the open item only closes it.
                        openItem.close();
                        openItem = null;
                        blocked = true;
                        // Returning true sends the rest of the gesture to onTouchEvent, which
                        // ignores it because dragging is false. The row under the finger therefore
                        // gets no click.
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // While blocked, every move stays consumed. Without a swipe item, nothing is
                    // intercepted.
                    if (touchItem == null || blocked) {
                        return blocked;
                    }
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // Requires more than the slop horizontally and more horizontal than vertical
                    // travel, so vertical list scrolls still pass through.
                    if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // Measuring from here rather than from downX keeps the content from
                        // jumping by the slop distance.
                        lastX = e.getX();
                        // Stops an outer parent, such as a pager, from taking over the horizontal
                        // gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recycleVelocity();
                    // Reached only when the gesture was not taken over. The tracker is freed here
                    // because onTouchEvent won't see this event.
                    return blocked;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            trackVelocity(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging && touchItem != null) {
                        // A finger moving left gives a positive delta, which scrolls the content
                        // left and reveals more of the menu.
                        touchItem.dragBy((int) (lastX - e.getX()));
                        lastX = e.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && touchItem != null) {
                        float velocityX = 0;
                        if (velocityTracker != null) {
                            // A unit of 1000 gives pixels per second, matching the scaled minimum
                            // fling velocity that settle compares against.
                            velocityTracker.computeCurrentVelocity(1000);
                            velocityX = velocityTracker.getXVelocity();
                        }
                        // The item is remembered only if it opens, so a later touch on another
                        // item closes it.
                        openItem = touchItem.settle(velocityX) ? touchItem : null;
                    }
                    dragging = false;
                    blocked = false;
                    recycleVelocity();
                    break;
                default:
                    break;
            }
        }

        /**
         * Left empty, so a child asking the RecyclerView not to intercept does not change this
         * listener's drag state.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private void trackVelocity(MotionEvent e) {
            // Obtained lazily on a gesture's first event and recycled at its end. The field is
            // reset to null because a recycled tracker must not be used again.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(e);
        }

        private void recycleVelocity() {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
    }
}
