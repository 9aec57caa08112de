/*
 * Keeps lists laid out when their adapter changes out of step with RecyclerView, by swallowing the
 * resulting layout exception and turning off predictive animations.
 */
package com.netease.avg.a13.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for lists whose adapter data can change between a notify call and the next
 * layout pass. Such a pass throws IndexOutOfBoundsException ("Inconsistency detected") from
 * RecyclerView; the pass is dropped and the next one lays out the current data.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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
     * Returning false turns off predictive item animations, so RecyclerView runs no pre-layout
     * pass for them.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
