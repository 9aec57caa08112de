/*
 * Connects the back icon in the fragment's layout to its click method through a debouncing
 * listener, and removes that listener again in unbind.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MoreCollectionFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MoreCollectionFragment target;

  private View backView;

  @UiThread
  public MoreCollectionFragment_ViewBinding(MoreCollectionFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails at once if the layout has no back icon; the message names the bound method.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target and backView have already been cleared.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
