/*
 * Binds the home fragment's pager, tab indicators, header parts and icons by resource id onto the
 * fragment's fields, and forwards clicks on seven of these views to a single click handler on the
 * fragment. The clickable views are also kept in private fields of the binding, so unbind can
 * remove their listeners after it has nulled the fragment's fields. Unbind may run only once; a
 * second call throws.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13ScaleViewpagerIndicator;
import com.netease.avg.a13.common.view.HomeScrollViewPager;
import com.netease.avg.a13.common.view.HomeV2A13SimpleViewpagerIndicator;

public class MainHomePageFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value marks the bindings as already released.
   */
  private MainHomePageFragment target;

  private View teenHeaderView;

  private View searchBgView;

  private View giftBgView;

  private View teenExitView;

  private View backView;

  private View searchLayoutView;

  private View giftV2View;

  /**
   * Each lookup throws if its id is missing from the source view, and the quoted text names the
   * field or method in that error, so every id here must exist in the source view's hierarchy.
   */
  @UiThread
  public MainHomePageFragment_ViewBinding(final MainHomePageFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", HomeScrollViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13ScaleViewpagerIndicator.class);
    target.mNewTabs = Utils.findRequiredViewAsType(source, R.id.new_tabs, "field 'mNewTabs'", HomeV2A13SimpleViewpagerIndicator.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
    View view;
    // The teen header is both stored on the fragment and clickable, so one lookup serves both and
    // the found view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.header_layout_teen, "field 'mHeaderViewTeen' and method 'click'");
    target.mHeaderViewTeen = view;
    teenHeaderView = view;
    // Every clickable view forwards to the same click method, which must tell the views apart by
    // the view it receives; the debouncing listener drops a click that comes right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mIcSearch = Utils.findRequiredViewAsType(source, R.id.ic_search, "field 'mIcSearch'", ImageView.class);
    target.mIcGift = Utils.findRequiredViewAsType(source, R.id.ic_gift, "field 'mIcGift'", ImageView.class);
    target.mIcGiftNewTag = Utils.findRequiredView(source, R.id.ic_gift_new, "field 'mIcGiftNewTag'");
    target.mHeaderBg = Utils.findRequiredView(source, R.id.header_bg, "field 'mHeaderBg'");
    view = Utils.findRequiredView(source, R.id.ic_search_bg, "field 'mIcSearchBg' and method 'click'");
    target.mIcSearchBg = view;
    searchBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_gift_bg, "field 'mIcGiftBg' and method 'click'");
    target.mIcGiftBg = view;
    giftBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mNewHeaderView = Utils.findRequiredView(source, R.id.new_header_layout, "field 'mNewHeaderView'");
    target.mTeenTitle = Utils.findRequiredViewAsType(source, R.id.teen_title, "field 'mTeenTitle'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.teen_exit, "field 'mTeenExit' and method 'click'");
    // The view already found is cast to the text view type; this fails with an error naming
    // mTeenExit if the layout holds a different view type.
    target.mTeenExit = Utils.castView(view, R.id.teen_exit, "field 'mTeenExit'", CommonTextView.class);
    teenExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The back, search layout and gift views are bound only for clicks and are not stored on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'click'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_gift_v2, "method 'click'");
    giftV2View = view;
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
    MainHomePageFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;
    target.mNewTabs = null;
    target.mHeaderView = null;
    target.mHeaderViewTeen = null;
    target.mIcSearch = null;
    target.mIcGift = null;
    target.mIcGiftNewTag = null;
    target.mHeaderBg = null;
    target.mIcSearchBg = null;
    target.mIcGiftBg = null;
    target.mNewHeaderView = null;
    target.mTeenTitle = null;
    target.mTeenExit = null;

    // Listeners are removed through the binding's own view references, because the fragment's
    // fields were nulled above and the back, search layout and gift views never had fields.
    teenHeaderView.setOnClickListener(null);
    teenHeaderView = null;
    searchBgView.setOnClickListener(null);
    searchBgView = null;
    giftBgView.setOnClickListener(null);
    giftBgView = null;
    teenExitView.setOnClickListener(null);
    teenExitView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    giftV2View.setOnClickListener(null);
    giftV2View = null;
  }
}
