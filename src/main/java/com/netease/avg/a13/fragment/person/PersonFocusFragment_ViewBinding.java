/*
 * Fills PersonFocusFragment's pager, tab indicator and title fields from the source view and sends
 * back-button clicks through a debouncing listener to the fragment's click. Each lookup throws if
 * the id is absent or the view has the wrong type. unbind nulls those fields and removes the
 * listener, and it may run only once, since the nulled target marks the bindings as cleared.
 */
package com.netease.avg.a13.fragment.person;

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

public class PersonFocusFragment_ViewBinding implements Unbinder {
  private PersonFocusFragment target;

  /**
   * Held only so unbind can remove the back-button listener, because the fragment has no field for
   * that view.
   */
  private View view2;

  @UiThread
  public PersonFocusFragment_ViewBinding(final PersonFocusFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
    view2 = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonFocusFragment target = this.target;
    // A repeated unbind fails here with IllegalStateException instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
    target.mTitle = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    view2.setOnClickListener(null);
    view2 = null;
  }
}
