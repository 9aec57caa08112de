/*
 * Binds a MyCreditFragment's five view fields from its layout and routes taps on the back button
 * and the ticket label area to its click method; unbind clears those fields and listeners and may
 * run only once.
 */
package com.netease.avg.a13.fragment.usercenter;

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
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;

public class MyCreditFragment_ViewBinding implements Unbinder {
  private MyCreditFragment target;

  private View backView;

  private View biTagLayoutView;

  @UiThread
  public MyCreditFragment_ViewBinding(MyCreditFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws an IllegalStateException here, with the quoted
    // description, before the fragment can use the view.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", SimpleViewPagerIndicator.class);
    target.mBiNum = Utils.findRequiredViewAsType(source, R.id.bi_num, "field 'mBiNum'", CommonTextView.class);
    target.mRecharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'mRecharge'", CommonTextView.class);
    target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'mHeaderBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    // Debounced, so a rapid second tap is ignored and the pop or dialog is not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bi_tag_layout, "method 'click'");
    biTagLayoutView = view;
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
    MyCreditFragment target = this.target;
    // Guards against a second unbind, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the fragment's null checks, such as those in updateRunnable, detect a
    // torn-down view.
    target.mViewPager = null;
    target.mTabs = null;
    target.mBiNum = null;
    target.mRecharge = null;
    target.mHeaderBg = null;

    backView.setOnClickListener(null);
    backView = null;
    biTagLayoutView.setOnClickListener(null);
    biTagLayoutView = null;
  }
}
