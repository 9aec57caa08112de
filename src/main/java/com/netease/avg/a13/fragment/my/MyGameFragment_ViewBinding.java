/*
 * Binds MyGameFragment's pager, tab indicator and header view from the inflated layout, and clears
 * those references on unbind.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;

public class MyGameFragment_ViewBinding implements Unbinder {
  private MyGameFragment target;

  @UiThread
  public MyGameFragment_ViewBinding(MyGameFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing, and the typed lookups also throw if the view has
    // the wrong class, so the layout must contain all three views.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
    target.mTitleHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mTitleHeaderView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGameFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
    target.mTitleHeaderView = null;
  }
}
