/*
 * Shows a logged-in user's per-game income in a paged RecyclerView, with a header of totals, a
 * banner strip and a scroll area whose layout depends on the first page. loadData requests offset
 * 0. The income callback keeps the totals, passes rows to the base paging code, then calls
 * requestBanners with mode 1, or with mode 0 when the first page is empty. The banner response
 * lands in bannerBean, and applyLayoutMode then runs on the handler to rebuild guide images or
 * margins and call showBanner. Binding the load-more row advances pageOffset and fetches the next
 * page, guarded by loadingMore, while events, pull-to-refresh and scrolling trigger reloads and
 * the auto-play check in updateAdVisibility.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.GameIncomeBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.common.view.MyNestedScrollView;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;

import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.ScrollToTopEvent2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists per-game income rows under a header of totals, with a banner area. Mode 0 shows three
 * guide images and mode 1 aligns the scroll area to the bottom.
 */
public class GameIncomeFragment extends BasePageRecyclerViewFragment<GameIncomeBean.DataBean.GameIncomeListBean> {

    private int loadState = 0;
    /**
     * Pending delayed reload from onRefresh, kept so onDestroyView can remove it from the handler.
     */
    private Runnable reloadRunnable;
    /**
     * Set in initAdapter just before EventBus registration; LoginStateEvent2 handling measures the
     * elapsed time from it.
     */
    private long lastEventTime;
    /**
     * Mode last applied by applyLayoutMode. updateAdVisibility reads it to choose between always
     * playing the banner (1) and the position check (0).
     */
    private int layoutMode = 0;
    /**
     * Latest banner response, written by BannerResponseCallback before it posts applyLayoutMode,
     * which is why it is package-private.
     */
    BannerBean bannerBean;
    /**
     * Totals from the most recent offset-0 response, read by GameHeaderViewHolder.bind; responses
     * for later pages never overwrite it.
     */
    private GameIncomeBean.DataBean incomeData;
    /**
     * True while a page after the first is in flight. loadMore sets it, and every outcome of
     * loadIncome for a nonzero offset clears it.
     */
    private boolean loadingMore = false;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ad_layout)
    BannerLayout mAdLayout;
    @BindView(R.id.scroll_layout)
    MyNestedScrollView mScrollLayout;
    @BindView(R.id.list_view)
    LinearLayout mListLayout;
    @BindView(R.id.top_more)
    View mTopMore;

    @SuppressLint("ValidFragment")
    public GameIncomeFragment() {

    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // These page params are what banner clicks copy and what game detail screens receive
        // through setFromPage.
        pageParam.setPageName(getString(R.string.my__games__create));
        pageParam.setPageUrl("/me/game/create");
        pageParam.setPageDetailType("me_game_create");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Left empty, so the base class heartbeat does not run for this page.
     */
    @Override
    public void sendHeartbeat() {
    }

    /**
     * Left empty, so the base class page tracking does not start for this page.
     */
    @Override
    public void startPageTracking() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_iccome_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both pending handler tasks are removed so neither runs after the view is gone;
        // unregistering pairs with the register call in initAdapter.
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        if (handler != null && showEmptyTask != null) {
            handler.removeCallbacks(showEmptyTask);
        }
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        long curTime = System.currentTimeMillis();
        long betTime = Math.abs(curTime - lastEventTime);
        // ignore events arriving within 2 seconds of registering
        if (betTime < 2000) {
            return;
        }
        // Any non-null event arriving after the window reloads the list.
        if (event != null) {
            reloadData();
        }
    }

    @Override
    public void onRefresh() {
        // Each refresh stores a new runnable in place of the old one; the reload runs 1000 ms
        // later on the handler, and only if a handler exists.
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };

        if (handler != null && reloadRunnable != null) {
            handler.postDelayed(reloadRunnable, 1000);
        }
    }

    private void showBanner(BannerBean bannerBean) {
        // Banners show only when the response has at least one entry and the strip is bound;
        // otherwise the strip is hidden.
        if (bannerBean != null && bannerBean.getData() != null
                && bannerBean.getData().size() > 0 && mAdLayout != null) {
            final List<BannerBean.DataBean> banners = bannerBean.getData();
            mAdLayout.setVisibility(View.VISIBLE);
            mAdLayout.setPageParamBean(pageParam);
            mAdLayout.setRound();
            mAdLayout.setViewUrls(this, banners, 4, null);
            mAdLayout.setOnBannerItemClickListener(new BannerLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // With no network, a banner click only shows a toast.
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_2));
                        return;
                    }
                    // The position is checked against the list captured when these banners were
                    // set, so an out-of-range index does nothing.
                    if (banners != null && banners.size() > position && banners.get(position) != null) {
                        String url = banners.get(position).getUrl();
                        // The params from copyPageParamBean are tagged with this banner's board
                        // and photo names and flagged as an ad page before the URL opens; an empty
                        // URL opens nothing.
                        PageParamBean bannerPageParam = CommonUtil.copyPageParamBean(pageParam);
                        bannerPageParam.setPageDetailLocationName(banners.get(position).getBoardName());
                        bannerPageParam.setFromAdName(banners.get(position).getPhotoName());
                        bannerPageParam.setPhotoName(banners.get(position).getPhotoName());
                        bannerPageParam.setIsAdPage(1);
                        if (!TextUtils.isEmpty(url)) {
                            CommonUtil.openUrl(getActivity(), url, banners.get(position).getUrlType(), bannerPageParam);
                        }
                    }

                }
            });
            // Once the banners are set, the visibility check decides right away whether auto-play
            // starts.
            updateAdVisibility(true);
        } else {
            mAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the area around the banner for a layout mode. Mode 1 pins the scroll area to the
     * bottom and keeps only the first child of mListLayout; mode 0 clears the same children and
     * adds three guide images. Every step runs inside one try, so any exception ends the method at
     * that point and the remaining steps are skipped.
     */
    final void applyLayoutMode(int mode) {
        try {
            if (mode == 0) {
                mTopMore.setVisibility(View.GONE);
            } else {
                mTopMore.setVisibility(View.VISIBLE);
            }
            // Stored before showBanner, so the updateAdVisibility call inside it already sees the
            // new mode.
            layoutMode = mode;
            showBanner(bannerBean);
            // The casts expect the scroll area to sit in a RelativeLayout and the banner in a
            // LinearLayout; any other parent throws, and the catch below drops the exception.
            RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) mScrollLayout.getLayoutParams();
            LinearLayout.LayoutParams adParams = (LinearLayout.LayoutParams) mAdLayout.getLayoutParams();
            if (mode == 1) {
                scrollParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mScrollLayout.setLayoutParams(scrollParams);
                adParams.topMargin = 0;
                adParams.bottomMargin = CommonUtil.sp2px(getActivity(), 15);
                mAdLayout.setLayoutParams(adParams);
                if (mListLayout != null) {
                    // Children are removed from the end down to index 1, so the first child stays
                    // and the indexes still to be visited do not shift.
                    for (int i = mListLayout.getChildCount() - 1; i >= 1; i--) {
                        View child = mListLayout.getChildAt(i);
                        if (child != null) {
                            mListLayout.removeView(child);
                        }
                    }
                }
            } else {
                // Mode 0 is only requested after an empty first page, where loadIncome returned
                // before calling showLoadMoreData; this empty page takes that call's place.
                showLoadMoreData(new ArrayList<GameIncomeBean.DataBean.GameIncomeListBean>());
                // An anchor of 0 clears the bottom alignment that an earlier mode 1 may have
                // added, and the top margin is then set to 100sp.
                scrollParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                scrollParams.topMargin = CommonUtil.sp2px(getActivity(), 100);
                scrollParams.bottomMargin = CommonUtil.sp2px(getActivity(), 0);
                mScrollLayout.setLayoutParams(scrollParams);
                adParams.topMargin = CommonUtil.sp2px(getActivity(), 17);
                adParams.bottomMargin = CommonUtil.sp2px(getActivity(), 0);
                mAdLayout.setLayoutParams(adParams);
                if (mListLayout != null) {
                    for (int i = mListLayout.getChildCount() - 1; i >= 1; i--) {
                        View child = mListLayout.getChildAt(i);
                        if (child != null) {
                            mListLayout.removeView(child);
                        }
                    }
                }
                // i runs from 1 to 3 so that it also serves as the numeric suffix of the drawable
                // names.
                for (int i = 1; i < 4; i++) {
                    ImageView imageView = new ImageView(getActivity());
                    // The first two images are as tall as A13LogManager.mWidth, and the third is
                    // scaled by 195/750; for example, a width of 1080 gives 280 (280.8 truncated).
                    int height = A13LogManager.mWidth;
                    if (i == 3) {
                        height = (int) (height * 195f / 750f);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    if (i == 1) {
                        params.topMargin = CommonUtil.sp2px(getActivity(), 12);
                    }
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mListLayout.addView(imageView);
                    // guide images are looked up by name: income_guide_1 .. income_guide_3
                    Field f = R.drawable.class.getDeclaredField("income_guide_" + i);
                    // getInt on a static field ignores its argument and returns the resource id; a
                    // name with no matching field throws NoSuchFieldException, which ends the loop
                    // through the catch.
                    int value = f.getInt(R.drawable.class);
                    ImageLoadManager.getInstance().loadResId(this, value, imageView);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * While UserSession.teenMode > 0, no request is made and the layout is reapplied
     * with the current bannerBean.
     */
    private void requestBanners(final int mode) {
        if (UserSession.teenMode > 0) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyLayoutMode(mode);
                    }
                });
            }
            return;
        }
        HashMap params = new HashMap();
        String location = "15";
        // Mode 1 asks for a different slideshow location than mode 0, and the mode also travels in
        // the callback so the matching layout is applied when the response arrives.
        if (mode == 1) {
            location = "16";
        }
        final String url = "http://portal.example/avg-portal-api/slideshow/location/" + location;
        OkHttpManager.getInstance().getAsyn(url, params, new BannerResponseCallback(this, mode));
    }

    /**
     * When logged out, state view 4 is shown and nothing is requested. A first page without rows
     * shows the guide (layout mode 0); with rows the banners go below them (mode 1).
     */
    private void loadIncome(final long offset, long size) {
        if (!TextInfoUtil.hasLogin()) {
            // Only loadMore sets loadingMore, so only later pages clear it here.
            if (offset != 0) {
                loadingMore = false;
            }
            showStateView(true, 4);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(size));
        OkHttpManager.getInstance().getAsyn(Constant.GAME_INCOME_LIST, params, new ResultCallback<GameIncomeBean>() {
            @Override
            public void onResponse(GameIncomeBean bean) {
                // Cleared first so that the next load-more can start, whatever this response
                // contains.
                if (offset != 0) {
                    loadingMore = false;
                }
                List<GameIncomeBean.DataBean.GameIncomeListBean> rows = new ArrayList<>();
                if (bean != null && bean.getData() != null) {
                    // The totals come with the first page.
                    if (offset == 0) {
                        incomeData = bean.getData();
                    }
                    if (bean.getData().getGameIncomeList() != null) {
                        rows.addAll(bean.getData().getGameIncomeList());
                    }
                }
                // Rows are collected even when the data or its list is null, so a null response
                // for offset 0 also counts as an empty first page.
                if (offset == 0 && rows.isEmpty()) {
                    requestBanners(0);
                    return;
                }
                showLoadMoreData(rows);
                // Banners are fetched only with the first page; later pages leave the layout
                // alone.
                if (offset == 0) {
                    requestBanners(1);
                }
            }

            @Override
            public void onFailure(String msg) {
                // For a failed later page, pageOffset rolls back only if it still equals this
                // request's offset. For example, loadMore moved it from 15 to 30 and the request
                // for 30 fails: it returns to 15, so the next load-more asks for 30 again.
                if (offset != 0) {
                    loadingMore = false;
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                showNetworkState();
            }
        });
    }

    /**
     * Starts or stops banner auto-play and page logging, but only while the three static tab
     * indices say this page is on screen. Mode 1 always plays. Mode 0 plays when the banner's
     * bottom plus a 17sp gap reaches the scroll area's top. For example, a banner top of 200,
     * height 300 and gap 45 px give 545, so it plays if the scroll area starts at y 545 or above.
     * main is true from onResume and showBanner and false while scrolling, which uses the
     * keeping-logged setter.
     */
    public void updateAdVisibility(boolean main) {
        if (MyFragment.currentTab == 0 && MyGameFragment.selectedTab == 4
                && MainFragment.selectedTabIndex == 2) {
            if (mAdLayout != null) {
                if (layoutMode == 1) {
                    if (main) {
                        mAdLayout.setCurrentPage(true);
                    } else {
                        mAdLayout.setCurrentPageKeepingLogged(true);
                    }
                    mAdLayout.logCurrentPage();
                    mAdLayout.startAutoPlay();
                } else {
                    int[] ad_location = new int[2];
                    mAdLayout.getLocationInWindow(ad_location);
                    int[] scroll_location = new int[2];
                    mScrollLayout.getLocationInWindow(scroll_location);
                    mAdLayout.getLocationInWindow(ad_location);
                    if (main) {
                        // A main call first clears the banner layout's record of logged banners.
                        mAdLayout.clearLoggedBanners();
                    }
                    if (ad_location[1] + mAdLayout.getHeight() + CommonUtil.sp2px(getActivity(), 17) >= scroll_location[1]) {
                        if (main) {
                            mAdLayout.setCurrentPage(true);
                        } else {
                            mAdLayout.setCurrentPageKeepingLogged(true);
                        }
                        mAdLayout.logCurrentPage();
                        mAdLayout.startAutoPlay();
                    } else {
                        // When out of range, the banner is marked not current without touching the
                        // logged record, and auto-play stops.
                        mAdLayout.setCurrentPageKeepingLogged(false);
                        mAdLayout.stopAutoPlay();
                    }
                }
            }
        }
    }

    /**
     * Unlike updateAdVisibility, stops auto-play without checking tabs, mode or position.
     */
    public void hideAdPage() {
        if (mAdLayout != null) {
            mAdLayout.setCurrentPageKeepingLogged(false);
            mAdLayout.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the page reruns the full visibility check.
        updateAdVisibility(true);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initAdapter() {
        // 15 rows per page; both loadData and loadMore pass pageSize as the limit.
        pageSize = 15;
        setSwipeRefreshLayout(mSwipeRefreshLayout);
        // Set before registering so that an event delivered right after registration compares
        // against this time.
        lastEventTime = System.currentTimeMillis();
        EventBus.getDefault().register(this);
        adapter = new GameIncomeAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.favorited_games), true);
        setEmptyText("");
        setEmptyImage(R.drawable.empty_3);
        // Scrolling the nested scroll view rechecks whether the banner is in range, keeping
        // already-logged banners (main false).
        mScrollLayout.setScrollViewListener(new MyNestedScrollView.ScrollListener() {
            @Override
            public void onScrolled(int offset) {
                updateAdVisibility(false);
            }
        });
    }

    @Override
    protected void loadData() {
        // clearOnLoad is set for the base paging code before the offset-0 request.
        clearOnLoad = true;
        loadIncome(0, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 event) {
        if (event != null) {
            try {
                mRecyclerView.scrollToPosition(0);
                reloadData();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Adapter with a header row at position 0 (view type 0), income rows (type 1) and a load-more
     * row (type 2), whose binding drives paging.
     */
    class GameIncomeAdapter extends BasePageRecyclerViewAdapter<GameIncomeBean.DataBean.GameIncomeListBean> {

        public GameIncomeAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            BaseRecyclerViewHolder holder = null;
            // Unknown view types fall through to an income row.
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.game_income_header_layout, parent, false);
                    holder = new GameHeaderViewHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreViewHolder(view);
                    break;
                case 1:
                default:
                    view = inflater.inflate(R.layout.game_income_item_layout, parent, false);
                    holder = new GameItemViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof GameItemViewHolder) {
                // Position 0 is the header, so row data is shifted by one: position 3 reads data
                // index 2.
                GameIncomeBean.DataBean.GameIncomeListBean bean = data.get(position - 1);
                ((GameItemViewHolder) holder).bind(bean, position - 1);
            } else if (holder instanceof GameHeaderViewHolder) {
                ((GameHeaderViewHolder) holder).bind();
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row starts the next page, unless that page is still
                // loading.
                loadMore();
            }
        }

        /**
         * pageOffset advances before the request, for example from 0 to 15, and loadIncome then
         * asks for 15 rows from offset 15; a failure rolls it back.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadIncome(pageOffset, pageSize);
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean hasHeader() {
            // The totals header is always present, so item positions are offset by one.
            return true;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }
    }

    /**
     * Binds one income row: cover, name, an update or discount label, yesterday's income and
     * player counts, and a click that opens the game's detail page.
     */
    class GameItemViewHolder extends BaseRecyclerViewHolder {
        RoundImageView gameImage;
        CommonTextView gameName;
        CommonTextView updateText;
        CommonTextView incomeText;
        CommonTextView newPlayerText;
        CommonTextView playerText;
        View bottomDivider;

        public GameItemViewHolder(View itemView) {
            super(itemView);
            gameImage = (RoundImageView) itemView.findViewById(R.id.game_image);
            gameName = (CommonTextView) itemView.findViewById(R.id.game_name);
            updateText = (CommonTextView) itemView.findViewById(R.id.update_text);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
            incomeText = itemView.findViewById(R.id.income);
            newPlayerText = itemView.findViewById(R.id.new_player);
            playerText = itemView.findViewById(R.id.player);
        }

        public void bind(final GameIncomeBean.DataBean.GameIncomeListBean bean, int pos) {
            if (bean == null) {
                return;
            }
            // The divider shows only when pos + 2 equals the adapter's item count; for example,
            // with a count of 4, only the row with pos 2 shows it.
            if (adapter != null && adapter.getItemCount() == pos + 2) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }

            // The label is the last online date followed by the update string; a finished game
            // (isFinish 1) shows the complete string instead.
            StringBuilder sb = new StringBuilder(CommonUtil.longTimeToYearMonthDay(bean.getLastOnlineTime()));
            sb.append(getString(R.string.update));
            if (bean.getIsFinish() == 1) {
                sb = new StringBuilder(getString(R.string.complete));
            }

            updateText.setText(sb);
            RelativeLayout.LayoutParams updateParams = (RelativeLayout.LayoutParams) updateText.getLayoutParams();
            // A discount name overrides the label text, background and height (fixed at 16sp);
            // otherwise the label wraps its content at 9.6 text size.
            if (!TextUtils.isEmpty(bean.getDiscountName())) {
                updateText.setBackgroundResource(R.drawable.discount_tag_bg);
                updateText.setText(bean.getDiscountName());
                updateText.setTextSize(11);
                updateParams.height = CommonUtil.sp2px(getActivity(), 16);
            } else {
                updateText.setTextSize(9.6f);
                updateText.setBackgroundResource(R.drawable.bg_label_update);
                updateParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            updateText.setLayoutParams(updateParams);

            String coverUrl = bean.getCover();
            // A non-empty GIF cover is preferred over the still cover.
            if (!TextUtils.isEmpty(bean.getCoverGif())) {
                coverUrl = bean.getCoverGif();
            }

            ImageLoadManager.getInstance().loadGameCoverSmall(GameIncomeFragment.this, coverUrl, gameImage);

            // The value is shown as its string form with a trailing ".0" removed, so 12.0 shows as
            // 12; a null value shows "-".
            if (bean.getYdayIncome() != null) {
                String value = String.valueOf(bean.getYdayIncome());
                if (value.endsWith(".0")) {
                    value = value.replace(".0", "");
                } else if (value.endsWith(".00")) {
                    value = value.replace(".00", "");
                }
                incomeText.setText(value);
            } else {
                incomeText.setText("-");
            }

            // Counts go through CommonUtil.buildNum after conversion to int; a null count shows
            // "-".
            if (bean.getyDayNewPlayUserCount() != null) {
                newPlayerText.setText(CommonUtil.buildNum(bean.getyDayNewPlayUserCount().intValue()));
            } else {
                newPlayerText.setText("-");
            }

            if (bean.getyDayPlayUserCount() != null) {
                playerText.setText(CommonUtil.buildNum(bean.getyDayPlayUserCount().intValue()));
            } else {
                playerText.setText("-");
            }

            gameName.setText(bean.getGameName());

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail page receives this page's params as its source.
                    BaseFragment fragment = new GameDetailFragment(bean.getId(), bean.getGameName());
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                }
            });

            bottomDivider.setOnClickListener(null);
        }
    }

    /**
     * Binds the totals header from incomeData: total and yesterday's income, and yesterday's
     * player and new-player counts.
     */
    class GameHeaderViewHolder extends BaseRecyclerViewHolder {
        CommonTextView yIncome;
        CommonTextView allIncome;
        CommonTextView yPlayer;
        CommonTextView yNew;

        public GameHeaderViewHolder(View itemView) {
            super(itemView);
            yIncome = (CommonTextView) itemView.findViewById(R.id.y_income);
            allIncome = (CommonTextView) itemView.findViewById(R.id.all_income);
            yPlayer = (CommonTextView) itemView.findViewById(R.id.y_player);
            yNew = (CommonTextView) itemView.findViewById(R.id.y_new);
            CommonUtil.boldText(yIncome);
        }

        public void bind() {
            // Nothing is set until a first-page response has stored incomeData.
            if (incomeData == null || yIncome == null) {
                return;
            }
            // The income values are trimmed the same way as in the rows: 250.0 shows as 250, and
            // null shows "-".
            if (incomeData.getTotalIncome() != null) {
                String value = String.valueOf(incomeData.getTotalIncome());
                if (value.endsWith(".0")) {
                    value = value.replace(".0", "");
                } else if (value.endsWith(".00")) {
                    value = value.replace(".00", "");
                }
                allIncome.setText(value);
            } else {
                allIncome.setText("-");
            }

            if (incomeData.getYdayTotalIncome() != null) {
                String value = String.valueOf(incomeData.getYdayTotalIncome());
                if (value.endsWith(".0")) {
                    value = value.replace(".0", "");
                } else if (value.endsWith(".00")) {
                    value = value.replace(".00", "");
                }
                yIncome.setText(value);
            } else {
                yIncome.setText("-");
            }

            if (incomeData.getyDayTotalNewPlayUserCount() != null) {
                yNew.setText(CommonUtil.buildNum(incomeData.getyDayTotalNewPlayUserCount().intValue()));
            } else {
                yNew.setText("-");
            }

            if (incomeData.getyDayTotalPlayUserCount() != null) {
                yPlayer.setText(CommonUtil.buildNum(incomeData.getyDayTotalPlayUserCount().intValue()));
            } else {
                yPlayer.setText("-");
            }

        }
    }

}
