/*
 * Binds the topics fragment's tab strip and five tab labels, and routes taps on those tabs and on
 * the back icon to the fragment's single click method. Every clickable view is also kept in a
 * private field so that unbind can detach its listener. The back icon has no fragment field and is
 * reachable only through backView. unbind runs once and throws IllegalStateException on a repeat
 * call; it nulls the fragment fields and listeners and ends with the superclass unbind, matching
 * the superclass constructor that bound its own views first.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class GameTopicsFragmentNew_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private GameTopicsFragmentNew target;

  private View topTabRaidersView;

  private View topTabNewView;

  private View topTabHotView;

  private View topTabEssentialView;

  private View topTabSameOneView;

  private View backView;

  @UiThread
  public GameTopicsFragmentNew_ViewBinding(final GameTopicsFragmentNew target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names both the field and
    // the click method for that error.
    view = Utils.findRequiredView(source, R.id.tab_raiders, "field 'mTopTabRaiders' and method 'click'");
    target.mTopTabRaiders = Utils.castView(view, R.id.tab_raiders, "field 'mTopTabRaiders'", CommonTextView.class);
    topTabRaidersView = view;
    // Each listener is a DebouncingOnClickListener, so rapid repeated taps are filtered. The click
    // method tells the six sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_new, "field 'mTopTabNew' and method 'click'");
    target.mTopTabNew = Utils.castView(view, R.id.tab_new, "field 'mTopTabNew'", CommonTextView.class);
    topTabNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_hot, "field 'mTopTabHot' and method 'click'");
    target.mTopTabHot = Utils.castView(view, R.id.tab_hot, "field 'mTopTabHot'", CommonTextView.class);
    topTabHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_essential, "field 'mTopEssential' and method 'click'");
    target.mTopEssential = Utils.castView(view, R.id.tab_essential, "field 'mTopEssential'", CommonTextView.class);
    topTabEssentialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_same_one, "field 'mTopSameOne' and method 'click'");
    target.mTopSameOne = Utils.castView(view, R.id.tab_same_one, "field 'mTopSameOne'", CommonTextView.class);
    topTabSameOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", HorizontalScrollView.class);
    // Only the click handler is bound here, so the fragment never holds a field for the back icon.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GameTopicsFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails at the guard rather than on
    // already-null fields.
    this.target = null;

    target.mTopTabRaiders = null;
    target.mTopTabNew = null;
    target.mTopTabHot = null;
    target.mTopEssential = null;
    target.mTopSameOne = null;
    target.mTabs = null;

    // Each listener is set to null before its reference is dropped; otherwise the views would keep
    // the anonymous listeners, which hold the target.
    topTabRaidersView.setOnClickListener(null);
    topTabRaidersView = null;
    topTabNewView.setOnClickListener(null);
    topTabNewView = null;
    topTabHotView.setOnClickListener(null);
    topTabHotView = null;
    topTabEssentialView.setOnClickListener(null);
    topTabEssentialView = null;
    topTabSameOneView.setOnClickListener(null);
    topTabSameOneView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The superclass then clears the bindings it made in its constructor.
    super.unbind();
  }
}
