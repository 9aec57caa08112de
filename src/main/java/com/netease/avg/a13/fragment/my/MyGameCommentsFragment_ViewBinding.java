/*
 * Extends the base recycler binding for MyGameCommentsFragment by assigning its swipe refresh
 * layout and recycler view after the base constructor runs. unbind clears these two fields, then
 * delegates to the base unbind.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MyGameCommentsFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MyGameCommentsFragment target;

  @UiThread
  public MyGameCommentsFragment_ViewBinding(MyGameCommentsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyGameCommentsFragment target = this.target;
    // Throws on a second call because target is nulled the first time, before super.unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
