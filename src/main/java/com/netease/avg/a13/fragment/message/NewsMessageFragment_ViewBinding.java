/*
 * Wires the fragment's back-arrow view to its click method, on top of the base class bindings, and
 * removes that wiring on unbind, which works only once.
 */
package com.netease.avg.a13.fragment.message;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class NewsMessageFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private NewsMessageFragment target;

  private View backView;

  @UiThread
  public NewsMessageFragment_ViewBinding(final NewsMessageFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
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
    // A null target marks the bindings as already released, so a second unbind fails instead of
    // touching cleared views.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;

    // Base bindings are released after this class's own.
    super.unbind();
  }
}
