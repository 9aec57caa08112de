/*
 * Shows the signed-in user's topic browsing history as a two-column staggered grid, fetched from
 * the portal API in pages of 15 records, and lets each item delete its own record. initAdapter
 * builds the grid and adapter and registers for EventBus; loadData fetches offset 0, and each bind
 * of the load-more footer calls loadMore, which advances pageOffset and fetches through the same
 * loadViewRecords path. The shared loadingMore flag is set by loadMore and cleared on every
 * result, so footer binds while a page is pending do nothing. Login, finish-page, refresh and
 * scroll-to-top events reload from the first page, and onDestroyView cancels pending runnables and
 * unregisters.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.AdapterRefreshEvent;
import com.netease.avg.a13.event.EmptyEvent;
import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.RefreshEvent5;
import com.netease.avg.a13.event.ScrollToTopEvent2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 动态浏览记录页面
 */
public class DynamicHistoryFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.add)
    CommonTextView mPublish;
    /**
     * Two-column vertical staggered layout created in initAdapter; onViewAttachedToWindow relies
     * on its span index to set item margins.
     */
    protected StaggeredGridLayoutManager gridLayoutManager;
    /**
     * Set once in initAdapter; login events arriving within 2000 ms of that moment are ignored.
     */
    private long lastEventTime;
    private int spanCount = 0;
    /**
     * Holds the latest delayed reload posted by onRefresh so onDestroyView can remove it from the
     * handler.
     */
    private Runnable reloadRunnable;
    /**
     * Set by loadMore before a page request and cleared in every outcome of loadViewRecords,
     * including the not-logged-in return; volatile so a write made on one thread is seen on the
     * others.
     */
    private volatile boolean loadingMore;

    /**
     * Wraps a DynamicItemView; bind wires its delete button to deleteViewRecord and hands it the
     * fragment, the bean, its position and the adapter's total item count.
     */
    class DynamicHistoryViewHolder extends BaseRecyclerViewHolder {

        public DynamicHistoryViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(final TopicListBean.DataBean.ListBean bean, int pos) {
            // The item view needs the fragment and its page parameters, so binding is skipped once
            // the fragment is no longer added.
            if (bean == null || contentView == null || !isAdded()) {
                return;
            }

            ((DynamicItemView) contentView).setDelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener captures the bean of this bind; rebinding the holder to another
                    // item replaces it.
                    deleteViewRecord(bean.getId());
                }
            });
            ((DynamicItemView) contentView).bindFragment(DynamicHistoryFragment.this, bean, pos, adapter.getItemCount());
            ((DynamicItemView) contentView).setFromPageParamInfo(pageParam);
        }
    }

    @SuppressLint("ValidFragment")
    public DynamicHistoryFragment() {
    }

    /**
     * 删除浏览记录
     */
    private void deleteViewRecord(final int topicId) {

        // Asynchronous DELETE of this topic's view record with an empty body; on failure the
        // message is toasted and the list is left unchanged.
        OkHttpManager.getInstance().deleteAsyn("http://api.example/avg-portal-api/topic/" + topicId + "/view/record", "", new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast(msg);
            }

            @Override
            public void onResponse(final BaseBean bean) {

                // Only a response whose state code equals Constant.NORMAL_CODE removes the item;
                // any other response changes nothing and shows no message.
                if (bean != null && bean.getState() != null && bean.getState().getCode() == Constant.NORMAL_CODE && handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted runnable can run after the view is gone, so it checks
                            // again that the fragment and adapter still exist.
                            if (!isAdded() || isDetached() || adapter == null) {
                                return;
                            }
                            adapter.deleteOneItem(topicId);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取动态浏览记录
     *
     * @param pageOffset
     * @param pageSize
     */
    private void loadViewRecords(long pageOffset, long pageSize) {
        // Without login no request is sent; clearing loadingMore keeps later load-more attempts
        // possible, and the state view is shown with code 4.
        if (!TextInfoUtil.hasLogin()) {
            loadingMore = false;
            showStateView(true, 4);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Offset counts records to skip: 0 for the first page, then 15, 30 and so on as loadMore
        // adds pageSize.
        params.put("offset", String.valueOf(pageOffset));
        params.put("limit", String.valueOf(pageSize));
        StringBuilder url = new StringBuilder("http://api.example/avg-portal-api/topic/view/record");

        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<TopicListBean>() {
            @Override
            public void onFailure(String msg) {
                loadingMore = false;
                showNetworkState();
            }

            @Override
            public void onResponse(final TopicListBean bean) {
                loadingMore = false;
                // A null body or missing data is handed to showLoadMoreData as an empty page, the
                // same path a real page takes.
                if (bean != null && bean.getData() != null) {
                    showLoadMoreData(bean.getData().getList());

                } else {
                    List<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                    showLoadMoreData(list);
                }
            }
        });
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // These page parameters are passed to each item view and to the add-dynamic dialog opened
        // from the top_more button.
        pageParam.setPageName(getString(R.string.my__status__browse));
        pageParam.setPageUrl("/me/history#topic");
        pageParam.setPageDetailType("me_history_topic");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick(R.id.top_more)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.top_more:
                CommonUtil.showAddDynamic(getActivity(), mRecyclerView, 0, null, pageParam);
                break;
        }

    }

    /**
     * Adds no header or footer from the base; view type 2 is the load-more footer, and type 1 or
     * any other type becomes a DynamicItemView item.
     */
    class DynamicHistoryAdapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {

        public DynamicHistoryAdapter(Context mContext) {

            super(mContext);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            switch (viewType) {
                case 1:
                    DynamicItemView itemViewHolder = new DynamicItemView(getContext(), 22);

                    return new DynamicHistoryViewHolder(itemViewHolder);
                case 2:
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);

                default:
                    DynamicItemView itemViewHolder2 = new DynamicItemView(getContext(), 22);
                    return new DynamicHistoryViewHolder(itemViewHolder2);
            }

        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {

            try {
                if (holder instanceof DynamicHistoryViewHolder) {
                    // With no header, the adapter position indexes data directly.
                    TopicListBean.DataBean.ListBean itemBean = data.get(position);

                    ((DynamicHistoryViewHolder) holder).bind(itemBean, position);
                } else if (holder instanceof LoadMoreViewHolder) {

                    // Binding the load-more footer is what requests the next page, so each time
                    // the footer is bound, another request goes out unless one is still pending.
                    loadMore();

                }

            } catch (Exception e) {
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            try {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager
                            .LayoutParams) holder.itemView.getLayoutParams();
                    // The footer spans both columns; items get a 7sp margin on their outer edge,
                    // the left for span index 0 and the right otherwise, so the two columns sit
                    // away from the screen edges.
                    if (holder instanceof LoadMoreViewHolder) {
                        layoutParams.setFullSpan(true);
                    } else {
                        RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (layoutParams1 != null) {
                            int spanCount = layoutParams.getSpanIndex();
                            if (spanCount == 0) {
                                layoutParams1.leftMargin = CommonUtil.sp2px(getActivity(), 7);
                                layoutParams1.rightMargin = CommonUtil.sp2px(getActivity(), 0);
                            } else {
                                layoutParams1.leftMargin = CommonUtil.sp2px(getActivity(), 0);
                                layoutParams1.rightMargin = CommonUtil.sp2px(getActivity(), 7);
                            }
                            holder.itemView.setLayoutParams(layoutParams1);
                        }
                        layoutParams.setFullSpan(false);
                    }
                }
            } catch (Exception e) {
            }
        }

        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // The offset moves before the request: after the first page at 0, the first loadMore
            // asks for offset 15, the next for 30.
            pageOffset = pageOffset + pageSize;
            loadViewRecords(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int topicId) {
            // After the base handling, the matching item is removed from data and the whole list
            // redrawn; if several items share the id, the last one found is removed.
            super.deleteOneItem(topicId);

            TopicListBean.DataBean.ListBean deleteItem = null;
            for (TopicListBean.DataBean.ListBean item : data) {
                if (item != null && item.getId() == topicId) {
                    deleteItem = item;
                }
            }

            if (deleteItem != null && data.contains(deleteItem)) {
                data.remove(deleteItem);
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the pending reload and empty-state tasks so they do not run against a destroyed
        // view.
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }

        if (handler != null && showEmptyTask != null) {
            handler.removeCallbacks(showEmptyTask);
        }

        // Balances the registration made in initAdapter.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        // Math.abs keeps the 2000 ms window working even if the clock moves backwards.
        if (Math.abs(System.currentTimeMillis() - lastEventTime) < 2000) {
            return;
        }

        if (event == null) {
            return;
        }


        reloadData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {
        if (event == null) {
            return;
        }

        reloadData();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent5 event) {
        if (event == null) {
            return;
        }
        reloadData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 event) {
        if (event == null) {
            return;
        }

        try {
            // Jumps to the top before reloading so the new first page is shown from its start.
            mRecyclerView.scrollToPosition(0);
            reloadData();
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event == null) {
            return;
        }

        try {
            // Rebinds the items already loaded without sending any request.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }

    }

    @Override
    public void onRefresh() {

        // Each pull-to-refresh posts a new runnable that reloads after 1000 ms; the field keeps
        // the most recent one for onDestroyView to cancel.
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };

        if (handler != null) {
            handler.postDelayed(reloadRunnable, 1000);
        }
    }

    @Override
    protected void initAdapter() {

        // Page size used by both loadData and loadMore, so offsets step by 15.
        pageSize = 15;
        CommonUtil.setGradientBackground(mPublish, getActivity(), 12, "#FFF3F9");
        mPublish.setTextColor(Color.parseColor("#FF4958"));

        setSwipeRefreshLayout(mSwipeRefreshLayout);
        lastEventTime = System.currentTimeMillis();


        // Events reach this fragment only after initAdapter has run; the registration must stay
        // paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        adapter = new DynamicHistoryAdapter(getActivity());
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // Routes touch events to the SwipeItemLayout items in the list.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
        mRecyclerView.setAdapter(adapter);

        setTitle(getString(R.string.favorited_games), true);
        setEmptyText(getString(R.string.nothing_here));
        setEmptyImage(R.drawable.empty_3);
    }


    @Override
    protected void loadData() {
        // Every reload takes this path: offset 0 with clearOnLoad set.
        clearOnLoad = true;
        loadViewRecords(0, pageSize);
    }

    @Override
    protected void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared list layout supplies the swipe_refresh_layout, add and top_more views that
        // the generated binding looks up.
        View root = inflater.inflate(R.layout.fragment_my_common_list_layout, container, false);
        return root;
    }
}
