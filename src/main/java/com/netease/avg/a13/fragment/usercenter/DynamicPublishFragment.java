/*
 * Shows a paged, two-column staggered list of a user's posts, and logs which posts scroll into
 * view. tabType picks the list: the posts this user published, another user's space, or the user's
 * favorites. initAdapter builds the adapter, grid, empty-state runnable and scroll listener, and
 * registers for events. loadData asks loadTopics for offset 0, and binding the loading-more row
 * calls DynamicAdapter.loadMore for each later page through the same method. tabType and userId
 * come from the two-argument constructor and survive recreation through the saved-instance bundle.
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
import com.netease.avg.a13.bean.TopicListBeanPerson;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;

import com.netease.avg.a13.event.DynamicRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class DynamicPublishFragment extends BasePageRecyclerViewFragment<TopicListBeanPerson.DataBean> {
    @BindView(R.id.edit)
    View mEdit;
    private int tabType; //0:已发布，1：他人，2：已收藏
    private int userId;
    /**
     * Built in initAdapter; posted only when a page comes back empty and the adapter holds no
     * items at all, and removed again in onDestroyView.
     */
    private Runnable showEmptyRunnable;
    /**
     * Set by loadMore and cleared by both callbacks of loadTopics, so further binds of the
     * loading-more row send nothing until the current page answers.
     */
    private boolean mLoadingMore;
    /**
     * Highest adapter position already passed to topicShow; the idle path only reports positions
     * above it, so scrolling back up reports nothing new.
     */
    private int exposedPosition = 0;

    /**
     * Two spans, which is why the scroll listener reads last visible positions into two-slot
     * arrays.
     */
    protected StaggeredGridLayoutManager layoutManager;

    /**
     * Used when the system recreates the fragment; tabType and userId then come from the bundle in
     * onCreate, or stay 0 if none was saved.
     */
    @SuppressLint("ValidFragment")
    public DynamicPublishFragment() {
    }

    @SuppressLint("ValidFragment")
    public DynamicPublishFragment(int tabType, int userId) {
        this.tabType = tabType;
        this.userId = userId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The containsKey check keeps the constructor values when a bundle exists but
        // onSaveInstanceState never wrote these keys.
        if (savedInstanceState != null && savedInstanceState.containsKey("tabType")) {
            tabType = savedInstanceState.getInt("tabType");
            userId = savedInstanceState.getInt("userId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tabType", tabType);
        outState.putInt("userId", userId);
    }

    /**
     * Fetches one page and hands it to showLoadMoreData. userId is always sent as a query
     * parameter, and tab 1 also puts it in the path. Any tabType other than 0 or 1 selects the
     * favorites endpoint, which also carries userId in the path.
     */
    private void loadTopics(long pageOffSet, long pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(pageOffSet));
        params.put("limit", String.valueOf(pageSize));
        params.put("userId", String.valueOf(userId));
        StringBuilder url;
        if (tabType == 0) {
            url = new StringBuilder("http://portal.example/avg-portal-api/topic/release");
        } else if (tabType == 1) {
            url = new StringBuilder("http://portal.example/avg-portal-api/space/");
            url.append(userId).append("/topic");
        } else {
            url = new StringBuilder("http://portal.example/avg-portal-api/topic/favorite/user/");
            url.append(userId);
        }
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<TopicListBeanPerson>() {
            @Override
            public void onResponse(TopicListBeanPerson response) {
                mLoadingMore = false;
                // An empty or missing page still reaches showLoadMoreData as an empty list. The
                // empty state is posted only when the adapter has no items, so an empty later page
                // keeps the rows already shown.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    showLoadMoreData(response.getData());
                } else {
                    List<TopicListBeanPerson.DataBean> list = new ArrayList<>();
                    showLoadMoreData(list);
                    if (handler != null && adapter != null && showEmptyRunnable != null && adapter.getItemCount() == 0) {
                        handler.post(showEmptyRunnable);
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                // Clearing the flag lets the next bind of the loading-more row try the page again.
                mLoadingMore = false;
                showNetworkState();
            }
        });
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initAdapter; removing the runnable keeps the empty state
        // from being shown after the view is gone.
        EventBus.getDefault().unregister(this);
        if (handler != null && showEmptyRunnable != null) {
            handler.removeCallbacks(showEmptyRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A static field, so the most recently resumed page's userId is the one
        // MainDynamicDetailFragment sees.
        MainDynamicDetailFragment.userId = userId;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retry listener is installed only when some network is present; on tab 0 it calls
        // showAddDynamic anchored on the list, on other tabs showDynamicDialog.
        if (NetWorkUtils.getNetWorkType(getContext()) != NetWorkUtils.NetWorkType.NONE) {
            setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabType == 0) {
                        CommonUtil.showAddDynamic(getActivity(), mRecyclerView, 0, null, secondaryPageParam);
                    } else {
                        CommonUtil.showDynamicDialog(getActivity());
                    }
                }
            });
        }
    }

    @Override
    protected void initAdapter() {
        // Registered here and unregistered in onDestroyView; each DynamicRefreshEvent reloads the
        // list.
        EventBus.getDefault().register(this);
        pageSize = 20;
        adapter = new DynamicAdapter(getActivity());
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Defaults are set first and then overridden per tab, so tab 1 keeps the default empty
        // text.
        setTitle(getString(R.string.browse_record), true);
        setEmptyText(getString(R.string.no_content));
        setEmptyImage(R.drawable.empty_3);
        if (tabType == 0) {
            setEmptyText(getString(R.string.no_content_published));
            setTitle(getString(R.string.published_status), true);
        } else if (tabType == 1) {
            setTitle(getString(R.string.published_status), true);
        } else {
            setEmptyText(getString(R.string.no_favorited_content));
            setTitle(getString(R.string.favorited_statuses), true);
        }
        mEdit.setVisibility(View.GONE);
        // The state code passed to showStateView differs between tab 0 and the other tabs.
        showEmptyRunnable = new Runnable() {
            @Override
            public void run() {
                if (tabType == 0) {
                    showStateView(true, 7);
                } else {
                    showStateView(true, 6);
                }
            }
        };

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, reports the posts after exposedPosition up to the last
                // visible one. For example, with exposedPosition 5 and last visible 11, positions
                // 6 to 11 are logged and exposedPosition becomes 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获得最后一个可见的位置
                    int[] lastVisiblePositions = new int[2];
                    layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                    // With two columns the last item can sit in either one, so the larger position
                    // wins; for example [11, 10] gives 11.
                    int lastVisiblePosition = lastVisiblePositions[1];
                    if(lastVisiblePositions[0] > lastVisiblePositions[1]) {
                        lastVisiblePosition = lastVisiblePositions[0];
                    }
                    if (exposedPosition < lastVisiblePosition) {
                        List<Integer> topicIdList = new ArrayList<>();
                        for (int i = exposedPosition + 1; i <= lastVisiblePosition; i++) {
                            // Positions at or past getDataSize are the loading-more or footer
                            // rows, which carry no post.
                            if (adapter.getDataSize() > i) {
                                TopicListBeanPerson.DataBean listBean =
                                        adapter.getData().get(i);
                                topicIdList.add(listBean.getId());
                            }
                        }
                        A13LogManager.getInstance().topicShow(secondaryPageParam, topicIdList);
                        if (lastVisiblePosition >= 0) {
                            exposedPosition = lastVisiblePosition;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获得最后一个可见的位置
                int[] lastVisiblePositions = new int[2];
                layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                int lastVisiblePosition = lastVisiblePositions[1];
                if(lastVisiblePositions[0] > lastVisiblePositions[1]) {
                    lastVisiblePosition = lastVisiblePositions[0];
                }
                // Runs on every scroll callback while clearOnLoad is set or exposedPosition is
                // still 0. It starts at exposedPosition itself, so it includes position 0, which
                // the idle path, starting one past it, would skip.
                if (clearOnLoad || exposedPosition == 0) {
                    List<Integer> topicIdList = new ArrayList<>();
                    for (int i = exposedPosition; i <= lastVisiblePosition; i++) {
                        if (adapter.getDataSize() > i) {
                            TopicListBeanPerson.DataBean listBean =
                                    adapter.getData().get(i);
                            topicIdList.add(listBean.getId());
                        }
                    }
                    A13LogManager.getInstance().topicShow(secondaryPageParam, topicIdList);
                    // findLastVisibleItemPositions gives -1 for a column with nothing visible, and
                    // this guard keeps exposedPosition from going negative.
                    if (lastVisiblePosition >= 0) {
                        exposedPosition = lastVisiblePosition;
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collect_dynamic_fragment_layout, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicRefreshEvent event) {
        if (event != null) {
            reloadData();
        }
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    protected void loadData() {
        loadTopics(0, pageSize);
    }

    /**
     * Rows are posts, one loading-more row and one footer. onCreateViewHolder maps view type 2 to
     * loading-more, 3 to the footer, and 1 or any other value to a post.
     */
    class DynamicAdapter extends BasePageRecyclerViewAdapter<TopicListBeanPerson.DataBean> {

        public DynamicAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                TopicListBeanPerson.DataBean listBeanPerson = data.get(position);
                ((ItemViewHolder) holder).bind(listBeanPerson, position);
            } else if (holder instanceof LoadingMoreViewHolder) {
                // Binding the loading-more row is what requests the next page; a bind while a
                // page is still loading sends no request.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder viewHolder = null;
            switch (viewType) {
                case 1:
                default:
                    DynamicItemView itemView;
                    // The mode number given to DynamicItemView differs between tab 0 and the other
                    // tabs.
                    if (tabType == 0) {
                        itemView = new DynamicItemView(DynamicPublishFragment.this.getContext(), 4);
                    } else {
                        itemView = new DynamicItemView(DynamicPublishFragment.this.getContext(), 5);
                    }
                    viewHolder = new ItemViewHolder(itemView);
                    break;
                case 2:
                    View loadMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadingMoreViewHolder(loadMoreView);
                    break;
                case 3:
                    View footerView = inflater.inflate(R.layout.bottom_fooder_layout, parent, false);
                    viewHolder = new FooterViewHolder(footerView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            //判断是否是流式布局
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Loading-more and footer rows span both columns. Post rows get 9sp on the outer edge
            // and 3.5sp on the inner one, so the columns sit 7sp apart with equal outer gutters;
            // getSpanIndex tells which column the row is in.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams stagParams = (StaggeredGridLayoutManager.LayoutParams) lp;
                if (holder instanceof LoadingMoreViewHolder || holder instanceof FooterViewHolder) {
                    //加载更多和 footer 占满2列（占1列就是false）
                    stagParams.setFullSpan(true);
                } else {
                    // StaggeredGridLayoutManager.LayoutParams extends RecyclerView.LayoutParams, a
                    // MarginLayoutParams, so this cast reaches the same object as stagParams.
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    if (layoutParams != null) {
                        if (stagParams.getSpanIndex() == 0) {
                            layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 9f);
                            layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                        } else {
                            layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                            layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 9f);
                        }
                        // Setting the params back makes the view request layout, so the new
                        // margins take effect.
                        holder.itemView.setLayoutParams(layoutParams);
                    }
                    stagParams.setFullSpan(false);
                }
            }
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
            // Returns the fragment-level hasMore flag rather than keeping its own.
            return hasMore;
        }

        /**
         * Advances pageOffset before sending. With pageSize 20, the first call asks for offset 20,
         * the next for 40.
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
        public void deleteOneItem(int i) {
            super.deleteOneItem(i);
        }
    }

    class ItemViewHolder extends BaseRecyclerViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns early when the fragment is no longer added. Otherwise it converts the person
         * bean to the list-bean type by a Gson round trip, which carries over the fields whose
         * JSON names match. It then binds the result with the adapter's total item count. Any
         * exception during conversion or binding is caught and ends the bind.
         */
        public void bind(TopicListBeanPerson.DataBean listBean, int position) {
            if (listBean == null || contentView == null || !DynamicPublishFragment.this.isAdded()) {
                return;
            }
            try {
                // 通过 JSON 转成 DynamicItemView 使用的数据类型
                Gson gson = new Gson();
                String beanJsonStr = gson.toJson(listBean);
                TopicListBean.DataBean.ListBean bean = gson.fromJson(beanJsonStr, TopicListBean.DataBean.ListBean.class);
                ((DynamicItemView) contentView).bindFragment(DynamicPublishFragment.this, bean, position, adapter.getItemCount());
                // Only tab 0 passes secondaryPageParam as the source page info.
                if (tabType == 0) {
                    ((DynamicItemView) contentView).setFromPageParamInfo(secondaryPageParam);
                }
            } catch (Exception e) {
            }
        }
    }

    class LoadingMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadingMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends BaseRecyclerViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
