/*
 * Each layout pass measures item 0 to get a uniform item size, clamps scrollOffset to the range 0
 * to maxOffset, and places items from one before the first visible step until one starts past the
 * visible space. Scrolling changes scrollOffset by the clamped delta and redoes the full layout,
 * so onLayoutChildren is the single place views are positioned. reverseLayout mirrors positions
 * from the far edge and flips the sign of scroll deltas.
 */
package com.netease.avg.a13.fragment.home.role;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in one scrolling row (or column) where each item overlaps the one before it by
 * a fixed number of pixels; later items are drawn on top. scrollOffset is how far the row has
 * been scrolled; setting it to 0 before new data shows the row from its start.
 */
public class OverFlyingLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Public and kept across layouts; onLayoutChildren clamps it, so an out-of-range value set
     * from outside is corrected on the next pass.
     */
    public int scrollOffset;

    private final int orientation;
    private final boolean reverseLayout;
    /**
     * Pixels each item covers of the one before; the advance per item is size minus overlap, held
     * to at least 1.
     */
    private final int overlap;

    public OverFlyingLayoutManager(int orientation, boolean reverseLayout, int overlap) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
        this.overlap = overlap;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private boolean horizontal() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    private int space() {
        return horizontal() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Assumes every item has item 0's size, and requires at least one item; callers check
     * getItemCount first. The view is recycled at once so the later loop can fetch it again.
     */
    private int itemSize(RecyclerView.Recycler recycler) {
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        int size = horizontal() ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
        recycler.recycleView(first);
        return size;
    }

    /**
     * Content length is one full item plus one step per further item: 5 items of 100 px with
     * overlap 30 give 100 + 70 × 4 = 380, so in a 300 px space the maximum offset is 80. It is
     * never negative, so a row shorter than the space cannot scroll.
     */
    private int maxOffset(int size) {
        int content = size + (size - overlap) * (getItemCount() - 1);
        return Math.max(0, content - space());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every view is scrapped and re-added on each pass, including each scroll step.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || state.isPreLayout()) {
            return;
        }
        int size = itemSize(recycler);
        // Clamped to 1 so that an overlap as large as the item cannot cause a division by zero on
        // the next lines.
        int step = Math.max(1, size - overlap);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset(size)));
        // Starts one item before the first whose leading edge reached the offset, so a partly
        // scrolled-out item stays drawn: an offset of 150 with a step of 70 starts at item 1 (150
        // / 70 = 2, minus 1), which spans -80 to 20.
        int start = Math.max(0, scrollOffset / step - 1);
        for (int i = start; i < getItemCount(); i++) {
            // Distance of the item's leading edge from the start of the padded area; negative for
            // items scrolled partly out.
            int position = i * step - scrollOffset;
            // Items starting past the visible space are not laid out, and the loop stops because
            // every later item starts even further on.
            if (position > space()) {
                break;
            }
            View child = recycler.getViewForPosition(i);
            // Added in index order, so later items are drawn over earlier ones where they overlap.
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            if (horizontal()) {
                // In reverse mode the leading edge is measured from the right padding, so item 0
                // sits at the right end.
                int left = reverseLayout ? getWidth() - getPaddingRight() - position - width : getPaddingLeft() + position;
                layoutDecoratedWithMargins(child, left, getPaddingTop(), left + width, getPaddingTop() + height);
            } else {
                int top = reverseLayout ? getHeight() - getPaddingBottom() - position - height : getPaddingTop() + position;
                layoutDecoratedWithMargins(child, getPaddingLeft(), top, getPaddingLeft() + width, top + height);
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !horizontal();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Reverse layout flips the delta going in and the consumed distance coming out, so
        // RecyclerView sees movement in its own sign.
        return scrollBy(reverseLayout ? -dx : dx, recycler, state) * (reverseLayout ? -1 : 1);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(reverseLayout ? -dy : dy, recycler, state) * (reverseLayout ? -1 : 1);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || delta == 0) {
            return 0;
        }
        // Measures item 0 again for maxOffset; a 50 px drag at offset 60 with a maximum of 80 is
        // clamped to 80 and reports 20 consumed.
        int target = Math.max(0, Math.min(scrollOffset + delta, maxOffset(itemSize(recycler))));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        // Relays out everything at the new offset instead of shifting the existing views.
        onLayoutChildren(recycler, state);
        // Returning less than the delta at either end lets RecyclerView detect that the edge was
        // reached.
        return consumed;
    }
}
