/*
 * Assigns the summary fragment's seven views from the inflated layout. Each is looked up by id,
 * and every one except the base view is checked to be a CommonTextView. unbind clears the stored
 * target first, so a second call throws IllegalStateException, and then nulls every field, which
 * lets the mSummary null check in updateInfo detect a fragment whose views are gone. Unlike the
 * other bindings here, it has no superclass and no click listeners.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class GameSummaryFragment_ViewBinding implements Unbinder {
  private GameSummaryFragment target;

  @UiThread
  public GameSummaryFragment_ViewBinding(GameSummaryFragment target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", CommonTextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", CommonTextView.class);
    target.piNumber = Utils.findRequiredViewAsType(source, R.id.pi_number, "field 'piNumber'", CommonTextView.class);
    target.publishNumber = Utils.findRequiredViewAsType(source, R.id.publish_number, "field 'publishNumber'", CommonTextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.zuo_ping_des, "field 'mSummary'", CommonTextView.class);
    // mBaseView is bound as a plain View and is what getContentView returns.
    target.mBaseView = Utils.findRequiredView(source, R.id.base_view, "field 'mBaseView'");
    target.mEstimatedPrice = Utils.findRequiredViewAsType(source, R.id.estimated_price, "field 'mEstimatedPrice'", CommonTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.payType = null;
    target.piNumber = null;
    target.publishNumber = null;
    target.mSummary = null;
    target.mBaseView = null;
    target.mEstimatedPrice = null;
  }
}
