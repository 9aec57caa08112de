/*
 * Builds the home screen as a swipeable set of tabs whose pages come from navigation data fetched
 * from the portal API, with a cached copy used when the request fails. Each navigation entry
 * becomes one child fragment plus one tab title. Both lists feed an adapter that rebuilds every
 * page whenever the data changes. EventBus events and page selection restyle the header, which is
 * either the normal header or the teen-mode header. Once the launch ad is gone, or a sticky event
 * arrives, a chain of pop-ups runs in order: daily check-in, then a banner or activity pop-up,
 * then a reservation pop-up, with an invite pop-up requested alongside. Network callbacks reach
 * the UI through one shared Handler, and onDestroyView removes that Handler's stored runnables.
 */
package com.netease.avg.a13.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.DailyCheckInBean;
import com.netease.avg.a13.bean.HasNewTaskBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.HomeNavigationBean;
import com.netease.avg.a13.bean.NewCommonActivityBean;
import com.netease.avg.a13.bean.PopupReserveBean;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.view.A13ScaleViewpagerIndicator;
import com.netease.avg.a13.common.view.HomeScrollViewPager;
import com.netease.avg.a13.common.view.HomeV2A13SimpleViewpagerIndicator;
import com.netease.avg.a13.fragment.ClassifyFragment;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.TodayActFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicSearchFragment;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.rank.MainRankFragment;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppPreferenceUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.OpenDialogUtils;

import com.netease.avg.a13.event.AdRefreshEvent;
import com.netease.avg.a13.event.BottomTabVisibilityEvent;
import com.netease.avg.a13.event.CloseActivityEvent;
import com.netease.avg.a13.event.FlagEvent;
import com.netease.avg.a13.event.H5PageSelectEvent;
import com.netease.avg.a13.event.HeaderScrollEvent;
import com.netease.avg.a13.event.MainThreadEvent;
import com.netease.avg.a13.event.NavigationRefreshEvent;
import com.netease.avg.a13.event.PageChangeEvent;
import com.netease.avg.a13.event.PageChangedEvent;
import com.netease.avg.a13.event.ScrollEnableEvent;
import com.netease.avg.a13.event.ScrollStateEvent2;
import com.netease.avg.a13.event.ShowNewCommonEvent;
import com.netease.avg.a13.event.TabRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsFacade;
import app.media.UserSession;
import app.media.GlideFacade;
import com.netease.a13.base.net.ResultCallback;
import app.dialog.AdBannerDialog;
import app.dialog.PopupReserveDialog;
import app.dialog.ReserveBannerDialog;
import com.netease.avg.a13.util.ScreenUtil;
import com.netease.avg.a13.manager.UniSdkManager;
import app.ui.LoginTipsDialog;

/**
 * The handler, pageParam, loading, empty and network-state helpers and the retry listener used
 * here are inherited. ButterKnife fills the fields below before onViewCreated runs its setup, so
 * none of them is touched earlier.
 */
public class MainHomePageFragment extends BaseFragment {

    /**
     * A HomeScrollViewPager whose swiping is switched off and on by ScrollEnableEvent. Its current
     * item decides which child drives the page params, the header style and the scroll-state
     * events.
     */
    @BindView(R.id.viewpager)
    HomeScrollViewPager mViewPager;
    /**
     * Tab strip for the classic home flow. updateHeaderStyle switches its selected text colour
     * between white and dark.
     */
    @BindView(R.id.tabs)
    A13ScaleViewpagerIndicator mTabs;
    /**
     * Tab strip for flow type 1. It is bound to the same pager as mTabs and is also given the
     * navigation data, so both strips stay in step with one adapter.
     */
    @BindView(R.id.new_tabs)
    HomeV2A13SimpleViewpagerIndicator mNewTabs;
    @BindView(R.id.ic_search_bg)
    View mIcSearchBg;
    @BindView(R.id.ic_search)
    ImageView mIcSearch;
    @BindView(R.id.ic_gift_bg)
    View mIcGiftBg;
    @BindView(R.id.ic_gift)
    ImageView mIcGift;
    /**
     * mHeaderView is the classic header, mHeaderViewTeen replaces it in teen mode, and
     * mNewHeaderView is shown only when the home flow type is 1.
     */
    @BindView(R.id.header_layout)
    View mHeaderView;
    @BindView(R.id.header_layout_teen)
    View mHeaderViewTeen;
    @BindView(R.id.new_header_layout)
    View mNewHeaderView;
    /**
     * Header background whose alpha follows the scroll ratio while the page style is 0, and is
     * fully opaque for any other style.
     */
    @BindView(R.id.header_bg)
    View mHeaderBg;
    /**
     * Badge on the gift icon. Only refreshGiftBadge changes its visibility.
     */
    @BindView(R.id.ic_gift_new)
    View mIcGiftNewTag;

    @BindView(R.id.teen_title)
    CommonTextView mTeenTitle;
    @BindView(R.id.teen_exit)
    CommonTextView mTeenExit;

    /**
     * Runs on the handler through tabsRunnable once a load has finished, and is synchronized so
     * two posted runs cannot interleave. It needs both dataLoaded and a navigationBean with data;
     * otherwise it shows the network state. It ends with the header reset in every case.
     */
    private synchronized void updateTabs() {
        if (dataLoaded && navigationBean != null && navigationBean.getData() != null) {
            // Teen mode always wins: its header shows and the classic header hides, whatever the
            // flow type.
            if (UserSession.teenMode > 0) {
                mHeaderViewTeen.setVisibility(View.VISIBLE);
                mHeaderView.setVisibility(View.GONE);
            } else {
                mHeaderViewTeen.setVisibility(View.GONE);
                mHeaderView.setVisibility(View.VISIBLE);
                // Flow type 1 uses mNewHeaderView instead, so the classic header is hidden again
                // right after being shown.
                if (AppPreferenceUtil.getAppHomeFlowType() != 1) {
                    mHeaderView.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(View.GONE);
                }
            }
            hideLoadingNow();
            showEmptyView(false);
            // Clearing the list and notifying before anything is rebuilt lets the adapter, whose
            // getItemPosition returns POSITION_NONE, drop every old page first. The new pages are
            // added in one step near the end.
            fragments.clear();
            pagerAdapter.notifyDataSetChanged();
            tabTitles.clear();
            // popularTabPosition is the tab selected after the rebuild. recommendTabPosition is
            // the target for a CloseActivityEvent of tabType 1. Both start at -1, meaning not
            // found.
            int popularTabPosition = -1;
            recommendTabPosition = -1;
            // count is the index the next page will take. It grows only when a fragment is really
            // added, so tabTitles and the fragment list keep the same order and length.
            int count = 0;
            List<BaseFragment> tempFragments = new ArrayList<>();
            // Classic flow. Type 1 becomes the default HomePageFragment, type 3 becomes a
            // HomePageFragment in mode 1, and type 2 is chosen by urlType. Other types are skipped
            // and take no index.
            if (AppPreferenceUtil.getAppHomeFlowType() != 1) {
                for (HomeNavigationBean.DataBean bean : navigationBean.getData()) {
                    if (bean != null) {
                        // If several type-1 entries arrive, the last one sets both positions,
                        // because each match overwrites them.
                        if (bean.getType() == 1) {
                            HomePageFragment pageFragment = new HomePageFragment(0, bean);
                            tempFragments.add(pageFragment);
                            tabTitles.add(bean.getName());
                            popularTabPosition = count;
                            recommendTabPosition = count;
                            count++;
                        } else if (bean.getType() == 3) {
                            HomePageFragment pageFragment = new HomePageFragment(1, bean);
                            tempFragments.add(pageFragment);
                            tabTitles.add(bean.getName());
                            count++;
                        } else if (bean.getType() == 2) {
                            // urlType 1 opens a web page, 2 a classify page, 3 a rank page
                            // parameterised by the url, and 4 a recharge page. 5 and 6 parse an id
                            // from the url. Any other urlType adds nothing.
                            if (bean.getUrlType() == 1) {
                                tabTitles.add(bean.getName());
                                H5PageFragment fragment = new H5PageFragment(CommonUtil.checkUrl(bean.getUrl()), 0, false, count);
                                tempFragments.add(fragment);
                                count++;
                            } else if (bean.getUrlType() == 2) {
                                tabTitles.add(bean.getName());
                                tempFragments.add(new ClassifyFragment(false));
                                count++;
                            } else if (bean.getUrlType() == 3) {
                                tabTitles.add(bean.getName());
                                tempFragments.add(new MainRankFragment(false, bean.getUrl()));
                                count++;
                            } else if (bean.getUrlType() == 4) {
                                tabTitles.add(bean.getName());
                                tempFragments.add(new RechargeFragment(false));
                                count++;
                            } else if (bean.getUrlType() == 5) {
                                // The id is read from the last path segment after the query is cut
                                // off. Example: "a/b/42?s=1" becomes "a/b/42" and then "42". A
                                // value that is not a number throws; the catch then skips the
                                // entry. Because the title is added only after the fragment, both
                                // lists stay the same length.
                                if (!TextUtils.isEmpty(bean.getUrl())) {
                                    try {
                                        // the topic id is the last path segment of the url
                                        String topicUrl = bean.getUrl();
                                        if (topicUrl.contains("?")) {
                                            topicUrl = topicUrl.substring(0, topicUrl.indexOf("?"));
                                        }
                                        // With no "/" in the url, lastIndexOf gives -1, so the
                                        // whole remaining string is parsed as the id.
                                        String topicId = topicUrl.substring(topicUrl.lastIndexOf("/") + 1);
                                        tempFragments.add(new TopicDetailFragment(Integer.parseInt(topicId), true, false));
                                        tabTitles.add(bean.getName());
                                        count++;
                                    } catch (Exception e) {
                                    }
                                }
                            } else if (bean.getUrlType() == 6) {
                                // Same parsing as urlType 5, but the number is used as a game id
                                // for a GameDetailFragment.
                                if (!TextUtils.isEmpty(bean.getUrl())) {
                                    try {
                                        String topicUrl = bean.getUrl();
                                        if (topicUrl.contains("?")) {
                                            topicUrl = topicUrl.substring(0, topicUrl.indexOf("?"));
                                        }
                                        String topicId = topicUrl.substring(topicUrl.lastIndexOf("/") + 1);
                                        tempFragments.add(new GameDetailFragment(Integer.parseInt(topicId), false));
                                        tabTitles.add(bean.getName());
                                        count++;
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Flow type 1 uses the V2 fragments. Type 6 is the default tab, type 3 becomes a
                // container page, and type 2 follows the same urlType mapping except that classify
                // uses the V2 page. recommendTabPosition is never set here, so it stays -1.
                for (HomeNavigationBean.DataBean bean : navigationBean.getData()) {
                    if (bean != null) {
                        if (bean.getType() == 6) {
                            tempFragments.add(new HomePageFragmentV2(0, bean));
                            tabTitles.add(bean.getName());
                            popularTabPosition = count;
                            count++;
                            // Exposure event for each tab. count has already been incremented, so
                            // moduleIndex is 1-based: the first tab reports "1".
                            HashMap<String, String> params = new HashMap<>();
                            params.put("scene", "homepage");
                            params.put("module", "home_nav");
                            params.put("moduleIndex", "" + count);
                            params.put("itemId", bean.getName());
                            AnalyticsFacade.trackMapEvent("button-exp", params);
                        } else if (bean.getType() == 3) {
                            HomeContainerPageFragmentV2 pageFragment = new HomeContainerPageFragmentV2(1, bean);
                            tempFragments.add(pageFragment);
                            tabTitles.add(bean.getName());
                            count++;
                            HashMap<String, String> params = new HashMap<>();
                            params.put("scene", "homepage");
                            params.put("module", "home_nav");
                            params.put("moduleIndex", "" + count);
                            // For type 3 the itemId is this fixed string rather than the entry
                            // name.
                            params.put("itemId", "cagtegory");
                            AnalyticsFacade.trackMapEvent("button-exp", params);
                        } else if (bean.getType() == 2) {
                            if (bean.getUrlType() == 1) {
                                tabTitles.add(bean.getName());
                                H5PageFragment fragment = new H5PageFragment(CommonUtil.checkUrl(bean.getUrl()), 0, false, count);
                                tempFragments.add(fragment);
                                count++;
                            } else if (bean.getUrlType() == 2) {
                                tabTitles.add(bean.getName());
                                tempFragments.add(new HomeClassifyFragmentV2(false));
                                count++;
                            } else if (bean.getUrlType() == 3) {
                                tabTitles.add(bean.getName());
                                tempFragments.add(new MainRankFragment(false, bean.getUrl()));
                                count++;
                            } else if (bean.getUrlType() == 4) {
                                tabTitles.add(bean.getName());
                                tempFragments.add(new RechargeFragment(false));
                                count++;
                            } else if (bean.getUrlType() == 5) {
                                if (!TextUtils.isEmpty(bean.getUrl())) {
                                    try {
                                        String topicUrl = bean.getUrl();
                                        if (topicUrl.contains("?")) {
                                            topicUrl = topicUrl.substring(0, topicUrl.indexOf("?"));
                                        }
                                        String topicId = topicUrl.substring(topicUrl.lastIndexOf("/") + 1);
                                        tempFragments.add(new TopicDetailFragment(Integer.parseInt(topicId), true, false));
                                        tabTitles.add(bean.getName());
                                        count++;
                                    } catch (Exception e) {
                                    }
                                }
                            } else if (bean.getUrlType() == 6) {
                                if (!TextUtils.isEmpty(bean.getUrl())) {
                                    try {
                                        String topicUrl = bean.getUrl();
                                        if (topicUrl.contains("?")) {
                                            topicUrl = topicUrl.substring(0, topicUrl.indexOf("?"));
                                        }
                                        String topicId = topicUrl.substring(topicUrl.lastIndexOf("/") + 1);
                                        tempFragments.add(new GameDetailFragment(Integer.parseInt(topicId), false));
                                        tabTitles.add(bean.getName());
                                        count++;
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // This exposure event is sent for every type-2 entry, even one that
                            // added no tab, for example after a failed id parse or an unknown
                            // urlType. In that case moduleIndex repeats the current count.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("scene", "homepage");
                            params.put("module", "home_nav");
                            params.put("moduleIndex", "" + count);
                            params.put("itemId", bean.getName());
                            AnalyticsFacade.trackMapEvent("button-exp", params);
                        }
                    }
                }
            }
            if (popularTabPosition == -1) {
                pageSelectCount = 2;
            }
            // No default tab was found. Setting pageSelectCount to 2 stops onPageSelected from
            // posting MainThreadEvent. defaultTabIndex 1 makes onOuterPageHidden use header style
            // 1. The pager then falls back to the first tab.
            if (popularTabPosition == -1) {
                pageSelectCount = 2;
                defaultTabIndex = 1;
                popularTabPosition = 0;
            }
            // In gray mode, only the fragment at the default tab's index gets scroll offset 1.
            if (UserSession.grayMode == 1) {
                for (int i = 0; i < tempFragments.size(); i++) {
                    if (i == popularTabPosition) {
                        tempFragments.get(i).setScrollOffset(1);
                    }
                }
            }
            // The pages are published only after they are all built, then both tab strips are
            // rebound so they read the new adapter contents and titles.
            fragments.addAll(tempFragments);
            pagerAdapter.notifyDataSetChanged();
            mTabs.setViewPager(mViewPager);
            mNewTabs.setHomeNavigationBean(navigationBean);
            mNewTabs.setViewPager(mViewPager);
            mNewTabs.setUnselectedTextColor(Color.parseColor("#999999"));
            int finalPopularTabPosition = popularTabPosition;
            // The jump to the default tab is delayed by 600 ms and skipped if the fragment has
            // been detached by then. Afterwards pageSelectCount is set to 1, so one later
            // selection can still post MainThreadEvent before the counter reaches 2.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached() && mViewPager != null) {
                        Log.e("SDSDSDSD11", "A" + System.currentTimeMillis());
                        mViewPager.setCurrentItem(finalPopularTabPosition, false);
                        Log.e("SDSDSDSD11", "Q" + System.currentTimeMillis());
                        if (finalPopularTabPosition >= 0) {
                            pageSelectCount = 1;
                        }
                    }
                }
            }, 600);
            // When the default tab is the first page, this HomePageFragment is told it is shown
            // now, without waiting for a selection change from the delayed jump.
            if (popularTabPosition == 0 && fragments.size() > 0) {
                if (fragments.get(0) != null && fragments.get(0) instanceof HomePageFragment) {
                    ((HomePageFragment) fragments.get(0)).onPageShown();
                }
            }
            // Posting to the pager defers ensurePageParams until after the pager has handled the
            // adapter change, so it reads the rebuilt page at the current index.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached()) {
                        ensurePageParams();
                    }
                }
            });
        } else {
            // Reached when no load has finished yet, or when neither the network nor the cache
            // produced usable data.
            showNetworkState();
        }
        // Every rebuild leaves the header in style 0 with a transparent background, until a page
        // selection or scroll event changes it.
        updateHeaderStyle(0, 0, true);
    }

    /**
     * Set to true by both the success and the failure callback, so updateTabs can tell "not loaded
     * yet" apart from "loaded but empty".
     */
    private boolean dataLoaded = false;
    /**
     * Replaced only by a response that has data, or by the cached copy on failure. The retry
     * listener reloads only while this is null.
     */
    private HomeNavigationBean navigationBean;

    /**
     * The same list object is read by the adapter, the page listener and the event handlers. It is
     * only cleared and refilled, never reassigned, so every reader sees the same pages.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private PagerAdapter2 pagerAdapter;
    /**
     * These runnables are kept in fields so onDestroyView can remove them from the handler.
     */
    private Runnable tabsRunnable;
    private Runnable bannerRunnable;
    private Runnable reserveRunnable;
    private Runnable activityRunnable;
    private LoginTipsDialog loginDialog;
    /**
     * Static and volatile, so the value is shared by all instances. It runs from 0 to 2; while it
     * is below 2, each page selection increments it and posts MainThreadEvent.
     */
    public static volatile int pageSelectCount = 0;

    public static int homeSessionCount = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    @SuppressLint("ValidFragment")
    public MainHomePageFragment() {
    }

    /**
     * Serves pages from the fragments list and titles from tabTitles, both owned by the enclosing
     * fragment. Callers must notify it after changing the list.
     */
    class PagerAdapter2 extends FragmentPagerAdapter {

        public PagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles can be shorter than the page list while a rebuild is in progress, so a
            // missing title becomes an empty string instead of an index error.
            if (tabTitles.size() > position) {
                return tabTitles.get(position);
            } else {
                return "";
            }
        }

        // forces all pages to be rebuilt after notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * FragmentPagerAdapter uses this id to tag and find existing pages. Using the hash code
         * gives each new fragment instance its own id, so a rebuilt tab at the same position is
         * not mistaken for the old cached one.
         */
        @Override
        public long getItemId(int position) {
            return fragments.get(position).hashCode();
        }
    }

    /**
     * One-time setup called from onViewCreated. It registers for EventBus events (undone in
     * onDestroyView), creates the shared handler that later code needs, shows loading, styles both
     * tab strips, attaches the adapter and starts the navigation request.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        handler = new Handler();
        showLoadingNow();
        mTabs.setChangeSelectSize(true);
        mTabs.setTabStyleOne(21);
        mNewTabs.setChangeSelectSize(true);
        mNewTabs.setSelectedTextSize(19);
        mNewTabs.setUnselectedTextSize(15);
        // The child fragment manager nests the pages inside this fragment, so they follow its
        // lifecycle.
        pagerAdapter = new PagerAdapter2(getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
        loadNavigationData();
        tabsRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    updateTabs();
                } catch (Exception e) {
                }
            }
        };
        // Every selection refreshes the page params, resumes image loading, sets the analytics
        // session, restyles the header and reports scroll state, in that order.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("SDSDSDSD11", "W" + System.currentTimeMillis());
                if (pageSelectCount < 2) {
                    pageSelectCount++;
                    EventBus.getDefault().post(new MainThreadEvent());
                }
                // ensurePageParams runs first so the page-type check below reads the newly
                // selected page, not the previous one.
                ensurePageParams();
                try {
                    if (getActivity() != null)
                        GlideFacade.withActivity(getActivity()).resumeRequests();
                } catch (Exception e) {
                }
                // A community page starts a new session; any other page clears the topic session
                // id.
                if (pageParam != null && "COMMUNITY".equals(pageParam.getPageType())) {
                    CommonUtil.createSession();
                } else {
                    A13LogManager.TOPIC_SESSION_ID = "";
                }
                EventBus.getDefault().post(new PageChangedEvent());
                // Pages other than HomePageFragment set the header from their own style with a
                // transparent ratio. A HomePageFragment only forces style 1, and leaves style 0 to
                // HeaderScrollEvent, which knows its scroll ratio.
                if (fragments != null && fragments.size() > position) {
                    int pageStyle = fragments.get(position).getPageStyle();
                    if (!(fragments.get(position) instanceof HomePageFragment)) {
                        updateHeaderStyle(pageStyle, 0, true);
                    } else {
                        if (pageStyle == 1) {
                            updateHeaderStyle(1, 0, true);
                        }
                    }
                    if (fragments.get(position) instanceof H5PageFragment) {
                        EventBus.getDefault().post(new H5PageSelectEvent(position));
                    }
                }
                // Only a HomePageFragment can report that it is scrolled far; every other page
                // reports false.
                if (fragments != null && fragments.size() > position && fragments.get(position) != null
                    && fragments.get(position) instanceof HomePageFragment) {
                    boolean isBigScrollVisible = ((HomePageFragment) fragments.get(position)).isScrolledFar();
                    EventBus.getDefault().post(new ScrollStateEvent2(isBigScrollVisible));
                } else {
                    EventBus.getDefault().post(new ScrollStateEvent2(false));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Fetches the tab list with the platform, teen-mode, R18-block and flow-type parameters. Both
     * callbacks set dataLoaded and post tabsRunnable to the handler, so updateTabs always runs on
     * the handler's thread whether the request succeeds or fails.
     */
    private void loadNavigationData() {
        HashMap<String, String> body = new HashMap<>();
        body.put("platform", "2");
        if (UserSession.teenMode > 0) {
            body.put("isTeenMode", "1");
        }
        if (TextInfoUtil.getR18BLOCK() > 0) {
            body.put("blockR18", "1");
        }
        body.put("isFlow", "" + AppPreferenceUtil.getAppHomeFlowType());
        OkHttpManager.getInstance().getAsyn(
                "http://api.example/avg-portal-api/index/recommend",
                body, new ResultCallback<HomeNavigationBean>() {
                    @Override
                    public void onResponse(HomeNavigationBean response) {
                        // A response without data leaves navigationBean as it was. After an
                        // earlier load, the tabs are then rebuilt from that older data; with no
                        // earlier load, updateTabs shows the network state.
                        dataLoaded = true;
                        if (response != null && response.getData() != null) {
                            navigationBean = response;
                            // Teen mode caches under a separate key, so teen and normal navigation
                            // data never overwrite each other.
                            if (UserSession.teenMode > 0) {
                                CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl("http://api.example/avg-portal-api/index/recommend1"));
                            } else {
                                CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl("http://api.example/avg-portal-api/index/recommend"));
                            }
                        }
                        if (handler != null && tabsRunnable != null) {
                            handler.post(tabsRunnable);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // fall back to the cached navigation data
                        dataLoaded = true;
                        // In teen mode, a missing teen cache falls back to the normal cache, so
                        // some tabs can still be built offline.
                        if (UserSession.teenMode > 0) {
                            navigationBean = CommonUtil.getNetUrlData(HomeNavigationBean.class, CommonUtil.checkUrl("http://api.example/avg-portal-api/index/recommend1"), getActivity(), false);
                            if (navigationBean == null) {
                                navigationBean = CommonUtil.getNetUrlData(HomeNavigationBean.class, CommonUtil.checkUrl("http://api.example/avg-portal-api/index/recommend"), getActivity(), false);
                            }
                        } else {
                            navigationBean = CommonUtil.getNetUrlData(HomeNavigationBean.class, CommonUtil.checkUrl("http://api.example/avg-portal-api/index/recommend"), getActivity(), false);
                        }
                        if (handler != null && tabsRunnable != null) {
                            handler.post(tabsRunnable);
                        }
                    }
                }
        );
    }

    /**
     * Teen mode shows only the teen header. Otherwise, style 0 uses light icons, white selected
     * text and a background alpha equal to the ratio; any other style uses dark icons, dark text
     * and an opaque background. When show is false the classic header is hidden.
     */
    private void updateHeaderStyle(int pageStyle, float headerRatio, boolean show) {
        if (UserSession.teenMode > 0) {
            mHeaderViewTeen.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.GONE);
        } else {
            mHeaderViewTeen.setVisibility(View.GONE);
            // Tiny ratios are treated as fully transparent. For example, 0.0005 becomes 0, while
            // 0.01 from onOuterPageHidden is kept.
            if (headerRatio <= 0.001f) {
                headerRatio = 0;
            }
            if (show) {
                mHeaderView.setVisibility(View.VISIBLE);
                if (AppPreferenceUtil.getAppHomeFlowType() != 1) {
                    mHeaderView.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(View.GONE);
                }
                if (pageStyle == 0) {
                    mIcSearch.setImageResource(R.drawable.ic_home_page_search);
                    mIcGift.setImageResource(R.drawable.ic_home_page_gift);
                    mTabs.setSelectedTextColor(Color.parseColor("#FFFFFF"));
                    mHeaderBg.setAlpha(headerRatio);
                } else {
                    mIcSearch.setImageResource(R.drawable.ic_home_page_search_black);
                    mIcGift.setImageResource(R.drawable.ic_home_page_gift_black);
                    mTabs.setSelectedTextColor(Color.parseColor("#333333"));
                    mHeaderBg.setAlpha(1);
                }
            } else {
                mHeaderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes sure AdRefreshEvent is posted only once, however often onOuterPageHidden reaches a
     * count of zero.
     */
    public boolean popupShown;
    private AdBannerDialog bannerDialog;
    private PopupReserveDialog reserveDialog;
    private ReserveBannerDialog activityDialog;

    /**
     * First step of the pop-up chain. Teen mode ends the chain with nothing shown, and a
     * logged-out user skips straight to the banner step. Otherwise the check-in list is fetched
     * and filtered, then the banner step follows 500 ms later whether or not a check-in opened. A
     * failed request moves on at once.
     */
    private void showDailyCheckIn(Activity activity, int type) {
        if (UserSession.teenMode > 0) {
            return;
        } else {
            if (!UserInfo.isIsLogin()) {
                showBannerPopup();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/activity/common/launch/pop/punch-in",
                params, new ResultCallback<DailyCheckInBean>() {
                    @Override
                    public void onResponse(DailyCheckInBean resp) {
                        List<DailyCheckInBean.DataBean> list = new ArrayList<>();
                        if (resp != null && resp.getData() != null && resp.getData().size() > 0) {
                            for (DailyCheckInBean.DataBean bean : resp.getData()) {
                                // An entry is kept only if it has UI style 1, at least one reward,
                                // and has not yet been marked as shown for its activity id.
                                if (bean != null && bean.getUi() != null && bean.getUi().getStyle() == 1
                                        && bean.getRewards() != null && bean.getRewards().size() > 0
                                        && bean.getUi() != null) {
                                    boolean showActivity = !TextInfoUtil.getCheckInShowDate(bean.getActivityId());
                                    if (showActivity) {
                                        list.add(bean);
                                    }
                                }
                            }
                        }
                        if (list.size() > 0) {
                            CommonUtil.openDailyCheckIn(activity, list, 0);
                        }
                        // Without a handler the chain stops here.
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showBannerPopup();
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        showBannerPopup();
                    }
                });
    }

    /**
     * Second step of the pop-up chain. Missing data moves on to the reservation step. An activity
     * pop-up, if the first item qualifies, ends the chain. Otherwise a plain banner is shown when
     * it has a photo, style at most 1, and has not already been shown under today's key; any other
     * case moves on to the reservation step.
     */
    private void showBannerPopup() {
        if (UserSession.teenMode > 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/slideshow/location/3",
                params, new ResultCallback<BannerBean>() {
                    @Override
                    public void onResponse(BannerBean response) {
                        if (response == null || response.getData() == null
                                || response.getData().size() < 1 || response.getData().get(0) == null) {
                            showReservePopup();
                        } else {
                            // If the fragment is detached, the short-circuit skips
                            // showActivityPopup, and the inner check fails too, so the chain
                            // continues to the reservation step.
                            if (!isAdded() || getActivity() == null
                                    || !showActivityPopup(response.getData().get(0))) {
                                if (isAdded() && getActivity() != null
                                        && !TextUtils.isEmpty(response.getData().get(0).getPhoto())
                                        && response.getData().get(0).getStyle() <= 1) {
                                    // The dialog opens only after Glide has loaded the photo, so
                                    // it never appears without its image. Each later step checks
                                    // again that the fragment is still attached.
                                    bannerRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() != null && isAdded()) {
                                                String photo = response.getData().get(0).getPhoto();
                                                bannerDialog = new AdBannerDialog(getActivity());
                                                Glide.with(getActivity()).load(photo).into(new SimpleTarget<Drawable>() {
                                                    @Override
                                                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                                        if (bannerDialog != null && isAdded()) {
                                                            OpenDialogUtils.showDialog(getActivity(), new OpenDialogUtils.DialogRunnable() {
                                                                @Override
                                                                public void run() {
                                                                    BannerBean.DataBean bean = response.getData().get(0);
                                                                    // The ad page fields are set on the result of
                                                                    // copyPageParamBean, not on this fragment's own
                                                                    // pageParam.
                                                                    PageParamBean copyPageParam = CommonUtil.copyPageParamBean(pageParam);
                                                                    copyPageParam.setPageDetailLocationName(bean.getBoardName());
                                                                    copyPageParam.setFromAdName(bean.getPhotoName());
                                                                    copyPageParam.setPhotoName(bean.getPhotoName());
                                                                    copyPageParam.setIsAdPage(1);
                                                                    bannerDialog.showAd(bean, copyPageParam);
                                                                    bannerDialog.setCanceledOnTouchOutside(false);
                                                                }
                                                            }, 8);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    // the banner is shown at most once a day per photo
                                    String showDate = TextInfoUtil.getActivityShowDate();
                                    // The key joins the day string and the photo. For example, day
                                    // D and photo P give "DP", and a stored value equal to "DP"
                                    // suppresses the banner.
                                    String activityPhoto = CommonUtil.longTimeToYearMonthDay(System.currentTimeMillis())
                                            + response.getData().get(0).getPhoto();
                                    boolean showActivity = true;
                                    if (showDate.equals(activityPhoto)) {
                                        showActivity = false;
                                    }
                                    // A banner that is suppressed, or a missing handler, hands
                                    // over to the reservation step so the chain still ends with a
                                    // chance to show something.
                                    if (handler != null && showActivity) {
                                        handler.post(bannerRunnable);
                                    } else {
                                        showReservePopup();
                                    }
                                } else {
                                    showReservePopup();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        showReservePopup();
                    }
                });
    }

    /**
     * Last step of the pop-up chain, and skipped in teen mode. It needs a non-empty cover and
     * prefers the GIF cover when one exists. A failed request or empty data ends the chain
     * silently.
     */
    private void showReservePopup() {
        if (UserSession.teenMode > 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/reservation/pop",
                params, new ResultCallback<PopupReserveBean>() {
                    @Override
                    public void onResponse(PopupReserveBean response) {
                        if (response != null && response.getData() != null
                                && !TextUtils.isEmpty(response.getData().getCover())) {
                            reserveRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null && isAdded()) {
                                        String photo = response.getData().getCover();
                                        if (!TextUtils.isEmpty(response.getData().getCoverGif())) {
                                            photo = response.getData().getCoverGif();
                                        }
                                        reserveDialog = new PopupReserveDialog(getActivity());
                                        Glide.with(getActivity()).load(photo).into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                                if (reserveDialog != null) {
                                                    OpenDialogUtils.showDialog(getActivity(), new OpenDialogUtils.DialogRunnable() {
                                                        @Override
                                                        public void run() {
                                                            PageParamBean copyPageParam = CommonUtil.copyPageParamBean(pageParam);
                                                            copyPageParam.setPageDetailLocationName(response.getData().getBoardName());
                                                            copyPageParam.setFromAdName(response.getData().getPhotoName());
                                                            copyPageParam.setPhotoName(response.getData().getPhotoName());
                                                            copyPageParam.setIsAdPage(1);
                                                            reserveDialog.showPopup(response.getData(), copyPageParam);
                                                            reserveDialog.setCanceledOnTouchOutside(false);
                                                        }
                                                    }, 9);
                                                }
                                            }
                                        });
                                    }
                                }
                            };
                            if (handler != null) {
                                handler.post(reserveRunnable);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /**
     * Returns true only for a style-1 item that has both an activity photo and a background url.
     * It returns true as soon as the work is scheduled, before any image loads, so the caller
     * skips the banner even if loading later fails. The background loads first, then the activity
     * photo, and the dialog opens only when both are ready.
     */
    private boolean showActivityPopup(BannerBean.DataBean data) {
        boolean ret = false;
        if (data != null && (data.getStyle() == 1)
                && !TextUtils.isEmpty(data.getActivityPhoto())
                && !TextUtils.isEmpty(data.getBgUrl())) {
            ret = true;
            activityRunnable = new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && isAdded()) {
                        String bgPhoto = data.getBgUrl();
                        Glide.with(getActivity()).load(bgPhoto).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                if (isAdded() && getActivity() != null) {
                                    Glide.with(getActivity()).load(data.getActivityPhoto()).into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable drawable2, @Nullable Transition<? super Drawable> transition) {
                                            if (isAdded() && getActivity() != null) {
                                                OpenDialogUtils.showDialog(getActivity(), new OpenDialogUtils.DialogRunnable() {
                                                    @Override
                                                    public void run() {
                                                        activityDialog = new ReserveBannerDialog(getActivity());
                                                        PageParamBean copyPageParam = CommonUtil.copyPageParamBean(pageParam);
                                                        copyPageParam.setPageDetailLocationName(data.getBoardName());
                                                        copyPageParam.setFromAdName(data.getActivityPhotoName());
                                                        copyPageParam.setPhotoName(data.getActivityPhotoName());
                                                        copyPageParam.setIsAdPage(1);
                                                        activityDialog.showBanner(data, copyPageParam);
                                                        activityDialog.setCanceledOnTouchOutside(false);
                                                    }
                                                }, 7);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            };
            if (handler != null) {
                handler.post(activityRunnable);
            }
        }
        return ret;
    }

    /**
     * Returns the page at the pager's current index, or null before the tabs exist or when the
     * index is past the list.
     */
    @Override
    public Fragment getChildFragment() {
        if (fragments != null && mViewPager != null) {
            int position = mViewPager.getCurrentItem();
            if (fragments.size() > position) {
                return fragments.get(position);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * The reset is passed on only when the current page is a HomePageFragment.
     */
    @Override
    public void onPageReset() {
        super.onPageReset();
        int position = mViewPager.getCurrentItem();
        if (fragments != null && fragments.size() > position && fragments.get(position) != null
                && fragments.get(position) instanceof HomePageFragment) {
            fragments.get(position).onPageReset();
        }
    }

    /**
     * Clears the current-page flag on every child, then copies the selected child's name, url,
     * detail type and page type into this fragment's pageParam. The analytics and pop-ups that
     * read pageParam then describe the visible tab rather than the generic home values.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        if (fragments != null && fragments.size() > 0) {
            for (BaseFragment fragment : fragments) {
                if (fragment != null && fragment.getPageParam() != null) {
                    fragment.getPageParam().setIsCurrentPage(false);
                }
            }
        }
        if (mViewPager != null && fragments != null && fragments.size() > mViewPager.getCurrentItem()) {
            int position = mViewPager.getCurrentItem();
            if (fragments.get(position) != null) {
                PageParamBean pageParamBean = fragments.get(position).getPageParam();
                if (pageParamBean != null) {
                    pageParam.setPageName(pageParamBean.getPageName());
                    pageParam.setPageUrl(pageParamBean.getPageUrl());
                    pageParam.setPageDetailType(pageParamBean.getPageDetailType());
                    pageParam.setPageType(pageParamBean.getPageType());
                }
            }
        }
    }

    /**
     * Stays 0 unless updateTabs found no default tab, in which case it is 1. onOuterPageHidden
     * uses it to pick header style 0 or 1.
     */
    private int defaultTabIndex;
    /**
     * Set only in the classic flow for type-1 entries. While it is -1, a CloseActivityEvent of
     * tabType 1 does nothing.
     */
    private int recommendTabPosition = -1;

    /**
     * Each call lowers MainFragment.adShowCount. For example, from 2 the first call leaves 1 and
     * does nothing, and the second reaches 0, then restyles the header, starts the pop-up chain
     * and shows the bottom tabs. Later calls that stay at or below 0 repeat that work, but
     * AdRefreshEvent is posted only once because of popupShown.
     */
    public void onOuterPageHidden() {
        MainFragment.adShowCount--;
        if (MainFragment.adShowCount <= 0) {
            if (defaultTabIndex == 0) {
                updateHeaderStyle(0, 0.01f, true);
            } else {
                updateHeaderStyle(1, 0.01f, true);
            }
            refreshHomeData();
            EventBus.getDefault().post(new BottomTabVisibilityEvent(true));
        }
        if (MainFragment.adShowCount <= 0 && !popupShown) {
            EventBus.getDefault().post(new AdRefreshEvent());
            popupShown = true;
        }
    }

    /**
     * Back pops the top fragment, the gift icons open the activity page (a login is required
     * first), and both search targets open the search page with a copy of the page params.
     */
    @OnClick({R.id.ic_back, R.id.ic_search_bg, R.id.ic_gift_bg, R.id.header_layout_teen, R.id.teen_exit, R.id.search_layout, R.id.ic_gift_v2})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.ic_gift_bg:
            case R.id.ic_gift_v2:
                PageParamBean copyPageParam = CommonUtil.copyPageParamBean(pageParam);
                if (TextInfoUtil.hasLogin()) {
                    A13FragmentManager.getInstance().startShareActivity(getActivity(),
                            new TodayActFragment().setFromPage(copyPageParam));
                } else {
                    // When logged out, this callback is passed to loginIn so that the activity
                    // page can be opened from the login flow.
                    Runnable callback = new Runnable() {
                        @Override
                        public void run() {
                            A13FragmentManager.getInstance().startShareActivity(getActivity(), new TodayActFragment().setFromPage(copyPageParam));
                        }
                    };
                    if (TextInfoUtil.hasLogin()) {
                        callback.run();
                    } else {
                        // The dialog is built only once. Its ok action keeps the callback and page
                        // params captured from the click that first created it.
                        if (loginDialog == null) {
                            String name = getString(R.string.app_name);
                            loginDialog = new LoginTipsDialog(getContext(),
                                    getString(R.string.please_log_in_to_your_x_a, name),
                                    new LoginTipsDialog.ActionListener() {
                                        @Override
                                        public void ok() {
                                            loginDialog.dismiss();
                                            LoginManager.getInstance().loginIn(getActivity(), callback);
                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    });
                        }
                        loginDialog.setCanceledOnTouchOutside(false);
                        loginDialog.show();
                    }
                }
                break;
            case R.id.ic_search_bg:
            case R.id.search_layout:
                PageParamBean searchPageParam = CommonUtil.copyPageParamBean(pageParam);
                A13FragmentManager.getInstance().startActivity(getContext(), new DynamicSearchFragment(1).setFromPage(searchPageParam));
                break;
        }
    }

    /**
     * Only a web page tab can consume the back press, through tryGoBack. Any other tab returns
     * false and leaves the back press to the caller.
     */
    public boolean canWebGoBack() {
        if (mViewPager != null && fragments != null && fragments.size() > mViewPager.getCurrentItem()
                && fragments.get(mViewPager.getCurrentItem()) != null
                && fragments.get(mViewPager.getCurrentItem()) instanceof H5PageFragment) {
            H5PageFragment fragment = (H5PageFragment) fragments.get(mViewPager.getCurrentItem());
            return fragment.tryGoBack();
        } else {
            return false;
        }
    }

    /**
     * Does nothing unless the home tab is the current outer page. It tells every HomePageFragment
     * it is hidden, then tells only the current one it is shown, so one home page is active at a
     * time. With an empty list the get throws, and the catch swallows it.
     */
    public void refreshCurrentPage() {
        try {
            if (MainFragment.currentPageIndex != 0) {
                return;
            }
            for (BaseFragment fragment : fragments) {
                if (fragment instanceof HomePageFragment) {
                    ((HomePageFragment) fragment).onPageHidden();
                }
            }
            if (fragments.get(mViewPager.getCurrentItem()) instanceof HomePageFragment) {
                ((HomePageFragment) fragments.get(mViewPager.getCurrentItem())).onPageShown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same lookup as getChildFragment: the current page, or null when the tabs are not built yet.
     */
    public Fragment getSelectedFragment() {
        if (fragments != null && mViewPager != null) {
            int position = mViewPager.getCurrentItem();
            if (fragments.size() > position) {
                return fragments.get(position);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Starts the pop-up chain and the invite pop-up; the navigation hook called first has an empty
     * body.
     */
    public void refreshHomeData() {
        onNavigationUpdate(0, null);
        loadHomeData();
    }

    private void onNavigationUpdate(int oldPosition, Object userData) {
    }

    private void prepareResume() {
    }

    /**
     * The check-in chain and the invite pop-up are requested independently, so neither waits for
     * the other.
     */
    private void loadHomeData() {
        showDailyCheckIn(getActivity(), 0);
        showInvitePopup();
    }

    /**
     * The invite pop-up shows once for a signed-in user; signing out clears the flag.
     */
    private void showInvitePopup() {
        // The flag is set only after a response with content arrives, so an empty or failed
        // response lets the next refresh try again.
        if (!UserInfo.isIsLogin() || TextInfoUtil.getHadInvitePop()) {
            return;
        }
        OkHttpManager.getInstance().getAsyn(Constant.NEW_COMMON_ACTIVITY, new HashMap<>(),
                new ResultCallback<NewCommonActivityBean>() {
                    @Override
                    public void onResponse(NewCommonActivityBean response) {
                        if (response != null && response.getData() != null
                                && !TextUtils.isEmpty(response.getData().getContent())) {
                            TextInfoUtil.setHadInvitePop(true);
                            // This fragment does not show the pop-up itself; it posts the data in
                            // ShowNewCommonEvent for whichever subscriber handles it.
                            EventBus.getDefault().post(new ShowNewCommonEvent(response.getData()));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    public void onHidden() {
    }

    public void onShown() {
    }

    /**
     * A logged-out user gets the badge hidden with no request made. Otherwise status 1 shows the
     * badge and any other status hides it. The change runs on the activity's UI thread, and
     * failures there, such as a view that is already gone, are swallowed.
     */
    public void refreshGiftBadge() {
        if (!TextInfoUtil.hasLogin()) {
            if (mIcGiftNewTag != null) {
                mIcGiftNewTag.setVisibility(View.GONE);
            }
            return;
        }
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/activity-task/reward/status",
                null, new ResultCallback<HasNewTaskBean>() {
                    @Override
                    public void onResponse(HasNewTaskBean response) {
                        if (getActivity() != null) {
                            if (response != null && response.getData() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (response.getData().getStatus() == 1) {
                                                mIcGiftNewTag.setVisibility(View.VISIBLE);
                                            } else {
                                                mIcGiftNewTag.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /**
     * True from onCreateView until the next onResume, so the first resume after a view is built
     * skips the gift-badge request.
     */
    private boolean viewJustCreated;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_page_layout, container, false);
        viewJustCreated = true;
        return view;
    }

    /**
     * Undoes the EventBus registration made in initView and removes the four runnables stored in
     * fields. Delayed tasks posted without a stored reference stay queued.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && tabsRunnable != null) {
            handler.removeCallbacks(tabsRunnable);
        }
        if (handler != null && bannerRunnable != null) {
            handler.removeCallbacks(bannerRunnable);
        }
        if (handler != null && reserveRunnable != null) {
            handler.removeCallbacks(reserveRunnable);
        }
        if (handler != null && activityRunnable != null) {
            handler.removeCallbacks(activityRunnable);
        }
    }

    /**
     * Only type -2 is handled, and only while resumed, so a page-change broadcast refreshes the
     * page params of the visible home screen only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageChangeEvent event) {
        if (event != null && event.type == -2) {
            if (isResumed()) {
                ensurePageParams();
            }
        }
    }

    /**
     * The order matters: the visible page is refreshed first, then the badge is refreshed only
     * when this is not the first resume and the home tab is the current outer page.
     */
    @Override
    public void onResume() {
        super.onResume();
        prepareResume();
        refreshCurrentPage();
        boolean outVisible = MainFragment.currentPageIndex == 0;
        if (!viewJustCreated && outVisible) {
            refreshGiftBadge();
        }
        viewJustCreated = false;
    }

    /**
     * The generic home page params are set before initView, so the first ensurePageParams after
     * the tabs load can replace them with the selected child's values. initView also creates the
     * handler, which the delayed posts below need.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.boldText(mTeenTitle);
        CommonUtil.setGradientBackground(mTeenExit, getActivity(), 11.0f, "#F5F5F5");
        CommonUtil.setClickRippleBg(getActivity(), mIcGiftBg, 10.0f);
        CommonUtil.setClickRippleBg(getActivity(), mIcSearchBg, 10.0f);
        pageParam.setPageName(getContext().getString(R.string.home_2));
        pageParam.setPageUrl("/home");
        pageParam.setPageDetailType("home");
        pageParam.setPageType("HOME");
        initView();
        if (UserSession.grayMode == 1){
            CommonUtil.viewGray(mHeaderView, 0);
        }
        // The download list is set up after 1.5 s, if still attached. Automatic login runs after 6
        // s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !isDetached() && DownLoadService.getDownLoadManager() != null) {
                    if (isAdded() && !isDetached())
                        DownLoadService.getDownLoadManager().initDownloadingList();
                }
            }
        }, 1500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UniSdkManager.autoLogin();
            }
        }, 6000);
        // Retry sends a new request only while no navigation data exists. Once a copy is held,
        // reloads come from NavigationRefreshEvent.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationBean == null) {
                    loadNavigationData();
                }
            }
        });
        // Flow type 1 shows the new header and moves the pager down by 116 dp, changing the margin
        // on its existing layout params so it clears that header.
        if (AppPreferenceUtil.getAppHomeFlowType() == 1) {
            mNewHeaderView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
            params.topMargin = ScreenUtil.dpToPx(116);
        } else {
            mNewHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts and returns the current HomePageFragment's far-scrolled state. Any other page returns
     * false without posting anything.
     */
    public boolean notifyCurrentPageState() {
        int position = mViewPager.getCurrentItem();
        if (fragments != null && fragments.size() > position && fragments.get(position) != null
                && fragments.get(position) instanceof HomePageFragment) {
            boolean isBigScrollVisible = ((HomePageFragment) fragments.get(position)).isScrolledFar();
            EventBus.getDefault().post(new ScrollStateEvent2(isBigScrollVisible));
            return isBigScrollVisible;
        }
        return false;
    }

    /**
     * tabType 1 selects the recommend tab. tabType 2 selects the last rank tab, after first
     * passing the url to every rank fragment. The event is then re-posted with tabType -1, which
     * this handler ignores because it requires at least 1, so it cannot loop. Any other tabType
     * leaves the target at -1 and nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {
        if (event != null && mViewPager != null && fragments != null) {
            if (navigationBean != null && mViewPager != null && fragments != null
                    && navigationBean.getData() != null && event.tabType >= 1) {
                int targetIndex = -1;
                if (event.tabType == 1) {
                    targetIndex = recommendTabPosition;
                }
                // The loop does not stop at the first match, so with several rank tabs the last
                // one is chosen.
                for (int i = 0; i < fragments.size(); i++) {
                    if (event.tabType == 2 && fragments.get(i) instanceof MainRankFragment) {
                        targetIndex = i;
                    }
                }
                if (targetIndex >= 0) {
                    if (event.tabType == 2) {
                        if (fragments != null) {
                            for (BaseFragment baseFragment : fragments) {
                                if (baseFragment instanceof MainRankFragment) {
                                    ((MainRankFragment) baseFragment).setRankTypeFromUrl(event.url);
                                }
                            }
                        }
                        EventBus.getDefault().post(new CloseActivityEvent(event.url, -1));
                    }
                    mViewPager.setCurrentItem(targetIndex);
                }
            }
        }
    }

    /**
     * Reloads the navigation data; updateTabs then rebuilds every tab from the new response, or
     * from the cache if the request fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NavigationRefreshEvent event) {
        if (event != null) {
            loadNavigationData();
        }
    }

    /**
     * An event with enable set to false locks swiping; one with enable set to true unlocks it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollEnableEvent event) {
        if (event != null) {
            mViewPager.setNoScroll(!event.enable);
        }
    }

    /**
     * MainFragment posts this before the home page exists: 1 when no launch ad shows, so the
     * pop-ups are requested at once (with the ad, onOuterPageHidden requests them).
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(TabRefreshEvent event) {
        // The sticky event is removed once it is handled. Otherwise a later registration, such as
        // after the view is recreated, would receive it again and rerun the pop-up chain.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.type == 1) {
            refreshHomeData();
        }
    }

    /**
     * Any FlagEvent switches the notification flag on; nothing here switches it off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagEvent event) {
        if (event != null) {
            UserSession.isNotificationOn = true;
        }
    }

    /**
     * Ratios below 0.9 keep style 0 with the background alpha set to the ratio, so 0.5 gives half
     * opacity. From 0.9 up, style 1 takes over with an opaque background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HeaderScrollEvent event) {
        if (event != null && mTabs != null) {
            if (event.ratio < 0.9) {
                updateHeaderStyle(0, event.ratio, true);
            } else {
                updateHeaderStyle(1, 0.001f, true);
            }
        }
    }
}
