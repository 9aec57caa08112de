/*
 * Binds AvatarListFragment's views for ButterKnife. The constructor looks up the tips view and
 * wires the back button to target.click through a debouncing listener. unbind clears those
 * references and the listener, then lets the base binding release the rest.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class AvatarListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private AvatarListFragment target;

  private View backView;

  @UiThread
  public AvatarListFragment_ViewBinding(final AvatarListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTips = Utils.findRequiredView(source, R.id.tips, "field 'mTips'");
    View view;
    // findRequiredView throws if ic_back is missing from the layout, so the layout must define it.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AvatarListFragment target = this.target;
    if (target == null) {
      // unbind works only once; a second call finds target null and throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTips = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
