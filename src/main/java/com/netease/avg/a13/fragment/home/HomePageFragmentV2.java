/*
 * Shows a home feed of recommendation groups in a two-column staggered grid, loaded page by page
 * from a recommendation endpoint keyed by the navigation id, plus a floating banner entry and a
 * "recent play" popup. loadData resets paging state and fires loadBanner, loadRecentPlay and
 * loadGroups. Each loadGroups response goes through showPageData and then fixSingleColumnOrder.
 * HomeGroupAdapter maps each group's style to a view type whose holder binds the group, and
 * binding near the end of the list calls loadGroups again with the server-supplied pageOffset.
 * Scroll callbacks feed shared offset fields that drive toolbar, header-alpha and scroll-state
 * EventBus posts and exposure tracking. EventBus registration in onViewCreated is paired with
 * unregistration in onDestroyView.
 */
package com.netease.avg.a13.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.GameHistoryBean;
import com.netease.avg.a13.bean.HomeDataBeanV2;
import com.netease.avg.a13.bean.HomeNavigationBean;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.common.view.WrapperStagGridLayoutManager;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.eventstatis.UserType;

import app.analytics.AnalyticsFacade;
import app.media.UserSession;
import app.media.GlideFacade;

import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.NetworkConnectedEvent;
import com.netease.avg.a13.event.ToolbarVisibilityEvent;
import com.netease.avg.a13.event.HeaderScrollEvent;
import com.netease.avg.a13.event.MainThreadEvent;
import com.netease.avg.a13.event.ScrollStateEvent2;
import com.netease.avg.a13.event.PositionRemovedEvent;
import com.netease.avg.a13.event.PositionOpenedEvent;
import com.netease.avg.a13.event.FavoriteChangedEvent;
import com.netease.avg.a13.event.AdRefreshEvent;
import com.netease.avg.a13.event.ReloadEvent;
import com.netease.avg.a13.event.PageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.a13.base.net.ResultCallback;

import com.netease.avg.a13.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragmentV2 extends BasePageRecyclerViewFragment<HomeDataBeanV2.DataBean.GroupBean> {

    @BindView(R.id.header_mask)
    View mHeaderMask;
    @BindView(R.id.game_image)
    ImageView mGameImg;
    @BindView(R.id.game_name)
    TextView mGameName;
    @BindView(R.id.act_entry_layout)
    View mAniActEntry;
    @BindView(R.id.act_entry_img)
    ImageView mAniActImg;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rl_recent_read)
    RelativeLayout mRlRecentRead;
    /**
     * Time the view was created; onScrolled posts no header alpha during the first 500 ms after
     * it.
     */
    private long createTime;
    /**
     * Running sum of every dy seen by onScrolled, clamped at 0 from below; onPageReset sets it
     * back to 0.
     */
    private int listScrollOffset;
    /**
     * Value of listScrollOffset at the previous idle scroll state, compared on the next idle to
     * decide whether to snap the list.
     */
    private int lastScrollOffset;
    /**
     * Set by onPageReset; scroll-state and header-alpha posts are held back until 2000 ms have
     * passed since it.
     */
    private long lastScrollTime;
    /**
     * Scroll distance in pixels over which postScrollAlpha ramps the header alpha from 0 to 1.
     */
    private int headerHeight;
    /**
     * Ensures showUpdateToast shows its toast at most once per fragment instance.
     */
    private boolean updateToastShown;
    private int lastPosition = -1;
    private int lastOffset = -1;
    /**
     * Starts true and becomes false in reloadData; holders clear reachedEnd only after this has
     * turned false.
     */
    private boolean needsRefresh = true;
    /**
     * Set when the banner entry is made visible; reportAdShow requires it.
     */
    private boolean adVisible;
    private boolean pendingRefresh = false;
    /**
     * Kept so onDestroyView can cancel a delayed reload posted by onRefresh.
     */
    private Runnable reloadRunnable;
    /**
     * True between onResume and onPause; showUpdateToast requires it.
     */
    boolean resumed;
    protected WrapperStagGridLayoutManager gridLayoutManager;
    /**
     * First item of the last non-empty banner response, reported by reportAdShow.
     */
    BannerBean.DataBean currentBanner;
    /**
     * Latest record from the play-history request; only replaced by a non-empty response, so an
     * empty response keeps the earlier record.
     */
    private GameHistoryBean.DataBean recentGame;
    /**
     * 广告相关状态
     */
    boolean adEnabled = true;
    /**
     * View code of the current banner, passed to the ad-show report.
     */
    String adViewCode = "";
    private List<Integer> exposedPositions = new ArrayList<>();
    private List<Integer> pendingPositions = new ArrayList<>();
    private List<HomeItem.ShowBean> recommendList = new ArrayList<>();
    private List<HomeItem.ShowBean> recommendCache = new ArrayList<>();
    /**
     * Set when a response leaves pageOffset at 0 and cleared by the next holder bind that follows
     * reloadData with logging enabled.
     */
    private volatile boolean reachedEnd = false;
    /**
     * Once true the recent-play popup is never shown again by this fragment instance.
     */
    private volatile boolean recentReadShown = false;
    /**
     * Notifies the whole adapter only while the fragment is added; onDestroyView removes it from
     * the handler.
     */
    private Runnable notifyRunnable;
    private List<RankGroup> bannerList = new ArrayList<>();
    private List<RankGroup> bannerCache = new ArrayList<>();
    private boolean firstResume = true;
    private long lastGroupsRequestTime = 0;
    private boolean pendingLoad = false;
    /**
     * Groups whose exposure event has been sent; the contains check keeps a group from being
     * reported twice until loadData clears the list.
     */
    private List<HomeDataBeanV2.DataBean.GroupBean> exposedGroups = new ArrayList<>();
    /**
     * 工具栏头部显示
     */
    private int scrollDeltaAccum = 0;
    /**
     * Last toolbar visibility posted through ToolbarVisibilityEvent.
     */
    private boolean headerVisible = true;
    /**
     * Time of the last toolbar flip attempt; a new flip needs 500 ms of quiet since it.
     */
    private long lastToggleTime = 0;
    /**
     * True while the list is not idle; the adapter only preloads the next page while this is set.
     */
    private boolean loadMoreEnabled = false;
    /**
     * Guards loadGroups so only one group request is in flight; reset in both onResponse and
     * onFailure.
     */
    private boolean requesting = false;
    /**
     * Value 0 selects the main home page settings, any other value the category page settings (see
     * ensurePageParams).
     */
    private int homeType;
    /**
     * Used in the group request path and stamped onto each group before binding.
     */
    private int navigationId;
    private String navigationName;
    /**
     * Server-returned counter sent back as "times" on the next group request; loadData resets it
     * to 0.
     */
    private int requestTimes = 0;
    /**
     * Set after the first successful group response; showUpdateToast waits for it.
     */
    private boolean firstPageLoaded;
    private List<Integer> removedPositions = new ArrayList<>();
    List<BannerBean.DataBean> bannerDataList = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public HomePageFragmentV2() {
    }

    @SuppressLint("ValidFragment")
    public HomePageFragmentV2(int homeType, HomeNavigationBean.DataBean navigation) {
        this.homeType = homeType;
        if (navigation != null) {
            this.navigationId = navigation.getId();
            this.navigationName = navigation.getName();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page_layout_v2, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageEvent pageEvent) {

    }

    /**
     * Sets up pull-to-refresh, the retry and empty-view click handlers and the loading view;
     * EventBus registration here must be undone in onDestroyView, and registering the same
     * subscriber twice makes EventBus throw.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideLoadingNow();
        adVisible = false;
        refreshEnabled = true;
        createTime = System.currentTimeMillis();
        EventBus.getDefault().register(this);
        if (mSwipeRefreshLayout != null) {
            // The refresh spinner's end target, start/end offset and trigger distance all use 300
            // pixels.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false,0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }
        firstResume = true;
        // Retry hides the empty view, shows the loading view and reloads; the empty-view click
        // instead resets the new-style loading view before reloading.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
        setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetNewLoading();
                reloadData();
            }
        });
        showNewLoadingView();
    }

    @Override
    protected void initView() {

    }

    /**
     * Fills page tracking parameters: homeType 0 uses the home values, anything else uses the
     * category values with the navigation name appended to the page name.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        if (homeType == 0) {
            pageParam.setPageName("首页");
            pageParam.setPageUrl("/home");
            pageParam.setPageDetailType("home");
            pageParam.setPageType("HOME");
            pageParam.setPageName1(navigationName);
        } else {
            pageParam.setPageName("首页_" + navigationName);
            pageParam.setPageUrl("/home/category");
            pageParam.setPageDetailType("home_category");
            pageParam.setPageType("HOME");
            pageParam.setPageName1(navigationName);
        }
    }

    /**
     * 初始化适配器布局管理器、滚动监听
     *
     */
    @Override
    protected void initAdapter() {
        // Sets up paging, the two-span grid, and a scroll listener that drives exposure tracking,
        // snapping, preloading, the banner entry slide, header alpha and toolbar visibility.
        pageSize = 10;
        listScrollOffset = 0;
        adapter = new HomeGroupAdapter(getActivity());
        gridLayoutManager = new WrapperStagGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // A 150sp header height is converted to pixels, e.g. 450 pixels at a 3.0 scale.
        headerHeight = CommonUtil.sp2px(getActivity(), 150);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Posts whether the list is more than three screen heights down, but not within
                // 2000 ms after onPageReset and only while the page is visible to the user.
                if (Math.abs(lastScrollTime - System.currentTimeMillis()) > 2000 && getUserVisibleHint()) {
                    EventBus.getDefault().post(new ScrollStateEvent2(isScrolledFarEnough()));
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // For the two spans the first visible item is the smaller index, e.g. [5, 4]
                    // gives 4.
                    int[] firstPositions = new int[2];
                    gridLayoutManager.findFirstVisibleItemPositions(firstPositions);
                    int firstVisible = firstPositions[0];
                    if (firstPositions[0] > firstPositions[1]) {
                        firstVisible = firstPositions[1];
                    }
                    // The last visible item is the larger of the two spans' indices, e.g. [9, 10]
                    // gives 10.
                    int[] lastPositions = new int[2];
                    gridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    int lastVisible = lastPositions[1];
                    if (lastPositions[0] > lastPositions[1]) {
                        lastVisible = lastPositions[0];
                    }
                    // The bounds also stop at the data size and skip a -1 index, which the layout
                    // manager reports when a span has no visible item.
                    for (int i = firstVisible;
                         i <= lastVisible && i < adapter.getData().size() && i >= 0; i++) {
                        HomeDataBeanV2.DataBean.GroupBean item = adapter.getData().get(i);
                        // Each style-23 group with at least one game that comes into view is
                        // reported once, with its 1-based adapter position as moduleIndex and the
                        // first game's id and recommendation fields.
                        if (isSingleColumnGame(item) && !exposedGroups.contains(item)) {
                            HomeDataBeanV2.DataBean.GroupBean.GameListBean bean = item.getGameList().get(0);
                            exposedGroups.add(item);
                            HashMap<String, String> decorator = new HashMap<>();
                            decorator.put("itemId", bean.getId() + "");
                            decorator.put("itemType", "GAME");
                            decorator.put("scene", "feed_rec_tuijian");
                            decorator.put("module", "0");
                            decorator.put("moduleIndex", (i + 1) + "");
                            decorator.put("pos", 1 + "");
                            decorator.put("algInfo", bean.getAlgInfo());
                            decorator.put("recId", bean.getRecId());
                            AnalyticsFacade.trackMapEvent("game-flow-exp", decorator);
                        }
                    }
                    // If the list was at the top at the previous idle and now rests between 100
                    // pixels and 350dp, the layout manager's smoothScrollTo is called with
                    // position 1 after 200 ms; e.g. 0 then 200 pixels snaps, 0 then 50 does not.
                    if (lastScrollOffset == 0 && (listScrollOffset > 100 && listScrollOffset < ScreenUtil.dpToPx(350))) {
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gridLayoutManager.smoothScrollTo(mRecyclerView, 1, 0);
                                }
                            }, 200);
                        }
                    }
                    lastScrollOffset = listScrollOffset;
                    // Going idle stops preloading; any other state (dragging or settling) turns it
                    // back on.
                    if (loadMoreEnabled) {
                        loadMoreEnabled = false;
                    }
                } else {
                    if (!loadMoreEnabled) {
                        loadMoreEnabled = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Offsets accumulate from dy, so they drift if the adapter changes above the
                // viewport; the clamp keeps over-scroll from going negative.
                listScrollOffset += dy;
                if (listScrollOffset <= 0) {
                    listScrollOffset = 0;
                }
                // The banner entry slides out once the offset passes twice (log manager height −
                // 40sp), e.g. (1920 − 120) × 2 = 3600 pixels, and slides back in below that.
                if (listScrollOffset > (A13LogManager.mHeight - CommonUtil.sp2px(HomePageFragmentV2.this.getActivity(), 40)) * 2) {
                    animateActEntry(false);
                } else {
                    animateActEntry(true);
                }
                if (Math.abs(System.currentTimeMillis() - createTime) >= 500 && dy != 0
                        && Math.abs(lastScrollTime - System.currentTimeMillis()) > 2000) {
                    postScrollAlpha(0);
                }
                // At the top the toolbar is always shown; elsewhere it flips only when the
                // accumulated delta exceeds 40 pixels against its state and 500 ms have passed
                // since the last attempt.
                if (listScrollOffset == 0) {
                    if (!headerVisible) {
                        EventBus.getDefault().post(new ToolbarVisibilityEvent(true));
                        headerVisible = true;
                    }
                } else if (scrollDeltaAccum > 40 && headerVisible) {
                    long now = System.currentTimeMillis();
                    if (now - lastToggleTime > 500) {
                        EventBus.getDefault().post(new ToolbarVisibilityEvent(false));
                        headerVisible = false;
                        scrollDeltaAccum = 0;
                    }
                    // The attempt time updates even when the flip is refused, so a stream of
                    // scroll events closer than 500 ms apart keeps the flip deferred.
                    lastToggleTime = now;
                } else if (scrollDeltaAccum < -40 && !headerVisible) {
                    long now = System.currentTimeMillis();
                    if (now - lastToggleTime > 500) {
                        EventBus.getDefault().post(new ToolbarVisibilityEvent(true));
                        headerVisible = true;
                        scrollDeltaAccum = 0;
                    }
                    lastToggleTime = now;
                }
                // && binds tighter than ||, so the delta only accumulates downward while the
                // toolbar is shown and upward while it is hidden.
                if (headerVisible && dy > 0 || !headerVisible && dy < 0) {
                    scrollDeltaAccum += dy;
                }
            }
        });
        // Runs the same exposure pass once 2000 ms after setup, because the first screen of items
        // gets no scroll-state change to trigger it.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] firstPositions = new int[2];
                gridLayoutManager.findFirstVisibleItemPositions(firstPositions);
                int firstVisible = firstPositions[0];
                if (firstPositions[0] > firstPositions[1]) {
                    firstVisible = firstPositions[1];
                }
                int[] lastPositions = new int[2];
                gridLayoutManager.findLastVisibleItemPositions(lastPositions);
                int lastVisible = lastPositions[1];
                if (lastPositions[0] > lastPositions[1]) {
                    lastVisible = lastPositions[0];
                }
                for (int i = firstVisible;
                     i <= lastVisible && i < adapter.getData().size() && i >= 0; i++) {
                    HomeDataBeanV2.DataBean.GroupBean item = adapter.getData().get(i);
                    if (isSingleColumnGame(item) && !exposedGroups.contains(item)) {
                        HomeDataBeanV2.DataBean.GroupBean.GameListBean bean = item.getGameList().get(0);
                        exposedGroups.add(item);
                        HashMap<String, String> decorator = new HashMap<>();
                        decorator.put("itemId", bean.getId() + "");
                        decorator.put("itemType", "GAME");
                        decorator.put("scene", "feed_rec_tuijian");
                        decorator.put("module", "0");
                        decorator.put("moduleIndex", (i + 1) + "");
                        decorator.put("pos", 1 + "");
                        decorator.put("algInfo", bean.getAlgInfo());
                        decorator.put("recId", bean.getRecId());
                        AnalyticsFacade.trackMapEvent("game-flow-exp", decorator);
                    }
                }
            }
        }, 2000);
        notifyRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null && isAdded() && !isDetached()) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Adapter with no header and a load-more footer after non-empty data; view types come from
     * each group's style and choose the holder class.
     */
    class HomeGroupAdapter extends BasePageRecyclerViewAdapter<HomeDataBeanV2.DataBean.GroupBean> {
        public HomeGroupAdapter(Context context) {
            super(context);
        }

        /**
         * Style 21 gives 101, style 22 gives 103, style 20 gives 105 when the new discount flag is
         * 1 and 102 otherwise, style 19 gives 100, and style 23 gives 104 if its first game is
         * single-column. Anything else, a null item, an out-of-range position or an exception
         * gives 1.
         */
        private int getGroupViewType(int position) {
            try {
                int result = 1;
                if (data == null || data.size() <= position) {
                    result = 1;
                } else {
                    HomeDataBeanV2.DataBean.GroupBean content = data.get(position);
                    if (content == null) {
                        return result;
                    }
                    if (content.getStyle() == 21) {
                        return 101;
                    } else if (content.getStyle() == 22) {
                        return 103;
                    } else if (content.getStyle() == 20) {
                        try {
                            if (content.getUseNewDiscountLogic() == 1) {
                                return 105;
                            }
                        } catch (Exception e) {

                        }
                        return 102;
                    } else if (content.getStyle() == 19) {
                        return 100;
                    } else if (content.getStyle() == 23) {
                        if (content.getGameList() != null && content.getGameList().size() > 0) {
                            HomeDataBeanV2.DataBean.GroupBean.GameListBean gameListBean = content.getGameList().get(0);
                            if (gameListBean.getIsSingleColumn() == 1) {
                                return 104;
                            }
                        }
                    }
                }
                return result;
            } catch (Exception e) {
                return 1;
            }
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                if (holder instanceof HorizontalRankHolder) {
                    HomeDataBeanV2.DataBean.GroupBean bannerBean = null;
                    if (data.size() > position) {
                        bannerBean = data.get(position);
                    }
                    ((HorizontalRankHolder) holder).bindItem(bannerBean, position);
                } else if (holder instanceof HomeGameHolder) {
                    HomeDataBeanV2.DataBean.GroupBean groupBean = null;
                    if (data.size() > position) {
                        groupBean = data.get(position);
                    }
                    ((HomeGameHolder) holder).bindItem(groupBean, position);
                } else if (holder instanceof HomeGameHorizontalHolder) {
                    HomeDataBeanV2.DataBean.GroupBean groupBean = null;
                    if (data.size() > position) {
                        groupBean = data.get(position);
                    }
                    ((HomeGameHorizontalHolder) holder).bindItem(groupBean, position);
                } else if (holder instanceof HomeLimitActivitiesHolder) {
                    HomeDataBeanV2.DataBean.GroupBean groupBean = null;
                    if (data.size() > position) {
                        groupBean = data.get(position);
                    }
                    ((HomeLimitActivitiesHolder) holder).bindItem(groupBean, position);
                } else if (holder instanceof HomeLimitDiscountHolder) {
                    HomeDataBeanV2.DataBean.GroupBean groupBean = null;
                    if (data.size() > position) {
                        groupBean = data.get(position);
                    }
                    ((HomeLimitDiscountHolder) holder).bindItem(groupBean, position);
                } else if (holder instanceof HomeBannerHolder) {
                    HomeDataBeanV2.DataBean.GroupBean groupBean = null;
                    if (data.size() > position) {
                        groupBean = data.get(position);
                    }
                    ((HomeBannerHolder) holder).bindItem(groupBean, position);
                } else if (holder instanceof HomeRoleRankHolder) {
                    HomeDataBeanV2.DataBean.GroupBean groupBean = null;
                    if (data.size() > position) {
                        groupBean = data.get(position);
                    }
                    ((HomeRoleRankHolder) holder).bindItem(groupBean, position);
                } else if (holder instanceof LoadMoreViewHolder) {
                    loadMore();
                }
                // Preload the next page while the list is still scrolling
                if (position >= getItemCount() - 8) {
                    if (loadMoreEnabled) {
                        loadMore();
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        /**
         * Always true, so getItemCount adds a footer whenever data is non-empty and the last
         * position always gets view type 2.
         */
        @Override
        public boolean hasMore() {
            return true;
        }

        public void loadMore() {
            // Requests from the pageOffset field, which holds the offset returned by the last
            // successful response.
            loadGroups(pageOffset);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder holder = null;
            switch (viewType) {
                case 102:
                    HomeLimitActivitiesItemV2 homeLimitActivitiesItem = new HomeLimitActivitiesItemV2(getActivity(), HomePageFragmentV2.this);
                    holder = new HomeLimitActivitiesHolder(homeLimitActivitiesItem);
                    break;
                case 101:
                    HomeBannerItemV2 homeBannerItem = new HomeBannerItemV2(getActivity(), HomePageFragmentV2.this);
                    holder = new HomeBannerHolder(homeBannerItem);
                    break;
                case 105:
                    HomeLimitDiscountItemV2 homeLimitDiscountItem = new HomeLimitDiscountItemV2(getActivity(), HomePageFragmentV2.this);
                    holder = new HomeLimitDiscountHolder(homeLimitDiscountItem);
                    break;
                case 100:
                    HorizontalRankItemV2 horizontalRankItem = new HorizontalRankItemV2(getActivity(), HomePageFragmentV2.this);
                    holder = new HorizontalRankHolder(horizontalRankItem);
                    break;
                case 2:
                    View footerView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreViewHolder(footerView);
                    break;
                case 104:
                    HomeGameHorizontalItemV2 gameHorizontalItem = new HomeGameHorizontalItemV2(getActivity(), HomePageFragmentV2.this);
                    holder = new HomeGameHorizontalHolder(gameHorizontalItem);
                    break;
                case 103:
                    HomeRoleRankItemV2 roleRankItem = new HomeRoleRankItemV2(getActivity(), HomePageFragmentV2.this);
                    holder = new HomeRoleRankHolder(roleRankItem);
                    break;
                case 3:
                    View footer = inflater.inflate(R.layout.home_page_fragment_footer, parent, false);
                    holder = new HomeFooterHolder(footer);
                    break;
                default:
                    HomeGameItemV2 gameItem = new HomeGameItemV2(getActivity(), HomePageFragmentV2.this);
                    holder = new HomeGameHolder(gameItem);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            if (position == 0 && hasHeader()) {
                viewType = 0;
            } else if (position == getItemCount() - 1) {
                if (hasMore()) {
                    viewType = 2;
                } else {
                    viewType = getGroupViewType(position);
                }
            } else {
                viewType = getGroupViewType(position);
            }
            return viewType;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            try {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
                    if (holder instanceof HorizontalRankHolder || holder instanceof HomeFooterHolder || (holder instanceof HomeGameHorizontalHolder)) {
                        layoutParams.setFullSpan(true);
                    } else {
                        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (lp != null) {
                            if (layoutParams.getSpanIndex() == 0) {
                                lp.leftMargin = CommonUtil.sp2px(getActivity(), 7);
                                lp.rightMargin = CommonUtil.sp2px(getActivity(), 4);
                            } else {
                                lp.leftMargin = CommonUtil.sp2px(getActivity(), 4);
                                lp.rightMargin = CommonUtil.sp2px(getActivity(), 7);
                            }
                            holder.itemView.setLayoutParams(lp);
                        }
                        layoutParams.setFullSpan(false);
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public int getItemCount() {
            boolean asFooter = hasMore();
            if (data.size() == 0) {
                asFooter = false;
            }
            if (hasHeader() && asFooter) {
                return data.size() + 2;
            } else if (asFooter) {
                return data.size() + 1;
            } else if (hasHeader()) {
                return data.size() + 1;
            }
            return data.size();
        }
    }

    class HomeBannerHolder extends BaseRecyclerViewHolder {

        View bannerItem;
        List<BannerBean.DataBean> bannerItems = new ArrayList<>();

        public HomeBannerHolder(View itemView) {
            super(itemView);
            this.bannerItem = itemView;
        }

        /**
         * Like the other holders' bind methods, a null group is skipped, padding is reset, the
         * navigation id is written onto the group, and exceptions during binding are swallowed.
         */
        public void bindItem(HomeDataBeanV2.DataBean.GroupBean groupBean, int position) {
            if (groupBean == null) {
                return;
            }
            try {
                bannerItem.setPadding(0, 0, 0, 0);
                groupBean.setGroupRecommendId(navigationId);
                ((HomeBannerItemV2) bannerItem).bindGroup(groupBean, position, pageParam);
            } catch (Exception e) {

            }
        }
    }

    class HomeRoleRankHolder extends BaseRecyclerViewHolder {

        View roleRankItem;
        List<BannerBean.DataBean> bannerItems = new ArrayList<>();

        public HomeRoleRankHolder(View itemView) {
            super(itemView);
            this.roleRankItem = itemView;
        }

        public void bindItem(HomeDataBeanV2.DataBean.GroupBean groupBean, int position) {
            if (groupBean == null) {
                return;
            }
            try {
                roleRankItem.setPadding(0, 0, 0, 0);
                groupBean.setGroupRecommendId(navigationId);
                ((HomeRoleRankItemV2) roleRankItem).bindData(groupBean, position, pageParam);
            } catch (Exception e) {

            }
        }
    }

    class HomeFooterHolder extends BaseRecyclerViewHolder {
        public HomeFooterHolder(View itemView) {
            super(itemView);
        }
    }

    class HomeGameHolder extends BaseRecyclerViewHolder {
        View gameItem;

        public HomeGameHolder(View itemView) {
            super(itemView);
            this.gameItem = itemView;
        }

        public void bindItem(HomeDataBeanV2.DataBean.GroupBean groupBean, int position) {
            if (groupBean == null) {
                return;
            }
            try {
                gameItem.setPadding(0, 0, 0, 0);
                groupBean.setGroupRecommendId(navigationId);
                ((HomeGameItemV2) gameItem).bindData(groupBean, position, pageParam, this);
                // The first bind after reloadData with logging enabled clears reachedEnd.
                if (reachedEnd && mRecyclerView != null && !pageParam.isNotLog() && !needsRefresh) {
                    reachedEnd = false;
                }
            } catch (Exception e) {

            }
        }
    }

    class HomeGameHorizontalHolder extends BaseRecyclerViewHolder {
        View gameHorizontalItem;

        public HomeGameHorizontalHolder(View itemView) {
            super(itemView);
            this.gameHorizontalItem = itemView;
        }

        public void bindItem(HomeDataBeanV2.DataBean.GroupBean groupBean, int position) {
            if (groupBean == null) {
                return;
            }
            try {
                gameHorizontalItem.setPadding(0, 0, 0, 0);
                groupBean.setGroupRecommendId(navigationId);
                ((HomeGameHorizontalItemV2) gameHorizontalItem).bindData(groupBean, position, pageParam, this);
                if (reachedEnd && mRecyclerView != null && !pageParam.isNotLog() && !needsRefresh) {
                    reachedEnd = false;
                }
            } catch (Exception e) {

            }
        }
    }

    class HorizontalRankHolder extends BaseRecyclerViewHolder {

        View horizontalRankItem;

        public HorizontalRankHolder(View itemView) {
            super(itemView);
            this.horizontalRankItem = itemView;
        }

        public void bindItem(HomeDataBeanV2.DataBean.GroupBean groupBean, int position) {
            if (groupBean == null) {
                return;
            }
            try {
                horizontalRankItem.setPadding(0, 0, 0, 0);
                groupBean.setGroupRecommendId(navigationId);
                ((HorizontalRankItemV2) horizontalRankItem).bindData(groupBean, position, pageParam);
                if (reachedEnd && mRecyclerView != null && !pageParam.isNotLog() && !needsRefresh) {
                    reachedEnd = false;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * True once the offset reaches three times the log manager height; a height of 0 or less
     * always gives false.
     */
    public boolean isScrolledFarEnough() {
        if (A13LogManager.mHeight > 0 && listScrollOffset >= A13LogManager.mHeight * 3) {
            return true;
        }
        return false;
    }

    class HomeLimitActivitiesHolder extends BaseRecyclerViewHolder {
        View limitActivitiesItem;

        public HomeLimitActivitiesHolder(View itemView) {
            super(itemView);
            this.limitActivitiesItem = itemView;
        }

        public void bindItem(HomeDataBeanV2.DataBean.GroupBean groupBean, int position) {
            if (groupBean == null) {
                return;
            }
            try {
                limitActivitiesItem.setPadding(0, 0, 0, 0);
                groupBean.setGroupRecommendId(navigationId);
                ((HomeLimitActivitiesItemV2) limitActivitiesItem).bindData(groupBean, position, pageParam);
            } catch (Exception e) {

            }
        }
    }

    class HomeLimitDiscountHolder extends BaseRecyclerViewHolder {
        View limitDiscountItem;

        public HomeLimitDiscountHolder(View itemView) {
            super(itemView);
            this.limitDiscountItem = itemView;
        }

        public void bindItem(HomeDataBeanV2.DataBean.GroupBean groupBean, int position) {
            if (groupBean == null) {
                return;
            }
            try {
                limitDiscountItem.setPadding(0, 0, 0, 0);
                groupBean.setGroupRecommendId(navigationId);
                ((HomeLimitDiscountItemV2) limitDiscountItem).bindGroup(groupBean, position, pageParam);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing this stops showUpdateToast from firing while paused.
        resumed = false;
    }

    /**
     * Turns the static banner autoplay flag off after 30 ms and on again after 2000 ms, each step
     * only while the fragment is still added.
     */
    private void delayBannerToggle() {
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

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The first resume reports nothing because the first loadBanner(1) reports once the entry
        // becomes visible; later resumes on the main home page report again.
        if(!firstResume){
            if(homeType == 0) {
                reportAdShow();
            }
        }
        firstResume = false;
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // Marks that a reload has happened, which lets holders clear reachedEnd.
        needsRefresh = false;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads after a 500 ms delay; the runnable is kept so onDestroyView can
        // cancel it.
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (handler != null) {
            handler.postDelayed(reloadRunnable, 500);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus and drops pending notify and reload runnables so they cannot
        // touch the destroyed view.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && notifyRunnable != null) {
            handler.removeCallbacks(notifyRunnable);
        }
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
    }

    /**
     * Empties the recommendation and banner lists with their caches.
     */
    private void clearListCaches() {
        if (recommendList != null && recommendCache != null) {
            recommendList.clear();
            recommendCache.clear();
        }
        if (bannerList != null && bannerCache != null) {
            bannerList.clear();
            bannerCache.clear();
        }
    }

    @Override
    protected void loadData() {
        loadBanner(1);
        loadRecentPlay(0, 1, false);
        clearListCaches();
        hasMore = true;
        clearOnLoad = true;
        adapter.clearData();
        pageOffset = 0L;
        requestTimes = 0;
        exposedGroups.clear();
        loadGroups(pageOffset);
    }

    // 监听登录状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 loginStateEvent) {
        if (loginStateEvent == null) {
            return;
        }
        if (homeType == 0) {
            delayBannerToggle();
            reloadData();
        }
        if (loginStateEvent.loggedIn) {
            if (UserSession.currentUser != null) {
                AnalyticsFacade.setUserType(UserSession.currentUser.getId() + "", UserType.MOBLIEPHONE);
            }
        } else {
            AnalyticsFacade.flush();
        }
    }

    @Override
    public int getPageStyle() {
        postScrollAlpha(1);
        if (isAdapterEmpty() && !refreshEnabled) {
            return 1;
        } else {
            return 0;
        }
    }

    private boolean isAdapterEmpty() {
        return adapter != null && adapter.getDataSize() == 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadEvent reloadEvent) {
        if (reloadEvent == null) {
            return;
        }
        // A reload is skipped when CommonUtil.isUrlOpenQuickly(2000) returns true.
        if (!CommonUtil.isUrlOpenQuickly(2000)) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteChangedEvent favoriteChangedEvent) {
        if (favoriteChangedEvent == null || homeType != 0) {
            return;
        }
        loadRecentPlay(0, 1, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent mainThreadEvent) {
        if (mainThreadEvent == null) {
            return;
        }
        // Only category pages reload, and only after the main page's select count reaches 2.
        if (homeType == 1 && MainHomePageFragment.pageSelectCount >= 2) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent adRefreshEvent) {
        if (adRefreshEvent == null) {
            return;
        }
        if (homeType == 0) {
            showUpdateToast();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkConnectedEvent networkConnectedEvent) {
        if (networkConnectedEvent == null) {
            return;
        }
        // Only the main home page reloads its banner when the network returns, and without
        // reporting an ad show.
        if (homeType != 0) {
            return;
        }
        if (NetWorkUtils.getNetWorkType(getContext()) != NetWorkUtils.NetWorkType.NONE) {
            loadBanner(0);
        }
    }

    /**
     * Fetches one page of groups; the response supplies the next offset and times, and the call is
     * dropped while another is pending.
     */
    private void loadGroups(long pageOffset) {
        if (requesting) {
            return;
        }
        lastGroupsRequestTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(pageOffset));
        params.put("times", String.valueOf(requestTimes));
        requesting = true;
        OkHttpManager.getInstance().getAsyn("https://api.example/avg-portal-api/index/flow/singleColumn/recommend/" + navigationId + "/detail", params, new ResultCallback<HomeDataBeanV2>() {
            @Override
            public void onResponse(HomeDataBeanV2 homeDataBean) {
                requesting = false;
                if (homeDataBean == null || homeDataBean.getData() == null) {
                    return;
                }
                final List<HomeDataBeanV2.DataBean.GroupBean> groups = new ArrayList<>();
                refreshEnabled = false;
                // Paging state is taken from the response before the attach check, so a late
                // response still advances offset and times.
                requestTimes = homeDataBean.getData().getTimes();
                HomePageFragmentV2.this.pageOffset = homeDataBean.getData().getOffset();
                if (pageParam == null || isDetached() || !isAdded()) {
                    return;
                }
                // Inside the callback pageOffset is the requested offset (the parameter shadows
                // the field), so this block runs for the first page only.
                if (pageOffset == 0) {
                    loaded = true;
                    pageParam.setNotLog(false);
                    clearNewLoadingView();
                }
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached()) {
                                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout != null) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, 50);
                }
                // Here the field is the offset returned by the server; a returned 0 sets
                // reachedEnd.
                if (HomePageFragmentV2.this.pageOffset == 0) {
                    reachedEnd = true;
                }
                // Passes the requested offset so the base class can tell a first page from a
                // follow-on page, then reorders single-column items.
                showPageData(pageOffset, homeDataBean.getData().getGroups());
                fixSingleColumnOrder();
                firstPageLoaded = true;
                if (isAdded() && !isDetached()) {
                    showUpdateToast();
                }
            }

            @Override
            public void onFailure(String msg) {
                requesting = false;
                {
                    // A first-page failure shows the network state after 300 ms, inside a try that
                    // swallows exceptions; later failures show it at once.
                    if (pageOffset == 0) {
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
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
                        showNetworkState();
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionRemovedEvent positionRemovedEvent) {
        if (positionRemovedEvent == null) {
            return;
        }
        if (positionRemovedEvent.position == 0) {
            return;
        }
        removedPositions.add(positionRemovedEvent.position);
        adapter.getData().remove(positionRemovedEvent.position);
        adapter.notifyItemRemoved(positionRemovedEvent.position);
        fixSingleColumnOrder();
    }

    /**
     * Moves single-column items down by one when an odd number of half-width
     * items precede them, so they do not leave a gap in the two-span grid.
     */
    private void fixSingleColumnOrder() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The loops below read getGameList().get(0) only after isSingleColumnGame
                    // confirms a style-23 group has at least one game.
                    List<Integer> singles = new ArrayList<>();
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        HomeDataBeanV2.DataBean.GroupBean data = adapter.getData().get(i);
                        if (isSingleColumnGame(data) && data.getGameList().get(0).getIsSingleColumn() == 1) {
                            singles.add(i);
                        }
                    }
                    // Single-column positions are collected before any move, so later positions in
                    // the list are not adjusted for earlier moves.
                    for (int i = 0; i < singles.size(); i++) {
                        int pos = singles.get(i);
                        int count = 0;
                        for (int j = 0; j < pos; j++) {
                            HomeDataBeanV2.DataBean.GroupBean data = adapter.getData().get(j);
                            if ((isSingleColumnGame(data) && data.getGameList().get(0).getIsSingleColumn() == 0) || data.getStyle() == 20 || data.getStyle() == 21 || data.getStyle() == 22) {
                                count++;
                            }
                        }
                        // An odd count of half-width items ahead moves the item down one place,
                        // e.g. [style 20, single, style 21] becomes [style 20, style 21, single];
                        // min keeps the insert within the list.
                        if (count % 2 != 0) {
                            HomeDataBeanV2.DataBean.GroupBean bean = adapter.getData().get(pos);
                            adapter.getData().remove(pos);
                            adapter.getData().add(Math.min(pos + 1, adapter.getData().size()), bean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionOpenedEvent positionOpenedEvent) {
        if (positionOpenedEvent == null) {
            return;
        }
        // Position 0 is ignored; otherwise the list jumps so that position sits at the top after
        // 200 ms.
        if (positionOpenedEvent.position == 0) {
            return;
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridLayoutManager.scrollToPositionWithOffset(positionOpenedEvent.position, 0);
                }
            }, 200);
        }
    }

    private void loadBanner(int needReport) {
        // Loads the banner at a fixed slideshow location. An empty or missing first item disables
        // the ad and hides the entry; otherwise the first item becomes the current banner, its
        // click handler opens its link, and the entry is shown with its image.
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("https://api.example/avg-portal-api/slideshow/location/9", params, new ResultCallback<BannerBean>() {
            @Override
            public void onResponse(BannerBean bean) {
                if (bean == null || bean.getData() == null || bean.getData().size() <= 0 || bean.getData().get(0) == null) {
                    adEnabled = false;
                    if (getActivity() == null || mAniActEntry == null || !isAdded() || isDetached()) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mAniActEntry.setVisibility(View.GONE);
                            } catch (Exception e) {
                            }
                        }
                    });
                    return;
                }
                adEnabled = true;
                adViewCode = bean.getData().get(0).getViewCode();
                currentBanner = bean.getData().get(0);
                // The UI work is posted through runOnUiThread and only when the activity and both
                // entry views are still present.
                if (getActivity() == null || mAniActEntry == null || !isAdded() || mAniActImg == null || isDetached()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mAniActEntry.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no network a toast is shown; otherwise the page params
                                    // are copied, marked as an ad page with the banner's names,
                                    // and the link opens only when it is non-empty.
                                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                                        ToastUtil.getInstance().toast("网络未连接");
                                    } else {
                                        PageParamBean pageParamBean = CommonUtil.copyPageParamBean(pageParam);
                                        pageParamBean.setPageDetailLocationName(bean.getData().get(0).getBoardName());
                                        pageParamBean.setFromAdName(bean.getData().get(0).getPhotoName());
                                        pageParamBean.setPhotoName(bean.getData().get(0).getPhotoName());
                                        pageParamBean.setIsAdPage(1);
                                        String link = bean.getData().get(0).getUrl();
                                        if (!TextUtils.isEmpty(link)) {
                                            CommonUtil.openUrl(getActivity(), link, bean.getData().get(0).getUrlType(), pageParamBean);
                                        }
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
                                adVisible = true;
                                // Only a needReport of 1 reports the show; loadData passes 1 and
                                // the network-return path passes 0.
                                if (needReport == 1) {
                                    reportAdShow();
                                }
                                // The image loads with a 0.1 thumbnail pass before the full image.
                                GlideFacade.withFragmentActivity(getActivity()).load(bean.getData().get(0).getPhoto()).thumbnail(0.1f).into(mAniActImg);
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String msg) {
                adEnabled = false;
            }
        });
    }

    @Override
    public void showNetworkState() {
        clearNewLoadingView();
        if (adapter != null && adapter.getItemCount() > 0) {
            stopRefreshing();
            return;
        }
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            showStateView(true, 2);
        } else {
            showStateView(true, 1);
        }
        EventBus.getDefault().post(new HeaderScrollEvent(1f));
    }

    /**
     * Does nothing when not logged in; the first argument is sent as offset, the second as limit,
     * and play history is requested without favorite flags.
     */
    private void loadRecentPlay(int needReload, int status, boolean needDelay) {
        if (!TextInfoUtil.hasLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(needReload));
        params.put("limit", String.valueOf(status));
        params.put("withIsFavorite", String.valueOf(0));
        OkHttpManager.getInstance().getAsyn("https://api.example/avg-portal-api/game/play", params, new ResultCallback<GameHistoryBean>() {
            @Override
            public void onResponse(GameHistoryBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    recentGame = bean.getData().get(0);
                }
                if(handler != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The popup is hidden first, then shown only once per fragment, only
                            // when a record exists and the user is still logged in; it hides
                            // itself again after 10 seconds.
                            mRlRecentRead.setVisibility(View.GONE);
                            if(recentGame != null && !recentReadShown) {
                                if (TextInfoUtil.hasLogin()) {
                                    mRlRecentRead.setVisibility(View.VISIBLE);
                                    // Names longer than 80 characters are cut to 80 plus "...",
                                    // e.g. a 100-character name shows as 83 characters.
                                    if (!TextUtils.isEmpty(recentGame.getGameName()) && recentGame.getGameName().length() > 80) {
                                        mGameName.setText(recentGame.getGameName().substring(0, 80) + "...");
                                    } else {
                                        mGameName.setText(recentGame.getGameName());
                                    }
                                    recentReadShown = true;
                                    HashMap<String, String> decorator = new HashMap<>();
                                    decorator.put("itemId", recentGame.getId() + "");
                                    decorator.put("itemType", "GAME");
                                    decorator.put("scene", "feed_rec_tuijian");
                                    decorator.put("module", "1");
                                    decorator.put("moduleIndex", 0 + "");
                                    decorator.put("pos", 0 + "");
                                    AnalyticsFacade.trackMapEvent("game-flow-exp", decorator);
                                    ImageLoadManager.getInstance().loadBoxCover(1, HomePageFragmentV2.this, recentGame.getCover(), mGameImg);
                                    if(handler != null) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mRlRecentRead.setVisibility(View.GONE);
                                            }
                                        }, 10000);
                                    }
                                }
                            }
                        }
                    });
                }
                // A call with needDelay, as from the favorite-change event, also asks the base
                // class to notify the adapter.
                if (needDelay) {
                    notifyAdapter();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * True for a style-23 group with a non-empty game list, whatever its single-column flag;
     * callers read that flag separately.
     */
    private boolean isSingleColumnGame(HomeDataBeanV2.DataBean.GroupBean item) {
        return item != null && item.getStyle() == 23 && item.getGameList() != null && item.getGameList().size() > 0;
    }

    private void showUpdateToast() {
        // Shows the data-update toast once, only on the main home page while resumed, on tab 0,
        // with no ad shown and after the first page has loaded.
        if (MainFragment.adShowCount <= 0 && resumed && MainFragment.selectedTabIndex == 0 && homeType == 0
                && !updateToastShown && firstPageLoaded) {
            ToastUtil.getInstance().toastDataUpdate();
            updateToastShown = true;
        }
    }

    @Override
    public void onPageReset() {
        if (mRecyclerView != null) {
            listScrollOffset = 0;
            animateActEntry(true);
            EventBus.getDefault().post(new HeaderScrollEvent(0.001f));
            lastScrollTime = System.currentTimeMillis();
            EventBus.getDefault().post(new ScrollStateEvent2(false));
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @OnClick({R.id.recent_close, R.id.continue_read})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.recent_close:
                mRlRecentRead.setVisibility(View.GONE);
                break;
            // Continuing opens the game detail page for the recent game with a click event and
            // exposure tag; the popup is hidden in either case.
            case R.id.continue_read:
                if (recentGame != null) {
                    BaseFragment fragment = new GameDetailFragment(recentGame.getId(), recentGame.getGameName());
                    HashMap<String, String> decorator = new HashMap<>();
                    decorator.put("itemId", recentGame.getId() + "");
                    decorator.put("itemType", "GAME");
                    decorator.put("scene", "feed_rec_tuijian");
                    decorator.put("module", "1");
                    decorator.put("moduleIndex", 0 + "");
                    decorator.put("pos", 0 + "");
                    AnalyticsFacade.trackMapEvent("game-flow-clk", decorator);
                    fragment.setPageTag(AnalyticsFacade.buildExposureJson("feed_rec_tuijian", "1",
                            0, 0));
                    A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                }
                mRlRecentRead.setVisibility(View.GONE);
            default:
                break;
        }
    }

    /**
     * Slides the banner entry in from, or out to, its own width on the right over 400 ms, keeping
     * the end position. It runs only when the requested state differs from adEnabled and the entry
     * is visible, and adEnabled always ends equal to show.
     */
    private void animateActEntry(final boolean show) {
        if (show) {
            if (adEnabled != show) {
                if (mAniActEntry != null && mAniActEntry.getVisibility() == View.VISIBLE) {
                    mAniActEntry.setClickable(true);
                    TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    trans.setDuration(400);
                    trans.setRepeatMode(Animation.REVERSE);
                    trans.setRepeatCount(0);
                    trans.setInterpolator(new LinearInterpolator());
                    trans.setFillAfter(true);
                    mAniActEntry.startAnimation(trans);
                }
            }
        } else {
            if (adEnabled != show) {
                if (mAniActEntry != null && mAniActEntry.getVisibility() == View.VISIBLE) {
                    mAniActEntry.setClickable(false);
                    TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    trans.setDuration(400);
                    trans.setRepeatMode(Animation.REVERSE);
                    trans.setRepeatCount(0);
                    trans.setInterpolator(new LinearInterpolator());
                    trans.setFillAfter(true);
                    mAniActEntry.startAnimation(trans);
                }
            }
        }
        adEnabled = show;

    }

    private void postScrollAlpha(int fromScroll) {
        float alpha = 0f;
        // Alpha is offset over header height, capped at 1, e.g. 225 / 450 gives 0.5; a call with
        // fromScroll 1 turns 0 into 0.001.
        if (listScrollOffset <= headerHeight) {
            alpha = (float) listScrollOffset / headerHeight;
        } else {
            alpha = 1.0f;
        }
        if (fromScroll == 1 && alpha <= 0) {
            alpha = 0.001f;
        }
        HeaderScrollEvent event = new HeaderScrollEvent(alpha);
        EventBus.getDefault().post(event);
    }

    public void reportAdShow() {
        // Reports one banner show only on page index 0, and only when the ad is enabled, the entry
        // is visible and marked visible, the fragment is resumed and a banner is loaded.
        if (MainFragment.currentPageIndex != 0) {
            return;
        }
        if (adEnabled && mAniActEntry != null && mAniActEntry.getVisibility() == View.VISIBLE && isResumed() && currentBanner != null && adVisible) {
            List<BannerBean.DataBean> list = new ArrayList<>();
            list.add(currentBanner);
            A13LogManager.getInstance().doAdsShowNew(pageParam, list);
            A13LogManager.doAdsShowReport(adViewCode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void showLoadingView() {

    }

    public void hideLoadingView() {

    }
}
