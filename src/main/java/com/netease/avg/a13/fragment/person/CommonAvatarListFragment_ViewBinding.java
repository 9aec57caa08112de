/*
 * Wires the back button in a CommonAvatarListFragment layout to the fragment's click method
 * through a debouncing listener, without assigning any view fields. unbind detaches that listener
 * and then lets the base binding clear its own views.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CommonAvatarListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private CommonAvatarListFragment target;

  private View viewIcBack;

  @UiThread
  public CommonAvatarListFragment_ViewBinding(final CommonAvatarListFragment target, View source) {
    super(target, source);

    this.target = target;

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
    CommonAvatarListFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching viewIcBack again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
