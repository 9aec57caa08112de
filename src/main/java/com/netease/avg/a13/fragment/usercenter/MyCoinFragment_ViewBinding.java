/*
 * Connects a MyCoinFragment to its inflated layout. The constructor looks up each annotated view
 * by id, assigns it to the fragment's field and wires the back button and both recharge buttons to
 * the fragment's click method. unbind reverses this when the view is torn down by nulling the
 * fields and removing the listeners, after which the fragment must not touch those views.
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

public class MyCoinFragment_ViewBinding implements Unbinder {
  private MyCoinFragment target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View backView;

  private View rechargeView;

  private View rechargeJpView;

  @UiThread
  public MyCoinFragment_ViewBinding(MyCoinFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the field when the id is missing or the
    // view has another type, so a layout mismatch surfaces at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", SimpleViewPagerIndicator.class);
    target.mBiNum = Utils.findRequiredViewAsType(source, R.id.bi_num, "field 'mBiNum'", CommonTextView.class);
    target.mNormal = Utils.findRequiredView(source, R.id.normal, "field 'mNormal'");
    target.mJp = Utils.findRequiredView(source, R.id.jp, "field 'mJp'");
    target.mJpCoinNum = Utils.findRequiredViewAsType(source, R.id.bi_num_jp, "field 'mJpCoinNum'", CommonTextView.class);
    target.mJpPayCoinNum = Utils.findRequiredViewAsType(source, R.id.pay_coin, "field 'mJpPayCoinNum'", CommonTextView.class);
    target.mJpFreeCoinNum = Utils.findRequiredViewAsType(source, R.id.free_coin, "field 'mJpFreeCoinNum'", CommonTextView.class);
    target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'mHeaderBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable task runs on the main
    // thread, so a double tap does not open two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // recharge and recharge_jp reach the same case in click, so either header's button opens
    // recharge.
    view = Utils.findRequiredView(source, R.id.recharge, "method 'click'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_jp, "method 'click'");
    rechargeJpView = view;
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
    MyCoinFragment target = this.target;
    // A second unbind fails fast instead of acting on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the mBiNum guard in the fragment's onResume returns early.
    target.mViewPager = null;
    target.mTabs = null;
    target.mBiNum = null;
    target.mNormal = null;
    target.mJp = null;
    target.mJpCoinNum = null;
    target.mJpPayCoinNum = null;
    target.mJpFreeCoinNum = null;
    target.mHeaderBg = null;

    backView.setOnClickListener(null);
    backView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    rechargeJpView.setOnClickListener(null);
    rechargeJpView = null;
  }
}
