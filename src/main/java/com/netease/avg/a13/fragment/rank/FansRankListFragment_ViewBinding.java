/*
 * Binds the fragment's refresh layout and its two extra buttons from the layout by id after the
 * base class has bound its own views, and clears them again on unbind.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class FansRankListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private FansRankListFragment target;

  @UiThread
  public FansRankListFragment_ViewBinding(FansRankListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    target.mJoinRule = Utils.findRequiredViewAsType(source, R.id.join_rule, "field 'mJoinRule'", CommonTextView.class);
    target.mJoinPlay = Utils.findRequiredViewAsType(source, R.id.join_play, "field 'mJoinPlay'", CommonTextView.class);
  }

  @Override
  public void unbind() {
    FansRankListFragment target = this.target;
    // A second unbind throws, because the target reference is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mJoinRule = null;
    target.mJoinPlay = null;

    // The base class clears its own bindings after this class's fields are nulled.
    super.unbind();
  }
}
