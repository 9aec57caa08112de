/*
 * Looks up the swipe-refresh layout and the two text views of AutoMatchRankListFragment in the
 * inflated view and stores them in its fields, adding to what the base recycler binding sets up.
 * On unbind it clears those fields and then hands off to the base unbind.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class AutoMatchRankListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private AutoMatchRankListFragment target;

    @UiThread
    public AutoMatchRankListFragment_ViewBinding(AutoMatchRankListFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'",
                GoRefreshLayout.class);
        target.mJoinRule = Utils.findRequiredViewAsType(source,
                R.id.join_rule, "field 'mJoinRule'", CommonTextView.class);
        target.mJoinPlay = Utils.findRequiredViewAsType(source,
                R.id.join_play, "field 'mJoinPlay'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        AutoMatchRankListFragment target = this.target;
        // A second unbind call finds the target already nulled and fails here, so a binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mJoinRule = null;
        target.mJoinPlay = null;

        // The base unbind runs only after this class's own fields are cleared.
        super.unbind();
    }
}
