/*
 * Wires the search fragment's views to its fields and click handler. The constructor looks up each
 * required view in source, stores typed references on the target, and sends clicks on the back,
 * clear and search views to the target's single onViewClicked method. unbind undoes this once,
 * nulling the target's fields and detaching the listeners.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.avg.a13.R;

public class DynamicSearchFragment_ViewBinding implements Unbinder {
  private DynamicSearchFragment target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners. The go-search
   * view has no field on the target, so this is its only reference.
   */
  private View viewIcBack;

  private View viewClearEditText;

  private View viewGoSearch;

  @UiThread
  public DynamicSearchFragment_ViewBinding(final DynamicSearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'onViewClicked'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    viewIcBack = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches onViewClicked once.
    // The handler tells the views apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_edit_text, "field 'mIcClearCommonEditText' and method 'onViewClicked'");
    target.mIcClearCommonEditText = Utils.castView(view, R.id.clear_edit_text, "field 'mIcClearCommonEditText'", ImageView.class);
    viewClearEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCommonEditText = Utils.findRequiredViewAsType(source, R.id.search_text_edit, "field 'mCommonEditText'", CommonEditText.class);
    target.mViewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'mViewLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.go_search, "method 'onViewClicked'");
    viewGoSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicSearchFragment target = this.target;
    // A second call to unbind throws instead of passing silently, because the first call set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcBack = null;
    target.mIcClearCommonEditText = null;
    target.mCommonEditText = null;
    target.mViewLayout = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewClearEditText.setOnClickListener(null);
    viewClearEditText = null;
    viewGoSearch.setOnClickListener(null);
    viewGoSearch = null;
  }
}
