/*
 * Binds four views from the inflated layout into CouponHistoryFragment's fields and sends
 * back-button clicks to its click method through a debouncing listener. unbind nulls those fields
 * and detaches the listener. It may run only once, since a second call finds the target already
 * null and throws.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;

public class CouponHistoryFragment_ViewBinding implements Unbinder {
  private CouponHistoryFragment target;

  private View backView;

  @UiThread
  public CouponHistoryFragment_ViewBinding(final CouponHistoryFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
    target.mTvCartManage = Utils.findRequiredViewAsType(source, R.id.tv_cart_manage, "field 'mTvCartManage'", CommonTextView.class);
    View view;
    // One lookup serves both the mIcBack field and the click listener.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponHistoryFragment target = this.target;
    // A repeated unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
    target.mTvCartManage = null;
    target.mIcBack = null;

    // Removing the listener drops the view's reference to the fragment held by the anonymous
    // listener.
    backView.setOnClickListener(null);
    backView = null;
  }
}
