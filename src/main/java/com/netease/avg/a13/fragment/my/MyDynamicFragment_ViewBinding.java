/*
 * Binds MyDynamicFragment's pager, indicator and draft-count text fields, and its back-button
 * handler, to views in the inflated layout. unbind nulls every field the constructor set and
 * detaches the listener, so the fragment no longer holds views from a destroyed layout. A binding
 * can be unbound only once.
 */
package com.netease.avg.a13.fragment.my;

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

public class MyDynamicFragment_ViewBinding implements Unbinder {
  private MyDynamicFragment target;

  private View icBackView;

  @UiThread
  public MyDynamicFragment_ViewBinding(final MyDynamicFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
    // Required lookups throw if an id is absent or its view has another type, so all three views
    // must exist in the layout.
    target.mDraftNum = Utils.findRequiredViewAsType(source, R.id.draftNum, "field 'mDraftNum'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    icBackView = view;
    // The debounced listener forwards back-button taps to the fragment's click method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDynamicFragment target = this.target;
    // target is cleared first, so a repeated unbind fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
    target.mDraftNum = null;

    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
