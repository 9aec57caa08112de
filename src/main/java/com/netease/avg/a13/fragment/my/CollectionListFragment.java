/*
 * Shows one of three collection lists in a two-column grid: the user's own collections, favorited
 * ones, or browse history. collectionType (0, 1, 2) picks which list, and also selects the
 * tracking names, empty-state text and request endpoint. The adapter's loadMore runs whenever the
 * footer row is bound; it advances the shared pageOffset, calls requestPage, and rolls the offset
 * back if the request is not sent or fails. Events and pull-to-refresh call the base reloadData,
 * while pinning may rebuild the shown items through loadPagesUntil, which chains page requests and
 * then replaces the adapter data. EventBus is registered in initAdapter and unregistered in
 * onDestroyView.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.MyCollectionListBean;
import com.netease.avg.a13.fragment.dynamic.CollectionDetailFragment;
import com.netease.avg.a13.fragment.dynamic.add.CreateCollectionFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CollectionFavoriteEvent;
import com.netease.avg.a13.event.CollectionRefreshEvent;
import com.netease.avg.a13.event.CollectionChangedEvent;
import com.netease.avg.a13.event.FavoriteOptionEvent;
import com.netease.avg.a13.event.GameItemActionEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.PageStateEvent;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.a13.base.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionListFragment extends BasePageRecyclerViewFragment<MyCollectionListBean.DataBean.ListBean> {
    /**
     * Selects the list: 0 own collections (the no-argument constructor leaves it here), 1
     * favorites, 2 browse history; any other value uses the own-collections endpoint but sets no
     * page name, URL or detail type.
     */
    private int collectionType;
    /**
     * Guards loadMore so repeated footer binds start at most one paging request; cleared by the
     * response or failure of a request with a positive offset, or at once when the request is not
     * sent.
     */
    private boolean mLoadingMore = false;

    protected GridLayoutManager gridLayoutManager;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.add)
    CommonTextView mPublish;

    @SuppressLint("ValidFragment")
    public CollectionListFragment() {

    }

    @Override
    public void sendHeartbeat() {

    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Each type gets its own tracking page name, URL and detail type; the page type is set to
        // WEBSITE in every case, even for a type outside 0 to 2.
        if (collectionType == 0) {
            pageParam.setPageName(getString(R.string.my__collection__my));
            pageParam.setPageUrl("/me/voice#collection");
            pageParam.setPageDetailType("me_voice_collection");
        } else if (collectionType == 1) {
            pageParam.setPageName(getString(R.string.my__collection__favorite));
            pageParam.setPageUrl("/me/collection#collection");
            pageParam.setPageDetailType("me_collection_collection");
        } else if (collectionType == 2) {
            pageParam.setPageName(getString(R.string.my__collection__browse));
            pageParam.setPageUrl("/me/history#collection");
            pageParam.setPageDetailType("me_history_collection");
        }
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Accumulates the pages fetched by loadPagesUntil; emptied when that chain restarts at offset
     * 0 and handed whole to showLoadMoreData when the chain ends.
     */
    private List<MyCollectionListBean.DataBean.ListBean> collectionItems = new ArrayList<>();

    @OnClick({R.id.top_more})
    public void click(View view) {
        if (view.getId() == R.id.top_more) {
            // Opening the create screen first passes through CommonUtil.canSpeech, which is given
            // the action to run.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    CommonUtil.canSpeech(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            BaseFragment fragment = new CreateCollectionFragment(false);
                            fragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance()
                                    .startActivity(getContext(), fragment);
                        }
                    });
                }
            };
            // Without a login, the same runnable is handed to LoginManager.loginIn instead of
            // running at once.
            if (TextInfoUtil.hasLogin()) {
                runnable.run();
            } else {
                LoginManager.getInstance().loginIn(getActivity(), runnable);
            }
        }
    }


    @Override
    protected void initView() {

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_common_collection_layout, container, false);
    }
    @Override
    protected void initAdapter() {
        // Twenty items per page; loadMore, the fromDataSize check and reloadLoadedItems (which
        // asks for twice this per request) all derive from this value.
        pageSize = 20;
        setSwipeRefreshLayout(mSwipeRefreshLayout);
        CommonUtil.setGradientBackground(mPublish, getActivity(), 12.0F, "#FFF3F9");
        mPublish.setTextColor(Color.parseColor("#FF4958"));
        adapter = new CollectionAdapter(getActivity());
        // Two columns; each collection cell takes one span, so positions 0 and 1 form the first
        // row, which bindData gives a top margin.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = -1;
                if (null != adapter) {
                    type = adapter.getItemViewType(position);
                }
                // Loading and footer rows span the whole grid width
                if (type == 2 || type == 3) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // Must stay paired with the unregister in onDestroyView, or events would reach a fragment
        // whose view is gone.
        EventBus.getDefault().register(this);
        // The defaults suit the own-collections list; favorites change only the text, and browse
        // history changes both the text and the image.
        setEmptyText(getString(R.string.no_collections));
        setEmptyImage(R.drawable.empty_collection);
        if (collectionType == 1) {
            setEmptyText(getString(R.string.no_favorited_collections));
        } else if (collectionType == 2) {
            setEmptyText(getString(R.string.no_collections_to_browse));
            setEmptyImage(R.drawable.empty_3);
        }
    }

    class EmptyViewHolder extends BaseRecyclerViewHolder {

        public EmptyViewHolder(View view) {
            super(view);

        }
    }


    class FooterViewHolder extends BaseRecyclerViewHolder {


        public FooterViewHolder(View view) {
            super(view);
        }


    }

    class CollectionAdapter extends BasePageRecyclerViewAdapter<MyCollectionListBean.DataBean.ListBean> {

        public CollectionAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasFooter() {
            // The footer row exists only when there is at least one item, so an empty list never
            // triggers loadMore through it.
            return data != null && data.size() > 0;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }


        class CollectionViewHolder extends BaseRecyclerViewHolder {
            ImageView coverImage;
            CommonTextView titleView;

            CommonTextView topicNumView;

            CommonTextView wordNumView;

            CommonTextView updateTimeView;
            ImageView topIconView;

            View deleteView;

            View rootView;
            public CollectionViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.cover);
                topicNumView = itemView.findViewById(R.id.topic_num);
                titleView = itemView.findViewById(R.id.title);
                deleteView = itemView.findViewById(R.id.delete);
                updateTimeView = itemView.findViewById(R.id.collection_update_time);
                wordNumView = itemView.findViewById(R.id.word_num);
                topIconView = itemView.findViewById(R.id.top_icon);
                rootView = itemView;
                CommonUtil.boldText(titleView);

            }
            public void bindData(MyCollectionListBean.DataBean.ListBean item, int position) {
                if (item == null || rootView == null || !isAdded()) {
                    return;
                }
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) rootView
                        .getLayoutParams();
                if (layoutParams != null) {
                    // Positions 0 and 1 are the two cells of the first grid row; other positions
                    // reset the margin to 0 because holders are reused across positions.
                    if (position == 0 || position == 1) {
                        layoutParams.topMargin = CommonUtil.sp2px(getActivity(), 11f);
                    } else {
                        layoutParams.topMargin = 0;
                    }
                    rootView.setLayoutParams(layoutParams);
                }
                titleView.setText(item.getName());
                // isTop 1 marks a pinned collection; otherwise the icon is hidden and its drawable
                // cleared so a reused holder does not keep it.
                if (item.getIsTop() == 1) {
                    topIconView.setVisibility(View.VISIBLE);
                    topIconView.setImageResource(R.drawable.make_to_top);
                } else {
                    topIconView.setVisibility(View.GONE);
                    topIconView.setImageDrawable(null);
                }
                topicNumView.setText(CommonUtil.buildNum(item.getTopicCount()));
                wordNumView.setText(CommonUtil.buildNum(item.getWordCount()));

                // Only browse history shows the last view time and a delete button, which removes
                // the record on the server through deleteViewRecord.
                if (collectionType == 2) {
                    updateTimeView.setVisibility(View.VISIBLE);
                    updateTimeView.setText(CommonUtil.longTimeToDate(item.getLastViewTime()));
                    deleteView.setVisibility(View.VISIBLE);
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteViewRecord(item.getId());
                        }
                    });
                }

                ImageLoadManager.getInstance().loadDynamicThumbnail(CollectionListFragment.this, item.getCover(), coverImage, 0, 0);

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseFragment fragment = new CollectionDetailFragment(item.getId(), false);
                        if (collectionType == 1 || collectionType == 0 || collectionType == 2) {
                            fragment.setFromPage(pageParam);
                        }
                        A13FragmentManager.getInstance()
                                .startShareActivity(getContext(), fragment);
                    }
                });
                rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long press is handled only in the favorites list, where it posts a
                        // FavoriteOptionEvent with 3, the id and the pin state and consumes the
                        // press; elsewhere it returns false so the press is not consumed.
                        if (collectionType == 1) {
                            EventBus.getDefault().post(new FavoriteOptionEvent(3, item.getId(), item.getIsTop()));
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Binding the footer row means the user has scrolled to the end, so it starts the next
            // page request.
            if (holder instanceof CollectionViewHolder) {
                MyCollectionListBean.DataBean.ListBean item = data.get(position);
                ((CollectionViewHolder) holder).bindData(item, position);
            } else if (holder instanceof FooterViewHolder) {
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;

            // View types are 1 collection cell, 2 loading row and 3 closing footer row; types 2
            // and 3 span both columns through the lookup set in initAdapter, and any other type is
            // built as a cell.
            switch(viewType) {
                case 1: {
                    itemView = inflater.inflate(R.layout.my_common_collection_item_layout, parent, false);
                    return new CollectionViewHolder(itemView);
                }
                case 2: {
                    itemView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new FooterViewHolder(itemView);
                }
                case 3: {
                    itemView = inflater.inflate(R.layout.common_footer_layout, parent, false);
                    return new EmptyViewHolder(itemView);
                }
                default: {
                    itemView = inflater.inflate(R.layout.my_common_collection_item_layout, parent, false);
                    return new CollectionViewHolder(itemView);
                }
            }

        }

        @Override
        public void deleteOneItem(int id) {
            super.deleteOneItem(id);
            // The loop has no break, so if ids repeat, the last match is removed; nothing changes
            // in this list when no item matches.
            MyCollectionListBean.DataBean.ListBean toDelComment = null;
            for (MyCollectionListBean.DataBean.ListBean item :
                    data) {
                if (item != null && item.getId() == id) {
                    toDelComment = item;
                }
            }
            if (toDelComment != null && data.contains(toDelComment)) {
                data.remove(toDelComment);
                notifyDataSetChanged();
            }
        }
        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }


        /**
         * Pins an item locally. An unpinned item is flagged and moved to index 0, so ids [5, 8, 9]
         * with 9 unpinned become [9, 5, 8]. An item already pinned instead triggers
         * reloadLoadedItems, so the order comes from the server. Unknown ids are ignored.
         */
        public void moveItemToTop(long itemId) {
            MyCollectionListBean.DataBean.ListBean toTopItem = null;
            int position = 0;
            for (MyCollectionListBean.DataBean.ListBean item :
                    data) {
                if (item != null && item.getId() == itemId) {
                    toTopItem = item;
                    break;
                }
                position++;
            }
            if (toTopItem != null) {
                if (toTopItem.getIsTop() == 0) {
                    data.remove(position);
                    toTopItem.setIsTop(1);
                    data.add(0, toTopItem);
                    notifyDataSetChanged();
                } else {
                    reloadLoadedItems();
                }
            }
        }

        @Override
        public boolean hasMore() {
            // The own-collections list never pages, so its footer never asks for more.
            if (collectionType == 0) {
                return false;
            }
            return CollectionListFragment.this.hasMore;
        }

        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            // Snapshot used to tell, after requestPage returns, whether a request was actually
            // sent.
            long previousRequestTime = lastRequestTime;
            // After loadPagesUntil the offset is 0 while more than one page is already shown, so
            // for favorites the next page starts at the current size: with 45 items, pageOffset 0
            // and pageSize 20, the next offset is 45 rather than 20.
            boolean fromDataSize = pageOffset == 0 && data.size() > pageSize && collectionType == 1;
            if (fromDataSize) {
                pageOffset = data.size();
            } else {
                pageOffset = pageOffset + pageSize;
            }
            requestPage(pageOffset, pageSize);
            // A request that was not sent leaves the offset where it was.
            if (lastRequestTime == previousRequestTime) {
                mLoadingMore = false;
                if (fromDataSize) {
                    pageOffset = 0;
                } else {
                    pageOffset = pageOffset - pageSize;
                }
            }
        }
    }

    private void reloadLoadedItems() {
        if (adapter != null) {
            // Re-fetches as many items as are now shown, from offset 0 with twice the page size
            // per request: 45 shown items give requests at offsets 0 and 40.
            loadPagesUntil(0, pageSize * 2, adapter.getDataSize());
        }
    }


    private void requestPage(long offset, long limit) {
        // Without a login, state view 4 is shown and nothing is sent, leaving lastRequestTime
        // unchanged.
        if (!TextInfoUtil.hasLogin()) {
            showStateView(true, 4);
            return;
        }
        // Skip requests fired within 100 ms of the previous one
        if (Math.abs(System.currentTimeMillis() - lastRequestTime) < 100) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        StringBuilder url = new StringBuilder("http://portal.example/portal-api/topic/collection/my");

        // The endpoint follows collectionType; any value other than 1 or 2 keeps the
        // own-collections URL.
        if (collectionType == 1) {
            url = new StringBuilder("http://portal.example/portal-api/topic/collection/favorite");
        } else if (collectionType == 2) {
            url = new StringBuilder("http://portal.example/portal-api/topic/collection/view/record");
        }
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<MyCollectionListBean>() {
            @Override
            public void onResponse(MyCollectionListBean bean) {
                // Only paging requests (offset above 0) clear mLoadingMore; a first-page load
                // leaves the flag alone. A missing body, data or list is passed on as an empty
                // result.
                if (offset > 0) {
                    mLoadingMore = false;
                }
                List<MyCollectionListBean.DataBean.ListBean> result = new ArrayList<>();
                if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                    result.addAll(bean.getData().getList());
                }
                showLoadMoreData(result);
            }

            @Override
            public void onFailure(String msg) {
                if (offset > 0) {
                    mLoadingMore = false;
                    // Rolls back only if no later loadMore has moved the offset since this request
                    // went out: a request at 40 that fails while pageOffset is still 40 returns it
                    // to 20.
                    if (pageOffset == offset) {
                        pageOffset = pageOffset - pageSize;
                    }
                }
                showNetworkState();
            }
        });
    }

    // Re-fetches page by page until total items are covered, then replaces the list
    private void loadPagesUntil(long offset, long limit, int total) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        StringBuilder url = new StringBuilder("http://portal.example/portal-api/topic/collection/my");

        if (collectionType == 1) {
            url = new StringBuilder("http://portal.example/portal-api/topic/collection/favorite");
        } else if (collectionType == 2) {
            url = new StringBuilder("http://portal.example/portal-api/topic/collection/view/record");
        }
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<MyCollectionListBean>() {
            @Override
            public void onResponse(MyCollectionListBean bean) {
                // A chain starts at offset 0, which empties the accumulator before the first page
                // is added.
                if (offset == 0) {
                    collectionItems.clear();
                }
                if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                    collectionItems.addAll(bean.getData().getList());
                }
                // Stops once the requested range reaches the shown count. With total 45 and limit
                // 40, offset 0 covers 40, so the chain calls itself at 40, and 80 ≥ 45 ends it.
                // The adapter's data is then emptied and refilled with everything fetched, with
                // pageOffset 0 and hasMore true so paging can continue.
                if (offset + limit >= total) {
                    adapter.getData().clear();
                    hasMore = true;
                    clearOnLoad = false;
                    pageOffset = 0;
                    showLoadMoreData(collectionItems);
                } else {
                    loadPagesUntil(offset + limit, limit, total);
                }
            }

            // A failed page ends the chain without touching the adapter, so the list already shown
            // stays as it is.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void deleteViewRecord(int collectionId) {
        OkHttpManager.getInstance().deleteAsyn("http://portal.example/portal-api/topic/collection/" + collectionId + "/view/record", "", new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                // Only a response whose state code equals Constant.NORMAL_CODE removes the row.
                if (bean != null && bean.getState() != null && bean.getState().getCode() == Constant.NORMAL_CODE) {
                    if (handler != null) {
                        // The removal is posted to the fragment's handler and rechecked against
                        // isAdded and isDetached, because the fragment may have left the screen
                        // while the request was in flight.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && !isDetached() && adapter != null) {
                                    adapter.deleteOneItem(collectionId);
                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                // Any failure is shown to the user as a toast with the returned message.
                ToastUtil.getInstance().toast(msg);
            }
        });
    }

    /**
     * Builds the list for the given type; see collectionType for the values.
     */
    @SuppressLint("ValidFragment")
    public CollectionListFragment(int type) {
        collectionType = type;
    }

    /**
     * Kept so onDestroyView can cancel a delayed refresh still pending on the handler.
     */
    private Runnable reloadRunnable;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending delayed reload so it cannot run after the view is gone.
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void startPageTracking() {

    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(CollectionRefreshEvent event) {
        if(null != event){
            reloadData();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads after 500 ms rather than at once; when handler is null nothing
        // is reloaded.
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
    protected void loadData() {
        // clearOnLoad is set for this first-page load; loadPagesUntil sets it false before handing
        // over its rebuilt list.
        clearOnLoad = true;
        requestPage(0, pageSize);
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(GameItemActionEvent event) {
        // Business type 3 concerns collections, and only the favorites list reacts: action 1
        // passes the id to adapter.onPageLoaded, and any other action pins the item through
        // moveItemToTop.
        if (null != event && event.businessType == 3) {
            if (collectionType == 1 && adapter != null) {
                if (event.action == 1) {
                    adapter.onPageLoaded(event.businessId);
                } else {
                    ((CollectionAdapter) adapter).moveItemToTop(event.businessId);
                }
            }
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(CollectionChangedEvent event) {
        if(null != event){
            // Any collection change reloads the list, whatever its type.
            reloadData();
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(PageStateEvent event) {
        // Only the browse-history list reloads on a type 0 page state event.
        if(null != event && event.type == 0){
            if (collectionType == 2) {
                reloadData();
            }
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(CollectionFavoriteEvent event) {
        if(null != event){
            // Favorites list only: state 1 reloads the whole list, and any other state passes the
            // collection id to adapter.onPageLoaded.
            if (collectionType == 1 && adapter != null) {
                if (event.favoriteState == 1) {
                    reloadData();
                } else {
                    adapter.onPageLoaded(event.collectionId);
                }
            }
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event != null) {
            // A change in login state reloads the list for the current account.
            reloadData();
        }
    }
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent event) {
        if (null != event && event.type == 1) {
            // Scrolling errors are swallowed so this handler never throws.
            try {
                mRecyclerView.scrollToPosition(0);
            } catch (Exception e) {

            }
        }
    }
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 event) {
        if (null != event) {
            // Unlike the ScrollToTopEvent handler, no type is checked, and the list is also
            // reloaded after scrolling.
            try {
                mRecyclerView.scrollToPosition(0);
                reloadData();
            } catch (Exception e) {

            }
        }
    }

}
