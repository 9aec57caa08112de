/*
 * Butter Knife binding for DynamicCollectFragment. After the base class binds its views, the
 * constructor stores the required edit view in mEdit and wires the back icon to click through a
 * debouncing listener. unbind clears these references and the listener before handing off to the
 * base class.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicCollectFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private DynamicCollectFragment target;

  private View icBackView;

  @UiThread
  public DynamicCollectFragment_ViewBinding(final DynamicCollectFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mEdit = Utils.findRequiredView(source, R.id.edit, "field 'mEdit'");
    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    final DynamicCollectFragment target = this.target;
    // A null target marks the binding as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit = null;

    icBackView.setOnClickListener(null);
    icBackView = null;

    super.unbind();
  }
}
