/*
 * Binds BigPageInfoFragment's views: the constructor finds each required view in the source view
 * and stores it in the fragment's fields, and it routes main_bg taps through a debouncing listener
 * to click(View). unbind reverses this by clearing the fields and the listener.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.avg.a13.R;

public class BigPageInfoFragment_ViewBinding implements Unbinder {
  private BigPageInfoFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after target.mMainBg has been
   * set to null.
   */
  private View mainBgView;

  @UiThread
  public BigPageInfoFragment_ViewBinding(final BigPageInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mLayout2 = Utils.findRequiredView(source, R.id.layout_2, "field 'mLayout2'");
    view = Utils.findRequiredView(source, R.id.main_bg, "field 'mMainBg' and method 'click'");
    target.mMainBg = view;
    mainBgView = view;
    // Butter Knife's DebouncingOnClickListener ignores repeat taps that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mImage2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'mImage2'", ImageView.class);
    target.mShanImage2 = Utils.findRequiredViewAsType(source, R.id.shan_image_2, "field 'mShanImage2'", SimpleDraweeView.class);
    target.mShanImage1 = Utils.findRequiredViewAsType(source, R.id.a13_shan_image_1, "field 'mShanImage1'", SimpleDraweeView.class);
    target.mPogressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mPogressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigPageInfoFragment target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout2 = null;
    target.mMainBg = null;
    target.mImage2 = null;
    target.mShanImage2 = null;
    target.mShanImage1 = null;
    target.mPogressBar = null;

    mainBgView.setOnClickListener(null);
    mainBgView = null;
  }
}
