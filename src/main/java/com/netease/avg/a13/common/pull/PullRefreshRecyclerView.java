/*
 * Gives PullToRefreshBase a horizontal RecyclerView and lets a pull begin once the list can no
 * longer scroll towards its right end, so a leftward drag past the last item starts it. The layout
 * manager made here is kept so that callers can reach it through getLayoutManager.
 */
package com.netease.avg.a13.common.pull;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.avg.a13.common.WrapContentLinearLayoutManager;

/**
 * Horizontal list whose pull past its last item (to the left) starts a refresh, used for rows
 * that open a "see all" page that way.
 */
public class PullRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    /**
     * This field must stay without an initialiser: createRefreshableView runs inside the super
     * constructor and sets it there, and an initialiser would run afterwards and overwrite that
     * value.
     */
    private LinearLayoutManager layoutManager;

    public PullRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // No edge glow at either end, so the only feedback at the end of the list is the pull's
        // translation.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPull() {
        // canScrollHorizontally(1) asks about scrolling towards the right. False means the last
        // item is fully shown, or the content fits, so a leftward drag may become a pull.
        return !getRefreshableView().canScrollHorizontally(1);
    }

    @Override
    protected boolean isHorizontalPull() {
        return true;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }
}
