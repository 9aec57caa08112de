/*
 * Binds four views of HomeContainerPageFragmentV2's layout onto its fields. unbind clears them
 * once before the base binding clears its own.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class HomeContainerPageFragmentV2_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private HomeContainerPageFragmentV2 target;

  @UiThread
  public HomeContainerPageFragmentV2_ViewBinding(HomeContainerPageFragmentV2 target,
      View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Bound with no type cast, so the field holds a plain View.
    target.mAniActEntry = Utils.findRequiredView(source, R.id.act_entry_layout, "field 'mAniActEntry'");
    target.mAniActImg = Utils.findRequiredViewAsType(source, R.id.act_entry_img, "field 'mAniActImg'", ImageView.class);
    target.mHeaderMask = Utils.findRequiredView(source, R.id.header_mask, "field 'mHeaderMask'");
  }

  @Override
  public void unbind() {
    HomeContainerPageFragmentV2 target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mAniActEntry = null;
    target.mAniActImg = null;
    target.mHeaderMask = null;

    super.unbind();
  }
}
