/*
 * Binds DynamicHomePageFragment's own views on top of what the base recycler-view binding handles.
 * The constructor calls the base first, then sets three fields and a debounced ic_back click
 * handler that calls the fragment's click. unbind clears this class's fields and listener before
 * delegating to the base unbind.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicHomePageFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Kept apart from the base binding's own reference and nulled here, so a repeated unbind is
   * caught.
   */
  private DynamicHomePageFragment target;

  private View viewIcBack;

  @UiThread
  public DynamicHomePageFragment_ViewBinding(final DynamicHomePageFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    // ic_back has no field in this fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicHomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mStaBars = null;
    target.mHeaderLayout = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    // Called last, so the base clears its part only after this subclass has cleared its own.
    super.unbind();
  }
}
