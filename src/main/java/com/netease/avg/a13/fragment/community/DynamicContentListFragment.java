/*
 * Shows a paged list of community topics for one navigation id and logs which topics scroll into
 * view. scheduleLoad posts a task that starts a background thread. That thread looks up data for
 * the id and calls loadData when PreloadUtils has no loaded mark for it. requestPage fetches both
 * the first page and later pages; later pages are pulled in by loadMore whenever the adapter binds
 * its loading row. The network callbacks, the scroll listener and delayed handler tasks all share
 * pageOffset, loadMoreInFlight, exposedPosition and trackingEnabled. initAdapter registers with
 * EventBus, and onDestroyView unregisters.
 */
package com.netease.avg.a13.fragment.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.GameTopicItem;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.PreloadUtils;

import com.netease.avg.a13.event.RefreshEvent2;
import com.netease.avg.a13.event.HomeRefreshEvent;
import com.netease.avg.a13.event.RefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 动态内容列表 - 支持按 id 加载
 */
@SuppressLint("ValidFragment")
public class DynamicContentListFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_bar_fix)
    View mStaBars;
    @BindView(R.id.header_layout)
    View mHeaderLayout;

    /**
     * Appended to the request URL and also sent as the "id" parameter. Also the key under which
     * PreloadUtils records that a non-empty first page loaded. Stays 0 when the no-argument
     * constructor is used.
     */
    private int navigationId = 0;
    private int scrollDy = 0;
    /**
     * Kept in a field so onDestroyView can remove it from the handler if it has not run yet.
     */
    private Runnable pendingLoadRunnable;
    private boolean hasCachedData = false;
    /**
     * Adapter position where the next incremental report starts. After positions 0 to 4 are
     * reported it becomes 5, so the next idle report begins at 5.
     */
    private int exposedPosition = 0; // 已曝光位置，用于增量上报
    /**
     * Set false by onRefresh and reportVisibleTopicsDelayed; the delayed reporter sets it back to
     * true after reporting. While it is false, a first-page response schedules a report that
     * restarts at position 0.
     */
    private boolean trackingEnabled = true; // 控制曝光上报是否启用
    /**
     * Reset to 0 on every first-page response, and replaced only by a non-zero blocked count from
     * a response.
     */
    private int blockedCount = 0; // 被屏蔽的帖子数量
    /**
     * Set by loadMore and cleared by either callback of a request with non-zero offset, so at most
     * one next-page request is pending. First-page requests leave it untouched.
     */
    private boolean loadMoreInFlight = false; // 下一页请求进行中

    public DynamicContentListFragment() {
    }

    /**
     * 设置 ID
     */
    public DynamicContentListFragment(int id) {
        this.navigationId = id;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_dynamics_home_content_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 投递后台加载任务
     */
    @Override
    protected void scheduleLoad() {
        // A zero delay still runs the task on a later pass of the handler's loop, not inline. If
        // handler is null, nothing is scheduled.
        pendingLoadRunnable = new Runnable() {
            @Override
            public void run() {
                loadNavigationInBackground();
            }
        };

        if (handler != null) {
            handler.postDelayed(pendingLoadRunnable, 0);
        }
    }

    /**
     * 后台加载导航数据
     */
    private void loadNavigationInBackground() {
        // Does nothing until DynamicHomeMainFragment.pageSelectCount reaches 2. The
        // HomeRefreshEvent handler applies the same gate before calling here.
        if (DynamicHomeMainFragment.pageSelectCount < 2) {
            return;
        }
        // Also returns early whenever isRequestTooFrequent(300) is true.
        if (isRequestTooFrequent(300)) {
            return;
        }
        // getNetUrlData runs synchronously, so it is kept off the calling thread. Each call that
        // passes the checks starts a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Uses the same checked navigation URL under which requestPage saves the first
                // page.
                TopicListBean topicListBean = CommonUtil.getNetUrlData(TopicListBean.class,
                        CommonUtil.checkUrl("http://portal.example/portal-api/topic/navigation/" + navigationId),
                        getActivity(), false);

                // Only a non-null, non-empty list is shown. A null response or an empty list falls
                // through to the PreloadUtils check below.
                if (topicListBean != null && topicListBean.getData() != null
                        && topicListBean.getData().getList() != null
                        && topicListBean.getData().getList().size() > 0) {

                    showLoadMoreData(topicListBean.getData().getList());

                    // 缓存数据时延迟上报
                    if (hasCachedData && handler != null && PreloadUtils.hadLoadData(String.valueOf(navigationId))) {
                        // The delayed report runs only while tracking is off. It restarts exposure
                        // at position 0, so every visible topic is reported again.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && !isDetached() && !trackingEnabled) {
                                    exposedPosition = 0;
                                    reportVisibleTopics();
                                }
                            }
                        }, 300);
                    }
                }

                // 如果没有数据，触发正常加载
                if (!PreloadUtils.hadLoadData(String.valueOf(navigationId))) {
                    loadData();
                }
            }
        }).start();
    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    protected void initAdapter() {
        // Used as the limit parameter and as the step loadMore adds to pageOffset. With 10, the
        // pages start at offsets 0, 10, 20 and so on.
        pageSize = 10;
        adapter = new Adapter(getActivity());

        // EventBus throws if the same subscriber registers twice, so initAdapter must not run
        // again before onDestroyView unregisters.
        EventBus.getDefault().register(this);

        try {
            // Any exception from ImmersionBar is swallowed. Teardown in onDestroy is handled the same way.
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {

        }

        // Sizes the spacer view to the status bar height. On API 21 and lower it also gets a solid
        // background color.
        if (mStaBars != null) {
            ViewGroup.LayoutParams layoutParams = mStaBars.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            mStaBars.setLayoutParams(layoutParams);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                mStaBars.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }

        if (mSwipeRefreshLayout != null) {
            // The spinner's end offset and the pull distance that triggers a refresh are both 300
            // px. Pulls are routed to onRefresh.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }

        layoutManager = new WrapContentLinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

        mRecyclerView.setAdapter(adapter);

        setTitle(getString(R.string.browse_record), false);
        setEmptyText(getString(R.string.no_more_content_2));
        setEmptyImage(R.drawable.empty_3);

        // 滚动监听，上报已曝光的话题
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting only when scrolling stops groups every position exposed during a fling
                // into one topicShow call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleTopics();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list scrolled toward later items and posts
                // RefreshEvent(1); a negative dy posts RefreshEvent(2). A dy of 0 posts nothing.
                if (dy > 0) {
                    EventBus.getDefault().post(new RefreshEvent(1));
                } else if (dy < 0) {
                    EventBus.getDefault().post(new RefreshEvent(2));
                }
                scrollDy = dy;
            }
        });
    }

    @Override
    protected void loadData() {
        // Always requests offset 0 with pageSize items. pageOffset is not changed here.
        requestPage(0, pageSize);
    }

    class TopicItemViewHolder extends BaseRecyclerViewHolder {

        public TopicItemViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(TopicListBean.DataBean.ListBean bean, int position) {
            // Skips the bind once the fragment is no longer added, because GameTopicItem is given
            // the fragment itself.
            if (bean != null && contentView != null && isAdded()) {
                ((GameTopicItem) contentView).bind(DynamicContentListFragment.this, bean, position, adapter.getItemCount(), 0, 0);
                ((GameTopicItem) contentView).setPageParamBean(pageParam);
            }
        }
    }

    class PlaceholderViewHolder extends BaseRecyclerViewHolder {

        protected PlaceholderViewHolder() {
            super(null);
        }

        public void bindPlaceholder() {
        }
    }

    class LoadingViewHolder extends BaseRecyclerViewHolder {

        /**
         * Binding this row is what triggers loadMore in onBindViewHolder.
         */
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    class Adapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {
        public Adapter(Context contxet) {
            super(contxet);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Any exception during a bind, such as an out-of-range data.get, is swallowed and
            // leaves the row unbound.
            try {
                if (holder instanceof TopicItemViewHolder) {
                    // Positions map straight to data indices because hasHeader always returns
                    // false.
                    TopicListBean.DataBean.ListBean bean = data.get(position);
                    ((TopicItemViewHolder) holder).bind(bean, position);

                } else if (holder instanceof PlaceholderViewHolder) {
                    ((PlaceholderViewHolder) holder).bindPlaceholder();

                } else if (holder instanceof LoadingViewHolder) {
                    // Each bind of the loading row requests the next page, unless a next-page
                    // request is already in flight.
                    loadMore();

                } else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder) {
                    ((FooterViewHolder) holder).bindFooter();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types match getItemViewType: 1 is a topic item, 2 the loading row, 3 the footer. Any
            // other type also gets a topic item.
            switch (viewType) {
                case 1:
                    GameTopicItem gameTopicItem = new GameTopicItem(DynamicContentListFragment.this.getContext(), 5, 0, 0, 0);
                    return new TopicItemViewHolder(gameTopicItem);

                case 2:
                    View loadingView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadingViewHolder(loadingView);

                case 3:
                    View footerView = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(footerView);

                default:
                    GameTopicItem defaultItem = new GameTopicItem(DynamicContentListFragment.this.getContext(), 5, 0, 0, 0);
                    return new TopicItemViewHolder(defaultItem);
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public int getItemCount() {
            // hasHeader returns false, so the first and fourth branches never match. With 10 items
            // and hasMore the count is 11, the last row being the loading row. With 10 items, no
            // more pages and noData it is 11 with a footer. With 0 items and noData it is 1, the
            // footer alone. With 0 items and noData false it is 0.
            if (data.size() != 0 && hasHeader() && hasMore()) {
                return data.size() + 2;

            } else if (data.size() != 0 && hasMore()) {
                return data.size() + 1;

            } else if (data.size() != 0 && hasFooter()) {
                return data.size() + 1;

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
            // The last position becomes the loading row when hasMore and the footer when noData.
            // Position 0 is the footer only when data is empty. Example: 10 items with hasMore
            // give a count of 11, and position 10 gets type 2.
            if (position != 0) {
                if (position == getItemCount() - 1) {
                    if (hasMore()) {
                        return 2;
                    } else if (hasFooter()) {
                        return 3;
                    }
                }
                return 1;

            } else {
                return hasFooter() && data != null && data.size() == 0 ? 3 : 1;
            }
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            // Mirrors the fragment's inherited noData flag.
            return DynamicContentListFragment.this.noData;
        }

        @Override
        public boolean hasMore() {
            return DynamicContentListFragment.this.hasMore;
        }

        public void loadMore() {
            // pageOffset advances before the request is sent and is moved back if the request
            // fails.
            if (loadMoreInFlight) {
                return;
            }
            // With pageOffset 20 and pageSize 10 this sends offset 30. If offset 30 then fails,
            // onFailure puts pageOffset back to 20.
            loadMoreInFlight = true;
            pageOffset += pageSize;
            requestPage(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        /**
         * Inside the footer layout, type_0 is the hint view and type_1 the loading view.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {
            private View moreHintView;
            private View loadingView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    moreHintView = itemView.findViewById(R.id.type_0);
                    loadingView = itemView.findViewById(R.id.type_1);
                }
            }

            /**
             * Shows the hint. A tap swaps in the loading view, sets hasMore and calls loadMore, so
             * later item counts include the loading row.
             */
            public void bindFooter() {
                if (moreHintView != null) {
                    moreHintView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreHintView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            DynamicContentListFragment.this.hasMore = true;
                            loadMore();
                        }
                    });
                }
            }
        }
    }

    /**
     * 请求指定页的数据
     *
     * @param offset 偏移位置
     * @param count  请求数量
     */
    private void requestPage(long offset, long count) {
        // The id goes both into the query parameters and into the URL path below.
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(count));
        params.put("id", String.valueOf(navigationId));

        final StringBuilder url = new StringBuilder();
        url.append("http://portal.example/portal-api/topic/navigation/");
        url.append(navigationId);

        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean response) {
                // Only next-page responses clear the flag; a first-page response never touches it.
                if (offset != 0) {
                    loadMoreInFlight = false;
                }
                // Runs after 50 ms, so the fragment may be gone by then. It checks attachment
                // before stopping the spinner and showing the layout.
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached() && mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 50);
                }


                // 首页请求时，重置 blocked 数
                if (offset == 0) {
                    blockedCount = 0;
                }
                // Stays 0, and dataList stays empty, when the response, its data or its list is
                // null. showListData then receives an empty page.
                int blocked = 0;
                List<TopicListBean.DataBean.ListBean> dataList = new ArrayList<>();
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    blocked = response.getData().getBlocked();
                    // 只有本次带回的 blocked 非 0 时，才覆盖内部存储的值
                    if (blocked != 0) {
                        blockedCount = blocked;
                    }


                    // 首页有数据时标记为已加载
                    if (offset == 0) {
                        if (response.getData().getList().size() > 0) {
                            PreloadUtils.addLoadData(String.valueOf(navigationId));
                        }
                        // Set on any first-page response that has a list, even an empty one.
                        // reportVisibleTopics accepts either this flag or a PreloadUtils mark.
                        isLoading = true;
                    }
                    if (offset == 0) {
                        // After a refresh turns tracking off, the new first page is reported from
                        // position 0. The 200 ms delay gives the list time to lay out the new
                        // items first.
                        if (!trackingEnabled) {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        exposedPosition = 0; // 重置曝光位置
                                        reportVisibleTopics();
                                    }
                                }, 200);
                            }
                        }
                    }

                    // 网络数据
                    dataList.addAll(response.getData().getList());

                    // 存缓存
                    if (offset == 0) {
                        // Only the first page is stored, under the checked URL that
                        // loadNavigationInBackground reads.
                        CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(url.toString()));
                    }
                }
                showListData(blocked, offset, dataList);
            }

            @Override
            public void onFailure(String res) {
                // Rolls back only when pageOffset still equals this request's offset, leaving it
                // alone if something else moved it. Example: pageOffset 10 and a failed offset 10
                // leave pageOffset at 0.
                if (offset != 0) {
                    loadMoreInFlight = false;
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                showNetworkState();
            }
        });
    }

    /**
     * 网络失败
     */
    @Override
    public void showNetworkState() {
        // With more than one row present, only the spinner stops and the rows stay. Otherwise an
        // empty page is shown, so a lone footer row also counts as empty.
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
        } else {
            showLoadMoreData(new ArrayList<TopicListBean.DataBean.ListBean>());
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Turning tracking off and resetting exposure makes the first-page response report again
        // from position 0.
        trackingEnabled = false;
        exposedPosition = 0;
        reloadData();
    }

    /**
     * 回到顶部
     */
    @Override
    public void onPageReset() {
        try {
            if (mRecyclerView != null) {
                // Any exception from the scroll is ignored.
                mRecyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void ensurePageParams() {
        // These page values are sent with every topicShow report and passed to each bound item.
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.community__category));
        pageParam.setPageUrl("/topic_home_category");
        pageParam.setPageDetailType("topic_home_category");
        pageParam.setPageType("COMMUNITY");
    }

    /**
     * 上报当前可见区域已曝光的话题（增量上报）
     */
    public void reportVisibleTopics() {
        // Reports nothing until either a first-page response has arrived or PreloadUtils has
        // marked this id.
        if (!isLoading && !PreloadUtils.hadLoadData(String.valueOf(navigationId))) {
            return;
        }
        // Only positions from exposedPosition up to the last visible one count as new. Positions
        // outside the data, such as the loading row or -1 when nothing is visible, are skipped.
        // Example: exposedPosition 5 and last visible 8 report positions 5 to 8, then
        // exposedPosition becomes 9. If exposedPosition is 20 and the user scrolls back until the
        // last visible is 8, an empty list is sent and exposedPosition becomes 9.
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        List<Integer> idList = new ArrayList<>();
        for (int i = exposedPosition; i <= lastVisible; i++) {
            // exposedPosition 之后的都是新曝光
            if (adapter.getDataSize() > i && i >= 0) {
                idList.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i)).getId());
            }
        }
        A13LogManager.getInstance().topicShow(pageParam, idList);
        exposedPosition = lastVisible + 1;
    }

    /**
     * 延迟上报当前可见区域的话题
     */
    public void reportVisibleTopicsDelayed() {
        // Tracking turns off at once. After 400 ms, every visible item from the first visible
        // position is reported, ignoring the old exposedPosition. trackingEnabled returns to true
        // only when layoutManager and adapter are non-null.
        trackingEnabled = false;
        if (!isLoading && !PreloadUtils.hadLoadData(String.valueOf(navigationId))) {
            return;
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        trackingEnabled = false;
                        if (layoutManager != null && adapter != null) {
                            exposedPosition = layoutManager.findFirstVisibleItemPosition();
                            int lastVisible = layoutManager.findLastVisibleItemPosition();
                            List<Integer> idList = new ArrayList<>();
                            for (int i = exposedPosition; i <= lastVisible; i++) {
                                if (adapter.getDataSize() > i && i >= 0) {
                                    idList.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i)).getId());
                                }
                            }
                            A13LogManager.getInstance().topicShow(pageParam, idList);
                            exposedPosition = lastVisible + 1;
                            trackingEnabled = true;
                        }
                    } catch (Exception e) {
                    }
                }
            }, 400);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the subscription made in initAdapter. Also removes the queued load task so
        // it cannot start a fetch after the view is gone.
        EventBus.getDefault().unregister(this);
        if (handler != null && pendingLoadRunnable != null) {
            handler.removeCallbacks(pendingLoadRunnable);
        }
    }

    /**
     * 数据刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeRefreshEvent event) {
        // loadNavigationInBackground checks pageSelectCount again.
        if (event != null && DynamicHomeMainFragment.pageSelectCount >= 2) {
            loadNavigationInBackground();
        }
    }

    /**
     * 关注事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent2 event) {
        // Updates the follow state in place on every listed item by that author. No notify call is
        // made, so rows show the change the next time they are bound.
        if (event != null && event.userId > 0) {
            if (adapter != null && adapter.getData() != null) {
                try {
                    for (TopicListBean.DataBean.ListBean listBean : (List<TopicListBean.DataBean.ListBean>) adapter.getData()) {
                        if (listBean != null && listBean.getAuthorId() == event.userId) {
                            listBean.setIsAuthorFocus(event.focusState);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
