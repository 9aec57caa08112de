/*
 * Binds a RoleRankFragment to its layout: the constructor finds the pager, tab indicator and title
 * views and routes the back and more icons' debounced clicks to the fragment's click method.
 * unbind reverses this once.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;

public class RoleRankFragment_ViewBinding implements Unbinder {
  private RoleRankFragment target;

  /**
   * Held so unbind can detach this view's listener.
   */
  private View backView;

  private View moreView;

  @UiThread
  public RoleRankFragment_ViewBinding(final RoleRankFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, so a mismatched layout fails at
    // binding time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    // Drops a click that closely follows another, so a quick double tap runs click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_more, "method 'click'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleRankFragment target = this.target;
    // A second unbind fails here because the target is nulled next.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
    target.mTitle = null;

    // Clearing listeners stops the views keeping the fragment reachable.
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
