/*
 * Wires PersonIconFragment to its inflated layout. The constructor fills the three avatar fields
 * and sends taps on the back and bottom views to target.click, and unbind undoes both. Build it on
 * the UI thread with a view that holds every id used here, and call unbind once.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.UserIconView;

public class PersonIconFragment_ViewBinding implements Unbinder {
  private PersonIconFragment target;

  private View viewIcBack;

  private View viewUserIconBottom;

  @UiThread
  public PersonIconFragment_ViewBinding(final PersonIconFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the requested type, so
    // a layout missing any of these ids fails here and not later.
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mUserIcon'", RoundImageView.class);
    target.mUserIcon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'mUserIcon1'", RoundImageView.class);
    target.mSmallUserIcon = Utils.findRequiredViewAsType(source, R.id.person_icon, "field 'mSmallUserIcon'", UserIconView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding the tapped view,
    // whose id click switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_icon_bottom, "method 'click'");
    viewUserIconBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PersonIconFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIcon = null;
    target.mUserIcon1 = null;
    target.mSmallUserIcon = null;

    // Removing the listeners drops the anonymous classes that captured target, so these views stop
    // referencing the fragment.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewUserIconBottom.setOnClickListener(null);
    viewUserIconBottom = null;
  }
}
