/*
 * Shows a two-column staggered list of topics fetched page by page, lets the user select some, and
 * sends the selected ids to the collection whose id was given at construction. loadData starts the
 * first page and the collection's total count at once. Binding the loading row at the end of the
 * list calls loadMore, which advances pageOffset and fetches the next page, and mLoadingMore stops
 * overlapping requests. Each item view gets the shared selectedIds list and a callback that
 * recolours the add button, and the add tap sends that list in a PUT request. Scroll events log
 * newly seen topic ids, and a RefreshEvent5 reloads the list.
 */
package com.netease.avg.a13.fragment.dynamic;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CollectionChangedEvent;
import com.netease.avg.a13.event.RefreshEvent5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class CollectionAddFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    @BindView(R.id.add)
    CommonTextView mAdd;

    /**
     * Highest adapter position already reported through topicShow; the scroll listener reports
     * only positions after it, so positions already reported are not sent again while scrolling
     * down.
     */
    private int lastShowPosition = 0;
    /**
     * Ids chosen by the user; nothing in this fragment adds to it directly, it is handed to item
     * views in bind, and its size decides the add button's look and what addTopicsToCollection
     * sends.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private int collectionId;
    /**
     * Total count from loadTotalTopicCount, passed to each item view; it stays 0 until that
     * request returns, so items bound earlier receive 0.
     */
    private int totalSize;
    /**
     * True while a next-page request is in flight; loadMore sets it and both callbacks clear it
     * when offset is above 0, so the first-page load never touches it.
     */
    private boolean mLoadingMore = false;
    protected StaggeredGridLayoutManager staggeredLayoutManager;

    /**
     * Takes the target collection's id, which goes into both the PUT path and the total-count
     * path.
     */
    @SuppressLint("ValidFragment")
    public CollectionAddFragment(int id) {
        this.collectionId = id;
    }

    private void addTopicsToCollection() {
        // Gson writes the list as a JSON array, e.g. ids 12 and 45 become [12,45], which is sent
        // as the request body.
        String param = new Gson().toJson(selectedIds);
        OkHttpManager.getInstance().putAsyn("http://portal.example/avg-portal-api/topic/collection/" + collectionId + "/rel", param, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Only a state code of 200000 takes the added path; any other code shows the
                // server's message, and a null response or null state shows nothing.
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    // Posted before the attachment check, so listeners learn of the change even if
                    // the user has already left this screen.
                    EventBus.getDefault().post(new CollectionChangedEvent());
                    // getString and popping need an attached fragment, and the callback can arrive
                    // after it has been detached.
                    if (isAdded()) {
                        ToastUtil.getInstance().toast(getString(R.string.successfully_added));
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    }
                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure text is shown and selectedIds is left unchanged, so another tap
                // resends the same ids.
                ToastUtil.getInstance().toast(msg);
            }
        });
    }

    /**
     * Grey background and text when nothing is selected, theme background with white text
     * otherwise.
     */
    private void updateAddButton() {
        if (selectedIds.size() == 0) {
            mAdd.setBackgroundResource(R.drawable.bg_cc_50);
            mAdd.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            mAdd.setBackgroundResource(R.drawable.bt_bg_theme_radius_50);
            mAdd.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Fetches count items starting at offset and hands them to showLoadMoreData; a null or empty
     * list is passed on as an empty list, so the base class still receives a result for the page.
     */
    private void loadUnassignedTopics(long offset, long count) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(count));
        StringBuilder urlBuilder = new StringBuilder("http://portal.example/avg-portal-api/topic/release/without-collection");
        String url = urlBuilder.toString();
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean topicListBean) {
                // Only page requests from loadMore set the flag, so only they clear it.
                if (offset > 0) {
                    mLoadingMore = false;
                }
                if (topicListBean != null
                        && topicListBean.getData() != null && topicListBean.getData().getList() != null
                        && topicListBean.getData().getList().size() > 0) {
                    showLoadMoreData(topicListBean.getData().getList());
                } else {
                    showLoadMoreData(new ArrayList<TopicListBean.DataBean.ListBean>());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (offset > 0) {
                    mLoadingMore = false;
                    // Rolls back loadMore's advance so that the failed page is requested again.
                    // With pageSize 20, loadMore moves pageOffset from 0 to 20; if the request for
                    // 20 fails, pageOffset returns to 0 and the next loadMore asks for 20 again.
                    // The equality check leaves pageOffset alone if it has already moved on.
                    if (pageOffset == offset) {
                        pageOffset = pageOffset - pageSize;
                    }
                }
                showNetworkState();
            }
        });
    }

    /**
     * Requests zero items only to read totalSize from the response; nothing else in the response
     * is used.
     */
    private void loadTotalTopicCount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(0));
        String url = "http://portal.example/avg-portal-api/topic/collection/" + collectionId + "/topics/all";
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean topicListBean) {
                if (topicListBean != null && topicListBean.getData() != null) {
                    totalSize = topicListBean.getData().getTotalSize();
                }
            }

            @Override
            public void onFailure(String msg) {
                showNetworkState();
            }
        });
    }

    /**
     * Fills the page metadata that topicShow logging and each item view's setFromPageParamInfo
     * receive.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.add_status_to_collection));
        pageParam.setPageUrl("/topic/collection_add");
        pageParam.setPageDetailType("topic_collection_add");
        pageParam.setPageType("COMMUNITY");
    }

    /**
     * Back and cancel both close this screen without sending anything.
     */
    @OnClick({R.id.cancel, R.id.ic_back, R.id.add})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
            case R.id.cancel:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.add:
                addTopicsToCollection();
                break;
        }
    }

    /**
     * Leaves collectionId at its default of 0.
     */
    @SuppressLint("ValidFragment")
    public CollectionAddFragment() {

    }

    @Override
    protected void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collection_add_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initAdapter, so no events reach this fragment once its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent5 result) {
        if (result != null) {
            reloadData();
        }
    }

    @Override
    protected void initAdapter() {
        // Registered here, when the adapter is built, and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // Every page request, including the first one in loadData, asks for 20 items.
        pageSize = 20;
        adapter = new CollectionAddAdapter(getActivity());
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredLayoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyText(getString(R.string.no_content));
        setTitle(getString(R.string.add_status), true);
        setEmptyImage(R.drawable.empty_1);
        // Sets the initial grey look, because selectedIds starts empty.
        updateAddButton();
        // Reports the topics that have scrolled into view since the last report
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Waits until scrolling stops, then reports the positions after lastShowPosition
                // up to the last visible one. Only the second column's last visible position is
                // used. E.g. with lastShowPosition 3 and that position 9, the ids at 4 to 9 are
                // logged and lastShowPosition becomes 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] lastPositions = new int[2];
                    staggeredLayoutManager.findLastVisibleItemPositions(lastPositions);
                    int lastVisibleItemPosition = lastPositions[1];
                    if (lastShowPosition < lastVisibleItemPosition) {
                        List<Integer> ids = new ArrayList<>();
                        for (int i = lastShowPosition + 1; i <= lastVisibleItemPosition; i++) {
                            // Skips positions past the data, such as the loading or footer row.
                            if (adapter.getDataSize() > i) {
                                ids.add(adapter.getData().get(i).getId());
                            }
                        }
                        A13LogManager.getInstance().topicShow(pageParam, ids);
                        // findLastVisibleItemPositions gives -1 for a column with no visible item,
                        // and that value must not become lastShowPosition.
                        if (lastVisibleItemPosition >= 0)
                            lastShowPosition = lastVisibleItemPosition;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int[] lastPositions = new int[2];
                staggeredLayoutManager.findLastVisibleItemPositions(lastPositions);
                int lastVisibleItemPosition = lastPositions[1];
                // Reports during scrolling only while lastShowPosition is still 0 or the inherited
                // clearOnLoad flag is set. The range starts at lastShowPosition itself so that
                // item 0 is included, e.g. positions 0 to 5 on first display.
                if (clearOnLoad || lastShowPosition == 0) {
                    List<Integer> ids = new ArrayList<>();
                    for (int i = lastShowPosition; i <= lastVisibleItemPosition; i++) {
                        if (adapter.getDataSize() > i) {
                            ids.add(adapter.getData().get(i).getId());
                        }
                    }
                    A13LogManager.getInstance().topicShow(pageParam, ids);
                    if (lastVisibleItemPosition >= 0)
                        lastShowPosition = lastVisibleItemPosition;
                }
            }
        });

    }

    /**
     * The two requests run independently, and their callbacks may finish in either order.
     */
    @Override
    protected void loadData() {
        loadUnassignedTopics(0, pageSize);
        loadTotalTopicCount();
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adapter over the inherited data list; view types 1, 2 and 3 create item, loading and footer
     * rows.
     */
    class CollectionAddAdapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {

        public CollectionAddAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CollectionItemViewHolder) {
                TopicListBean.DataBean.ListBean bean = data.get(position);
                ((CollectionItemViewHolder) holder).bind(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the loading row is what requests the next page, so paging follows the
                // list reaching its end.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    DynamicItemView contentView1 = new DynamicItemView(CollectionAddFragment.this.getContext(), 4, true);
                    return new CollectionItemViewHolder(contentView1);
                case 2:
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
                case 3:
                    View footerView = inflater.inflate(R.layout.bottom_fooder_layout, parent, false);
                    return new FooterViewHolder(footerView);
            }
            // Any other view type falls back to an item view.
            DynamicItemView contentView = new DynamicItemView(CollectionAddFragment.this.getContext(), 4, true);
            return new CollectionItemViewHolder(contentView);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                // Loading and footer rows stretch across both columns.
                if (holder instanceof LoadMoreViewHolder || holder instanceof FooterViewHolder) {
                    lp.setFullSpan(true);
                } else {
                    ViewGroup.MarginLayoutParams info = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    if (info != null) {
                        // Each column gets an outer margin of 9 and an inner margin of 3.5 through
                        // sp2px, mirrored between the columns, so the columns are 7 apart and 9
                        // from each screen edge.
                        if (lp.getSpanIndex() == 0) {
                            info.leftMargin = CommonUtil.sp2px(CollectionAddFragment.this.getActivity(), 9);
                            info.rightMargin = CommonUtil.sp2px(CollectionAddFragment.this.getActivity(), 3.5f);
                        } else {
                            info.leftMargin = CommonUtil.sp2px(CollectionAddFragment.this.getActivity(), 3.5f);
                            info.rightMargin = CommonUtil.sp2px(CollectionAddFragment.this.getActivity(), 9);
                        }
                        holder.itemView.setLayoutParams(info);
                    }
                    lp.setFullSpan(false);
                }
            }
        }

        @Override
        public boolean hasFooter() {
            return true;
        }

        @Override
        public boolean hasMore() {
            // Reads the fragment's inherited hasMore flag instead of keeping its own.
            return CollectionAddFragment.this.hasMore;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        public void loadMore() {
            // Drops calls while a page is loading, because each re-bind of the loading row calls
            // this method.
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            // Advances before the request; the failure callback in loadUnassignedTopics undoes
            // this.
            pageOffset = pageOffset + pageSize;
            loadUnassignedTopics(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int commentId) {
            super.deleteOneItem(commentId);
        }
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    class FooterViewHolder extends BaseRecyclerViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class LoadMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CollectionItemViewHolder extends BaseRecyclerViewHolder {

        public CollectionItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Hands the item view the shared selectedIds list, the current item count and totalSize,
         * plus a listener that refreshes the add button's look after a tap.
         */
        public void bind(TopicListBean.DataBean.ListBean bean, int position) {
            // Skips binding when the fragment is detached, because the item view is given this
            // fragment.
            if (bean != null && contentView != null && isAdded()) {
                ((DynamicItemView) contentView).bindWithSelection(CollectionAddFragment.this, bean, position, adapter.getItemCount(), selectedIds, totalSize, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateAddButton();
                    }
                });
                ((DynamicItemView) contentView).setFromPageParamInfo(pageParam);
            }
        }
    }
}
