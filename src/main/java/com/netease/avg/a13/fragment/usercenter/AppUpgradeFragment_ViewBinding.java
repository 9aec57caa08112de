/*
 * Binds AppUpgradeFragment to its view tree. up_grade is both cast into the fragment's mUpGrade
 * field and given a click listener, while the back button only forwards clicks; both call the
 * fragment's click method. unbind clears the field and detaches both listeners, and it works once
 * per binding.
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

public class AppUpgradeFragment_ViewBinding implements Unbinder {
  private AppUpgradeFragment target;

  private View upGradeView;

  private View backView;

  @UiThread
  public AppUpgradeFragment_ViewBinding(final AppUpgradeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.up_grade, "field 'mUpGrade' and method 'click'");
    // castView checks that the found view is a CommonTextView and throws, quoting the field
    // description, if it is not.
    target.mUpGrade = Utils.castView(view, R.id.up_grade, "field 'mUpGrade'", CommonTextView.class);
    upGradeView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst posts the store launch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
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
    AppUpgradeFragment target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpGrade = null;

    // Detaching listeners stops the views from calling back into a fragment that has been unbound.
    upGradeView.setOnClickListener(null);
    upGradeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
