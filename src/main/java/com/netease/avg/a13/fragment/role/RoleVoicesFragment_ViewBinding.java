/*
 * Binds RoleVoicesFragment's recycler view to base_recycler_view in the inflated source, after the
 * base binding has run, and clears it again in unbind.
 */
package com.netease.avg.a13.fragment.role;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class RoleVoicesFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private RoleVoicesFragment target;

  @UiThread
  public RoleVoicesFragment_ViewBinding(RoleVoicesFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoleVoicesFragment target = this.target;
    // A second unbind throws, because target is cleared on the first; the base unbind runs last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
