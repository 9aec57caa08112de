/*
 * Shows one user's topics in a two-column staggered grid and fetches them in pages of 20. tabType
 * picks one of three lists (0, 1, or any other value). loadData requests the first page. After
 * that, each bind of the loading row calls CollectAdapter.loadMore, which advances pageOffset and
 * calls loadTopics, while mLoadingMore stops a second request from starting before the first one
 * answers. Results go to showLoadMoreData, and an empty result on an empty adapter posts
 * emptyRefreshTask. Scroll callbacks send the ids of newly visible topics to A13LogManager, and a
 * RefreshEvent5 reloads the list between the EventBus registration in initAdapter and the
 * unregistration in onDestroyView.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;

import com.netease.avg.a13.event.RefreshEvent5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicCollectFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {
    /**
     * Sent as the userId query parameter, placed in the request path for tabs other than 0, and
     * copied to MainDynamicDetailFragment on every resume.
     */
    private int userId;
    /**
     * Chooses the endpoint, titles, empty text and image, item view mode and retry action: 0 and 1
     * are handled explicitly, and every other value gets the favorites branch.
     */
    private int tabType;
    /**
     * Highest adapter position already passed to topicShow; while it is 0, onScrolled logs the
     * visible range even when clearOnLoad is false.
     */
    private int lastLoggedPosition = 0;
    /**
     * Built in initAdapter, posted by loadTopics, and removed in onDestroyView so a pending post
     * cannot run after the view is gone.
     */
    private Runnable emptyRefreshTask;
    /**
     * Set by loadMore and cleared by both loadTopics callbacks, so at most one paged request
     * started by loadMore is outstanding.
     */
    private boolean mLoadingMore;
    protected StaggeredGridLayoutManager gridLayoutManager;

    @BindView(R.id.edit)
    View mEdit;

    @SuppressLint("ValidFragment")
    public DynamicCollectFragment() {
        super();
    }

    /**
     * Sends offset, limit and userId as query parameters to an endpoint chosen by tabType, then
     * hands the async result to the paging base class. For example, the second page is requested
     * with offset 20 and limit 20.
     */
    private void loadTopics(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("userId", String.valueOf(userId));
        String url;
        // Tab 0 passes userId only as a query parameter; the other two endpoints also embed it in
        // the path.
        if (tabType == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("http://api.example/avg-portal-api/topic/release");
            url = sb.toString();
        } else if (tabType == 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("http://api.example/avg-portal-api/space/");
            sb.append(userId);
            sb.append("/topic");
            url = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("http://api.example/avg-portal-api/topic/favorite/user/");
            sb.append(userId);
            url = sb.toString();
        }
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean bean) {
                // Cleared before the list is updated, so a loading row bound during
                // showLoadMoreData can request the next page.
                mLoadingMore = false;
                if (bean != null && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    showLoadMoreData(bean.getData().getList());
                } else {
                    // An empty or missing list still goes through showLoadMoreData, so the base
                    // class receives a result for this page.
                    List<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                    showLoadMoreData(list);
                    // The empty-state task runs only when the adapter holds nothing; an empty
                    // later page leaves an already filled list on screen.
                    if (handler != null && adapter != null && emptyRefreshTask != null && adapter.getItemCount() == 0) {
                        handler.post(emptyRefreshTask);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Failure also clears the flag, so a later bind of the loading row can retry.
                mLoadingMore = false;
                showNetworkState();
            }
        });
    }

    /**
     * Only the back icon is wired to this handler; it pops the top fragment of the activity.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        if (view.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Undoes the EventBus registration made in initAdapter and drops any empty-state task still
     * queued on the handler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && emptyRefreshTask != null) {
            handler.removeCallbacks(emptyRefreshTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the static field holds the userId of whichever instance resumed
        // most recently.
        MainDynamicDetailFragment.userId = userId;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retry listener is installed only when some network is present; tab 0 opens the
        // add-topic flow and the other tabs open the dynamic dialog.
        if (NetWorkUtils.getNetWorkType(getContext()) != NetWorkUtils.NetWorkType.NONE) {
            setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabType == 0) {
                        CommonUtil.showAddDynamic(getActivity(), mRecyclerView, 0,
                                null, secondaryPageParam);
                    } else {
                        CommonUtil.showDynamicDialog(getActivity());
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collect_dynamic_fragment_layout, container, false);
    }

    /**
     * Registers for EventBus here, which onDestroyView must balance. It also sets pageSize to 20,
     * which both loadData and loadMore use.
     */
    @Override
    protected void initAdapter() {
        EventBus.getDefault().register(this);
        pageSize = 20L;
        adapter = new CollectAdapter(getActivity());
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // Defaults are set first and then overridden per tab; tab 1 keeps the default empty text
        // and image and only changes the title.
        setTitle(getString(R.string.browse_record), true);
        setEmptyText(getString(R.string.no_content));
        setEmptyImage(R.drawable.empty_3);
        if (tabType == 0) {
            setEmptyText(getString(R.string.no_content_published));
            setTitle(getString(R.string.published_status), true);
        } else if (tabType == 1) {
            setTitle(getString(R.string.published_status), true);
        } else {
            setEmptyText(getString(R.string.no_favorited_statuses_2));
            setTitle(getString(R.string.favorited_statuses), true);
            setEmptyImage(R.drawable.empty_collection);
        }
        mEdit.setVisibility(View.GONE);
        // Passes state 7 to showStateView for tab 0 and state 6 for every other tab.
        emptyRefreshTask = new Runnable() {
            @Override
            public void run() {
                if (tabType == 0) {
                    showStateView(true, 7);
                } else {
                    showStateView(true, 6);
                }
            }
        };
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The array length must equal the span count of gridLayoutManager (2).
                int[] lastPositions = new int[2];
                gridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Takes the further of the two columns: if one column ends at position 5 and the
                // other at 6, the result is 6. An empty span reports -1.
                int lastVisibleItemPosition = Math.max(lastPositions[1], lastPositions[0]);
                // Starts at lastLoggedPosition inclusive, so the first pass also includes position
                // 0. For example, with lastLoggedPosition 0 and last visible position 3, ids 0 to
                // 3 are sent and lastLoggedPosition becomes 3.
                if (clearOnLoad || lastLoggedPosition == 0) {
                    List<Integer> topicIds = new ArrayList<>();
                    for (int i = lastLoggedPosition; i <= lastVisibleItemPosition; i++) {
                        // Ids are collected only when the data reaches past the last visible
                        // position; otherwise topicShow still receives an empty list.
                        if (adapter.getDataSize() > lastVisibleItemPosition) {
                            topicIds.add(adapter.getData().get(i).getId());
                        }
                    }
                    A13LogManager.getInstance().topicShow(secondaryPageParam, topicIds);
                    // Keeps a -1 from an empty grid out of lastLoggedPosition.
                    if (lastVisibleItemPosition >= 0) {
                        lastLoggedPosition = lastVisibleItemPosition;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Logs only positions after the last logged one once scrolling stops. For example,
                // with lastLoggedPosition 3 and last visible position 9, ids 4 to 9 are sent.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] lastPositions = new int[2];
                    gridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    int lastVisibleItemPosition = Math.max(lastPositions[1], lastPositions[0]);
                    if (lastLoggedPosition < lastVisibleItemPosition) {
                        List<Integer> topicIds = new ArrayList<>();
                        for (int i = lastLoggedPosition + 1; i <= lastVisibleItemPosition; i++) {
                            if (adapter.getDataSize() > lastVisibleItemPosition) {
                                topicIds.add(adapter.getData().get(i).getId());
                            }
                        }

                        A13LogManager.getInstance().topicShow(secondaryPageParam, topicIds);
                        if (lastVisibleItemPosition >= 0) {
                            lastLoggedPosition = lastVisibleItemPosition;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    /**
     * Delivered on the main thread, so reloadData touches views safely; the event only acts while
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent5 event) {
        if (event != null) {
            reloadData();
        }
    }

    class CollectAdapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {

        public CollectAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is an item, 2 the loading row and 3 the footer; any other type also gets
            // an item view. Items use mode 4 for tab 0 and mode 5 otherwise.
            switch (viewType) {
                case 1:
                    DynamicItemView beianCourseItemView = new DynamicItemView(getContext(), tabType == 0 ? 4 : 5);
                    ItemViewHolder itemViewHolder = new ItemViewHolder(beianCourseItemView);
                    return itemViewHolder;
                case 3:
                    View footView = inflater.inflate(R.layout.bottom_fooder_layout, parent, false);
                    FooterViewHolder fooderViewHolder = new FooterViewHolder(footView);
                    return fooderViewHolder;

                case 2:
                    View loadingView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    LoadingViewHolder loadingViewHolder = new LoadingViewHolder(loadingView);
                    return loadingViewHolder;
                default:
                    break;
            }

            DynamicItemView beianCourseItemView = tabType == 0 ? new DynamicItemView(getContext(), 4) : new DynamicItemView(getContext(), 5);
            ItemViewHolder itemViewHolder = new ItemViewHolder(beianCourseItemView);
            return itemViewHolder;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // 瀑布流中：普通条目按所在列设置左右边距
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                // 加载更多 和 底部 设置全宽
                if (holder instanceof LoadingViewHolder || holder instanceof FooterViewHolder) {
                    // 设置全宽
                    params.setFullSpan(true);
                } else {
                    // This is the same object as params, cast to its RecyclerView.LayoutParams
                    // supertype to reach the margins.
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    if (lp != null) {
                        // The left column gets a 9 outer and 3.5 inner margin and the right column
                        // the mirror, giving 7 between columns and 9 at each edge, converted with
                        // sp2px.
                        if (params.getSpanIndex() == 0) {
                            lp.leftMargin = CommonUtil.sp2px(getActivity(), 9.0f);
                            lp.rightMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                        } else {
                            lp.leftMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                            lp.rightMargin = CommonUtil.sp2px(getActivity(), 9.0f);
                        }
                        // Reapplying the params makes the changed margins take effect on the next
                        // layout.
                        holder.itemView.setLayoutParams(lp);
                    }
                    // 设置非全宽
                    params.setFullSpan(false);
                }
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                // There is no header, so the adapter position indexes data directly.
                TopicListBean.DataBean.ListBean dynamic = data.get(position);
                ((ItemViewHolder) holder).bindItem(dynamic, position);
            } else if (holder instanceof LoadingViewHolder) {
                // Binding the loading row is what requests the next page; a bind while a page is
                // still loading sends no request.
                loadMore();
            }
        }

        /**
         * A footer row is always present and there is never a header; hasMore reports the base
         * class field.
         */
        @Override
        public boolean hasFooter() {
            return true;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        /**
         * Advances the offset before requesting: from pageOffset 0 it becomes 20 and requests
         * offset 20, limit 20. A call while mLoadingMore is true does nothing.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadTopics(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }
    }

    /**
     * The recycler view is the content that the base class shows or hides.
     */
    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    class ItemViewHolder extends BaseRecyclerViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds only while the fragment is added and contentView exists. The bean is round-tripped
         * through Gson so that DynamicItemView gets a separate object rather than the adapter's
         * list element. Only tab 2 passes the page parameter on.
         */
        public void bindItem(TopicListBean.DataBean.ListBean dynamic, int position) {
            if (dynamic != null && contentView != null && isAdded()) {
                try {
                    Gson gson = new Gson();
                    TopicListBean.DataBean.ListBean mDynamic = gson.fromJson(gson.toJson(dynamic), TopicListBean.DataBean.ListBean.class);
                    ((DynamicItemView) contentView).bindFragment(DynamicCollectFragment.this, mDynamic, position, adapter.getItemCount());
                    if(tabType == 2){
                        ((DynamicItemView) contentView).setFromPageParamInfo(secondaryPageParam);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A marker type: onViewAttachedToWindow makes it full width.
     */
    class FooterViewHolder extends BaseRecyclerViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A marker type: onViewAttachedToWindow makes it full width, and binding it calls loadMore.
     */
    class LoadingViewHolder extends BaseRecyclerViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Pull-to-refresh takes the same path as a RefreshEvent5.
     */
    @Override
    public void onRefresh() {
        reloadData();
    }

    /**
     * The first page always starts at offset 0 and does not set mLoadingMore.
     */
    @Override
    protected void loadData() {
        loadTopics(0L, pageSize);
    }

}
