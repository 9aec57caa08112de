/*
 * Connects DynamicPublishFragment to its layout after the base binding. mEdit must be present in
 * the layout, and taps on the back button reach the fragment's click method through a debouncing
 * listener. unbind clears the field and the listener, throws if called a second time, and then
 * lets the base class release its own bindings.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicPublishFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private DynamicPublishFragment target;

  private View backView;

  @UiThread
  public DynamicPublishFragment_ViewBinding(final DynamicPublishFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mEdit = Utils.findRequiredView(source, R.id.edit, "field 'mEdit'");
    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicPublishFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEdit = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
