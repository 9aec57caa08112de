/*
 * Butter Knife view binding for MoreInfoFragment. It looks up the status bar spacer and the header
 * background, and sends debounced back-button clicks to click(). unbind() clears these references
 * and may run only once.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MoreInfoFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private MoreInfoFragment target;

  private View viewIcBack;

  @UiThread
  public MoreInfoFragment_ViewBinding(final MoreInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if the layout lacks the id, naming the field in its message.
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayoutBg = Utils.findRequiredView(source, R.id.header_layout_bg, "field 'mHeaderLayoutBg'");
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
    MoreInfoFragment target = this.target;
    // A second unbind fails at once instead of clearing the references twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaBars = null;
    target.mHeaderLayoutBg = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
