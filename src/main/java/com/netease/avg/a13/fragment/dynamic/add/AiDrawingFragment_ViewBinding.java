/*
 * Connects the views of the AI drawing screen's layout to the AiDrawingFragment's fields and sends
 * taps on four of them to the fragment's click method, and unbind reverses all of it. The
 * constructor looks up each required view by id in source and casts it to CommonTextView or
 * ImageView where the field needs that type. For each clickable view it also keeps its own
 * reference, so the listener can still be detached after the fragment's field is cleared. unbind
 * may succeed only once: it nulls target first, then clears every fragment field and the four
 * listeners.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class AiDrawingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null here is how a repeated unbind
   * is detected.
   */
  private AiDrawingFragment target;

  /**
   * The clickable views are kept here because unbind nulls the fragment's fields before it removes
   * the listeners.
   */
  private View viewIcBack;

  private View viewDrawAgain;

  private View viewGoCommunity;

  private View viewInterrupt;

  @UiThread
  public AiDrawingFragment_ViewBinding(final AiDrawingFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup fails and uses this description to name the
    // field and method involved.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = view;
    viewIcBack = view;
    // A debouncing listener drops a tap that arrives while an earlier one is still being handled,
    // so a quick double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.draw_again, "field 'mDrawAgain' and method 'click'");
    // castView checks that the view found for draw_again really is a CommonTextView and reports
    // the field name if it is not.
    target.mDrawAgain = Utils.castView(view, R.id.draw_again, "field 'mDrawAgain'", CommonTextView.class);
    viewDrawAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_community, "field 'mGoCommunity' and method 'click'");
    target.mGoCommunity = Utils.castView(view, R.id.go_community, "field 'mGoCommunity'", CommonTextView.class);
    viewGoCommunity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.interrupt, "field 'mInterrupt' and method 'click'");
    target.mInterrupt = Utils.castView(view, R.id.interrupt, "field 'mInterrupt'", CommonTextView.class);
    viewInterrupt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mStatusImg = Utils.findRequiredViewAsType(source, R.id.drawing_img, "field 'mStatusImg'", ImageView.class);
    target.mLastTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mLastTime'", CommonTextView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mDesIcon = Utils.findRequiredView(source, R.id.ai_des_icon, "field 'mDesIcon'");
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", CommonTextView.class);
    target.mAiLastView = Utils.findRequiredView(source, R.id.ai_list, "field 'mAiLastView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'mEmptyTitle'", CommonTextView.class);
    target.mEmptyView1 = Utils.findRequiredView(source, R.id.empty_layout_1, "field 'mEmptyView1'");
    target.mEmptyTitle1 = Utils.findRequiredViewAsType(source, R.id.empty_title_1, "field 'mEmptyTitle1'", CommonTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiDrawingFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcBack = null;
    target.mTips = null;
    target.mDrawAgain = null;
    target.mGoCommunity = null;
    target.mInterrupt = null;
    target.mStatusImg = null;
    target.mLastTime = null;
    target.mContentLayout = null;
    target.mDesIcon = null;
    target.mDescription = null;
    target.mAiLastView = null;
    target.mEmptyView = null;
    target.mEmptyTitle = null;
    target.mEmptyView1 = null;
    target.mEmptyTitle1 = null;

    // Removing the listeners releases the anonymous classes, which hold the fragment through
    // target.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewDrawAgain.setOnClickListener(null);
    viewDrawAgain = null;
    viewGoCommunity.setOnClickListener(null);
    viewGoCommunity = null;
    viewInterrupt.setOnClickListener(null);
    viewInterrupt = null;
  }
}
