/*
 * Shows collection search results as a vertical paged list with an empty state, fetching each page
 * over HTTP with a keyword, an offset and a limit. setKeyword only resets state and stores the
 * keyword, so refresh must follow it to fetch offset 0; binding the loading-more row then calls
 * loadMore for the next page. The shared requesting flag lets one page request run at a time, and
 * each SearchCallback posts a SearchResultUpdater to the handler that appends or replaces rows.
 * Favorite state comes back through CollectionFavoriteEvent while the view is attached, and taps
 * on an item open its collection detail or toggle its favorite.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.GlideFacade;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.SearchCollectionBean;
import com.netease.a13.base.view.FullyLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CollectionFavoriteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;


import java.util.HashMap;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.ThreadMode;

public class ResultCollectionView extends LinearLayout {
    private ValueAnimator loadingAnimator;
    private View loadingView;
    protected LottieAnimationView loadingAnimation;
    private Runnable pendingHideRunnable;
    BaseRecyclerViewAdapter adapter;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private Context context;
    Handler handler;
    View emptyView;
    private ImageView emptyImage;
    CommonTextView emptyText;
    private String keyword;
    /**
     * Item offset of the last page received. It moves by pageSize when each next page arrives, so it goes 0, 15, 30.
     */
    private int offset = 0;
    /**
     * Set while a page request is in flight; cleared by setKeyword and when a response or failure arrives.
     */
    private boolean requesting;
    private LinearLayoutManager layoutManager;
    /**
     * Page length sent as the limit and compared with each page's size to decide hasMore; loadMore
     * also steps the offset by it.
     */
    int pageSize = 15;
    /**
     * Cleared when a page comes back shorter than pageSize, e.g. 7 rows against 15; the adapter
     * reads it through hasMore().
     */
    boolean hasMore = true;
    private PageParamBean pageParam = new PageParamBean();
    SearchResultListener totalSizeListener;
    /**
     * While true, the next SearchResultUpdater clears the list before adding rows instead of
     * appending them.
     */
    boolean firstPage = true;
    /**
     * Kept so onDetachedFromWindow can drop an update that has been posted but has not run yet.
     */
    Runnable pendingUpdate;
    /**
     * Time of the last accepted favorite tap; this one field is shared by every row, so a tap on
     * any row blocks taps on all rows for 500 ms.
     */
    long lastClickTime;

    public ResultCollectionView(final Context context, SearchResultListener totalSizeListener, int isCommunity) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_history_layout, this);
        inflater = LayoutInflater.from(context);
        // A Handler built with no arguments uses the looper of the thread that builds the view, so
        // each posted SearchResultUpdater runs on that thread.
        handler = new Handler();
        this.totalSizeListener = totalSizeListener;
        this.context = context;
        recyclerView = (RecyclerView) this.findViewById(R.id.default_recycler_view);
        loadingView = findViewById(R.id.loading_view);
        loadingAnimation = findViewById(R.id.animation_view);
        adapter = new SearchCollectionAdapter(getContext());
        layoutManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);
        emptyImage = findViewById(R.id.empty_img);
        emptyText = findViewById(R.id.empty_text);
        // The empty view stays hidden until a response leaves the list empty.
        emptyView.setVisibility(View.GONE);
        // An isCommunity of 0 picks the community page parameters and any other value picks the
        // website ones; pageParam is later passed to favorite requests and to the detail page.
        if (isCommunity == 0) {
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
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when the same subscriber registers twice, so an exception from a
        // repeated attach is swallowed here.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Callbacks still queued on the handler are removed so that no list update or hide runs
        // after the view has left the window.
        if (handler != null) {
            if (pendingUpdate != null) {
                handler.removeCallbacks(pendingUpdate);
            }
        }
        if (handler != null) {
            if (pendingHideRunnable != null) {
                handler.removeCallbacks(pendingHideRunnable);
            }
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }

    }

    /**
     * Delivered on the main thread, so the favorite change can redraw the list directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionFavoriteEvent event) {
        // Events with a collection id of zero or less are ignored.
        if (event != null && event.collectionId > 0 && adapter != null) {
            ((SearchCollectionAdapter) adapter).updateFavoriteState(event.collectionId, event.favoriteState);
        }
    }

    /**
     * Resets paging and empties the list but sends no request; the caller must call refresh to
     * load offset 0. Clearing requesting lets that refresh go out even while an old request is in
     * flight, and the old response is then dropped by the keyword check.
     */
    public void setKeyword(String keyword) {
        requesting = false;
        firstPage = true;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        offset = 0;
        hasMore = true;
        this.keyword = keyword;
    }

    protected void hideLoading() {
        if (handler != null) {
            if (pendingHideRunnable != null) {
                handler.removeCallbacks(pendingHideRunnable);
            }
        }
        // The context is cast to Activity, so the view must be built with an Activity context;
        // runOnUiThread makes the hide run on the UI thread whatever thread the network callback
        // uses.
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingView != null && loadingAnimation != null) {
                            if (loadingAnimation != null) {
                                loadingAnimation.playAnimation();
                            }
                            if (loadingAnimator != null) {
                                loadingAnimator.cancel();
                            }
                            loadingView.setVisibility(GONE);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Ignored while a request is in flight; otherwise clears the list and fetches the first page
     * of the stored keyword with offset 0 and limit pageSize.
     */
    public void refresh() {
        if (requesting) {
            return;
        }
        requesting = true;
        firstPage = true;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        offset = 0;
        hasMore = true;
        requestSearch(keyword, 0, pageSize);
    }

    /**
     * lastId is sent as the item offset, not as an id; the callback keeps it and the keyword so
     * the response can be matched to this request.
     */
    public void requestSearch(String keyword, long lastId, long pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("offset", String.valueOf(lastId));
        params.put("limit", String.valueOf(pageSize));
        OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/topic/collection/search", params, new SearchCallback(lastId, keyword));
    }

    class SearchCallback extends ResultCallback<SearchCollectionBean> {
        final long id;
        /**
         * Keyword this request was sent for, compared in onResponse with the view's current
         * keyword.
         */
        final String keyword;

        SearchCallback(long id, String keyword) {
            this.id = id;
            this.keyword = keyword;
        }

        @Override
        public void onResponse(SearchCollectionBean bean) {
            // A page fetched for an earlier keyword is not shown.
            if (!TextUtils.equals(keyword, ResultCollectionView.this.keyword)) {
                return;
            }
            // Only a response that carries a list moves offset and updates the view; a null bean,
            // data or list leaves both as they were.
            if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                // offset records the offset this page was asked for, so after pages 0 and 15 it
                // holds 15 and the next loadMore asks for 30.
                offset = (int) id;
                if (totalSizeListener != null) {
                    totalSizeListener.updateCollectionTitle(bean.getData().getTotalSize());
                }

                // The list change is posted to the handler instead of applied here, and the
                // reference is kept so a detach can cancel it.
                pendingUpdate = new SearchResultUpdater(bean);
                hideLoading();
                handler.post(pendingUpdate);
            }
            // Reached only for the current keyword; a stale response returns early and so cannot
            // clear the flag of a newer request.
            requesting = false;
        }

        /**
         * Applies one received page to the adapter on the handler's thread.
         */
        class SearchResultUpdater implements Runnable {
            final SearchCollectionBean bean;

            SearchResultUpdater(SearchCollectionBean bean) {
                this.bean = bean;
            }

            @Override
            public void run() {
                if (adapter != null && emptyView != null) {
                    if (bean.getData().getList().size() < pageSize) {
                        hasMore = false;
                    }
                    // A page for offset 0 always replaces the list, so a refresh response never
                    // appends to old rows.
                    if (id == 0) {
                        firstPage = true;
                    }
                    if (firstPage) {
                        adapter.clearData();
                    }
                    adapter.addData(bean.getData().getList());
                    firstPage = false;
                    // The empty view shows only when the list is still empty after adding, such as
                    // a first page with no rows.
                    if (adapter.getDataSize() == 0) {
                        emptyView.setVisibility(VISIBLE);
                        emptyText.setText(getContext().getString(R.string.no_related_content_found_));
                    } else {
                        emptyView.setVisibility(GONE);
                    }
                }

            }
        }

        @Override
        public void onFailure(String msg) {
            // A failed page leaves offset unchanged, so the next loadMore asks for the same offset
            // again.
            requesting = false;
            hideLoading();
        }
    }

    class LoadingMoreViewHolder extends BaseRecyclerViewHolder {
        public LoadingMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 合集搜索结果列表
     */
    class SearchCollectionAdapter extends BasePageRecyclerViewAdapter<SearchCollectionBean.DataBean.ListBean> {
        public SearchCollectionAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        /**
         * Binding the loading-more row is what pulls the next page; loadMore drops the call while
         * a request is in flight.
         */
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CollectionItemViewHolder) {
                final SearchCollectionBean.DataBean.ListBean bean = data.get(position);
                ((CollectionItemViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof LoadingMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 2 gives the loading-more row; type 1 and any other value give a collection row.
            switch (viewType) {
                case 1:
                    View itemView = inflater.inflate(R.layout.dynamic_search_collection_item, parent, false);
                    return new CollectionItemViewHolder(itemView);
                case 2:
                    View loadMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadingMoreViewHolder(loadMoreView);
                default:
                    View v = inflater.inflate(R.layout.dynamic_search_collection_item, parent, false);
                    return new CollectionItemViewHolder(v);
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            // Each recycle shrinks the item view cache to 2, empties the recycled view pool and
            // clears Glide's memory cache; any exception from these steps is swallowed.
            super.onViewRecycled(holder);
            try {
                recyclerView.setItemViewCacheSize(2);
                recyclerView.getRecycledViewPool().clear();
                if (ResultCollectionView.this.getContext() != null) {
                    GlideFacade.withApplicationContext(ResultCollectionView.this.getContext()).clearMemory();
                }
            } catch (Exception e) {

            }
        }

        /**
         * 更新收藏状态
         */
        public void updateFavoriteState(long id, int state) {
            // Scans for the first row with a matching id, sets its favorite flag and redraws the
            // whole list; when no row matches, nothing changes.
            if (data != null) {
                for (SearchCollectionBean.DataBean.ListBean bean : data) {
                    if (bean != null && bean.getId() == id) {
                        bean.setIsFavorite(state);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        /**
         * Asks for the page after the last one received, so with a pageSize of 15 the first call
         * asks for offset 15. Ignored while a request is in flight.
         */
        public void loadMore() {
            if (requesting) {
                return;
            }
            requesting = true;
            requestSearch(keyword, offset + pageSize, pageSize);
        }
    }

    /**
     * 合集item VIEWHOLDER
     */
    class CollectionItemViewHolder extends BaseRecyclerViewHolder {
        RoundImageView coverImage;
        CommonTextView nameText;
        CommonTextView statusText;
        CommonTextView tagText;
        CommonTextView authorText;
        View statusView;
        View statusIcon;
        View listBottom;
        View statusViewLayout;

        public CollectionItemViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.game_image);
            nameText = itemView.findViewById(R.id.name);
            tagText = itemView.findViewById(R.id.tag);
            statusView = itemView.findViewById(R.id.status_view);
            statusText = itemView.findViewById(R.id.status_text);
            statusIcon = itemView.findViewById(R.id.status_icon);
            listBottom = itemView.findViewById(R.id.list_bottom);
            statusViewLayout = itemView.findViewById(R.id.status_view_layout);
            authorText = itemView.findViewById(R.id.author);
        }

        /**
         * A value of 1 means favorited and gets a grey button with grey text; any other value gets
         * the red favorite button. The icon is hidden in both cases.
         */
        private void updateStatusView(int isFavorite) {
            if (isFavorite == 1) {
                CommonUtil.setGradientBackground(statusView, (Activity) getContext(), 12f, "#F5F5F5");
                statusText.setText(getContext().getString(R.string.favorited_2));
                statusText.setTextColor(Color.parseColor("#CCCCCC"));
                statusIcon.setVisibility(GONE);
            } else {
                CommonUtil.setGradientBackground(statusView, (Activity) getContext(), 12f, "#FF4958");
                statusText.setText(getContext().getString(R.string.favorite_1));
                statusText.setTextColor(getResources().getColor(R.color.text_color_ff));
                statusIcon.setVisibility(GONE);
            }
        }

        /**
         * 收藏点击
         */
        final void onFavoriteClick(final SearchCollectionBean.DataBean.ListBean bean) {
            if (bean != null && pageParam != null) {
                // Toggles between 0 and 1: a current 1 sends 0 and a current 0 sends 1.
                int favoriteValue = (bean.getIsFavorite() + 1) % 2;
                UserLikeManager.getInstance().userCollections((Activity) getContext(), favoriteValue, bean.getId()
                        , pageParam.getPageDetailType(), A13LogManager.TOPIC_SESSION_ID, new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String msg) {
                                // The toast text follows the value that was sent.
                                if (favoriteValue == 1) {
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
        }

        /**
         * Binding is skipped when the name view or the adapter is missing, and a null bean leaves
         * the holder showing what it last bound.
         */
        public void bindData(final SearchCollectionBean.DataBean.ListBean bean, int position) {
            if (bean != null) {
                if (nameText == null || adapter == null) {
                    return;
                }

                // The bottom divider shows only on the adapter's last item, e.g. position 14 when
                // getItemCount returns 15.
                if (adapter.getItemCount() == position + 1) {
                    listBottom.setVisibility(VISIBLE);
                } else {
                    listBottom.setVisibility(GONE);
                }

                ImageLoadManager.getInstance().loadGameSecondImage((Activity) getContext(), bean.getCover(), coverImage);
                nameText.setText(bean.getName());
                authorText.setText(bean.getUserName());
                // Builds the tag line as a separator, the topic count text, another separator,
                // then the word count and its suffix, with counts formatted by
                // CommonUtil.buildNum.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" · ");
                stringBuilder.append(getContext().getString(R.string.x_status, CommonUtil.buildNum(bean.getTopicCount())));
                stringBuilder.append(" · ");
                stringBuilder.append(CommonUtil.buildNum(bean.getWordCount()));
                stringBuilder.append(getContext().getString(R.string.word_count));
                tagText.setText(stringBuilder);
                CommonUtil.boldText(nameText);

                updateStatusView(bean.getIsFavorite());

                // A tap on the row opens the collection detail for this id, with pageParam as the
                // source page.
                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new CollectionDetailFragment(bean.getId(), true).setFromPage(pageParam));
                    }
                });
                // Listeners are set again on each bind because holders are reused across rows; a
                // new FavoriteClickListener holds the bean for this position.
                statusViewLayout.setOnClickListener(new FavoriteClickListener(bean));
                listBottom.setOnClickListener(null);
            }
        }

        /**
         * 收藏按钮点击事件
         */
        class FavoriteClickListener implements View.OnClickListener {
            private final SearchCollectionBean.DataBean.ListBean bean;

            FavoriteClickListener(SearchCollectionBean.DataBean.ListBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                //500ms内禁止重复点击
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Without a network a toast is shown and nothing is sent.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
                    return;
                }
                Runnable runnable = new FavoriteLoginRunnable();
                // Logged-out users go through LoginManager.loginIn with the runnable; logged-in
                // users run it at once.
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn((Activity) getContext(), runnable);
                } else {
                    runnable.run();
                }
            }

            /**
             * 登录后执行收藏
             */
            class FavoriteLoginRunnable implements Runnable {

                @Override
                public void run() {
                    onFavoriteClick(bean);
                }
            }
        }
    }
}
