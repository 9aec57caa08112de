/*
 * Looks up the bag fragment's recycler view, refresh layout and header in the inflated layout and
 * stores them in the fragment's fields, then routes back-arrow clicks to its click method through
 * a debounced listener. Unbind clears those fields and the listener before the base class releases
 * its own bindings, and it may run only once.
 */
package com.netease.avg.a13.fragment.mine;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.MyVRecyclerView;

public class MyBagFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MyBagFragment target;

  private View backView;

  @UiThread
  public MyBagFragment_ViewBinding(final MyBagFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails at bind time if the id is missing or the view has another type, and the
    // quoted text names the member in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", MyVRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyBagFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mHeaderView = null;

    // Removing the listener drops its captured reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
