/*
 * Shows one page of a ranked game list inside a pull-to-refresh RecyclerView and fetches it page
 * by page from the ranking endpoint. The request key is built from the first-level class, the
 * second-level class, the selected child tab and the tag, all set through the constructor and
 * setRankConfig. Responses go through loadRankData into the base fragment's paging helpers. The
 * adapter puts a tab header first, then ranked rows, then a loading row that asks for the next
 * page when it is bound. Visible rows are reported once each as exposures, row taps as clicks, and
 * reserve buttons toggle a game's reservation, logging in first if needed.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.GoRefresh.GoRefreshLayout;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.NewRankConfigBean;
import com.netease.avg.a13.bean.RankListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.RefreshEvent4;
import com.netease.avg.a13.event.ReserveStateEvent;

import app.media.UserSession;

import com.netease.avg.a13.common.view.PointImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsFacade;

/**
 * Ranked list page for one first-level rank class; paging state (pageSize, pageOffset, hasMore),
 * handler, adapter and layoutManager come from BasePageRecyclerViewFragment and are reset in
 * initAdapter.
 */
public class NewMatchRankListFragment extends BasePageRecyclerViewFragment<RankListBean.DataBean> {

    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.join_play)
    TextView mJoinPlay;
    @BindView(R.id.join_rule)
    TextView mJoinRule;

    /**
     * Holds the most recent pull-to-refresh reload, so onDestroyView can cancel it; each onRefresh
     * replaces it, and only the latest one can be cancelled.
     */
    private Runnable reloadRunnable;

    /**
     * Set only by the one-argument constructor; its code picks which bottom layout family each row
     * uses in bind.
     */
    private NewRankConfigBean.RankOneCLass rankOneClass;

    /**
     * Second-level class from setRankConfig; when it has children, selectedChildIndex must be a
     * valid index into that child list, because loadRankData and bind read the entry at that index
     * without a bounds check.
     */
    private NewRankConfigBean.RankTwoClass rankTwoClass;

    private NewRankConfigBean.RankTag rankTag;

    private String pendingTitle = "";
    /**
     * Relative path appended to the API base in loadRankData; it is assigned just before use, so
     * the fallback URL there is reached only if that assignment changes.
     */
    private String requestPath;
    /**
     * Index of the active child tab; set by setRankConfig from a dimension id and by highlightTab
     * when a header tab is tapped.
     */
    private int selectedChildIndex = 0;
    /**
     * False while a first-page request is pending and true after any response or failure; the
     * header shows its empty image only when this is true and the list has no data.
     */
    private boolean dataLoaded;
    /**
     * Guard that keeps loadMore from sending a second next-page request while one is in flight;
     * cleared in both request callbacks.
     */
    private boolean loadingMore;
    /**
     * Items already sent as exposure events, matched with List.contains (equals); cleared only on
     * RefreshEvent4, so a row is reported at most once between refresh events.
     */
    private List<RankListBean.DataBean> reportedItems = new ArrayList<>();
    /**
     * The request key of the last load, sent as the analytics "module" value with exposure and
     * click events.
     */
    private String moduleName = "";

    /**
     * Reports exposures for the rows on screen after layout settles. The handler post puts the
     * work behind pending main-thread messages, and the extra 500 ms delay on the RecyclerView
     * lets new data be laid out before visible positions are read.
     */
    private void reportExposure() {
        if (handler == null || !isAdded()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        // Adapter positions are used directly as data indexes and pos is i + 1. If
                        // nothing is laid out, first is -1 and the i >= 0 test ends the loop at
                        // once; the size test stops at the data length, so the loading row past
                        // the data is never read.
                        for (int i = first; i <= last && i < adapter.getData().size() && i >= 0; i++) {
                            RankListBean.DataBean data = adapter.getData().get(i);
                            // Only unseen items are recorded and reported, so calling this
                            // repeatedly after scrolls and page loads does not send duplicate
                            // events for the same item.
                            if (!reportedItems.contains(data)) {
                                reportedItems.add(data);
                            } else {
                                continue;
                            }
                            HashMap<String, String> map = new HashMap<>();
                            map.put("itemId", "" + data.getId());
                            map.put("itemType", "GAME");
                            map.put("scene", "ranklink");
                            map.put("module", moduleName);
                            map.put("moduleIndex", "");
                            map.put("pos", "" + (i + 1));
                            AnalyticsFacade.trackMapEvent("game-flow-exp", map);
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Constructor used when the page is created for a known first-level class; the no-argument one
     * leaves rankOneClass null, and loadRankData then shows the empty view.
     */
    @SuppressLint("ValidFragment")
    public NewMatchRankListFragment(NewRankConfigBean.RankOneCLass bean) {
        this.rankOneClass = bean;
        // Zero load delay for this page; how loadDelay is consumed is left to the base fragment.
        this.loadDelay = 0;
    }

    @SuppressLint("ValidFragment")
    public NewMatchRankListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_rank_sub_list_fragment, container, false);
    }

    @Override
    protected void initView() {
        // Passes the bound layout to the base class, which drives refresh start and stop through
        // refreshLayout.
        refreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pull-to-refresh reload still waiting out its 1 s delay, so it cannot run
        // reloadData against a destroyed view.
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        // 注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReserveStateEvent event) {
        // Matches by game id and ignores ids of zero or less; the adapter updates the first
        // matching row only.
        if (event != null && event.gameId > 0 && adapter != null) {
            ((RankListAdapter) adapter).updateReserveState(event.gameId, event.reserveState);
        }
    }

    @Override
    public void onRefresh() {
        // Each pull schedules a new reload 1 s later; without the handler nothing is posted and
        // the refresh spinner is left to the base class.
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (handler != null)
            handler.postDelayed(reloadRunnable, 1000);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retry from the error or empty view hides that view, shows the loading indicator, then
        // reloads from the first page through the base reloadData.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
    }

    /**
     * Page-tracking start just re-runs the exposure report for the rows on screen.
     */
    @Override
    public void startPageTracking() {
        reportExposure();
    }

    @Override
    public void sendHeartbeat() {
    }

    @Override
    protected void scheduleLoad() {
        // Skips scheduling when the fragment is detached or has no handler; otherwise reloads
        // after 500 ms.
        if (handler == null || !isAdded()) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        }, 500);
    }

    @Override
    protected void initAdapter() {
        // Resets paging to a first page of 20 items at offset 0, with more pages assumed until the
        // base class learns otherwise from showLoadMoreData.
        dataLoaded = false;
        pageSize = 20;
        pageOffset = 0;
        hasMore = true;
        // Sizes the status-bar spacer to the device status-bar height so content starts below it.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        adapter = new RankListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mJoinRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mJoinPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Registers for ReserveStateEvent and RefreshEvent4; the isRegistered check keeps a second
        // initAdapter call from double-registering, and onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure reporting only when scrolling stops, using the same once-per-item rule
                // and fields as reportExposure but without delay, since layout is already settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    for (int i = first; i <= last && i < adapter.getData().size() && i >= 0; i++) {
                        RankListBean.DataBean data = adapter.getData().get(i);
                        if (!reportedItems.contains(data)) {
                            reportedItems.add(data);
                        } else {
                            continue;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("itemId", "" + data.getId());
                        map.put("itemType", "GAME");
                        map.put("scene", "ranklink");
                        map.put("module", moduleName);
                        map.put("moduleIndex", "");
                        map.put("pos", "" + (i + 1));
                        AnalyticsFacade.trackMapEvent("game-flow-exp", map);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Reports whatever is visible right after the adapter is attached, once its first layout
        // has happened.
        reportExposure();
    }

    @Override
    protected void loadData() {
        // First-page load: marks data as not loaded and clears the load-more guard before
        // requesting offset 0 with the current page size.
        dataLoaded = false;
        loadingMore = false;
        loadRankData(0, pageSize);
    }

    /**
     * Sets the second-level class and tag, picks the child tab whose code equals dimensionId, and
     * reloads. A dimensionId of 0, a non-group class or no matching child leaves
     * selectedChildIndex unchanged from its previous value.
     */
    public void setRankConfig(NewRankConfigBean.RankTwoClass twoClass, NewRankConfigBean.RankTag rankTag, int dimensionId) {
        this.rankTwoClass = twoClass;
        this.rankTag = rankTag;
        // 根据 dimensionId 选中对应子 Tab
        if (dimensionId != 0 && twoClass != null && twoClass.getType().equals("group")) {
            for (int i = 0; i < twoClass.getChildren().size(); i++) {
                NewRankConfigBean.RankTwoClass child = twoClass.getChildren().get(i);
                if (child != null && child.getCode() == dimensionId) {
                    selectedChildIndex = i;
                    break;
                }
            }
        }
        // Reload follows every config change so the list always matches the new class, tag and
        // child.
        reloadData();
    }

    /**
     * Shows the empty view without sending any request; stored data is not cleared here.
     */
    public void refreshData() {
        hideLoadingNow();
        showEmptyView(true);
    }

    /**
     * Builds the ranking request for one page and applies the result. offset and limit go out as
     * query strings; on success pageOffset becomes this offset, so the next loadMore asks for
     * offset + pageSize.
     */
    private void loadRankData(long offset, long limit) {
        // Any missing config ends the load at once: the spinner stops, loading hides and the empty
        // view shows.
        if (rankTwoClass == null || rankOneClass == null || rankTag == null) {
            stopRefreshing();
            hideLoadingNow();
            showEmptyView(true);
            return;
        }

        // Default key joins the two codes as text, not as a sum: class code 12 with tag code 3
        // gives "123".
        String keys = "" + rankTwoClass.getCode() + rankTag.getCode();
        if (rankTwoClass.getChildren() != null) {
            // With children, the key comes from the selected child instead of the class itself; an
            // index outside the child list throws here.
            NewRankConfigBean.RankTwoClass child = rankTwoClass.getChildren().get(selectedChildIndex);
            if (child!= null && child.getCode() != null) {
                // 这几个子榜单只按自身编码请求，不拼接标签编码
                if (child.getCode() == 29 || child.getCode() == 38 || child.getCode() == 40 || child.getCode() == 7) {
                    keys = "" + child.getCode();
                } else {
                    keys = "" + child.getCode() + rankTag.getCode();
                }
                // The child's refresh notice, if any, replaces the pull-to-refresh text; an empty
                // notice keeps the previous text.
                String refreshText = child.getRefreshNotice();
                if (!TextUtils.isEmpty(refreshText)) {
                    setRefreshText(refreshText);
                }
            }
        } else {
            // Without children, the class's own refresh notice is used the same way.
            String refreshText = rankTwoClass.getRefreshNotice();
            if (!TextUtils.isEmpty(refreshText)) {
                setRefreshText(refreshText);
            }
        }
        requestPath = "game/ranking";
        // The key doubles as the analytics module name, so later exposure and click events carry
        // the key of the last request.
        moduleName = keys;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", keys);

        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String url = !TextUtils.isEmpty(requestPath) ? "http://portal.example/portal-api/" + requestPath
                : "http://portal.example/portal-api/game/ranking";
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<RankListBean>() {
            @Override
            public void onResponse(RankListBean response) {
                dataLoaded = true;
                loadingMore = false;
                // Recorded on every response, including next pages, so loadMore continues from the
                // offset actually loaded.
                pageOffset = (int) offset;
                if (response != null && response.getData() != null) {
                    List<RankListBean.DataBean> list = response.getData();
                    // Drops repeated game ids inside this page, keeping the first occurrence;
                    // items are not checked against earlier pages. With ids [5, 7, 5, 9] the page
                    // shown is [5, 7, 9].
                    List<RankListBean.DataBean> noRepeatList = new ArrayList<>();
                    for (RankListBean.DataBean dataBean : list) {
                        boolean has = false;
                        for (RankListBean.DataBean dataBean_ : noRepeatList) {
                            if (dataBean_.getId() == dataBean.getId()) {
                                has = true;
                                break;
                            }
                        }
                        if (!has) {
                            noRepeatList.add(dataBean);
                        }
                    }
                    showLoadMoreData(noRepeatList);
                    // New rows are reported once they have been laid out.
                    reportExposure();
                } else {
                    // A null response or null data is passed on as an empty page, which the base
                    // class handles as end of data.
                    List<RankListBean.DataBean> dataList = new ArrayList<>();
                    showLoadMoreData(dataList);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Marks loading done so the header can show its empty image, and frees the
                // load-more guard so a later bind of the loading row can retry.
                dataLoaded = true;
                loadingMore = false;
                showNetworkState();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent4 event) {
        reportedItems.clear();
        if (event != null) {
            reportExposure();
        }
    }

    @Override
    public void showNetworkState() {
        // More than one item means at least one row beyond the header, so existing rows stay on
        // screen and only the spinner stops; with only the header the base error state is shown.
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
        } else {
            super.showNetworkState();
        }
    }

    final void reserveGame(final RankListBean.DataBean bean) {
        if (bean == null || getActivity() == null) {
            return;
        }
        // Flips the reserved flag: 0 gives 1 and 1 gives 0. Other values give (value + 1) % 2.
        int toState = (bean.getIsReserved() + 1) % 2;
        // The success callback does nothing, so in this class the row's reserved state changes
        // only through updateReserveState when a ReserveStateEvent arrives; a failure shows the
        // returned toast text.
        UserLikeManager.getInstance().userGameReserve(getActivity(), toState, bean.getId(),
                new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String toastText) {
                    }

                    @Override
                    public void fail(String toastText) {
                        ToastUtil.getInstance().toast(toastText);
                    }
                });
    }

    /**
     * Lays out a header at position 0, data rows after it, and a loading row last while more pages
     * may exist; data index is adapter position minus one.
     */
    class RankListAdapter extends BasePageRecyclerViewAdapter<RankListBean.DataBean> {

        public RankListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types follow getItemViewType: 0 header, 1 data row, 2 loading row; any other
            // type, including the never-used 3, falls back to a data row.
            switch (viewType) {
                case 0:
                    View v1 = inflater.inflate(R.layout.new_twoclass_rank_header_layout, parent, false);
                    TwoClassHeaderHolder holder = new TwoClassHeaderHolder(v1);
                    return holder;
                case 1:
                    View v2 = inflater.inflate(R.layout.fragment_new_rank_twoclass_list_item, parent, false);
                    RankItemViewHolder contentHolder = new RankItemViewHolder(v2);
                    return contentHolder;
                case 2:
                    View v3 = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(v3);
                    return loadMoreViewHolder;
                default:
                    View v4 = inflater.inflate(R.layout.fragment_new_rank_twoclass_list_item, parent, false);
                    RankItemViewHolder contentHolder2 = new RankItemViewHolder(v4);
                    return contentHolder2;
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Position 0 is the header, so a RankItemViewHolder there is skipped and other rows
            // read data at position - 1.
            if (holder instanceof RankItemViewHolder) {
                if (position > 0)
                    ((RankItemViewHolder) holder).bind(data.get(position - 1), position - 1);
            } else if (holder instanceof TwoClassHeaderHolder) {
                ((TwoClassHeaderHolder) holder).updateHeader();
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the loading row is what triggers the next-page request, so paging
                // advances as the user scrolls to the end.
                loadMore();
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        /**
         * Sets the new state on the first row with the game id and redraws the whole list; no data
         * or no match changes nothing.
         */
        public void updateReserveState(int gameId, int reserveState) {
            if (data == null) {
                return;
            }
            for (RankListBean.DataBean d : data) {
                if (d != null && d.getId() == gameId) {
                    d.setIsReserved(reserveState);
                    notifyDataSetChanged();
                    return;
                }
            }
        }

        /**
         * With hasHeader true, position 0 is always the header; the last position is the loading
         * row only while hasMore is true, and hasFooter is false, so type 3 is never returned.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                if (hasHeader())
                    return 0;
                return 1;
            } else if (position == getItemCount() - 1) {
                if (hasMore())
                    return 2;
                else if (hasFooter())
                    return 3;
            }
            return 1;
        }

        /**
         * Skips the request while one is already running; loadingMore is cleared in the request
         * callbacks and reset by loadData.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // Next page offset: with pageOffset 20 and pageSize 20 this requests offset 40, limit
            // 20.
            loadRankData(pageOffset + pageSize, pageSize);
        }

        @Override
        public boolean hasMore() {
            // Reads the fragment's paging flag, which the base paging helpers update when pages
            // arrive.
            return NewMatchRankListFragment.this.hasMore;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }
    }

    /**
     * Row view for one ranked game; it holds all four bottom layouts and shows one of them, or
     * none when a popularity value is present.
     */
    class RankItemViewHolder extends BaseRecyclerViewHolder {

        public TextView rankNum;
        public ImageView gameImage;
        public TextView gameName;
        public TextView discountTag;
        public TextView bottomText;
        public TextView gameTag;
        public TextView popularity;

        public ImageView editorIcon;
        public RelativeLayout bottomStyle1;
        public RelativeLayout bottomStyle2;
        public RelativeLayout bottomStyle3;
        public RelativeLayout bottomStyle4;

        public TextView updateWord;
        public TextView totalWord;
        public ImageView updateIcon;

        public TextView collectNum;
        public TextView totalWord2;
        public TextView updateWord3;
        public TextView reverseWord3;
        public TextView onlineTime3;
        public TextView reserveClick3;
        public ImageView updateIcon3;

        public RelativeLayout layout1;
        public RelativeLayout layout11;
        public TextView totalWord31;
        public TextView reverseWord31;

        public TextView onlineTime4;
        public TextView reserveNum4;
        public TextView reserveClick4;
        public TextView totalWord4;

        /**
         * Finds every child view once, so bind only sets visibility and text; the name is bolded
         * here since that never changes per row.
         */
        public RankItemViewHolder(View itemView) {
            super(itemView);
            gameImage = itemView.findViewById(R.id.game_image);
            gameName = itemView.findViewById(R.id.game_name);
            gameTag = itemView.findViewById(R.id.game_tag);
            bottomText = itemView.findViewById(R.id.list_bottom);
            rankNum = itemView.findViewById(R.id.excellent_num);

            popularity = itemView.findViewById(R.id.game_popularity);
            CommonUtil.boldText(gameName);
            discountTag = itemView.findViewById(R.id.time);

            editorIcon = itemView.findViewById(R.id.moblile_editor_icon);
            bottomStyle1 = itemView.findViewById(R.id.item_bottom_style1);
            bottomStyle2 = itemView.findViewById(R.id.item_bottom_style2);
            bottomStyle3 = itemView.findViewById(R.id.item_bottom_style3);
            bottomStyle4 = itemView.findViewById(R.id.item_bottom_style4);
            updateWord = itemView.findViewById(R.id.update_word);
            totalWord = itemView.findViewById(R.id.total_word);
            updateIcon = itemView.findViewById(R.id.update_icon);
            collectNum = itemView.findViewById(R.id.collect_num2);
            totalWord2 = itemView.findViewById(R.id.total_word2);
            updateWord3 = itemView.findViewById(R.id.update_word3);
            reverseWord3 = itemView.findViewById(R.id.reverse_word3);
            onlineTime3 = itemView.findViewById(R.id.online_time3);
            reserveClick3 = itemView.findViewById(R.id.reserve_click3);
            updateIcon3 = itemView.findViewById(R.id.update_icon3);

            layout1 = itemView.findViewById(R.id.layout_1);
            layout11 = itemView.findViewById(R.id.layout_1_1);
            totalWord31 = itemView.findViewById(R.id.total_word3_1);
            reverseWord31 = itemView.findViewById(R.id.reverse_word3_1);

            onlineTime4 = itemView.findViewById(R.id.online_time4);
            reserveNum4 = itemView.findViewById(R.id.reserve_num4);
            reserveClick4 = itemView.findViewById(R.id.reserve_click4);
            totalWord4 = itemView.findViewById(R.id.total_word4);
        }

        /**
         * Fills one row; position is the zero-based data index, so the rank shown is position + 1.
         * Every view is set in each branch because holders are reused across rows.
         */
        public void bind(final RankListBean.DataBean data, final int position) {
            if (data != null) {
                // Class code 1 with a "group" class uses layout 1 for child codes 108, 109 and 110
                // and layout 2 for other children; a non-group class also uses layout 2. Code 2
                // and any unlisted code use layout 2.
                if(rankOneClass.getCode() == 1){
                    bottomStyle3.setVisibility(View.GONE);
                    bottomStyle4.setVisibility(View.GONE);
                    if (rankTwoClass.getType().equals("group")) {
                        int twoClass = rankTwoClass.getChildren().get(selectedChildIndex).getCode();
                        if (twoClass == 108 || twoClass == 109 || twoClass == 110) {
                            bottomStyle1.setVisibility(View.VISIBLE);
                            bottomStyle2.setVisibility(View.GONE);
                            // A zero update count hides both the text and its icon, so no "0" is
                            // shown.
                            if (data.getUpdateWordCount() == 0) {
                                updateWord.setVisibility(View.GONE);
                                updateIcon.setVisibility(View.GONE);
                            } else {
                                updateWord.setVisibility(View.VISIBLE);
                                updateIcon.setVisibility(View.VISIBLE);
                                updateWord.setText(CommonUtil.buildNum(data.getUpdateWordCount()));
                            }
                            totalWord.setText(CommonUtil.buildNum(data.getWordCount()));
                        } else {
                            bottomStyle1.setVisibility(View.GONE);
                            bottomStyle2.setVisibility(View.VISIBLE);
                            totalWord2.setText(CommonUtil.buildNum(data.getWordCount()));
                            collectNum.setText(CommonUtil.buildNum(data.getRevisedFavoriteCount()));
                        }
                    } else {
                        bottomStyle1.setVisibility(View.GONE);
                        bottomStyle2.setVisibility(View.VISIBLE);
                        totalWord2.setText(CommonUtil.buildNum(data.getWordCount()));
                        collectNum.setText(CommonUtil.buildNum(data.getRevisedFavoriteCount()));
                    }
                }else if(rankOneClass.getCode() == 2){
                    bottomStyle3.setVisibility(View.GONE);
                    bottomStyle4.setVisibility(View.GONE);
                    bottomStyle1.setVisibility(View.GONE);
                    bottomStyle2.setVisibility(View.VISIBLE);
                    totalWord2.setText(CommonUtil.buildNum(data.getWordCount()));
                    collectNum.setText(CommonUtil.buildNum(data.getRevisedFavoriteCount()));
                } else if (rankOneClass.getCode() == 3){
                    bottomStyle1.setVisibility(View.GONE);
                    bottomStyle2.setVisibility(View.GONE);
                    // Class code 3 hides the tag line in every case, so the subtitle and tag text
                    // set later are not visible for these rows.
                    gameTag.setVisibility(View.GONE);
                    if (rankTwoClass.getType().equals("group")) {
                        int twoClass = rankTwoClass.getChildren().get(selectedChildIndex).getCode();
                        // Under class code 3, child codes 304, 305 and 306 use layout 3; every
                        // other child, and a non-group class, uses layout 4.
                        if (twoClass != 304 && twoClass != 305 && twoClass != 306) {
                            bottomStyle3.setVisibility(View.GONE);
                            bottomStyle4.setVisibility(View.VISIBLE);
                            onlineTime4.setText(CommonUtil.longTimeToOnlyDayTime(data.getEstimatedOnlineTime()));
                            reserveNum4.setText(CommonUtil.buildNum(data.getReserveCount()));
                            totalWord4.setText(CommonUtil.buildNum(data.getWordCount()));
                        } else {
                            bottomStyle3.setVisibility(View.VISIBLE);
                            bottomStyle4.setVisibility(View.GONE);
                            if (data.getUpdateWordCount() == 0) {
                                updateWord3.setVisibility(View.GONE);
                                updateIcon3.setVisibility(View.GONE);
                            } else {
                                updateWord3.setVisibility(View.VISIBLE);
                                updateIcon3.setVisibility(View.VISIBLE);
                                updateWord3.setText(CommonUtil.buildNum(data.getUpdateWordCount()));
                            }
                            // Child 306 swaps the inner layouts: layout11 shows word and reserve
                            // counts and layout1 keeps its space but is hidden; the reverse holds
                            // for 304 and 305.
                            if (twoClass == 306) {
                                layout1.setVisibility(View.INVISIBLE);
                                layout11.setVisibility(View.VISIBLE);
                                totalWord31.setText(CommonUtil.buildNum(data.getWordCount()));
                                reverseWord31.setText(CommonUtil.buildNum(data.getReserveCount()));
                            } else {
                                layout1.setVisibility(View.VISIBLE);
                                layout11.setVisibility(View.INVISIBLE);
                            }
                            reverseWord3.setText(CommonUtil.buildNum(data.getReserveCount()));
                            onlineTime3.setText(CommonUtil.longTimeToOnlyDayTime(data.getEstimatedOnlineTime()));
                        }
                    } else {
                        bottomStyle3.setVisibility(View.GONE);
                        bottomStyle4.setVisibility(View.VISIBLE);
                        onlineTime4.setText(CommonUtil.longTimeToOnlyDayTime(data.getEstimatedOnlineTime()));
                        reserveNum4.setText(CommonUtil.buildNum(data.getReserveCount()));
                        totalWord4.setText(CommonUtil.buildNum(data.getWordCount()));
                    }
                } else {
                    bottomStyle3.setVisibility(View.GONE);
                    bottomStyle4.setVisibility(View.GONE);
                    bottomStyle1.setVisibility(View.GONE);
                    bottomStyle2.setVisibility(View.VISIBLE);
                    totalWord2.setText(CommonUtil.buildNum(data.getWordCount()));
                    collectNum.setText(CommonUtil.buildNum(data.getRevisedFavoriteCount()));
                }

                if (data.getSourceType() == 2 && UserSession.superManagerLevel == 1) {
                    editorIcon.setVisibility(View.VISIBLE);
                } else {
                    editorIcon.setVisibility(View.GONE);
                }

                // A positive popularity overrides whichever bottom layout was chosen above and
                // shows only the popularity line.
                if (data.getNewPopularity() > 0 ) {
                    bottomStyle1.setVisibility(View.GONE);
                    bottomStyle2.setVisibility(View.GONE);
                    bottomStyle3.setVisibility(View.GONE);
                    bottomStyle4.setVisibility(View.GONE);
                    popularity.setVisibility(View.VISIBLE);
                    String popularityNum = CommonUtil.buildNum(data.getNewPopularity());
                    popularity.setText("今日人气值  " + popularityNum);
                } else {
                    popularity.setVisibility(View.GONE);
                }

                // Reserved rows get the muted "reserved" style on both reserve buttons; only one
                // of the two sits in a visible layout at a time.
                if (data.getIsReserved() == 1) {
                    CommonUtil.setGradientBackground(reserveClick3, getActivity(), 11, "#F5F5F5");
                    CommonUtil.setGradientBackground(reserveClick4, getActivity(), 11, "#F5F5F5");
                    reserveClick3.setText("已预约");
                    reserveClick3.setTextColor(Color.parseColor("#CCCCCC"));
                    reserveClick4.setText("已预约");
                    reserveClick4.setTextColor(Color.parseColor("#CCCCCC"));
                } else {
                    CommonUtil.setGradientBackground(reserveClick3, getActivity(), 12, "#FF7CC0");
                    CommonUtil.setGradientBackground(reserveClick4, getActivity(), 12, "#FF7CC0");
                    reserveClick3.setText("预约");
                    reserveClick3.setTextColor(Color.parseColor("#FFFFFF"));
                    reserveClick4.setText("预约");
                    reserveClick4.setTextColor(Color.parseColor("#FFFFFF"));
                }


                // New listeners per bind capture this row's data, so a recycled holder never acts
                // on a previous game.
                reserveClick3.setOnClickListener(new ReserveTopClickListener(this, data));
                reserveClick4.setOnClickListener(new ReserveBottomClickListener(this, data));

                String cover = data.getCover();
                String coverGif = "";

                if (!TextUtils.isEmpty(data.getCoverGif())) {
                    coverGif = data.getCoverGif();
                }
                // An animated cover is preferred when present; otherwise the static cover is
                // loaded.
                String imageUrl = !TextUtils.isEmpty(coverGif) ? coverGif : cover;
                ImageLoadManager.getInstance().loadBoxCover(1, NewMatchRankListFragment.this, imageUrl, gameImage);
                gameName.setText(data.getGameName());
                // The discount tag is shown only with a discount name; the background is cleared
                // when hidden so a reused view does not keep it.
                if (!TextUtils.isEmpty(data.getDiscountName())) {
                    discountTag.setVisibility(View.VISIBLE);
                    discountTag.setBackgroundResource(R.drawable.discount_tag_bg);
                    discountTag.setText(data.getDiscountName());
                } else {
                    discountTag.setVisibility(View.GONE);
                    discountTag.setBackground(null);
                }
                rankNum.setTextColor(Color.parseColor("#BBBBBB"));
                rankNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2px(getActivity(), 12));
                // Rank numbers show for data indexes 0 to 998, that is ranks 1 to 999; later rows
                // keep their space but show nothing.
                if (position <= 998) {
                    rankNum.setVisibility(View.VISIBLE);
                    rankNum.setText("" +  (position + 1));
                } else {
                    rankNum.setText("");
                    rankNum.setVisibility(View.INVISIBLE);
                }

                // The top three ranks get their own colors; all other rows are reset to the
                // default grey, overriding the colour set a few lines above.
                if (position < 3) {
                    rankNum.setVisibility(View.VISIBLE);
                    switch (position) {
                        case 0:
                            rankNum.setTextColor(Color.parseColor("#FFB053"));
                            break;
                        case 1:
                            rankNum.setTextColor(Color.parseColor("#A9A9A9"));
                            break;
                        case 2:
                            rankNum.setTextColor(Color.parseColor("#D69885"));
                            break;
                    }
                } else {
                    rankNum.setTextColor(Color.parseColor("#CCCCCC"));
                }

                // Joins tags with "·" while the running text, including the separator, stays
                // within 50 characters; tags after the first one that would pass 50 are dropped.
                StringBuilder sb = new StringBuilder("");
                int count = 0;
                SpannableString desc = new SpannableString("");
                try {
                    String[] tags = new String[0];
                    if (!TextUtils.isEmpty(data.getTags())) {
                        tags = data.getTags().split(",");
                        if (tags.length > 0) {
                            for (String t : tags) {
                                // Example: with 47 characters built, a two-character tag needs 47
                                // + 2 + 1 = 50 and is kept, while a three-character tag needs 51
                                // and stops the loop.
                                if (sb.length() + t.length() + 1 <= 50) {
                                    sb.append(t);
                                    sb.append("·");
                                    count++;
                                } else {
                                    break;
                                }
                            }
                        }
                        if (sb.length() > 0) {
                            // Drops the trailing separator: tags "A,BC" build "A·BC·" and become
                            // "A·BC".
                            desc = new SpannableString(sb.toString().substring(0, sb.length() - 1));
                            int preTagLen = 0;
                            // 用圆点图片替换标签之间的分隔符
                            for (int i11 = 0; i11 < count; i11++) {
                                PointImageSpan pointImageSpan = new PointImageSpan(getContext(),
                                        R.drawable.point_112);
                                // Span bounds come from summed tag lengths plus one per separator;
                                // for "A·BC" the first dot spans [1, 2). An exception here is
                                // swallowed, and desc keeps the spans set before it.
                                desc.setSpan(pointImageSpan, preTagLen + tags[i11].length(),
                                        preTagLen + tags[i11].length() + 1,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                preTagLen = preTagLen + tags[i11].length() + 1;
                            }
                        }

                    }
                } catch (Exception e) {
                    // 标签解析失败时保留已生成的描述
                }

                // A subtitle takes priority over the built tag line.
                if (!TextUtils.isEmpty(data.getSubtitle())) {
                    gameTag.setText(data.getSubtitle());
                } else {
                    gameTag.setText(desc);
                }
                bottomText.setVisibility(View.GONE);
                // Shows the bottom text only on the row where data index + 2 equals the item
                // count: one header plus every row up to this one, with no loading row after it.
                if ((position + 1) + 1 == adapter.getItemCount()) {
                    bottomText.setVisibility(View.VISIBLE);
                }

                // Tapping the row logs a click with the same module and position fields as the
                // exposure events and opens the game's detail page.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseFragment mFragment = new GameDetailFragment(data.getId(), data.getGameName());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("itemId", "" + data.getId());
                        map.put("itemType", "GAME");
                        map.put("scene", "ranklink");
                        map.put("module", moduleName);
                        map.put("moduleIndex", "");
                        map.put("pos", "" + (position + 1));
                        AnalyticsFacade.trackMapEvent("game-flow-clk", map);
                        mFragment.setPageTag(AnalyticsFacade.buildExposureJson("ranklink", "1", -1, position + 1));
                        A13FragmentManager.getInstance().startShareActivity(getContext(), mFragment);
                    }
                });
                bottomText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }

        /**
         * Reserve handler for the button in layout 4; it matches ReserveTopClickListener apart
         * from the button it serves.
         */
        class ReserveBottomClickListener implements View.OnClickListener {
            private RankItemViewHolder holder;
            private RankListBean.DataBean bean;

            @Override
            public void onClick(View v) {

                // Ignores taps within 500 ms of the last request; Math.abs also lets a tap through
                // after the clock moves backwards.
                if (Math.abs(System.currentTimeMillis() - lastRequestTime) < 500) {
                    return;
                }
                lastRequestTime = System.currentTimeMillis();
                // With no network, a toast is shown and the tap ends before any login or request.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }
                Runnable mRunnable = new ReserveBottomLoginRunnable(this);
                // A logged-out user is sent to login with the reserve runnable; a logged-in user
                // reserves at once.
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), mRunnable);
                } else {
                    mRunnable.run();
                }
            }

            ReserveBottomClickListener(RankItemViewHolder holder, RankListBean.DataBean bean) {
                this.holder = holder;
                this.bean = bean;
            }

            /**
             * Carries the listener so reserveGame uses the bean captured for this row.
             */
            class ReserveBottomLoginRunnable implements Runnable {
                final ReserveBottomClickListener listener;

                ReserveBottomLoginRunnable(ReserveBottomClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void run() {
                    reserveGame(listener.bean);
                }
            }
        }

        /**
         * Reserve handler for the button in layout 3, with the same debounce, network check and
         * login flow as the bottom listener.
         */
        class ReserveTopClickListener implements View.OnClickListener {
            private RankItemViewHolder holder;
            private RankListBean.DataBean bean;

            @Override
            public void onClick(View v) {

                if (Math.abs(System.currentTimeMillis() - lastRequestTime) < 500) {
                    return;
                }
                lastRequestTime = System.currentTimeMillis();
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }
                Runnable mRunnable = new ReserveTopLoginRunnable(this);
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), mRunnable);
                } else {
                    mRunnable.run();
                }
            }

            ReserveTopClickListener(RankItemViewHolder holder, RankListBean.DataBean bean) {
                this.holder = holder;
                this.bean = bean;
            }

            class ReserveTopLoginRunnable implements Runnable {
                final ReserveTopClickListener listener;

                ReserveTopLoginRunnable(ReserveTopClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void run() {
                    reserveGame(listener.bean);
                }
            }
        }
    }

    /**
     * Header row: a tab strip for the second-level class's children plus an empty-state image for
     * when a finished load returned nothing.
     */
    class TwoClassHeaderHolder extends BaseRecyclerViewHolder {

        LinearLayout topTitleLayout;
        View epView;
        ImageView emptyImg;

        public TwoClassHeaderHolder(View itemView) {
            super(itemView);
            topTitleLayout = itemView.findViewById(R.id.top_title_layout);
            epView = itemView.findViewById(R.id.ep_view);
            emptyImg = itemView.findViewById(R.id.empty_img);
            CommonUtil.setGradientBackground(topTitleLayout, getActivity(), 14, "#F7F7F7");
        }

        /**
         * Marks one tab as selected and stores its index, doing nothing when the strip is hidden
         * or has no child at that index; all other tabs are styled as unselected.
         */
        private void highlightTab(int selectedIndex) {
            if (topTitleLayout != null && topTitleLayout.getVisibility() == View.VISIBLE && topTitleLayout
                    .getChildCount() > selectedIndex) {
                selectedChildIndex = selectedIndex;
                for (int i = 0; i < topTitleLayout.getChildCount(); i++) {
                    View child = topTitleLayout.getChildAt(i);
                    TextView tv = child.findViewById(R.id.name);
                    if (i == selectedIndex) {
                        child.setBackgroundResource(R.drawable.rank_top_title_layout_bg);
                        tv.setTextColor(Color.parseColor("#333333"));
                        CommonUtil.boldText(tv);
                    } else {
                        CommonUtil.setGradientBackground(child, getActivity(), 14, "#00000000");
                        tv.setTextColor(Color.parseColor("#999999"));
                        CommonUtil.unboldText(tv);
                    }
                }
            }
        }

        /**
         * Rebuilds the tab strip on every header bind, then reapplies the selection and the empty
         * state; it needs the fragment attached, all header views present and rankTwoClass set.
         */
        public void updateHeader() {
            if (!isAdded() || topTitleLayout == null || epView == null || adapter == null)
                return;

            if (rankTwoClass == null) {
                return;
            }

            if (rankTwoClass != null && rankTwoClass.getChildren() != null && rankTwoClass.getChildren().size() > 0) {
                // Old tabs are removed first so repeated binds do not stack duplicates; null
                // children get no tab, so later tab indexes no longer match child indexes.
                topTitleLayout.removeAllViews();
                topTitleLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < rankTwoClass.getChildren().size(); i++) {
                    NewRankConfigBean.RankTwoClass twoClass = rankTwoClass.getChildren().get(i);
                    if (twoClass != null) {
                        View topTitleView = layoutInflater.inflate(R.layout.twoclass_rank_sub_title_layout_item,
                                topTitleLayout, false);
                        TextView title = topTitleView.findViewById(R.id.name);
                        TextView hideTitle = topTitleView.findViewById(R.id.name_hide);
                        title.setText(twoClass.getName());
                        final int tabIndex = i;
                        // Tapping a tab selects it and reloads from the first page with the new
                        // child key.
                        topTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                highlightTab(tabIndex);
                                reloadData();
                            }
                        });
                        topTitleLayout.addView(topTitleView);
                    }
                }
            } else {
                topTitleLayout.setVisibility(View.GONE);
            }
            // Reapplies the stored selection after the rebuild; with no children the strip is
            // hidden and the selection is left as it is.
            highlightTab(selectedChildIndex);

            // The empty image shows only after a load has finished with no data, not while the
            // first request is still pending.
            if (adapter.getDataSize() == 0 && dataLoaded) {
                epView.setVisibility(View.VISIBLE);
                emptyImg.setImageResource(R.drawable.empty_1);
            } else {
                epView.setVisibility(View.GONE);
                emptyImg.setImageDrawable(null);
            }
        }

    }
}
