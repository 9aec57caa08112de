/*
 * Hosts the app's four main pages in a no-swipe ViewPager and keeps a custom bottom tab bar, an
 * opening splash ad and a once-a-day red-packet rain in step with them. onViewCreated registers
 * with EventBus and calls setupViews, which decides on the splash ad, builds the four child
 * fragments in tab order (home, community, my, user center), wires the page-change listener and
 * may jump to a tab chosen by the stored navigation config. Each page change goes through
 * scheduleTabSwitch into updateTabIcons to repaint the bar, and through refreshCurrentPage to
 * rebuild and log page parameters. Shared state lives in static fields here (selectedTabIndex,
 * currentPageIndex, adBanner) and in UserSession, which other classes also read. Most EventBus
 * subscribers either switch tabs, toggle badges, or open a bottom popup menu whose choices call
 * the portal's PUT endpoints and report back through further events.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.a13.base.view.GameDisReserveDialog;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AppNaviIconBean;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.HideRoleCardBean;
import com.netease.avg.a13.bean.HomeRedPacketDataBean;
import com.netease.avg.a13.bean.MyBoxVisiableBean;
import com.netease.avg.a13.bean.TopBusinessBean;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.common.view.redpackets.HomeRedPacketViewHelper;
import com.netease.avg.a13.common.view.redpackets.RedPacketRenderer;
import com.netease.avg.a13.fragment.community.DynamicHomeMainFragment;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.fragment.my.BoxAllFragment;
import com.netease.avg.a13.fragment.my.MyFragment;
import com.netease.avg.a13.fragment.my.MyGameFragment;
import com.netease.avg.a13.fragment.usercenter.UserCenterFragmentNew;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageCatchUtil;
import com.netease.avg.a13.util.OpenDialogUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;

import app.dialog.RoleCardDialog;

import com.netease.avg.a13.manager.UniSdkManager;

import com.netease.avg.a13.common.view.redpackets.IceItem;

import com.netease.avg.a13.event.AdDismissEvent2;
import com.netease.avg.a13.event.AdapterRefreshEvent;
import com.netease.avg.a13.event.AutoLogEvent;
import com.netease.avg.a13.event.BottomTabVisibilityEvent;
import com.netease.avg.a13.event.BoxIdEvent;
import com.netease.avg.a13.event.CloseActivityEvent;
import com.netease.avg.a13.event.CommunityTabEvent;
import com.netease.avg.a13.event.FavoriteItemEvent;
import com.netease.avg.a13.event.FavoriteOptionEvent;
import com.netease.avg.a13.event.GameItemActionEvent;
import com.netease.avg.a13.event.LoginEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.NavigateEvent;
import com.netease.avg.a13.event.NavigateEvent2;
import com.netease.avg.a13.event.PageChangeEvent;
import com.netease.avg.a13.event.PageChangedEvent;
import com.netease.avg.a13.event.ScrollStateEvent2;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.ShowcaseHiddenEvent;
import com.netease.avg.a13.event.TabRefreshEvent;
import com.netease.avg.a13.event.UserCenterClickEvent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.target.SimpleTarget;
import com.gyf.immersionbar.ImmersionBar;

import com.bumptech.glide.request.transition.Transition;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment {
    @BindView(R.id.bottom_tab)
    View mBottomTab;
    @BindView(R.id.bottom_tab_1)
    View mBottomTab1;
    @BindView(R.id.click_home_page)
    View mClickHomePage;
    @BindView(R.id.click_community)
    View mClickCommunity;
    @BindView(R.id.click_my)
    View mClickMy;
    @BindView(R.id.click_user_center)
    View mClickUserCenter;
    @BindView(R.id.add_dynamic)
    View mAddDynamic;
    @BindView(R.id.main_viewpager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.community_layout)
    View mCommunityLayout;
    @BindView(R.id.community_num_layout)
    View mCommunityNumLayout;
    @BindView(R.id.my_point)
    View mMyPoint;
    @BindView(R.id.user_center_point)
    View mUserCenterPoint;
    @BindView(R.id.user_center_layout)
    View mUserCenterView;
    @BindView(R.id.open_ads_layout)
    ViewGroup mOpenAdsView;
    @BindView(R.id.open_ads_layout_1)
    ViewGroup mOpenAdsViewLayout;
    @BindView(R.id.add_dynamic_img)
    ImageView mAddDynamicImg;
    @BindView(R.id.add_dynamic_tag)
    ImageView mAddDynamicTag;
    @BindView(R.id.ic_home)
    ImageView mIcHome;
    @BindView(R.id.ic_community)
    ImageView mIcCommunity;
    @BindView(R.id.ic_my)
    ImageView mIcMy;
    @BindView(R.id.ic_user_center)
    ImageView mIcUserCenter;
    @BindView(R.id.ic_home_1)
    ImageView mIcHome1;
    @BindView(R.id.ic_community_1)
    ImageView mIcCommunity1;
    @BindView(R.id.ic_my_1)
    ImageView mIcMy1;
    @BindView(R.id.ic_user_center_1)
    ImageView mIcUserCenter1;
    @BindView(R.id.ic_home_top)
    ImageView mIcHomeTop;
    @BindView(R.id.ic_community_top)
    ImageView mIcCommunityTop;
    @BindView(R.id.home_text)
    CommonTextView mHomeText;
    @BindView(R.id.my_text)
    CommonTextView mMyText;
    @BindView(R.id.user_center_text)
    CommonTextView mUserCenterText;
    @BindView(R.id.community_text)
    CommonTextView mCommunityText;
    @BindView(R.id.skip)
    TextView mSkip;
    @BindView(R.id.go_url)
    View mGoUrlLayout;
    @BindView(R.id.go_url_text)
    TextView mGoUrl;
    @BindView(R.id.bottom_tab_mask)
    View mBottomTabMask;
    private MainHomePageFragment homePageFragment;
    private DynamicHomeMainFragment dynamicFragment;
    ImageView openAdImage;
    private MyFragment myFragment;
    private UserCenterFragmentNew userCenterFragment;
    PopupWindow popupWindow;
    private AnimationDrawable anim;
    /**
     * Set by setupViews just before jumping to a non-home default tab; while it is true
     * refreshCurrentPage does not refresh the community page, and onPageSelected clears it one
     * second after a selection.
     */
    private boolean tabJumpPending;
    private List<BaseFragment> pageFragments = new ArrayList<>();
    /**
     * Tab that updateTabIcons last painted as selected. It is compared with the new index to fire
     * onShown and AdapterRefreshEvent only on a real change, and the tab click handlers read it to
     * tell a repeat tap from a switch.
     */
    public static int selectedTabIndex;
    /**
     * Counts page visits whose parameters have an empty detail type (see refreshCurrentPage); the
     * PageChangeEvent handler logs only while it equals exactly 1, then bumps it so that log fires
     * once.
     */
    private int pageVisitCount = 0;
    /**
     * Splash countdown seed. The tick decrements before drawing, so the first tick shows 3, then
     * 2, 1 and 0 one second apart, and the tick that reaches -1 dismisses the ad about four
     * seconds after it was first posted.
     */
    private int skipCountdown = 4;
    /**
     * Parameters of the page shown at the previous refresh; logPageClick gets it as the page being
     * left.
     */
    private PageParamBean pageParamSnapshot = new PageParamBean();
    /**
     * Copy of the snapshot taken at a counted visit, used as the "from" page for the one-time log
     * in the PageChangeEvent handler.
     */
    private PageParamBean lastPageParam;
    private boolean userCenterFirstVisit = true;

    /**
     * Index of the page the ViewPager last selected, written only in onPageSelected. It is static,
     * so a new instance starts from the value a previous one left, and setupViews paints the
     * initial icons from it.
     */
    public static int currentPageIndex;
    /**
     * Splash ad to show at startup. It is filled outside this class; startSkipCountdown shows it
     * only when it is non-null and adEnabled is true.
     */
    public static BannerBean.DataBean adBanner;
    public static int adShowCount;
    public static boolean adEnabled;
    /**
     * Time of the last "my" tap that fired a scroll-to-top. It stays 0 until the first such tap,
     * so the second tap on the tab always fires.
     */
    private long lastMyClickTime;
    private boolean firstMyClick = true;
    HomeRedPacketViewHelper redPacketHelper;
    /**
     * Only one tab switch is pending at a time: scheduleTabSwitch cancels the previous runnable
     * before storing a new one, and onDestroyView cancels whatever is left.
     */
    private Runnable tabSwitchTask;
    private Runnable skipCountdownTask;
    /**
     * Filled only by the callback of requestRedPacketData, so it holds the latest server answer,
     * possibly from an earlier request. It is cleared when a response carries no data and an error
     * state.
     */
    private HomeRedPacketDataBean.Data redPacketData;
    /**
     * Parsed from the pageConfig JSON string inside redPacketData. If a later response has data
     * but an empty pageConfig, the previous config is kept.
     */
    private HomeRedPacketDataBean.PageConfig redPacketConfig;

    @SuppressLint("ValidFragment")
    public MainFragment() {

    }

    /**
     * Shows the splash image and the optional "go to link" button, which appears only when the
     * banner has both a URL and a link description.
     */
    private void showOpenAdImage() {
        String photo = adBanner.getPhoto();
        // The cache file name is the last path segment of the photo URL: a photo ".../ad/pic.jpg"
        // is looked up as app directory + "pic.jpg".
        int prefixIndex = photo.lastIndexOf("/");
        String path = SDCardUtil.getAppDir() + photo.substring(prefixIndex + 1);
        if (TextUtils.isEmpty(adBanner.getUrl()) || TextUtils.isEmpty(adBanner.getUrlDesc())) {
            mGoUrlLayout.setVisibility(View.GONE);
        } else {
            mGoUrl.setText(adBanner.getUrlDesc());
            mGoUrlLayout.setVisibility(View.VISIBLE);
        }
        File cachedFile = new File(path);
        // A cached file counts only when it exists and is non-empty. In that case it is decoded on
        // a worker thread so the main thread does not block on file IO.
        if (cachedFile.exists() && cachedFile.length() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The UI post checks isAdded and isDetached again because the fragment may
                        // have gone away while decoding, and openAdImage may have been set to null
                        // meanwhile by hideOpenAds.
                        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && !isDetached()) {
                                    if (openAdImage != null) {
                                        openAdImage.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // If decoding throws, the same local path is handed to Glide on the UI
                        // thread as a second way to load it.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded() && !isDetached()) {
                                        if (openAdImage != null) {
                                            Glide.with(MainFragment.this)
                                                    .load(path)
                                                    .into(openAdImage);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }).start();
        } else {
            // With no usable cached file the image is loaded from the photo URL.
            ImageLoadManager.getInstance().loadOriImg(getActivity(), adBanner.getPhoto(), openAdImage);
        }

    }

    /**
     * Coalesces rapid page changes: any pending switch is dropped and only the newest index is
     * applied, 25 ms later.
     */
    private void scheduleTabSwitch(final int tabIndex) {
        if (handler != null && tabSwitchTask != null) {
            handler.removeCallbacks(tabSwitchTask);
        }
        tabSwitchTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Community and "my" pages set up their inner pagers only when their tab is
                    // actually reached, not when the fragments are created. Any exception in that
                    // setup or in icon painting is swallowed.
                    if (tabIndex == 1) {
                        dynamicFragment.setupPager();
                    } else if (tabIndex == 2) {
                        myFragment.initPages();
                    }
                    updateTabIcons(tabIndex);
                } catch (Exception e) {

                }
            }
        };
        if (handler != null) {
            handler.postDelayed(tabSwitchTask, 25);
        }
    }

    /**
     * Repaints the whole bottom bar for the page at pageIndex, records it as selectedTabIndex, and
     * starts or resets user-center ad tracking. It returns at once when the fragment is not
     * attached, because it needs resources and child fragments.
     */
    private void updateTabIcons(int pageIndex) {
        if (!isAdded() || isDetached()) {
            return;
        }
        boolean topVisible = false;
        // The home page reports whether it is scrolled far enough to offer "back to top"; only
        // then is updateHomeTab asked to show the top icon.
        if (pageIndex == 0 && homePageFragment.notifyCurrentPageState()) {
            topVisible = true;
        }
        updateHomeTab(topVisible);
        // The flag set for page 0 is passed on unchanged, but updateCommunityTab acts on it only
        // when the community page is current.
        if (pageIndex == 1 && dynamicFragment.postCurrentPageState()) {
            topVisible = true;
        }
        updateCommunityTab(topVisible);
        // The previous selection is captured before selectedTabIndex is overwritten below; the
        // user-center check at the end needs it.
        int lastIndex = selectedTabIndex;
        boolean hasActivity = false;
        AppNaviIconBean.DataBean.TabBarIconBean bean = null;
        // The navigation config is parsed lazily from the stored home-bar JSON; if parsing fails
        // it stays null and the default icon branch below runs.
        if (UserSession.naviIcon == null) {
            try {
                UserSession.naviIcon = new Gson().fromJson(TextInfoUtil.getAppHomeBar(), AppNaviIconBean.class);
            } catch (Exception e) {

            }
        }
        if (UserSession.naviIcon != null && UserSession.naviIcon.getData() != null
                && UserSession.naviIcon.getData().getTabBarIcon() != null && UserSession.naviIcon.getData().getTabBarIcon().getShowAvtivityIcon() == 1) {
            hasActivity = true;
            bean = UserSession.naviIcon.getData().getTabBarIcon();
        }
        // With activity icons configured, each tab has two stacked icons: the views ending in 1
        // hold the unselected image and the plain views hold the selected one. First every tab is
        // put in its unselected state; the switch below then brings back the selected layer of the
        // chosen tab.
        if (hasActivity && bean != null && bean.getShowAvtivityIcon() == 1) {
            UserSession.isGuest = false;
            mIcHome1.setVisibility(View.VISIBLE);
            mIcCommunity1.setVisibility(View.VISIBLE);
            mIcMy1.setVisibility(View.VISIBLE);
            mIcUserCenter1.setVisibility(View.VISIBLE);
            mIcHome.setVisibility(View.INVISIBLE);
            mIcCommunity.setVisibility(View.INVISIBLE);
            mIcMy.setVisibility(View.INVISIBLE);
            mIcUserCenter.setVisibility(View.INVISIBLE);
            // An empty icon URL from the config falls back to the bundled drawable for the
            // unselected state.
            if (TextUtils.isEmpty(bean.getIconHomeNormal())) {
                mIcHome1.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_home_normal_2x));
            } else {
                ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconHomeNormal(), mIcHome1);
            }
            mHomeText.setTextColor(getResources().getColor(R.color.text_color_99));
            if (TextUtils.isEmpty(bean.getIconCommunityNormal())) {
                mIcCommunity1.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_discussion_normal_2x));
            } else {
                ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconCommunityNormal(), mIcCommunity1);
            }
            mCommunityText.setTextColor(getResources().getColor(R.color.text_color_99));
            if (TextUtils.isEmpty(bean.getIconMessageNormal())) {
                mIcMy1.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_tab));
            } else {
                ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconMessageNormal(), mIcMy1);
            }
            mMyText.setTextColor(getResources().getColor(R.color.text_color_99));
            if (TextUtils.isEmpty(bean.getIconPersonalCenterNormal())) {
                mIcUserCenter1.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_user_normal_2x));
            } else {
                ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconPersonalCenterNormal(), mIcUserCenter1);
            }
            mUserCenterText.setTextColor(getResources().getColor(R.color.text_color_99));
            // Selected-state images are loaded into every plain icon up front, so switching tabs
            // mostly just flips visibility between the two layers.
            ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconHomeSelected(), mIcHome);
            ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconCommunitySelected(), mIcCommunity);
            ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconMessageSelected(), mIcMy);
            ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconPersonalCenterSelected(), mIcUserCenter);
            ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconPanelButtonNormal(), mAddDynamicImg);
            // The badge over the add button is shown only when the config supplies a badge image.
            if (!TextUtils.isEmpty(bean.getIconPanelButtonBadge())) {
                showAddDynamicBadge(bean);
            }
            // Only a real tab change notifies the home page and posts AdapterRefreshEvent;
            // repainting the same tab does not.
            if (selectedTabIndex != pageIndex) {
                if (pageIndex == 0) {
                    if (homePageFragment != null) {
                        homePageFragment.onShown();
                    }
                }
                EventBus.getDefault().post(new AdapterRefreshEvent());
            }
            selectedTabIndex = pageIndex;
            switch (pageIndex) {
                case 0:
                    // If the home page's "back to top" icon is showing, the selected icon stays
                    // hidden so the two do not overlap. The community case below follows the same
                    // rule.
                    if (mIcHomeTop.getVisibility() != View.VISIBLE) {
                        mIcHome.setVisibility(View.VISIBLE);
                    }
                    mIcHome1.setVisibility(View.INVISIBLE);
                    // With no selected icon in the config the bundled frame animation is played
                    // instead; the same fallback holds for the other three tabs.
                    if (TextUtils.isEmpty(bean.getIconHomeSelected())) {
                        anim = (AnimationDrawable) getResources().getDrawable(R.drawable.home_ani);
                        mIcHome.setImageDrawable(anim);
                        anim.start();
                    } else {
                        ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconHomeSelected(), mIcHome);
                    }
                    mHomeText.setTextColor(getResources().getColor(R.color.text_color_33));
                    break;
                case 1:
                    if (mIcCommunityTop.getVisibility() != View.VISIBLE) {
                        mIcCommunity.setVisibility(View.VISIBLE);
                    }
                    mIcCommunity1.setVisibility(View.INVISIBLE);
                    if (TextUtils.isEmpty(bean.getIconCommunitySelected())) {
                        anim = (AnimationDrawable) getResources().getDrawable(R.drawable.comment_ani);
                        mIcCommunity.setImageDrawable(anim);
                        anim.start();
                    } else {
                        ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconCommunitySelected(), mIcCommunity);
                    }
                    mCommunityText.setTextColor(getResources().getColor(R.color.text_color_33));
                    break;
                case 2:
                    mIcMy.setVisibility(View.VISIBLE);
                    mIcMy1.setVisibility(View.INVISIBLE);
                    if (TextUtils.isEmpty(bean.getIconMessageSelected())) {
                        anim = (AnimationDrawable) getResources().getDrawable(R.drawable.mine_ani);
                        mIcMy.setImageDrawable(anim);
                        anim.start();
                    } else {
                        ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconMessageSelected(), mIcMy);
                    }
                    mMyText.setTextColor(getResources().getColor(R.color.text_color_33));
                    break;
                case 3:
                    mIcUserCenter.setVisibility(View.VISIBLE);
                    mIcUserCenter1.setVisibility(View.INVISIBLE);
                    if (TextUtils.isEmpty(bean.getIconPersonalCenterSelected())) {
                        anim = (AnimationDrawable) getResources().getDrawable(R.drawable.user_ani);
                        mIcUserCenter.setImageDrawable(anim);
                        anim.start();
                    } else {
                        ImageLoadManager.getInstance().loadNaviIcon(this, bean.getIconPersonalCenterSelected(), mIcUserCenter);
                    }
                    mUserCenterText.setTextColor(getResources().getColor(R.color.text_color_33));
                    break;
            }
        } else {
            // Without activity icons there is a single icon per tab: all are reset to their
            // unselected drawable, the badge is hidden, and only the chosen tab gets its animation
            // and darker text.
            mAddDynamicTag.setVisibility(View.GONE);
            UserSession.isGuest = false;
            mIcHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_home_normal_2x));
            mHomeText.setTextColor(getResources().getColor(R.color.text_color_99));
            mIcCommunity.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_discussion_normal_2x));
            mCommunityText.setTextColor(getResources().getColor(R.color.text_color_99));
            mIcMy.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_tab));
            mMyText.setTextColor(getResources().getColor(R.color.text_color_99));
            mIcUserCenter.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_user_normal_2x));
            mUserCenterText.setTextColor(getResources().getColor(R.color.text_color_99));
            mAddDynamicImg.setImageDrawable(getResources().getDrawable(R.drawable.add_dynamic_tab));
            if (selectedTabIndex != pageIndex) {
                if (pageIndex == 0) {
                    if (homePageFragment != null) {
                        homePageFragment.onShown();
                    }
                }
                EventBus.getDefault().post(new AdapterRefreshEvent());
            }
            selectedTabIndex = pageIndex;
            switch (pageIndex) {
                case 0:
                    // The home animation plays only when more than 3000 ms have passed since
                    // UserSession.lastSyncTime. For example, a sync 1 second ago shows the static
                    // frame instead.
                    if (Math.abs(System.currentTimeMillis() - UserSession.lastSyncTime) > 3000) {
                        anim = (AnimationDrawable) getResources().getDrawable(R.drawable.home_ani);
                        mIcHome.setImageDrawable(anim);
                        anim.start();
                        mHomeText.setTextColor(getResources().getColor(R.color.text_color_33));
                    } else {
                        mIcHome.setImageResource(R.drawable.home_00024);
                        mHomeText.setTextColor(getResources().getColor(R.color.text_color_33));
                    }
                    break;
                case 1:
                    anim = (AnimationDrawable) getResources().getDrawable(R.drawable.comment_ani);
                    mIcCommunity.setImageDrawable(anim);
                    anim.start();
                    mCommunityText.setTextColor(getResources().getColor(R.color.text_color_33));
                    break;
                case 2:
                    anim = (AnimationDrawable) getResources().getDrawable(R.drawable.mine_ani);
                    mIcMy.setImageDrawable(anim);
                    anim.start();
                    mMyText.setTextColor(getResources().getColor(R.color.text_color_33));
                    break;
                case 3:
                    anim = (AnimationDrawable) getResources().getDrawable(R.drawable.user_ani);
                    mIcUserCenter.setImageDrawable(anim);
                    anim.start();
                    mUserCenterText.setTextColor(getResources().getColor(R.color.text_color_33));
                    break;
            }

        }
        // Ad exposure is checked only when the user center is entered from another tab. Any other
        // tab resets its banner, and repainting while already on tab 3 does neither.
        if (pageIndex == 3 && lastIndex != 3) {
            userCenterFragment.checkAdExposure(true);
        } else if (pageIndex != 3) {
            userCenterFragment.resetAdBanner();
        }
    }

    /**
     * Fetches red-packet rain info asynchronously and does nothing when the user is not logged in.
     * Because the fields are filled later in the callback, a caller that reads redPacketData right
     * after calling this sees the result of an earlier request.
     */
    final void requestRedPacketData() {
        if (!TextInfoUtil.hasLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/coupon/activity/red-bag-rain/info", params,
                new ResultCallback<HomeRedPacketDataBean>() {
                    @Override
                    public void onResponse(HomeRedPacketDataBean response) {
                        // A response with data replaces redPacketData and parses its page config.
                        // A response without data clears redPacketData and shows the server
                        // message only when its state code differs from 200000. A network failure
                        // leaves both fields as they were.
                        if (response != null && response.getData() != null) {
                            redPacketData = response.getData();
                            if (redPacketData != null && !TextUtils.isEmpty(redPacketData.getPageConfig())) {
                                redPacketConfig = new Gson().fromJson(redPacketData.getPageConfig(), HomeRedPacketDataBean.PageConfig.class);
                            }
                        } else if (response != null && response.getState() != null && response.getState().getCode() != 200000) {
                            redPacketData = null;
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Dismisses the splash overlay. It first refreshes the home gift badge and stops the
     * countdown. It then hides the overlay, frees the ad image if one was created, and detaches
     * the overlay from its parent. Once detached, mOpenAdsView is null, so every later call only
     * does the first two steps.
     */
    private void hideOpenAds() {
        if (homePageFragment != null) {
            homePageFragment.refreshGiftBadge();
        }
        if (handler != null && skipCountdownTask != null) {
            handler.removeCallbacks(skipCountdownTask);
        }
        // When an image view exists, its bitmap is cleared and it is removed and dropped, so
        // ensureOpenAdImageView could build a new one. If the overlay has no parent, it stays
        // hidden but is still referenced.
        if (mOpenAdsView != null && openAdImage != null && mOpenAdsViewLayout != null && isAdded() && !isDetached()) {
            mOpenAdsView.setVisibility(View.GONE);
            openAdImage.setImageDrawable(null);
            mOpenAdsViewLayout.removeAllViews();
            openAdImage = null;
            ViewGroup p = (ViewGroup) mOpenAdsView.getParent();
            if (p != null) {
                p.removeView(mOpenAdsView);
                mOpenAdsView = null;
            }
        } else if (mOpenAdsView != null && isAdded() && !isDetached()) {
            mOpenAdsView.setVisibility(View.GONE);
            ViewGroup p = (ViewGroup) mOpenAdsView.getParent();
            if (p != null) {
                p.removeView(mOpenAdsView);
                mOpenAdsView = null;
            }
        }
    }

    /**
     * Sends a PUT whose JSON body lists this single role id. On state code 200000 it shows a toast
     * and posts FavoriteItemEvent with position -1; this fragment's own FavoriteItemEvent handler
     * ignores negative positions, so only other subscribers act on it.
     */
    final void hideRoleCard(final int id) {
        HideRoleCardBean bean = new HideRoleCardBean();
        List<Integer> list = new ArrayList<>();
        list.add(id);
        bean.setRoleIds(list);
        String s = new Gson().toJson(bean);
        OkHttpManager.getInstance().putAsyn("http://portal.example/avg-portal-api/game-role/my/hide", s,
                new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                            ToastUtil.getInstance().toastReserveInfo(getString(R.string.already_deleted_you_may_r), 0);
                            EventBus.getDefault().post(new FavoriteItemEvent(id, null, -1, ""));
                        } else if (response != null && response.getState() != null) {
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.getInstance().toast(msg);
                    }
                });
    }

    /**
     * Builds the countdown tick first, then either starts the splash or skips it. When the splash
     * is skipped, the overlay is torn down and a sticky TabRefreshEvent(1) is posted; shown, it
     * posts TabRefreshEvent(0). Because the events are sticky, subscribers that register later
     * still receive them.
     */
    private void startSkipCountdown() {
        skipCountdownTask = new Runnable() {
            @Override
            public void run() {
                // Each tick decrements, redraws the "skip" label, and reposts itself one second
                // later while the value is still 0 or more. The tick that goes below 0 notifies
                // the home page, hides the ad and posts AdDismissEvent2(false), which can lead to
                // the red-packet rain.
                skipCountdown--;
                mSkip.setText(new StringBuilder(getString(R.string.skip_)).append(skipCountdown));
                if (skipCountdown >= 0) {
                    if (skipCountdownTask != null && handler != null) {
                        handler.postDelayed(skipCountdownTask, 1000);
                    }
                } else {
                    if (homePageFragment != null) {
                        homePageFragment.onOuterPageHidden();
                    }
                    hideOpenAds();
                    EventBus.getDefault().post(new AdDismissEvent2(false));
                }
            }
        };
        // The splash needs all four conditions: no pending new-version prompt, a banner, ads
        // enabled, and the first-open guide not shown.
        if (!MainActivity.mHaveNewVersion && adBanner != null && adEnabled && !UserSession.firstOpenGuideShown) {
            adShowCount++;
            UserSession.isNotificationOn = false;
            ensureOpenAdImageView();
            // The exposure log uses a copy of this page's parameters tagged with the banner's
            // board and photo names and marked as an ad page, so pageParam itself stays unchanged.
            PageParamBean pageParamBean = CommonUtil.copyPageParamBean(pageParam);
            pageParamBean.setPageDetailLocationName(adBanner.getBoardName());
            pageParamBean.setFromAdName(adBanner.getPhotoName());
            pageParamBean.setIsAdPage(1);
            pageParamBean.setPhotoName(adBanner.getPhotoName());
            List<BannerBean.DataBean> list = new ArrayList<>();
            list.add(adBanner);
            A13LogManager.getInstance().doAdsShowNew(pageParamBean, list);
            A13LogManager.doAdsShowReport(adBanner.getViewCode());
            // The bottom tab bar is hidden through an event while the splash covers the screen.
            EventBus.getDefault().post(new BottomTabVisibilityEvent(false));
            // An image load failure is swallowed so the countdown still starts and the splash can
            // still close itself.
            try {
                showOpenAdImage();
            } catch (Exception e) {

            }
            handler.post(skipCountdownTask);
            EventBus.getDefault().postSticky(new TabRefreshEvent(0));
        } else {
            hideOpenAds();
            EventBus.getDefault().postSticky(new TabRefreshEvent(1));
            if (homePageFragment != null) {
                homePageFragment.refreshHomeData();
            }
        }
    }

    /**
     * Startup wiring, called once from onViewCreated. The splash decision runs first, before any
     * child fragment exists, so on this call the homePageFragment checks in startSkipCountdown and
     * hideOpenAds find null and skip.
     */
    private void setupViews() {
        startSkipCountdown();
        CommonUtil.setClickRippleFg(getActivity(), mSkip, 20.0F);
        CommonUtil.setClickRippleFg(getActivity(), mGoUrlLayout, 20.0F);
        // The list order fixes the tab indices used throughout this class: 0 home, 1 community, 2
        // my, 3 user center.
        pageFragments.clear();
        homePageFragment = new MainHomePageFragment();
        dynamicFragment = new DynamicHomeMainFragment(0);
        dynamicFragment.setTabMask(mBottomTabMask);
        myFragment = new MyFragment();
        userCenterFragment = new UserCenterFragmentNew();
        pageFragments.add(homePageFragment);
        pageFragments.add(dynamicFragment);
        pageFragments.add(myFragment);
        pageFragments.add(userCenterFragment);
        Log.e("zuobi", "zuobi3");


        mViewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager(), pageFragments));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pageIndex) {
                try {
                    if (getActivity() != null) {
                        // Glide's memory cache is cleared on every page switch; errors are
                        // ignored.
                        Glide.get(getActivity()).clearMemory();
                    }
                } catch (Exception e) {

                }
                // Maps the ViewPager index to the value kept in UserSession.currentPage: page 0
                // gives 1, page 1 gives 2 and page 3 gives 3. Page 2 gives 4 only when MyFragment
                // is on its tab 0 and MyGameFragment has tab 4 selected; otherwise it gives 0.
                if (pageIndex == 0) {
                    UserSession.currentPage = 1;
                } else if (pageIndex == 1) {
                    UserSession.currentPage = 2;
                } else if (pageIndex == 2) {
                    if (MyFragment.currentTab == 0 && MyGameFragment.selectedTab == 4) {
                        UserSession.currentPage = 4;
                    } else {
                        UserSession.currentPage = 0;
                    }
                } else if (pageIndex == 3) {
                    UserSession.currentPage = 3;
                } else {
                    UserSession.currentPage = 0;
                }
                scheduleTabSwitch(pageIndex);
                currentPageIndex = pageIndex;
                refreshCurrentPage();
                // A startup jump keeps tabJumpPending set through the resulting selection and
                // clears it one second later, so refreshCurrentPage above still sees it as true.
                if (tabJumpPending && handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("SSSSSSSS", "1111111111111111");
                            tabJumpPending = false;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A limit of 3 beside the current page keeps all four pages alive, so switching tabs does
        // not rebuild any of them.
        mViewPager.setOffscreenPageLimit(3);
        // The first snapshot is taken after the pager has laid out, once the child fragments can
        // supply their page parameters.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || isDetached()) {
                    return;
                }
                ensurePageParams();
                pageParamSnapshot = CommonUtil.copyPageParamBean(pageParam);
            }
        });


        // Paints the initial bar from the static currentPageIndex, which a previous instance may
        // have left non-zero.
        scheduleTabSwitch(currentPageIndex);

        if (UserSession.naviIcon == null) {
            try {
                UserSession.naviIcon = new Gson().fromJson(TextInfoUtil.getAppHomeBar(), AppNaviIconBean.class);
            } catch (Exception e) {

            }
        }
        // grayMode is reset before reading the config. A gray config sets it to startIndex + 1,
        // so it is above 0 even for the home tab, and onViewCreated checks that to gray the bottom
        // bar.
        UserSession.grayMode = 0;
        redPacketHelper = new HomeRedPacketViewHelper(getActivity());
        // The config names the starting tab: "community" maps to 1, "mine" to 2, "personalCenter"
        // to 3, and any other non-empty value to 0.
        if (UserSession.naviIcon != null && UserSession.naviIcon.getData() != null
                && !TextUtils.isEmpty(UserSession.naviIcon.getData().getDefaultShowTab())) {
            int startIndex = 0;
            if ("community".equals(UserSession.naviIcon.getData().getDefaultShowTab())) {
                startIndex = 1;
            } else if ("mine".equals(UserSession.naviIcon.getData().getDefaultShowTab())) {
                startIndex = 2;
            } else if ("personalCenter".equals(UserSession.naviIcon.getData().getDefaultShowTab())) {
                startIndex = 3;
            }
            if (UserSession.naviIcon.getData().getAppGray() == 1) {
                UserSession.grayMode = startIndex + 1;
            }
            // Only a non-home start needs a jump. tabJumpPending is set before setCurrentItem so
            // the page selection it triggers does not refresh the community page.
            if (startIndex > 0) {
                tabJumpPending = true;
                mViewPager.setCurrentItem(startIndex);
            }
        }

        requestRedPacketData();

        // Six seconds gives the red-packet request time to answer. The rain is then shown at most
        // once per calendar day in GMT+8 for each user, and only while the packet is unreceived
        // and no rain is running.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Thirty items with ids 0 to 29, named "ice 0" to "ice 29", are the source list
                // handed to the rain helper.
                List<IceItem> sourceList = new ArrayList<>();
                for (int i = 0; i < 30; i++) {
                    IceItem o = new IceItem();
                    o.setId(i);
                    o.setName("ice " + i);
                    sourceList.add(o);
                }

                if (redPacketData == null) {
                    return;
                }
                if (redPacketConfig == null) {
                    return;
                }
                // A receive status of 1 or an active rain skips showing it. Any leftover rain is
                // stopped before a new one starts.
                if (redPacketData.getReceiveStatus() != 1L && !redPacketHelper.active) {
                    redPacketHelper.stopRain();
                    int userId = 0;
                    if (UserSession.currentUser != null) {
                        userId = UserSession.currentUser.getId();
                    }
                    // The day boundary is midnight GMT+8. If the last show stored for this user id
                    // (0 when no user is loaded) was at 09:00 today, it is later than midnight and
                    // the rain is skipped. A show from yesterday passes, and the current time is
                    // stored before showing.
                    long curTime = System.currentTimeMillis();
                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    long zeroTime = cal.getTimeInMillis();
                    if (TextInfoUtil.getHomeRedPacketShowLastTime(userId) > zeroTime) {
                        return;
                    }
                    TextInfoUtil.setHomeRedPacketShowLastTime(curTime, userId);

                    redPacketHelper.show(redPacketConfig, redPacketData, sourceList, new HomeRedPacketViewHelper.RedPacketCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onFinish() {
                            // When the rain ends the info is fetched again so redPacketData picks
                            // up the new receive status.
                            requestRedPacketData();
                        }
                    });
                }
            }
        }, 6000);
    }


    /**
     * Shows the rain right away, with no daily limit. It returns when no config has been parsed,
     * and preloads both packet images, unclicked and clicked, before the helper starts drawing.
     */
    private void showRedPacket() {
        List<IceItem> sourceList = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            IceItem o = new IceItem();
            o.setId(i);
            o.setName("ice " + i);
            sourceList.add(o);
        }

        if (redPacketConfig == null) {
            return;
        }
        if (!TextUtils.isEmpty(redPacketConfig.getRedBagNotClickUrl())) {
            RedPacketRenderer.loadRemoteBitmap(getActivity(), redPacketConfig.getRedBagNotClickUrl());
        }
        if (!TextUtils.isEmpty(redPacketConfig.getRedBagClickUrl())) {
            RedPacketRenderer.loadRemoteBitmap(getActivity(), redPacketConfig.getRedBagClickUrl());
        }
        redPacketHelper.show(redPacketConfig, redPacketData, sourceList, new HomeRedPacketViewHelper.RedPacketCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onShown() {

            }

            @Override
            public void onFinish() {
                requestRedPacketData();
            }
        });
    }

    /**
     * Toggles a showcase item's visibility through a PUT. The first argument is appended as a path
     * segment; a flag of 1 calls the cancel endpoint, and any other value hides the item.
     */
    private void setShowcaseHidden(final int userId, final int flag) {
        StringBuilder s = new StringBuilder("http://portal.example/avg-portal-api/showcase/").append(userId);
        if (flag == 1) {
            s.append("/hide/cancel");
        } else {
            s.append("/hide");
        }
        OkHttpManager.getInstance().putAsyn(s.toString(), "", new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // On state code 200000 it posts ShowcaseHiddenEvent so lists can refresh, then
                // shows a toast worded for the direction taken. Other states and failures show
                // their message.
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    EventBus.getDefault().post(new ShowcaseHiddenEvent());
                    if (flag == 1) {
                        ToastUtil.getInstance().toastReserveInfo(getString(R.string.this_will_be_open_to_all), 1);
                    } else {
                        ToastUtil.getInstance().toastReserveInfo(getString(R.string.this_item_wont_be_display), 1);
                    }

                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast(msg);
            }
        });
    }

    /**
     * Switches the community tab between its normal icon and the "refresh" icon and label. The
     * refresh state needs the flag, the community page selected, and the community fragment's own
     * inner page index at 1.
     */
    private void updateCommunityTab(boolean visible) {
        if (visible && currentPageIndex == 1) {
            if (DynamicHomeMainFragment.currentPageIndex == 1) {
                mIcCommunity.setVisibility(View.INVISIBLE);
                mIcCommunityTop.setVisibility(View.VISIBLE);
                mCommunityText.setText(getString(R.string.refresh));
            } else {
                if (mIcCommunity1.getVisibility() != View.GONE) {
                    if (currentPageIndex == 1) {
                        mIcCommunity.setVisibility(View.VISIBLE);
                    } else {
                        mIcCommunity1.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIcCommunity.setVisibility(View.VISIBLE);
                }
                mIcCommunityTop.setVisibility(View.GONE);
                mCommunityText.setText(getString(R.string.community));
            }
        } else {
            // Restores the normal look. When the unselected icon layer is not GONE, the selected
            // icon shows if the community page is current and the unselected one otherwise. When
            // that layer is GONE, the plain icon always shows.
            if (mIcCommunity1.getVisibility() != View.GONE) {
                if (currentPageIndex == 1) {
                    mIcCommunity.setVisibility(View.VISIBLE);
                } else {
                    mIcCommunity1.setVisibility(View.VISIBLE);
                }
            } else {
                mIcCommunity.setVisibility(View.VISIBLE);
            }
            mIcCommunityTop.setVisibility(View.GONE);
            mCommunityText.setText(getString(R.string.community));
        }
    }


    /**
     * Same two-state switch for the home tab, showing "return to top" when the flag is set and
     * home is the current page; the restore rules match updateCommunityTab.
     */
    private void updateHomeTab(boolean visible) {
        if (visible && currentPageIndex == 0) {
            mIcHome.setVisibility(View.INVISIBLE);
            mIcHomeTop.setVisibility(View.VISIBLE);
            mHomeText.setText(getString(R.string.return_to_top));
        } else {
            if (mIcHome1.getVisibility() != View.GONE) {
                if (currentPageIndex == 0) {
                    mIcHome.setVisibility(View.VISIBLE);
                } else {
                    mIcHome1.setVisibility(View.VISIBLE);
                }
            } else {
                mIcHome.setVisibility(View.VISIBLE);
            }
            mIcHomeTop.setVisibility(View.GONE);
            mHomeText.setText(getContext().getString(R.string.home_2));
        }
    }

    /**
     * Creates the splash image view lazily, at most once while openAdImage is null. It is
     * center-cropped to fill the overlay layout.
     */
    private void ensureOpenAdImageView() {
        if (mOpenAdsViewLayout != null && getActivity() != null && isAdded() && openAdImage == null) {
            openAdImage = new ImageView(getActivity());
            openAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            openAdImage.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            mOpenAdsViewLayout.addView(openAdImage);
        }
    }

    /**
     * Pins or unpins an item: a flag of 1 calls the cancel endpoint. Type -1 makes no request and
     * posts the action event at once, with action value 0 as on success.
     */
    private void setTopBusiness(final int type, final long id, final int flag) {
        if (type == -1) {
            EventBus.getDefault().post(new GameItemActionEvent(type, id, 0));
            return;
        }
        StringBuilder s = new StringBuilder("http://portal.example/avg-portal-api/top");
        if (flag == 1) {
            s.append("/cancel");
        }
        TopBusinessBean bean = new TopBusinessBean();
        bean.setBusinessType(type);
        bean.setBusinessId(id);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        OkHttpManager.getInstance().putAsyn(s.toString(), json, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    EventBus.getDefault().post(new GameItemActionEvent(type, id, 0));
                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast(msg);
            }
        });
    }

    /**
     * 刷新路由参数
     */
    private void refreshCurrentPage() {
        if (!tabJumpPending) {
            sendHeartbeat();
        }
        sendHeartbeat();
        // Rebuilds pageParam from the current child and logs the move from the previous snapshot
        // to it; the snapshot is then replaced so the next refresh logs from this page.
        ensurePageParams();
        A13LogManager.getInstance().logPageClick(pageParam, pageParamSnapshot);
        // Only parameters with an empty detail type count as a visit; the snapshot being left is
        // kept in lastPageParam for the PageChangeEvent log.
        if (pageParam != null && TextUtils.isEmpty(pageParam.getPageDetailType())) {
            pageVisitCount++;
            lastPageParam = CommonUtil.copyPageParamBean(pageParamSnapshot);
        }
        pageParamSnapshot = CommonUtil.copyPageParamBean(pageParam);
        // The index is checked against the list size before use. The community page refreshes only
        // when no startup jump is pending; the home page always does.
        if (mViewPager != null && pageFragments != null && pageFragments.size() > mViewPager.getCurrentItem()) {
            int index = mViewPager.getCurrentItem();
            if (pageFragments.get(index) != null) {
                Object fragment = pageFragments.get(index);
                if (fragment instanceof DynamicHomeMainFragment && !tabJumpPending) {
                    ((DynamicHomeMainFragment) fragment).refreshCurrentPage();
                } else if (fragment instanceof MainHomePageFragment) {
                    ((MainHomePageFragment) fragment).refreshCurrentPage();
                }
            }
        }

    }

    /**
     * Lets the current child handle back first. Home answers with whether its web view can go
     * back, community with whether it closed an open inner tab, and "my" with its own handler.
     * Page 3, or a missing child, yields false.
     */
    public boolean handleBackPress() {
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            if (homePageFragment != null) {
                return homePageFragment.canWebGoBack();
            }
        }
        if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            if (dynamicFragment != null) {
                return dynamicFragment.closeAllTabIfOpen();
            }
        }
        if (mViewPager != null && mViewPager.getCurrentItem() == 2) {
            if (myFragment != null) {
                return myFragment.handleBackPress();
            }
        }
        return false;
    }

    /**
     * Returns the home page's selected inner fragment, only while home is the current page;
     * otherwise null.
     */
    public Fragment getCurrentHomeChild() {
        if (currentPageIndex == 0) {
            if (homePageFragment != null) {
                return homePageFragment.getSelectedFragment();
            }
        }
        return null;
    }

    /**
     * Clears isCurrentPage on every child, then copies the current child's parameters into this
     * fragment's pageParam and marks that copy as current. Because it is a copy, later edits to
     * the child's object do not reach pageParam.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        if (pageFragments != null && pageFragments.size() > 0) {
            for (BaseFragment fragment : pageFragments) {
                if (fragment != null && fragment.getPageParam() != null) {
                    fragment.getPageParam().setIsCurrentPage(false);
                }
            }
        }
        if (mViewPager != null && pageFragments != null && pageFragments.size() > mViewPager.getCurrentItem()) {
            int index = mViewPager.getCurrentItem();
            if (pageFragments.get(index) != null) {
                PageParamBean pageParamBean = pageFragments.get(index).getPageParam();
                if (pageParamBean != null) {
                    pageParam = CommonUtil.copyPageParamBean(pageParamBean);
                    pageParam.setIsCurrentPage(true);
                }
            }
        }
    }

    @OnClick({R.id.add_dynamic, R.id.skip, R.id.go_url, R.id.click_home_page, R.id.click_my,
            R.id.click_user_center, R.id.click_community})
    public void click(View v) {
        switch (v.getId()) {
            // Skipping runs the same steps as the countdown's last tick, including
            // AdDismissEvent2, which may lead to the red-packet rain.
            case R.id.skip:
                if (homePageFragment != null) {
                    homePageFragment.onOuterPageHidden();
                }
                hideOpenAds();
                EventBus.getDefault().post(new AdDismissEvent2(false));
                break;
            case R.id.go_url:
                // Without a URL the tap does nothing and the splash stays up. With one, the link
                // opens with ad-tagged parameters and the splash is hidden; no AdDismissEvent2 is
                // posted on this path.
                if (adBanner == null || TextUtils.isEmpty(adBanner.getUrl())) {
                    return;
                }
                PageParamBean pageParam = CommonUtil.copyPageParamBean(this.pageParam);
                pageParam.setPageDetailLocationName(adBanner.getBoardName());
                pageParam.setFromAdName(adBanner.getPhotoName());
                pageParam.setIsAdPage(1);
                CommonUtil.openUrl(getActivity(), adBanner.getUrl(), adBanner.getUrlType(), pageParam);
                if (homePageFragment != null) {
                    homePageFragment.onOuterPageHidden();
                }
                hideOpenAds();
                break;
            case R.id.add_dynamic:
                // The task checks login again, so after a login prompt the panel opens only if
                // login actually succeeded.
                Runnable createSessionTask = new Runnable() {
                    @Override
                    public void run() {
                        if (UserInfo.isIsLogin()) {
                            CommonUtil.showAddDynamic(getActivity(), mViewPager, 0, null, null);
                        }
                    }
                };
                if (UserInfo.isIsLogin()) {
                    createSessionTask.run();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), createSessionTask);
                }
                break;
            case R.id.click_home_page:
                A13LogManager.TOPIC_SESSION_ID = "";
                // A second tap on home while "back to top" is showing resets the home page instead
                // of only reselecting it.
                if (selectedTabIndex == 0) {
                    if (mIcHomeTop.getVisibility() == View.VISIBLE) {
                        homePageFragment.onPageReset();
                    }
                }
                A13LogManager.NOW_LOCATION = -1;
                // After the inversion, currentHomePage is true only when switching to home from
                // another page with the home fragment present; in that case home's onHidden runs
                // after the switch.
                boolean currentHomePage = mViewPager.getCurrentItem() == 0;
                if (currentHomePage || homePageFragment == null) {
                    currentHomePage = false;
                } else {
                    currentHomePage = true;
                }
                mViewPager.setCurrentItem(0);
                if (currentHomePage && homePageFragment != null) {
                    homePageFragment.onHidden();
                }
                break;
            case R.id.click_community:
                // The topic session id is cleared only when arriving from another tab. A repeat
                // tap while the refresh icon shows resets the community page and restores the
                // tab's icon and label.
                if (currentPageIndex != 1) {
                    A13LogManager.TOPIC_SESSION_ID = "";
                }
                if (selectedTabIndex == 1) {
                    if (mIcCommunityTop.getVisibility() == View.VISIBLE) {
                        dynamicFragment.onPageReset();
                        mIcCommunityTop.setVisibility(View.GONE);
                        mCommunityText.setText(getString(R.string.community));
                    }

                }
                CommonUtil.createSession();
                dynamicFragment.setupPager();
                A13LogManager.NOW_LOCATION = 0;
                ImageCatchUtil.clearVideoEdit();
                mViewPager.setCurrentItem(1);
                break;
            case R.id.click_my:
                // A scroll-to-top event fires only on a tap after the first, and only when at
                // least 10 minutes (600000 ms) have passed since the last one fired. With
                // lastMyClickTime still 0 the first eligible tap always fires; another tap 5
                // minutes later does not.
                if (!firstMyClick) {
                    if ((Math.abs(System.currentTimeMillis() - lastMyClickTime) >= 10 * 60 * 1000)) {
                        lastMyClickTime = System.currentTimeMillis();
                        EventBus.getDefault().post(new ScrollToTopEvent2());
                    }
                }
                firstMyClick = false;
                mViewPager.setCurrentItem(2);
                myFragment.initPages();
                A13LogManager.NOW_LOCATION = -1;
                A13LogManager.TOPIC_SESSION_ID = "";
                break;
            case R.id.click_user_center:
                A13LogManager.TOPIC_SESSION_ID = "";
                A13LogManager.NOW_LOCATION = -1;
                mViewPager.setCurrentItem(3);
                if (userCenterFirstVisit && "igamecool".equals(ClientInfoManager.sAppChannel) && TextInfoUtil.hasLogin() && !UserSession.isRefreshing) {

                    userCenterFirstVisit = false;
                }
                // Each visit asks the user center to refresh if it needs to and reloads app config
                // with argument 0.
                userCenterFragment.refreshIfNeeded();
                CommonUtil.loadConfigApp(0);
                break;
            default:
                break;
        }
    }

    /**
     * Red-packet entry from outside the startup path. It starts a fresh request, but the checks
     * below read whatever an earlier response stored. With showTip true the once-a-day limit is
     * skipped and a toast explains when nothing can be shown.
     */
    public void showRedPacketIfReady(boolean showTip) {
        requestRedPacketData();
        // Nothing is shown when there is no data, the packet is already received (status 1), or a
        // rain is running.
        if (redPacketData == null || redPacketData.getReceiveStatus() == 1L || redPacketHelper.active) {
            if (showTip) {
                ToastUtil.getInstance().toast(getString(R.string.the_red_envelope_rain_has_fallen));
            }
            return;
        }
        redPacketHelper.stopRain();
        int userId = 0;
        if (UserSession.currentUser != null) {
            userId = UserSession.currentUser.getId();
        }
        long curTime = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long zeroTime = cal.getTimeInMillis();
        // Same GMT+8 midnight rule as the startup path, unless showTip is set. Either way the
        // current time is stored as this user's last show before the rain starts 500 ms later on
        // the window's decor view.
        if (TextInfoUtil.getHomeRedPacketShowLastTime(userId) > zeroTime && !showTip) {
            return;
        }
        TextInfoUtil.setHomeRedPacketShowLastTime(curTime, userId);

        getActivity().getWindow().getDecorView().postDelayed(() -> showRedPacket(), 500L);
    }

    /**
     * Undoes what onViewCreated set up: EventBus registration and the immersion bar. It also
     * cancels the pending tab switch and countdown so neither touches the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ImmersionBar.destroy(this);
        if (handler != null && tabSwitchTask != null) {
            handler.removeCallbacks(tabSwitchTask);
        }
        if (handler != null && skipCountdownTask != null) {
            handler.removeCallbacks(skipCountdownTask);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageChangeEvent pageChangeEvent) {
        if (pageChangeEvent == null) {
            return;
        }
        // Reacts only to type -1 events and only while resumed. It logs the move from
        // lastPageParam once, when exactly one visit has been counted, then raises the count so it
        // cannot log again.
        if (pageChangeEvent.type != -1) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        ensurePageParams();
        if (pageVisitCount == 1) {
            A13LogManager.getInstance().logPageClick(pageParam, lastPageParam);
            pageVisitCount++;
        }
        pageParamSnapshot = CommonUtil.copyPageParamBean(pageParam);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration comes before setupViews, so events posted during startup reach these
        // subscribers.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.1f).init();
        CommonUtil.setClickRippleFg(getActivity(), mClickHomePage, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mClickCommunity, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mClickMy, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mClickUserCenter, 6.0F);
        setupViews();
        // setupViews runs before this assignment, so the tasks it posts use whatever handler value
        // is held at that moment.
        handler = new Handler();
        // This check must follow setupViews, which is where grayMode is computed from the
        // navigation config.
        if (UserSession.grayMode > 0) {
            CommonUtil.viewGray(mBottomTab1, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {
        if (event == null) {
            return;
        }
        if (mViewPager == null) {
            return;
        }
        // A negative tabType is ignored; 0 selects the community page and any other value selects
        // home.
        if (event.tabType >= 0) {
            if (event.tabType == 0) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoLogEvent event) {
        if (event == null) {
            return;
        }
        // While the splash overlay is visible, auto-login is not started and the event only writes
        // a log line.
        if (mOpenAdsView != null && mOpenAdsView.getVisibility() == View.VISIBLE) {
            Log.e("ShouldAutoLog", "1");
        } else {
            Log.e("ShouldAutoLog", "2");
            UniSdkManager.autoLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NavigateEvent event) {
        if (event == null) {
            return;
        }
        if (mViewPager == null) {
            return;
        }
        mViewPager.setCurrentItem(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event == null) {
            return;
        }
        if (mMyPoint == null) {
            return;
        }
        if (mCommunityNumLayout == null) {
            return;
        }
        // The type picks the badge: 0 is the "my" dot, 1 is the community count drawn at 14 sp,
        // and 2 or -1 is the user-center dot. A dot shows only for a count above 0.
        if (event.type == 0) {
            if (event.count > 0) {
                mMyPoint.setVisibility(View.VISIBLE);
            } else {
                mMyPoint.setVisibility(View.GONE);
            }
        } else if (event.type == 1) {
            CommonUtil.buildMessageNum(14.0F, getActivity(), mCommunityNumLayout, event.count);
        } else if (event.type == 2) {
            if (event.count > 0) {
                mUserCenterPoint.setVisibility(View.VISIBLE);
            } else {
                mUserCenterPoint.setVisibility(View.GONE);
            }
        } else if (event.type == -1) {
            if (event.count > 0) {
                mUserCenterPoint.setVisibility(View.VISIBLE);
            } else {
                mUserCenterPoint.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageChangedEvent event) {
        if (event == null) {
            return;
        }
        refreshCurrentPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollStateEvent2 event) {
        if (event == null) {
            return;
        }
        updateHomeTab(event.visible);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommunityTabEvent event) {
        if (event == null) {
            return;
        }
        updateCommunityTab(event.visible);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdDismissEvent2 event) {
        if (event == null) {
            return;
        }
        // One second after the splash ends, the rain is tried only when the dialog list exists and
        // is empty, the user is logged in, and sharing is not enabled; the event's force flag
        // becomes showTip.
        if (handler != null && isAdded()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (OpenDialogUtils.sDialogList != null && OpenDialogUtils.sDialogList.size() == 0) {
                        if (!TextInfoUtil.hasLogin()) {
                            return;
                        }
                        if (UserSession.isSharingEnabled) {
                            return;
                        }
                        showRedPacketIfReady(event.force);
                    }
                }
            }, 1000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserCenterClickEvent event) {
        if (event == null) {
            return;
        }
        try {
            // Triggers the user-center tab's own click path, as if it had been tapped; any
            // exception is swallowed.
            mUserCenterView.callOnClick();
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NavigateEvent2 event) {
        A13LogManager.NOW_LOCATION = 2;
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BottomTabVisibilityEvent event) {
        if (event == null) {
            return;
        }
        if (mBottomTab == null) {
            return;
        }
        // Showing the bar shows both icon layers and, when activity icons with a badge image are
        // configured, draws the add-button badge again. Hiding it hides both layers.
        if (event.visible) {
            mBottomTab.setVisibility(View.VISIBLE);
            mBottomTab1.setVisibility(View.VISIBLE);
            AppNaviIconBean.DataBean.TabBarIconBean bean = null;
            boolean hasActivity = false;
            if (UserSession.naviIcon != null && UserSession.naviIcon.getData() != null && UserSession.naviIcon.getData().getTabBarIcon() != null && UserSession.naviIcon.getData().getTabBarIcon().getShowAvtivityIcon() == 1) {
                hasActivity = true;
                bean = UserSession.naviIcon.getData().getTabBarIcon();
            }
            if (hasActivity && bean != null && bean.getShowAvtivityIcon() == 1) {
                if (!TextUtils.isEmpty(bean.getIconPanelButtonBadge())) {
                    showAddDynamicBadge(bean);
                }
            }
        } else {
            mBottomTab.setVisibility(View.GONE);
            mBottomTab1.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event == null) {
            return;
        }
        // Logging out clears all three badges; a login event changes nothing here.
        if (!event.loggedIn) {
            mMyPoint.setVisibility(View.GONE);
            mCommunityNumLayout.setVisibility(View.GONE);
            mUserCenterPoint.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BoxIdEvent event) {
        if (event == null) {
            return;
        }
        if (BoxAllFragment.visibleBoxItems == null) {
            return;
        }
        // Takes the hidden flag of the first visible box item whose type matches the event, or 0
        // when none does. A flag of 1 offers "set as public" and its confirm calls the cancel-hide
        // endpoint; 0 offers "set as private".
        int flag = 0;
        for (MyBoxVisiableBean.DataBean bean : BoxAllFragment.visibleBoxItems) {
            if (bean != null && event.type == bean.getType()) {
                flag = bean.getHidden();
                break;
            }
        }
        final int hiddenState = flag;
        BottomPopView view = new BottomPopView(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.save_pic:
                        setShowcaseHidden(event.type, hiddenState);
                        popupWindow.dismiss();
                        break;
                    case R.id.cancel:
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        if (hiddenState == 1) {
            view.titleText.setText(getString(R.string.set_as_public));
        } else {
            view.titleText.setText(getString(R.string.set_as_private));
        }
        // popupWindow is one shared field: each menu overwrites it, and the click listeners
        // dismiss whichever popup was opened last. The screen behind is dimmed to 0.3 alpha.
        popupWindow = CommonUtil.getSharePopupView(getActivity(), view);
        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FavoriteItemEvent event) {
        // Negative positions are ignored, including the -1 that hideRoleCard posts after deleting.
        // The menu offers the large-image dialog and a delete option that asks for confirmation
        // before calling hideRoleCard.
        if (event == null || event.position < 0) {
            return;
        }
        BottomPopView view = new BottomPopView(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.save_pic:
                        new RoleCardDialog(getActivity(), event.data, event.position).show();
                        popupWindow.dismiss();
                        break;
                    case R.id.save_pic_1:
                        String activate = getString(R.string.are_you_sure_you_want_to__1, event.title);
                        GameDisReserveDialog dialog2 = new GameDisReserveDialog(getActivity(), new GameDisReserveDialog.ClickListener() {
                            @Override
                            public void ok() {
                                hideRoleCard(event.roleId);
                            }

                            @Override
                            public void cancel() {

                            }
                        }, activate, 1);
                        dialog2.show();
                        popupWindow.dismiss();
                        break;
                    case R.id.cancel:
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }, getString(R.string.view_large_image), getString(R.string.delete_character), "");
        popupWindow = CommonUtil.getSharePopupView(getActivity(), view);
        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FavoriteOptionEvent event) {
        // Ids of 0 or less are ignored. The first menu entry reads "sticky" when the item's sticky
        // value is 0 and "unstick" otherwise, and that value is passed to setTopBusiness as its
        // flag.
        if (event == null || event.id <= 0) {
            return;
        }
        String text = event.sticky == 0 ? getString(R.string.sticky) : getString(R.string.unstick);
        BottomPopView view = null;
        // Type 3 adds an unfavorite entry that goes through collectTopic with no confirmation
        // dialog.
        if (event.type == 3) {
            view = new BottomPopView(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.save_pic:
                            setTopBusiness(event.type, event.id, event.sticky);
                            popupWindow.dismiss();
                            break;
                        case R.id.save_pic_1:
                            collectTopic(event.id);
                            popupWindow.dismiss();
                            break;
                        case R.id.cancel:
                            popupWindow.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            }, text, getString(R.string.unfavorite), "");
        } else if (event.type == 1 || event.type == 4) {
            // Types 1 and 4 confirm before posting the removal action (value 1) and can move the
            // item to a group. Type 4 passes its id in the single-id slot, while type 1 passes it
            // inside the long list.
            view = new BottomPopView(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.save_pic:
                            setTopBusiness(event.type, event.id, event.sticky);
                            popupWindow.dismiss();
                            break;
                        case R.id.save_pic_1:
                            StringBuilder unFavorite = new StringBuilder(getString(R.string.unfavorite_the_item_1));
                            if (event.type == 4) {
                                unFavorite = new StringBuilder(getString(R.string.cancelling_a_favorite_gro));
                            }
                            GameDisReserveDialog dialog = new GameDisReserveDialog(getActivity(), new GameDisReserveDialog.ClickListener() {
                                @Override
                                public void ok() {
                                    EventBus.getDefault().post(new GameItemActionEvent(event.type, event.id, 1));
                                }

                                @Override
                                public void cancel() {

                                }
                            }, unFavorite.toString(), 4);
                            dialog.show();
                            popupWindow.dismiss();
                            break;
                        case R.id.move_group:
                            popupWindow.dismiss();
                            List<Long> list = new ArrayList<>();
                            list.add(event.id);
                            if (event.type == 4) {
                                CommonUtil.showGameGroupList(getActivity(), getView(), 0, 0L,
                                        event.id, null, list, getPageParam());
                            } else {
                                CommonUtil.showGameGroupList(getActivity(), getView(), 0, 0L,
                                        0L, list, null, getPageParam());
                            }
                            break;
                        case R.id.cancel:
                            popupWindow.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            }, text, getString(R.string.unfavorite), getString(R.string.move_to_group_1));
        } else if (event.type == 2) {
            // Type 2 offers only the sticky entry, set as the popup title.
            view = new BottomPopView(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.save_pic:
                            setTopBusiness(event.type, event.id, event.sticky);
                            popupWindow.dismiss();
                            break;
                        case R.id.cancel:
                            popupWindow.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            view.setTitle(text);
        } else if (event.type == -1) {
            // For type -1, setTopBusiness makes no request, and the second entry posts action
            // value 1 directly.
            view = new BottomPopView(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.save_pic:
                            setTopBusiness(event.type, event.id, event.sticky);
                            popupWindow.dismiss();
                            break;
                        case R.id.save_pic_1:
                            EventBus.getDefault().post(new GameItemActionEvent(event.type, event.id, 1));
                            popupWindow.dismiss();
                            break;
                        case R.id.cancel:
                            popupWindow.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            }, text, getString(R.string.clear_cache), "");
        }
        popupWindow = CommonUtil.getSharePopupView(getActivity(), view);
        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_layout, container, false);
    }

    /**
     * ViewPager切换适配器
     */
    class MainPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the same list object as pageFragments, so getItem hands back the instances built
         * in setupViews rather than creating new ones.
         */
        private List<BaseFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Draws the add-button badge 100 ms later, once layout has likely measured the button. If the
     * button still has zero width nothing is shown.
     */
    private void showAddDynamicBadge(final AppNaviIconBean.DataBean.TabBarIconBean bean) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Glide.with(MainFragment.this).asBitmap().load(bean.getIconPanelButtonBadge())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                              @Nullable Transition<? super Bitmap> transition) {
                                int width = mAddDynamic.getMeasuredWidth();
                                if (width > 0) {
                                    mAddDynamicTag.setVisibility(View.VISIBLE);
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAddDynamicTag.getLayoutParams();
                                    // The badge is 14.5 sp tall and keeps the image's aspect ratio
                                    // in integer math: a height of 44 px and a 60x30 bitmap give a
                                    // width of 44*60/30 = 88 px. Its left margin is half the
                                    // button width plus 5 sp.
                                    int h = CommonUtil.sp2px(getActivity(), 14.5f);
                                    params.width = h * resource.getWidth() / resource.getHeight();
                                    params.height = h;
                                    params.leftMargin = width / 2 + CommonUtil.sp2px(getActivity(), 5.0F);
                                    mAddDynamicTag.setLayoutParams(params);
                                    ImageLoadManager.getInstance().loadNaviIcon(MainFragment.this, bean.getIconPanelButtonBadge(), mAddDynamicTag);
                                }
                            }
                        });
            }
        }, 100);
    }

    /**
     * Sends the topic through UserLikeManager's collection call with arguments 0 and the
     * topic-detail location name. On success it posts GameItemActionEvent type 3 with action value
     * 1, the removal value used by the other unfavorite actions; on failure it shows the message.
     */
    private void collectTopic(final long topicId) {
        UserLikeManager.getInstance().userCollections((Activity) getContext(),
                0, topicId, "topic_theme_detail", A13LogManager.TOPIC_SESSION_ID, new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String s) {
                        EventBus.getDefault().post(new GameItemActionEvent(3, topicId, 1));
                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.getInstance().toast(msg);
                    }
                });
    }
}
