/*
 * Shows a two-column staggered feed of topics whose source endpoint, item view type and empty text
 * depend on a list type code given at construction. Pages of 20 are fetched through loadTopics,
 * for the first page from loadData and for later pages from the adapter's loadMore when the
 * load-more row is bound; the paging offset, the in-flight flag, the blocked count and a
 * relation-id cursor carry state between requests. Responses are handed to the base class's
 * showListData, and for list type 7 the accumulated items are also copied into a video list handed
 * to each item view. Scroll callbacks and reportExposure log which topic ids have become visible,
 * tracked by lastExposedPosition. EventBus delivers refresh and removal events between
 * initAdapter, which registers, and onDestroyView, which unregisters.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.VideoListBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.TopicRemovedEvent;
import com.netease.avg.a13.event.AdapterRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonDynamicListFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    /**
     * Gates every exposure report; starts false for list type 3 with sort 2, is cleared by
     * onRefresh, and is set again only inside reportExposure.
     */
    private boolean exposureEnabled = true;
    /**
     * Blocked count from the latest response; zero after a first-page load, and it decides both
     * the footer row count and the footer text.
     */
    private int blockedCount = 0;
    @BindView(R.id.skeleton_img_layout)
    ViewGroup mSkeletonLayout;
    View skeletonBottomView;

    /**
     * Highest adapter position already reported as exposed; the idle-scroll report starts one past
     * it so positions are not sent twice.
     */
    private int lastExposedPosition;
    /**
     * True while a later page is in flight, so repeated binds of the load-more row start only one
     * request.
     */
    private boolean loadingMore;

    protected StaggeredGridLayoutManager gridLayoutManager;

    @SuppressLint("ValidFragment")
    public CommonDynamicListFragment() {

    }

    @SuppressLint("ValidFragment")
    public CommonDynamicListFragment(int id, int sort, int listType) {
        this.targetId = id;
        this.sortType = sort;
        this.listType = listType;

        // This list and sort pair starts with exposure off; reportExposure turns it on once a
        // response arrives while clearOnLoad is set.
        if ((listType == 3) && (sort == 2)) {
            exposureEnabled = false;
        }
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Override
    protected RelativeLayout createEmptyView() {
        // Only list types 5 and 7 use the alternate empty view with a transparent background;
        // every other type keeps the base empty view.
        if (listType != 5 && listType != 7) {
            return super.createEmptyView();
        }
        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_top_50_layout, loadingContainer, false);
        layout.setBackgroundColor(Color.parseColor("#00000000"));
        return layout;
    }

    @Override
    public void onPageReset() {
        // May run before the view exists or after detach, so both the attach state and the
        // recycler view are checked.
        if (!isAdded() || mRecyclerView == null) {
            return;
        }
        if (adapter != null && adapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dynamic_list_recyclerview, container, false);
    }

    @OnClick({R.id.ic_back})
    public void click(View v) {
        // Only the back button is bound; it pops the top fragment through the app's fragment
        // manager.
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onDestroyView() {
        // Unregisters here to pair with the register call in initAdapter, so events stop once the
        // view is gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        // Redraws every row; any exception, such as a null adapter, is swallowed.
        if (event != null) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Id used as a path segment in the request URL and passed on to each item view.
     */
    private int targetId;
    /**
     * Sent as the sort parameter and, for list type 7, also as the order parameter.
     */
    private int sortType;
    /**
     * Chooses the endpoint, empty text, empty view, item view code and exposure page parameter.
     */
    private int listType;

    //1游戏专区,2收藏,3主题,4主页动态
//5主题动态
//6发布的帖子
//7合集视频

    @Override
    public void onRefresh() {
        // Exposure stays off during a pull-to-refresh so stale positions are not reported; a later
        // reportExposure turns it back on.
        exposureEnabled = false;
        reloadData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The theme list hides the base loading view at once and shows its own skeleton, which
        // both the success and failure callbacks hide.
        if (listType == 3) {
            hideLoadingNow();
            showSkeleton(true);
        }
    }

    @Override
    protected void initAdapter() {
        // Page size is fixed here, before any loadTopics call, and is the step both loadMore and
        // the failure rollback add or subtract.
        pageSize = 20;
        adapter = new Adapter(getActivity());
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // Registered here and not in onCreate, so it pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Sets the shared defaults first; the checks below then replace only the empty text for
        // list types 2, 4 and 5.
        setTitle(getString(R.string.browse_record), true);
        setEmptyText(getString(R.string.no_statuses));
        setEmptyImage(R.drawable.empty_3);

        if (listType == 2) {
            setEmptyText(getString(R.string.no_favorited_statuses_1));
        }

        if (listType == 4) {
            setEmptyText(getString(R.string.this_guy_is_really_takin_));
        }

        if (listType == 5) {
            setEmptyText(getString(R.string.post_a_status_now));
        }


        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A two-span grid gives one last-visible position per column; the larger of the
                // two is the furthest item shown, for example 7 and 8 give 8.
                int positions[] = new int[2];
                gridLayoutManager.findLastVisibleItemPositions(positions);
                int tempPosition = positions[1];
                if (positions[0] > positions[1]) {
                    tempPosition = positions[0];
                }
                // While scrolling, this reports only when clearOnLoad is set or nothing has been
                // reported yet, sending positions from lastExposedPosition through the last
                // visible one inclusive.
                if (exposureEnabled && (clearOnLoad || (lastExposedPosition == 0))) {
                    List<Integer> exposureTopicIds = new ArrayList<>();
                    for (int i = lastExposedPosition; i <= tempPosition; i++) {
                        // Skips positions past the data, such as the load-more or footer row that
                        // sits after the last item.
                        if (adapter.getDataSize() > i) {
                            exposureTopicIds.add(adapter.getData().get(i).getId());
                        }
                    }
                    // Collection lists (type 7) report under pageParam; every other type reports
                    // under secondaryPageParam.
                    if (listType == 7) {
                        A13LogManager.getInstance().topicShow(pageParam, exposureTopicIds);
                    } else {
                        A13LogManager.getInstance().topicShow(secondaryPageParam, exposureTopicIds);
                    }
                    // A grid with no visible item returns -1; the guard keeps the marker from
                    // going negative.
                    if (tempPosition >= 0) {
                        lastExposedPosition = tempPosition;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, only positions after the last reported one are logged; for
                // example with marker 8 and last visible 13, ids at 9 to 13 are sent.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int positions[] = new int[2];
                    gridLayoutManager.findLastVisibleItemPositions(positions);
                    int tempPosition = positions[1];
                    if (positions[0] > positions[1]) {
                        tempPosition = positions[0];
                    }
                    if (exposureEnabled && (lastExposedPosition < tempPosition)) {
                        List<Integer> exposureTopicIds = new ArrayList<>();
                        for (int i = lastExposedPosition + 1; i <= tempPosition; i++) {
                            if (adapter.getDataSize() > i) {
                                exposureTopicIds.add(adapter.getData().get(i).getId());
                            }
                        }
                        if (listType == 7) {
                            A13LogManager.getInstance().topicShow(pageParam, exposureTopicIds);
                        } else {
                            A13LogManager.getInstance().topicShow(secondaryPageParam, exposureTopicIds);
                        }
                        if (tempPosition >= 0) {
                            lastExposedPosition = tempPosition;
                        }
                    }
                }
            }
        });
    }


    public void reportExposure() {
        // Acts only on the switch from disabled to enabled; when exposure is already on, a second
        // call does nothing, including from the delayed post after each load.
        if (!exposureEnabled) {
            exposureEnabled = true;
            // Resetting the marker makes this call report from the top of the list again.
            lastExposedPosition = 0;
            // Exposure is already enabled at this point even when the layout manager or adapter is
            // missing, so later scroll reports still happen.
            if (gridLayoutManager == null || adapter == null) {
                return;
            }
            int positions[] = new int[2];
            gridLayoutManager.findLastVisibleItemPositions(positions);
            int tempPosition = positions[1];
            if (positions[0] > positions[1]) {
                tempPosition = positions[0];
            }
            List<TopicListBean.DataBean.ListBean> dataList = adapter.getData();
            if (exposureEnabled && (lastExposedPosition < tempPosition)) {
                if (dataList == null) {
                    return;
                }
                List<Integer> exposureTopicIds = new ArrayList<>();
                // This range stops before the last visible position; with last visible 6 it sends
                // ids at 0 through 5, and the marker then becomes 6.
                for (int i = lastExposedPosition; i < tempPosition; i++) {
                    if ((dataList.size() > i) && (dataList.get(i) != null)) {
                        exposureTopicIds.add(dataList.get(i).getId());
                    }
                }
                if (listType == 7) {
                    A13LogManager.getInstance().topicShow(pageParam, exposureTopicIds);
                } else {
                    A13LogManager.getInstance().topicShow(secondaryPageParam, exposureTopicIds);
                }
                if (tempPosition >= 0) {
                    lastExposedPosition = tempPosition;
                }
            }
        }
    }

    /**
     * Set once by requestLoad; list type 4 fetches nothing until it is true.
     */
    private boolean loadRequested;

    public void requestLoad() {
        // A one-shot trigger: only the first call starts a load, later calls are ignored.
        if (!loadRequested) {
            loadRequested = true;
            loadData();
        }
    }

    @Override
    protected void loadData() {
        // The first page always starts at offset 0, which the callbacks treat as a fresh list.
        loadTopics(0, pageSize);
    }

    /**
     * Theme relation id of the last item in the latest sort-2 theme page, sent as a cursor when
     * the following page is fetched.
     */
    private int maxRelId;

    private void loadTopics(final long offset, long limit) {
        // The user-space list (type 4) waits for requestLoad; this also blocks its loadMore calls
        // until then.
        if (!loadRequested && (listType == 4)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("sort", String.valueOf(sortType));
        if (listType == 7) {
            params.put("order", String.valueOf(sortType));
        }

        if (sortType == 2 && listType == 3) {
            // The cursor goes only with later pages and only once a positive value has been seen,
            // so the first page is never restricted.
            if (maxRelId > 0 && offset != 0) {
                params.put("maxRelId", String.valueOf(maxRelId));
            }
        }

        // Default endpoint, used for list type 0 and any code not matched below.
        String url = "http://portal.example/avg-portal-api/topic/index";

        // Types 5 and 3 share the theme endpoint; they differ only in the cursor, empty view,
        // skeleton and item view code.
        if (listType == 5) {
            url = "http://portal.example/avg-portal-api/topic/theme/" + targetId + "/topics";
        } else if (listType == 1) {
            url = "http://portal.example/avg-portal-api/topic/game/" + targetId + "/topics";
        } else if (listType == 2) {
            url = "http://portal.example/avg-portal-api/topic/favorite/user/" + targetId;
        } else if (listType == 3) {
            url = "http://portal.example/avg-portal-api/topic/theme/" + targetId + "/topics";
        } else if (listType == 4) {
            url = "http://portal.example/avg-portal-api/space/" + targetId + "/topics/v2";
        } else if (listType == 6) {
            url = "http://portal.example/avg-portal-api/topic/release";
        } else if (listType == 7) {
            url = "http://portal.example/avg-portal-api/topic/collection/" + targetId + "/topics";
        }

        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<TopicListBean>() {
            @Override
            public void onFailure(String e) {
                // A failed later page gives back its step so the next attempt asks for it again.
                if (offset != 0) {
                    // Clearing the flag lets the load-more row try again when it is next bound.
                    loadingMore = false;
                    // Rolls back only when pageOffset still equals this request's offset; for
                    // example a failed request at 40 puts pageOffset back to 20, so the next
                    // loadMore asks for 40 again.
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                // Runs for first and later pages alike, and also hides the theme skeleton.
                showNetworkState();
                showSkeleton(false);
            }

            @Override
            public void onResponse(TopicListBean bean) {
                // Only later pages were started by loadMore, so only they clear its in-flight
                // flag.
                if (offset != 0) {
                    loadingMore = false;
                }
                showSkeleton(false);
                if (offset == 0) {
                    // A new first page starts with no blocked count; the value below replaces it
                    // when the response carries a list.
                    blockedCount = 0;
                }
                List<TopicListBean.DataBean.ListBean> tempData = new ArrayList<>();
                int tempBlocked = 0;
                if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                    tempBlocked = bean.getData().getBlocked();
                    blockedCount = tempBlocked;
                    // While clearOnLoad is set, exposure is re-enabled 200 ms after the response,
                    // which lets the new rows lay out before positions are read.
                    if (clearOnLoad) {
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposure();
                                }
                            }, 200);
                        }
                    }
                    // Keeps the last item's relation id as the cursor for the next page; a zero or
                    // missing id leaves the previous cursor in place.
                    if (sortType == 2 && listType == 3) {
                        if (bean.getData().getList().size() > 0) {
                            TopicListBean.DataBean.ListBean lastItem = bean.getData().getList().get(bean.getData().getList().size() - 1);
                            if (lastItem != null && lastItem.getThemeRelId() > 0) {
                                maxRelId = lastItem.getThemeRelId();
                            }
                        }
                    }
                    tempData.addAll(bean.getData().getList());
                }

                // The collection list rebuilds its video list from all rows already shown plus
                // this page, keeping only items of type 3.
                if (listType == 7) {
                    List<TopicDetailBean.DataBean> temp = new ArrayList<>();
                    videoListBean = new VideoListBean();
                    List<TopicListBean.DataBean.ListBean> all = new ArrayList<>();
                    // Adapter data still holds the earlier pages when this runs, because
                    // showListData is called only afterwards.
                    if (null != adapter && null != adapter.getData()) {
                        all.addAll(adapter.getData());
                    }
                    all.addAll(tempData);
                    for (int i = 0; i < all.size(); i++) {
                        TopicListBean.DataBean.ListBean bean1 = all.get(i);
                        if (bean1 == null) {
                            continue;
                        }
                        if (bean1.getType() == 3) {
                            // Converts each item to JSON and back to map it onto the detail bean's
                            // fields, so only fields with matching names carry over.
                            Gson gson = new Gson();
                            String resultString = gson.toJson(bean1);
                            TopicDetailBean.DataBean topicDetailBean = gson.fromJson(resultString, TopicDetailBean.DataBean.class);
                            temp.add(topicDetailBean);
                        }
                    }
                    videoListBean.setList(temp);
                    videoListBean.setmSortType(sortType);
                    videoListBean.setmId(targetId);
                    // Records the offset the next page would use; for example with pageOffset 20
                    // and pageSize 20 it stores 40.
                    videoListBean.setOffset(pageOffset + pageSize);
                    videoListBean.setLimit(pageSize);
                }

                // Passes the blocked count and offset so the base class can tell a first page from
                // an appended one.
                showListData(tempBlocked, offset, tempData);
            }
        });
    }

    /**
     * Adapter with no header and always a trailing footer; its extra last row is the load-more row
     * while more data exists, otherwise the block or empty footer.
     */
    class Adapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {

        public Adapter(Context mContext) {
            super(mContext);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return true;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        public void loadMore() {
            // Duplicate binds of the load-more row during one request return here instead of
            // advancing the offset again.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // The offset moves forward before the request; onFailure moves it back if the request
            // fails.
            pageOffset += pageSize;
            loadTopics(pageOffset, pageSize);
        }


        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder bh, int position) {
            try {
                // Binding the load-more row is what requests the next page, so scrolling it into
                // view drives paging.
                if (bh instanceof DynamicViewHolder) {
                    int pos = position;
                    TopicListBean.DataBean.ListBean bean = data.get(pos);
                    ((DynamicViewHolder) bh).bind(bean, pos);
                } else if (bh instanceof LoadMoreViewHolder) {
                    loadMore();
                } else if (bh instanceof FooterViewHolder) {
                    ((FooterViewHolder) bh).bindFooter();
                }
            } catch (Exception e) {

            }
        }


        /**
         * 每次滚出屏幕的时候,做的操作
         *
         * @param holder
         */
        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            // Runs after the base recycle step on each row that scrolls out of view.
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            try {
                // Only staggered-grid layout params carry span data; other params are left
                // untouched.
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams1 = (StaggeredGridLayoutManager.LayoutParams) layoutParams;

                    // The load-more and footer rows span both columns so they sit centered under
                    // the grid.
                    if (holder instanceof LoadMoreViewHolder
                            || holder instanceof FooterViewHolder) {
                        layoutParams1.setFullSpan(true);
                    } else {
                        RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (layoutParams2 != null) {
                            // The left column gets 4 outside and 2 inside, the right column the
                            // reverse, so the gap between columns is 2+2 and matches the outer
                            // edges.
                            if (layoutParams1.getSpanIndex() == 0) {
                                layoutParams2.leftMargin = CommonUtil.sp2px(getActivity(), 4);
                                layoutParams2.rightMargin = CommonUtil.sp2px(getActivity(), 2);
                            } else {
                                layoutParams2.leftMargin = CommonUtil.sp2px(getActivity(), 2);
                                layoutParams2.rightMargin = CommonUtil.sp2px(getActivity(), 4);
                            }
                            holder.itemView.setLayoutParams(layoutParams2);
                        }
                        layoutParams1.setFullSpan(false);
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public int getItemCount() {
            // With items and more to load, one extra row is the load-more row; for example 20
            // items give 21 rows.
            if (data.size() != 0 && hasMore()) {
                return data.size() + 1;
            }
            // hasFooter is always true, so this returns zero rows only for an empty list whose
            // blocked count is not 1.
            if ((data.size() == 0 && blockedCount != 1) || !hasFooter()) {
                return data.size();
            }
            // Otherwise one footer row follows the items; an empty list with blocked count 1 shows
            // just that footer.
            return data.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // On an empty list the only row is the footer, so position 0 is type 3.
            if (position == 0) {
                if (hasFooter() && data != null && (data.size() == 0)) {
                    return 3;
                }
                return 1;
            }
            // The last position is the load-more row while more data exists, otherwise the footer.
            if (position == getItemCount() - 1) {
                if (hasMore()) {
                    return 2;
                }
                if (hasFooter()) {
                    return 3;
                }
            }
            return 1;
        }

        @Override
        public void deleteOneItem(int id) {
            // Keeps the last matching item, so with duplicate ids only the final one is removed.
            TopicListBean.DataBean.ListBean deleteBean = null;
            for (TopicListBean.DataBean.ListBean bean : data) {
                if (bean != null && bean.getId() == id) {
                    deleteBean = bean;
                }
            }
            // The whole list is redrawn after a removal rather than notifying a single position.
            if (deleteBean != null && data.contains(deleteBean)) {
                data.remove(deleteBean);
                notifyDataSetChanged();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The default branch sits before cases 2 and 3, but Java still sends those types to
            // their own cases; default takes type 1's neighbours, any other type code.
            switch (viewType) {
                case 1:
                    DynamicItemView view1;
                    // Type 1 item views receive the target id along with a per-list code (5→14,
                    // 1→3, 2→7, 3→8, 7→16, else 6).
                    if (listType == 5) {
                        view1 = new DynamicItemView(getContext(), 14, targetId);
                    } else if (listType == 1) {
                        view1 = new DynamicItemView(getContext(), 3, targetId);
                    } else if (listType == 2) {
                        view1 = new DynamicItemView(getContext(), 7, targetId);
                    } else if (listType == 3) {
                        view1 = new DynamicItemView(getContext(), 8, targetId);
                    } else if (listType == 7) {
                        view1 = new DynamicItemView(getContext(), 16, targetId);
                    } else {
                        view1 = new DynamicItemView(getContext(), 6, targetId);
                    }
                    return new DynamicViewHolder(view1);
                default:
                    DynamicItemView view;
                    // This branch uses the same per-list codes but passes the target id only for
                    // list type 7.
                    if (listType == 5) {
                        view = new DynamicItemView(getContext(), 14);
                    } else if (listType == 1) {
                        view = new DynamicItemView(getContext(), 3);
                    } else if (listType == 2) {
                        view = new DynamicItemView(getContext(), 7);
                    } else if (listType == 3) {
                        view = new DynamicItemView(getContext(), 8);
                    } else if (listType == 7) {
                        view = new DynamicItemView(getContext(), 16, targetId);
                    } else {
                        view = new DynamicItemView(getContext(), 6);
                    }
                    return new DynamicViewHolder(view);
                case 2:
                    //底部
                    View vFooter = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(vFooter);
                case 3:
                    // The empty and blocked footer shares one layout whose child views are shown
                    // or hidden in bindFooter.
                    View emptyView = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(emptyView);
            }
        }

        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {
            View blockedTipView;
            View loadingView;
            View emptyTipView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                // Guards the lookups; with a null item view the child views stay null and
                // bindFooter returns early.
                if (itemView != null) {
                    blockedTipView = itemView.findViewById(R.id.type_0);
                    loadingView = itemView.findViewById(R.id.type_1);
                    emptyTipView = itemView.findViewById(R.id.type_3);
                }
            }

            public void bindFooter() {
                if (blockedTipView == null) return;
                // Zero blocked shows the empty tip; any other value shows the blocked tip, which
                // the user can tap to load further.
                if (blockedCount == 0) {
                    blockedTipView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    blockedTipView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    emptyTipView.setVisibility(View.GONE);
                    // The tap forces hasMore true and loads the next page, so the following count
                    // includes a load-more row.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            blockedTipView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            hasMore = true;
                            loadMore();
                        }
                    });
                }
            }
        }
    }

    /**
     * Marker holder for the load-more row; binding it triggers the next page request.
     */
    class LoadMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    private void showSkeleton(final boolean show) {
        // Without a handler the call does nothing, so the skeleton keeps whatever state it had.
        if (handler == null) {
            return;
        }
        // Posted to run on the handler, which then checks that the fragment is still attached
        // before touching views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || isDetached()) {
                    return;
                }
                if (mSkeletonLayout == null) {
                    return;
                }
                if (show) {
                    // Removes any earlier bottom view first, so repeated show calls leave only one
                    // inflated copy.
                    if (skeletonBottomView != null) {
                        mSkeletonLayout.removeView(skeletonBottomView);
                    }
                    skeletonBottomView = layoutInflater.inflate(R.layout.skeleton_topic_theme_bottom_layout, mSkeletonLayout, false);
                    mSkeletonLayout.addView(skeletonBottomView);
                    mSkeletonLayout.setVisibility(View.VISIBLE);
                } else {
                    if (skeletonBottomView != null) {
                        mSkeletonLayout.removeView(skeletonBottomView);
                    }
                    mSkeletonLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Item holder that forwards the bean, its position and current row count to the item view.
     */
    class DynamicViewHolder extends BaseRecyclerViewHolder {

        public DynamicViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(TopicListBean.DataBean.ListBean bean, int position) {
            // Skips null items and a detached fragment, so no view is updated after the fragment
            // leaves.
            if (bean == null || contentView == null || !isAdded()) {
                return;
            }
            ((DynamicItemView) contentView).bindFragment(CommonDynamicListFragment.this, bean, position, (adapter.getItemCount()));
            ((DynamicItemView) contentView).setCanRemove(removeMode, targetId);
            ((DynamicItemView) contentView).setFromPageParamInfo(secondaryPageParam);
            // Only collection lists pass the video list built in the response callback.
            if (listType == 7) {
                ((DynamicItemView) contentView).setVideoBean(videoListBean);
            }
        }
    }

    /**
     * Remove mode passed to each item view; only the value 1 forces an immediate redraw.
     */
    private int removeMode;

    public void setRemoveMode(int mode) {
        removeMode = mode;
        // Other modes are stored and take effect as rows are next bound.
        if (removeMode == 1) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    public void setSortType(int sortType) {
        // A new sort reloads the list at once through the base reloadData.
        this.sortType = sortType;
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRemovedEvent event) {
        if (event != null) {
            // Only positive topic ids are removed; errors during removal are swallowed.
            if (event.topicId > 0) {
                try {
                    adapter.deleteOneItem(event.topicId);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Built again on every collection-list response and passed to each bound item view.
     */
    private VideoListBean videoListBean;
}
