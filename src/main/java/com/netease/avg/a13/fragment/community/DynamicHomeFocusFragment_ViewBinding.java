/*
 * Binds the same three view fields of DynamicHomeFocusFragment and its back button's click method
 * with ButterKnife. Clicks go through a debouncing listener. unbind reverses every assignment
 * before handing off to the base class.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicHomeFocusFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private DynamicHomeFocusFragment target;

  private View backView;

  @UiThread
  public DynamicHomeFocusFragment_ViewBinding(final DynamicHomeFocusFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    // The back view is held only by this binding, so unbind can detach its listener.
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
    DynamicHomeFocusFragment target = this.target;
    // A second unbind throws, because target was nulled by the first call.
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
