/*
 * Binds MyWalletFragment's views: four required balance views go into the fragment's fields, and
 * the back, gems, recharge, tickets and stars views get debounced listeners. Each listener calls
 * target.click with the tapped view, so the fragment chooses the action by id. The tapped views
 * are kept in fields so unbind can detach them; unbind may run only once.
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

public class MyWalletFragment_ViewBinding implements Unbinder {
  private MyWalletFragment target;

  /**
   * Each of the five view fields holds a view that gets a listener below, so unbind can clear
   * exactly those.
   */
  private View backView;

  private View coinLayoutView;

  private View rechargeView;

  private View creditLayoutView;

  private View starLayoutView;

  @UiThread
  public MyWalletFragment_ViewBinding(final MyWalletFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of another type makes findRequiredViewAsType throw, quoting the field
    // name in the message.
    target.mCoinNum = Utils.findRequiredViewAsType(source, R.id.coin_num, "field 'mCoinNum'", CommonTextView.class);
    target.mCreditNum = Utils.findRequiredViewAsType(source, R.id.credit_num, "field 'mCreditNum'", CommonTextView.class);
    target.mCreditInfo = Utils.findRequiredViewAsType(source, R.id.credit_detail, "field 'mCreditInfo'", CommonTextView.class);
    target.mStarNum = Utils.findRequiredViewAsType(source, R.id.star_num, "field 'mStarNum'", CommonTextView.class);
    // All five listeners forward to the same click method, so adding an entry needs both a
    // listener here and a case there.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coin_layout, "method 'click'");
    coinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'click'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_layout, "method 'click'");
    creditLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_layout, "method 'click'");
    starLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * A second call throws, because the first set target to null. Nulling the fields makes
   * showUserInfo skip a paint that runs after the view is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyWalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoinNum = null;
    target.mCreditNum = null;
    target.mCreditInfo = null;
    target.mStarNum = null;

    // Detaching the listeners stops the views from reaching the fragment through target.
    backView.setOnClickListener(null);
    backView = null;
    coinLayoutView.setOnClickListener(null);
    coinLayoutView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    creditLayoutView.setOnClickListener(null);
    creditLayoutView = null;
    starLayoutView.setOnClickListener(null);
    starLayoutView = null;
  }
}
