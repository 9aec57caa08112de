/*
 * Looks up the FirstOpenFragment views by id and stores them in its fields, and routes clicks on
 * go and skip to the fragment's click method. The constructor needs the inflated layout as source
 * and throws if a required id is missing. unbind undoes all of this and may run only once.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class FirstOpenFragment_ViewBinding implements Unbinder {
  private FirstOpenFragment target;

  private View goView;

  private View skipView;

  @UiThread
  public FirstOpenFragment_ViewBinding(final FirstOpenFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPointLayout = Utils.findRequiredViewAsType(source, R.id.point_layout, "field 'mPointLayout'", LinearLayout.class);
    target.mPoint1 = Utils.findRequiredViewAsType(source, R.id.point1, "field 'mPoint1'", ImageView.class);
    target.mPoint2 = Utils.findRequiredViewAsType(source, R.id.point2, "field 'mPoint2'", ImageView.class);
    // Go is both a bound field and a click target. Skip is only a click target, so it is kept only
    // in skipView so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.go, "field 'mGo' and method 'click'");
    target.mGo = view;
    goView = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap does not replace the
    // container twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method 'click'");
    skipView = view;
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
    FirstOpenFragment target = this.target;
    // target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPointLayout = null;
    target.mPoint1 = null;
    target.mPoint2 = null;
    target.mGo = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous click handlers.
    goView.setOnClickListener(null);
    goView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
