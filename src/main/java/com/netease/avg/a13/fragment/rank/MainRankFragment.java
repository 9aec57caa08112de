/*
 * Hosts several rank lists as pages of a swipeable pager, with a row of header tabs above it. Once
 * the view exists, setupViews requests the rank configuration from the server and falls back to a
 * cached copy if needed. parseRankConfig turns the JSON into header beans, and initRankFragments
 * builds one RankFragment per header into pendingFragments. The posted loadTask then swaps those
 * pages into fragments, fills the tab row and selects the tab that matches rankType. rankType
 * comes from a constructor, a URL or an event, and selectRankTab turns it into a page index;
 * paging, tab clicks and highlighting all end in highlightTopTitle, which reports the selection
 * over EventBus.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.RankConfigBean;
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.bean.RankConfigTopBean;
import com.netease.avg.a13.common.view.HomeScrollViewPager;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.AppPreferenceUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;

import com.netease.a13.base.net.ResultCallback;

import com.netease.avg.a13.event.RefreshRankEvent;
import com.netease.avg.a13.event.PageChangeEvent;
import com.netease.avg.a13.event.RankTabEvent;
import com.netease.avg.a13.event.CloseActivityEvent;
import com.netease.avg.a13.event.MainThreadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.media.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class MainRankFragment extends BaseFragment {
    /**
     * Pages the adapter actually shows; it is refilled from pendingFragments only inside loadTask,
     * so the pager never sees a half-built list.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Staging list that initRankFragments rebuilds from rankTopBeans before loadTask publishes it.
     */
    private List<BaseFragment> pendingFragments = new ArrayList<>();
    private RankPagerAdapter pagerAdapter;
    /**
     * parseRankConfig adds only non-null beans, so header i, pager page i and tab-row child i line
     * up.
     */
    private List<RankConfigTopBean> rankTopBeans = new ArrayList<>();

    @BindView(R.id.viewpager)
    HomeScrollViewPager mViewPager;
    @BindView(R.id.top_title_layout)
    LinearLayout mTopTitleLayout;
    @BindView(R.id.title_text)
    CommonTextView mTitle;
    @BindView(R.id.content)
    View mContent;
    @BindView(R.id.act_content)
    LinearLayout mActContent;

    /**
     * True on the home tab: only then are heartbeats and page tracking sent, the status bar spacer
     * and header kept, and the side activity view shown; only when false do CloseActivityEvent and
     * MainThreadEvent have any effect.
     */
    public boolean isHomeTab = true;
    /**
     * Longest accepted header name, written into every tab's hidden text view.
     */
    private String longestHeaderName = "";
    private PageParamBean lastPageParam;

    /**
     * Publishes pendingFragments to the pager; it is built in setupViews and posted by
     * initRankFragments.
     */
    private Runnable loadTask;
    /**
     * False while setupViews rebuilds the page, and true once the delayed report after loadTask
     * has run.
     */
    public boolean pageReady;

    @SuppressLint("ValidFragment")
    public MainRankFragment(boolean isHomeTab, int rankType) {
        this.rankType = rankType;
        this.isHomeTab = isHomeTab;
    }

    private String pageUrlPath;

    @SuppressLint("ValidFragment")
    public MainRankFragment(boolean isHomeTab, String rankType) {
        this.rankType = -1;
        if (!TextUtils.isEmpty(rankType)) {
            if (rankType.contains("com/")) {
                // Path after the host, starting with '/'
                pageUrlPath = rankType.substring(rankType.indexOf("com/") + 3);
            }
            this.rankType = parseRankType(rankType);
        }
        this.isHomeTab = isHomeTab;
    }

    @SuppressLint("ValidFragment")
    public MainRankFragment() {

    }

    @Override
    public int getPageStyle() {
        return 1;
    }

    public PageParamBean getLastPageParam() {
        return lastPageParam;
    }

    public PageParamBean getCurrentPageParam() {
        return pageParam;
    }

    /**
     * Stores into lastPageParam only. The inherited pageParam returned by getCurrentPageParam is not
     * changed.
     */
    public void setPageParam(PageParamBean pageParam) {
        this.lastPageParam = pageParam;
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_rank_layout, container, false);
    }

    /**
     * -1 means not yet resolved; selectRankTab treats any value up to 0 as the first tab.
     */
    private int rankType;

    /**
     * Works in two passes. First, when rankType is still -1 and a URL path is known, it scans
     * every header's rank names and sub-rank names for one the path contains and takes that type.
     * Then it builds one RankFragment per non-null header, passing the resolved type and the
     * header index.
     */
    private void initRankFragments() {
        if (rankTopBeans != null && rankTopBeans.size() > 0) {
            pendingFragments.clear();
            for (RankConfigTopBean topBean : rankTopBeans) {
                // Each level rechecks rankType == -1, so the first name found wins and later
                // entries are skipped, even though each break leaves only one loop.
                if (topBean != null && rankType == -1 && !TextUtils.isEmpty(pageUrlPath) && topBean.getContent() != null) {
                    for (RankConfigBean1 bean1 : topBean.getContent()) {
                        if (bean1 != null && rankType == -1) {
                            if (!TextUtils.isEmpty(bean1.getRankTypeName()) &&
                                    pageUrlPath.contains(bean1.getRankTypeName())) {
                                rankType = bean1.getRankType();
                                break;
                            } else if (bean1.getSubRankObj() != null) {
                                for (RankConfigBean1.SubRankObjBean subRankObjBean : bean1.getSubRankObj()) {
                                    if (subRankObjBean != null && !TextUtils.isEmpty(subRankObjBean.getSubRankTypeName())
                                            && pageUrlPath.contains(subRankObjBean.getSubRankTypeName())) {
                                        rankType = subRankObjBean.getSubRankType();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            int i = 0;
            for (RankConfigTopBean topBean : rankTopBeans) {
                if (topBean != null) {
                    RankFragment fragment = new RankFragment(topBean, rankType,
                            MainRankFragment.this, i);
                    pendingFragments.add(fragment);
                    // Only the first page gets scrollOffset, and only when it is 1.
                    if (i == 0 && scrollOffset == 1) {
                        pendingFragments.get(0).setScrollOffset(scrollOffset);
                    }
                    i++;
                }
            }
        }
        // loadTask is assigned in setupViews after loadRankConfig starts the request; if it is
        // still null here, nothing is published.
        if (loadTask != null && handler != null) {
            handler.post(loadTask);
        }
    }

    /**
     * Finds the header whose content lists rankType as a rank type or a sub-rank type, moves the
     * pager there and highlights its tab. A rankType of 0 or -1 goes straight to page 0, and page
     * 0 is also the fallback when nothing matches.
     */
    private void selectRankTab() {
        int selectVp = 0;
        if (rankType <= 0) {
            mViewPager.setCurrentItem(selectVp);
            highlightTopTitle(selectVp);
            return;
        }
        if (rankTopBeans != null) {
            boolean hasSub = false;
            for (int i = 0; i < rankTopBeans.size(); i++) {
                RankConfigTopBean topBean = rankTopBeans.get(i);
                if (topBean != null && topBean.getContent() != null) {
                    for (int j = 0; j < topBean.getContent().size(); j++) {
                        RankConfigBean1 bean1 = topBean.getContent().get(j);
                        if (bean1 != null) {
                            if (rankType == bean1.getRankType()) {
                                selectVp = i;
                                break;
                            } else if (bean1.getSubRankObj() != null) {
                                for (int k = 0; k < bean1.getSubRankObj().size(); k++) {
                                    RankConfigBean1.SubRankObjBean subRankObjBean = bean1.getSubRankObj().get(k);
                                    if (subRankObjBean != null && subRankObjBean.getSubRankType() == rankType) {
                                        hasSub = true;
                                        selectVp = i;
                                        break;
                                    }
                                }
                            }
                            // Once a sub-rank match is found, this leaves the content loop instead
                            // of checking further entries of this header.
                            if (hasSub) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        mViewPager.setCurrentItem(selectVp);
        highlightTopTitle(selectVp);
    }

    /**
     * Restyles the tabs only when the row is visible and has a child at index. The chosen tab gets
     * the selected background and dark bold text; the others get a transparent background and grey
     * plain text. The selection is reported in either case.
     */
    private void highlightTopTitle(int index) {
        if (mTopTitleLayout != null && mTopTitleLayout.getVisibility() == View.VISIBLE) {
            if (mTopTitleLayout.getChildCount() > index) {
                for (int i = 0; i < mTopTitleLayout.getChildCount(); i++) {
                    View itemView = mTopTitleLayout.getChildAt(i);
                    CommonTextView textView = itemView.findViewById(R.id.name);
                    if (i == index) {
                        itemView.setBackgroundResource(R.drawable.rank_top_title_layout_bg);
                        textView.setTextColor(Color.parseColor("#333333"));
                        CommonUtil.boldText(textView);
                    } else {
                        CommonUtil.setGradientBackground(itemView, getActivity(), 14, "#00000000");
                        textView.setTextColor(Color.parseColor("#999999"));
                        CommonUtil.unboldText(textView);
                    }
                }
            }
        }
        reportPageSelected(index);
    }

    // Maps a rank page URL to its rank type, -1 if none matches
    private int parseRankType(String rankType) {
        int type = -1;
        // Checks run in order and the first contained word wins, so 'match-sameOne' must stay
        // before 'match'. For example, 'match-sameOne#1' gives 30, 'match#1' gives 8 and plain
        // 'match' gives 7. A URL containing 'new' or 'pay' anywhere is caught by those earlier
        // branches first.
        if (rankType.contains("popularity")) {
            type = 3;
        } else if (rankType.contains("new")) {
            type = 4;
        } else if (rankType.contains("pay")) {
            type = 1;
        } else if (rankType.contains("potential")) {
            type = 2;
        } else if (rankType.contains("match-sameOne")) {
            if (rankType.contains("#1")) {
                type = 30;
            } else {
                type = 29;
            }
        } else if (rankType.contains("match")) {
            if (rankType.contains("#1")) {
                type = 8;
            } else {
                type = 7;
            }
        } else if (rankType.contains("character")) {
            if (rankType.contains("#1")) {
                type = 6;
            } else {
                type = 5;
            }
        } else if (rankType.contains("fans")) {
            type = 9;
        } else if (rankType.contains("sameOne-rank")) {
            type = 24;
        } else if (rankType.contains("leisure-rank")) {
            type = 23;
        } else if (rankType.contains("collection-hot")) {
            type = 32;
        } else if (rankType.contains("collection-like")) {
            type = 31;
        } else if (rankType.contains("/rankList#finish")) {
            type = 33;
        } else if (rankType.contains("rankList#story")) {
            type = 34;
        } else if (rankType.contains("rankList#interactive")) {
            type = 35;
        } else if (rankType.contains("rankList#acg")) {
            type = 36;
        } else if (rankType.contains("reverse")) {
            if (rankType.contains("#1")) {
                type = 12;
            } else if (rankType.contains("#0")) {
                type = 13;
            } else {
                type = 14;
            }
        }
        return type;
    }

    /**
     * Runs only on the home tab, or once MainHomePageFragment.pageSelectCount reaches 2; otherwise
     * MainThreadEvent calls it again later. The content stays hidden behind the loading view until
     * loadTask shows it.
     */
    private void setupViews() {
        try {
            if (isHomeTab || MainHomePageFragment.pageSelectCount >= 2) {
                PreferenceUtil.init(getActivity());
                mContent.setVisibility(View.GONE);
                CommonUtil.setGradientBackground(mTopTitleLayout, getActivity(), 14, "#F7F7F7");
                showLoadingDelayed(0);
                // Starts the config request; its callback leads to parseRankConfig and
                // initRankFragments, which posts loadTask.
                loadRankConfig();
                if (statusBarFix != null) {
                    ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
                    params.height = CommonUtil.getStatusBarHeight(getActivity());
                    statusBarFix.setLayoutParams(params);
                    if (Build.VERSION.SDK_INT <= 21) {
                        statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
                    }
                }
                if (!isHomeTab && statusBarFix != null) {
                    statusBarFix.setVisibility(View.GONE);
                }
                if (!isHomeTab && headerLayout != null) {
                    headerLayout.setVisibility(View.GONE);
                }
                if (!isHomeTab) {
                    // Outside the home tab, the content is pushed down by the normal page top
                    // margin unless the home flow type is 1.
                    if (AppPreferenceUtil.getAppHomeFlowType() != 1) {
                        int outHeight = CommonUtil.getDimens(getActivity(), R.dimen.home_normal_page_top_margin);
                        mContent.setPadding(mContent.getPaddingLeft(), outHeight, mContent.getPaddingRight(), mContent.getPaddingBottom());
                    }
                }

                // The side activity view appears only on the home tab, when the session's rank ad
                // config exists and its isShow is 1; otherwise the slot is hidden.
                if (isHomeTab && UserSession.eventAdvLocation != null && UserSession.eventAdvLocation.getRankRightAdvConfig() != null && UserSession.eventAdvLocation.getRankRightAdvConfig().getIsShow() == 1) {
                    CommonUtil.buildActivityView(mActContent, UserSession.eventAdvLocation.getRankRightAdvConfig(), pageParam, getActivity());
                } else {
                    mActContent.setVisibility(View.GONE);
                }
                pageReady = false;
                CommonUtil.boldText(mTitle);
                mViewPager.setOffscreenPageLimit(1);
                loadTask = new Runnable() {
                    @Override
                    public void run() {
                        // Guards against running after the fragment or its views are gone, since
                        // the task runs later through the handler.
                        if (!isDetached() && isAdded() &&
                                mViewPager != null && mContent != null && mTopTitleLayout != null && layoutInflater != null && fragments != null
                                && pendingFragments != null) {
                            pagerAdapter = new RankPagerAdapter(getChildFragmentManager());
                            mContent.setVisibility(View.VISIBLE);
                            mViewPager.setAdapter(pagerAdapter);
                            // Clears and notifies before adding, so the adapter is told once about
                            // the empty list and once about the new pages.
                            fragments.clear();
                            pagerAdapter.notifyDataSetChanged();
                            fragments.addAll(pendingFragments);
                            pagerAdapter.notifyDataSetChanged();
                            // With one header or none the tab row is hidden; otherwise it is
                            // rebuilt from scratch, so repeated runs do not duplicate tabs.
                            if (rankTopBeans.size() <= 1) {
                                mTopTitleLayout.setVisibility(View.GONE);
                            } else {
                                mTopTitleLayout.removeAllViews();
                                mTopTitleLayout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < rankTopBeans.size(); i++) {
                                    RankConfigTopBean topBean = rankTopBeans.get(i);
                                    if (topBean != null) {
                                        View itemView = layoutInflater.inflate(R.layout.rank_top_title_layout_item, mTopTitleLayout, false);
                                        CommonTextView textView = itemView.findViewById(R.id.name);
                                        CommonTextView hideTextView = itemView.findViewById(R.id.name_hide);
                                        textView.setText(topBean.getRankHeaderName());
                                        hideTextView.setText(longestHeaderName);
                                        // Copied into a final local so each click listener keeps
                                        // its own index.
                                        final int index = i;
                                        itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mViewPager.setCurrentItem(index);
                                            }
                                        });
                                        mTopTitleLayout.addView(itemView);
                                    }
                                }
                            }
                            // Runs after the tabs exist, so highlightTopTitle can find and style
                            // them.
                            selectRankTab();
                            if (handler != null) {
                                // After half a second, the selected page is reported. A page click
                                // is logged when a source page is known; otherwise
                                // PageChangeEvent(-2) is posted. Only then is pageReady set.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded() && !isDetached() && mViewPager != null) {
                                            reportPageSelected(mViewPager.getCurrentItem());
                                            if (pageParam != null && pageParam.getFromPage() != null) {
                                                A13LogManager.getInstance().logPageClick(pageParam, pageParam.getFromPage());
                                            } else {
                                                EventBus.getDefault().post(new PageChangeEvent(-2));
                                            }
                                            pageReady = true;
                                        }
                                    }
                                }, 500);
                            }
                            // Loading hides after 1000 ms when UserSession.isAutoPlay is set, or
                            // after 400 ms otherwise; the flag is then cleared, so it affects one
                            // load only.
                            if (UserSession.isAutoPlay) {
                                hideLoadingDelayed(1000);
                            } else {
                                hideLoadingDelayed(400);
                            }
                            UserSession.isAutoPlay = false;
                        }
                    }
                };
                // Every page change refreshes the visible list and restyles the tabs.
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        refreshCurrentFragment();
                        highlightTopTitle(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                mViewPager.setCurrentItem(0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the config with no query parameters. A non-empty config is cached and then parsed;
     * an empty reply or a failure goes to showNetworkState, which tries the cached copy.
     */
    private void loadRankConfig() {
        String url = "http://portal.example/avg-portal-api/game/rank/list/config/v4";
        HashMap<String, String> map = new HashMap<>();
        OkHttpManager.getInstance().getAsyn(url, map, new ResultCallback<RankConfigBean>() {
            @Override
            public void onResponse(RankConfigBean bean) {
                if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getConfig())) {
                    PreferenceUtil.setRankConfig(bean.getData().getConfig());
                    parseRankConfig(bean.getData().getConfig());
                } else {
                    showNetworkState();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showNetworkState();
            }
        });
    }

    /**
     * Keeps only headers whose rankHeaderType is from 1 to 3; for example, types 1, 4 and 2 keep
     * two headers. An empty array leaves the previous rankTopBeans in place, no kept header shows
     * the state view with 1, and any parse error is dropped.
     */
    private void parseRankConfig(String rankConfig) {
        try {
            JSONArray jsonArray = new JSONArray(rankConfig);
            if (jsonArray.length() > 0) {
                rankTopBeans = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    RankConfigTopBean rankTopBean = gson.fromJson(jsonArray.get(i).toString(), RankConfigTopBean.class);
                    if (rankTopBean != null && rankTopBean.getRankHeaderType() <= 3 && rankTopBean.getRankHeaderType() >= 1) {
                        if (rankTopBean.getRankHeaderName().length() > longestHeaderName.length()) {
                            longestHeaderName = rankTopBean.getRankHeaderName();
                        }
                        rankTopBeans.add(rankTopBean);
                    }
                }
            }
            if (rankTopBeans.size() <= 0) {
                showStateView(true, 1);
            } else {
                initRankFragments();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the current pager page, or null when the pager is missing or the list does not reach
     * that position.
     */
    @Override
    public Fragment getChildFragment() {
        if (fragments != null && mViewPager != null) {
            int currentPos = mViewPager.getCurrentItem();
            if (fragments.size() > currentPos) {
                return fragments.get(currentPos);
            }
        }
        return null;
    }

    /**
     * Only pages that are NormalRankFragment instances get onVisible; other page types are left
     * alone.
     */
    public void refreshCurrentFragment() {
        if (mViewPager != null && fragments != null) {
            int index = mViewPager.getCurrentItem();
            if (fragments.size() > index) {
                if (fragments.get(index) != null && fragments.get(index) instanceof NormalRankFragment) {
                    ((NormalRankFragment) fragments.get(index)).onVisible();
                }
            }
        }
    }

    /**
     * Uses the cached config when one exists. Otherwise it hides the loading view and shows state
     * 2 when there is no network, or state 1 when there is; the runnable is built once and reused.
     */
    @Override
    public void showNetworkState() {
        if (!TextUtils.isEmpty(PreferenceUtil.getRankConfig())) {
            parseRankConfig(PreferenceUtil.getRankConfig());
        } else {
            if (showEmptyTask == null) {
                showEmptyTask = new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingNow();
                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            showStateView(true, 2);
                        } else {
                            showStateView(true, 1);
                        }
                    }
                };
            }
            if (handler != null) {
                handler.post(showEmptyTask);
            }
        }
    }

    @Override
    public void sendHeartbeat() {
        // Heartbeats are sent only for the home tab, and page tracking below follows the same
        // rule.
        if (isHomeTab) {
            super.sendHeartbeat();
        }
    }

    @Override
    public void startPageTracking() {
        if (isHomeTab) {
            super.startPageTracking();
        }
    }

    /**
     * Posts the position only if it falls within the published pages, so calls made before
     * loadTask runs send nothing.
     */
    public void reportPageSelected(int position) {
        if (fragments != null && fragments.size() > position) {
            EventBus.getDefault().post(new PageChangeEvent(position));
        }
    }

    /**
     * An empty URL keeps the current rankType.
     */
    public void setRankTypeFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            rankType = parseRankType(url);
        }
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        if (view.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Unregisters what onViewCreated registered, and drops a loadTask still waiting in the handler
     * so it cannot publish into a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && loadTask != null) {
            handler.removeCallbacks(loadTask);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshRankEvent event) {
        if (event != null) {
            hideLoadingDelayed(200);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registers for events before setupViews runs; a scrollOffset of 1 also greys the tab row.
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        setupViews();

        if (scrollOffset == 1) {
            CommonUtil.viewGray(mTopTitleLayout, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {
        if (event == null || mViewPager == null) {
            return;
        }
        // Outside the home tab, a tabType of -1 retargets the page from the event URL, selects the
        // tab and posts the new rankType as a RankTabEvent.
        if (!isHomeTab && event.tabType == -1) {
            rankType = parseRankType(event.url);
            selectRankTab();
            EventBus.getDefault().post(new RankTabEvent(rankType));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
        if (event == null || isHomeTab) {
            return;
        }
        // Deferred setup: a non-home instance that skipped setupViews builds itself once
        // pageSelectCount reaches 2.
        if (MainHomePageFragment.pageSelectCount >= 2) {
            setupViews();
        }
    }

    /**
     * Reads the live fragments list, so notifyDataSetChanged must follow every change to it;
     * titles are empty because the tab row draws them.
     */
    class RankPagerAdapter extends FragmentPagerAdapter {
        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
