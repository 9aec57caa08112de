/*
 * Binds the swipe-refresh layout of a RoleRankListFragment on top of the views its base class
 * binds, and clears that field again on unbind.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class RoleRankListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private RoleRankListFragment fragment;

  @UiThread
  public RoleRankListFragment_ViewBinding(RoleRankListFragment fragment, View source) {
    // The base class binds its own views first; this subclass only adds the refresh layout.
    super(fragment, source);

    this.fragment = fragment;

    fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RoleRankListFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before nulling fields makes a second unbind call hit the check above
    // and throw.
    this.fragment = null;

    fragment.mSwipeRefreshLayout = null;

    // The base class clears its own bindings after this subclass has nulled its field.
    super.unbind();
  }
}
