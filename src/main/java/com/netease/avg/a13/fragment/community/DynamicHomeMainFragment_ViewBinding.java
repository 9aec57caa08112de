/*
 * Wires the views of DynamicHomeMainFragment's layout into the fragment's fields and sends clicks
 * on six views to the fragment's click method, in the Butter Knife view-binding style. The
 * constructor looks up each view under the given source view, assigns the fields and attaches
 * debounced listeners. unbind undoes this by nulling the fragment's fields and detaching each
 * listener. Each clicked view is also held in a field of this binding, so unbind can still reach
 * it after the fragment's fields are cleared.
 */
package com.netease.avg.a13.fragment.community;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13ScaleViewpagerIndicator;
import com.netease.avg.a13.common.view.FixBugViewpager;

public class DynamicHomeMainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private DynamicHomeMainFragment target;

  /**
   * Kept only so unbind can detach its click listener; the other view fields below serve the same
   * purpose.
   */
  private View viewIcBack;

  private View viewAllTabTop;

  private View viewAllTabClose;

  private View viewIcSearch;

  private View viewStatusBarFix;

  private View viewHeaderLayout;

  @UiThread
  public DynamicHomeMainFragment_ViewBinding(final DynamicHomeMainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", FixBugViewpager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13ScaleViewpagerIndicator.class);
    // Found as a plain View because mIcBack is stored untyped, while the next two views are cast
    // to ImageView before assignment.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = view;
    viewIcBack = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, then calls doClick, which passes the view on so click can tell the buttons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_tab_top, "field 'mIcAll' and method 'click'");
    target.mIcAll = Utils.castView(view, R.id.all_tab_top, "field 'mIcAll'", ImageView.class);
    viewAllTabTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_tab_close, "field 'mIcAllClose' and method 'click'");
    target.mIcAllClose = Utils.castView(view, R.id.all_tab_close, "field 'mIcAllClose'", ImageView.class);
    viewAllTabClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mAllTabLayout = Utils.findRequiredViewAsType(source, R.id.all_tab_layout, "field 'mAllTabLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_search, "field 'mIcSearch' and method 'click'");
    target.mIcSearch = view;
    viewIcSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // These last two views have no fragment field and are looked up only to attach the click
    // handler, so the layout must still contain them or construction throws.
    view = Utils.findRequiredView(source, R.id.status_bar_fix, "method 'click'");
    viewStatusBarFix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_layout, "method 'click'");
    viewHeaderLayout = view;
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
    // Read into a local first so the check and the clearing use the same reference.
    DynamicHomeMainFragment target = this.target;
    // A second unbind call fails here instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
    target.mIcBack = null;
    target.mIcAll = null;
    target.mIcAllClose = null;
    target.mAllTabLayout = null;
    target.mIcSearch = null;

    // Detaching the listeners drops their references to the fragment, so these views no longer
    // keep it reachable.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewAllTabTop.setOnClickListener(null);
    viewAllTabTop = null;
    viewAllTabClose.setOnClickListener(null);
    viewAllTabClose = null;
    viewIcSearch.setOnClickListener(null);
    viewIcSearch = null;
    viewStatusBarFix.setOnClickListener(null);
    viewStatusBarFix = null;
    viewHeaderLayout.setOnClickListener(null);
    viewHeaderLayout = null;
  }
}
