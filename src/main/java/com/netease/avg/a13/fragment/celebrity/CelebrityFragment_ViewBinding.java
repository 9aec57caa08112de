/*
 * Wires CelebrityFragment's annotated fields and click method to a layout. The constructor finds
 * each required view by id in source and casts it to the field's type. For the four clickable
 * views it also installs a debouncing listener that calls target.click. Those views are kept in
 * fields so unbind can detach their listeners; unbind then clears every bound field on the
 * fragment and may run only once.
 */
package com.netease.avg.a13.fragment.celebrity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.NewFixBugViewpager;

public class CelebrityFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * cleared.
   */
  private CelebrityFragment target;

  private View view2131297314;

  private View view2131298847;

  private View view2131298388;

  private View view2131297982;

  @UiThread
  public CelebrityFragment_ViewBinding(final CelebrityFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NewFixBugViewpager.class);
    target.mTabLayout = Utils.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    View view;
    // One view serves both the mUr field and the click method, so it is looked up once, cast for
    // the field and then given the listener.
    view = Utils.findRequiredView(source, R.id.ur, "field 'mUr' and method 'click'");
    target.mUr = Utils.castView(view, R.id.ur, "field 'mUr'", CommonTextView.class);
    view2131298847 = view;
    // The debouncing listener ignores a repeated tap that arrives before the previous click has
    // been handled, and forwards the rest to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssr, "field 'mSsr' and method 'click'");
    target.mSsr = Utils.castView(view, R.id.ssr, "field 'mSsr'", CommonTextView.class);
    view2131298388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.popular, "field 'mPopular' and method 'click'");
    target.mPopular = Utils.castView(view, R.id.popular, "field 'mPopular'", CommonTextView.class);
    view2131297314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout_bg, "field 'mHeaderView'");
    target.mHeaderViewLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderViewLayout'");
    target.mStatusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStatusBarFix'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    view2131297982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'mHeaderBg'", ImageView.class);
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mScrollableLayout'", HeaderViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CelebrityFragment target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields means later code must check them for null, as selectTab
    // and the scroll listener do.
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mUr = null;
    target.mSsr = null;
    target.mPopular = null;
    target.mHeaderView = null;
    target.mHeaderViewLayout = null;
    target.mStatusBarFix = null;
    target.mTitleText = null;
    target.mIcBack = null;
    target.mHeaderBg = null;
    target.mScrollableLayout = null;

    // Listeners are removed from the views themselves so the views stop calling into the fragment
    // after unbinding.
    view2131298847.setOnClickListener(null);
    view2131298847 = null;
    view2131298388.setOnClickListener(null);
    view2131298388 = null;
    view2131297314.setOnClickListener(null);
    view2131297314 = null;
    view2131297982.setOnClickListener(null);
    view2131297982 = null;
  }
}
