/*
 * Shows a paged list of topics fetched over HTTP, either the general topic index or, when listType
 * is 3, the topics of one theme, and reports which topics scroll into view. loadData and the
 * adapter's loadMore both go through loadTopics, whose callbacks hand each page to showListData
 * and hide the skeleton placeholder that onViewCreated shows for theme lists. The scroll listener
 * and reportVisibleTopics share lastReportedPosition and exposureEnabled: onRefresh turns
 * reporting off, and a first-page response with clearOnLoad set posts reportVisibleTopics, which
 * turns it back on and restarts from the top. Removed topics arrive through EventBus, registered
 * in initAdapter and unregistered in onDestroyView.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.GameTopicItem;
import com.netease.avg.a13.manager.A13LogManager;

import com.netease.avg.a13.event.TopicRemovedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonDynamicContentListFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {
    /**
     * Passed, together with themeId, to each bound GameTopicItem through setCanRemove.
     */
    private int canRemove;
    /**
     * Cleared by onRefresh; while it is false the scroll listener reports nothing, until
     * reportVisibleTopics sets it again.
     */
    private boolean exposureEnabled = true;
    /**
     * Adapter position of the last row already reported as shown; the idle scroll branch reports
     * only rows past it.
     */
    private int lastReportedPosition;
    private boolean dataLoaded = false;
    /**
     * Set by loadMore and cleared by either callback of a request with offset above zero, so a
     * second bind of the load-more row cannot start an overlapping request.
     */
    private boolean mLoadingMore = false;
    private List<SearchTopicThemeBean.DataBean.ListBean> topics = new ArrayList<>();
    /**
     * Holds the blocked count of the latest page; a first-page response resets it to zero before
     * reading the new value.
     */
    private int blockedCount = 0;
    /**
     * A value of 3 selects the theme endpoint and the skeleton placeholder; 1 makes
     * onBindViewHolder shift positions for a header row.
     */
    private int listType;
    private int themeId;
    private int sortType;
    @BindView(R.id.skeleton_img_layout)
    ViewGroup mSkeletonLayout;
    View skeletonView;

    @SuppressLint("ValidFragment")
    public CommonDynamicContentListFragment(int themeId, int sortType, int listType) {
        this.themeId = themeId;
        this.sortType = sortType;
        this.listType = listType;
    }

    @SuppressLint("ValidFragment")
    public CommonDynamicContentListFragment() {

    }

    public void setCanRemove(int canRemove) {
        this.canRemove = canRemove;
    }

    @Override
    protected void initView() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_common_content_list_layout, container, false);
    }

    @Override
    protected void loadData() {
        // Marks data as not loaded until the first page's response arrives, then requests from
        // offset 0.
        dataLoaded = false;
        loadTopics(0, pageSize);
    }

    /**
     * Requests one page; the callback captures offset and uses it to tell a first page from a
     * load-more page.
     */
    private void loadTopics(long offset, long limit) {
        HashMap<String, String> input = new HashMap<>();
        input.put("offset", String.valueOf(offset));
        input.put("limit", String.valueOf(limit));
        input.put("sort", String.valueOf(sortType));
        String url = "http://topics.example/avg-portal-api/topic/index";
        // Theme lists fetch from a per-theme path built from themeId; the query parameters stay
        // the same.
        if (listType == 3) {
            url = "http://topics.example/avg-portal-api/topic/theme/" + themeId + "/topics";
        }
        OkHttpManager.getInstance().getAsyn(url, input, new ResultCallback<TopicListBean>() {

            @Override
            public void onFailure(String e) {
                // Undoes loadMore's advance of pageOffset only if no later call has moved it: with
                // pageSize 10, a failed request at offset 10 while pageOffset is still 10 returns
                // pageOffset to 0.
                if (offset > 0) {
                    mLoadingMore = false;
                    if (pageOffset == offset) {
                        pageOffset = pageOffset - pageSize;
                    }
                }
                showNetworkState();
                setSkeletonVisible(false);
            }

            @Override
            public void onResponse(TopicListBean response) {
                if (offset > 0) {
                    mLoadingMore = false;
                }
                setSkeletonVisible(false);
                if (offset == 0) {
                    blockedCount = 0;
                }
                // The page stays empty when the response, its data or its list is null, and
                // showListData still receives it with blocked left at 0.
                List<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                int blocked = 0;
                if (response != null && 
                        response.getData()!= null) {
                	if(response.getData().getList() != null){
	                    blocked = response.getData().getBlocked();
	                    blockedCount = blocked;
	                    // report exposure once the list has been laid out
	                    if (clearOnLoad) {
	                        if(handler != null){
		                        handler.postDelayed(new Runnable() {
		                            @Override
		                            public void run() {
		                                reportVisibleTopics();
		                            }
		                        }, 200);
	                        }
	                    }
	                    list.addAll(response.getData().getList());
                	}
                }
                // Set even for an empty page, since the request itself completed.
                dataLoaded = true;
                showListData(blocked, offset, list);
            }

        });
    }

    /**
     * Posts the change to the handler and drops it if by then the fragment is no longer added or
     * is detached.
     */
    private void setSkeletonVisible(boolean visible) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || isDetached()) {
                        return;
                    }

                    if (mSkeletonLayout != null) {
                        // Any previous skeleton is removed before a fresh one is inflated, so
                        // repeated calls do not stack placeholders.
                        if (visible) {
                            if (skeletonView != null) {
                                mSkeletonLayout.removeView(skeletonView);
                            }
                            skeletonView = layoutInflater.inflate(R.layout.skeleton_topic_detail_layout, mSkeletonLayout, false);
                            mSkeletonLayout.addView(skeletonView);
                            mSkeletonLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (skeletonView != null) {
                                mSkeletonLayout.removeView(skeletonView);
                            }
                            mSkeletonLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Override
    protected void initAdapter() {
        // Page size is fixed at 10 before the adapter is built; loadMore advances pageOffset by
        // this amount.
        pageSize = 10;
        adapter = new Adapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Pairs with the unregister in onDestroyView, so TopicRemovedEvent reaches
        // onEventMainThread while the view exists.
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.browse_record), true);
        setEmptyText(getString(R.string.no_statuses));
        setEmptyImage(R.drawable.empty_3);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, reports rows after lastReportedPosition up to the last visible one:
                // with lastReportedPosition 3 and last visible row 7, ids of rows 4 to 7 are sent
                // and 7 is stored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // It is -1 when nothing is laid out.
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (exposureEnabled) {
                        if (lastReportedPosition < lastVisibleItem) {
                            List<Integer> topicIds = new ArrayList<>();
                            for (int i = lastReportedPosition + 1; i <= lastVisibleItem; i++) {
                                // Rows past the data, such as a load-more or footer row, are
                                // skipped by this size check.
                                if (adapter.getDataSize() > i) {
                                    topicIds.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i)).getId());
                                }
                            }
                            A13LogManager.getInstance().topicShow(secondaryPageParam, topicIds);

                            // 只记录当前可见cell的最后一行
                            if (lastVisibleItem >= 0) {
                                lastReportedPosition = lastVisibleItem;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                boolean needInit = false;
                // Reporting runs on each scroll callback when clearOnLoad is set, or while
                // lastReportedPosition is still 0; otherwise only the idle branch reports.
                if (clearOnLoad) {
                    needInit = true;
                } else {
                    if (lastReportedPosition == 0) {
                        needInit = true;
                    }
                }
                if (exposureEnabled && needInit) {
                    List<Integer> topicIds = new ArrayList<>();

                    // Unlike the idle branch, this range starts at lastReportedPosition itself, so
                    // that row is included again.
                    for (int i = lastReportedPosition; i <= lastVisibleItem; i++) {
                        if (adapter.getDataSize() > i) {
                            topicIds.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i)).getId());
                        }
                    }

                    A13LogManager.getInstance().topicShow(secondaryPageParam, topicIds);

                    // 只记录当前可见cell的最后一行
                    if (lastVisibleItem >= 0) {
                        lastReportedPosition = lastVisibleItem;
                    }
                }
            }
        });
    }

    @Override
    public void onPageReset() {
        // Scrolls back to the top only when the view exists and the adapter has at least one row.
        if (isAdded() && mRecyclerView != null) {
            if (adapter != null && adapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Theme lists swap the base loading indicator for the skeleton, which either loadTopics
        // callback hides.
        if (listType == 3) {
            hideLoadingNow();
            setSkeletonVisible(true);
        }
    }

    /**
     * Acts only after onRefresh has disabled exposure: it re-enables it, resets the position to 0
     * and reports rows from 0 up to but not including the last visible one, so with last visible
     * row 4 the ids of rows 0 to 3 are sent and 4 is stored.
     */
    public void reportVisibleTopics() {
        if (!exposureEnabled) {
            exposureEnabled = true;

            lastReportedPosition = 0;
            if(layoutManager != null && adapter != null){
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                List<TopicListBean.DataBean.ListBean> data = adapter.getData();
                if (exposureEnabled && lastReportedPosition < lastVisibleItem && data != null) {
                    List<Integer> topicIds = new ArrayList<>();
                    for (int i = lastReportedPosition; i < lastVisibleItem; i++) {
                        if (data.size() > i && data.get(i) != null) {
                            topicIds.add(data.get(i).getId());
                        }
                    }
                    A13LogManager.getInstance().topicShow(secondaryPageParam, topicIds);
                    if (lastVisibleItem >= 0) {
                        lastReportedPosition = lastVisibleItem;
                    }
                }

            }
        }
    }

    /**
     * Rows are topic items backed by data, plus a trailing load-more row while hasMore is set or a
     * footer row while the fragment's noData is set.
     */
    class Adapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {
        public Adapter(Context context) {
            super(context);
        }

        // 1: topic item, 2: load more, 3: footer
        @Override
        public int getItemViewType(int position) {
            // Row 0 is the footer only when the footer is on and the data list is empty; otherwise
            // the last row becomes load-more or footer, with load-more taking priority.
            if (position == 0) {
                if (!hasFooter() || data == null || data.size() != 0) {
                    return 1;
                } else {
                    return 3;
                }
            } else {
                if (position == getItemCount() - 1) {
                    if (hasMore()) {
                        return 2;
                    } else if (hasFooter()) {
                        return 3;
                    }
                }
            }
            return 1;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    GameTopicItem item = new GameTopicItem(CommonDynamicContentListFragment.this.getContext(), 8, 0, 0, 0);
                    return new TopicItemViewHolder(item);
                case 3:
                    View footer = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(footer);
                case 2:
                    View loadmoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadmoreView);
            }

            GameTopicItem item2 = new GameTopicItem(CommonDynamicContentListFragment.this.getContext(), 8, 0, 0, 0);
            return new TopicItemViewHolder(item2);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            try {
                if (holder instanceof TopicItemViewHolder) {
                    // Under listType 1 with a header row, row positions run one ahead of data
                    // indexes. Any out-of-range index throws and the catch below swallows it,
                    // leaving the row unbound.
                    int newPos = position;
                    if (listType == 1 && hasHeader()) {
                        newPos = position - 1;
                    }
                    TopicListBean.DataBean.ListBean item = data.get(newPos);
                    ((TopicItemViewHolder) holder).bind(item, newPos);
                } else if (holder instanceof LoadMoreViewHolder) {
                    // A bind of the load-more row requests the next page unless one is loading.
                    loadMore();
                } else if (holder instanceof FooterViewHolder) {
                    ((FooterViewHolder) holder).bindFooter();
                }
            } catch (Exception e) {
            }

        }

        @Override
        public int getItemCount() {
            // Since hasHeader returns false here, 10 items with hasMore give 11 rows, the last
            // being load-more; an empty list with noData gives a single footer row.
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
        public boolean hasMore() {
            return CommonDynamicContentListFragment.this.hasMore;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            // The footer follows the fragment's noData flag.
            return CommonDynamicContentListFragment.this.noData;
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public void deleteOneItem(int itemId) {
            TopicListBean.DataBean.ListBean removeListBean = null;
            for (TopicListBean.DataBean.ListBean listBean : data) {
                if (listBean != null) {
                    if (listBean.getId() == itemId) {
                        removeListBean = listBean;
                    }
                }
            }
            if (removeListBean != null && data.contains(removeListBean)) {
                data.remove(removeListBean);
                notifyDataSetChanged();
            }
        }

        /**
         * Advances pageOffset before requesting, so a failed request depends on the failure
         * callback to step it back; returns at once while a load-more is in flight.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadTopics(pageOffset, pageSize);
        }

        /**
         * Footer showing a tip that, when tapped, switches to the loading view, forces hasMore on
         * and requests the next page.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {
            View tipView;
            View loadingView;

            public FooterViewHolder(View itemView) {
                super(itemView);

                // type_0 holds the tip and type_1 the loading indicator within the footer layout.
                if (itemView != null) {
                    tipView = itemView.findViewById(R.id.type_0);
                    loadingView = itemView.findViewById(R.id.type_1);
                }
            }

            public void bindFooter() {
                if (tipView != null) {
                    tipView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            CommonDynamicContentListFragment.this.hasMore = true;
                            Adapter.this.loadMore();
                        }
                    });
                }
            }
        }
    }

    class TopicItemViewHolder extends BaseRecyclerViewHolder {
        public TopicItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Skips binding when the item or its view is null or the fragment is no longer added, then
         * passes the item with the current row count, the removal settings and the page parameters
         * to the GameTopicItem.
         */
        public void bind(TopicListBean.DataBean.ListBean data, int position) {
            if (data == null || contentView == null || !isAdded()) {
                return;
            }
            ((GameTopicItem) contentView).bind(CommonDynamicContentListFragment.this, data, position, adapter.getItemCount(), 0, 0);
            ((GameTopicItem) contentView).setCanRemove(canRemove, themeId);
            ((GameTopicItem) contentView).setPageParamBean(secondaryPageParam);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; ids of 0 or below are ignored, and any failure while deleting is
     * swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRemovedEvent event) {
        if(event != null){
            if(event.topicId > 0){
                try{
                    adapter.deleteOneItem(event.topicId);
                }catch (Exception e){

                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Turning exposure off before reloading lets reportVisibleTopics, posted by the first-page
        // response when clearOnLoad is set, restart reporting from row 0.
        exposureEnabled = false;
        reloadData();
    }

}
