/*
 * Attaches a debouncing click listener on the back view to FanListFragment.click, on top of the
 * base fragment bindings. unbind removes that listener, clears the references and throws
 * IllegalStateException if it is called again.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class FanListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private FanListFragment target;

  private View backView;

  @UiThread
  public FanListFragment_ViewBinding(final FanListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if R.id.ic_back is missing; the string names the bound method for
    // that error message.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
