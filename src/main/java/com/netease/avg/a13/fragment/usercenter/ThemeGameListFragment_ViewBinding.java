/*
 * Wires ThemeGameListFragment's views after the base binding: the delete view is stored into
 * mSrot, and both delete and ic_back send clicks to target.click through debouncing listeners.
 * unbind clears these references and listeners before the base unbind, and a second unbind throws.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class ThemeGameListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private ThemeGameListFragment target;

  private View deleteView;

  private View backView;

  @UiThread
  public ThemeGameListFragment_ViewBinding(final ThemeGameListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The text names what needs this view and is used in the error if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.delete, "field 'mSrot' and method 'click'");
    target.mSrot = Utils.castView(view, R.id.delete, "field 'mSrot'", CommonTextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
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
    ThemeGameListFragment target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrot = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
