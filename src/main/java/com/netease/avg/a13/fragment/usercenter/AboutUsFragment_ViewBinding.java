/*
 * Connects AboutUsFragment to its inflated view tree. The constructor looks up each required view
 * by id, assigns the fragment's fields, and routes clicks on the back button and version row to
 * the fragment's click method. unbind reverses this by clearing the fields and listeners, and it
 * may run only once per binding.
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

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  private View backView;

  private View versionLayout;

  @UiThread
  public AboutUsFragment_ViewBinding(final AboutUsFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field or method if its id is missing
    // from the layout, so the layout must contain all five ids.
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", CommonTextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingImg = Utils.findRequiredView(source, R.id.loading_image, "field 'mLoadingImg'");
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_layout, "method 'click'");
    versionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppVersion = null;
    target.mLoadingView = null;
    target.mLoadingImg = null;

    // Listeners are detached so the kept views no longer reference the fragment through their
    // anonymous listeners after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    versionLayout.setOnClickListener(null);
    versionLayout = null;
  }
}
