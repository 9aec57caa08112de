/*
 * Binds the fragment's annotated view fields to views in the inflated layout and clears them on
 * unbind. Each lookup uses a "required" helper, so a missing id fails during binding rather than
 * leaving a null field.
 */
package com.netease.avg.a13.fragment.ip;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class ShowIpFragment_ViewBinding implements Unbinder {
  private ShowIpFragment target;

  @UiThread
  public ShowIpFragment_ViewBinding(ShowIpFragment target, View source) {
    this.target = target;

    target.mQuestionImg = Utils.findRequiredViewAsType(source, R.id.question_img, "field 'mQuestionImg'", ImageView.class);
    target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'mQuestionText'", CommonTextView.class);
    target.mTipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'mTipsText'", CommonTextView.class);
    target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button, "field 'mRefreshButton'", CommonTextView.class);
    // `mBottomClick` is a plain `View`, so no typed cast is needed.
    target.mBottomClick = Utils.findRequiredView(source, R.id.bottom_click, "field 'mBottomClick'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowIpFragment target = this.target;
    // `target` is nulled below, so calling `unbind` a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionImg = null;
    target.mQuestionText = null;
    target.mTipsText = null;
    target.mRefreshButton = null;
    target.mBottomClick = null;
  }
}
