/*
 * Connects MainRankFragment's view fields and back button to the inflated layout, and later
 * releases them. The constructor looks up each view by id, failing if one is missing or of the
 * wrong type, and routes back-button clicks to click. unbind clears the fields and the listener,
 * and may be called only once.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.HomeScrollViewPager;

public class MainRankFragment_ViewBinding implements Unbinder {
  private MainRankFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View backView;

  @UiThread
  public MainRankFragment_ViewBinding(final MainRankFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", HomeScrollViewPager.class);
    target.mTopTitleLayout = Utils.findRequiredViewAsType(source, R.id.top_title_layout, "field 'mTopTitleLayout'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
    target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mActContent = Utils.findRequiredViewAsType(source, R.id.act_content, "field 'mActContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    // DebouncingOnClickListener ignores clicks that arrive too quickly one after another, so a
    // double tap pops the page once.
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
    MainRankFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTopTitleLayout = null;
    target.mTitle = null;
    target.mContent = null;
    target.mActContent = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
