/*
 * Builds the community home screen as a ViewPager of child pages with a scaling tab indicator and
 * a pull-down panel that lists every tab. setupPager wires the pager once per view, registers for
 * EventBus events and starts two navigation fetches and a hot-topic fetch. Each navigation fetch
 * that completes posts dataReadyTask, which runs setupFragments on the main handler; pages are
 * built only once both dataLoaded and navigationDone are set. Page selection then updates the
 * tracking parameters through ensurePageParams and posts refresh, page-change and tab-state
 * events. showAllTabs and hideAllTabs swap the corner icons and slide the panel and the optional
 * tabMask in and out.
 */
package com.netease.avg.a13.fragment.community;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.CommunityNavigationBean;
import com.netease.avg.a13.bean.HotTopicBean;
import com.netease.avg.a13.common.view.A13ScaleViewpagerIndicator;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicSearchFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.AdapterRefreshEvent;
import com.netease.avg.a13.event.CloseActivityEvent;
import com.netease.avg.a13.event.CommunityTabEvent;
import com.netease.avg.a13.event.HomeRefreshEvent;
import com.netease.avg.a13.event.LoginEvent;
import com.netease.avg.a13.event.PageChangedEvent;
import com.netease.avg.a13.event.PushToggleEvent;
import com.netease.avg.a13.event.RefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.media.UserSession;

/**
 * Community home: the follow and recommendation tabs plus the tabs configured by the navigation API.
 */

public class DynamicHomeMainFragment extends BaseFragment {

    @BindView(R.id.ic_back)
    View mIcBack;
    @BindView(R.id.ic_search)
    View mIcSearch;
    @BindView(R.id.tabs)
    A13ScaleViewpagerIndicator mTabs;
    @BindView(R.id.viewpager)
    FixBugViewpager mViewPager;
    @BindView(R.id.all_tab_top)
    ImageView mIcAll;
    @BindView(R.id.all_tab_close)
    ImageView mIcAllClose;
    @BindView(R.id.all_tab_layout)
    FrameLayout mAllTabLayout;
    /**
     * Child pages in pager order: index 0 is the follow page, index 1 the recommendation page,
     * then one page for each navigation entry of style 1 or 2. The list is kept through
     * onDestroyView, so a recreated view reattaches the same pages.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private DynamicHomePagerAdapter pagerAdapter;
    /**
     * Both this and navigationDone must be true before setupFragments builds anything; each
     * navigation loader sets them together.
     */
    private boolean dataLoaded = false;
    private boolean navigationDone = false;
    /**
     * Titles kept parallel to fragments and read by the adapter's getPageTitle.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Replaced when the hot-topic response arrives; a panel opened before then is given the
     * initial empty list.
     */
    private List<HotTopicBean.DataBean.ThemesBean> hotThemes = new ArrayList<>();
    private ValueAnimator tabAnimator;
    private boolean firstSelect = true;
    private boolean skipInitialSelect = false;
    /**
     * Set by setupPager and cleared in onDestroyView, so each view is wired only once.
     */
    private volatile boolean initialized;

    /**
     * Static, so every instance shares it; onPageSelected sets it to the selected position.
     */
    public static int currentPageIndex = 1;
    /**
     * 0 titles the second tab "recommended for you" and any other value titles it as latest;
     * PushToggleEvent updates it.
     */
    private int recommendationType;
    private CommunityNavigationBean navigationBean;
    /**
     * A value of 1 shows the back button, runs setupPager from onViewCreated and creates a session
     * in ensurePageParams.
     */
    public int entryType;
    /**
     * Runs setupFragments; both navigation loaders post it to handler, and onDestroyView removes
     * it.
     */
    private Runnable dataReadyTask;
    /**
     * Static counter: onPageSelected posts HomeRefreshEvent only while it is below 2, and
     * setupFragments sets it to 1, so after setup at most one more selection posts that event.
     */
    public static volatile int pageSelectCount = 0;


    @SuppressLint("ValidFragment")
    public DynamicHomeMainFragment() {
    }

    @SuppressLint("ValidFragment")
    public DynamicHomeMainFragment(int type) {
        super();
        this.entryType = type;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_dynamic_layout, container, false);
    }

    /**
     * The open icon turns from 0 to 30 degrees and fades out while the close icon turns in from
     * -25 degrees and fades in between 80 and 200 ms. The panel and mask fade in and the panel
     * slides down from -200 px between 120 and 280 ms.
     */
    private void showAllTabs() {
        try {
            ObjectAnimator rotateOpen = ObjectAnimator.ofFloat(mIcAll, "rotation", 0, 30);
            rotateOpen.setDuration(200);

            ObjectAnimator fadeOpen = ObjectAnimator.ofFloat(mIcAll, "alpha", 1, 0);
            fadeOpen.setDuration(100);

            ObjectAnimator rotateCloseIn = ObjectAnimator.ofFloat(mIcAllClose, "rotation", -25, 0);
            rotateCloseIn.setDuration(120);
            rotateCloseIn.setStartDelay(80);

            ObjectAnimator fadeCloseIn = ObjectAnimator.ofFloat(mIcAllClose, "alpha", 0, 1);
            fadeCloseIn.setDuration(120);
            fadeCloseIn.setStartDelay(80);

            // Tab list for the panel: follow and recommendation first, then every navigation entry
            // that has a page (style 1 or 2), in page order.
            List<CommunityNavigationBean.DataBean> tabs = new ArrayList<>();
            CommunityNavigationBean.DataBean followTab = new CommunityNavigationBean.DataBean();
            followTab.setName(getString(R.string.follow));
            tabs.add(followTab);

            CommunityNavigationBean.DataBean recommendationTab = new CommunityNavigationBean.DataBean();
            if (recommendationType == 0) {
                recommendationTab.setName(getString(R.string.recommended_for_you));
            } else {
                recommendationTab.setName(getString(R.string.latest_1));
            }
            tabs.add(recommendationTab);

            // Uses the same style filter and order as setupFragments, so panel index i lines up
            // with pager page i when both read the same navigationBean.
            if (navigationBean != null && navigationBean.getData() != null) {
                for (CommunityNavigationBean.DataBean bean : navigationBean.getData()) {
                    if (bean != null && (bean.getStyle() == 1 || bean.getStyle() == 2)) {
                        tabs.add(bean);
                    }
                }
            }

            AllTabView allTabView = new AllTabView(getActivity(), pageParam, tabs, hotThemes, new AllTabView.OnTabSelectListener() {
                @Override
                public void onTabSelected(int index) {
                    // The page switches first, and the panel closes 200 ms later; that delayed
                    // close is dropped if the fragment is no longer attached by then.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded() || isDetached()) {
                                    return;
                                }
                                hideAllTabs();
                            }
                        }, 200);
                    }
                }

                @Override
                public void close() {
                    hideAllTabs();
                }
            });
            View.OnClickListener closeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAllTabs();
                }
            };
            // Taps on the panel background and on tabMask both close the panel.
            mAllTabLayout.setOnClickListener(closeListener);
            // Clears any panel left from an earlier open before adding the new one.
            mAllTabLayout.removeAllViews();
            mAllTabLayout.addView(allTabView);
            // Starts at alpha 0, so the panel becomes visible only as fadeIn runs.
            mAllTabLayout.setAlpha(0);
            if (tabMask != null) {
                tabMask.setAlpha(0);
                tabMask.setVisibility(View.GONE);
                tabMask.setOnClickListener(closeListener);
            }

            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mAllTabLayout, "alpha", 0, 1);
            fadeIn.setDuration(160);
            fadeIn.setStartDelay(120);

            ObjectAnimator translateY = ObjectAnimator.ofFloat(allTabView, "translationY", -200f, 0f);
            translateY.setDuration(160);
            translateY.setStartDelay(120);
            translateY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility flips here, after the 120 ms start delay rather than when start()
                    // is called, and only if the fragment is still attached.
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    if (mAllTabLayout != null) {
                        mAllTabLayout.setVisibility(View.VISIBLE);
                        if (tabMask != null) {
                            tabMask.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {}

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(rotateOpen, fadeOpen, rotateCloseIn, fadeCloseIn, fadeIn, translateY);
            // With a mask present, the set is given maskFade as well, so the mask fades in
            // alongside the panel.
            if (tabMask != null) {
                ObjectAnimator maskFade = ObjectAnimator.ofFloat(tabMask, "alpha", 0f, 1f);
                maskFade.setDuration(160);
                maskFade.setStartDelay(120);
                animatorSet.playTogether(rotateOpen, fadeOpen, rotateCloseIn, fadeCloseIn, fadeIn, translateY, maskFade);
            }
            animatorSet.start();
        } catch (Exception ignored) {}
    }

    /**
     * Reverses showAllTabs: the close icon turns back to -25 degrees and fades out, the open icon
     * returns to 0 degrees and fades in from 80 ms, and the panel fades out and slides up 200 px
     * over 160 ms.
     */
    private void hideAllTabs() {
        try {
            ObjectAnimator rotateCloseOut = ObjectAnimator.ofFloat(mIcAllClose, "rotation", 0, -25);
            rotateCloseOut.setDuration(200);

            ObjectAnimator fadeCloseOut = ObjectAnimator.ofFloat(mIcAllClose, "alpha", 1, 0);
            fadeCloseOut.setDuration(100);

            ObjectAnimator rotateOpenBack = ObjectAnimator.ofFloat(mIcAll, "rotation", 30, 0);
            rotateOpenBack.setDuration(200);
            rotateOpenBack.setStartDelay(80);

            ObjectAnimator fadeOpenBack = ObjectAnimator.ofFloat(mIcAll, "alpha", 0, 1);
            fadeOpenBack.setDuration(200);
            fadeOpenBack.setStartDelay(80);

            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mAllTabLayout, "alpha", 1, 0);
            fadeOut.setDuration(160);
            // Slides the single panel view that showAllTabs added; with any other child count the
            // whole layout moves instead.
            View target = mAllTabLayout;
            if (mAllTabLayout != null && mAllTabLayout.getChildCount() == 1 && mAllTabLayout.getChildAt(0) != null) {
                target = mAllTabLayout.getChildAt(0);
            }
            ObjectAnimator translateY = ObjectAnimator.ofFloat(target, "translationY", 0f, -200f);
            translateY.setDuration(160);
            translateY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The layout is hidden and emptied only when the animation ends, so a
                    // cancelled animation leaves it visible because onAnimationCancel does
                    // nothing.
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    if (mAllTabLayout != null) {
                        mAllTabLayout.setVisibility(View.GONE);
                        mAllTabLayout.removeAllViews();
                        if (tabMask != null) {
                            tabMask.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(rotateCloseOut, fadeCloseOut, rotateOpenBack, fadeOpenBack, fadeOut, translateY);
            if (tabMask != null) {
                ObjectAnimator maskFade = ObjectAnimator.ofFloat(tabMask, "alpha", 1f, 0f);
                maskFade.setDuration(160);
                animatorSet.playTogether(rotateCloseOut, fadeCloseOut, rotateOpenBack, fadeOpenBack, fadeOut, translateY, maskFade);
            }
            animatorSet.start();
        } catch (Exception ignored) {}
    }

    /**
     * Reached through dataReadyTask and returns until both flags are set. Pages are built only
     * while fragments is empty, so a later navigation result only re-selects page 1. Example:
     * navigation entries of styles 1, 3 and 2 give four pages: follow, recommendation, a card list
     * for the style 1 entry and a content list for the style 2 entry; the style 3 entry is
     * skipped.
     */
    private synchronized void setupFragments() {
        if (dataLoaded == false || navigationDone == false) {
            return;
        }
        // Hides the loading view shown by setupPager, even when navigation failed and only the two
        // fixed pages follow.
        hideLoadingNow();
        try {
            if (fragments.size() == 0) {
                fragments.add(new DynamicHomeFocusFragment(-1));
                fragments.add(new DynamicHomePageFragment(0));
                tabTitles.clear();
                tabTitles.add(getString(R.string.follow));
                if (recommendationType == 0) {
                    tabTitles.add(getString(R.string.recommended_for_you));
                } else {
                    tabTitles.add(getString(R.string.latest_1));
                }
                if (navigationBean != null && navigationBean.getData() != null && navigationBean.getData().size() > 0) {
                    for (CommunityNavigationBean.DataBean bean : navigationBean.getData()) {
                        if (bean != null && bean.getStyle() == 1) {
                            fragments.add(new DynamicCardListFragment(bean.getId()));
                            tabTitles.add(bean.getName());
                            continue;
                        }
                        if (bean != null && bean.getStyle() == 2) {
                            fragments.add(new DynamicContentListFragment(bean.getId()));
                            tabTitles.add(bean.getName());
                        }
                    }
                }
                // The adapter copies the list; the indicator is bound only after the pages exist.
                pagerAdapter.setFragments(fragments);
                mTabs.setViewPager(mViewPager);
            }
            if (!skipInitialSelect) {
                // Opens on the recommendation page at index 1, with a smooth scroll.
                mViewPager.setCurrentItem(1, true);
                pageSelectCount = 1;
                // Page parameters are refreshed after the pager has handled the new selection,
                // skipped if the fragment is detached.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        ensurePageParams();
                    }
                });
            }
            skipInitialSelect = false;
        } catch (Exception ignored) {}
    }

    /**
     * Fetches the navigation synchronously on a worker thread and writes navigationBean from
     * there. Only a non-null result sets the flags and posts dataReadyTask; a null result leaves
     * the build to refreshNavigation.
     */
    private void loadNavigation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                navigationBean = CommonUtil.getNetUrlData(CommunityNavigationBean.class, CommonUtil.checkUrl("http://api.example/avg-portal-api/topic/navigation"), getActivity(), false);
                if (navigationBean != null) {
                    dataLoaded = true;
                    navigationDone = true;
                    if (handler != null && dataReadyTask != null) {
                        handler.post(dataReadyTask);
                    }
                }
            }
        }).start();
    }

    /**
     * Requests hot themes from offset 0 with a limit of 1000. Failures are ignored, so hotThemes
     * keeps its previous value.
     */
    private void loadHotTopics() {
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("offset", String.valueOf(0));
        pairs.put("limit", String.valueOf(1000));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/topic/theme/hot/config", pairs, new ResultCallback<HotTopicBean>() {
            @Override
            public void onResponse(HotTopicBean response) {
                if (response != null && response.getData() != null) {
                    hotThemes = response.getData().getThemes();
                }
            }

            @Override
            public void onFailure(String e) {}
        });
    }

    /**
     * Asynchronous request to the same navigation endpoint. Both success and failure set the flags
     * and post dataReadyTask, so the pager is built even after a failure; if neither loader
     * produced a navigationBean, only the follow and recommendation pages exist. navigationBean is
     * replaced only by a response that carries data.
     */
    private void refreshNavigation() {
        navigationDone = false;
        HashMap<String, String> pairs = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/topic/navigation", pairs, new ResultCallback<CommunityNavigationBean>() {
            @Override
            public void onResponse(CommunityNavigationBean response) {
                navigationDone = true;
                dataLoaded = true;
                if (response != null && response.getData() != null) {
                    navigationBean = response;
                }
                if (handler != null && dataReadyTask != null) {
                    handler.post(dataReadyTask);
                }
            }

            @Override
            public void onFailure(String e) {
                navigationDone = true;
                dataLoaded = true;
                if (handler != null && dataReadyTask != null) {
                    handler.post(dataReadyTask);
                }
            }
        });
    }

    /**
     * Returns the page at the pager's current index, or null when there is no pager or the index
     * is beyond the page list.
     */
    @Override
    public Fragment getChildFragment() {
        if (fragments == null || mViewPager == null) {
            return null;
        }
        int currentItem = mViewPager.getCurrentItem();
        if (fragments.size() > currentItem) {
            return fragments.get(currentItem);
        }
        return null;
    }

    /**
     * Returns whether the panel was visible; when it returns true, the close animation has only
     * just started.
     */
    public boolean closeAllTabIfOpen() {
        boolean wasOpen = false;
        if (mAllTabLayout != null && mAllTabLayout.getVisibility() == View.VISIBLE) {
            wasOpen = true;
            hideAllTabs();
        }
        return wasOpen;
    }

    /**
     * First marks every recommendation page as hidden, then re-triggers exposure reporting on the
     * current page only, choosing the call by page type. Before any pages exist, the index lookup
     * throws and the exception is swallowed.
     */
    public void refreshCurrentPage() {
        try {
            for (BaseFragment fragment : fragments) {
                if (fragment instanceof DynamicHomePageFragment) {
                    ((DynamicHomePageFragment) fragment).logCurrentPageHidden();
                }
            }
            // The follow page returns here once its delayed exposure report is scheduled.
            if (fragments.get(mViewPager.getCurrentItem()) instanceof DynamicHomeFocusFragment) {
                ((DynamicHomeFocusFragment) fragments.get(mViewPager.getCurrentItem())).reportExposureDelayed();
                return;
            }
            if (fragments.get(mViewPager.getCurrentItem()) instanceof DynamicHomePageFragment) {
                ((DynamicHomePageFragment) fragments.get(mViewPager.getCurrentItem())).onPageVisible();
            } else if (fragments.get(mViewPager.getCurrentItem()) instanceof DynamicCardListFragment) {
                ((DynamicCardListFragment) fragments.get(mViewPager.getCurrentItem())).reportExposureDelayed();
            } else if (fragments.get(mViewPager.getCurrentItem()) instanceof DynamicContentListFragment) {
                ((DynamicContentListFragment) fragments.get(mViewPager.getCurrentItem())).reportVisibleTopicsDelayed();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Does nothing while UserSession.teenMode is above 0. initialized stays false then, so
     * a later call can still set up. Once set, every later call returns at once until the view is
     * destroyed.
     */
    public void setupPager() {
        try {
            if (UserSession.teenMode > 0) {
                return;
            }
            if (initialized) {
                return;
            }
            // Read on every setup, so the second tab title follows the stored preference.
            recommendationType = TextInfoUtil.getCommunityRecommendation();
            DynamicHomePageFragment.isFirstLoad = true;
            initialized = true;
            EventBus.getDefault().register(this);
            // The handler is created here, so delayed posts elsewhere that check handler for null
            // do nothing before setup.
            handler = new Handler();
            showLoadingNow();
            mTabs.setChangeSelectSize(true);
            mTabs.setTabStyleTwo(21);
            if (entryType == 1) {
                mIcBack.setVisibility(View.VISIBLE);
            }
            // The adapter starts from the current fragments list, which already holds pages when
            // the view was recreated; the indicator is bound only in that case.
            pagerAdapter = new DynamicHomePagerAdapter(getChildFragmentManager());
            mViewPager.setOffscreenPageLimit(1);
            pagerAdapter.setFragments(fragments);
            mViewPager.setAdapter(pagerAdapter);
            if (fragments.size() > 0) {
                mTabs.setViewPager(mViewPager);
            }
            dataReadyTask = new Runnable() {
                @Override
                public void run() {
                    setupFragments();
                }
            };
            // Both navigation loaders race. The first to finish with a result builds the pages
            // through setupFragments, and a later one only re-selects page 1.
            loadNavigation();
            refreshNavigation();
            loadHotTopics();
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    if (pageSelectCount < 2) {
                        pageSelectCount++;
                        EventBus.getDefault().post(new HomeRefreshEvent());
                    }
                    ensurePageParams();
                    // Stored before the delayed AdapterRefreshEvent fires, so handlers of that
                    // event see the new position.
                    currentPageIndex = position;
                    // The first selection comes from the initial setup, not from the user
                    if (!firstSelect) {
                        EventBus.getDefault().post(new PageChangedEvent());
                    }
                    firstSelect = false;

                    // AdapterRefreshEvent follows each selection by 300 ms and is skipped once the
                    // fragment is detached.
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded() || isDetached()) {
                                    return;
                                }
                                EventBus.getDefault().post(new AdapterRefreshEvent());
                            }
                        }, 300);
                    }

                    // Only while MainFragment.selectedTabIndex is 1: page 1 sets
                    // UserSession.currentPage to 2 and any other page sets it to 0.
                    if (MainFragment.selectedTabIndex == 1) {
                        if (position == 1) {
                            UserSession.currentPage = 2;
                        } else {
                            UserSession.currentPage = 0;
                        }
                    }

                    // CommunityTabEvent carries whether the selected page is a recommendation page
                    // scrolled far enough; any other page sends false.
                    boolean scrolledFar = false;
                    if (fragments != null && fragments.size() > position && fragments.get(position) != null && fragments.get(position) instanceof DynamicHomePageFragment) {
                        scrolledFar = ((DynamicHomePageFragment) fragments.get(position)).isScrolledFarEnough();
                    }
                    EventBus.getDefault().post(new CommunityTabEvent(scrolledFar));
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        } catch (Exception ignored) {}
    }

    @Override
    public void onPageReset() {
        super.onPageReset();
        // Forwarded only when the current page is a recommendation page; other page types are left
        // as they are.
        int currentItem = mViewPager.getCurrentItem();
        if (fragments != null && fragments.size() > currentItem && fragments.get(currentItem) != null && fragments.get(currentItem) instanceof DynamicHomePageFragment) {
            fragments.get(currentItem).onPageReset();
        }
    }

    /**
     * Posts CommunityTabEvent only when the current page is a recommendation page and returns its
     * scrolled state; otherwise it returns false without posting.
     */
    public boolean postCurrentPageState() {
        boolean scrolledFar = false;
        int currentItem = mViewPager.getCurrentItem();
        if (fragments != null && fragments.size() > currentItem && fragments.get(currentItem) != null && fragments.get(currentItem) instanceof DynamicHomePageFragment) {
            scrolledFar = ((DynamicHomePageFragment) fragments.get(currentItem)).isScrolledFarEnough();
            EventBus.getDefault().post(new CommunityTabEvent(scrolledFar));
        }
        return scrolledFar;
    }

    @Override
    public void ensurePageParams() {
        // Clears the current-page mark on every child, then copies the current child's page name,
        // URL, detail type and page type into this fragment's pageParam. The community home values
        // fill in when there are no pages yet or when the copied URL is empty.
        super.ensurePageParams();
        if (fragments != null && fragments.size() > 0) {
            for (BaseFragment fragment : fragments) {
                if (fragment != null && fragment.getPageParam() != null) {
                    fragment.getPageParam().setIsCurrentPage(false);
                }
            }
        } else {
            pageParam.setPageName("社区首页");
            pageParam.setPageUrl("/topic/home");
            pageParam.setPageDetailType("topic_home");
            pageParam.setPageType("COMMUNITY");
        }
        // The page list can still be shorter than the pager index, for example before
        // setupFragments has run.
        if (mViewPager != null && fragments != null && fragments.size() > mViewPager.getCurrentItem()) {
            int currentItem = mViewPager.getCurrentItem();
            if (fragments.get(currentItem) != null) {
                PageParamBean param = fragments.get(currentItem).getPageParam();
                if (param != null) {
                    pageParam.setPageName(param.getPageName());
                    pageParam.setPageUrl(param.getPageUrl());
                    pageParam.setPageDetailType(param.getPageDetailType());
                    pageParam.setPageType(param.getPageType());
                }
            }
        }
        if (TextUtils.isEmpty(pageParam.getPageUrl())) {
            pageParam.setPageName("社区首页");
            pageParam.setPageUrl("/topic/home");
            pageParam.setPageDetailType("topic_home");
            pageParam.setPageType("COMMUNITY");
        }
        if (entryType == 1) {
            CommonUtil.createSession();
        }
    }

    @OnClick({R.id.ic_back, R.id.ic_search, R.id.header_layout, R.id.status_bar_fix,
            R.id.all_tab_top, R.id.all_tab_close})
    public void click(View view) {
        // Both corner icons toggle the panel according to its current visibility. Taps on the
        // header or status bar forward onPageReset to the current page, and the exception thrown
        // when there is no page yet is swallowed.
        switch (view.getId()) {
            case R.id.all_tab_close:
            case R.id.all_tab_top:
                try {
                    if (mAllTabLayout.getVisibility() == View.VISIBLE) {
                        hideAllTabs();
                    } else {
                        showAllTabs();
                    }
                } catch (Exception ignored) {}
                break;
            case R.id.header_layout:
            case R.id.status_bar_fix:
                try {
                    fragments.get(mViewPager.getCurrentItem()).onPageReset();
                } catch (Exception ignored) {}
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.ic_search:
                A13FragmentManager.getInstance().startActivity(getContext(), new DynamicSearchFragment(0).setFromPage(pageParam));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with EventBus.getDefault().register(this) in setupPager.
        EventBus.getDefault().unregister(this);
        // Cleared so that setupPager can wire the next view; fragments is kept, so the pages
        // survive.
        initialized = false;
        // Drops a pending setupFragments run that would otherwise reach the destroyed views.
        if (handler != null && dataReadyTask != null) {
            handler.removeCallbacks(dataReadyTask);
        }
        if (tabAnimator != null) {
            tabAnimator.removeAllUpdateListeners();
            tabAnimator.cancel();
            tabAnimator = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Only type 1 events update the news count shown on the tab indicator.
        if (event != null && mTabs != null && event.type == 1) {
            mTabs.setNewsNum(event.count);
        }
    }


    /**
     * Pager adapter that works on its own copy of the page list.
     */
    class DynamicHomePagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        List<BaseFragment> fragments = new ArrayList<>();

        public DynamicHomePagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        /**
         * Removes every fragment it held from the child FragmentManager and runs that transaction
         * at once, so re-added pages start fresh. It then copies the new list and notifies the
         * pager.
         */
        public void setFragments(List<BaseFragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                this.fragments.clear();
            }
            if (fragments != null) {
                this.fragments.addAll(fragments);
            }
            notifyDataSetChanged();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (tabTitles.size() > position) {
                return tabTitles.get(position);
            }
            // Fallback title used when there are more pages than titles.
            return "1";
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
         * POSITION_NONE makes the pager drop and re-create every page on each
         * notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while MainFragment.selectedTabIndex is 1.
        if (MainFragment.selectedTabIndex != 1) {
            return;
        }
        refreshCurrentPage();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            // Sizes the status-bar spacer to the device status bar height.
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
            // API level 21 and below get a fixed background color on the spacer.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        // A grayMode of 2 (the community tab) grays out the header.
        if (UserSession.grayMode == 2) {
            CommonUtil.viewGray(headerLayout, 0);
        }
        // Entry type 1 is set up here; for other entry types the pager stays empty until
        // setupPager is called.
        if (entryType == 1) {
            setupPager();
        }
        CommonUtil.setClickRippleFg(getActivity(), mIcAll, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mIcSearch, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mIcAllClose, 6.0F);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushToggleEvent event) {
        // Updates recommendationType and renames only the indicator's tab at index 1.
        if (event != null && mTabs != null) {
            recommendationType = event.mode;
            if (recommendationType == 0) {
                mTabs.setTabTitle(1, getString(R.string.recommended_for_you));
            } else {
                mTabs.setTabTitle(1, getString(R.string.latest_1));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {
        // tabType 0 returns the pager to the recommendation page, when that page exists.
        if (event != null && event.tabType == 0 && mViewPager != null) {
            if (fragments != null && fragments.size() > 1) {
                mViewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Runs the same hidden-then-visible exposure refresh as onResume, whatever tab is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        refreshCurrentPage();
    }

    /**
     * Optional overlay supplied from outside; every use checks it for null, so the panel works
     * without it.
     */
    View tabMask;
    public void setTabMask(View tabMask) {
        this.tabMask = tabMask;
    }
}
