/*
 * Binds the AI drawing result fragment to its layout. The constructor fills fourteen fragment
 * fields with required views from source. It then gives seven click-only views debouncing
 * listeners that all call target.click(v). None of the clickable views becomes a fragment field,
 * so they are reachable only through this object's private fields. unbind may run once; it nulls
 * the fourteen fields and detaches the seven listeners.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.FixBugViewpager;

public class AiDrawResultFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private AiDrawResultFragment target;

  /**
   * Each viewX field keeps one click-only view so unbind can detach its listener; the fragment
   * itself holds no reference to these views.
   */
  private View viewIcBack;

  private View viewShareTwitter;

  private View viewShareLine;

  private View viewShareFacebook;

  private View viewShareRedraw;

  private View viewShareSave;

  private View viewPushTopic;

  /**
   * Must run on the main thread. Each lookup throws IllegalStateException if the id is missing or
   * the view has the wrong class, so every id below must exist in source.
   */
  @UiThread
  public AiDrawResultFragment_ViewBinding(final AiDrawResultFragment target, View source) {
    this.target = target;

    View view;
    // share_layout must be a ScrollView; it is stored as mPicLayout.
    target.mPicLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mPicLayout'", ScrollView.class);
    // mAiShare is a plain View, so ll_ai_share_panel is not type-checked.
    target.mAiShare = Utils.findRequiredView(source, R.id.ll_ai_share_panel, "field 'mAiShare'");
    target.mAiDrawResultShare = Utils.findRequiredViewAsType(source, R.id.ai_draw_result_share_image, "field 'mAiDrawResultShare'", ImageView.class);
    target.mLongVerAiDrawLayout = Utils.findRequiredViewAsType(source, R.id.ai_image_ver_long_layout, "field 'mLongVerAiDrawLayout'", LinearLayout.class);
    // The horizontal, vertical, vertical-middle and vertical-long pager/position pairs are all
    // required, so the layout must contain every variant at bind time.
    target.mHorViewPager = Utils.findRequiredViewAsType(source, R.id.ai_image_hor_view_pager, "field 'mHorViewPager'", FixBugViewpager.class);
    target.mHorPosition = Utils.findRequiredViewAsType(source, R.id.ai_image_hor_position, "field 'mHorPosition'", TextView.class);
    target.mVerViewPager = Utils.findRequiredViewAsType(source, R.id.ai_image_ver_view_pager, "field 'mVerViewPager'", FixBugViewpager.class);
    target.mVerPosition = Utils.findRequiredViewAsType(source, R.id.ai_image_ver_position, "field 'mVerPosition'", TextView.class);
    target.mVerMiddleViewPager = Utils.findRequiredViewAsType(source, R.id.ai_image_ver_middle_view_pager, "field 'mVerMiddleViewPager'", FixBugViewpager.class);
    target.mVerMiddlePosition = Utils.findRequiredViewAsType(source, R.id.ai_image_ver_middle_position, "field 'mVerMiddlePosition'", TextView.class);
    target.mVerLongViewPager = Utils.findRequiredViewAsType(source, R.id.ai_image_ver_long_view_pager, "field 'mVerLongViewPager'", FixBugViewpager.class);
    target.mVerLongPosition = Utils.findRequiredViewAsType(source, R.id.ai_image_ver_long_position, "field 'mVerLongPosition'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.ai_result_description, "field 'mDescription'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mIvQrCode'", ImageView.class);
    // The clickable ids here are bound for click only, and the fragment tells them apart inside
    // click by the view it receives.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    // Each listener captures target and ignores clicks until the main thread re-enables clicking,
    // so a double tap on a share button reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_share_twitter, "method 'click'");
    viewShareTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_share_line, "method 'click'");
    viewShareLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_share_facebook, "method 'click'");
    viewShareFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_share_redraw, "method 'click'");
    viewShareRedraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_share_save, "method 'click'");
    viewShareSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_push_topic, "method 'click'");
    viewPushTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. It nulls this.target before clearing fields, so
   * the guard trips at the start of any repeat call.
   */
  @Override
  @CallSuper
  public void unbind() {
    AiDrawResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicLayout = null;
    target.mAiShare = null;
    target.mAiDrawResultShare = null;
    target.mLongVerAiDrawLayout = null;
    target.mHorViewPager = null;
    target.mHorPosition = null;
    target.mVerViewPager = null;
    target.mVerPosition = null;
    target.mVerMiddleViewPager = null;
    target.mVerMiddlePosition = null;
    target.mVerLongViewPager = null;
    target.mVerLongPosition = null;
    target.mDescription = null;
    target.mIvQrCode = null;

    // Removing each listener drops the view's captured reference to the fragment. Nulling the
    // viewX field then releases this object's hold on the view.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewShareTwitter.setOnClickListener(null);
    viewShareTwitter = null;
    viewShareLine.setOnClickListener(null);
    viewShareLine = null;
    viewShareFacebook.setOnClickListener(null);
    viewShareFacebook = null;
    viewShareRedraw.setOnClickListener(null);
    viewShareRedraw = null;
    viewShareSave.setOnClickListener(null);
    viewShareSave = null;
    viewPushTopic.setOnClickListener(null);
    viewPushTopic = null;
  }
}
