/*
 * Extends the base recycler binding to also bind the back icon and the recycler view, and routes
 * back-icon clicks to NotLookTaFragment.click. unbind releases these views and the listener, then
 * lets the base class unbind.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class NotLookTaFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private NotLookTaFragment target;

  private View icBackView;

  @UiThread
  public NotLookTaFragment_ViewBinding(final NotLookTaFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The back icon is required, and its view is kept in icBackView so that unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    icBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive in rapid succession, so a quick double
    // tap pops only one fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotLookTaFragment target = this.target;
    // A second unbind throws because target is cleared on the first. super.unbind runs last, after
    // this class has released its own fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcBack = null;
    target.mRecyclerView = null;

    icBackView.setOnClickListener(null);
    icBackView = null;

    super.unbind();
  }
}
