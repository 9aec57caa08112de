/*
 * Hosts the tabs of one ranking group. It reads rank configs from a RankConfigTopBean, builds one
 * child fragment for each supported display type, and shows them in a view pager with a tab
 * indicator. onViewCreated builds the tabs and then posts pendingRunnable, which attaches the
 * adapter and maps pendingTabIndex (a rank or sub-rank type) to a starting position. On each page
 * change, and on PageChangeEvents tagged with its own rankType, it copies the visible tab's page
 * data into the owning MainRankFragment's page param for logging. A RankTabEvent can switch the
 * tab later.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.bean.RankConfigTopBean;
import com.netease.avg.a13.common.view.HomeScrollViewPager;
import com.netease.avg.a13.common.view.RankViewpagerIndicator;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.PageChangeEvent;
import com.netease.avg.a13.event.RankTabEvent;
import com.netease.avg.a13.event.RefreshRankEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    HomeScrollViewPager mViewPager;
    @BindView(R.id.tabs)
    RankViewpagerIndicator mTabs;
    private RankPagerAdapter pagerAdapter;
    /**
     * buildTabs fills tabTitles, fragments, tabRankConfigs and hotFlags together, so the same
     * index refers to the same tab in each list.
     */
    private List<String> tabTitles = new ArrayList();
    private List<BaseFragment> fragments = new ArrayList();
    private List<RankConfigBean1> tabRankConfigs = new ArrayList();
    /**
     * Rank or sub-rank type to select once the tabs exist.
     */
    private int pendingTabIndex = -1;
    private int currentIndex = -1;
    /**
     * Compared with PageChangeEvent.type, and also chooses the page param that getRankPageParam
     * returns.
     */
    private int rankType;
    private RankConfigTopBean rankTopBean;
    private MainRankFragment mainRankFragment;
    private List<RankConfigBean1> rankConfigs;
    /**
     * Index into the selected tab's sub-rank list, or -1 when the match was on the tab's own rank
     * type.
     */
    private int subRankIndex = -1;
    private List<Integer> hotFlags = new ArrayList();
    private boolean subSelectEnabled = true;
    /**
     * Built in onViewCreated and posted by buildTabs; onDestroyView removes it from the handler.
     */
    private Runnable pendingRunnable;

    @SuppressLint("ValidFragment")
    public RankFragment() {
    }

    /**
     * tabIndex is stored both as the current index and as the pending type that restoreSelection
     * later turns into a position.
     */
    @SuppressLint("ValidFragment")
    public RankFragment(RankConfigTopBean rankTopBean, int tabIndex, MainRankFragment mainRankFragment, int type) {
        this.currentIndex = tabIndex;
        this.pendingTabIndex = tabIndex;
        this.rankTopBean = rankTopBean;
        this.mainRankFragment = mainRankFragment;
        this.rankType = type;
    }

    /**
     * For callers that need only rankType, such as a host handed to list fragments so that
     * getRankPageParam works.
     */
    @SuppressLint("ValidFragment")
    public RankFragment(int rankType) {
        this.rankType = rankType;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_layout, container, false);
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        if (view.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(this.getActivity());
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(RefreshRankEvent event) {
        // Any RefreshRankEvent hides the loading indicator, with 200 passed as the delay.
        if (event != null) {
            this.hideLoadingDelayed(200);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading stays visible until pendingRunnable has attached the adapter or a
        // RefreshRankEvent arrives.
        this.showLoadingNow();
        this.mViewPager.setCurrentItem(0);
        // Paired with unregister in onDestroyView, so events reach this fragment only while its
        // view exists.
        EventBus.getDefault().register(this);
        // This must be assigned before loadRankConfigs runs below: buildTabs posts it only when it
        // is non-null, and otherwise no adapter would ever be attached.
        this.pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // It runs later from the handler, so it first checks that the fragment is still
                // attached and the bound views still exist.
                if (!RankFragment.this.isDetached() && RankFragment.this.isAdded() && RankFragment.this.mViewPager != null && RankFragment.this.mTabs != null) {
                    RankFragment.this.pagerAdapter = new RankPagerAdapter(RankFragment.this.getChildFragmentManager());
                    RankFragment.this.mViewPager.setAdapter(RankFragment.this.pagerAdapter);
                    RankFragment.this.mTabs.setViewPager(RankFragment.this.mViewPager);
                    RankFragment.this.restoreSelection();
                    RankFragment.this.hideLoadingNow();
                }
            }
        };
        this.mViewPager.setOffscreenPageLimit(1);
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                RankFragment.this.refreshCurrentNormalFragment();
                RankFragment.this.notifyRankChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The spacing below counts every entry in rankConfigs, including ones that produced no
        // tab. For example, 4 configs give spacing 20 and 8 give 12.
        this.loadRankConfigs();
        if (this.rankConfigs != null && this.rankConfigs.size() < 6) {
            this.mTabs.setTabSpacing(20);
        } else if (this.rankConfigs != null) {
            this.mTabs.setTabSpacing(12);
        }

        // scrollOffset is inherited from BaseFragment; a value of 1 grays the tab strip, and
        // buildTabs passes it to the first tab.
        if (this.scrollOffset == 1) {
            CommonUtil.viewGray(this.mTabs, 0);
        }

    }

    /**
     * Exceptions are swallowed. If one stops buildTabs before it posts pendingRunnable, no adapter
     * is attached.
     */
    private void loadRankConfigs() {
        try {
            if (this.rankTopBean != null) {
                this.rankConfigs = this.rankTopBean.getContent();
            }

            // A null or empty list shows the state view with type 1 instead of tabs.
            if (this.rankConfigs != null && this.rankConfigs.size() > 0) {
                this.buildTabs();
            } else {
                this.showStateView(true, 1);
            }
        } catch (Exception e) {
        }

    }

    private void buildTabs() {
        this.hotFlags.clear();
        if (this.rankConfigs != null && this.rankConfigs.size() > 0 && this.rankTopBean != null) {
            List titles = new ArrayList();
            this.fragments.clear();
            this.tabRankConfigs.clear();

            for (int i = 0; i < this.rankConfigs.size(); ++i) {
                RankConfigBean1 config = (RankConfigBean1) this.rankConfigs.get(i);
                // A null entry ends the loop, so configs after it get no tab.
                if (config == null) {
                    break;
                }

                config.setRankHeaderType(this.rankTopBean.getRankHeaderType());
                // The page name joins the group header name and the rank name; for example, header
                // Top and rank Weekly give Top-Weekly.
                config.setPageName(this.rankTopBean.getRankHeaderName() + "-" + config.getRankName());
                // Display types 1 to 7 each map to one list fragment class. Any other type adds no
                // tab, so tabRankConfigs can be shorter than rankConfigs and its indices can
                // differ.
                switch (config.getRankDisplayType()) {
                    case 1:
                        this.hotFlags.add(config.getIsHot());
                        titles.add(config.getRankName());
                        this.tabRankConfigs.add(config);
                        this.fragments.add(new NormalRankFragment(config, this));
                        break;
                    case 2:
                        this.hotFlags.add(config.getIsHot());
                        titles.add(config.getRankName());
                        this.tabRankConfigs.add(config);
                        this.fragments.add(new RoleRankListFragment(config, this));
                        break;
                    case 3:
                        this.hotFlags.add(config.getIsHot());
                        titles.add(config.getRankName());
                        this.tabRankConfigs.add(config);
                        this.fragments.add(new MatchRankListFragment(config, this));
                        break;
                    case 4:
                        this.hotFlags.add(config.getIsHot());
                        titles.add(config.getRankName());
                        this.tabRankConfigs.add(config);
                        this.fragments.add(new FansRankListFragment(config, this));
                        break;
                    case 5:
                        this.hotFlags.add(config.getIsHot());
                        titles.add(config.getRankName());
                        this.tabRankConfigs.add(config);
                        this.fragments.add(new CollectionRankListFragment(config, this));
                        break;
                    case 6:
                        this.hotFlags.add(config.getIsHot());
                        titles.add(config.getRankName());
                        this.tabRankConfigs.add(config);
                        this.fragments.add(new ReserveRankFragment(config, this));
                        break;
                    case 7:
                        this.hotFlags.add(config.getIsHot());
                        titles.add(config.getRankName());
                        this.tabRankConfigs.add(config);
                        this.fragments.add(new AutoMatchRankListFragment(config, this));
                }

                if (i == 0 && this.scrollOffset == 1) {
                    ((BaseFragment) this.fragments.get(0)).setScrollOffset(this.scrollOffset);
                }
            }

            this.tabTitles.clear();
            this.tabTitles.addAll(titles);
            // The tab strip is hidden when zero or one tab was built.
            if (this.tabTitles.size() <= 1) {
                this.mTabs.setVisibility(View.GONE);
            } else {
                this.mTabs.setVisibility(View.VISIBLE);
            }

            this.mTabs.setShowHot(this.hotFlags);
        }

        // Because the runnable goes through the handler, the adapter is attached after this method
        // returns rather than inside onViewCreated.
        if (this.pendingRunnable != null && this.handler != null) {
            this.handler.post(this.pendingRunnable);
        }

    }

    /**
     * For each tab in order, the tab's own rank type is checked before its sub-rank types, and the
     * first match wins. For example, tab rank types [3, 7] with pending 7 give position 1 and
     * sub-rank -1. If tab 0 has sub-rank types [21, 22] and pending is 22, the result is position
     * 0 and sub-rank 1.
     */
    private void restoreSelection() {
        // pendingTabIndex holds a rank type or sub-rank type; map it to a tab position
        this.currentIndex = this.pendingTabIndex;
        // A pending value of 0 or below selects the first tab without any search.
        if (this.currentIndex <= 0) {
            this.currentIndex = 0;
            this.mViewPager.setCurrentItem(0);
        } else {
            boolean found = false;
            if (this.tabRankConfigs != null) {
                for (int i = 0; i < this.tabRankConfigs.size(); ++i) {
                    RankConfigBean1 config = (RankConfigBean1) this.tabRankConfigs.get(i);
                    if (config == null) {
                        continue;
                    }

                    if (this.currentIndex == config.getRankType()) {
                        found = true;
                        this.currentIndex = i;
                        this.subRankIndex = -1;
                        break;
                    }

                    if (config.getSubRankObj() != null) {
                        boolean subFound = false;

                        for (int j = 0; j < config.getSubRankObj().size(); ++j) {
                            RankConfigBean1.SubRankObjBean subRank = (RankConfigBean1.SubRankObjBean) config.getSubRankObj().get(j);
                            if (subRank != null && subRank.getSubRankType() == this.currentIndex) {
                                this.currentIndex = i;
                                this.subRankIndex = j;
                                subFound = true;
                                break;
                            }
                        }

                        if (subFound) {
                            found = true;
                            break;
                        }
                    }
                }
            }

            // With no matching type, the first tab is selected and no sub-rank is applied.
            if (!found) {
                this.currentIndex = 0;
                this.subRankIndex = -1;
            }

            // i indexes tabRankConfigs, which runs parallel to fragments, and the bound is checked
            // against fragments.
            if (this.currentIndex >= 0 && this.currentIndex < this.fragments.size()) {
                this.mViewPager.setCurrentItem(this.currentIndex);
                // The sub-rank goes only to the role, match, reserve and auto-match list tabs;
                // normal, fans and collection tabs do not receive it.
                if (this.subRankIndex >= 0 && this.subSelectEnabled && this.mViewPager != null) {
                    if (this.fragments.get(this.currentIndex) != null && this.fragments.get(this.currentIndex) instanceof RoleRankListFragment) {
                        ((RoleRankListFragment) this.fragments.get(this.currentIndex)).selectSubRank(this.subRankIndex);
                    } else if (this.fragments.get(this.currentIndex) != null && this.fragments.get(this.currentIndex) instanceof MatchRankListFragment) {
                        ((MatchRankListFragment) this.fragments.get(this.currentIndex)).selectSubRank(this.subRankIndex);
                    } else if (this.fragments.get(this.currentIndex) != null && this.fragments.get(this.currentIndex) instanceof ReserveRankFragment) {
                        ((ReserveRankFragment) this.fragments.get(this.currentIndex)).selectSubRank(this.subRankIndex);
                    } else if (this.fragments.get(this.currentIndex) != null && this.fragments.get(this.currentIndex) instanceof AutoMatchRankListFragment) {
                        ((AutoMatchRankListFragment) this.fragments.get(this.currentIndex)).selectSubRank(this.subRankIndex);
                    }
                }

                // setCurrentItem on the position already shown fires no page-selected callback, so
                // the page param is republished here.
                this.notifyRankChanged();
            } else {
                this.currentIndex = 0;
                this.subRankIndex = -1;
                this.mViewPager.setCurrentItem(0);
            }
        }

    }

    /**
     * Returns the fragment of the visible tab, or null before tabs exist or when the position is
     * past the list.
     */
    @Override
    public Fragment getChildFragment() {
        if (this.fragments != null && this.mViewPager != null) {
            int currentItem = this.mViewPager.getCurrentItem();
            if (this.fragments.size() > currentItem) {
                return (Fragment) this.fragments.get(currentItem);
            }
        }

        return null;
    }

    /**
     * -11 gives the character ranking param and -12 or -13 one of two collection ranking params,
     * which differ only in name and URL; any other type returns mainRankFragment's current param,
     * or null. The string lookups need GlobalStatus.sCurrentActivity to be set.
     */
    public PageParamBean getRankPageParam() {
        PageParamBean pageParam;
        if (this.rankType == -11) {
            pageParam = new PageParamBean();
            pageParam.setPageName(GlobalStatus.sCurrentActivity.getString(R.string.character_ranking));
            pageParam.setPageUrl("/rankList#character");
            pageParam.setPageDetailType("rank_list");
            pageParam.setPageType("WEBSITE");
            return pageParam;
        } else if (this.rankType != -12 && this.rankType != -13) {
            return this.mainRankFragment != null ? this.mainRankFragment.getCurrentPageParam() : null;
        } else {
            pageParam = new PageParamBean();
            pageParam.setPageName(GlobalStatus.sCurrentActivity.getString(R.string.collection__popularity_ra));
            pageParam.setPageUrl("/rankList#collection-hot");
            if (this.rankType == -13) {
                pageParam.setPageName(GlobalStatus.sCurrentActivity.getString(R.string.collection__favorited_ran));
                pageParam.setPageUrl("/rankList#collection-like");
            }

            pageParam.setPageDetailType("rank_list");
            pageParam.setPageType("WEBSITE");
            return pageParam;
        }
    }

    /**
     * Writes the visible tab's name, URL and detail type into mainRankFragment's current param.
     * When the previous param has a different non-empty URL and pageReady is set, it logs a page
     * click. If the previous param also has a detail type, it sends a heartbeat for the time since
     * pageStartTime and restarts that timer. Nothing is done without mainRankFragment or its
     * current param.
     */
    public void notifyRankChanged() {
        int currentItem = 0;
        if (this.mViewPager != null) {
            currentItem = this.mViewPager.getCurrentItem();
        }

        if (this.tabRankConfigs != null && this.tabRankConfigs.size() > currentItem) {
            RankConfigBean1 config = (RankConfigBean1) this.tabRankConfigs.get(currentItem);
            if (this.mainRankFragment != null && this.mainRankFragment.getCurrentPageParam() != null && config != null) {
                this.mainRankFragment.getCurrentPageParam().setPageName(config.getPageName());
                this.mainRankFragment.getCurrentPageParam().setPageUrl(config.getPageUrl());
                this.mainRankFragment.getCurrentPageParam().setPageDetailType(config.getPageDetailType());
                this.mainRankFragment.getCurrentPageParam().setPageType("WEBSITE");
                if (this.mainRankFragment.getLastPageParam() != null && !TextUtils.isEmpty(this.mainRankFragment.getLastPageParam().getPageUrl()) && (!this.mainRankFragment.getLastPageParam().getPageUrl().equals(this.mainRankFragment.getCurrentPageParam().getPageUrl()) && this.mainRankFragment.pageReady)) {
                    A13LogManager.getInstance().logPageClick(this.mainRankFragment.getCurrentPageParam(), this.mainRankFragment.getLastPageParam());
                    if (this.mainRankFragment.getLastPageParam() != null && !TextUtils.isEmpty(this.mainRankFragment.getLastPageParam().getPageDetailType())) {
                        A13LogManager.getInstance().heartHeat(Math.abs(System.currentTimeMillis() - this.pageStartTime), this.mainRankFragment.getLastPageParam());
                        if (this.mainRankFragment.getLastPageParam() != null && !TextUtils.isEmpty(this.mainRankFragment.getLastPageParam().getPageDetailType())) {
                            this.recordPageStartTime();
                        }
                    }
                }

                this.mainRankFragment.setPageParam(CommonUtil.copyPageParamBean(this.mainRankFragment.getCurrentPageParam()));
                // -2 is posted before -1; this fragment's own PageChangeEvent handler acts only
                // when the type equals rankType.
                EventBus.getDefault().post(new PageChangeEvent(-2));
                EventBus.getDefault().post(new PageChangeEvent(-1));
            }
        }

    }

    /**
     * Only a NormalRankFragment tab gets onVisible, and exceptions are swallowed so they do not
     * escape the page-change callback.
     */
    public void refreshCurrentNormalFragment() {
        try {
            if (this.mViewPager != null && this.fragments != null) {
                int currentItem = this.mViewPager.getCurrentItem();
                if (this.fragments.size() > currentItem) {
                    if (this.fragments.get(currentItem) != null && this.fragments.get(currentItem) instanceof NormalRankFragment) {
                        ((NormalRankFragment) this.fragments.get(currentItem)).onVisible();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(RankTabEvent event) {
        if (event != null) {
            this.pendingTabIndex = event.rankType;
            this.restoreSelection();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(PageChangeEvent event) {
        // Acts only while resumed, so a paused instance leaves mainRankFragment's page param
        // unchanged.
        if (event != null && this.rankType == event.type && this.isResumed()) {
            this.notifyRankChanged();
        }

    }

    /**
     * Empty: this host sends no heartbeat of its own; notifyRankChanged sends one on tab switches.
     */
    @Override
    public void sendHeartbeat() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removing the queued runnable keeps it from touching views after they are destroyed.
        if (this.handler != null && this.pendingRunnable != null) {
            this.handler.removeCallbacks(this.pendingRunnable);
        }

    }

    /**
     * Empty: tab page tracking goes through mainRankFragment in notifyRankChanged.
     */
    @Override
    public void startPageTracking() {
    }

    /**
     * Reads fragments and tabTitles straight from the outer fragment, so the count and the pages
     * match what buildTabs last produced.
     */
    class RankPagerAdapter extends FragmentPagerAdapter {
        public RankPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            if (RankFragment.this.tabTitles.size() > position) {
                return (CharSequence) RankFragment.this.tabTitles.get(position);
            } else {
                // Fallback title for a position past tabTitles; buildTabs adds titles and
                // fragments together.
                return "1";
            }
        }

        @Override
        public int getCount() {
            return RankFragment.this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) RankFragment.this.fragments.get(position);
        }
    }
}
