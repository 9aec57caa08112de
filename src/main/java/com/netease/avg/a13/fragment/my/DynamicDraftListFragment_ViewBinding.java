/*
 * Connects the draft fragment to its layout: the constructor looks up the required views and
 * stores them in the fragment's fields, then sends top_more taps to click through a debouncing
 * listener. unbind reverses this and then calls the base unbind.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicDraftListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private DynamicDraftListFragment target;

  private View moreView;

  @UiThread
  public DynamicDraftListFragment_ViewBinding(final DynamicDraftListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPublish = Utils.findRequiredViewAsType(source, R.id.add, "field 'mPublish'", CommonTextView.class);
    // The view is kept in a field so that unbind can detach its click listener.
    moreView = Utils.findRequiredView(source, R.id.top_more, "method 'click'");
    moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicDraftListFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mPublish = null;

    moreView.setOnClickListener(null);
    moreView = null;

    super.unbind();
  }
}
