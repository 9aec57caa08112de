/*
 * Binds `ShowAvatarFragment`'s views by resource id and routes clicks on the go-to, status and
 * back views to its `click` method through debouncing listeners. `unbind` reverses every
 * assignment and listener so the fragment keeps no view references.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.UserIconView;

/**
 * Holds the target and the three clickable views only so `unbind` can detach their listeners.
 */
public class ShowAvatarFragment_ViewBinding implements Unbinder {
  private ShowAvatarFragment target;

  private View goView;
  private View statusView;
  private View backView;

  @UiThread
  public ShowAvatarFragment_ViewBinding(final ShowAvatarFragment target, View source) {
    this.target = target;

    // "Required" lookups fail when the id is missing from the layout, and the description string
    // names the field in that error.
    target.mUserIconView = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIconView'", UserIconView.class);
    target.mSource = Utils.findRequiredViewAsType(source, R.id.get_source, "field 'mSource'", CommonTextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", CommonTextView.class);
    View view;
    // The go-to view is both a field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.go_to, "field 'mGoto' and method 'click'");
    target.mGoto = Utils.castView(view, R.id.go_to, "field 'mGoto'", CommonTextView.class);
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_status, "field 'mAvatarStatus' and method 'click'");
    target.mAvatarStatus = Utils.castView(view, R.id.avatar_status, "field 'mAvatarStatus'", CommonTextView.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // The back view gets a listener only; the fragment has no field for it.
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
  @CallSuper
  public void unbind() {
    ShowAvatarFragment target = this.target;
    // A second `unbind` throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIconView = null;
    target.mSource = null;
    target.mName = null;
    target.mGoto = null;
    target.mAvatarStatus = null;

    // Clearing the listeners drops the inner classes' references to the fragment.
    goView.setOnClickListener(null);
    goView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
