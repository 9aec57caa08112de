/*
 * Shows one paged ranking of collections inside a RankFragment. The constructor picks the request
 * type, notice text and URL. loadData then fetches the first page and the publish time. Binding
 * the adapter's load-more row asks for further pages by advancing pageOffset, with loadingMore as
 * the guard. The first page is cached in RankDaoUtils under requestType + 100, and
 * showNetworkState falls back to that cache when a request fails on an empty list. Favorite
 * changes arrive over EventBus and are patched into the adapter's rows. The item holder binds rank
 * badges and trend tags, and routes the collect button through CollectionItemClickListener.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.netease.a13.base.net.ResultCallback;

import com.GoRefresh.GoRefreshLayout;
import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.CollectionRankListBean;
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.bean.RankTime;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.db.RankDaoUtils;
import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.fragment.dynamic.CollectionDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CollectionFavoriteEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionRankListFragment extends BasePageRecyclerViewFragment<CollectionRankListBean.DataBean.ListBean> {
    /**
     * Sent as the "type" parameter and also used to derive the cache key. For example, type 3 is
     * stored under 103.
     */
    private int requestType;
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    /**
     * Both runnables are kept so onDestroyView can remove them from the handler if they are still
     * pending.
     */
    private Runnable refreshRunnable;
    private Runnable publishTimeRunnable;
    /**
     * May hold an "@" placeholder that loadPublishTime replaces with the formatted publish time.
     */
    private String noticeText;
    private RankDaoUtils rankDao;
    private String requestUrl;
    /**
     * Set false before a first-page load and true on any response or failure. The empty image only
     * shows once it is true.
     */
    private boolean dataLoaded;
    private RankFragment rankFragment;
    /**
     * Set by loadMore and cleared only by responses or failures for a non-zero offset. While it is
     * set, further load-more binds are ignored.
     */
    private boolean loadingMore;

    /**
     * With this constructor rankFragment stays null, so CollectionItemHolder.bind returns early
     * for every row.
     */
    @SuppressLint("ValidFragment")
    public CollectionRankListFragment() {}

    @SuppressLint("ValidFragment")
    public CollectionRankListFragment(RankConfigBean1 configBean, RankFragment rankFragment) {
        this.rankFragment = rankFragment;
        loadDelay = 0;
        RankConfigBean1.SubRankObjBean subRankObjBean = null;
        // Only the first sub-rank is read. The top-level config values are used only when there is
        // no sub-rank at all.
        if (configBean != null && configBean.getSubRankObj() != null && configBean.getSubRankObj().size() > 0) {
            subRankObjBean = configBean.getSubRankObj().get(0);
        }
        if (subRankObjBean != null) {
            requestType = subRankObjBean.getSubRequestType();
            noticeText = subRankObjBean.getSubRankNoticeStr();
            requestUrl = subRankObjBean.getSubRankRequestUrl();
        } else if (configBean != null) {
            requestType = configBean.getRequestType();
            noticeText = configBean.getRankNoticeStr();
            requestUrl = configBean.getRequestUrl();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_normal_layout, container, false);
        return view;
    }

    @Override
    public void startPageTracking() {

    }

    @Override
    public void sendHeartbeat() {

    }

    @Override
    protected void initView() {
        // Hands the bound layout to the base class's refreshLayout field.
        refreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rankDao = new RankDaoUtils(getContext());
        // A retry hides the empty view, shows loading and reloads through the base class.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
        // Only when the base class's scrollOffset is 1 does the whole view go through
        // CommonUtil.viewGray.
        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }
    }

    @Override
    protected void initAdapter() {
        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        dataLoaded = false;
        // Paging resets to pages of 15, starting at offset 0.
        pageSize = 15;
        pageOffset = 0;
        hasMore = true;
        adapter = new CollectionRankAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Clearing the flag first keeps the empty image hidden while the first page is pending.
        dataLoaded = false;
        loadRankPage(0, pageSize);
        loadPublishTime();
    }

    /**
     * Builds the type, offset and limit query. When requestUrl is empty it falls back to the
     * default ranking path.
     */
    private void loadRankPage(final long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(requestType));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String url;
        if (!TextUtils.isEmpty(requestUrl)) {
            url = "http://portal.example/portal-api/" + requestUrl;
        } else {
            url = "http://portal.example/portal-api/game-role/ranking";
        }
        OkHttpManager.getInstance().
                getAsyn(url, params,
                        new ResultCallback<CollectionRankListBean>() {
                            @Override
                            public void onResponse(final CollectionRankListBean bean) {
                                dataLoaded = true;
                                // A first-page response leaves loadingMore untouched, because only
                                // loadMore sets it.
                                if (offset != 0) {
                                    loadingMore = false;
                                }
                                // A response without a list still marks the load done, but shows
                                // nothing and does not call showNetworkState.
                                if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                                    List<CollectionRankListBean.DataBean.ListBean> showList = new ArrayList<>();
                                    showList.addAll(bean.getData().getList());
                                    showLoadMoreData(showList);
                                    // The cache is written only while pageOffset is still 0, that
                                    // is, before any later page has been requested.
                                    if (pageOffset == 0) {
                                        // first page is cached per rank type
                                        Gson gson = new Gson();
                                        // The whole response bean is stored as JSON. Deleting
                                        // before inserting keeps a single entry per key; with type
                                        // 2 that key is 102.
                                        RankBean dbRank = new RankBean(gson.toJson(bean), requestType + 100);
                                        rankDao.deleteOne(requestType + 100);
                                        rankDao.insertOne(dbRank);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String request) {
                                dataLoaded = true;
                                // A failed later page gives back its step, so the next bind asks
                                // for it again.
                                if (offset != 0) {
                                    loadingMore = false;
                                    // The rollback happens only if no later loadMore has moved
                                    // pageOffset since. For example, with pages of 15, a failure
                                    // at offset 30 returns pageOffset to 15, so the next loadMore
                                    // asks for 30 again.
                                    if (pageOffset == offset) {
                                        pageOffset -= pageSize;
                                    }
                                }
                                // Uses the override below, which stops refreshing when rows exist
                                // and otherwise tries the cache.
                                showNetworkState();
                            }
                        });
    }

    @Override
    public void onRefresh() {
        // The reload runs after a 1000 ms delay through the base handler. If there is no handler,
        // nothing is reloaded.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending refresh and publish-time runnables are removed so they do not touch the
        // destroyed view.
        super.onDestroyView();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && publishTimeRunnable != null) {
            handler.removeCallbacks(publishTimeRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionFavoriteEvent event) {
        // Ids of 0 or less are ignored.
        if (event != null && event.collectionId > 0 && adapter != null) {
            ((CollectionRankAdapter) adapter).updateFavorite(event.collectionId, event.favoriteState);
        }
    }

    /**
     * Requests the publish time with no parameters; a failure is ignored. On success the label is
     * built inside a runnable posted to the handler, and setRefreshText is never called here
     * without a handler.
     */
    private void loadPublishTime() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().
                getAsyn("http://portal.example/portal-api/game/ranking/publish/time",
                        params,
                        new ResultCallback<RankTime>() {
                            @Override
                            public void onResponse(final RankTime rankTime) {
                                if (rankTime == null || rankTime.getData() == null) {
                                    return;
                                }

                                publishTimeRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        StringBuilder content = new StringBuilder();
                                        if (!TextUtils.isEmpty(noticeText)) {
                                            // String.replace swaps every "@". For example,
                                            // "Updated @" becomes "Updated " followed by the
                                            // formatted date.
                                            content.append(noticeText.replace("@", CommonUtil.longTimeToDayTime(rankTime.getData().getPublishTime())));
                                        } else {
                                            // Without a notice text, the default label string is
                                            // followed directly by the formatted time.
                                            content.append(getString(R.string.ranking_updated_at)).append(CommonUtil.longTimeToDayTime(rankTime.getData().getPublishTime()));
                                        }
                                        setRefreshText(content.toString());
                                    }
                                };
                                if (handler != null) {
                                    handler.post(publishTimeRunnable);
                                }
                            }

                            @Override
                            public void onFailure(String request) {

                            }
                        });
    }

    @Override
    public void showNetworkState() {
        // A count above 1 means there is at least one row beyond the always-present header, so the
        // list is kept and only the refresh spinner stops.
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
            return;
        }
        // The cache key matches the one written in loadRankPage.
        RankBean dbRank = rankDao.queryOne(requestType + 100);
        CollectionRankListBean bean = null;
        if (dbRank != null) {
            Gson gson = new Gson();
            try {
                // Stored JSON that fails to parse leaves bean null, which falls through to the
                // base error state.
                bean = gson.fromJson(dbRank.getJson(), CollectionRankListBean.class);
            } catch (Exception e) {
                // a broken cache entry is treated as no cache
            }
        }
        if (bean == null || bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().size() <= 0) {
            super.showNetworkState();
        } else {
            // A non-empty cached first page is shown in place of the error state.
            showLoadMoreData(bean.getData().getList());
        }
    }


    class CollectionRankAdapter extends BasePageRecyclerViewAdapter<CollectionRankListBean.DataBean.ListBean> {

        public CollectionRankAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CollectionItemHolder) {
                // Position 0 is the header, so data index = position − 1. Position 1 shows data[0]
                // as rank 1.
                CollectionRankListBean.DataBean.ListBean bean = data.get(position - 1);
                ((CollectionItemHolder) holder).bind(bean, position - 1);
            } else if (holder instanceof CollectionEmptyHolder) {
                ((CollectionEmptyHolder) holder).bindEmptyView();
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row is what triggers the next page.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is the header-style empty holder, 1 is an item and 2 is the load-more
            // row; any other type falls back to an item.
            switch (viewType) {
                case 0: {
                    View view = inflater.inflate(R.layout.normal_rank_list_header, parent, false);
                    return new CollectionEmptyHolder(view);
                }
                case 1: {
                    View view = inflater.inflate(R.layout.collection_rank_list_item, parent, false);
                    return new CollectionItemHolder(view);
                }
                case 2: {
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
                }
                default: {
                    View view = inflater.inflate(R.layout.collection_rank_list_item, parent, false);
                    return new CollectionItemHolder(view);
                }
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            // optimizeRecyclerView runs on every recycle.
            optimizeRecyclerView(mRecyclerView);
        }

        /**
         * Scans the rows for the first one with a matching id, sets its favorite state and redraws
         * the whole list. With no match, nothing changes.
         */
        public void updateFavorite(long id, int isFavorite) {
            if (data != null) {
                for (CollectionRankListBean.DataBean.ListBean listBean : data) {
                    if (listBean != null && listBean.getId() == id) {
                        listBean.setIsFavorite(isFavorite);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // The offset advances before the request. For example, 0 becomes 15, and offset 15
            // with limit 15 is requested.
            pageOffset = pageOffset + pageSize;
            loadRankPage(pageOffset, pageSize);
        }

        @Override
        public boolean hasFooter() {
            // There is no footer, but a header is always present, which is why positions shift by
            // one.
            return false;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean hasMore() {
            // Returns the fragment's hasMore field, which initAdapter sets to true.
            return hasMore;
        }
    }

    class CollectionEmptyHolder extends BaseRecyclerViewHolder {
        LinearLayout contentLayout;
        View emptyView;
        ImageView emptyImage;

        public CollectionEmptyHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content);
            emptyView = itemView.findViewById(R.id.ep_view);
            emptyImage = (ImageView) itemView.findViewById(R.id.empty_img);
            // The header's content block stays hidden; this holder only toggles the empty view.
            contentLayout.setVisibility(View.GONE);
        }

        public void bindEmptyView() {
            // Skips binding when the fragment is detached or the views or adapter are missing.
            if (!isAdded() || contentLayout == null || emptyView == null || adapter == null) {
                return;
            }
            // An empty list shows the empty image only after a load has finished; during the first
            // request it stays hidden.
            if (adapter.getDataSize() == 0 && dataLoaded) {
                emptyView.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.empty_1);
            } else {
                emptyView.setVisibility(View.GONE);
                emptyImage.setImageDrawable(null);
            }
        }
    }

    class CollectionItemHolder extends BaseRecyclerViewHolder {
        // outer fragment, used by the collect button listener
        final CollectionRankListFragment fragment = CollectionRankListFragment.this;
        /**
         * The rank badge is excellentNum; bottomText is shown only on the last data row.
         */
        CommonTextView cardName, themeName, excellentNum, collectButton, bottomText;
        ImageView coverImage, tagImage;

        public CollectionItemHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.game_image);
            cardName = itemView.findViewById(R.id.card_name);
            themeName = itemView.findViewById(R.id.theme_name);
            bottomText = itemView.findViewById(R.id.list_bottom);
            tagImage = itemView.findViewById(R.id.image_tag);
            excellentNum = itemView.findViewById(R.id.excellent_num);
            collectButton = itemView.findViewById(R.id.collect);
            CommonUtil.boldText(cardName);
        }

        public void bind(final CollectionRankListBean.DataBean.ListBean bean, int pos) {
            // rankFragment is required because the row click uses its page parameter.
            if (bean == null || rankFragment == null) {
                return;
            }
            cardName.setText(bean.getName());
            ImageLoadManager.getInstance().loadCardImage(CollectionRankListFragment.this, bean.getCover(),
                    coverImage);
            StringBuilder builder = new StringBuilder();
            // Themes are joined as "#name " each. For example, themes A and B give "#A #B ".
            if (bean.getThemes() != null && bean.getThemes().size() > 0) {
                for (CollectionRankListBean.DataBean.ThemesBean themesBean : bean.getThemes()) {
                    if (themesBean != null) {
                        builder.append("#");
                        builder.append(themesBean.getName());
                        builder.append(" ");
                    }
                }
            }

            updateActionButton(bean.getIsFavorite());
            // A new listener is made on every bind, so the button always acts on the bean
            // currently bound.
            collectButton.setOnClickListener(new CollectionItemClickListener(this, bean));
            themeName.setText(builder);
            CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#F4F4F6");
            excellentNum.setTextColor(Color.parseColor("#BBBBBB"));
            excellentNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2px(getActivity(), 10.6f));
            // Positions 0 to 98 show ranks 1 to 99. Later rows are blanked and made INVISIBLE, so
            // the badge keeps its space in the layout.
            if (pos <= 98) {
                excellentNum.setVisibility(View.VISIBLE);
                excellentNum.setText(String.valueOf(pos + 1));
            } else {
                excellentNum.setText("");
                excellentNum.setVisibility(View.INVISIBLE);
            }
            // The top three rows get their own badge colours; every other row gets the same grey
            // as the defaults set above.
            if (pos < 3) {
                excellentNum.setVisibility(View.VISIBLE);
                switch (pos) {
                    case 0: {
                        CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#FFEDAE");
                        excellentNum.setTextColor(Color.parseColor("#FB7A18"));
                        break;
                    }
                    case 1: {
                        CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#E6EDF2");
                        excellentNum.setTextColor(Color.parseColor("#8AA2B4"));
                        break;
                    }
                    case 2: {
                        CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#F4D4A1");
                        excellentNum.setTextColor(Color.parseColor("#B8822E"));
                        break;
                    }
                }
            } else {
                CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#F4F4F6");
                excellentNum.setTextColor(Color.parseColor("#BBBBBB"));
            }
            // isNew == 1 takes precedence. Otherwise the sign of rankIncrement picks the tag icon,
            // and zero shows the hold icon.
            if (bean.getIsNew() == 1) {
                tagImage.setImageResource(R.drawable.ic_ranking2_new);
            } else if (bean.getRankIncrement() > 0) {
                tagImage.setImageResource(R.drawable.ic_ranking2_down);
            } else if (bean.getRankIncrement() < 0) {
                tagImage.setImageResource(R.drawable.ic_ranking2_up);
            } else {
                tagImage.setImageResource(R.drawable.ic_ranking2_hold);
            }

            bottomText.setVisibility(View.GONE);
            // The two added ones cover zero-based pos and the header row. For example, with 20
            // rows and a count of 21, only pos 19 shows the bottom text.
            if (pos + 1 + 1 == adapter.getItemCount()) {
                bottomText.setVisibility(View.VISIBLE);
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the collection detail with the RankFragment's page parameter as its
                    // origin.
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new CollectionDetailFragment(bean.getId(), true).setFromPage(rankFragment.getPageParam()));
                }
            });
            bottomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        /**
         * Uses the base class's pageParam and does nothing when it is missing. A collection that
         * is already favorited opens its detail page instead of being unfavorited.
         */
        final void onCollectClick(CollectionRankListBean.DataBean.ListBean bean) {
            if (bean == null || pageParam == null) {
                return;
            }
            if (bean.getIsFavorite() == 1) {
                A13FragmentManager.getInstance().startShareActivity(getContext(), new CollectionDetailFragment(bean.getId(), true).setFromPage(pageParam));
                return;
            }
            // This line is reached only when isFavorite is not 1. With isFavorite 0 the target is
            // (0+1)%2 = 1, which adds the favorite.
            final int targetState = (bean.getIsFavorite() + 1) % 2;
            // getContext() is cast to Activity. The row itself is not changed here; rows change
            // when a CollectionFavoriteEvent reaches onEventMainThread.
            UserLikeManager.getInstance().userCollections((Activity) getContext(), targetState, bean.getId(), pageParam.getPageDetailType(), A13LogManager.TOPIC_SESSION_ID,
                    new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void success(String msg) {
                            if (targetState == 1) {
                                ToastUtil.getInstance().toast(getString(R.string.favorited_2));
                            } else {
                                ToastUtil.getInstance().toast(getString(R.string.favorite_cancelled));
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            ToastUtil.getInstance().toast(msg);
                        }
                    });
        }

        private void updateActionButton(int favoriteState) {
            // Both states use the same background and text colour; only the label differs, and
            // "read now" matches the favorited click opening the detail page.
            if (favoriteState == 1) {
                CommonUtil.setGradientBackground(collectButton, getActivity(), 12, "#FFF3F9");
                collectButton.setText(getString(R.string.read_now));
                collectButton.setTextColor(Color.parseColor("#FF4958"));
            } else {
                CommonUtil.setGradientBackground(collectButton, getActivity(), 12, "#FFF3F9");
                collectButton.setText(getString(R.string.favorite_collection));
                collectButton.setTextColor(Color.parseColor("#FF4958"));
            }
        }
    }
}
