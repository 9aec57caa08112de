/*
 * Binds DynamicContentListFragment's three view fields to their layout views with ButterKnife. The
 * back button is wired to its click method through a debouncing listener. unbind clears the
 * fields, detaches the listener and then lets the base class clear its own bindings.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicContentListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private DynamicContentListFragment target;

  private View backView;

  @UiThread
  public DynamicContentListFragment_ViewBinding(final DynamicContentListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    // The back view is held only by the binding, so unbind can remove its listener.
    backView = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicContentListFragment target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mStaBars = null;
    target.mHeaderLayout = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
