/*
 * Wires BindFragment's annotated views and its click handler. The constructor looks up each
 * required view in the inflated source, assigns it to the fragment field and routes taps on the
 * delete and back views to BindFragment.click. unbind reverses all of this and can run only once.
 */
package com.netease.avg.a13.fragment.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class BindFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a second unbind is detected.
   */
  private BindFragment target;

  /**
   * Kept only so that unbind can detach this view's listener.
   */
  private View backView;

  private View deleteAccountView;

  @UiThread
  public BindFragment_ViewBinding(final BindFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every one of these ids.
    target.mBindInfoLayout = Utils.findRequiredViewAsType(source, R.id.bind_layout, "field 'mBindInfoLayout'", LinearLayout.class);
    target.mRegisterIcon = Utils.findRequiredViewAsType(source, R.id.register_icon, "field 'mRegisterIcon'", ImageView.class);
    target.mRegisterTitle = Utils.findRequiredViewAsType(source, R.id.register_title, "field 'mRegisterTitle'", CommonTextView.class);
    // The delete view is both a field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.delete_account, "field 'mDeleteView' and method 'click'");
    target.mDeleteView = Utils.castView(view, R.id.delete_account, "field 'mDeleteView'", CommonTextView.class);
    deleteAccountView = view;
    // DebouncingOnClickListener drops taps that follow too closely, so a rapid double tap reaches
    // click only once.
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
  @CallSuper
  public void unbind() {
    BindFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBindInfoLayout = null;
    target.mRegisterIcon = null;
    target.mRegisterTitle = null;
    target.mDeleteView = null;

    deleteAccountView.setOnClickListener(null);
    deleteAccountView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
