/*
 * Runs the community home feed: a two-column staggered list of topics under an optional header row
 * that holds a banner carousel and a vertical ticker of scrolling topics. scheduleLoad starts
 * loadCachedData on a worker thread, which shows cached banner, ticker and first-page data and
 * then either stops or calls loadData for fresh network copies. Banner and ticker responses each
 * set a ready flag, and notifyDataIfReady refreshes the adapter once both flags are true; topic
 * pages go through showListData, and binding the loading row asks for the next page. Exposure
 * logging reports topic ids from firstLogPosition up to the last visible row and then moves that
 * index past them, so each row is reported once until a refresh. The EventBus registration made in
 * initAdapter is undone in onDestroyView.
 */
package com.netease.avg.a13.fragment.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.ScrollTopicBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.verticalbanner.VerticalBannerView;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.db.DynamicDaoUtils;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.PreloadUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;

import com.netease.avg.a13.common.verticalbanner.BannerAdapter;

import com.netease.avg.a13.event.AdapterRefreshEvent;
import com.netease.avg.a13.event.CommunityTabEvent;
import com.netease.avg.a13.event.RefreshEvent;
import com.netease.avg.a13.event.PushToggleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 社区首页
 */
public class DynamicHomePageFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    /**
     * Set up in initAdapter with this fragment as its listener, so a pull gesture lands in
     * onRefresh.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.status_bar_fix)
    View mStaBars;

    @BindView(R.id.header_layout)
    View mHeaderLayout;
    /**
     * Assigned only in onPageReset. While it is less than 2000 ms old, scroll state changes post
     * no CommunityTabEvent. It starts at 0, so before any reset that check always passes.
     */
    private long lastScrollLogTime;
    /**
     * Last banner response that had a non-null data list, whether it came from the network, the
     * worker-thread cache read or the showNetworkState fallback. Header visibility, header binding
     * and the header offset in exposure logging all read it.
     */
    private BannerBean bannerData;
    /**
     * Created in initAdapter; loadTopicList calls deleteOne(0) on it each time a first page
     * arrives.
     */
    private DynamicDaoUtils dynamicDao;
    /**
     * Two spans, created in initAdapter. Exposure logging reads per-span first and last visible
     * positions from it, so it must exist before any report runs.
     */
    protected StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Stays 0 with the no-argument constructor. As a string it is the PreloadUtils key that
     * records whether this channel's first page has arrived, and it is passed to the detail page
     * opened from the ticker.
     */
    private int channelId = 0;
    /**
     * Index into adapter data, header excluded, of the first topic not yet reported. Each report
     * moves it to last visible + 1, so scrolling back up reports nothing twice; refresh and
     * first-page reports set it back to 0.
     */
    private int firstLogPosition = 0;
    /**
     * True when the last scroll-topic list that was applied had at least one entry. Either this or
     * a non-empty banner puts a header row at adapter position 0.
     */
    private boolean hasScrollTopics = false;
    /**
     * Cleared and refilled in place by every source. bindHeader copies it into a new list before
     * handing it to the ticker adapter.
     */
    private List<ScrollTopicBean.DataBean.ListBean> scrollTopics = new ArrayList<>();
    /**
     * Create time of the first item on the last offset-0 page. The "latest" feed sends it with
     * later pages so they stay anchored to that first page.
     */
    private long latestCreateTime;
    /**
     * Only ever set to true here, by a banner response (even one with a null body) or by a cache
     * load that shows data. Together with scrollTopicsReady it gates notifyDataIfReady.
     */
    private boolean bannerReady;
    /**
     * Counterpart of bannerReady for the ticker. After both are true, every later banner or ticker
     * response refreshes the adapter.
     */
    private boolean scrollTopicsReady;
    /**
     * Leaves channelId at 0, so the preload key for this page is "0".
     */
    @SuppressLint("ValidFragment")
    public DynamicHomePageFragment() {

    }

    /**
     * A value of -1 selects the recent-topics request with latestCreateTime paging; any other
     * value uses the index request. It is read in initAdapter and replaced by PushToggleEvent.
     */
    private int topicTabType;

    /**
     * Reloads the first 3 ticker topics. It is removed before every ticker request and in
     * onDestroyView, and posted 120000 ms after each ticker response and after each cache load, so
     * at most one reload is pending.
     */
    private Runnable scrollTopicRunnable;
    /**
     * When true, the delayed first-page reports scheduled in loadTopicList and loadCachedData do
     * nothing. It is set when the page hides or after the onPageVisible report, and cleared on
     * refresh or when the page shows.
     */
    private boolean topicLogPaused = false;
    /**
     * Until the first onPageVisible, initAdapter keeps bannerCurrentPage false, so the banner does
     * not act as the current page before the page is shown.
     */
    private boolean firstShow = true;
    /**
     * Guard for loadMore. It is cleared only by the response or failure of a request with offset >
     * 0, so a first-page request never releases it.
     */
    private boolean mLoadingMore = false;

    /**
     * channelId chooses the PreloadUtils key and goes to the ticker's detail pages.
     */
    @SuppressLint("ValidFragment")
    public DynamicHomePageFragment(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Sets up the page before data arrives: paging size, EventBus registration (paired with
     * unregister in onDestroyView), refresh styling, the status bar spacer, the ticker reload
     * task, the two-column layout and the scroll listener that drives exposure logging and scroll
     * events.
     */
    @Override
    protected void initAdapter() {
        loadDelay = 0;
        scrollDistance = 0;
        topicTabType = TextInfoUtil.getCommunityRecommendation();
        if (firstShow) {
            bannerCurrentPage = false;
        }
        // A fresh list, so ticker entries from an earlier view are not shown before new data
        // arrives.
        scrollTopics = new ArrayList<>();
        EventBus.getDefault().register(this);
        // Used both as the first-page limit and as the step loadMore adds to pageOffset, for
        // example offsets 0, 10, 20.
        pageSize = 10;
        adapter = new Adapter(getActivity());
        if (mSwipeRefreshLayout != null) {
            // The indicator travels to 300 px and a pull of 300 px triggers onRefresh.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }
        // Exceptions are dropped, so a failure to style the status bar does not stop the rest of
        // the setup.
        try {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).init();
        } catch (Exception e) {

        }
        // The spacer is given the status bar height so content starts below it; at API 21 and
        // below it also gets a solid background color.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        scrollTopicRunnable = new Runnable() {
            @Override
            public void run() {
                // Same ticker request as loadData, run again by the 120 s timer.
                loadScrollTopicList(0, 3);
            }
        };
        // Orientation 1 is StaggeredGridLayoutManager.VERTICAL: two columns that scroll
        // vertically.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, 1);
        mRecyclerView.setLayoutManager(staggeredLayoutManager);
        mRecyclerView.addOnItemTouchListener(
                new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.browse_record), false);
        setEmptyText(getString(R.string.no_content));
        setEmptyImage(R.drawable.empty_3);
        dynamicDao = new DynamicDaoUtils(getContext());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports rows that came into view once a fling or drag comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    logVisibleTopicShow();
                }
                // Posts whether the list is past three screen heights, but not within 2 s of
                // onPageReset, so the smooth scroll to the top cannot overwrite the false that
                // reset posted.
                if (Math.abs(lastScrollLogTime - System.currentTimeMillis()) > 2000) {
                    EventBus.getDefault().post(new CommunityTabEvent(isScrolledFarEnough()));
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Running offset built from dy and clamped at 0. Example: +500 then -800 leaves 0,
                // not -300. isScrolledFarEnough reads it.
                scrollDistance += dy;
                if (scrollDistance <= 0) {
                    scrollDistance = 0;
                }
                // RefreshEvent(1) when content moves up (the user scrolls down) and
                // RefreshEvent(2) the other way; a zero dy posts nothing.
                if (dy > 0) {
                    EventBus.getDefault().post(new RefreshEvent(1));
                } else if (dy < 0) {
                    EventBus.getDefault().post(new RefreshEvent(2));
                }
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamics_home_layout, container, false);
    }

    /**
     * Scrolls back to the top and reloads. scrollDistance is zeroed and CommunityTabEvent(false)
     * is posted first, so listeners see the top state at once. Exceptions are swallowed.
     */
    @Override
    public void onPageReset() {
        try {
            if (mRecyclerView != null) {
                scrollDistance = 0;
                lastScrollLogTime = System.currentTimeMillis();
                EventBus.getDefault().post(new CommunityTabEvent(false));
                mRecyclerView.smoothScrollToPosition(0);
                reloadData();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the shared pageParam with this page's name, path, detail type and type; every logging
     * call and every page opened from here reads it.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName("社区首页");
        pageParam.setPageUrl("/topic/home");
        pageParam.setPageDetailType("topic_home");
        pageParam.setPageType("COMMUNITY");
    }

    /**
     * The back icon pops this fragment from the app's fragment stack.
     */
    @OnClick({R.id.ic_back})
    public void click(View v) {
        if (v.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays true until a topic list response arrives or loadCachedData finds both preload
        // keys. onPageVisible logs the banner page only once it is false.
        refreshEnabled = true;

        // Gray mode 2 grays the whole view tree.
        if (UserSession.grayMode == 2) {
            CommonUtil.viewGray(view, 0);
        }
    }

    @Override
    protected void initView() {
    }

    /**
     * Three requests run in parallel. Banner and ticker results are joined through
     * notifyDataIfReady; the first topic page goes to showListData.
     */
    @Override
    protected void loadData() {
        loadBannerData();
        loadTopicList(0, pageSize);
        loadScrollTopicList(0, 3);
    }

    @Override
    protected void scheduleLoad() {
        // Starts with the cache read; that worker decides whether the network load in loadData is
        // still needed.
        loadCachedData();
    }

    /**
     * Handed to the banner on every header bind together with the filtered banner entries.
     */
    List<BannerBean.DataBean> bannerItems = new ArrayList<>();

    /**
     * See onScrolled for how it is accumulated.
     */
    private int scrollDistance;
    /**
     * Whether the banner should treat itself as on the current page. bindHeader passes it on;
     * onPageVisible and the first cache load of the process set it, and hiding the page clears it.
     */
    private boolean bannerCurrentPage;
    /**
     * Last banner that was bound, kept so visibility changes can reach it without rebinding the
     * header.
     */
    private BannerLayout bannerLayout;

    /**
     * 当前页面展示，打点用
     */
    public void onPageVisible() {
        // Marks the page shown, tells the banner, and after 400 ms reports topics in view. The
        // report does nothing until this channel's first page has arrived (isLoading or the
        // channel preload key).
        topicLogPaused = false;
        firstShow = false;
        bannerCurrentPage = true;
        if (!isLoading && !PreloadUtils.hadLoadData(String.valueOf(channelId))) {
            return;
        }
        if (bannerLayout != null) {
            bannerLayout.setCurrentPage(true);
            // The banner logs its current page only once refreshEnabled is false, that is, once
            // topic data has been shown.
            if (!refreshEnabled) {
                bannerLayout.logCurrentPage();
            }
        }
        // Takes the smaller of the two spans' first positions and the larger of their last.
        // Example: first [2,3], last [7,8], with a header, gives data indices 1 to 7.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (staggeredLayoutManager != null && bannerData != null) {
                            int[] positions = new int[2];
                            staggeredLayoutManager.findFirstVisibleItemPositions(positions);
                            firstLogPosition = positions[0];
                            if (positions[0] > positions[1]) {
                                firstLogPosition = positions[1];
                            }
                            staggeredLayoutManager.findLastVisibleItemPositions(positions);
                            int lastVisiblePosition = positions[1];
                            if (positions[0] > positions[1]) {
                                lastVisiblePosition = positions[0];
                            }
                            boolean hasHeader = hasScrollTopics
                                    || (bannerData != null
                                    && bannerData.getData() != null
                                    && bannerData.getData().size() > 0);
                            if (hasHeader) {
                                lastVisiblePosition = lastVisiblePosition - 1;
                                firstLogPosition = firstLogPosition - 1;
                            }
                            // Stops when the range sum is 0 or less. Example: only the header
                            // visible gives -1 and -1.
                            if (firstLogPosition + lastVisiblePosition <= 0) {
                                return;
                            }
                            List<Integer> topicIds = new ArrayList<>();
                            // The bounds check drops the header index -1 and any index past the
                            // data.
                            for (int i = firstLogPosition; i <= lastVisiblePosition; i++) {
                                if (adapter.getDataSize() > i && i >= 0) {
                                    topicIds.add(adapter.getData().get(i).getId());
                                }
                            }
                            A13LogManager.getInstance().topicShow(pageParam, topicIds);
                            // Setting topicLogPaused here stops the delayed first-page reports
                            // from logging the same rows again.
                            firstLogPosition = lastVisiblePosition + 1;
                            topicLogPaused = true;
                        }
                    } catch (Exception e) {

                    }
                }
            }, 400);
        }
    }

    /**
     * 页面离开，打点用
     */
    public void logCurrentPageHidden() {
        // Pauses exposure logging and takes the banner off the current page; onPageVisible undoes
        // both.
        bannerCurrentPage = false;
        topicLogPaused = true;
        if (bannerLayout != null) {
            bannerLayout.setCurrentPage(false);
        }
    }

    @Override
    public void onRefresh() {
        // The next report starts from the top, and the delayed first-page report is allowed to
        // run.
        firstLogPosition = 0;
        topicLogPaused = false;
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event != null) {
            try {
                // Exceptions are swallowed, so a refresh request that arrives during layout cannot
                // crash the page.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushToggleEvent event) {
        if (event != null) {
            // Switches between the recent and index feeds; the reset reloads page 0 from the new
            // source.
            topicTabType = event.mode;
            onPageReset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the status bar styling set in initAdapter; failures are ignored.
            ImmersionBar.destroy(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending ticker reload, so it cannot run against a view that is gone.
        if (handler != null && scrollTopicRunnable != null) {
            handler.removeCallbacks(scrollTopicRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static, so shared by every instance in the process: only the first cache load sets
     * bannerCurrentPage to true.
     */
    public static boolean isFirstLoad = true;

    /**
     * Runs on a new thread. It reads cached banner, ticker and index-list data, posts the header
     * data to the handler, and shows the list if everything is present. It then skips the network
     * only when both the banner key "-2" and this channel's key are recorded.
     */
    private void loadCachedData() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://api.example/avg-portal-api/slideshow/location/" + 6;
                final BannerBean bannerBean =
                        CommonUtil.getNetUrlData(
                                BannerBean.class,
                                CommonUtil.checkUrl(url),
                                getActivity(),
                                false);
                if (isFirstLoad) {
                    bannerCurrentPage = true;
                }
                isFirstLoad = false;
                if (pageParam != null) {
                    // Logging stays off until a load confirms data; it is turned back on at the
                    // cache check below or in the network responses.
                    pageParam.setNotLog(true);
                }
                String scrollTopicsUrl = "http://api.example/avg-portal-api/topic/scroll/bar";
                final ScrollTopicBean scrollTopicBean =
                        CommonUtil.getNetUrlData(
                                ScrollTopicBean.class,
                                CommonUtil.checkUrl(scrollTopicsUrl),
                                getActivity(),
                                false);
                if (handler != null) {
                    // Header fields and the adapter are changed on the handler's thread rather
                    // than on this worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bannerBean != null && bannerBean.getData() != null) {
                                bannerData = bannerBean;
                            }
                            if (scrollTopicBean != null && scrollTopicBean.getData() != null && scrollTopicBean.getData().getList() != null) {
                                scrollTopics.clear();
                                scrollTopics.addAll(scrollTopicBean.getData().getList());
                                if (scrollTopics.size() > 0) {
                                    hasScrollTopics = true;
                                } else {
                                    hasScrollTopics = false;
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                // Remove, then post, so exactly one reload is pending, 120 s from now.
                if (handler != null && scrollTopicRunnable != null) {
                    handler.removeCallbacks(scrollTopicRunnable);
                }
                if (handler != null && scrollTopicRunnable != null) {
                    handler.postDelayed(scrollTopicRunnable, 120000);
                }

                String topicListUrl = "http://api.example/avg-portal-api/topic/index";
                TopicListBean topicListBean =
                        CommonUtil.getNetUrlData(
                                TopicListBean.class,
                                CommonUtil.checkUrl(topicListUrl),
                                getActivity(),
                                false);
                // Shows cached topics only when a banner exists, the ticker cache parsed, and the
                // cached list has at least one item.
                if ((bannerData != null || (bannerBean != null && bannerBean.getData() != null)) && scrollTopicBean != null
                        && topicListBean != null && topicListBean.getData() != null && topicListBean.getData().getList() != null && topicListBean.getData().getList().size() > 0) {
                    scrollTopicsReady = true;
                    bannerReady = true;
                    // "-2" is the key loadBannerData records when a banner response arrives.
                    if (PreloadUtils.hadLoadData("-2") && pageParam != null) {
                        pageParam.setNotLog(false);
                    }
                    showTopicList(topicListBean.getData().getList(), 0);
                    // A report 500 ms later, only if this channel's first page was already
                    // recorded. It is skipped when the page is paused or the fragment has left.
                    if (handler != null && PreloadUtils.hadLoadData(String.valueOf(channelId))) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded() || isDetached()) {
                                    return;
                                }
                                if (topicLogPaused) {
                                    return;
                                }
                                firstLogPosition = 0;
                                logVisibleTopicShow();
                            }
                        }, 500);
                    }
                }
                // Both keys present means banner and first page were fetched earlier in this
                // process, so the cached content stays and no request is made.
                if (PreloadUtils.hadLoadData("-2")
                        && PreloadUtils.hadLoadData(String.valueOf(channelId))) {
                    refreshEnabled = false;
                } else {
                    loadData();
                }
            }
        });
        t.start();
    }

    /**
     * Example: with mHeight 2000 it returns true from scrollDistance 6000 on. An mHeight of 0 or
     * less always gives false.
     */
    public boolean isScrolledFarEnough() {
        if (A13LogManager.mHeight > 0
                && scrollDistance >= A13LogManager.mHeight * 3) {
            return true;
        }
        return false;
    }

    /**
     * 上报当前可见的话题曝光
     */
    private void logVisibleTopicShow() {
        // Reports from firstLogPosition up to the last visible data row. Example: start 0, last
        // positions [5,6] with a header, logs ids 0 to 5, and the next report starts at 6.
        if (!isLoading && !PreloadUtils.hadLoadData(String.valueOf(channelId))) {
            return;
        }
        int[] positions = new int[2];
        staggeredLayoutManager.findLastVisibleItemPositions(positions);
        int lastVisiblePosition = positions[1];
        if (positions[0] > positions[1]) {
            lastVisiblePosition = positions[0];
        }
        boolean hasHeader = hasScrollTopics
                || (bannerData != null
                && bannerData.getData() != null
                && bannerData.getData().size() > 0);
        if (hasHeader) {
            lastVisiblePosition = lastVisiblePosition - 1;
        }
        List<Integer> topicIds = new ArrayList<>();
        for (int i = firstLogPosition; i <= lastVisiblePosition; i++) {
            if (adapter.getDataSize() > i && i >= 0) {
                topicIds.add(adapter.getData().get(i).getId());
            }
        }
        A13LogManager.getInstance().topicShow(pageParam, topicIds);
        firstLogPosition = lastVisiblePosition + 1;
    }

    // 以下是 - 数据加载

    private void loadBannerData() {
        // The banner URL string is also the cache key, so later cache reads of the same location
        // find this response.
        HashMap<String, String> params = new HashMap<>();
        StringBuilder url = new StringBuilder();
        url.append("http://api.example/avg-portal-api/slideshow/location/");
        url.append(6);
        OkHttpManager.getInstance()
                .getAsyn(url.toString(), params, new ResultCallback<BannerBean>() {
                    @Override
                    public void onResponse(BannerBean response) {
                        // Set even for a null body, so a broken banner response does not block the
                        // ticker refresh.
                        bannerReady = true;
                        if (response != null && response.getData() != null) {
                            bannerData = response;
                        }

                        PreloadUtils.addLoadData("-2");
                        // isLoading becomes true once a first topic page has arrived, so logging
                        // is only re-enabled after topic data exists.
                        if (isLoading && pageParam != null) {
                            pageParam.setNotLog(false);
                        }
                        if (response != null && response.getData() != null) {
                            CommonUtil.saveNetUrlData(
                                    response, CommonUtil.checkUrl(url.toString()));
                        }
                        notifyDataIfReady();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Falls back to cached data, or the error state if the cache is
                        // incomplete.
                        showNetworkState();
                    }
                });
    }

    /**
     * Holds the latest non-zero blocked count from a response; it is reset to 0 when a first page
     * is loaded again.
     */
    private int blockedCount = 0;

    /**
     * Fetches one page and hands it to showListData; a request with offset > 0 is a load-more
     * page. A null response still goes through showListData with an empty list.
     */
    private void loadTopicList(final long offset, final long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String url;
        // -1 时加载最新话题
        if (topicTabType == -1) {
            // Only later pages send the anchor time; the first page sets it from its newest item.
            if (offset != 0) {
                params.put("latestCreateTime", String.valueOf(latestCreateTime));
            }
            url = "http://api.example/avg-portal-api/topic/recently";
        } else {
            url = "http://api.example/avg-portal-api/topic/index";
        }
        OkHttpManager.getInstance()
                .getAsyn(url, params, new ResultCallback<TopicListBean>() {
                    @Override
                    public void onResponse(final TopicListBean response) {
                        if (offset > 0) {
                            mLoadingMore = false;
                        }
                        // 50 ms later the refresh spinner stops and the layout is shown, unless
                        // the fragment is no longer added.
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded() || isDetached()) {
                                        return;
                                    }
                                    if (mSwipeRefreshLayout != null) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 50);
                        }
                        int blocked = 0;
                        refreshEnabled = false;
                        if (offset == 0) {
                            blockedCount = 0;
                        }
                        List<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                        if (response != null && response.getData() != null && response.getData().getList() != null) {
                            blocked = response.getData().getBlocked();
                            if (blocked != 0) {
                                blockedCount = blocked;
                            }
                            // First page: record the anchor time, mark the channel loaded only if
                            // the page is non-empty, and set isLoading.
                            if (offset == 0) {
                                if (response.getData().getList().size() > 0) {
                                    if (response.getData().getList().get(0) != null) {
                                        latestCreateTime = response.getData().getList().get(0).getCreateTime();
                                    }
                                }
                                if (response.getData().getList().size() > 0) {
                                    PreloadUtils.addLoadData(String.valueOf(channelId));
                                }
                                isLoading = true;
                            }
                            if (PreloadUtils.hadLoadData(String.valueOf(channelId)) && pageParam != null) {
                                pageParam.setNotLog(false);
                            }
                            // A 200 ms delay lets the new rows bind before the first report; it is
                            // skipped while logging is paused.
                            if (offset == 0 && !topicLogPaused && handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded() || isDetached()) {
                                            return;
                                        }
                                        firstLogPosition = 0;
                                        logVisibleTopicShow();
                                    }
                                }, 200);
                            }
                            list.addAll(response.getData().getList());
                            // loaded makes the next header bind call setCurrentPage. The response
                            // is cached under the index URL whichever feed served it, and that key
                            // is the one the cache reads use.
                            if (offset == 0) {
                                loaded = true;
                                dynamicDao.deleteOne(0);
                                CommonUtil.saveNetUrlData(response,
                                        CommonUtil.checkUrl("http://api.example/avg-portal-api/topic/index"));
                            }
                        }
                        showListData(blocked, offset, list);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Example: loadMore moved pageOffset from 10 to 20 and the request failed,
                        // so it goes back to 10 and the next loadMore asks for 20 again. It only
                        // rolls back if no later page has moved the offset.
                        if (offset > 0) {
                            mLoadingMore = false;
                            if (pageOffset == offset) {
                                pageOffset = pageOffset - pageSize;
                            }
                        }
                        showNetworkState();
                    }
                });
    }

    /**
     * The pending timed reload is cancelled first, so a manual call and the timer do not overlap.
     * Only a response posts the next reload; a failure posts none.
     */
    private void loadScrollTopicList(final long offset, final long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String url = "http://api.example/avg-portal-api/topic/scroll/bar";
        if (handler != null && scrollTopicRunnable != null) {
            handler.removeCallbacks(scrollTopicRunnable);
        }
        OkHttpManager.getInstance()
                .getAsyn(url, params, new ResultCallback<ScrollTopicBean>() {
                    @Override
                    public void onResponse(final ScrollTopicBean response) {
                        // Set even if the body is null, so the banner side alone decides when
                        // notifyDataIfReady refreshes.
                        scrollTopicsReady = true;
                        if (response != null && response.getData() != null && response.getData().getList() != null) {
                            scrollTopics.clear();
                            scrollTopics.addAll(response.getData().getList());
                            if (scrollTopics.size() > 0) {
                                hasScrollTopics = true;
                            } else {
                                hasScrollTopics = false;
                            }
                            // Cached under the same URL that loadCachedData and showNetworkState
                            // read.
                            CommonUtil.saveNetUrlData(
                                    response,
                                    CommonUtil.checkUrl(
                                            "http://api.example/avg-portal-api/topic/scroll/bar"));
                        }
                        notifyDataIfReady();
                        if (handler != null && scrollTopicRunnable != null) {
                            handler.postDelayed(scrollTopicRunnable, 120000);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        showNetworkState();
                    }
                });
    }

    /**
     * Posts the update to the handler. An empty list ends paging; offset 0 or clearOnLoad replaces
     * the data instead of appending. The state view shows when the adapter then has no rows.
     */
    protected void showTopicList(final List<TopicListBean.DataBean.ListBean> talkAboutList, final long offset) {
        pendingRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingNow();
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                        }
                        if (talkAboutList != null) {
                            if (talkAboutList.size() == 0) {
                                hasMore = false;
                            }
                            if (clearOnLoad || offset == 0) {
                                adapter.clearData();
                            }
                            clearOnLoad = false;
                            adapter.addData(talkAboutList);
                            if (refreshLayout != null) {
                                refreshLayout.refreshComplete();
                            }
                        }
                        if (adapter.getItemCount() == 0) {
                            showStateView(true, 0);
                        } else {
                            showEmptyView(false);
                        }
                    }
                };
        if (handler != null) {
            handler.post(pendingRunnable);
        }
    }

    @Override
    public void showNetworkState() {
        boolean networkError = true;
        // More than one row means topics are present, since a header alone counts as one, so the
        // list is kept and only the spinner stops.
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
            return;
        }
        String bannerUrl = "http://api.example/avg-portal-api/slideshow/location/6";
        BannerBean bannerBean =
                CommonUtil.getNetUrlData(
                        BannerBean.class,
                        CommonUtil.checkUrl(bannerUrl),
                        getActivity(),
                        false);
        if (bannerBean != null && bannerBean.getData() != null) {
            bannerData = bannerBean;
        }
        String scrollTopicsUrl = "http://api.example/avg-portal-api/topic/scroll/bar";
        ScrollTopicBean scrollTopicBean =
                CommonUtil.getNetUrlData(
                        ScrollTopicBean.class,
                        CommonUtil.checkUrl(scrollTopicsUrl),
                        getActivity(),
                        false);
        if (scrollTopicBean != null && scrollTopicBean.getData() != null && scrollTopicBean.getData().getList() != null) {
            scrollTopics.clear();
            scrollTopics.addAll(scrollTopicBean.getData().getList());
            if (scrollTopics.size() > 0) {
                hasScrollTopics = true;
            } else {
                hasScrollTopics = false;
            }
        }

        String topicListUrl = "http://api.example/avg-portal-api/topic/index";
        TopicListBean topicListBean =
                CommonUtil.getNetUrlData(
                        TopicListBean.class,
                        CommonUtil.checkUrl(topicListUrl),
                        getActivity(),
                        false);
        // The cached list is shown only with a banner, a parsed ticker cache and at least one
        // topic; anything less shows the base error state.
        if (bannerData != null && scrollTopicBean != null
                && topicListBean != null && topicListBean.getData() != null && topicListBean.getData().getList() != null && topicListBean.getData().getList().size() >0) {
            scrollTopicsReady = true;
            bannerReady = true;
            // With pageOffset 0 this replaces the adapter data; after load-more it appends.
            showTopicList(topicListBean.getData().getList(), pageOffset);
            networkError = false;
        }

        if (networkError) {
            super.showNetworkState();
        }
    }

    private void notifyDataIfReady() {
        // Needs both header sources answered and an attached activity. The refresh runs through
        // runOnUiThread and is dropped if the fragment is no longer added.
        if (bannerReady && scrollTopicsReady && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    // 以下是 - ADAPTER

    class Adapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {
        /**
         * Adds a header row before the topics and one trailing row, either loading or footer,
         * after them; the row rules are in getItemCount and getItemViewType.
         */
        public Adapter(Context context) {
            super(context);
        }

        // 视图类型：0 头部，1 话题，2 加载更多，3 底部
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type outside 0 to 3 falls back to a topic item view.
            switch (viewType) {
                case 0:
                    View header = inflater.inflate(R.layout.dynamic_home_header_layout, parent, false);
                    return new HeaderViewHolder(header);
                case 1:
                    DynamicItemView itemView =
                            new DynamicItemView(
                                    DynamicHomePageFragment.this.getContext(), viewType);
                    return new ItemViewHolder(itemView);
                case 2:
                    View loading =
                            inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadingViewHolder(loading);
                case 3:
                    View footer =
                            inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(footer);
            }
            DynamicItemView defaultItemView =
                    new DynamicItemView(DynamicHomePageFragment.this.getContext(), 1);
            return new ItemViewHolder(defaultItemView);
        }

        /**
         * Header, loading and footer rows span both columns. Topic cards get 4 on the outer side
         * and 2 on the inner side, converted with sp2px, so the gap between columns is 4 in total,
         * matching the screen edges.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            try {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams clp =
                            (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    if (holder instanceof HeaderViewHolder
                            || holder instanceof LoadingViewHolder
                            || holder instanceof FooterViewHolder) {
                        clp.setFullSpan(true);
                    } else {
                        RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (rlp != null) {
                            if (clp.getSpanIndex() == 0) {
                                rlp.leftMargin =
                                        CommonUtil.sp2px(
                                                DynamicHomePageFragment.this.getActivity(), 4);
                                rlp.rightMargin =
                                        CommonUtil.sp2px(
                                                DynamicHomePageFragment.this.getActivity(), 2);
                            } else {
                                rlp.leftMargin =
                                        CommonUtil.sp2px(
                                                DynamicHomePageFragment.this.getActivity(), 2);
                                rlp.rightMargin =
                                        CommonUtil.sp2px(
                                                DynamicHomePageFragment.this.getActivity(), 4);
                            }

                            holder.itemView.setLayoutParams(rlp);
                        }
                        clp.setFullSpan(false);
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            // Every recycled row hands the list to optimizeRecyclerView.
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public int getItemCount() {
            // Only one trailing row is ever added even when hasMore and footer are both true.
            // Example: 10 topics, a header and hasMore give 12 rows.
            if (data.size() != 0 && hasHeader() && (hasMore() || hasFooter())) {
                return data.size() + 2;
            } else if (data.size() != 0 && hasMore()) {
                return data.size() + 1;
            } else if (data.size() != 0 && hasFooter()) {
                return data.size() + 1;
            } else if (hasHeader() && hasFooter()) {
                return data.size() + 2;
            } else if (hasHeader()) {
                return data.size() + 1;
            } else if (hasFooter()) {
                return data.size() + 1;
            } else {
                return data.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;
            // Position 0 is the header when one exists, or the footer when there is no data.
            if (position == 0) {
                if (hasHeader()) {
                    viewType = 0;
                } else if (hasFooter() && data != null && getDataSize() == 0) {
                    viewType = 3;
                } else {
                    viewType = 1;
                }
            } else if (position == 1 && position != getItemCount() - 1) {
                if (hasFooter() && data != null && getDataSize() == 0) {
                    viewType = 3;
                } else {
                    viewType = 1;
                }
            } else if (position == getItemCount() - 1) {
                if (hasFooter()) {
                    viewType = 3;
                } else if (hasMore()) {
                    viewType = 2;
                } else {
                    viewType = 1;
                }
            } else {
                viewType = 1;
            }
            return viewType;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                if (holder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) holder).bindHeader();
                } else if (holder instanceof ItemViewHolder) {
                    // Topic rows subtract the header offset to index the data, using the same
                    // hasHeader rule as getItemCount.
                    int pos = (position) - (hasHeader() ? 1 : 0);
                    TopicListBean.DataBean.ListBean dataBean = data.get(pos);
                    ((ItemViewHolder) holder).bindItem(dataBean, pos);
                } else if (holder instanceof LoadingViewHolder) {
                    // Binding the loading row is what requests the next page; mLoadingMore blocks
                    // repeat binds while that page loads.
                    loadMore();
                } else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder) {
                    ((FooterViewHolder) holder).bindFooter();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public boolean hasHeader() {
            // The exposure reports apply the same rule; if they differ, reported ids shift by one
            // row.
            boolean hasHeader = hasScrollTopics
                    || (bannerData != null
                    && bannerData.getData() != null
                    && bannerData.getData().size() > 0);
            return hasHeader;
        }

        @Override
        public boolean hasFooter() {
            // Follows the inherited noData flag.
            return noData ? true : false;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        public void loadMore() {
            // The offset moves up by pageSize before the request, for example 0, 10, 20. A failed
            // request gives it back, and binds while a page is loading ask for nothing.
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadTopicList(pageOffset, pageSize);
        }

        /**
         * The type_0 view is the normal footer and type_1 is its loading state.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {
            View normalView;
            View loadingView;
            public FooterViewHolder(View view) {
                super(view);
                if (view != null) {
                    normalView = view.findViewById(R.id.type_0);
                    loadingView = view.findViewById(R.id.type_1);
                }
            }

            /**
             * Tapping the footer switches to the loading view, forces hasMore true and requests
             * the next page, so a list that stopped can be resumed by hand.
             */
            public void bindFooter() {
                if (normalView != null) {
                    normalView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            normalView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            hasMore = true;
                            loadMore();
                        }
                    });
                }
            }
        }
    }

    class ItemViewHolder extends BaseRecyclerViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Skipped when the fragment is not added. The card gets its data position and the
         * adapter's last row index.
         */
        public void bindItem(TopicListBean.DataBean.ListBean data, int position) {
            if (data != null && contentView != null && isAdded()) {
                ((DynamicItemView) contentView)
                        .bindFragment(DynamicHomePageFragment.this, data, position, adapter.getItemCount() - 1);
                ((DynamicItemView) contentView).setFromPageParamInfo(pageParam);
                // Adds a click ripple, with 6 as its size argument.
                CommonUtil.setClickRippleFg(getActivity(), contentView, 6);
            }
        }
    }

    /**
     * Has no binding of its own; onBindViewHolder calls loadMore when this row appears.
     */
    class LoadingViewHolder extends BaseRecyclerViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the banner, the "more" entry that opens the recent topics page, and the vertical
     * ticker.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {

        BannerLayout headerBanner;

        View moreLayout;

        View hotHeaderLayout;
        VerticalBannerView verticalBanner;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerBanner = itemView.findViewById(R.id.banner);
            moreLayout = itemView.findViewById(R.id.more_layout);
            hotHeaderLayout = itemView.findViewById(R.id.hot_header_layout);
            verticalBanner = itemView.findViewById(R.id.vertical_banner);
            contentView = itemView;
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance()
                            .startShareActivity(getContext(), new RecentlyTopicFragment().setFromPage(pageParam));
                }
            });
            CommonUtil.setClickRippleBg(getActivity(), moreLayout, 6);
        }

        /**
         * Replaced on every bind with an adapter over a fresh copy of scrollTopics.
         */
        ScrollTopicAdapter scrollTopicAdapter;

        public void bindHeader() {
            // The banner is shown only with at least one entry. loaded picks setCurrentPage over
            // setCurrentPageKeepingLogged and is cleared at once, so only the first bind after a
            // fresh first page uses setCurrentPage.
            if (headerBanner != null && bannerData != null && bannerData.getData() != null && bannerData.getData().size() > 0) {
                headerBanner.setVisibility(View.VISIBLE);
                bannerLayout = headerBanner;
                if (loaded) {
                    headerBanner.setCurrentPage(bannerCurrentPage);
                } else {
                    headerBanner.setCurrentPageKeepingLogged(bannerCurrentPage);
                }
                loaded = false;
                headerBanner.setPageParamBean(pageParam);

                // Null entries are dropped before the list goes to the banner view.
                List<BannerBean.DataBean> datas = new ArrayList<>();
                if (bannerData != null && bannerData.getData() != null) {
                    for (BannerBean.DataBean dataBean : bannerData.getData()) {
                        if (dataBean != null) {
                            datas.add(dataBean);
                        }
                    }
                }
                headerBanner.setRound();
                headerBanner.setViewUrls(DynamicHomePageFragment.this, datas, 2, bannerItems);
                headerBanner.setOnBannerItemClickListener(
                        new BannerLayout.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // With no network a toast is shown. Otherwise a copy of pageParam
                                // gets the entry's board and photo names and the ad flag, and the
                                // URL is opened if it is not empty.
                                if (NetWorkUtils.getNetWorkType(getContext())
                                        == NetWorkUtils.NetWorkType.NONE) {
                                    ToastUtil.getInstance()
                                            .toast(
                                                    getContext()
                                                            .getString(
                                                                    R.string.no_network_connection_2));
                                } else {
                                    if (bannerData != null
                                            && bannerData.getData() != null
                                            && bannerData.getData().size() > position
                                            && bannerData.getData().get(position) != null) {
                                        String bannerUrl = bannerData.getData().get(position).getUrl();
                                        PageParamBean pageParamBean = CommonUtil.copyPageParamBean(pageParam);
                                        pageParamBean.setPageDetailLocationName(bannerData.getData().get(position).getBoardName());
                                        pageParamBean.setFromAdName(bannerData.getData().get(position).getPhotoName());
                                        pageParamBean.setPhotoName(bannerData.getData().get(position).getPhotoName());
                                        pageParamBean.setIsAdPage(1);
                                        if (!TextUtils.isEmpty(bannerUrl)) {
                                            CommonUtil.openUrl(getActivity(), bannerUrl, bannerData.getData().get(position).getUrlType(), pageParamBean);
                                        }
                                    }
                                }
                            }
                        }
                );
            } else {
                headerBanner.setVisibility(View.GONE);
            }
            if (hotHeaderLayout != null) {
                // The ticker shows only with at least one scroll topic; otherwise its section is
                // hidden.
                if (hasScrollTopics && scrollTopics != null && scrollTopics.size() > 0) {
                    hotHeaderLayout.setVisibility(View.VISIBLE);
                    List<ScrollTopicBean.DataBean.ListBean> datas = new ArrayList<>();
                    datas.addAll(scrollTopics);
                    scrollTopicAdapter = new ScrollTopicAdapter(datas);
                    verticalBanner.setAdapter(scrollTopicAdapter);
                } else {
                    hotHeaderLayout.setVisibility(View.GONE);
                }
            }
        }

        class ScrollTopicAdapter extends BannerAdapter<ScrollTopicBean.DataBean.ListBean> {

            public ScrollTopicAdapter(List<ScrollTopicBean.DataBean.ListBean> datas) {
                super(datas);
            }

            @Override
            public View createView(VerticalBannerView parent) {
                View contentView = layoutInflater.inflate(R.layout.dynamic_home_header_item, parent, false);
                return contentView;
            }

            @Override
            public void bindView(View view, ScrollTopicBean.DataBean.ListBean data) {
                if (data != null) {
                    CommonTextView info = view.findViewById(R.id.info);
                    CommonUtil.boldText(info);
                    info.setText(data.getTitle());
                    if (TextUtils.isEmpty(data.getTitle())) {
                        info.setText(CommonUtil.fromHtmlNoBreak(data.getContentAbstract()));
                    }
                    if (TextUtils.isEmpty(data.getContentAbstract())) {
                        info.setText(CommonUtil.fromHtmlNoBreak(data.getContent()));
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens that topic's detail page with this page's channelId, carrying
                            // pageParam as the source page.
                            A13FragmentManager.getInstance()
                                    .startShareActivity(
                                            getContext(),
                                            new MainDynamicDetailFragment(data.getId(), channelId, false, 0, 0)
                                                    .setFromPage(pageParam));
                        }
                    });
                }
            }
        }
    }

}
