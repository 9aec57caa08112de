/*
 * Connects a RecentlyTopicFragment to its layout: it looks up the swipe refresh layout and the
 * notice text view by id and stores them in the fragment's fields. It also attaches a debounced
 * click listener to the back button that calls the fragment's click method. unbind undoes all of
 * this, clearing the fields and the listener before the base class unbinds. A second call to
 * unbind throws IllegalStateException.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class RecentlyTopicFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private RecentlyTopicFragment target;

  private View icBackView;

  @UiThread
  public RecentlyTopicFragment_ViewBinding(final RecentlyTopicFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mToastInfo = Utils.findRequiredViewAsType(source, R.id.toast_info, "field 'mToastInfo'", CommonTextView.class);
    View view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    final RecentlyTopicFragment target = this.target;
    if (target == null) {
      // The target is cleared on the first unbind, so a null target here means the bindings were
      // already released.
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.mSwipeRefreshLayout = null;
      target.mToastInfo = null;

      icBackView.setOnClickListener(null);
      icBackView = null;

      super.unbind();
    }
  }
}
