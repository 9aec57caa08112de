/*
 * Binds CollectionListFragment's swipe refresh layout and add button to views in the inflated
 * layout after the base binding runs, and routes clicks on the top_more view to the fragment's
 * click method.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CollectionListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private CollectionListFragment boundFragment;

  private View topMoreView;

  @UiThread
  public CollectionListFragment_ViewBinding(final CollectionListFragment target, View source) {
    super(target, source);

    boundFragment = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPublish = Utils.findRequiredViewAsType(source, R.id.add, "field 'mPublish'", CommonTextView.class);
    topMoreView = Utils.findRequiredView(source, R.id.top_more, "method 'click'");
    // DebouncingOnClickListener drops rapid repeat taps and forwards the rest through doClick.
    topMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
  }

  /**
   * Unbinding twice throws; otherwise the fragment's view fields and the click listener are
   * cleared before the base bindings are released.
   */
  @Override
  public void unbind() {
    CollectionListFragment target = boundFragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    boundFragment = null;

    target.mSwipeRefreshLayout = null;
    target.mPublish = null;

    topMoreView.setOnClickListener(null);
    topMoreView = null;

    super.unbind();
  }
}
