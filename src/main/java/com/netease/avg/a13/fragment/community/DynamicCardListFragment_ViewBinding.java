/*
 * Binds the swipe layout field and routes taps on the back view to the fragment's click method
 * through a debouncing listener, then undoes both in unbind.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicCardListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Cleared by unbind, so a second unbind throws IllegalStateException.
   */
  private DynamicCardListFragment target;

  private View icBackView;

  @UiThread
  public DynamicCardListFragment_ViewBinding(final DynamicCardListFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the layout lacks this view.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicCardListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;

    // Detaching the listener stops taps from reaching a fragment that is no longer bound.
    icBackView.setOnClickListener(null);
    icBackView = null;

    super.unbind();
  }
}
