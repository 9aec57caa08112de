/*
 * Binds BoxAllFragment's views for ButterKnife. The constructor sets the swipe-refresh layout,
 * recycler view and header view on the target, and the back button forwards to target.click.
 * unbind nulls the same fields, detaches the back listener, and only then calls the base unbind,
 * in reverse of construction.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.MyVRecyclerView;

public class BoxAllFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private BoxAllFragment target;

  private View backView;

  @UiThread
  public BoxAllFragment_ViewBinding(final BoxAllFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws when the id is absent or, for typed lookups, when the view is
    // not of the given class, so the layout must supply matching views.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", MyVRecyclerView.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BoxAllFragment target = this.target;
    if (target == null) {
      // This guard makes a repeated unbind fail loudly instead of clearing fields twice.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mHeaderView = null;

    // Clearing the listener stops a stale back view from calling into a fragment that is already
    // unbound.
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
