/*
 * Shows one of three collection lists in a two-column grid, chosen by listType: the user's own
 * collections (0), favorited collections (1) or a given user's space collections (2). The base
 * page fragment calls initAdapter and loadData, and requestCollections builds the path and
 * parameters; its callback hands each page to showLoadMoreData or falls back to showNetworkState.
 * Paging state (pageOffset, hasMore, loadingMore) is shared with the nested adapter, whose footer
 * row requests the next page when bound, and only list type 1 ever shows that footer. A space list
 * stays empty until ensureLoaded is called, and a CollectionRefreshEvent or a pull-to-refresh
 * calls reloadData.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.netease.avg.a13.bean.MyCollectionListBean;
import com.netease.avg.a13.fragment.dynamic.add.CreateCollectionFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.CollectionRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint is suppressed because of the two-argument constructor. A fragment that the framework
 * re-creates goes through the no-argument constructor, so userId and listType are kept in the
 * saved state and read back in onCreate.
 */
@SuppressLint("ValidFragment")
public class CommonCollectionListFragment extends BasePageRecyclerViewFragment<MyCollectionListBean.DataBean.ListBean> {

    /**
     * Hidden in initAdapter for every list type other than 0; taps go to click().
     */
    @BindView(R.id.create_collection)
    CommonTextView mCreateCollection;

    /**
     * Header row that initAdapter shows only on the signed-in user's own space list.
     */
    @BindView(R.id.create_collection_layout)
    View mCreateCollectionLayout;

    /**
     * Filled by updateCollectionCount; null while the view is not bound.
     */
    @BindView(R.id.collection_num)
    CommonTextView mCreateNum;

    /**
     * Gate for list type 2: requests for a space list are dropped until ensureLoaded sets this,
     * and nothing resets it.
     */
    private boolean loaded;
    /**
     * True while a later page is in flight; loadMore sets it and either callback clears it for a
     * nonzero offset, so a first-page request never touches it.
     */
    private boolean loadingMore;
    /**
     * 0 own list, 1 favorites, 2 a user's space; it picks the request path, the empty text and
     * image, the header row and whether paging is on.
     */
    private int listType;
    //个人用户id
    private int userId;

    /**
     * Kept as a field so the span lookup can read the span count.
     */
    protected GridLayoutManager layoutManager;

    public CommonCollectionListFragment() {
    }

    public CommonCollectionListFragment(int userId, int listType) {
        this.userId = userId;
        this.listType = listType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the bundle holds listType, so a new fragment keeps the values set by
        // the constructor.
        if (savedInstanceState != null && savedInstanceState.containsKey("listType")) {
            listType = savedInstanceState.getInt("listType");
            userId = savedInstanceState.getInt("userId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("listType", listType);
        outState.putInt("userId", userId);
    }

    @Override
    protected void initAdapter() {
        if (listType != 0) {
            mCreateCollection.setVisibility(View.GONE);
        }
        // Used both as the request limit and as the step loadMore adds to pageOffset.
        pageSize = 20;
        adapter = new CollectionListAdapter(getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // With two spans each collection takes one cell, so items pair up per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the load-more footer (view type 2) spans the whole row
                if (adapter.getItemViewType(position) == 2) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        // Default empty text; the favorites list replaces it with its own text and image.
        setEmptyText(getString(R.string.no_collections));
        if (listType == 1) {
            setEmptyText(getString(R.string.no_favorited_collections));
            setEmptyImage(R.drawable.empty_collection);
        } else {
            setEmptyImage(R.drawable.empty_3);
        }

        // Compares against CommonUtil.getUserId(), so another user's space never shows the create
        // row.
        if (listType == 2 && userId == CommonUtil.getUserId()) {
            mCreateCollectionLayout.setVisibility(View.VISIBLE);
        } else {
            mCreateCollectionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_collection_list, container, false);
    }

    @Override
    protected void initView() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionRefreshEvent refreshEvent) {
        // A non-null event always reloads, whatever list type this fragment shows.
        if (refreshEvent != null) {
            reloadData();
        }
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        // Always the first page: offset 0 with pageSize rows.
        requestCollections(0, pageSize);
    }

    /**
     * offset is final because both callbacks read it to tell the first page (0) from a later one.
     */
    private void requestCollections(final long offset, long limit) {
        // a user's space list is only requested after ensureLoaded()
        if (!loaded
                && listType == 2) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        // Defaults to the own-list path; favorites replace it, and a space list builds it with
        // userId between the fixed parts.
        StringBuilder url = new StringBuilder("http://api.example/avg-portal-api/topic/collection/my");
        if (listType == 1) {
            url = new StringBuilder("http://api.example/avg-portal-api/topic/collection/favorite");
        } else if (listType == 2) {
            url = new StringBuilder("http://api.example/avg-portal-api/space/");
            url.append(userId);
            url.append("/topic/collection");
        }
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<MyCollectionListBean>() {
            @Override
            public void onResponse(MyCollectionListBean response) {
                // Only a later page clears the flag, since only loadMore sets it.
                if (offset != 0) {
                    loadingMore = false;
                }
                // A null response, data or list becomes an empty list, so showLoadMoreData always
                // gets a non-null list.
                List<MyCollectionListBean.DataBean.ListBean> list = new ArrayList<>();
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    list.addAll(response.getData().getList());
                }
                // A first-page response resets hasMore and sets clearOnLoad before the list is
                // handed over; a later page leaves both as they are.
                if (offset == 0) {
                    hasMore = true;
                    clearOnLoad = true;
                }
                showLoadMoreData(list);
            }

            @Override
            public void onFailure(String message) {
                // A failed later page gives back its step so the next attempt asks for it again.
                if (offset != 0) {
                    loadingMore = false;
                    // The step is returned only if pageOffset still equals this request's offset:
                    // after loadMore moved it from 20 to 40 and the 40 request fails, it drops
                    // back to 20, so the next footer bind asks for 40 again.
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                // Runs for first and later pages alike.
                showNetworkState();
            }
        });
    }


    /**
     * Loads only on the first call and ignores later ones; for list type 2 this is what opens the
     * gate in requestCollections.
     */
    public void ensureLoaded() {
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    public void updateCollectionCount(int count) {
        // The view may already be unbound when this is called, so a null field makes the call a
        // no-op.
        if (mCreateNum != null) {
            mCreateNum.setText(new StringBuilder(getString(R.string.x_collections_in_total_1,String.valueOf(count))));
        }
    }

    @OnClick({R.id.create_collection,R.id.create_collection_click, R.id.ic_back})
    public void click(View view) {
        // Both create targets take one path; the back icon pops the top fragment.
        switch (view.getId()) {
            case R.id.create_collection_click:
            case R.id.create_collection:
                // Built first so it can run at once or be handed to the login flow to run after
                // login.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The create page opens from the callback given to CommonUtil.canSpeech,
                        // not directly.
                        CommonUtil.canSpeech(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                BaseFragment fragment = new CreateCollectionFragment(false);
                                // Only list types 0, 1 and 2 pass secondaryPageParam as the
                                // from-page.
                                if (listType == 1 || listType == 0 || listType == 2) {
                                    fragment.setFromPage(secondaryPageParam);
                                }
                                A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                            }
                        });
                    }
                };
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), runnable);
                } else {
                    runnable.run();
                }
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    /**
     * Reads data and hasMore through the enclosing fragment's paging state and adds one footer
     * cell while more pages remain.
     */
    class CollectionListAdapter extends BasePageRecyclerViewAdapter<MyCollectionListBean.DataBean.ListBean> {

        public CollectionListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // A footer only when rows exist and hasMore() is true: 20 rows with more pending give
            // 21 items, while an empty list gives 0, so no footer can trigger loading.
            if (data.size() == 0 || !hasMore()) {
                return data.size();
            }
            return data.size() + 1;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder holder = null;
            // Type 2 is the footer; type 1 and any other type build a collection cell.
            switch (viewType) {
                case 1: {
                    View view = inflater.inflate(R.layout.fragment_common_collection_list_item, parent, false);
                    holder = new CollectionViewHolder(view);
                    break;
                }
                case 2: {
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreViewHolder(view);
                    break;
                }
                default: {
                    View view = inflater.inflate(R.layout.fragment_common_collection_list_item, parent, false);
                    holder = new CollectionViewHolder(view);
                    break;
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CollectionViewHolder) {
                MyCollectionListBean.DataBean.ListBean item = data.get(position);
                ((CollectionViewHolder) holder).bind(item, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the footer is what triggers the next page. While that page is still
                // loading, binding it again sends nothing.
                loadMore();
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public boolean hasMore() {
            // Own and space lists never page, so they get no footer and no loadMore call;
            // favorites follow the fragment's hasMore.
            if (listType == 0 || listType == 2) {
                return false;
            }
            return hasMore;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        public void loadMore() {
            // With pageOffset 0 and pageSize 20, the flag is set, pageOffset becomes 20, and
            // offset 20 with limit 20 is requested.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            requestCollections(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int position) {

        }
    }

    class LoadMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up its child views once in the constructor so bind only sets values.
     */
    class CollectionViewHolder extends BaseRecyclerViewHolder {

        ImageView cover;
        CommonTextView number;
        CommonTextView title;
        View newTopicLayout;
        CommonTextView newTopic;
        View itemView;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            number = (CommonTextView) itemView.findViewById(R.id.number);
            title = (CommonTextView) itemView.findViewById(R.id.title);
            newTopicLayout = itemView.findViewById(R.id.new_topic_layout);
            newTopic = (CommonTextView) itemView.findViewById(R.id.new_topic);
            this.itemView = itemView;
            CommonUtil.boldText(title);
        }

        public void bind(final MyCollectionListBean.DataBean.ListBean item, final int position) {
            // Skips binding when the fragment is detached, since getActivity and getString below
            // need an attached fragment.
            if (item == null || itemView == null || !isAdded()) {
                return;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams != null) {
                // Positions 0 and 1 form the first grid row, so both get a top margin: 8sp by
                // default, 12sp for own lists and 0 for space lists; every other row gets 0 so a
                // recycled cell loses a stale margin.
                if (position == 0 || position == 1) {
                    layoutParams.topMargin = CommonUtil.sp2px(getActivity(), 8);
                    if (listType == 0) {
                        layoutParams.topMargin = CommonUtil.sp2px(getActivity(), 12);
                    } else if (listType == 2) {
                        layoutParams.topMargin = CommonUtil.sp2px(getActivity(), 0);
                    }
                } else {
                    layoutParams.topMargin = 0;
                }
                itemView.setLayoutParams(layoutParams);
            }
            title.setText(item.getName());
            // Hidden first so a recycled cell does not keep an earlier count; shown again only for
            // a positive count.
            number.setVisibility(View.GONE);
            CommonUtil.setGradientBackground(itemView, getActivity(), 4, "#ffffff");
            if (item.getTopicCount() > 0) {
                number.setVisibility(View.VISIBLE);
                number.setText(String.valueOf(item.getTopicCount()));
            }
            // The badge joins CommonUtil.buildNum of the count with the new-statuses text and is
            // hidden for a count of zero.
            if (item.getNewTopicCount() > 0) {
                newTopicLayout.setVisibility(View.VISIBLE);
                newTopic.setText(new StringBuilder(CommonUtil.buildNum(item.getNewTopicCount())).append(getString(R.string.new_statuses)));
            } else {
                newTopicLayout.setVisibility(View.GONE);
            }
            ImageLoadManager.getInstance().loadDynamicCover(getActivity(), item.getCover(), cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zeroes the count on the item itself and hides the badge before opening the
                    // detail page, so a later rebind of this row also shows no badge.
                    item.setNewTopicCount(0);
                    newTopicLayout.setVisibility(View.GONE);
                    BaseFragment fragment = new CollectionDetailFragment(item.getId(), false);
                    if (listType == 1 || listType == 0 || listType == 2) {
                        fragment.setFromPage(secondaryPageParam);
                    }
                    A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                }
            });
        }
    }
}
