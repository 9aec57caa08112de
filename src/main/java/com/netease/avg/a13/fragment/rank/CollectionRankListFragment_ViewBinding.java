/*
 * Butter Knife binding for the fragment: after the base binding, it looks up the required
 * swipe_refresh_layout as a GoRefreshLayout. unbind clears that field before delegating to the
 * base unbind, and calling unbind a second time throws IllegalStateException.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CollectionRankListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private CollectionRankListFragment target;

  @UiThread
  public CollectionRankListFragment_ViewBinding(CollectionRankListFragment target, View source) {
    super(target, source);
    this.target = target;
    // findRequiredViewAsType fails if the view is missing or has another type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CollectionRankListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mSwipeRefreshLayout = null;
    super.unbind();
  }
}
