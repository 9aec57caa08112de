/*
 * Binds MatchRankListFragment's refresh layout and two text views on top of the fields bound by
 * its base class, and clears them again on unbind.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MatchRankListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MatchRankListFragment target;

  @UiThread
  public MatchRankListFragment_ViewBinding(MatchRankListFragment target, View source) {
    // The base binding runs first, so the shared fields are set before these.
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    target.mJoinRule = Utils.findRequiredViewAsType(source, R.id.join_rule, "field 'mJoinRule'", CommonTextView.class);
    target.mJoinPlay = Utils.findRequiredViewAsType(source, R.id.join_play, "field 'mJoinPlay'", CommonTextView.class);
  }

  @Override
  public void unbind() {
    MatchRankListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mJoinRule = null;
    target.mJoinPlay = null;

    // This class's own fields are cleared before the base class releases its bindings; a second
    // call throws, because target is then null.
    super.unbind();
  }
}
