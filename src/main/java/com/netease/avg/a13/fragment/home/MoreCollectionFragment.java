/*
 * Shows a paged list of recommended collections for one home-page group, with a favorite button on
 * each row. loadData fetches the first page, and each time the adapter binds its loading footer,
 * loadMore asks for the next page at pageOffset. The loadingMore flag keeps one later-page request
 * in flight at a time, and a failed later page rolls pageOffset back. Favorite changes made on a
 * row, or broadcast as CollectionFavoriteEvent on the EventBus, update the row state. The fragment
 * registers on the bus in initAdapter and unregisters in onDestroyView, and a scroll listener
 * works out which rows newly came into view.
 */
package com.netease.avg.a13.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.bean.RecommendCollectionBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.dynamic.CollectionDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CollectionFavoriteEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows are ListBean items; paging fields such as pageSize, pageOffset and hasMore come from the
 * base fragment.
 */
public class MoreCollectionFragment extends BasePageRecyclerViewFragment<RecommendCollectionBean.DataBean.ListBean> {
    /**
     * Null when built with the no-argument constructor; then the title falls back to an empty
     * string and both request ids keep their default of zero.
     */
    private NewHomeDataBean.DataBean.GroupBean group;

    @SuppressLint("ValidFragment")
    public MoreCollectionFragment() {
    }

    /**
     * Needs a non-null group, since its recommend id and id are read here; they form the request
     * path unless the group's category is 21.
     */
    @SuppressLint("ValidFragment")
    public MoreCollectionFragment(NewHomeDataBean.DataBean.GroupBean group) {
        super();
        this.group = group;
        groupRecommendId = group.getGroupRecommendId();
        groupId = group.getId();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initAdapter() {
        // Set before the first load, so both loadData and loadMore step by 15 rows.
        pageSize = 15;
        // Lets onEventMainThread receive favorite changes made on other screens; onDestroyView
        // removes the registration.
        EventBus.getDefault().register(this);
        adapter = new CollectionAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        this.mRecyclerView.setLayoutManager(layoutManager);
        this.mRecyclerView.setAdapter(adapter);
        setTitle(group != null ? group.getTitle() : "", true);
        setEmptyText(getString(R.string.nothing_here_1));
        setEmptyImage(R.drawable.empty_3);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Skips the range check until the lists, layout manager, adapter and its data all
                // exist.
                if (visibleItems == null || exposedItems == null || layoutManager == null || adapter == null || adapter.getData() == null) {
                    return;
                }

                // Work out the range that came into view since the last scroll state change
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int startPosition = -1;
                int endPosition = -1;
                // Compares the new range with the range saved at the last state change. Scrolling
                // down from rows 0 to 5 to rows 3 to 8 moves the first row forward, so the new
                // range runs from the old last to the new last, 5 to 8. Scrolling back up from 3
                // to 8 to 0 to 5 gives new first to old first, 0 to 3.
                if (firstVisiblePosition != MoreCollectionFragment.this.firstVisiblePosition) {
                    if (firstVisiblePosition >= MoreCollectionFragment.this.firstVisiblePosition) {
                        startPosition = MoreCollectionFragment.this.lastVisiblePosition;
                        endPosition = lastVisiblePosition;
                    } else {
                        startPosition = firstVisiblePosition;
                        endPosition = MoreCollectionFragment.this.firstVisiblePosition;
                    }
                } else {
                    // Same first row: only the last row moved, e.g. 0 to 5 becoming 0 to 7 gives 5
                    // to 7; if both ends match, start and end stay at -1.
                    if (lastVisiblePosition == MoreCollectionFragment.this.lastVisiblePosition) {
                        // visible range unchanged
                    } else {
                        if (lastVisiblePosition >= MoreCollectionFragment.this.lastVisiblePosition) {
                            startPosition = MoreCollectionFragment.this.lastVisiblePosition;
                            endPosition = lastVisiblePosition;
                        } else {
                            startPosition = firstVisiblePosition;
                            endPosition = MoreCollectionFragment.this.firstVisiblePosition;
                        }
                    }
                }
                // Saved only after the range is worked out, because the comparisons above need the
                // previous values.
                MoreCollectionFragment.this.firstVisiblePosition = firstVisiblePosition;
                MoreCollectionFragment.this.lastVisiblePosition = lastVisiblePosition;
                reportExposure(startPosition, endPosition);
                // After each state change visibleItems is moved into exposedItems, so the next
                // change starts from an empty visible list.
                exposedItems.addAll(visibleItems);
                visibleItems.clear();
            }
        });
    }

    /**
     * Set by loadData and cleared by every bindData, so only the first row bound after a reload
     * posts refreshList.
     */
    private boolean pendingRefresh;
    /**
     * Set by loadMore and cleared when a later page answers, whether it succeeds or fails.
     */
    private boolean loadingMore;
    /**
     * Visible adapter positions seen at the last scroll state change; both start at 0.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private List<Integer> visibleItems = new ArrayList<>();
    private List<Integer> exposedItems = new ArrayList<>();

    @Override
    public void ensurePageParams() {
        // Base values are set first, then this page's name, url and types; the detail type is also
        // sent with each favorite toggle.
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.collection_list));
        pageParam.setPageUrl("/collectionList");
        pageParam.setPageDetailType("collection_list");
        pageParam.setPageType("COMMUNITY");
    }

    private void refreshList() {

    }

    private void reportExposure(int startPosition, int endPosition) {


    }

    @Override
    protected void loadData() {
        // Starts over at offset 0 and arms pendingRefresh, so the first row bound from this load
        // posts refreshList.
        clearOnLoad = true;
        pendingRefresh = true;
        loadCollections(0, pageSize);

    }

    /**
     * Copied from the group in the constructor; it is part of the default request path.
     */
    private int groupRecommendId;

    private int groupId;

    private void loadCollections(long offset, long limit) {
        // Paging values go into the map handed to getAsyn as strings, e.g. offset 15 and limit 15
        // for the second page.
        HashMap<String, String> header = new HashMap<>();
        header.put("offset", String.valueOf(offset));
        header.put("limit", String.valueOf(limit));

        String loadUrl = "http://api.example/portal-api/index/recommend/" + groupRecommendId + "/group/" + groupId + "/collection";
        // Groups with category 21 switch to the topic collection endpoint and add the group's
        // order type and comma-joined theme ids; other groups use the recommend/group path built
        // from the two ids.
        if (group != null && group.getCategory() == 21) {
            header.put("orderType", String.valueOf(group.getOrderType()));
            if (group.getThemeIds() != null && group.getThemeIds().size() > 0) {
                // Joins ids with a trailing comma that the substring below drops: [3, 7] becomes
                // "3,7," and then "3,7".
                StringBuilder stringBuilder = new StringBuilder("");
                for (Integer integer : group.getThemeIds()) {
                    stringBuilder.append(integer).append(",");
                }
                if (stringBuilder.toString().length() > 0) {
                    header.put("themeIds", stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
                }
            }
            loadUrl = "http://api.example/portal-api/topic/collection";
        }
        OkHttpManager.getInstance().getAsyn(loadUrl, header, new ResultCallback<RecommendCollectionBean>() {
            @Override
            public void onResponse(RecommendCollectionBean bean) {
                // Only later pages clear the flag, because the first page is requested by loadData
                // and not through loadMore.
                if (offset != 0) {
                    loadingMore = false;
                }
                // A null bean, data or list becomes an empty list, so showLoadMoreData always
                // receives a non-null list.
                List<RecommendCollectionBean.DataBean.ListBean> list = new ArrayList<>();
                if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                    list.addAll(bean.getData().getList());
                }
                showLoadMoreData(list);
            }

            @Override
            public void onFailure(String errorString) {
                // A failed later page gives back its step, so the next bind asks for it again.
                if (offset != 0) {
                    loadingMore = false;
                    // Rolls back only if no newer page has moved pageOffset since. For example, a
                    // failed request at offset 30 returns pageOffset from 30 to 15, so binding the
                    // footer again asks for 30.
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                // Runs on failure of the first page and of later pages alike.
                showNetworkState();
            }
        });
    }

    /**
     * Bound to the back icon by the generated view binding; closes this screen by popping the top
     * fragment.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_collection_layout, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionFavoriteEvent event) {
        // Ignores events without a positive id; the adapter applies the new state to the first row
        // with that id.
        if (event != null && event.collectionId > 0) {
            if (adapter != null) {
                ((CollectionAdapter) adapter).updateFavorite(event.collectionId, event.favoriteState);
            }
        }
    }

    /**
     * Shared by every row, so two taps on any favorite buttons less than 500 ms apart count as
     * one.
     */
    long lastClickTime;

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Holds one collection row: cover, name, author, counts, favorite button, and a divider that
     * shows only under the last row.
     */
    class CollectionViewHolder extends BaseRecyclerViewHolder {

        View statusView;
        RoundImageView coverImage;
        CommonTextView nameText;
        CommonTextView authorText;
        CommonTextView infoText;
        View bottomDivider;
        CommonTextView statusText;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.game_image);
            nameText = itemView.findViewById(R.id.name);
            infoText = itemView.findViewById(R.id.tag);
            authorText = itemView.findViewById(R.id.author);
            statusView = itemView.findViewById(R.id.status_view);
            statusText = itemView.findViewById(R.id.status_text);
            bottomDivider = itemView.findViewById(R.id.list_bottom);

        }

        private void updateFavoriteView(int favorite) {
            // A value of 1 means favorited and gives a light grey button with grey text; any other
            // value shows the red favorite button.
            if (favorite == 1) {
                CommonUtil.setGradientBackground(statusView, getActivity(), 12, "#F5F5F5");
                statusText.setText(getString(R.string.favorited_2));
                statusText.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                CommonUtil.setGradientBackground(statusView, getActivity(), 12, "#FF4958");
                statusText.setText(getString(R.string.favorite_1));
                statusText.setTextColor(getResources().getColor(R.color.text_color_ff));
            }
        }

        final void toggleFavorite(RecommendCollectionBean.DataBean.ListBean bean) {
            if (bean == null || pageParam == null) {
                return;
            }
            // Flips the flag, so 0 becomes 1 and 1 becomes 0; the request sends the target state.
            final int favorite = (bean.getIsFavorite() + 1) % 2;
            UserLikeManager.getInstance().userCollections((Activity) getContext(), favorite, bean.getId(), pageParam.getPageDetailType(), A13LogManager.TOPIC_SESSION_ID, new UserLikeManager.UserLikeManagerListener() {

                @Override
                public void success(String data) {
                    if (favorite == 1) {
                        ToastUtil.getInstance().toast(getString(R.string.favorited_2));
                    } else {
                        ToastUtil.getInstance().toast(getString(R.string.favorite_cancelled));
                    }
                    // On success the button is redrawn from the requested state; on failure the
                    // server message is shown as a toast.
                    updateFavoriteView(favorite);
                }

                @Override
                public void fail(String errorString) {
                    ToastUtil.getInstance().toast(errorString);
                }
            });

        }

        public void bindData(final RecommendCollectionBean.DataBean.ListBean collectionsBean, final int position) {
            if (collectionsBean == null) {
                return;
            }
            // The first bind after loadData posts refreshList to run after the current layout
            // pass, and only if the fragment is still attached by then.
            if (pendingRefresh) {
                if (mRecyclerView != null) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached()) {
                                refreshList();
                            }
                        }
                    });
                }
            }
            pendingRefresh = false;

            // The divider shows only under the last item: with 10 items, position 9 shows it.
            if (adapter != null && adapter.getItemCount() == position + 1) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }

            ImageLoadManager.getInstance().loadGameSecondImage(getActivity(), collectionsBean.getCover(), coverImage);
            nameText.setText(collectionsBean.getName());
            // The author name is preferred; the user name is used only when the author name is
            // empty.
            if (!TextUtils.isEmpty(collectionsBean.getAuthorName())) {
                authorText.setText(collectionsBean.getAuthorName());
            } else if (!TextUtils.isEmpty(collectionsBean.getUserName())) {
                authorText.setText(collectionsBean.getUserName());
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Builds " · <topic count text> · <word count><word suffix>", with each count
            // formatted by CommonUtil.buildNum.
            stringBuilder.append(" ").append("\u00b7").append(" ").append(getString(R.string.x_status, CommonUtil.buildNum(collectionsBean.getTopicCount()))).append(" ").append("\u00b7").append(" ").append(CommonUtil.buildNum(collectionsBean.getWordCount())).append(getString(R.string.word_count));
            infoText.setText(stringBuilder);
            CommonUtil.boldText(nameText);

            // Redrawn on every bind because holders are reused for different rows.
            updateFavoriteView(collectionsBean.getIsFavorite());

            // Listeners are set again on each bind so that they capture this row's bean and not
            // that of an earlier row.
            this.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new CollectionDetailFragment(collectionsBean.getId(), true).setFromPage(pageParam));
                }
            });

            this.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The absolute value also drops taps when the clock has moved backwards by
                    // less than 500 ms.
                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    // With no network the tap gets a toast and no request is sent.
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                        return;
                    }
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            toggleFavorite(collectionsBean);
                        }
                    };

                    // Signed-out users are sent to login with the toggle handed over as a
                    // runnable; signed-in users toggle at once.
                    if (!TextInfoUtil.hasLogin()) {
                        LoginManager.getInstance().loginIn(getActivity(), runnable);
                    } else {
                        runnable.run();
                    }

                }
            });

            bottomDivider.setOnClickListener(null);
        }
    }

    /**
     * Serves collection rows from the base adapter's data list and starts the next page when its
     * loading footer is bound.
     */
    class CollectionAdapter extends BasePageRecyclerViewAdapter<RecommendCollectionBean.DataBean.ListBean> {

        public CollectionAdapter(Context context) {
            super(context);
        }

        /**
         * Marks the first item with a matching id and redraws the whole list; an id that is not in
         * the list changes nothing.
         */
        public void updateFavorite(long id, int favorite) {
            if (data == null) {
                return;
            }
            for (RecommendCollectionBean.DataBean.ListBean bean : data) {
                if (bean != null && bean.getId() == id) {
                    bean.setIsFavorite(favorite);
                    notifyDataSetChanged();
                    break;
                }
            }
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
            // Reads the fragment's hasMore flag.
            return MoreCollectionFragment.this.hasMore;
        }

        /**
         * Advances pageOffset before the request, so with pageSize 15 successive calls ask for
         * offsets 15, 30 and 45; a call made while a page is loading does nothing.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadCollections(pageOffset, pageSize);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 2 is the loading footer; type 1 and every other type become collection rows.
            switch (viewType) {
                case 1:
                    View view = inflater.inflate(R.layout.more_collection_list_item, parent, false);
                    return new CollectionViewHolder(view);
                case 2:
                    View loadingFooterView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadingFooterView);
                default:
                    View defaultView = inflater.inflate(R.layout.more_collection_list_item, parent, false);
                    return new CollectionViewHolder(defaultView);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CollectionViewHolder) {
                // Collection rows index data directly by adapter position.
                RecommendCollectionBean.DataBean.ListBean bean = data.get(position);
                ((CollectionViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
                // Binding the footer is what requests the next page.
                loadMore();
            }

        }

    }

}
