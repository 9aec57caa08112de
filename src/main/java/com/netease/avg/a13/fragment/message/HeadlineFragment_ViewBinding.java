/*
 * Connects the ic_back view to HeadlineFragment.click through a debouncing listener, after the
 * base binding has run. unbind detaches that listener and drops its references, and a second
 * unbind throws.
 */
package com.netease.avg.a13.fragment.message;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class HeadlineFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private HeadlineFragment target;

  private View clickView;

  @UiThread
  public HeadlineFragment_ViewBinding(HeadlineFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails if the layout has no ic_back view.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    clickView = view;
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
    target = null;

    clickView.setOnClickListener(null);
    clickView = null;

    super.unbind();
  }
}
