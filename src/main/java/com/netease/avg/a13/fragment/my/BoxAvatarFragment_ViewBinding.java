/*
 * Binds BoxAvatarFragment's views for ButterKnife, setting the recycler view, the avatar, name,
 * source, expiry and time views, the top-more button and the header background on the target. The
 * top-more view serves both as a field and as the click source that forwards to target.click
 * through a debouncing listener. unbind checks it has not already run, nulls each field, detaches
 * the top-more listener and then calls the base unbind. These views must exist in the layout,
 * since every lookup here is required.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.MyVRecyclerView;
import com.netease.avg.a13.common.view.UserIconView;

public class BoxAvatarFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private BoxAvatarFragment target;

  private View topMoreView;

  @UiThread
  public BoxAvatarFragment_ViewBinding(final BoxAvatarFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", MyVRecyclerView.class);
    target.mPersonIcon = Utils.findRequiredViewAsType(source, R.id.person_icon, "field 'mPersonIcon'", UserIconView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mName'", CommonTextView.class);
    target.mSource = Utils.findRequiredViewAsType(source, R.id.get_avatar, "field 'mSource'", CommonTextView.class);
    target.mAvatarExpire = Utils.findRequiredViewAsType(source, R.id.avatar_expire, "field 'mAvatarExpire'", CommonTextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", CommonTextView.class);
    View view;
    // The same view is stored twice, as target.mTopMore for the fragment and as topMoreView so
    // unbind can remove its listener after the target field is cleared.
    view = Utils.findRequiredView(source, R.id.top_more, "field 'mTopMore' and method 'click'");
    target.mTopMore = view;
    topMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mHeaderBgView = Utils.findRequiredView(source, R.id.header_bg, "field 'mHeaderBgView'");
  }

  @Override
  public void unbind() {
    BoxAvatarFragment target = this.target;
    if (target == null) {
      // A second unbind throws, because target has already been set to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.mPersonIcon = null;
    target.mName = null;
    target.mSource = null;
    target.mAvatarExpire = null;
    target.mTime = null;
    target.mTopMore = null;
    target.mHeaderBgView = null;

    // The listener is removed through the saved reference, because target.mTopMore was nulled just
    // above.
    topMoreView.setOnClickListener(null);
    topMoreView = null;

    super.unbind();
  }
}
