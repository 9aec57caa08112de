/*
 * Extends the staggered grid layout so that a RecyclerView using it sizes itself from its laid-out
 * children. An IndexOutOfBoundsException thrown while laying out is caught and printed, and is not
 * passed up to the RecyclerView.
 */
package com.netease.avg.a13.common.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager that measures to its content, for a grid nested in another list.
 * A layout pass that meets adapter data changed under it (IndexOutOfBoundsException) is dropped;
 * the next pass lays out the current data.
 */
public class WrapStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public WrapStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning true makes RecyclerView measure by running a layout pass, so a wrap_content
        // list takes the size of its children.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
