/*
 * Drives one tab of the home feed: a RecyclerView whose optional first row is a banner carousel
 * and whose other rows are recommendation groups, fetched a page at a time from the portal
 * endpoint for groupRecommendId. On the main channel (pageType 0), the latest first-page reply is
 * stored through HomePageNewDaoUtils and shown at startup before the network answers, with a
 * floating ad entry and a recent-play shortcut in the banner row. Scroll callbacks accumulate
 * scrollOffsetY to post HeaderScrollEvent ratios and slide the ad entry in or out. They also
 * collect the ShowBean of each newly exposed group into pendingShowItems. reportShownItems sends
 * those beans to A13LogManager grouped by position and moves them to reportedShowItems, so a bean
 * is not collected again until both lists are cleared on load or page show.
 */
package com.netease.avg.a13.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.GameHistoryBean;
import com.netease.avg.a13.bean.HomeNavigationBean;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.bean.NewHomeDataBean.DataBean.GroupBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.db.BannerDaoUtils;
import com.netease.avg.a13.db.HomePageNewDaoUtils;
import com.netease.avg.a13.db.entity.HomePageNew;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.home.role.NewRoleRankItem;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;
import app.media.GlideFacade;

import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.NetworkConnectedEvent;
import com.netease.avg.a13.event.HeaderScrollEvent;
import com.netease.avg.a13.event.MainThreadEvent;
import com.netease.avg.a13.event.ScrollStateEvent2;
import com.netease.avg.a13.event.FavoriteChangedEvent;
import com.netease.avg.a13.event.AdRefreshEvent;
import com.netease.avg.a13.event.ReloadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.ThreadMode;

/**
 * adapter, layoutManager, pageOffset, pageSize, hasMore, handler, pageParam and refreshEnabled are
 * inherited rather than declared here. GroupBean is the row type the base paging fragment holds in
 * the adapter's data.
 */
public class HomePageFragment extends BasePageRecyclerViewFragment<GroupBean> {

    /**
     * 0 selects main-channel behaviour: cache, ad entry, play history and update toast. loadData
     * defers value 1 until the pager has been selected twice, and showNetworkState gives it a
     * state view instead of cached rows.
     */
    private int pageType;
    /**
     * Inserted into the recommend request path and stamped onto every bound GroupBean. It stays 0
     * when the constructor receives a null dataBean or the no-argument constructor is used.
     */
    private int groupRecommendId;
    /**
     * Used to build banner board names for focus games and the tracked page names in
     * startPageTracking. It may be null when no navigation bean was given.
     */
    private String groupName;

    @BindView(R.id.header_mask)
    View mHeaderMask;
    @BindView(R.id.act_entry_layout)
    View mAniActEntry;
    @BindView(R.id.act_entry_img)
    ImageView mAniActImg;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set by BannerViewHolder.bindBanner to the carousel it binds, so onPageShown and onPageHidden
     * can toggle it. It is null until the banner row has been bound once.
     */
    private BannerLayout bannerLayout;
    /**
     * Rebuilt by updateBanner from each first-page reply or cache. The adapter shows a header row
     * only when its data list is non-empty.
     */
    private BannerBean bannerData;
    /**
     * Passed unchanged as the last argument of setViewUrls in bindBanner.
     */
    List<BannerBean.DataBean> bannerDataList = new ArrayList<>();
    /**
     * First entry of the last non-empty play-history reply. The banner row shows the recent-play
     * shortcut only while this is set, the user is logged in and isHomeChannel holds.
     */
    private GameHistoryBean.DataBean recentGame;

    /**
     * The framework recreates fragments through a no-argument constructor. This one leaves
     * pageType and groupRecommendId at 0 and groupName null.
     */
    @SuppressLint("ValidFragment")
    public HomePageFragment() {
    }

    /**
     * pageType 0 also turns on isHomeChannel, which is one of the conditions for the recent-play
     * shortcut in bindBanner.
     */
    @SuppressLint("ValidFragment")
    public HomePageFragment(int pageType, HomeNavigationBean.DataBean dataBean) {
        super();
        this.pageType = pageType;
        if (pageType == 0) {
            isHomeChannel = true;
        }
        if (dataBean != null) {
            groupRecommendId = dataBean.getId();
            groupName = dataBean.getName();
        }
    }

    /**
     * Created in onViewCreated. loadCachedHome checks it for null before reading the stored first
     * page.
     */
    private HomePageNewDaoUtils homePageDao;
    private BannerDaoUtils bannerDao;

    /**
     * Time of the last sent group request. requestRecommendGroups uses it to drop a repeated
     * first-page request within 500 ms.
     */
    private long lastGroupsRequestTime = 0;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page_layout, container, false);
    }

    /**
     * Visible window remembered between scroll callbacks, so onScrolled only scans positions that
     * newly entered the screen. collectVisibleShowItems resets it to the full current window.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    /**
     * Gives false while the adapter is still null, so getPageStyle reports the empty style only
     * once an adapter exists with no rows.
     */
    private boolean hasNoData() {
        return adapter != null && adapter.getDataSize() == 0;
    }


    /**
     * Set when the view is created. Scrolls within the next 500 ms do not post a banner scale.
     */
    private long lastLayoutTime;
    private int lastHeaderPosition = -1;
    private int lastFooterPosition = -1;
    /**
     * Stamped by onPageReset. For 2 s afterwards, scroll callbacks post neither ScrollStateEvent2
     * nor a banner scale, so the smooth scroll back to the top does not overwrite the values the
     * reset posted.
     */
    private long lastScrollToTopTime;

    @Override
    protected void initAdapter() {
        // Page size sent as the limit of every group request and used by loadMore to step
        // pageOffset.
        pageSize = 10;
        scrollOffsetY = 0;
        adapter = new HomePageAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Scroll distance over which the header scale climbs from 0 to 1. updateBanner sets it to
        // 0 when there are no banner items.
        bannerHeight = CommonUtil.sp2px(getActivity(), 150);
        // The listener keeps three things in step with the user's scrolling: the ad entry's slide
        // state, the header scale and the list of groups waiting to be reported as shown.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // newState 0 is the idle state, so exposures are reported once the list comes to
                // rest. Nothing is sent while pageParam is marked not-log, as it is while cached
                // rows are on screen.
                if (newState == 0 && pendingShowItems != null && reportedShowItems != null && pendingShowItems.size() > 0 && !pageParam.isNotLog()) {
                    reportShownItems();
                }
                // Tells listeners whether the list is far from the top, as isScrolledFar measures
                // it.
                if (Math.abs(lastScrollToTopTime - System.currentTimeMillis()) > 2000) {
                    // 滚动过就设置
                    EventBus.getDefault().post(new ScrollStateEvent2(isScrolledFar()));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Running total of vertical scroll, clamped at 0 so overscroll or a new layout
                // cannot drive it negative.
                scrollOffsetY += dy;
                if (scrollOffsetY <= 0) {
                    scrollOffsetY = 0;
                }
                // The ad entry slides out beyond twice the distance mHeight minus 40sp. Example:
                // with mHeight 1000 px and 40sp equal to 100 px, it hides once scrollOffsetY
                // passes 1800 and returns when the user scrolls back below that.
                if (scrollOffsetY > (A13LogManager.mHeight - CommonUtil.sp2px(HomePageFragment.this.getActivity(), 40)) * 2) {
                    setAdEntryVisible(false);
                } else {
                    setAdEntryVisible(true);
                }

                // Scroll events in the first 500 ms after the view is created come from the
                // initial layout and do not move the header scale.
                if (Math.abs(System.currentTimeMillis() - lastLayoutTime) < 500) {
                    // 不做处理
                } else {
                    if (dy != 0 ) {
                        // 滚动过就设置
                        if (Math.abs(lastScrollToTopTime - System.currentTimeMillis()) > 2000) {
                            postBannerScale(0);
                        }
                    }
                }
                // Only a scroll that actually moved can expose new rows, so a zero dy skips the
                // exposure scan.
                if (dy == 0) {

                } else {
                    if (pendingShowItems == null || reportedShowItems == null) {
                        return;
                    }
                    if (layoutManager == null || adapter == null || adapter.getData() == null) {
                        return;
                    }

                    int currentFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int currentLastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    int startPosition;
                    int endPosition;
                    // Scrolling down scans from the old last position to the new last; scrolling
                    // up scans from the new first to the old first. Example: a window of 3..6
                    // moves to 5..9 on a downward scroll, so positions 6 to 9 are checked.
                    if (dy > 0) {
                        startPosition = lastVisiblePosition;
                        endPosition = currentLastVisiblePosition;
                    } else {
                        startPosition = currentFirstVisiblePosition;
                        endPosition = firstVisiblePosition;
                    }
                    // The window is updated only after the range is computed, because the range
                    // needs the previous values.
                    firstVisiblePosition = currentFirstVisiblePosition;
                    lastVisiblePosition = currentLastVisiblePosition;

                    for (int i = startPosition; i <= endPosition; i++) {
                        View childView = layoutManager.findViewByPosition(i);
                        // Only group rows carry a ShowBean. The banner and load-more rows are
                        // skipped.
                        if (childView != null && mRecyclerView.getChildViewHolder(childView) != null && mRecyclerView.getChildViewHolder(childView) instanceof GroupItemViewHolder) {
                            View view = ((GroupItemViewHolder) mRecyclerView.getChildViewHolder(childView)).itemView;
                            if (view != null) {
                                HomeItem.ShowBean showBean = null;
                                // A view that is not a HomeItem, or whose getShowBean throws, is
                                // treated as having nothing to report.
                                try {
                                    showBean = ((HomeItem) view).getShowBean();
                                } catch (Exception e) {
                                    showBean = null;
                                }
                                // A bean already waiting or already reported is not added twice.
                                if (showBean != null && reportedShowItems != null && pendingShowItems != null && !reportedShowItems.contains(showBean) && !pendingShowItems.contains(showBean)) {
                                    pendingShowItems.add(showBean);
                                }
                            }
                        }
                    }
                }

            }
        });
        // Redraws the whole list only while the fragment is attached. onDestroyView removes it
        // from the handler.
        refreshDisplayRunnable = new Runnable() {
            @Override
            public void run() {
                // 刷新UI
                if (adapter != null && HomePageFragment.this.isAdded() && !HomePageFragment.this.isDetached()) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Shows the stored first page before the network reply arrives. The read and the hand-off to
     * showPageData run on a new background thread. Cached items are tagged with appCachedData 1,
     * and exposure logging is switched off until the network first page turns it back on.
     */
    private void loadCachedHome() {
        // Clears collected exposures so nothing gathered for earlier rows is reported against the
        // cached ones.
        clearShowItems();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the main channel has a cache, and nothing is read before onViewCreated has
                // created homePageDao.
                if (homePageDao != null && pageType == 0) {
                    NewHomeDataBean newHomeDataBean = null;
                    List<HomePageNew> homePageNews = homePageDao.queryAllHomePage();
                    // Only the first stored row is read. onResponse keeps at most one row by
                    // deleting all rows before each insert.
                    if (homePageNews != null && homePageNews.size() > 0 && homePageNews.get(0) != null) {
                        newHomeDataBean = homePageNews.get(0).getData();
                    }

                    if (newHomeDataBean != null && newHomeDataBean.getData() != null && newHomeDataBean.getData().getGroups() != null &&
                            newHomeDataBean.getData().getGroups().size() > 0 && pageParam != null) {
                        // Suppresses exposure reports for cached rows. The first-page network
                        // reply sets this back to false.
                        pageParam.setNotLog(true);
                        if (pageType == 0) {
                            if (newHomeDataBean.getData().getAdvertisements() != null) {
                                for (BannerBean.DataBean dataBean : newHomeDataBean.getData().getAdvertisements()) {
                                    if (dataBean != null) {
                                        dataBean.appCachedData = 1;
                                    }
                                }
                            }
                        } else {
                            if (newHomeDataBean.getData().getFocusGames() != null) {
                                for (NewHomeDataBean.DataBean.FocusGamesBean bean : newHomeDataBean.getData().getFocusGames()) {
                                    if (bean != null) {
                                        bean.appCachedData = 1;
                                    }
                                }
                            }
                        }
                        // The banner is rebuilt before the rows, so hasHeader already reflects the
                        // cached advertisements when showPageData lays out the list.
                        updateBanner(newHomeDataBean.getData());
                        for (GroupBean groupBean : newHomeDataBean.getData().getGroups()) {
                            if (groupBean != null) {
                                groupBean.appCachedData = 1;
                            }
                        }
                        // The cached groups go in as page offset 0.
                        showPageData(0, newHomeDataBean.getData().getGroups());
                    }
                }
            }
        }).start();
    }

    /**
     * Fetches the user's play history and keeps only its first entry as recentGame. Nothing is
     * sent while logged out. loadData passes notify false, and the favourite-change handler passes
     * true so the banner row is redrawn with the new entry.
     */
    private void requestPlayHistory(int pageOffset, int pageSize, boolean notify) {
        if (!TextInfoUtil.hasLogin()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(pageOffset));
        params.put("limit", String.valueOf(pageSize));
        OkHttpManager.getInstance().getAsyn("https://portal.example/avg-portal-api/game/play", params,
                new ResultCallback<GameHistoryBean>() {
                    // A failed request leaves recentGame at its previous value.
                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onResponse(GameHistoryBean response) {
                        // An empty reply also leaves recentGame unchanged, so a shortcut shown
                        // earlier stays.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            recentGame = response.getData().get(0);
                        }
                        if (notify) {
                            notifyAdapter();
                        }
                    }
                });
    }

    /**
     * teenMode value at the last sent group request. A mode change since then lets a fresh
     * first-page request past the 500 ms throttle.
     */
    private int requestState;
    /**
     * True while the page loadMore asked for has not answered. The callbacks clear it only for a
     * reply whose offset matches the current pageOffset.
     */
    private boolean loadingMore;
    /**
     * The pageOffset and pageSize parameters shadow the inherited fields, which the code reaches
     * through HomePageFragment.this. Each callback compares the two to tell whether a reply
     * belongs to the page loadMore is waiting on.
     */
    private void requestRecommendGroups(long pageOffset, long pageSize) {
        // A first-page request repeated within 500 ms is dropped once requestState equals the
        // current teenMode value. Later pages are never throttled.
        if (requestState == UserSession.teenMode) {
            // Example: loadData sends offset 0 at t=0, and a ReloadEvent at t=300 ms with the same
            // teenMode is dropped. At t=600 ms it would be sent.
            if (Math.abs(lastGroupsRequestTime - System.currentTimeMillis()) < 500 && pageOffset == 0) {
                // loadMore may have asked for offset 0 again, so it must not wait for a request
                // that was dropped.
                if (HomePageFragment.this.pageOffset == 0) {
                    loadingMore = false;
                }
                return;
            }
        }
        // The throttle is measured from the moment a request is sent, not from when its reply
        // arrives.
        lastGroupsRequestTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(pageOffset));
        params.put("limit", String.valueOf(pageSize));
        requestState = UserSession.teenMode;
        OkHttpManager.getInstance().getAsyn("https://portal.example/avg-portal-api/index/recommend/" + groupRecommendId + "/detail",
                params, new ResultCallback<NewHomeDataBean>() {
                    @Override
                    public void onFailure(String message) {
                        // A reply for the current offset ends loadMore's wait. The offset is not
                        // moved back: loadMore asks for this page again until the rows cover it.
                        if (HomePageFragment.this.pageOffset == pageOffset) {
                            loadingMore = false;
                        }
                        // 如果是首次请求失败，就显示网络错误
                        if (pageOffset == 0) {
                            if (HomePageFragment.this.handler != null) {
                                HomePageFragment.this.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            showNetworkState();
                                        } catch (Exception e) {

                                        }
                                    }
                                }, 300);
                            }
                        } else {
                            // For later pages the network state is shown at once. With rows
                            // present, showNetworkState only stops the refresh spinner.
                            showNetworkState();
                        }
                    }

                    @Override
                    public void onResponse(NewHomeDataBean response) {
                        if (HomePageFragment.this.pageOffset == pageOffset) {
                            loadingMore = false;
                        }
                        List<GroupBean> dataBeans = new ArrayList<>();
                        // Set false after any reply. From then on, getPageStyle may report the
                        // empty style and onPageShown logs the banner page.
                        refreshEnabled = false;
                        // Replies that arrive after the fragment has left its activity change no
                        // UI, though loadingMore has already been cleared above.
                        if (pageParam != null && !HomePageFragment.this.isDetached() && HomePageFragment.this.isAdded()) {
                            if (pageOffset == 0) {
                                // Makes the next bindBanner use setCurrentPage instead of
                                // setCurrentPageKeepingLogged.
                                loaded = true;
                                // Turns exposure logging back on after cached rows were shown with
                                // it off.
                                pageParam.setNotLog(false);
                                clearNewLoadingView();
                            }
                            if (response != null && response.getData() != null && response.getData().getGroups() != null) {
                                if (pageOffset == 0) {
                                    // Only the first page carries the banner. Later pages leave
                                    // bannerData as it was.
                                    updateBanner(response.getData());
                                }

                                dataBeans.addAll(response.getData().getGroups());

                                // Only the main channel's first page is stored. Deleting before
                                // inserting keeps a single row, the one loadCachedHome and
                                // showNetworkState read through get(0).
                                if (pageOffset == 0 && pageType == 0) {
                                    clearOnLoad = true;
                                    Gson gson = new Gson();
                                    HomePageNew homePageNew = new HomePageNew(gson.toJson(response));
                                    HomePageFragment.this.homePageDao.deleteAll();
                                    HomePageFragment.this.homePageDao.insertHomePage(homePageNew);
                                }
                            }

                            // Stops the pull-to-refresh spinner and reveals the refresh layout 50
                            // ms later, again only while attached.
                            if (HomePageFragment.this.handler != null) {
                                HomePageFragment.this.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (HomePageFragment.this.isAdded() && !HomePageFragment.this.isDetached()) {
                                            if (HomePageFragment.this.mSwipeRefreshLayout != null) {
                                                mSwipeRefreshLayout.setRefreshing(false);
                                                HomePageFragment.this.mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }, 50);
                            }
                            // Arms a one-shot exposure report: the next qualifying bindGroup
                            // consumes it and reports the rows visible after this page is shown.
                            if (HomePageFragment.this.pageOffset == 0) {
                                shouldLogOnBind = true;
                            }
                            // An empty dataBeans list is still passed when the reply had no
                            // groups.
                            showPageData(pageOffset, dataBeans);
                            boolean hasBanner = false;
                            // A banner counts only when updateBanner produced at least one item.
                            if (bannerData != null && bannerData.getData() != null && bannerData.getData().size() > 0) {
                                hasBanner = true;
                            }
                            // The header scale is posted only for the current first page and while
                            // the page is shown. Only hasBanner decides the value: 1.0f without a
                            // banner and 0.001f with one, whatever the size of dataBeans.
                            if (HomePageFragment.this.pageOffset == 0 && isPageShown) {
                                if (dataBeans.size() == 0 && !hasBanner) {
                                    EventBus.getDefault().post(new HeaderScrollEvent(1.0f));
                                } else if (dataBeans.size() == 0 && hasBanner) {
                                    EventBus.getDefault().post(new HeaderScrollEvent(0.001f));
                                } else if (dataBeans.size() != 0 && !hasBanner) {
                                    EventBus.getDefault().post(new HeaderScrollEvent(1.0f));
                                } else {
                                    EventBus.getDefault().post(new HeaderScrollEvent(0.001f));
                                }
                            }
                            // Allows showUpdateToastIfNeeded to fire from this and later calls.
                            hasLoadedNetData = true;
                            if (HomePageFragment.this.isAdded() && !HomePageFragment.this.isDetached()) {
                                // Can show the data-update toast once per fragment instance. The
                                // remaining conditions are checked inside showUpdateToastIfNeeded.
                                showUpdateToastIfNeeded();
                            }
                        }
                    }
                });
    }

    /**
     * First item of the last non-empty slideshow reply. reportAdShow logs it.
     */
    BannerBean.DataBean adEntryBean;

    /**
     * code 1, from loadData, reports the ad show as soon as the entry becomes visible. code 0,
     * from a network reconnect, only refreshes the entry.
     */
    private void requestAdSlideshow(int code) {
        // The slideshow entry is not requested at all while UserSession.teenMode is
        // positive.
        if (UserSession.teenMode > 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn(
                "https://portal.example/avg-portal-api/slideshow/location/9", params,
                new ResultCallback<BannerBean>() {
                    @Override
                    public void onFailure(String message) {
                        // A failed request leaves the entry's visibility as it was but marks it
                        // not ready, which blocks reportAdShow.
                        isAdEntryReady = false;
                    }

                    @Override
                    public void onResponse(BannerBean response) {
                        if (response != null && response.getData() != null && response.getData().size() > 0 &&
                                response.getData().get(0) != null) {
                            isAdEntryReady = true;
                            // View code passed to doAdsShowReport when the entry's show is
                            // reported.
                            adViewCode = response.getData().get(0).getViewCode();
                            adEntryBean = response.getData().get(0);
                            // The entry is updated only while attached and with its views bound.
                            if (getActivity() != null && mAniActEntry != null && !HomePageFragment.this.isDetached() && HomePageFragment.this.isAdded() && mAniActImg != null) {
                                // View changes run through runOnUiThread, so they happen on the
                                // main thread whichever thread delivered the reply.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mAniActEntry.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // With no network, a click shows a toast and opens
                                                    // nothing.
                                                    if (NetWorkUtils.getNetWorkType(HomePageFragment.this.getContext()) == NetWorkUtils.NetWorkType.NONE) {
                                                        ToastUtil.getInstance().toast(HomePageFragment.this.getContext().getString(R.string.no_network_connection_2));
                                                        return;
                                                    }
                                                    // Page params for the opened ad come from
                                                    // copyPageParamBean(pageParam), with the item's
                                                    // board name, photo name and isAdPage 1. Nothing
                                                    // opens when the url is empty.
                                                    PageParamBean pageParamBean = CommonUtil.copyPageParamBean(pageParam);
                                                    pageParamBean.setPageDetailLocationName(response.getData().get(0).getBoardName());
                                                    pageParamBean.setFromAdName(response.getData().get(0).getPhotoName());
                                                    pageParamBean.setPhotoName(response.getData().get(0).getPhotoName());
                                                    pageParamBean.setIsAdPage(1);
                                                    String url = response.getData().get(0).getUrl();
                                                    if (!TextUtils.isEmpty(url)) {
                                                        CommonUtil.openUrl(HomePageFragment.this.getActivity(), url, response.getData().get(0).getUrlType(), pageParamBean);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {

                                        }
                                    }
                                });

                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                mAniActEntry.setClickable(true);
                                                mAniActEntry.setVisibility(View.VISIBLE);
                                                // Only the code-1 path reports a show here. Later
                                                // shows are reported from onResume and onPageShown.
                                                if (code == 1) {
                                                    reportAdShow();
                                                }
                                                // The first item's photo is loaded into the entry
                                                // image, with a 0.1 thumbnail shown first.
                                                GlideFacade.withFragmentActivity(getActivity()).load(response.getData().get(0).getPhoto())
                                                        .thumbnail(0.1f).into(mAniActImg);
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            // An empty reply hides the entry and marks it not ready.
                            isAdEntryReady = false;
                            if (getActivity() != null && mAniActEntry != null && !HomePageFragment.this.isDetached() && HomePageFragment.this.isAdded()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mAniActEntry.setVisibility(View.GONE);
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    private List<Integer> bannerIds = new ArrayList<>();
    private List<Integer> groupIds = new ArrayList<>();
    /**
     * ShowBeans collected from exposed rows and not yet sent. reportShownItems empties it.
     */
    private List<HomeItem.ShowBean> pendingShowItems = new ArrayList<>();
    /**
     * ShowBeans already sent. The scroll and visible-window scans skip anything in it, and
     * clearShowItems empties it together with the pending list.
     */
    private List<HomeItem.ShowBean> reportedShowItems = new ArrayList<>();
    /**
     * Set by a first-page reply and consumed by the first bindGroup that passes the logging
     * checks. It is volatile because it is written from reply callbacks and read during binding.
     */
    private volatile boolean shouldLogOnBind = false;

    /**
     * Clears both lists together, so every row visible afterwards is eligible to be reported
     * again.
     */
    private void clearShowItems() {
        if (pendingShowItems != null && reportedShowItems != null) {
            pendingShowItems.clear();
            reportedShowItems.clear();
        }
    }

    /**
     * For a category tab (pageType 1), nothing is fetched until the pager has been selected at
     * least twice; the MainThreadEvent handler then calls back in. The main channel also fetches
     * the ad entry with code 1 and a one-item play history without redraw. Every accepted call
     * resets exposures and hasMore and requests the first page.
     */
    @Override
    protected void loadData() {
        if (pageType == 1 &&
                MainHomePageFragment.pageSelectCount < 2) {
            return;
        }
        if (pageType == 0) {
            requestAdSlideshow(1);
            requestPlayHistory(0, 1, false);
        }
        clearShowItems();
        hasMore = true;
        clearOnLoad = true;
        requestRecommendGroups(0, pageSize);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void reloadData() {
        // skipNextLog is cleared after the base reload, so the first-page bind that follows can
        // report exposures.
        super.reloadData();
        skipNextLog = false;
    }

    /**
     * A favourite change on the main channel refetches the most recent game and redraws the banner
     * row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteChangedEvent event) {
        if (event != null && pageType == 0) {
            requestPlayHistory(0, 1, true);
        }
    }

    /**
     * A login change on the main channel pauses banner autoplay for about 2 s and reloads the
     * feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        Log.e("newId", "::11");
        if (event != null && pageType == 0) {
            scheduleBannerUnlock();
            reloadData();
        }
    }

    /**
     * Starts the deferred first load of a category tab once the pager has been selected twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
        Log.e("newId", "::112");
        if (event != null && pageType == 1 &&
                MainHomePageFragment.pageSelectCount >= 2) {
            loadData();
        }
    }

    /**
     * Reloads from the first page unless CommonUtil.isUrlOpenQuickly(2000) returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadEvent event) {
        if (event != null && !CommonUtil.isUrlOpenQuickly(2000)) {
            loadData();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent event) {
        if (event != null && pageType == 0) {
            showUpdateToastIfNeeded();
        }
    }

    /**
     * After reconnecting, the main channel refetches the ad entry with code 0, so no show is
     * reported from this path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkConnectedEvent event) {
        if (event != null && pageType == 0 && NetWorkUtils.getNetWorkType(getContext()) != NetWorkUtils.NetWorkType.NONE) {
            requestAdSlideshow(0);
        }
    }

    /**
     * Serves as both the ad-ready flag and the last state requested of setAdEntryVisible. It
     * starts true, so the first hide request animates and a show request does not.
     */
    boolean isAdEntryReady = true;
    /**
     * Empty until a non-empty slideshow reply arrives.
     */
    String adViewCode = "";

    /**
     * Slides the visible ad entry sideways by its own width. fillAfter keeps it at the end
     * position, and clickability follows the slide. An animation starts only when the request
     * differs from the stored state and the entry is VISIBLE. Example: once past the scroll
     * threshold, the first false call slides it out and later false calls do nothing.
     */
    private void setAdEntryVisible(boolean isShow) {
        if (isShow) {
            if (isAdEntryReady != isShow && mAniActEntry != null && mAniActEntry.getVisibility() == View.VISIBLE) {
                mAniActEntry.setClickable(true);
                // Moves from one width to the right back to its resting place.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(400);
                translateAnimation.setRepeatMode(Animation.REVERSE);
                translateAnimation.setRepeatCount(0);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setFillAfter(true);
                mAniActEntry.startAnimation(translateAnimation);
            }
        } else {
            if (isAdEntryReady != isShow && mAniActEntry != null &&  mAniActEntry.getVisibility() == View.VISIBLE) {
                mAniActEntry.setClickable(false);
                // Moves from its resting place to one width to the right, off the edge it sits
                // against.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(400);
                translateAnimation.setRepeatMode(Animation.REVERSE);
                translateAnimation.setRepeatCount(0);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setFillAfter(true);
                mAniActEntry.startAnimation(translateAnimation);
            }
        }
        // The state is stored even when nothing animated, such as while the entry is hidden.
        isAdEntryReady = isShow;
    }

    /**
     * Zero when the current banner has no items. postBannerScale then takes the else branch and
     * posts 1 instead of dividing by zero.
     */
    private int bannerHeight;

    /**
     * Every resume after the first reports the ad entry's show on the main channel. The first
     * resume is left to the slideshow reply.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPageResumed = true;
        if (!isFirstResume) {
            if (pageType == 0) {
                reportAdShow();
            }
        }
        isFirstResume = false;
    }

    /**
     * Builds bannerData from a first-page payload. The main channel takes the non-null
     * advertisements as they are. Other channels map each focus game to a banner item whose photo
     * is the GIF cover when present, otherwise the cover, with board name groupName, "_" and the
     * splash-image string.
     */
    private void updateBanner(NewHomeDataBean.DataBean dataBean) {
        bannerData = new BannerBean();
        List<BannerBean.DataBean> dataBeanList = new ArrayList<>();
        if (pageType == 0) {
            if (dataBean.getAdvertisements() != null) {
                for (BannerBean.DataBean bean : dataBean.getAdvertisements()) {
                    if (bean != null) {
                        dataBeanList.add(bean);
                    }
                }
            }
        } else {
            if (dataBean.getFocusGames() != null) {
                for (NewHomeDataBean.DataBean.FocusGamesBean bean : dataBean.getFocusGames()) {
                    if (bean != null) {
                        BannerBean.DataBean dataBean1 = new BannerBean.DataBean();
                        String url = bean.getCover();
                        if (!TextUtils.isEmpty(bean.getCoverGif())) {
                            url = bean.getCoverGif();
                        }
                        dataBean1.setPhoto(url);
                        dataBean1.setId(bean.getId());
                        dataBean1.setGameName(bean.getGameName());
                        dataBean1.setBoardName(groupName + "_" +getString(R.string.splash_image));
                        // The cache tag is carried over, so banner items built from cached focus
                        // games stay marked as cached.
                        dataBean1.appCachedData = bean.appCachedData;
                        dataBeanList.add(dataBean1);
                    }
                }
            }
        }
        
        // With no banner items the header height is 0, and a scale is posted at once so the header
        // matches the bannerless layout.
        if (dataBeanList.size() > 0) {
            bannerHeight = CommonUtil.sp2px(HomePageFragment.this.getActivity(), 150);
        } else {
            bannerHeight = 0;
            postBannerScale(0);
        }

        bannerData.setData(dataBeanList);
    }

    /**
     * Vertical scroll distance in pixels since the top, never negative. onPageReset sets it back
     * to 0.
     */
    private int scrollOffsetY;

    /**
     * Scale is scrollOffsetY divided by bannerHeight, capped at 1. Example: bannerHeight 450 px
     * and offset 150 give 0.333; offset 600 gives 1. requestType 1, used by getPageStyle, raises a
     * zero result to 0.001f, while scroll callbacks with type 0 may post 0.
     */
    private void postBannerScale(int requestType) {
        float scale;
        if (scrollOffsetY < bannerHeight) {
            scale = scrollOffsetY * 1.0f / bannerHeight;
        } else {
            scale = 1;
        }


        if (requestType == 1 && scale <= 0) {
            scale = 0.001f;
        }

        EventBus.getDefault().post(new HeaderScrollEvent(scale));
    }

    /**
     * autoPlay is reached through the class, so this pauses autoplay for every BannerLayout: off
     * after 30 ms, back on after 2000 ms. Each step applies only while this fragment is still
     * attached.
     */
    private void scheduleBannerUnlock() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached()) {
                        BannerLayout.autoPlay = false;
                    }
                }
            }, 30);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached()) {
                        BannerLayout.autoPlay = true;
                    }
                }
            }, 2000);
        }
    }

    /**
     * Tracks onResume and onPause. The update toast needs it true.
     */
    boolean isPageResumed;
    /**
     * True between onPageShown and onPageHidden, and reset to false on view creation. It gates
     * header scale posts, ad show reports and the carousel's current-page flag.
     */
    private boolean isPageShown;

    /**
     * Marks the tab hidden and blocks bind-time exposure logging until it is shown again.
     */
    public void onPageHidden() {
        isPageShown = false;
        skipNextLog = true;
        if (bannerLayout != null) {
            bannerLayout.setCurrentPage(false);
        }
    }

    /**
     * Starts true, so binds before the first onPageShown or reloadData do not report exposures.
     */
    private boolean skipNextLog = true;
    /**
     * Cleared by the history clear button, after which later binds of this instance keep the
     * recent-play shortcut hidden.
     */
    private boolean isHomeChannel = false;
    private boolean hasShownUpdateToast;
    private boolean hasLoadedNetData;
    /**
     * Reporting order on show: the banner page is logged once a network reply has arrived, and the
     * ad entry after the first resume. Then exposures are reset, the visible window is scanned and
     * reported.
     */
    public void onPageShown() {
        isPageShown = true;
        if (bannerLayout != null) {
            bannerLayout.setCurrentPage(true);
            if (!refreshEnabled) {
                bannerLayout.logCurrentPage();
            }
        }
        if (!isFirstResume) {
            if (pageType == 0) {
                reportAdShow();
            }
        }
        skipNextLog = false;
        clearShowItems();
        if (layoutManager != null) {
            if (layoutManager != null && adapter != null && pendingShowItems != null) {
                // Gathers every group row currently on screen, not only newly exposed ones, since
                // both lists were just cleared.
                collectVisibleShowItems();
                if (pendingShowItems.size() > 0) {
                    // After this immediate report, the armed bind-time report is blocked so the
                    // same rows are not sent twice.
                    skipNextLog = true;
                    reportShownItems();
                }
            }
        }
    }

    private boolean hasPendingReport = false;

    /**
     * Logs the ad entry as shown only when the first main tab is current, the entry is ready and
     * VISIBLE, this fragment is resumed and shown, and an ad item exists.
     */
    public void reportAdShow() {
        if (MainFragment.currentPageIndex == 0 && isAdEntryReady && mAniActEntry != null && mAniActEntry.getVisibility() == View.VISIBLE && isResumed()) {
            if (adEntryBean != null) {
                if (isPageShown) {
                    List<BannerBean.DataBean> bannerBeans = new ArrayList<>();
                    bannerBeans.add(adEntryBean);
                    A13LogManager.getInstance().doAdsShowNew(pageParam, bannerBeans);
                    A13LogManager.doAdsShowReport(adViewCode);
                }
            }
        }
    }

    /**
     * Sorts pending ShowBeans by position: 0 games, 1 topics, 2 activities, 3 collections, 4 ads.
     * Ad entries become BannerBean items whose board name is the entry label and photo name the
     * tag. Beans with other positions are still marked reported. The pending list is emptied
     * afterwards.
     */
    public void reportShownItems() {
        List<HomeItem.ShowEntry> position0 = new ArrayList<>();
        List<HomeItem.ShowEntry>  position1 = new ArrayList<>();
        List<HomeItem.ShowEntry>  position2 = new ArrayList<>();
        List<HomeItem.ShowEntry>  position3 = new ArrayList<>();
        List<BannerBean.DataBean> position4 = new ArrayList<>();

        if (pendingShowItems != null && reportedShowItems != null) {
            reportedShowItems.addAll(pendingShowItems);

            for (HomeItem.ShowBean showBean : pendingShowItems) {
                if (showBean != null && showBean.getItems() != null) {
                    if (showBean.getPosition() == 0) {
                        position0.addAll(showBean.getItems());
                    } else if (showBean.getPosition() == 1) {
                        position1.addAll(showBean.getItems());
                    } else if (showBean.getPosition() == 2) {
                        position2.addAll(showBean.getItems());
                    } else if (showBean.getPosition() == 3) {
                        position3.addAll(showBean.getItems());
                    } else if (showBean.getPosition() == 4) {
                        for (HomeItem.ShowEntry entry : showBean.getItems()) {
                            BannerBean.DataBean dataBean = new BannerBean.DataBean();
                            dataBean.setBoardName(entry.getLabel());
                            dataBean.setPhotoName(entry.getTag());
                            position4.add(dataBean);
                        }
                    }

                    reportedShowItems.add(showBean);
                }
            }
            pendingShowItems.clear();
        }
        // All five loggers are called on every report, some possibly with empty lists.
        A13LogManager.getInstance().gameShowNew(pageParam, position0);
        A13LogManager.getInstance().topicShowNew(pageParam, position1);
        A13LogManager.getInstance().doActivityShow(pageParam, position2);
        A13LogManager.getInstance().doCollectionShow(pageParam, position3);
        A13LogManager.getInstance().doAdsShowNew(pageParam, position4);
    }

    /**
     * True until the first onResume completes, and set again when the view is recreated, so that
     * resume and the next onPageShown skip the ad-show report.
     */
    private boolean isFirstResume = true;

    @Override
    public void onPause() {
        super.onPause();
        isPageResumed = false;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the register call in onViewCreated. Pending display and
        // refresh runnables are then removed so they do not run against a destroyed view.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && refreshDisplayRunnable != null) {
            handler.removeCallbacks(refreshDisplayRunnable);
        }
        if (handler != null && pendingRefreshRunnable != null) {
            handler.removeCallbacks(pendingRefreshRunnable);
        }
    }

    // 页面创建入口
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The DAOs are created before loadCachedHome, which reads homePageDao, and EventBus
        // registration happens before any load. The loading view is shown last, after the cached
        // read has started on its thread.
        super.onViewCreated(view, savedInstanceState);
        hideLoadingNow();
        isPageShown = false;
        // Stays true until the first network reply, which keeps getPageStyle off the empty style
        // and onPageShown from logging the banner early.
        refreshEnabled = true;
        lastLayoutTime = System.currentTimeMillis();
        EventBus.getDefault().register(this);
        homePageDao = new HomePageNewDaoUtils(getContext());
        bannerDao = new BannerDaoUtils(getContext());
        if (mSwipeRefreshLayout != null) {
            // y轴偏移量
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            // 手指拖动的距离
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            // Pulling down calls onRefresh, which reloads after 500 ms.
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }

        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }

        loadCachedHome();
        isFirstResume = true;
        // The retry button hides the empty view, shows the loading view and reloads.
        setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
        // The empty-state click resets the new loading view before reloading.
        setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetNewLoading();
                reloadData();
            }
        });
        showNewLoadingView();
        // The header mask is hidden while UserSession.teenMode is positive.
        if (UserSession.teenMode > 0) {
            mHeaderMask.setVisibility(View.GONE);
        } else {
            mHeaderMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row layout: an optional banner header at 0, one row per GroupBean, then a load-more row
     * while hasMore holds and there is data. Binding the load-more row is what asks for the next
     * page.
     */
    class HomePageAdapter extends BasePageRecyclerViewAdapter<GroupBean> {

        public HomePageAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            // The header exists only while bannerData holds at least one item, so it appears or
            // disappears with each first-page reply.
            return bannerData != null && bannerData.getData() != null && bannerData.getData().size() > 0;
        }

        @Override
        public boolean hasFooter() {
            // With no footer, the last row is either the load-more row or a group row.
            return false;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        public void loadMore() {
            // The offset advances by one page only when the rows already cover it. Example: offset
            // 0 and pageSize 10, with a banner, 10 groups and the load-more row, give 12 rows, so
            // the offset becomes 10. With only 5 groups there are 7 rows, so it stays 0 and the
            // first page is requested again. Nothing is sent while that page is still loading.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            if (pageOffset + pageSize <= getItemCount()) {
                pageOffset += pageSize;
            }
            requestRecommendGroups(pageOffset, pageSize);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types: 0 banner, 2 load-more, 3 footer. 101 to 115 and 1101 to 1104 are group
            // styles from getItemType, with each 110x pair sharing the class of its 10x
            // counterpart. Any other type, such as 1000, becomes an UnKnowItem.
            switch (viewType) {
                case 0: {
                    View bannerView = inflater.inflate(R.layout.home_banner_layout, parent, false);
                    return new BannerViewHolder(bannerView);
                }
                case 115: {
                    HorizontalScrollDynamicItem item = new HorizontalScrollDynamicItem(HomePageFragment.this.getActivity(), HomePageFragment.this, 1);
                    return new GroupItemViewHolder(item);
                }
                case 2: {
                    View loadMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadMoreView);
                }
                case 3: {
                    View footerView = inflater.inflate(R.layout.home_page_fragment_footer, parent, false);
                    return new FooterViewHolder(footerView);
                }
                case 101:
                case 1101: {
                    HorizontalScrollGameItem item = new HorizontalScrollGameItem(HomePageFragment.this.getActivity(), HomePageFragment.this);
                    return new GroupItemViewHolder(item);
                }
                case 102:
                case 1102: {
                    GameBigPicItem item = new GameBigPicItem(HomePageFragment.this.getActivity(), HomePageFragment.this);
                    return new GroupItemViewHolder(item);
                }
                case 103:
                case 1103: {
                    // HomeFourGameItem gets its count, 4 or 6, and the view type it was created
                    // for.
                    HomeFourGameItem item = new HomeFourGameItem(HomePageFragment.this.getActivity(), HomePageFragment.this, 4, viewType);
                    return new GroupItemViewHolder(item);
                }
                case 104:
                case 1104: {
                    HomeFourGameItem item = new HomeFourGameItem(HomePageFragment.this.getActivity(), HomePageFragment.this, 6, viewType);
                    return new GroupItemViewHolder(item);
                }
                case 105: {
                    NewRoleRankItem item = new NewRoleRankItem(HomePageFragment.this.getActivity(), HomePageFragment.this);
                    return new GroupItemViewHolder(item);
                }
                case 106: {
                    HorizontalRankItem item = new HorizontalRankItem(HomePageFragment.this.getActivity(), HomePageFragment.this);
                    return new GroupItemViewHolder(item);
                }
                case 107: {
                    HorizontalScrollDynamicItem item = new HorizontalScrollDynamicItem(HomePageFragment.this.getActivity(), HomePageFragment.this, 0);
                    return new GroupItemViewHolder(item);
                }
                case 108: {
                    HomeActivityItem item = new HomeActivityItem(HomePageFragment.this.getActivity(), HomePageFragment.this, 0);
                    return new GroupItemViewHolder(item);
                }
                case 109: {
                    HomeActivityItem item = new HomeActivityItem(HomePageFragment.this.getActivity(), HomePageFragment.this, 1);
                    return new GroupItemViewHolder(item);
                }
                case 110: {
                    HomeActivityItem item = new HomeActivityItem(HomePageFragment.this.getActivity(), HomePageFragment.this, 2);
                    return new GroupItemViewHolder(item);
                }
                case 111: {
                    HomeCollectionItem item = new HomeCollectionItem(HomePageFragment.this.getActivity(), HomePageFragment.this);
                    return new GroupItemViewHolder(item);
                }
                case 112: {
                    HorizontalGameReserveItem item = new HorizontalGameReserveItem(HomePageFragment.this.getActivity(), HomePageFragment.this);
                    return new GroupItemViewHolder(item);
                }
                default: {
                    UnKnowItem item = new UnKnowItem(HomePageFragment.this.getActivity());
                    return new GroupItemViewHolder(item);
                }
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                // Adapter positions count the banner row, so the data index is position minus one
                // when a header exists.
                int headPos = hasHeader() ? 1 : 0;
                if (holder instanceof GroupItemViewHolder) {
                    // Example: with a banner, position 3 binds data index 2, and bindGroup
                    // receives 2 as its position.
                    GroupBean bean = data.get(position - headPos);
                    ((GroupItemViewHolder) holder).bindGroup(bean, position - headPos);
                } else if (holder instanceof BannerViewHolder) {
                    ((BannerViewHolder) holder).bindBanner();
                } else if (holder instanceof LoadMoreViewHolder) {
                    // Binding the load-more row is what requests the next page, unless that page
                    // is still loading.
                    loadMore();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public int getItemCount() {
            if (!hasHeader() && data.size() == 0) {
                return 0;
            }
            boolean hasMore = hasMore();
            // A load-more row is added only when there is at least one group. Example: banner, 10
            // groups and hasMore give 12 rows; banner, 0 groups and hasMore give 1.
            boolean hasFooter = data.size() == 0 ? false : hasMore;
            if (hasHeader() && hasFooter) {
                return data.size() + 2;
            } else if (hasFooter) {
                return data.size() + 1;
            } else if (hasHeader()) {
                return data.size() + 1;
            } else {
                return data.size();
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            // Runs the inherited optimizeRecyclerView on the list after each recycle.
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public int getItemViewType(int position) {
            // The header check comes first, so a list holding only the banner never reports its
            // single row as load-more.
            if (position == 0 && hasHeader()) {
                return 0;
            }
            // While hasMore holds, the last row is the load-more row. Example: no banner and 10
            // groups give 11 rows, and position 10 returns 2.
            if (position == getItemCount() - 1) {
                if (hasMore()) {
                    return 2;
                } else {
                    return getItemType(position);
                }
            }
            return getItemType(position);
        }

        /**
         * Maps a group's style to a view type. A null group, a category above 21, an unknown
         * style, an out-of-range position or an exception all give 1000, which becomes an
         * UnKnowItem. Style 7 depends on its activity: a large image gives 110, a non-empty image
         * list 108, otherwise 109, and no activity gives 1000.
         */
        private int getItemType(int position) {
            int headerSize = hasHeader() ? 1 : 0;
            if (position > headerSize - 1) {
                try {
                    if (data != null && data.size() > position - headerSize) {
                        GroupBean groupBean = data.get(position - headerSize);
                        if (groupBean == null || groupBean.getCategory() > 21) {
                            return 1000;
                        } else if (groupBean.getStyle() == 1) {
                            return 102;
                        } else if (groupBean.getStyle() == 2) {
                            return 103;
                        } else if (groupBean.getStyle() == 3) {
                            return 104;
                        } else if (groupBean.getStyle() == 4) {
                            return 101;
                        } else if (groupBean.getStyle() == 5) {
                            return 106;
                        } else if (groupBean.getStyle() == 6) {
                            return 105;
                        } else if (groupBean.getStyle() == 7 ) {
                            if (groupBean.getActivity() != null) {
                                if (groupBean.getActivity().getLargeImage() != null) {
                                    return 110;
                                } else if (groupBean.getActivity().getImages() != null && groupBean.getActivity().getImages().size() > 0) {
                                    return 108;
                                } else {
                                    return 109;
                                }
                            }
                            return 1000;
                        } else if (groupBean.getStyle() == 8) {
                            return 107;
                        } else if (groupBean.getStyle() == 16) {
                            return 115;
                        } else if (groupBean.getStyle() == 12 || groupBean.getStyle() == 14) {
                            return 111;
                        } else if (groupBean.getStyle() == 15) {
                            return 112;
                        } else if (groupBean.getStyle() == 101) {
                            return 1102;
                        }  else if (groupBean.getStyle() == 102) {
                            return 1103;
                        } else if (groupBean.getStyle() == 103) {
                            return 1104;
                        } else if (groupBean.getStyle() == 104) {
                            return 1101;
                        } else {
                            return 1000;
                        }
                    } else {
                        return 1000;
                    }
                } catch (Exception e) {
                    return 1000;
                }
            } else {
                return 1000;
            }
        }
    }

    class BannerViewHolder extends BaseRecyclerViewHolder {

        CommonTextView gameTitleView;
        View clearHistoryButton;
        BannerLayout bannerLayout;
        View historyLayout;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.banner);
            historyLayout = itemView.findViewById(R.id.history_layout);
            gameTitleView = itemView.findViewById(R.id.game_title);
            clearHistoryButton = itemView.findViewById(R.id.clear_history);
        }

        public void bindBanner() {
            if (bannerData != null && bannerLayout != null) {
                // Publishing this carousel lets onPageShown and onPageHidden reach it.
                HomePageFragment.this.bannerLayout = bannerLayout;
                // loaded is true only for the first bind after a network first page, and selects
                // setCurrentPage over setCurrentPageKeepingLogged. Every bind clears it.
                if (loaded) {
                    bannerLayout.setCurrentPage(isPageShown);
                } else {
                    bannerLayout.setCurrentPageKeepingLogged(isPageShown);
                }
                loaded = false;
                bannerLayout.setPageParamBean(pageParam);
                List<BannerBean.DataBean> bannerDataSet = new ArrayList<>();
                if (bannerData != null && bannerData.getData() != null) {
                    for (BannerBean.DataBean bean : bannerData.getData()) {
                        if (bean != null) {
                            bannerDataSet.add(bean);
                        }
                    }
                }
                // Null entries are filtered out of the list handed to the carousel.
                bannerLayout.setViewUrls(HomePageFragment.this, bannerDataSet, 1, bannerDataList);
                bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (NetWorkUtils.getNetWorkType(HomePageFragment.this.getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast(HomePageFragment.this.getContext().getString(R.string.no_network_connection_2));
                            return;
                        }
                        // The click position is checked against the current bannerData, which may
                        // have been replaced since this row was bound.
                        if (bannerData == null || bannerData.getData() == null || bannerData.getData().size() <= position ||
                                bannerData.getData().get(position) == null) {
                            return;
                        }
                        String url = bannerData.getData().get(position).getUrl();
                        int id = bannerData.getData().get(position).getId();
                        PageParamBean pageParamBean = CommonUtil.copyPageParamBean(pageParam);
                        pageParamBean.setPageDetailLocationName(bannerData.getData().get(position).getBoardName());
                        // Ad names are cleared first and set only when the item opens a url.
                        // Without a url, an item with a positive id opens its game detail instead,
                        // and otherwise the click does nothing.
                        pageParamBean.setFromAdName(null);
                        pageParamBean.setPhotoName(null);
                        if (!TextUtils.isEmpty(url)) {
                            pageParamBean.setFromAdName(bannerData.getData().get(position).getPhotoName());
                            pageParamBean.setPhotoName(bannerData.getData().get(position).getPhotoName());
                            pageParamBean.setIsAdPage(1);
                            CommonUtil.openUrl(getActivity(), url, bannerData.getData().get(position).getUrlType(), pageParamBean);
                        } else if (id > 0) {
                            A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(id, "").setFromPage(pageParamBean));
                        }
                    }
                });

                // Hidden on every bind and shown again only while all three conditions hold, so a
                // logout or the clear button takes effect on the next bind.
                historyLayout.setVisibility(View.GONE);
                if (recentGame != null && isHomeChannel && TextInfoUtil.hasLogin()) {
                    historyLayout.setVisibility(View.VISIBLE);
                    // Example: a 10-character name shows its first 8 characters followed by the
                    // R.string.___ text. Names of 8 or fewer characters show in full.
                    if (!TextUtils.isEmpty(recentGame.getGameName()) && recentGame.getGameName().length() > 8) {
                        gameTitleView.setText(recentGame.getGameName().substring(0, 8) + getString(R.string.___));
                    } else {
                        gameTitleView.setText(recentGame.getGameName());
                    }

                    historyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(recentGame.getId(), recentGame.getGameName()));
                        }
                    });

                    clearHistoryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (historyLayout != null) {
                                // Clearing hides the shortcut for the rest of this fragment
                                // instance. recentGame itself is kept.
                                HomePageFragment.this.isHomeChannel = false;
                                historyLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Wraps the group item views that the scroll and visible-window scans cast to HomeItem to read
     * their ShowBean.
     */
    class GroupItemViewHolder extends BaseRecyclerViewHolder {

        View itemView;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bindGroup(GroupBean groupBean, int position) {
            if (groupBean != null) {
                try {
                    int padding = 0;
                    // Only the first group gets top padding. It is 28sp beneath the banner, 74sp
                    // with no banner, and 58sp with no banner while teenMode is positive.
                    if (position == 0) {
                        padding = CommonUtil.sp2px(HomePageFragment.this.getActivity(), 28);
                        if (adapter != null && !((HomePageAdapter) adapter).hasHeader()) {
                            padding = CommonUtil.sp2px(HomePageFragment.this.getActivity(), 74);
                            if (UserSession.teenMode > 0) {
                                padding = CommonUtil.sp2px(HomePageFragment.this.getActivity(), 58);
                            }
                        }
                    }
                    itemView.setPadding(0, padding, 0, 0);
                    // Each group is stamped with this tab's navigation id before its view binds
                    // it.
                    groupBean.setGroupRecommendId(groupRecommendId);
                    ((HomeItem) itemView).bind(groupBean, position, pageParam);
                    // Runs at most once per armed first page, only with logging on and not blocked
                    // by skipNextLog. The scan and report run 100 ms later, and only while still
                    // attached.
                    if (shouldLogOnBind && mRecyclerView != null && !pageParam.isNotLog() && !skipNextLog) {
                        shouldLogOnBind = false;
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && !isDetached()) {
                                    collectVisibleShowItems();
                                    reportShownItems();
                                }
                            }
                        }, 100);
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    class FooterViewHolder extends BaseRecyclerViewHolder {

        /**
         * Plain holder for view type 3. It binds nothing.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * True once the list has scrolled at least three times mHeight. Example: mHeight 800 needs
     * 2400 px. It is false while mHeight is not positive.
     */
    public boolean isScrolledFar() {
        if (A13LogManager.mHeight > 0 && scrollOffsetY >= A13LogManager.mHeight * 3) {
            return true;
        }
        return false;
    }
    private Runnable refreshDisplayRunnable;
    /**
     * Resets the remembered window to the whole visible range and queues each on-screen group's
     * ShowBean that is neither pending nor reported. Callers must have a layoutManager.
     */
    private void collectVisibleShowItems() {
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            View childView = layoutManager.findViewByPosition(i);
            if (childView != null && mRecyclerView.getChildViewHolder(childView) != null && mRecyclerView.getChildViewHolder(childView) instanceof GroupItemViewHolder) {
                View view = ((GroupItemViewHolder) mRecyclerView.getChildViewHolder(childView)).itemView;
                if (view != null) {
                    HomeItem.ShowBean showBean = null;
                    try {
                        showBean = ((HomeItem) view).getShowBean();
                    } catch (Exception e) {
                        showBean = null;
                    }
                    if (showBean != null && reportedShowItems != null && pendingShowItems != null && !reportedShowItems.contains(showBean) && !pendingShowItems.contains(showBean)) {
                        pendingShowItems.add(showBean);
                    }
                }
            }
        }
    }

    /**
     * Returns the tab to its top state: zero offset, ad entry shown, header scale 0.001f and a
     * not-far scroll state. It then stamps lastScrollToTopTime so the next 2 s of scroll callbacks
     * do not override these, smooth-scrolls to 0 and reloads.
     */
    @Override
    public void onPageReset() {
        if (mRecyclerView == null) return;
        scrollOffsetY = 0;
        setAdEntryVisible(true);
        EventBus.getDefault().post(new HeaderScrollEvent(0.001f));
        lastScrollToTopTime = System.currentTimeMillis();
        EventBus.getDefault().post(new ScrollStateEvent2(isScrolledFar()));
        mRecyclerView.smoothScrollToPosition(0);
        reloadData();
    }

    @Override
    public void showNetworkState() {
        clearNewLoadingView();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached()) {
                        if (HomePageFragment.this.mSwipeRefreshLayout != null) {
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                HomePageFragment.this.mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }, 50);
        }
        // With any row present, including a banner alone, only the refresh is stopped and the rows
        // stay.
        if (adapter != null && adapter.getItemCount() > 0) {
            stopRefreshing();
        } else {
            if (pageType == 1) {
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    // State 2 is shown when the device has no network, state 1 otherwise. The
                    // header scale is then forced to 1.
                    showStateView(true, 2);
                } else {
                    showStateView(true, 1);
                }
                EventBus.getDefault().post(new HeaderScrollEvent(1.0f));
            } else {
                // On the main channel a failure falls back to the stored first page, read on the
                // calling thread. With no cache, the empty view is shown.
                NewHomeDataBean newHomeDataBean = null;
                List<HomePageNew> homePageNews = homePageDao.queryAllHomePage();
                if (homePageNews != null && homePageNews.size() > 0 &&
                        homePageNews.get(0) != null) {
                    newHomeDataBean = homePageNews.get(0).getData();
                }

                if (newHomeDataBean != null && newHomeDataBean.getData() != null && newHomeDataBean.getData().getGroups() != null &&
                        newHomeDataBean.getData().getGroups().size() > 0) {
                    showPageData(0, newHomeDataBean.getData().getGroups());
                } else {
                    stopRefreshing();
                    showNewEmptyView();
                }
            }
        }
    }

    @Override
    public void sendHeartbeat() {

    }

    @Override
    public void startPageTracking() {
        // Both branches set page type HOME and secondary name groupName. The main channel is
        // tracked under "/home", and any other pageType under "/home/category" with groupName
        // appended to its name.
        super.startPageTracking();
        if (pageType == 0) {
            pageParam.setPageName(getActivity().getString(R.string.home_2));
            pageParam.setPageUrl("/home");
            pageParam.setPageDetailType("home");
            pageParam.setPageType("HOME");
            pageParam.setPageName1(groupName);
        } else {
            pageParam.setPageName(getString(R.string.home_1) + groupName);
            pageParam.setPageUrl("/home/category");
            pageParam.setPageDetailType("home_category");
            pageParam.setPageType("HOME");
            pageParam.setPageName1(groupName);
        }
    }

    public void startPageTracking2() {

    }

    @Override
    public int getPageStyle() {
        // Each call also posts the current header scale, with a zero scale raised to 0.001f.
        postBannerScale(1);
        // The empty style 1 is returned only after a network reply has cleared refreshEnabled and
        // the adapter holds no data.
        if (hasNoData() && refreshEnabled == false) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Shows the data-update toast at most once per instance, on the main channel. It needs
     * adShowCount at or below 0, the first main tab selected, the fragment resumed and a network
     * reply already loaded.
     */
    private void showUpdateToastIfNeeded() {
        if (MainFragment.adShowCount <= 0 && isPageResumed && MainFragment.selectedTabIndex == 0 && pageType == 0 && !hasShownUpdateToast && hasLoadedNetData) {
            ToastUtil.getInstance().toastDataUpdate();
            hasShownUpdateToast = true;
        }
    }

    @Override
    public void onRefresh() {
        // The reload waits 500 ms. The runnable is kept in a field so onDestroyView can remove it.
        pendingRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
       if (handler != null) {
           handler.postDelayed(pendingRefreshRunnable, 500);
       }
    }

    /**
     * Latest delayed reload posted by onRefresh. Each pull replaces it.
     */
    private Runnable pendingRefreshRunnable;
}
