/*
 * Binds the three views of NewMatchRankListFragment on top of the bindings that
 * BaseRecyclerViewFragment_ViewBinding already makes. The constructor lets the superclass bind
 * first and then finds the swipe-refresh layout and two text views by id. unbind() clears this
 * class's fields before handing over to the superclass.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class NewMatchRankListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * This class's own reference to the target, separate from the superclass's, so each level can
   * detect a repeated unbind() on its own.
   */
  private NewMatchRankListFragment target;

  @UiThread
  public NewMatchRankListFragment_ViewBinding(NewMatchRankListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    target.mJoinRule = Utils.findRequiredViewAsType(source, R.id.join_rule, "field 'mJoinRule'", TextView.class);
    target.mJoinPlay = Utils.findRequiredViewAsType(source, R.id.join_play, "field 'mJoinPlay'", TextView.class);
  }

  @Override
  public void unbind() {
    // Only this class's fields are nulled here. super.unbind() runs last, so it still finds its
    // own target set and clears the base fields.
    NewMatchRankListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mJoinRule = null;
    target.mJoinPlay = null;

    super.unbind();
  }
}
