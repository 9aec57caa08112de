/*
 * ButterKnife binding for GiftPopView. The constructor finds the required activity_layout view in
 * source and assigns it to mAcvitiyLayout. unbind clears both the field and the target, and a
 * second unbind throws IllegalStateException.
 */
package com.netease.avg.a13.common.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class GiftPopView_ViewBinding implements Unbinder {
  private GiftPopView target;

  @UiThread
  public GiftPopView_ViewBinding(GiftPopView target, View source) {
    this.target = target;

    target.mAcvitiyLayout = Utils.findRequiredViewAsType(source, R.id.activity_layout, "field 'mAcvitiyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftPopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcvitiyLayout = null;
  }
}
