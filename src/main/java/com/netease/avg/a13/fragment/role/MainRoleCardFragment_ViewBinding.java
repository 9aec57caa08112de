/*
 * Wires a MainRoleCardFragment's views from an inflated layout into its fields, and routes clicks
 * on five views to the fragment's single click method. The constructor looks up each view by id,
 * casting it where the field has a specific type. It keeps a private reference to every view that
 * gets a listener. unbind nulls the fragment's fields and uses those stored references to detach
 * the listeners. It must therefore run after construction and only once; a second call throws.
 */
package com.netease.avg.a13.fragment.role;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.MaxLineFlowLayout;
import com.netease.avg.a13.common.view.NoScrollViewPager;

public class MainRoleCardFragment_ViewBinding implements Unbinder {
  private MainRoleCardFragment fragment;

  /**
   * Views with click listeners are kept here so unbind can remove the listeners after the
   * fragment's fields are nulled. Two of them, month rank and this month, have no fragment field
   * at all.
   */
  private View payCardView;

  private View icBackView;

  private View toMyCardView;

  private View monthRankView;

  private View thisMonthView;

  @UiThread
  public MainRoleCardFragment_ViewBinding(final MainRoleCardFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    // Each required lookup throws if the id is missing from source, naming the field in its
    // message. A layout without any of these ids therefore fails at binding time, not later
    // through a null field.
    fragment.mImgLayout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'mImgLayout'", FrameLayout.class);
    fragment.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
    fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    fragment.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    fragment.mHeaderView = Utils.findRequiredView(source, R.id.header_layout_1, "field 'mHeaderView'");
    fragment.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", CommonTextView.class);
    fragment.mRoleImg = Utils.findRequiredViewAsType(source, R.id.role_img, "field 'mRoleImg'", ImageView.class);
    fragment.mRoleImgBg = Utils.findRequiredViewAsType(source, R.id.role_img_bg, "field 'mRoleImgBg'", ImageView.class);
    fragment.mMonthRankNum = Utils.findRequiredViewAsType(source, R.id.month_rank_num, "field 'mMonthRankNum'", CommonTextView.class);
    fragment.mMonthRankNumTag = Utils.findRequiredView(source, R.id.month_rank_num_tag, "field 'mMonthRankNumTag'");
    fragment.mMonthTotalNum = Utils.findRequiredViewAsType(source, R.id.month_total_num, "field 'mMonthTotalNum'", CommonTextView.class);
    fragment.mTotalNum = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'mTotalNum'", CommonTextView.class);
    // Views that are both a field and a click target are found once as a plain View and then cast.
    // The plain View gets the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.pay_card, "field 'mPayCard' and method 'click'");
    fragment.mPayCard = Utils.castView(view, R.id.pay_card, "field 'mPayCard'", CommonTextView.class);
    payCardView = view;
    // ButterKnife's debouncing listener drops a click that comes too soon after one it accepted,
    // so rapid taps reach click once. Every target calls the same click method, passing the tapped
    // View.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.click(v);
      }
    });
    fragment.mThreeItemLayout = Utils.findRequiredView(source, R.id.three_item_layout, "field 'mThreeItemLayout'");
    fragment.mNameInfoLayout = Utils.findRequiredViewAsType(source, R.id.name_info_layout, "field 'mNameInfoLayout'", MaxLineFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    fragment.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.click(v);
      }
    });
    fragment.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.base_layout, "field 'mBaseLayout'", FrameLayout.class);
    fragment.mTabLine = Utils.findRequiredView(source, R.id.tab_line, "field 'mTabLine'");
    fragment.mPayCardLayout = Utils.findRequiredView(source, R.id.pay_card_layout, "field 'mPayCardLayout'");
    fragment.mPayCardMask = Utils.findRequiredView(source, R.id.pay_card_mask, "field 'mPayCardMask'");
    fragment.mMyTopRank = Utils.findRequiredViewAsType(source, R.id.my_top_rank, "field 'mMyTopRank'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.to_my_card, "field 'mToMyCard' and method 'click'");
    fragment.mToMyCard = Utils.castView(view, R.id.to_my_card, "field 'mToMyCard'", CommonTextView.class);
    toMyCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.click(v);
      }
    });
    fragment.mMyCardInfo = Utils.findRequiredViewAsType(source, R.id.my_card_info, "field 'mMyCardInfo'", CommonTextView.class);
    // Month rank and this month are bound only for clicks, so the description names just the
    // method. It appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.month_rank, "method 'click'");
    monthRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.this_month, "method 'click'");
    thisMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy and then nulling this.fragment makes a repeat unbind fail fast with the
    // exception below instead of working on cleared state.
    MainRoleCardFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    // Nulling each field drops the fragment's references into the view hierarchy, so the fragment
    // no longer keeps those views reachable.
    fragment.mImgLayout = null;
    fragment.mTabs = null;
    fragment.mViewPager = null;
    fragment.scrollableLayout = null;
    fragment.mHeaderView = null;
    fragment.mTitleText = null;
    fragment.mRoleImg = null;
    fragment.mRoleImgBg = null;
    fragment.mMonthRankNum = null;
    fragment.mMonthRankNumTag = null;
    fragment.mMonthTotalNum = null;
    fragment.mTotalNum = null;
    fragment.mPayCard = null;
    fragment.mThreeItemLayout = null;
    fragment.mNameInfoLayout = null;
    fragment.mIcBack = null;
    fragment.mBaseLayout = null;
    fragment.mTabLine = null;
    fragment.mPayCardLayout = null;
    fragment.mPayCardMask = null;
    fragment.mMyTopRank = null;
    fragment.mToMyCard = null;
    fragment.mMyCardInfo = null;

    // Listeners are detached through the stored views because the matching fragment fields are
    // already null, and two targets never had one. Each anonymous listener holds the fragment, so
    // a listener left attached would keep the fragment reachable from its view.
    payCardView.setOnClickListener(null);
    payCardView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    toMyCardView.setOnClickListener(null);
    toMyCardView = null;
    monthRankView.setOnClickListener(null);
    monthRankView = null;
    thisMonthView.setOnClickListener(null);
    thisMonthView = null;
  }
}
