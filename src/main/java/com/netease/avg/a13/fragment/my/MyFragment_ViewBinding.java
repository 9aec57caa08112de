/*
 * Wires MyFragment to its inflated layout with ButterKnife and takes the wiring down again. The
 * constructor looks up each required view in source and stores it in the fragment's fields. For
 * the five tabs and the back icon it also installs a click listener that forwards to
 * MyFragment.click. unbind nulls those fields and detaches the listeners, and it may run only once
 * per binding.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.ParentViewpager;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Held only so that unbind can remove the click listeners it added.
   */
  private View gameView;
  private View collectionView;
  private View dynamicView;
  private View commentView;
  private View boxView;
  private View icBackView;

  /**
   * findRequiredView throws if an id is missing from source. castView throws if the view found is
   * not a CommonTextView.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.game, "field 'mGame' and method 'click'");
    target.mGame = Utils.castView(view, R.id.game, "field 'mGame'", CommonTextView.class);
    gameView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection, "field 'mCollection' and method 'click'");
    target.mCollection = Utils.castView(view, R.id.collection, "field 'mCollection'", CommonTextView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamic, "field 'mDynamic' and method 'click'");
    target.mDynamic = Utils.castView(view, R.id.dynamic, "field 'mDynamic'", CommonTextView.class);
    dynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment, "field 'mComment' and method 'click'");
    target.mComment = Utils.castView(view, R.id.comment, "field 'mComment'", CommonTextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.box, "field 'mBox' and method 'click'");
    target.mBox = Utils.castView(view, R.id.box, "field 'mBox'", CommonTextView.class);
    boxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // These views only get assigned to fields; no listener is added.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ParentViewpager.class);
    target.mTitleHeaderView = Utils.findRequiredView(source, R.id.title_header_layout, "field 'mTitleHeaderView'");
    target.mPublish = Utils.findRequiredViewAsType(source, R.id.add, "field 'mPublish'", CommonTextView.class);
    target.mTopMore = Utils.findRequiredView(source, R.id.top_more, "field 'mTopMore'");
    target.mVisiable = Utils.findRequiredViewAsType(source, R.id.visiable, "field 'mVisiable'", ImageView.class);
    target.mIcBack1 = Utils.findRequiredView(source, R.id.ic_back_1, "field 'mIcBack1'");
    // The back icon is both a field and a click source, so it keeps its own listener reference
    // like the tabs.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = view;
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is destroyed.
    target.mGame = null;
    target.mCollection = null;
    target.mDynamic = null;
    target.mComment = null;
    target.mBox = null;
    target.mViewPager = null;
    target.mTitleHeaderView = null;
    target.mPublish = null;
    target.mTopMore = null;
    target.mVisiable = null;
    target.mIcBack1 = null;
    target.mIcBack = null;
    target.mContent = null;
    target.mTabs = null;

    // Removes the forwarding listeners so the views no longer reference the fragment.
    gameView.setOnClickListener(null);
    gameView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    dynamicView.setOnClickListener(null);
    dynamicView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    boxView.setOnClickListener(null);
    boxView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
