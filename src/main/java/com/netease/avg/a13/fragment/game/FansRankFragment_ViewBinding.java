/*
 * Binds FansRankFragment's view pager, tab container and two tab labels to its fields. Taps on
 * total, week, back and more go to its click method through debouncing listeners, which drop rapid
 * repeat taps. Every lookup is required, so a layout missing any of these ids fails here instead
 * of leaving a null field. unbind clears the fields and detaches all four listeners, and it throws
 * if it is called a second time.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class FansRankFragment_ViewBinding implements Unbinder {
  private FansRankFragment fragment;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View totalView;
  private View weekView;
  private View backView;
  private View moreView;

  @UiThread
  public FansRankFragment_ViewBinding(final FansRankFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    // The tab container is bound as a plain View, because the fragment only sets its background.
    fragment.mTabLayout = Utils.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    View view = Utils.findRequiredView(source, R.id.total, "field 'mTotal' and method 'click'");
    fragment.mTotal = Utils.castView(view, R.id.total, "field 'mTotal'", CommonTextView.class);
    totalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.week, "field 'mWeek' and method 'click'");
    fragment.mWeek = Utils.castView(view, R.id.week, "field 'mWeek'", CommonTextView.class);
    weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_more, "method 'click'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FansRankFragment fragment = this.fragment;
    // The fragment reference doubles as the bound flag: null means unbind already ran.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mViewPager = null;
    fragment.mTabLayout = null;
    fragment.mTotal = null;
    fragment.mWeek = null;

    totalView.setOnClickListener(null);
    totalView = null;
    weekView.setOnClickListener(null);
    weekView = null;
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
