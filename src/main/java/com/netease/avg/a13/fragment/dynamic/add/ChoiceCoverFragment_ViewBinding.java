/*
 * Connects ChoiceCoverFragment's annotated fields and its click handler to the inflated layout.
 * The constructor looks up each required view by id, fails with the given description if one is
 * absent or of the wrong type, and routes both the publish and back views through debouncing click
 * listeners to click(). unbind reverses this by nulling the fragment's fields and detaching both
 * listeners, and a second call throws.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class ChoiceCoverFragment_ViewBinding implements Unbinder {
  private ChoiceCoverFragment target;

  /**
   * Kept so unbind can remove the listener from the same view later.
   */
  private View viewPublish;

  private View viewBack;

  @UiThread
  public ChoiceCoverFragment_ViewBinding(final ChoiceCoverFragment target, View source) {
    this.target = target;

    View view;
    // The view serves as both the mPublish field and a click target, so it is looked up once and
    // reused.
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mChooseView = Utils.findRequiredViewAsType(source, R.id.choose_img, "field 'mChooseView'", ImageView.class);
    target.mImageList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'mImageList'", LinearLayout.class);
    target.mSlideView = Utils.findRequiredViewAsType(source, R.id.slide_view, "field 'mSlideView'", ChoiceCoverView.class);
    // The back view is only a click target and has no fragment field.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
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
    ChoiceCoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPublish = null;
    target.status_bar_fix = null;
    target.mChooseView = null;
    target.mImageList = null;
    target.mSlideView = null;

    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
