/*
 * Shows one topic's entries (or a VIP list when isVipList is set) in a two-column staggered grid,
 * loaded a page at a time and reported to A13LogManager as they scroll into view. loadData and the
 * adapter's loadMore both go through requestTopicPage, whose callback passes the page to
 * showListData, stops the swipe spinner and, on a failed later page, rolls pageOffset back. A
 * second path, started by scheduleLoad or a HomeRefreshEvent, runs on a worker thread. It reads
 * data keyed by the same URL under which requestTopicPage saves its first page, and calls loadData
 * when PreloadUtils has no record of this topic. firstExposedPosition is shared by
 * reportVisibleTopics, reportExposureDelayed and the refresh paths, so each report starts just
 * past the last position already sent.
 */
package com.netease.avg.a13.fragment.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.PreloadUtils;

import com.netease.avg.a13.event.AdapterRefreshEvent;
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
 * The non-default constructor is why ValidFragment is suppressed. An instance built through the
 * no-arg constructor has topicId 0; one the framework re-creates reads topicId back from the saved
 * state in onCreate.
 */
@SuppressLint("ValidFragment")
public class DynamicCardListFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    /**
     * Filled in by DynamicCardListFragment_ViewBinding and set back to null on unbind, which is
     * why the code null-checks it before use.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Used as the last URL path segment, as the id request parameter, and as the PreloadUtils key
     * (as a string); onSaveInstanceState and onCreate carry it across re-creation.
     */
    private int topicId = 0;
    /**
     * Two-span vertical manager created in initAdapter; reportVisibleTopics reads it without a
     * null check, so that method relies on initAdapter having run.
     */
    protected StaggeredGridLayoutManager gridLayoutManager;
    /**
     * When true, both request builders switch to the vips endpoint and drop topicId from the path;
     * the id parameter is still sent.
     */
    private boolean isVipList;

    /**
     * 上次已曝光到的位置
     */
    private int firstExposedPosition = 0;
    /**
     * Set to false by onRefresh and reportExposureDelayed and back to true when the delayed report
     * finishes; while it is false, a first-page response schedules a report starting from position
     * 0.
     */
    private boolean isExposureEnabled = true;

    /**
     * Leaves topicId at 0 unless onCreate finds a saved value.
     */
    public DynamicCardListFragment() {
    }
    /**
     * Cleared in onDestroyView; the worker-thread load only schedules its follow-up exposure
     * report while this is true.
     */
    private boolean isViewActive = false;
    public DynamicCardListFragment(int topicId ) {
        this.topicId = topicId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The containsKey check keeps the constructor's topicId when the bundle lacks the key.
        if (savedInstanceState != null && savedInstanceState.containsKey("topicId")) {
            topicId = savedInstanceState.getInt("topicId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("topicId", topicId);
    }

    /**
     * Reset to 0 by every first-page response.
     */
    private int resetCounter = 0;
    /**
     * Guards loadMore so that repeated binds of the load-more row send one request; it is set
     * before a later-page request and cleared when that request's response or failure arrives.
     */
    private boolean mLoadingMore = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamics_home_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
    protected void loadData() {
        // Asks for the first page (offset 0); pageSize is 10 once initAdapter has run.
        requestTopicPage(0, pageSize);
    }

    /**
     * Removed from the handler in onDestroyView if it is set.
     */
    private Runnable pendingRefreshTask;

    /**
     * Uses view type 1 for topic cards, 2 for the trailing load-more row and 3 for the footer;
     * getItemCount adds at most one extra row, since hasHeader returns false.
     */
    class Adapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {


        public Adapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                if (holder instanceof ItemViewHolder) {
                    // With no header row, the adapter position is used directly as the index into
                    // data.
                    TopicListBean.DataBean.ListBean item = data.get(position);
                    ((ItemViewHolder) holder).bindItem(item, position);
                } else if (holder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) holder).bindHeader();

                } else if (holder instanceof LoadMoreViewHolder) {
                    // Binding the load-more row is what requests the next page, so the next page
                    // loads when that row scrolls into view.
                    loadMore();
                } else if (holder instanceof FooterViewHolder) {
                    ((FooterViewHolder) holder).showFooter();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Traces for 10 items with hasMore: count 11, so positions 0-9 give 1 and position 10
            // gives 2. With empty data and noData set, the count is 1 and position 0 gives 3, the
            // footer.
            if (position == 0) {
                if (hasFooter() && data != null && data.size() == 0) {
                    return 3;
                }
                return 1;
            } else {
                if (position == getItemCount() - 1) {
                    if (hasMore()) {
                        return 2;
                    } else if (hasFooter()) {
                        return 3;
                    }
                }
            }
            // Every other position is a topic card, including the last one when neither hasMore
            // nor the footer applies.
            return 1;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0: {
                    View view = inflater.inflate(R.layout.dynamic_home_header_layout, parent, false);
                    return new HeaderViewHolder(view);
                }
                case 1: {
                    // Cards are built in code rather than inflated; the 13 is passed through to
                    // DynamicItemView as it stands.
                    DynamicItemView dynamicItemView = new DynamicItemView(DynamicCardListFragment.this.getContext(), 13);
                    return new ItemViewHolder(dynamicItemView);
                }
                case 2: {
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
                }
                case 3: {
                    View view = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(view);
                }
                default: {
                    DynamicItemView view = new DynamicItemView(DynamicCardListFragment.this.getContext(), 13);
                    return new ItemViewHolder(view);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            try {
                final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                /**
                 * 瀑布流模式需要单独处理间距
                 */
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
                    // The load-more and footer rows span both columns, so they sit below the whole
                    // grid.
                    if (holder instanceof LoadMoreViewHolder ||
                            holder instanceof FooterViewHolder
                    ) {
                        layoutParams.setFullSpan(true);
                    } else {


                        RecyclerView.LayoutParams lp2 = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (lp2 != null) {
                            // For the left column (span 0) the outer margin is 4 and the inner
                            // margin 2, and the right column mirrors this. The two inner margins
                            // together make a 4-unit gap, matching the outer edges; the values are
                            // converted with sp2px.
                            if (layoutParams.getSpanIndex() == 0) {
                                lp2.leftMargin = CommonUtil.sp2px(DynamicCardListFragment.this.getActivity(), 4);
                                lp2.rightMargin = CommonUtil.sp2px(DynamicCardListFragment.this.getActivity(), 2);
                            } else {
                                lp2.leftMargin = CommonUtil.sp2px(DynamicCardListFragment.this.getActivity(), 2);
                                lp2.rightMargin = CommonUtil.sp2px(DynamicCardListFragment.this.getActivity(), 4);
                            }
                            // The margins are written back through setLayoutParams so the change
                            // applies to the view.
                            holder.itemView.setLayoutParams(lp2);
                        }
                        // Topic cards take a single column.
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
            // With hasHeader false the first branch never matches. 10 items with hasMore give 11;
            // 10 items with noData give 11 (footer); no items with noData give 1; no items
            // otherwise give 0.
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

        /**
         * The offset advances before the request. Binds of the load-more row while that page is
         * still loading ask for nothing.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            // With pageOffset 0 and pageSize 10, this requests offset 10; if that request fails
            // while pageOffset is still 10, onFailure puts it back to 0.
            pageOffset += pageSize;
            requestTopicPage(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int pos) {
            super.deleteOneItem(pos);
        }

        @Override
        public boolean hasMore() {
            // The adapter's row count and view types follow the fragment's paging flags, so a
            // change to those flags shows up only after the adapter is notified.
            return DynamicCardListFragment.this.hasMore;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            // The footer row appears whenever the fragment's noData flag is set, whether or not
            // data is empty.
            return DynamicCardListFragment.this.noData;
        }

        /**
         * Holds two alternative children of the footer layout; tapping the footer swaps which one
         * is shown and starts another page load.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {

            View typeZeroView;
            View typeOneView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    typeZeroView = itemView.findViewById(R.id.type_0);
                    typeOneView = itemView.findViewById(R.id.type_1);
                }
            }

            public void showFooter() {
                // The tap handler is attached only when the layout contains a type_0 child.
                if (typeZeroView != null) {
                    typeZeroView.setVisibility(View.VISIBLE);
                    typeOneView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            typeZeroView.setVisibility(View.GONE);
                            typeOneView.setVisibility(View.VISIBLE);
                            // hasMore is set before loadMore so that, once the adapter updates,
                            // the row counts include a load-more row again. loadMore then advances
                            // pageOffset by one page.
                            DynamicCardListFragment.this.hasMore = true;
                            Adapter.this.loadMore();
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

        public void bindItem(TopicListBean.DataBean.ListBean item, int position) {
            // bindFragment receives this fragment, so binding is skipped when the fragment is not
            // added; it also passes the current adapter row count.
            if (item != null && contentView != null && isAdded()) {
                ((DynamicItemView) contentView).bindFragment(DynamicCardListFragment.this, item, position, adapter.getItemCount());
                ((DynamicItemView) contentView).setFromPageParamInfo(pageParam);
            }
        }

    }

    class HeaderViewHolder extends BaseRecyclerViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        public void bindHeader() {
        }

    }

    class LoadMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }


    }

    /**
     * Created by scheduleLoad and removed from the handler in onDestroyView.
     */
    private Runnable loadTask;

    /**
     * Runs only when DynamicHomeMainFragment.pageSelectCount is at least 2 and
     * isRequestTooFrequent(300) returns false. Everything after the thread starts, including
     * showLoadMoreData and the handler posts, runs on that new thread.
     */
    private void loadTopicsInBackground() {
        if (DynamicHomeMainFragment.pageSelectCount < 2) {
            return;
        }
        if (isRequestTooFrequent(300)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the same URL as requestTopicPage, so checkUrl gives the key under which the
                // first page was saved.
                StringBuilder builder = new StringBuilder()
                        .append("http://portal.example/portal-api/topic/navigation/")
                        .append(topicId);
                if (isVipList) {
                    builder = new StringBuilder()
                            .append("http://portal.example/portal-api/topic/vips");
                }
                TopicListBean topicBean = CommonUtil.getNetUrlData(TopicListBean.class, CommonUtil.checkUrl(builder.toString()), getActivity(), false);
                // Shows the data only when the list has at least one entry.
                if (topicBean != null && topicBean.getData() != null && topicBean.getData().getList() != null && topicBean.getData().getList().size() > 0) {
                    showLoadMoreData(topicBean.getData().getList());
                    // The follow-up report needs the view to be active and this topic to have been
                    // recorded by a non-empty first page; it runs 300 ms later.
                    if (isViewActive && handler != null && PreloadUtils.hadLoadData(String.valueOf(topicId))) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && !isDetached()) {
                                    // Reports only while exposure is switched off, restarting from
                                    // position 0 so the shown rows are reported again.
                                    if (!isExposureEnabled) {
                                        firstExposedPosition = 0;
                                        reportVisibleTopics();
                                    }
                                }
                            }
                        }, 300);
                    }
                }
                // If no non-empty first page has been recorded for this topic, loadData is called
                // from this worker thread.
                if (!PreloadUtils.hadLoadData(String.valueOf(topicId))) {
                    loadData();
                }
            }
        }).start();
    }

    /**
     * Sends offset, limit and id as parameters; the id also forms the URL path unless isVipList is
     * set.
     */
    private void requestTopicPage(long offset, long pageSize) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("offset", String.valueOf(offset));
        hashMap.put("limit", String.valueOf(pageSize));
        hashMap.put("id", String.valueOf(topicId));
        StringBuilder builder = new StringBuilder()
                .append("http://portal.example/portal-api/topic/navigation/")
                .append(topicId);
        if (isVipList) {
            builder = new StringBuilder()
                    .append("http://portal.example/portal-api/topic/vips");
        }
        // Keeps an unchanging reference for the callback, because builder may be reassigned above.
        StringBuilder finalBuilder = builder;
        OkHttpManager.getInstance().getAsyn(builder.toString(), hashMap, new ResultCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean bean) {
                // Only later-page requests set mLoadingMore, so only those responses clear it.
                if (offset > 0) {
                    mLoadingMore = false;
                }
                if (handler != null) {
                    // Stops the spinner and shows the layout 50 ms later, and only if the fragment
                    // is still added.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached()) {
                                if (mSwipeRefreshLayout != null) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, 50);
                }
                if (offset == 0) {
                    resetCounter = 0;
                }
                List<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                    if (offset == 0) {
                        // A non-empty first page records the topic in PreloadUtils.
                        // reportVisibleTopics, reportExposureDelayed and the worker-thread load
                        // all check that record.
                        if (bean.getData().getList().size() > 0) {
                            PreloadUtils.addLoadData(String.valueOf(topicId));
                        }
                        // isLoading is set after any first-page response with a list, and it is
                        // one of the two gates on exposure reporting.
                        isLoading = true;
                    }
                    Log.e("WWWW12", " " + topicId + "time" + System.currentTimeMillis());
                    // After onRefresh or reportExposureDelayed has switched exposure off, the
                    // first page triggers a report from position 0 200 ms later.
                    if (offset == 0 && !isExposureEnabled && handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                firstExposedPosition = 0;
                                reportVisibleTopics();

                            }
                        }, 200);
                    }
                    list.addAll(bean.getData().getList());
                    // Only the first page is saved, under the checkUrl form of the request URL,
                    // which is the key loadTopicsInBackground reads.
                    if (offset == 0) {
                        CommonUtil.saveNetUrlData(bean, CommonUtil.checkUrl(finalBuilder.toString()));
                    }
                }
                // A null or list-less response still reaches showListData, as an empty list.
                showListData(0, offset, list);
            }

            @Override
            public void onFailure(String error) {
                if (offset > 0) {
                    mLoadingMore = false;
                    // Rolls back only when no later loadMore has moved pageOffset. For example, a
                    // failed offset 20 with pageOffset still 20 sets it to 10, so the next
                    // loadMore asks for 20 again.
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                showNetworkState();
            }
        });
    }

    @Override
    public void showNetworkState() {
        // More than one row means there is content beyond a lone footer or load-more row, so the
        // rows are kept and only the spinner stops; otherwise an empty page is shown.
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
        } else {
            showLoadMoreData(new ArrayList<>());
        }
    }

    @Override
    public void onPageReset() {
        try {
            if (mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // These values go into pageParam, which topicShow receives with each exposure report.
        pageParam.setPageName(getString(R.string.community__category));
        pageParam.setPageUrl("/topic_home_category");
        pageParam.setPageDetailType("topic_home_category");
        pageParam.setPageType("COMMUNITY");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with ImmersionBar.with(this).init() in initAdapter.
            ImmersionBar.destroy(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initAdapter.
        EventBus.getDefault().unregister(this);
        // Removes queued runnables so they do not run after the view is destroyed.
        if (handler != null && pendingRefreshTask != null) {
            handler.removeCallbacks(pendingRefreshTask);
        }
        if (handler != null && loadTask != null) {
            handler.removeCallbacks(loadTask);
        }
        isViewActive=false;
    }

    /**
     * Sends the ids of data positions from firstExposedPosition through the lowest visible
     * position, then moves firstExposedPosition past that position. For example, with
     * firstExposedPosition 0 and last positions [5,6], ids 0-6 are sent and firstExposedPosition
     * becomes 7.
     */
    public void reportVisibleTopics() {
        // Skipped until a first-page response has arrived or this topic is recorded in
        // PreloadUtils.
        if (!isLoading && !PreloadUtils.hadLoadData(String.valueOf(topicId))) {
            return;
        }
        /**
         * StaggeredGridLayoutManager 通过 gridLayoutManager
         */
        int[] lastVisibleItemPositions = new int[2];
        // One entry per column, matching the two spans of gridLayoutManager. The larger entry is the
        // lowest visible row.
        gridLayoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
        // Takes the larger of the two column values.
        int lastVisibleItemPosition = lastVisibleItemPositions[1];
        if (lastVisibleItemPositions[0] > lastVisibleItemPositions[1]) {
            lastVisibleItemPosition = lastVisibleItemPositions[0];
        }

        List<Integer> data = new ArrayList<>();
        for (int i = firstExposedPosition; i <= lastVisibleItemPosition; i++) {
            // Skips -1 (returned when a column has nothing visible) and positions past the data,
            // such as the load-more or footer row.
            if (adapter.getDataSize() > i && i >= 0) {
                data.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i)).getId());
            }
        }
        A13LogManager.getInstance().topicShow(pageParam, data);
        // Set even when nothing was added, so the next report starts after this point.
        firstExposedPosition = lastVisibleItemPosition + 1;

    }

    /**
     * 延迟 400ms 后上报当前可见话题的曝光，完成后重新开启曝光
     */
    public void reportExposureDelayed() {
        // Exposure is switched off before the gate, so even when the gate returns early, the next
        // first-page response schedules a report from 0.
        isExposureEnabled = false;
        if (!isLoading && !PreloadUtils.hadLoadData(String.valueOf(topicId))) {
            return;
        }
        if (handler != null){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    // Runs 400 ms after posting, when the adapter or layout manager may not be set
                    // up.
                    if (gridLayoutManager == null || adapter == null) return;

                    int[] positions = new int[2];
                    gridLayoutManager.findFirstVisibleItemPositions(positions);
                    // Starts from the smaller first-visible value, which is the topmost visible
                    // row.
                    firstExposedPosition = positions[0];
                    if (positions[0] > positions[1]) {
                        firstExposedPosition = positions[1];
                    }

                    gridLayoutManager.findLastVisibleItemPositions(positions);
                    int last = positions[1];
                    if (positions[0]>positions[1]){
                        last = positions[0];
                    }
                    // Skips when both ends are 0 or -1; exposure then stays off until a later
                    // first-page response reports it.
                    if (firstExposedPosition + last <= 0) return;

                    List<Integer> data = new ArrayList<>();
                    for (int i = firstExposedPosition; i <= last; i++) {
                        if (adapter.getDataSize() > i && i >= 0) {
                            data.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i)).getId());
                        }
                    }
                    A13LogManager.getInstance().topicShow(pageParam, data);
                    firstExposedPosition = last + 1;
                    // Exposure is switched back on only after a report has been sent.
                    isExposureEnabled = true;

                } catch (Exception e) {
                }
            }
        }, 400);
        }
    }


    @Override
    protected void initAdapter() {
        // Set before the adapter exists, so loadMore steps through offsets 0, 10, 20 and so on.
        pageSize = 10;
        adapter = new Adapter(getActivity());
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        try {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {

        }
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            // The spacer view takes the status bar's height; on API 21 and below it also gets a
            // fixed background colour.
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT <= 21) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        if (mSwipeRefreshLayout != null) {
            // The spinner target, offset and trigger distance all use 300.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }

        // Two spans, matching the two-element arrays used by the exposure reporting.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.browse_record), false);
        setEmptyText(getString(R.string.no_more_content_2));
        setEmptyImage(R.drawable.empty_3);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports exposure each time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleTopics();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posts RefreshEvent(1) when dy is positive and RefreshEvent(2) when it is
                // negative; zero posts nothing.
                if (dy > 0) {
                    EventBus.getDefault().post(new RefreshEvent(1));
                } else if (dy < 0) {
                    EventBus.getDefault().post(new RefreshEvent(2));
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Resets the exposure state so that the first-page response reports again from position 0.
        firstExposedPosition = 0;
        isExposureEnabled = false;
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeRefreshEvent event) {
        if (event != null) {
            if (DynamicHomeMainFragment.pageSelectCount >= 2) {
                // loadTopicsInBackground checks pageSelectCount again, along with its rate limit.
                loadTopicsInBackground();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event != null) {
            try {
                // Rebinds every row, for example so that item views can redraw after a change made
                // elsewhere.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }



    @Override
    protected void scheduleLoad() {
         // Posted with zero delay onto the handler, so it runs on a later pass of the handler's
         // message loop and onDestroyView can still remove it.
         loadTask = new Runnable() {
            @Override
            public void run() {
               loadTopicsInBackground();
            }
        };
        if (handler!=null){
            handler.postDelayed(loadTask,0);
        }
    }
}
