/*
 * Binds only the ic_back click of DynamicRecommendCollectionFragment, after the base recycler-view
 * binding has bound its views, and forwards it through a debounced listener to the fragment's
 * click. unbind throws on a second call, detaches the listener, then hands over to the base
 * unbind.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicRecommendCollectionFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private DynamicRecommendCollectionFragment target;

  private View viewIcBack;

  @UiThread
  public DynamicRecommendCollectionFragment_ViewBinding(final DynamicRecommendCollectionFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the listener is detached, so a repeated call hits the check above.
    target = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
