/*
 * Binds the views of the trim-video screen into TrimVideoActivity's fields and routes clicks on
 * the publish and back views to the activity's onClick; unbind undoes both. The constructor looks
 * up each view by resource id inside the given source view, and Utils fails when a required view
 * is missing. unbind may run only once, after construction, because a second call throws.
 */
package com.netease.avg.a13.video.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class TrimVideoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; setting it to null on unbind marks this
   * binding as used up.
   */
  private TrimVideoActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on this view.
   */
  private View publishView;

  private View backView;

  @UiThread
  public TrimVideoActivity_ViewBinding(final TrimVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.glsurfaceview, "field 'mVideoView'", VideoView.class);
    target.mTvShootTip = Utils.findRequiredViewAsType(source, R.id.video_shoot_tip, "field 'mTvShootTip'", CommonTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_thumb_listview, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvPosition = Utils.findRequiredViewAsType(source, R.id.positionIcon, "field 'mIvPosition'", ImageView.class);
    target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.id_seekBarLayout, "field 'seekBarLayout'", LinearLayout.class);
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.layout_surface_view, "field 'mRlVideo'", RelativeLayout.class);
    target.mViewTrimIndicator = Utils.findRequiredView(source, R.id.view_trim_indicator, "field 'mViewTrimIndicator'");
    target.mViewEffectIndicator = Utils.findRequiredView(source, R.id.view_effect_indicator, "field 'mViewEffectIndicator'");
    target.mLlTrimContainer = Utils.findRequiredViewAsType(source, R.id.ll_trim_container, "field 'mLlTrimContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.publish, "method 'onClick'");
    publishView = view;
    // The debouncing listener filters rapid repeat taps before forwarding the click, so one burst
    // of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrimVideoActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mTvShootTip = null;
    target.mRecyclerView = null;
    target.mIvPosition = null;
    target.seekBarLayout = null;
    target.mRlVideo = null;
    target.mViewTrimIndicator = null;
    target.mViewEffectIndicator = null;
    target.mLlTrimContainer = null;

    // The listeners are detached so these views no longer hold the anonymous listeners that
    // reference the activity.
    publishView.setOnClickListener(null);
    publishView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
