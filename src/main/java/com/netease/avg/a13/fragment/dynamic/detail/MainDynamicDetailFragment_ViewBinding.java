/*
 * Binds the views and back-button click of MainDynamicDetailFragment. The constructor looks up
 * four views in source by id, assigns them to the fragment's fields and wires ic_back to the
 * fragment's click method. unbind reverses all of it, and each binding instance allows exactly one
 * successful unbind call.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13VerticalViewPager;

public class MainDynamicDetailFragment_ViewBinding implements Unbinder {
  private MainDynamicDetailFragment target;

  private View viewIcBack;

  @UiThread
  public MainDynamicDetailFragment_ViewBinding(final MainDynamicDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws if an id is missing, and the AsType variant also throws if the
    // view has the wrong class, so a layout without these ids fails at bind time.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", A13VerticalViewPager.class);
    target.mHeader = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeader'");
    target.mSkeletonLayout = Utils.findRequiredViewAsType(source, R.id.skeleton_img_layout, "field 'mSkeletonLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding to the fragment's
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDynamicDetailFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mViewPager = null;
    target.mHeader = null;
    target.mSkeletonLayout = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
