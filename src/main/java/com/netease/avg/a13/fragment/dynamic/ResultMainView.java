/*
 * Shows search results in a two-column staggered list: an optional summary header (games, topic
 * themes, collections) above a paged list of topic posts. search(key) resets all state, bumps
 * searchSeq, fires two independent requests (the summary index and the first topic page) and
 * schedules a delayed loading indicator. Each response sets its own loaded flag and posts
 * refreshRunnable, and refreshIfReady fills the adapter only once both flags are set. After that,
 * binding the load-more row requests the next page, and the adapter appends it. Follow and
 * favorite buttons in the header go through UserLikeManager, and EventBus events keep the header
 * data in step while the view is attached.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.DynamicSearchTopicListBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.SearchIndexBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.a13.base.net.ResultCallback;

import com.netease.avg.a13.event.CollectionFavoriteEvent;
import com.netease.avg.a13.event.TopicFocusChangedEvent;
import com.netease.avg.a13.event.TopicFollowRefreshEvent;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class ResultMainView extends LinearLayout {
    private View loadingView;
    protected LottieAnimationView animationView;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter adapter;
    private View emptyView;
    private CommonTextView emptyText;
    /**
     * Item offset of the next topic page; loadMore adds pageSize to it and search resets it to 0,
     * which makes refreshIfReady clear old rows.
     */
    private int offset = 0;
    /**
     * Bumped on each search; topic callbacks compare it with the value captured at request time
     * and drop responses that belong to an earlier keyword.
     */
    private volatile int searchSeq;
    /**
     * Page limit sent to the server, and also the threshold below which refreshIfReady decides
     * there are no more pages.
     */
    private int pageSize = 15;
    /**
     * 0 selects the community variant (page params, header layout, one game slot, tab indices);
     * any other value selects the website variant.
     */
    private int searchType;
    private boolean hasMoreData = true;
    /**
     * Highest adapter position already reported to A13LogManager.topicShow, so each row is logged
     * once per search; search resets it to 0.
     */
    private int lastExposedPosition;
    private String keyword;
    private Context context;
    /**
     * Holds only the most recent page from requestTopicSearch; refreshIfReady appends it to the
     * adapter rather than reading it as the full list.
     */
    private List<TopicListBean.DataBean.ListBean> topicList = new ArrayList<>();
    private PageParamBean pageParam = new PageParamBean();
    /**
     * Data source for the header; null until the index request answers, and set back to null when
     * that request fails.
     */
    private SearchIndexBean.DataBean searchIndexData;
    private Handler handler;
    private Runnable refreshRunnable;
    private SearchResultListener resultCountListener;
    private boolean firstPage = true;
    /**
     * Both must be true before refreshIfReady does anything and before the adapter shows a header;
     * search sets both to false.
     */
    private boolean topicLoaded, indexLoaded;
    /**
     * Totals reported by the server per section; they drive the show-more buttons, the header's
     * presence and the title count passed to the listener.
     */
    private int topicThemeTotalSize, gameTotalSize, collectionTotalSize, dynamicTotalSize;
    private Fragment fragment;
    /**
     * Created on the first call to showLoadingDelayed and reused afterwards, so hideLoading and
     * onDetachedFromWindow can cancel the same instance.
     */
    private Runnable showLoadingRunnable;
    /**
     * Drives the Lottie progress while loading is shown; hideLoading cancels it.
     */
    private ValueAnimator loadingAnimator;

    public ResultMainView(Context context, Fragment fragment, SearchResultListener listener, int searchType) {
        super(context);
        this.fragment = fragment;
        LayoutInflater.from(context).inflate(R.layout.view_search_history_layout, this);
        // The chosen page params travel with every exposure log, follow or favorite call and
        // detail-page launch started from this view.
        if (searchType == 0) {
            pageParam.setPageName("社区搜索结果");
            pageParam.setPageUrl("/topic/search/result");
            pageParam.setPageDetailType("topic_search_result");
            pageParam.setPageType("COMMUNITY");
        } else {
            pageParam.setPageName(getContext().getString(R.string.search_results));
            pageParam.setPageUrl("/search/result");
            pageParam.setPageDetailType("search_result");
            pageParam.setPageType("WEBSITE");
        }
        // The handler is tied to the looper of the constructing thread, so refreshRunnable and the
        // loading runnable run there rather than on the network callback thread.
        handler = new Handler();
        resultCountListener = listener;
        this.searchType = searchType;
        this.context = context;
        loadingView = findViewById(R.id.loading_view);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        recyclerView = (RecyclerView) findViewById(R.id.default_recycler_view);
        emptyView = findViewById(R.id.empty_view);
        emptyText = findViewById(R.id.empty_text);
        adapter = new ResultAdapter(getContext());
        // Two columns; header, footer and load-more rows are stretched to full width in
        // onViewAttachedToWindow.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        emptyView.setVisibility(View.GONE);
        // Reports topic exposure: when scrolling stops, only positions beyond lastExposedPosition
        // are logged, so rows that were already seen are not reported again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findLastVisibleItemPositions fills one entry per column; only the second
                    // column's entry is used as the bound.
                    int positions[] = new int[2];
                    layoutManager.findLastVisibleItemPositions(positions);
                    int lastVisibleItemPosition = positions[1];
                    // Example: lastExposedPosition 3 and last visible 6 logs the items read at
                    // data indices 3, 4 and 5 (i - 1 for i = 4..6), then stores 6.
                    if (lastExposedPosition < lastVisibleItemPosition) {
                        List<Integer> list = new ArrayList<>();
                        for (int i = lastExposedPosition + 1; i <= lastVisibleItemPosition; i++) {
                            // Stops the read at the end of the loaded data, so positions that map
                            // to the footer or load-more row add nothing.
                            if (adapter.getDataSize() >= i) {
                                list.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i - 1)).getId());
                            }
                        }
                        A13LogManager.getInstance().topicShow(pageParam, list);
                        // RecyclerView reports -1 when no position is available; the stored value
                        // is only moved forward to a real position.
                        if (lastVisibleItemPosition >= 0) {
                            lastExposedPosition = lastVisibleItemPosition;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int positions[] = new int[2];
                layoutManager.findLastVisibleItemPositions(positions);
                int lastVisibleItemPosition = positions[1];
                // Covers the first screen: while nothing has been logged yet, the first scroll
                // event reports everything up to the last visible row without waiting for an idle
                // state.
                if (lastExposedPosition == 0 && lastVisibleItemPosition >= 1) {
                    List<Integer> list = new ArrayList<>();
                    for (int i = lastExposedPosition + 1; i <= lastVisibleItemPosition; i++) {
                        if (adapter.getDataSize() >= i) {
                            list.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i - 1)).getId());
                        }
                    }
                    A13LogManager.getInstance().topicShow(pageParam, list);
                    lastExposedPosition = lastVisibleItemPosition;
                }
            }
        });
        // Both request callbacks post this runnable, so refreshIfReady always runs on the
        // handler's thread, whichever response arrives last.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshIfReady();
            }
        };
    }

    /**
     * Paged adapter over topic rows; its header, footer and load-more rows are decided by the
     * outer view's flags rather than by the adapter's own state.
     */
    class ResultAdapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {

        public ResultAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 is the header (layout chosen by searchType), 1 a topic item, 2 the load-more
            // row, 3 the footer; any other type also gets a topic item view.
            switch (viewType) {
                case 0:
                    if (searchType == 0) {
                        View view = inflater.inflate(R.layout.search_result_main_header_layout, parent, false);
                        return new HeaderViewHolder(view);
                    } else {
                        View view = inflater.inflate(R.layout.search_result_main_home_header, parent, false);
                        return new HeaderViewHolder(view);
                    }
                case 1:
                    DynamicItemView contentView = new DynamicItemView(ResultMainView.this.getContext(), 2);
                    return new DynamicItemViewHolder(contentView);
                case 3:
                    View footerView = inflater.inflate(R.layout.bottom_fooder_layout, parent, false);
                    return new FooterViewHolder(footerView);
                case 2:
                    View loadView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadView);
                default:
                    DynamicItemView noDataView = new DynamicItemView(ResultMainView.this.getContext(), 2);
                    return new DynamicItemViewHolder(noDataView);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                if (holder instanceof DynamicItemViewHolder) {
                    // With a header shown, adapter position 1 maps to data index 0, so the header
                    // row is not counted as data.
                    int index = position - (hasHeader() ? 1 : 0);
                    TopicListBean.DataBean.ListBean item = data.get(index);
                    ((DynamicItemViewHolder) holder).bindItem(item, index);
                    return;
                }
                if (holder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) holder).bindHeader();
                    return;
                }

                // Binding the load-more row is what triggers paging: as soon as it is scrolled
                // into view, the next page is requested.
                if (holder instanceof LoadMoreViewHolder) {
                    loadMore();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            // hasFooter is always true here, so a non-empty list gets data.size() + 2 with a
            // header and + 1 without; an empty list gives 1 when the header shows, otherwise 0.
            // Example: 15 topics with a header gives 17.
            if (data.size() != 0 && hasHeader() && hasMore()) {
                return data.size() + 2;
            } else if (data.size() != 0 && hasHeader() && hasFooter()) {
                return data.size() + 2;
            } else if (data.size() != 0 && hasMore()) {
                return data.size() + 1;
            } else if (data.size() != 0 && hasHeader()) {
                return data.size() + 1;
            } else if (data.size() != 0 && hasFooter()) {
                return data.size() + 1;
            } else if (data.size() == 0 && hasHeader()) {
                return 1;
            } else {
                return data.size();
            }
        }

        public void loadMore() {
            // The offset moves forward before the request, e.g. 0 to 15 with limit 15; searchSeq
            // is unchanged, so the response is accepted and appended.
            offset += pageSize;
            requestTopicSearch(keyword, offset, pageSize);
        }

        @Override
        public boolean hasFooter() {
            return true;
        }

        @Override
        public boolean hasHeader() {
            // The header appears only after both responses have arrived and at least one section
            // total is positive; with all totals at 0, the list starts directly with topics.
            return topicLoaded &&
                    indexLoaded &&
                    (topicThemeTotalSize + gameTotalSize + collectionTotalSize + dynamicTotalSize) > 0;
        }

        @Override
        public boolean hasMore() {
            return hasMoreData;
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            try {
                // On every recycle, the item view cache shrinks to 2, pooled holders are discarded
                // and Glide's memory cache is cleared, which lowers memory use but means later
                // rows are inflated and their images reloaded.
                recyclerView.setItemViewCacheSize(2);
                recyclerView.getRecycledViewPool().clear();
                if (ResultMainView.this.getContext() != null) {
                    Glide.get(ResultMainView.this.getContext()).clearMemory();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull final BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only staggered-grid params carry span data; other params leave the view untouched.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && ResultMainView.this.getContext() != null) {
                StaggeredGridLayoutManager.LayoutParams showLabelLayoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
                // Header, load-more and footer rows span both columns.
                if (holder instanceof HeaderViewHolder ||
                        holder instanceof LoadMoreViewHolder || holder instanceof FooterViewHolder) {
                    showLabelLayoutParams.setFullSpan(true);
                } else {
                    RecyclerView.LayoutParams recyclerViewItemLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    if (recyclerViewItemLayoutParams != null) {
                        // Span index 0 is the left column: it gets a 2sp outer margin on the left
                        // and a -1sp inner margin, and the right column gets the mirror image, so
                        // the gap between columns is narrowed.
                        if (showLabelLayoutParams.getSpanIndex() == 0) {
                            recyclerViewItemLayoutParams.leftMargin = CommonUtil.sp2px(ResultMainView.this.getContext(), 2);
                            recyclerViewItemLayoutParams.rightMargin = CommonUtil.sp2px(ResultMainView.this.getContext(), -1);
                        } else {
                            recyclerViewItemLayoutParams.leftMargin = CommonUtil.sp2px(ResultMainView.this.getContext(), -1);
                            recyclerViewItemLayoutParams.rightMargin = CommonUtil.sp2px(ResultMainView.this.getContext(), 2);
                        }
                        holder.itemView.setLayoutParams(recyclerViewItemLayoutParams);
                    }
                    showLabelLayoutParams.setFullSpan(false);
                }
            }
        }
    }

    class DynamicItemViewHolder extends BaseRecyclerViewHolder {

        public DynamicItemViewHolder(View contentView) {
            super(contentView);
        }

        public void bindItem(TopicListBean.DataBean.ListBean item, int index) {
            // Passes the fragment, the data index and the current adapter item count to the item
            // view, then attaches the page params used for its own logs and navigation.
            if (item == null || contentView == null) return;
            try {
                ((DynamicItemView) contentView).bindFragment(fragment, item, index, adapter.getItemCount());
                ((DynamicItemView) contentView).setFromPageParamInfo(pageParam);
            } catch (Exception e) {

            }
        }
    }

    class FooterViewHolder extends BaseRecyclerViewHolder {

        public FooterViewHolder(View contentView) {
            super(contentView);
        }
    }

    class LoadMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadMoreViewHolder(View contentView) {
            super(contentView);
        }
    }

    class HeaderViewHolder extends BaseRecyclerViewHolder {

        /**
         * Section containers, show-more buttons and count labels found once in the constructor;
         * the numbered slot views inside each section are looked up on every bind.
         */
        private View gameLayout, topicLayout, collectionLayout, gameShowMore, topicShowMore, collectionShowMore, dynamicHeader;
        private CommonTextView gameNum, topicNum, collectionNum, dynamicNum;

        public HeaderViewHolder(View contentView) {
            super(contentView);
            gameLayout = contentView.findViewById(R.id.game_layout);
            gameNum = contentView.findViewById(R.id.game_num);
            gameShowMore = contentView.findViewById(R.id.game_show_more);
            topicLayout = contentView.findViewById(R.id.topic_layout);
            topicShowMore = contentView.findViewById(R.id.topic_show_more);
            topicNum = contentView.findViewById(R.id.topic_num);
            collectionLayout = contentView.findViewById(R.id.collection_layout);
            collectionShowMore = contentView.findViewById(R.id.collection_show_more);
            collectionNum = contentView.findViewById(R.id.collection_num);
            dynamicNum = contentView.findViewById(R.id.dynamic_num);
            dynamicHeader = contentView.findViewById(R.id.dynamic_header);
            CommonUtil.boldText(gameNum);
            CommonUtil.boldText(topicNum);
            CommonUtil.boldText(collectionNum);
            CommonUtil.boldText(dynamicNum);
        }

        // Item views are numbered in the layout and looked up by id name via reflection
        public void bindHeader() {
            try {
                // Without index data, the header keeps whatever it showed before.
                if (dynamicNum == null || adapter == null || topicLayout == null || searchIndexData == null)
                    return;
                // The game section starts hidden and is only shown below when games were returned,
                // so no else branch is needed for it.
                gameLayout.setVisibility(View.GONE);
                // Matches the gameLimit request parameter: 1 slot for type 0 and 3 for type 1;
                // show-more appears only when the total exceeds this, e.g. a total of 5 with 3
                // slots.
                int gameLimit = 1;
                if (searchType == 1) {
                    gameLimit = 3;
                }
                if (gameTotalSize > gameLimit) {
                    gameShowMore.setVisibility(View.VISIBLE);
                } else {
                    gameShowMore.setVisibility(View.GONE);
                }
                // Show-more asks the listener to switch tabs; the tab index for games depends on
                // searchType (4 for type 0, 1 otherwise).
                gameShowMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultCountListener != null) {
                            if (searchType == 0) {
                                resultCountListener.selectTab(4);
                            } else {
                                resultCountListener.selectTab(1);
                            }
                        }
                    }
                });
                gameNum.setText(ResultMainView.this.getContext().getString(R.string.related_games));
                if (searchIndexData.getGame() != null && searchIndexData.getGame().getList() != null && searchIndexData.getGame().getList().size() > 0) {
                    gameLayout.setVisibility(View.VISIBLE);
                    // All slots are hidden first, so when fewer results arrive than there are
                    // slots, the unused ones stay hidden; bindGameItem makes each used slot
                    // visible again.
                    for (int i = 0; i < gameLimit; i++) {
                        // The R.id fields are static, so the object passed to getInt is ignored
                        // and the field's int id is returned.
                        int res = R.id.class.getDeclaredField("game_view_" + (i + 1)).getInt(R.drawable.class);
                        itemView.findViewById(res).setVisibility(View.GONE);
                    }
                    // One slot per returned game; a list longer than the declared slot ids throws,
                    // and the catch at the end of the method skips every later section.
                    for (int i = 0; i < searchIndexData.getGame().getList().size(); i++) {
                        int res = R.id.class.getDeclaredField("game_view_" + (i + 1)).getInt(R.drawable.class);
                        View itemView = this.itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("game_image_" + (i + 1)).getInt(R.drawable.class);
                        ImageView imageView = this.itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("recommend_text_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView apkNameTV = this.itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("time_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView dateTV = this.itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("game_name_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView gameNameTV = this.itemView.findViewById(res);
                        CommonUtil.boldText(gameNameTV);
                        res = R.id.class.getDeclaredField("game_author_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView gameAuthorTV = this.itemView.findViewById(res);
                        gameAuthorTV.setVisibility(View.GONE);
                        res = R.id.class.getDeclaredField("game_tag_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView gameTagView = this.itemView.findViewById(res);
                        bindGameItem(itemView, imageView, gameNameTV, gameAuthorTV, gameTagView, dateTV, apkNameTV, searchIndexData.getGame().getList().get(i));
                    }
                }

                // Two topic-theme slots match the topicThemeLimit of 2 sent with the index
                // request, so show-more appears from a total of 3.
                if (topicThemeTotalSize > 2) {
                    topicShowMore.setVisibility(View.VISIBLE);
                } else {
                    topicShowMore.setVisibility(View.GONE);
                }
                // Topic-theme tab index is 1 for type 0 and 2 otherwise.
                topicShowMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultCountListener != null) {
                            if (searchType == 0) {
                                resultCountListener.selectTab(1);
                            } else {
                                resultCountListener.selectTab(2);
                            }
                        }
                    }
                });
                topicNum.setText(ResultMainView.this.getContext().getString(R.string.related_topics));
                if (searchIndexData.getTopicTheme() != null && searchIndexData.getTopicTheme().getList() != null && searchIndexData.getTopicTheme().getList().size() > 0) {
                    topicLayout.setVisibility(View.VISIBLE);
                    // Reset both topic slots before filling only as many as were returned.
                    for (int i = 0; i < 2; i++) {
                        int res = R.id.class.getDeclaredField("topic_item_" + (i + 1)).getInt(R.drawable.class);
                        itemView.findViewById(res).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < searchIndexData.getTopicTheme().getList().size(); i++) {
                        int res = R.id.class.getDeclaredField("topic_item_" + (i + 1)).getInt(R.drawable.class);
                        View topicItem = itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("tag_" + (i + 1)).getInt(R.drawable.class);
                        ImageView tagIcon = itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("topic_title_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView topicTitle = itemView.findViewById(res);
                        CommonUtil.boldText(topicTitle);
                        res = R.id.class.getDeclaredField("number_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView number = itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("like_status_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView likeStatus = itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("like_status_layout_" + (i + 1)).getInt(R.drawable.class);
                        View likeLayout = itemView.findViewById(res);
                        bindTopicItem(topicItem, tagIcon, topicTitle, number, likeStatus, likeLayout, searchIndexData.getTopicTheme().getList().get(i));
                    }
                } else {
                    topicLayout.setVisibility(View.GONE);
                }

                // Same rule as for topics: two collection slots, and show-more from a total of 3.
                if (collectionTotalSize > 2) {
                    collectionShowMore.setVisibility(View.VISIBLE);
                } else {
                    collectionShowMore.setVisibility(View.GONE);
                }
                // Collection tab index is 2 for type 0 and 3 otherwise.
                collectionShowMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultCountListener != null) {
                            if (searchType == 0) {
                                resultCountListener.selectTab(2);
                            } else {
                                resultCountListener.selectTab(3);
                            }
                        }
                    }
                });
                collectionNum.setText(ResultMainView.this.getContext().getString(R.string.related_collection));
                if (searchIndexData.getTopicCollection() != null && searchIndexData.getTopicCollection().getList() != null && searchIndexData.getTopicCollection().getList().size() > 0) {
                    collectionLayout.setVisibility(View.VISIBLE);
                    // Reset both collection slots before filling only as many as were returned.
                    for (int i = 0; i < 2; i++) {
                        int res = R.id.class.getDeclaredField("collection_view_" + (i + 1)).getInt(R.drawable.class);
                        itemView.findViewById(res).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < searchIndexData.getTopicCollection().getList().size(); i++) {
                        int res = R.id.class.getDeclaredField("collection_view_" + (i + 1)).getInt(R.drawable.class);
                        View itemView = this.itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("collection_img_" + (i + 1)).getInt(R.drawable.class);
                        ImageView imageView = this.itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("collection_name_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView apkNameTV = this.itemView.findViewById(res);
                        CommonUtil.boldText(apkNameTV);
                        res = R.id.class.getDeclaredField("author_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView dateTV = this.itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("collection_tag_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView gameNameTV = this.itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("status_view_layout_" + (i + 1)).getInt(R.drawable.class);
                        View statusLayout = this.itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("status_view_" + (i + 1)).getInt(R.drawable.class);
                        View statusView = this.itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("status_icon_" + (i + 1)).getInt(R.drawable.class);
                        View statusIcon = this.itemView.findViewById(res);
                        res = R.id.class.getDeclaredField("status_text_" + (i + 1)).getInt(R.drawable.class);
                        CommonTextView statusText = this.itemView.findViewById(res);
                        bindCollectionItem(itemView, imageView, apkNameTV, dateTV, gameNameTV, statusLayout, statusView, statusIcon, statusText, searchIndexData.getTopicCollection().getList().get(i));
                    }
                } else {
                    collectionLayout.setVisibility(View.GONE);
                }

                dynamicNum.setText(ResultMainView.this.getContext().getString(R.string.related_status));
                // The posts subheading follows the total from the topic search, not the index
                // request, so it can appear even when every index section is empty.
                if (dynamicTotalSize > 0) {
                    dynamicHeader.setVisibility(View.VISIBLE);
                } else {
                    dynamicHeader.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }


    private void bindGameItem(View itemView, ImageView imageView, CommonTextView gameNameTV, CommonTextView gameAuthorTV, CommonTextView gameTagView, CommonTextView dateTV, CommonTextView apkNameTV, SearchIndexBean.DataBean.GameBean.ListBean item) {
        // Without a slot view, image view or item, the slot stays hidden as set by bindHeader.
        if (itemView == null || imageView == null || item == null) {
            return;
        }
        itemView.setVisibility(VISIBLE);
        // A non-empty discount name shows as a tag with its own background; otherwise the tag is
        // hidden and its background removed.
        if (!TextUtils.isEmpty(item.getDiscountName())) {
            dateTV.setVisibility(View.VISIBLE);
            dateTV.setBackgroundResource(R.drawable.discount_tag_bg);
            dateTV.setText(item.getDiscountName());
        } else {
            dateTV.setVisibility(View.GONE);
            dateTV.setBackground(null);
        }
        // The status name wins; without one, a finish flag of 1 shows the complete label, and any
        // other value hides the label.
        if (!TextUtils.isEmpty(item.getCurrentStatusName())) {
            apkNameTV.setText(item.getCurrentStatusName());
            apkNameTV.setVisibility(View.VISIBLE);
            apkNameTV.setBackgroundResource(R.drawable.bg_common_label1);
        } else {
            if (item.getIsFinish() == 1) {
                apkNameTV.setText(getContext().getString(R.string.complete));
                apkNameTV.setVisibility(View.VISIBLE);
                apkNameTV.setBackgroundResource(R.drawable.bg_common_label1);
            } else {
                apkNameTV.setText("");
                apkNameTV.setVisibility(View.GONE);
                apkNameTV.setBackground(null);
            }
        }
        String coverUrl = item.getCover();
        // An animated cover takes priority over the still cover when both are present.
        if (!TextUtils.isEmpty(item.getCoverGif())) {
            coverUrl = item.getCoverGif();
        }
        ImageLoadManager.getInstance().loadUrlImage(getContext(), coverUrl, imageView);

        gameNameTV.setText(item.getGameName());
        highlightKeyword(gameNameTV, item.getGameName(), keyword);

        gameAuthorTV.setText(item.getAuthorName());

        // Builds the tag line when there is no subtitle: up to 50 characters of tags, each
        // followed by a one-character separator.
        int count = 0;
        StringBuilder str = new StringBuilder("");
        int maxCount = 50;
        SpannableString spannableString = new SpannableString("");
        try {
            if (!TextUtils.isEmpty(item.getTags())) {
                List<String> tags = new ArrayList<>(Arrays.asList(item.getTags().split(",")));
                // Tags containing the keyword are listed first
                List<String> matchedTags = new ArrayList<>();
                List<String> unmatchedTags = new ArrayList<>();
                for (String tag : tags) {
                    // A null keyword throws here; the catch below then leaves the tag line empty.
                    if (tag.contains(keyword)) {
                        matchedTags.add(tag);
                    } else {
                        unmatchedTags.add(tag);
                    }
                }
                // Example: tags "ab,cd" with keyword "c" reorder to cd then ab, giving the string
                // "cd·ab·" and count 2.
                matchedTags.addAll(unmatchedTags);
                tags.clear();
                tags.addAll(matchedTags);
                if (tags.size() > 0) {
                    for (int i = 0; i < tags.size(); i++) {
                        // Each tag costs its length plus one separator; the loop stops at the
                        // first tag that does not fit, so later shorter tags are not tried.
                        if ((str.length() + tags.get(i).length() + 1) <= maxCount) {
                            str.append(tags.get(i));
                            str.append("·");
                            count++;
                        } else {
                            break;
                        }
                    }
                }
                int length = 0;
                if (str.length() > 0) {
                    // The trailing separator is dropped, so "cd·ab·" becomes "cd·ab".
                    spannableString = new SpannableString(str.toString().substring(0, str.length() - 1));
                    // Separators are drawn as dot images
                    for (int i = 0; i < count; i++) {
                        ImageSpan span = new ImageSpan(getContext(), R.drawable.point_11);
                        // Each tag's separator starts right after the tag, at the running length
                        // plus that tag's length; the running length then moves past both.
                        spannableString.setSpan(span, length + tags.get(i).length(),
                                length + tags.get(i).length() + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        length += (tags.get(i).length() + 1);
                    }
                }
            }
        } catch (Exception e) {
        }
        // A subtitle replaces the tag line entirely, and the tag line is only highlighted when it
        // is used.
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            gameTagView.setText(item.getSubtitle());
        } else {
            gameTagView.setText(spannableString);
            highlightKeyword(gameTagView, spannableString.toString(), keyword);
        }

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list item is converted to a detail bean through a Gson round trip so the
                // detail page opens with the data it already has; if the conversion yields null,
                // only the id and name are passed.
                GameDetailBean.DataBean gameDetailBean = CommonUtil.getJsonObject(GameDetailBean.DataBean.class, new Gson().toJson(item));
                if (gameDetailBean != null) {
                    gameDetailBean.setId(item.getId());
                    A13FragmentManager.getInstance().
                            startShareActivity(getContext(),
                                    new GameDetailFragment(gameDetailBean).setFromPage(pageParam));
                } else {
                    A13FragmentManager.getInstance().
                            startShareActivity(getContext(),
                                    new GameDetailFragment(item.getId(), item.getGameName()).setFromPage(pageParam));
                }
            }
        });
    }

    private void bindTopicItem(View itemView, ImageView tagIcon, CommonTextView topicTitle, CommonTextView numberView, CommonTextView itemTextView, View itemLayout, SearchIndexBean.DataBean.TopicThemeBean.ListBeanXX item) {
        if (itemView == null || item == null || tagIcon == null) {
            return;
        }
        itemView.setVisibility(VISIBLE);

        // A positive game id marks a theme linked to a game and picks the game icon; otherwise the
        // topic icon is used.
        if (item.getGameId() > 0) {
            tagIcon.setImageResource(R.drawable.black_game_tag);
        } else {
            tagIcon.setImageResource(R.drawable.black_topic_icon);
        }
        topicTitle.setText(item.getName());
        updateFollowState(itemTextView, item);
        // Post count is formatted by CommonUtil.buildNum and followed by the status suffix string.
        numberView.setText(CommonUtil.buildNum(item.getTopicCount()) + getContext().getString(R.string.status));

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startShareActivity(getContext(),
                        new TopicDetailFragment(item.getId(), false).setFromPage(pageParam));
            }
        });

        // The follow button ignores taps within 1 second of the last one; lastClickTime is shared
        // with the collection buttons, so a tap on either kind blocks both.
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // With no network, the toggle is not attempted and a toast is shown.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
                    return;
                }
                // A logged-out user is sent to login first, with the toggle passed as the action
                // to run afterwards.
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn((Activity) getContext(), new Runnable() {
                        @Override
                        public void run() {
                            toggleTopicFollow(itemTextView, item);
                        }
                    });
                } else {
                    toggleTopicFollow(itemTextView, item);
                }
            }
        });
    }

    private void bindCollectionItem(View itemView, ImageView imageView, CommonTextView gameNameTV, CommonTextView gameAuthorTV, CommonTextView gameTagView, View statusLayout, View statusView, View statusIcon, CommonTextView statusText, SearchIndexBean.DataBean.TopicCollectionBean.ListBeanX item) {
        // Unlike the other binders, this one has no null checks; it relies on bindHeader passing
        // views from the numbered ids.
        itemView.setVisibility(VISIBLE);
        String coverUrl = item.getCover();
        ImageLoadManager.getInstance().loadGameSecondImage((Activity) (getContext()), coverUrl, imageView);

        // Names longer than 12 characters are cut to the first 11 plus the suffix string, e.g. a
        // 15-character name keeps 11 characters.
        if (!TextUtils.isEmpty(item.getName()) && item.getName().length() > 12) {
            gameNameTV.setText(item.getName().substring(0, 11) + getContext().getString(R.string.___));
        } else {
            gameNameTV.setText(item.getName());
        }
        gameAuthorTV.setText(item.getUserName());
        // Builds the line after the author: post count and word count, each preceded by a " · "
        // separator.
        String author = " · " + getContext().getString(R.string.x_status, CommonUtil.buildNum(item.getTopicCount())) + " · " + CommonUtil.buildNum(item.getWordCount()) + getContext().getString(R.string.word_count);
        gameTagView.setText(author);
        CommonUtil.boldText(gameNameTV);
        updateFavoriteState(statusView, statusIcon, statusText, item.getIsFavorite());

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startShareActivity(getContext(), new CollectionDetailFragment(item.getId(), true).setFromPage(pageParam));
            }
        });
        statusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorite button uses a 500 ms window on the shared lastClickTime, shorter
                // than the follow button's 1 second.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
                    return;
                }

                // Wrapped in a runnable so the same action can run now or after login completes.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        toggleCollectionFavorite(item);
                    }
                };
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn((Activity) getContext(), runnable);
                } else {
                    runnable.run();
                }
            }
        });
    }


    private void updateFavoriteState(View statusView, View statusIcon, CommonTextView statusText, int isFavorite) {
        // 1 means favorited and shows the grey "favorited" style; any other value shows the red
        // "favorite" style. The icon is hidden in both cases.
        if (isFavorite == 1) {
            CommonUtil.setGradientBackground(statusView, (Activity) getContext(), 12, "#F5F5F5");
            statusText.setText(getContext().getString(R.string.favorited_2));
            statusText.setTextColor(Color.parseColor("#CCCCCC"));
            statusIcon.setVisibility(View.GONE);
        } else {
            CommonUtil.setGradientBackground(statusView, (Activity) getContext(), 12, "#FF4958");
            statusText.setText(getContext().getString(R.string.favorite_1));
            statusText.setTextColor(getResources().getColor(R.color.text_color_ff));
            statusIcon.setVisibility(View.GONE);
        }
    }

    final void updateFollowState(CommonTextView status, SearchIndexBean.DataBean.TopicThemeBean.ListBeanXX item) {
        // 1 means following and shows a grey label; any other value shows the red-on-pink follow
        // label.
        if (item.getIsFocus() == 1) {
            CommonUtil.setGradientBackground(status, (Activity) getContext(), 12, "#F5F5F5");
            status.setTextColor(Color.parseColor("#CCCCCC"));
            status.setText(getContext().getString(R.string.following));
        } else {
            CommonUtil.setGradientBackground(status, (Activity) getContext(), 12, "#FFF3F9");
            status.setTextColor(Color.parseColor("#FF4958"));
            status.setText(context.getString(R.string.follow));
        }
    }

    /**
     * Replaces the view's text with the title, colouring every case-insensitive occurrence of the
     * keyword in the theme colour.
     */
    private void highlightKeyword(CommonTextView titleTV, String title, String keyword) {
        if (titleTV == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(keyword))
            return;
        SpannableString spannableString = new SpannableString(title);
        // Every start index is tested, so overlapping matches are coloured too: "Abab" with
        // keyword "ab" colours indices 0 and 2.
        for (int i = 0; i < title.length(); i++) {
            if (title.regionMatches(true, i, keyword, 0, keyword.length())) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_theme_color)), i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        titleTV.setText(spannableString);
    }

    final void toggleTopicFollow(CommonTextView status, SearchIndexBean.DataBean.TopicThemeBean.ListBeanXX item) {
        if (item == null) {
            return;
        }
        // Flips 0 and 1: a focus value of 1 sends 0 (unfollow) and 0 sends 1.
        int follow = ((item.getIsFocus() + 1) % 2);
        UserLikeManager.getInstance().userTopics((Activity) getContext(), follow, item.getId(), "topic_search_result", A13LogManager.TOPIC_SESSION_ID, new UserLikeManager.UserLikeManagerListener() {
            @Override
            public void success(String result) {
                if (getContext() != null) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The model is updated only after the server accepts the change,
                                // so a failed call leaves the button as it was.
                                item.setIsFocus(follow);
                                updateFollowState(status, item);
                                EventBus.getDefault().post(new TopicFollowRefreshEvent());
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }

            @Override
            public void fail(String msg) {
                ToastUtil.getInstance().toast(msg);
            }
        });
    }

    final void toggleCollectionFavorite(SearchIndexBean.DataBean.TopicCollectionBean.ListBeanX item) {
        if (item == null || pageParam == null) {
            return;
        }
        // Same flip as for topics; success only shows a toast and does not change item or button
        // state here.
        int favorite = ((item.getIsFavorite() + 1) % 2);
        UserLikeManager.getInstance().userCollections((Activity) getContext(),
                favorite,
                item.getId(),
                pageParam.getPageDetailType(),
                A13LogManager.TOPIC_SESSION_ID,
                new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String result) {
                        if (favorite == 1) {
                            ToastUtil.getInstance().toast(getContext().getString(R.string.favorited_2));
                        } else {
                            ToastUtil.getInstance().toast(getContext().getString(R.string.favorite_cancelled));
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.getInstance().toast(msg);
                    }
                });
    }

    /**
     * Cancels a pending show first, so responses that arrive within the 500 ms delay never show
     * the indicator at all.
     */
    protected void hideLoading() {
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingView != null && animationView != null) {
                            animationView.playAnimation();
                            if (loadingAnimator != null) {
                                loadingAnimator.cancel();
                            }
                            loadingView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Starts a new search; every flag, total and list is reset before any request goes out, so
     * late callbacks see a clean state.
     */
    public void search(String key) {
        topicLoaded = false;
        indexLoaded = false;
        firstPage = true;
        topicList.clear();
        adapter.clearData();
        adapter.notifyDataSetChanged();
        offset = 0;
        topicThemeTotalSize = 0;
        dynamicTotalSize = 0;
        gameTotalSize = 0;
        collectionTotalSize = 0;
        hasMoreData = true;
        keyword = key;
        // Incremented before the requests so that topic responses still in flight for the previous
        // keyword fail the sequence check and are ignored.
        searchSeq++;
        requestSearchIndex();
        requestTopicSearch(key, offset, pageSize);
        lastExposedPosition = 0;
        // The indicator only appears if neither response has finished the refresh within 500 ms.
        showLoadingDelayed();
    }


    public void requestTopicSearch(String key, long offset, long pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", key);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageSize));
        // Captured per request; compared inside both callbacks against the current searchSeq.
        final int seq = searchSeq;
        OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/search/topic", params, new ResultCallback<DynamicSearchTopicListBean>() {
            @Override
            public void onResponse(DynamicSearchTopicListBean response) {
                if (seq != searchSeq) {
                    return;
                }
                // Marks the topic side as answered even when the body is empty, so refreshIfReady
                // can still complete.
                topicLoaded = true;
                topicList.clear();
                if (response != null && response.getData() != null) {
                    if (response.getData().getTopicList() != null) {
                        topicList.addAll(response.getData().getTopicList());
                    }
                    // The server's total drives both the posts subheading and the title count.
                    dynamicTotalSize = response.getData().getMaxSize();
                }
                handler.post(refreshRunnable);
            }

            @Override
            public void onFailure(String msg) {
                if (seq != searchSeq) {
                    return;
                }
                // A failure counts as an empty page: topicLoaded becomes true and the list is
                // cleared, so refreshIfReady ends paging because 0 is below pageSize.
                topicLoaded = true;
                topicList.clear();
                if (handler != null && refreshRunnable != null) {
                    handler.post(refreshRunnable);
                }
            }
        });
    }

    public void requestSearchIndex() {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // The index call asks for no topic posts, which come from the separate topic search; the
        // other limits match the number of header slots.
        params.put("topicLimit", String.valueOf(0));
        if (searchType == 1) {
            params.put("gameLimit", String.valueOf(3));
        } else {
            params.put("gameLimit", String.valueOf(1));
        }
        params.put("topicThemeLimit", String.valueOf(2));
        params.put("topicCollectionLimit", String.valueOf(2));
        OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/search/index", params, new ResultCallback<SearchIndexBean>() {
            @Override
            public void onResponse(SearchIndexBean response) {
                // Set on every answer, so a failed or empty index still lets the refresh proceed,
                // just without a header.
                indexLoaded = true;
                searchIndexData = null;
                if (response != null && response.getData() != null) {
                    searchIndexData = response.getData();
                    // Totals are only overwritten for sections present in the response; missing
                    // sections keep the zeros set by search.
                    if (searchIndexData.getTopicTheme() != null) {
                        topicThemeTotalSize = searchIndexData.getTopicTheme().getTotalSize();
                    }
                    if (searchIndexData.getGame() != null) {
                        gameTotalSize = searchIndexData.getGame().getTotalSize();
                    }
                    if (searchIndexData.getTopicCollection() != null) {
                        collectionTotalSize = searchIndexData.getTopicCollection().getTotalSize();
                    }
                }
                if (handler != null && refreshRunnable != null) {
                    handler.post(refreshRunnable);
                }
            }

            @Override
            public void onFailure(String msg) {
                indexLoaded = true;
                searchIndexData = null;
                if (handler != null && refreshRunnable != null) {
                    handler.post(refreshRunnable);
                }
            }
        });
    }

    // Runs once both the topic list and the search index have answered
    private synchronized void refreshIfReady() {
        // Returns without effect until both sides have answered; after the first page both flags
        // stay true, so each later page refreshes as soon as it arrives.
        if (topicLoaded && indexLoaded && adapter != null && emptyView != null && resultCountListener != null) {
            // The title count sums topic themes, posts and games; collections are not included.
            resultCountListener.resetGeneralTitle(topicThemeTotalSize + dynamicTotalSize + gameTotalSize);
            // A short page ends paging, e.g. 9 results against a page size of 15; this turns the
            // load-more row into the footer.
            if (topicList.size() < pageSize) {
                hasMoreData = false;
            }
            // An offset of 0 means a new search, so old rows are cleared before the page is added;
            // later pages are appended.
            if (offset == 0) {
                firstPage = true;
            }
            if (firstPage) {
                adapter.clearData();
            }
            adapter.addData(topicList);
            firstPage = false;
            // The item count is 0 only when there are no topics and no header, i.e. both requests
            // gave nothing to show.
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(VISIBLE);
                emptyText.setText(getContext().getString(R.string.no_related_content_found_));
            } else {
                emptyView.setVisibility(GONE);
            }
            hideLoading();
        }
    }

    /**
     * Time of the last follow or favorite tap, shared by all header buttons for their debounce.
     */
    private long  lastClickTime;
    protected void showLoadingDelayed() {
        // Created once and reused, so the same instance can be removed by hideLoading and
        // onDetachedFromWindow.
        if (showLoadingRunnable == null) {
            showLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (loadingView == null || animationView == null) {
                        return;
                    }
                    // Guards against starting a second animator while the indicator is already
                    // visible.
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    loadingView.setVisibility(View.VISIBLE);
                    // The animator runs from 0 to 1 over the Lottie animation's duration and
                    // repeats indefinitely, feeding its value to the view's progress until
                    // hideLoading cancels it.
                    loadingAnimator = ValueAnimator.ofFloat(0f, 1f);
                    loadingAnimator.setDuration(animationView.getDuration());
                    loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            animationView.setProgress(interpolate(0f, 1f, (float) animation.getAnimatedValue()));
                        }
                    });
                    loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    loadingAnimator.start();
                }
            };
        }
        // Each call schedules the show 500 ms later.
        handler.postDelayed(showLoadingRunnable, 500);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Events are received only while attached; any exception from registering is ignored.
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending refresh and loading callbacks are dropped on detach, so neither runs against a
        // view that has been removed.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    /**
     * A follow change made elsewhere updates the matching topic theme in the index data and
     * redraws the list, which rebinds the header with the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicFocusChangedEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        if (event.topicId > 0) {
            if (searchIndexData != null && searchIndexData.getTopicTheme() != null && searchIndexData.getTopicTheme().getList() != null) {
                for (SearchIndexBean.DataBean.TopicThemeBean.ListBeanXX data : searchIndexData.getTopicTheme().getList()) {
                    // Ids are unique within the list, so the loop stops at the first match.
                    if (data != null && data.getId() == event.topicId) {
                        data.setIsFocus(event.focusStatus);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * The same sync for favorites: the matching collection's state is updated and the header
     * redraws its favorite button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionFavoriteEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        if (event.collectionId > 0) {
            if (searchIndexData != null && searchIndexData.getTopicCollection() != null && searchIndexData.getTopicCollection().getList() != null) {
                for (SearchIndexBean.DataBean.TopicCollectionBean.ListBeanX data : searchIndexData.getTopicCollection().getList()) {
                    if (data != null && data.getId() == event.collectionId) {
                        data.setIsFavorite(event.favoriteState);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Linear interpolation; with from 0 and to 1 it returns value unchanged, e.g. 0.25 gives 0.25.
     */
    protected float interpolate(float from, float to, float value) {
        return from + value * (to - from);
    }
}
