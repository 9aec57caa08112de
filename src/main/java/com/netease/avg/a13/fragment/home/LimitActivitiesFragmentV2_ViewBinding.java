/*
 * Binds the activities fragment's header views by resource id onto the fragment's fields and sends
 * back-button clicks to its click handler, on top of the list bindings that its parent binding
 * class sets up; unbind reverses all of it. The parent constructor runs first and the parent
 * unbind runs last, so this class sets its own fields after the inherited ones and clears them
 * before.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class LimitActivitiesFragmentV2_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private LimitActivitiesFragmentV2 target;

  private View backView;

  @UiThread
  public LimitActivitiesFragmentV2_ViewBinding(final LimitActivitiesFragmentV2 target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from the source
    // view, so removing one of these ids from the layout makes binding fail at construction.
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayoutBg = Utils.findRequiredView(source, R.id.header_layout_bg, "field 'mHeaderLayoutBg'");
    target.mTopBgImg = Utils.findRequiredViewAsType(source, R.id.top_bg_img, "field 'mTopBgImg'", ImageView.class);
    target.mTopForeBg = Utils.findRequiredViewAsType(source, R.id.top_bg_img_foregroud, "field 'mTopForeBg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    LimitActivitiesFragmentV2 target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mStaBars = null;
    target.mHeaderLayoutBg = null;
    target.mTopBgImg = null;
    target.mTopForeBg = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
