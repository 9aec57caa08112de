/*
 * Looks up the MainFragment bottom tabs, badges, the opening ad overlay and the pager by id, and
 * stores them in the fragment's fields. Seven of these views send their clicks to the fragment's
 * single click method through debouncing listeners. Each clickable view is also kept in a private
 * field of this class so that unbind can detach its listener. The constructor needs the inflated
 * layout and throws on any missing required id or wrong view type. unbind clears every field and
 * may run only once.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.NoScrollViewPager;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View clickHomePageView;

  private View clickCommunityView;

  private View clickMyView;

  private View clickUserCenterView;

  private View addDynamicView;

  private View skipView;

  private View goUrlLayoutView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Typed lookups check the view's class. A mismatch with the layout fails here rather than at a
    // later cast in the fragment.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mIcHome = Utils.findRequiredViewAsType(source, R.id.ic_home, "field 'mIcHome'", ImageView.class);
    target.mIcHome1 = Utils.findRequiredViewAsType(source, R.id.ic_home_1, "field 'mIcHome1'", ImageView.class);
    target.mIcHomeTop = Utils.findRequiredViewAsType(source, R.id.ic_home_top, "field 'mIcHomeTop'", ImageView.class);
    target.mHomeText = Utils.findRequiredViewAsType(source, R.id.home_text, "field 'mHomeText'", CommonTextView.class);
    target.mIcCommunity = Utils.findRequiredViewAsType(source, R.id.ic_community, "field 'mIcCommunity'", ImageView.class);
    target.mIcCommunity1 = Utils.findRequiredViewAsType(source, R.id.ic_community_1, "field 'mIcCommunity1'", ImageView.class);
    target.mIcCommunityTop = Utils.findRequiredViewAsType(source, R.id.ic_community_top, "field 'mIcCommunityTop'", ImageView.class);
    target.mCommunityText = Utils.findRequiredViewAsType(source, R.id.community_text, "field 'mCommunityText'", CommonTextView.class);
    target.mIcMy = Utils.findRequiredViewAsType(source, R.id.ic_my, "field 'mIcMy'", ImageView.class);
    target.mIcMy1 = Utils.findRequiredViewAsType(source, R.id.ic_my_1, "field 'mIcMy1'", ImageView.class);
    target.mMyText = Utils.findRequiredViewAsType(source, R.id.my_text, "field 'mMyText'", CommonTextView.class);
    target.mIcUserCenter = Utils.findRequiredViewAsType(source, R.id.ic_user_center, "field 'mIcUserCenter'", ImageView.class);
    target.mIcUserCenter1 = Utils.findRequiredViewAsType(source, R.id.ic_user_center_1, "field 'mIcUserCenter1'", ImageView.class);
    target.mUserCenterText = Utils.findRequiredViewAsType(source, R.id.user_center_text, "field 'mUserCenterText'", CommonTextView.class);
    // These fields are plain Views, so only the presence of the id is checked, not the type.
    target.mUserCenterView = Utils.findRequiredView(source, R.id.user_center_layout, "field 'mUserCenterView'");
    target.mBottomTab = Utils.findRequiredView(source, R.id.bottom_tab, "field 'mBottomTab'");
    target.mBottomTab1 = Utils.findRequiredView(source, R.id.bottom_tab_1, "field 'mBottomTab1'");
    target.mBottomTabMask = Utils.findRequiredView(source, R.id.bottom_tab_mask, "field 'mBottomTabMask'");
    target.mMyPoint = Utils.findRequiredView(source, R.id.my_point, "field 'mMyPoint'");
    target.mCommunityNumLayout = Utils.findRequiredView(source, R.id.community_num_layout, "field 'mCommunityNumLayout'");
    target.mUserCenterPoint = Utils.findRequiredView(source, R.id.user_center_point, "field 'mUserCenterPoint'");
    target.mCommunityLayout = Utils.findRequiredView(source, R.id.community_layout, "field 'mCommunityLayout'");
    // The home, community, my and user-center tab click areas all follow the same pattern. Each is
    // stored in a fragment field, kept here for unbind, and wired to click. The fragment must tell
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.click_home_page, "field 'mClickHomePage' and method 'click'");
    target.mClickHomePage = view;
    clickHomePageView = view;
    // Debouncing filters rapid repeated taps, so one quick double tap on a tab reaches click only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_community, "field 'mClickCommunity' and method 'click'");
    target.mClickCommunity = view;
    clickCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_my, "field 'mClickMy' and method 'click'");
    target.mClickMy = view;
    clickMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_user_center, "field 'mClickUserCenter' and method 'click'");
    target.mClickUserCenter = view;
    clickUserCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The add-dynamic button is clickable, but its tag and image below are bound only as fields
    // and get no listener.
    view = Utils.findRequiredView(source, R.id.add_dynamic, "field 'mAddDynamic' and method 'click'");
    target.mAddDynamic = view;
    addDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mAddDynamicTag = Utils.findRequiredViewAsType(source, R.id.add_dynamic_tag, "field 'mAddDynamicTag'", ImageView.class);
    target.mAddDynamicImg = Utils.findRequiredViewAsType(source, R.id.add_dynamic_img, "field 'mAddDynamicImg'", ImageView.class);
    // The ad overlay containers are bound only as ViewGroups, so any ViewGroup subclass in the
    // layout is accepted.
    target.mOpenAdsView = Utils.findRequiredViewAsType(source, R.id.open_ads_layout, "field 'mOpenAdsView'", ViewGroup.class);
    target.mOpenAdsViewLayout = Utils.findRequiredViewAsType(source, R.id.open_ads_layout_1, "field 'mOpenAdsViewLayout'", ViewGroup.class);
    // Skip is fetched as a plain View so that the listener can be attached. It is then cast to
    // TextView for the fragment field, and castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'click'");
    target.mSkip = Utils.castView(view, R.id.skip, "field 'mSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The go-url text and its clickable layout are separate views. Only the layout, go_url,
    // receives clicks.
    target.mGoUrl = Utils.findRequiredViewAsType(source, R.id.go_url_text, "field 'mGoUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_url, "field 'mGoUrlLayout' and method 'click'");
    target.mGoUrlLayout = view;
    goUrlLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset to null, so fragment code that runs after unbind must check for
    // null before using these views.
    target.mViewPager = null;
    target.mIcHome = null;
    target.mIcHome1 = null;
    target.mIcHomeTop = null;
    target.mHomeText = null;
    target.mIcCommunity = null;
    target.mIcCommunity1 = null;
    target.mIcCommunityTop = null;
    target.mCommunityText = null;
    target.mIcMy = null;
    target.mIcMy1 = null;
    target.mMyText = null;
    target.mIcUserCenter = null;
    target.mIcUserCenter1 = null;
    target.mUserCenterText = null;
    target.mUserCenterView = null;
    target.mBottomTab = null;
    target.mBottomTab1 = null;
    target.mBottomTabMask = null;
    target.mMyPoint = null;
    target.mCommunityNumLayout = null;
    target.mUserCenterPoint = null;
    target.mCommunityLayout = null;
    target.mClickHomePage = null;
    target.mClickCommunity = null;
    target.mClickMy = null;
    target.mClickUserCenter = null;
    target.mAddDynamic = null;
    target.mAddDynamicTag = null;
    target.mAddDynamicImg = null;
    target.mOpenAdsView = null;
    target.mOpenAdsViewLayout = null;
    target.mSkip = null;
    target.mGoUrl = null;
    target.mGoUrlLayout = null;

    // Detaching the listeners releases the anonymous handlers that captured the fragment. Each
    // reference kept for this purpose is then cleared.
    clickHomePageView.setOnClickListener(null);
    clickHomePageView = null;
    clickCommunityView.setOnClickListener(null);
    clickCommunityView = null;
    clickMyView.setOnClickListener(null);
    clickMyView = null;
    clickUserCenterView.setOnClickListener(null);
    clickUserCenterView = null;
    addDynamicView.setOnClickListener(null);
    addDynamicView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    goUrlLayoutView.setOnClickListener(null);
    goUrlLayoutView = null;
  }
}
