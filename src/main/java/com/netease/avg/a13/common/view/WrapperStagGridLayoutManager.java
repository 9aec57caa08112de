/*
 * Extends the staggered grid layout with the same guarded layout pass and adds smoothScrollTo.
 * That method builds a one-off LinearSmoothScroller that snaps the target to the start, shifts the
 * scroll distance by a fixed offset and moves at its own speed. The scroller goes to this layout
 * manager's own startSmoothScroll, so the RecyclerView argument only supplies the context.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager for the home feed. A layout pass that meets adapter data changed
 * under it (IndexOutOfBoundsException) is dropped; smoothScrollTo brings an item to the top.
 */
public class WrapperStagGridLayoutManager extends StaggeredGridLayoutManager {

    public WrapperStagGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Smoothly scrolls until the item at position has its top edge offset px below the top of
     * the list.
     */
    public void smoothScrollTo(RecyclerView recyclerView, int position, final int offset) {
        // A null list is ignored, because its context is needed to build the scroller.
        if (recyclerView == null) {
            return;
        }
        Context context = recyclerView.getContext();
        LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                // Lines the target's top up with the list's top, instead of scrolling only as far
                // as needed to show it.
                return SNAP_TO_START;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // The base result is how far the view must move, boxStart - viewStart for snap to
                // start. With the top at 300 px and offset 40, -300 becomes -260, so the top ends
                // 40 px below the list's top.
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + offset;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: on a 480 dpi screen 50/480 ≈ 0.104 ms, so 1000 px take
                // about 104 ms.
                return 50f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
