/*
 * Shows a home-page row of upcoming games in a horizontal list, with a reserve button on each card
 * and exposure logging. bind takes the first rank list of a group and copies its games into the
 * group's game list. refreshGameList then loads those games into the adapter. getShowBean reports
 * the games visible when the row is shown, and the scroll listener reports games that become
 * visible later. shownExposures is shared by both paths so that each game is reported only once
 * per bind. While the view is attached it listens on EventBus for reserve-state changes and
 * redraws the matching card.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.rank.MainRankFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.ReserveStateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class HorizontalGameReserveItem extends RelativeLayout implements HomeItem {

    View baseView;
    int position;
    int category;
    Activity activity;
    Fragment fragment;
    View rootView;
    CommonTextView titleView;
    CommonTextView showMoreView;
    LinearLayoutManager layoutManager;
    HorizontalRecyclerView recyclerView;
    GameReserveAdapter adapter;
    NewHomeDataBean.DataBean.GroupBean groupBean;
    /**
     * First and last visible adapter positions from the last time they were measured. The scroll
     * listener compares new positions against these to find the range that just came into view.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * Exposure label built as pageName1 + "_" + group title. getShowBean sets it to "" first, so
     * the scroll listener rebuilds it when it finds it empty.
     */
    private String detailLocationName;
    private PageParamBean pageParamBean = new PageParamBean();
    /**
     * pendingExposures holds entries queued during one idle-scroll pass, and is emptied after they
     * are logged. shownExposures holds every entry reported since the last bind or getShowBean,
     * and is used to skip repeats.
     */
    private List<ShowEntry> pendingExposures = new ArrayList<>();
    private List<ShowEntry> shownExposures = new ArrayList<>();
    /**
     * Rank type of the first rank list in the bound group. The show-more button passes it to
     * MainRankFragment.
     */
    private int rankType;
    /**
     * Height and bottom margin of base_view as inflated from the layout. bind sets both to zero to
     * hide an empty group, and restores them from these values when a group has data.
     */
    private int baseHeight;
    private int baseBottomMargin;

    public HorizontalGameReserveItem(Activity activity, Fragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        View view = View.inflate(this.activity, R.layout.item_reserve_game_horizontal_scroll, this);
        baseView = view.findViewById(R.id.base_view);
        LayoutParams baseParams = (LayoutParams) baseView.getLayoutParams();
        baseHeight = baseParams.height;
        baseBottomMargin = baseParams.bottomMargin;
        this.rootView = view;
        titleView = (CommonTextView) view.findViewById(R.id.title);
        CommonUtil.boldText(titleView);
        showMoreView = (CommonTextView) view.findViewById(R.id.show_more);
        recyclerView = (HorizontalRecyclerView) view.findViewById(R.id.list_recycler);

        CommonUtil.setGradientBackground(showMoreView, this.activity, 17f, "#F9F9F9", 0);

        layoutManager = new WrapContentLinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new GameReserveAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Report newly exposed games once scrolling stops
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int first, last;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Exposure is computed only when the group's appCachedData flag is 0, and only
                    // after bind and construction have set every object used below.
                    if (groupBean != null && groupBean.appCachedData == 0 && pendingExposures != null && shownExposures != null && layoutManager != null && adapter != null && adapter.getData() != null) {
                        first = layoutManager.findFirstVisibleItemPosition();
                        last = layoutManager.findLastVisibleItemPosition();

                        int calc_first = -1, calc_last = -1;

                        //布局发生改变
                        if ((first != firstVisiblePosition)) {
                            if (first < firstVisiblePosition) {
                                calc_first = first;
                                calc_last = firstVisiblePosition;
                            } else {
                                calc_first = lastVisiblePosition;
                                calc_last = last;
                            }
                        } else {
                            if (last == lastVisiblePosition) {

                            } else {
                                if (last < lastVisiblePosition) {
                                    calc_first = first;
                                    calc_last = firstVisiblePosition;
                                } else {
                                    calc_first = lastVisiblePosition;
                                    calc_last = last;
                                }
                            }
                        }

                        // The new positions are stored before scanning, so the next idle event
                        // compares against this view.
                        firstVisiblePosition = first;
                        lastVisiblePosition = last;
                        if (TextUtils.isEmpty(detailLocationName)) {
                            detailLocationName = pageParamBean.getPageName1() + "_" + groupBean.getTitle();
                        }
                        // The loop is clamped to 0..size-1, so the -1 bounds and stale positions
                        // past the list end are skipped. An entry is queued only if it is neither
                        // already reported nor already queued.
                        for (int i = calc_first; i <= calc_last && i < adapter.getData().size() && i >= 0; i++) {
                            NewHomeDataBean.DataBean.GroupBean.GameListBean data = adapter.getData().get(i);
                            ShowEntry showEntry = new ShowEntry();
                            showEntry.setLabel(detailLocationName);
                            showEntry.setId(data.getId());
                            if (shownExposures != null && pendingExposures != null && !shownExposures.contains(showEntry) && !pendingExposures.contains(showEntry)) {
                                pendingExposures.add(showEntry);
                            }
                        }

                        // Entries are marked as shown before logging. The list is cleared only
                        // after gameShowNew is called, so the list it receives still holds the new
                        // entries at call time.
                        shownExposures.addAll(pendingExposures);

                        A13LogManager.getInstance().gameShowNew(pageParamBean, pendingExposures);
                        pendingExposures.clear();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }


        });
        showMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until bind has stored a group.
                if (groupBean == null) {
                    return;
                }
                A13FragmentManager.getInstance().startActivity(getContext(), new MainRankFragment(true, rankType).setFromPage(pageParamBean));
            }
        });
    }

    /**
     * Only calls the superclass constructor. Inflation, the adapter and the listeners are set up
     * only by the Activity/Fragment constructor.
     */
    public HorizontalGameReserveItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the adapter's contents with the group's current game list. bind fills that list
     * from the first rank list just before calling this.
     */
    private void refreshGameList() {
        adapter.clearData();
        adapter.addData(groupBean.getGameList());
    }

    @Override
    public void bind(NewHomeDataBean.DataBean.GroupBean groupBean, int position, PageParamBean pageParamBean) {
        // A group with no usable first rank list collapses the row to zero height and zero bottom
        // margin and returns. groupBean and the other fields keep whatever they held before.
        if (groupBean == null
                || groupBean.getGameRankList() == null
                || groupBean.getGameRankList().size() <= 0 || groupBean.getGameRankList().get(0) == null
        ) {
            LayoutParams params = (LayoutParams) baseView.getLayoutParams();
            params.height = 0;
            params.bottomMargin = 0;
            baseView.setLayoutParams(params);
            return;
        }
        this.groupBean = groupBean;
        LayoutParams baseParams = (LayoutParams) baseView.getLayoutParams();
        baseParams.height = baseHeight;
        baseParams.bottomMargin = baseBottomMargin;
        baseView.setLayoutParams(baseParams);

        // Resetting both lists lets games that were already reported for a group previously bound
        // to this view be reported again for the new group.
        shownExposures.clear();
        pendingExposures.clear();

        // Copies the first rank list's games into a new ArrayList and stores it on the passed-in
        // group, which mutates that bean. The adapter then shows exactly those games, and rankType
        // is taken from the same rank list.
        if (groupBean.getGameRankList() != null && groupBean.getGameRankList().size() > 0 && groupBean.getGameRankList().get(0) != null && ((NewHomeDataBean.DataBean.GroupBean.GameRankListBean) groupBean.getGameRankList()
                .get(0)).getGameList() != null
        ) {
            List<NewHomeDataBean.DataBean.GroupBean.GameListBean> gameList = new ArrayList<>();
            gameList.addAll(((NewHomeDataBean.DataBean.GroupBean.GameRankListBean) groupBean.getGameRankList().get(0)).getGameList());
            rankType = ((NewHomeDataBean.DataBean.GroupBean.GameRankListBean) groupBean.getGameRankList().get(0)).getRankType();
            this.groupBean.setGameList(gameList);
        }

        // The item keeps the bean returned by copyPageParamBean and stamps its own detail location
        // name on it. That bean is passed to the log manager and to the fragments this row opens.
        this.pageParamBean = CommonUtil.copyPageParamBean(pageParamBean);
        this.detailLocationName = this.pageParamBean.getPageName1() + "_" + this.groupBean.getTitle();
        this.pageParamBean.setPageDetailLocationName(detailLocationName);
        this.position = position;
        this.category = groupBean.getCategory();

        refreshGameList();
        titleView.setText(groupBean.getTitle());
    }

    @Override
    public ShowBean getShowBean() {
        ShowBean showBean = new ShowBean();
        showBean.setId(position);
        showBean.setPosition(0);
        List<ShowEntry> items = new ArrayList<>();

        pendingExposures.clear();
        shownExposures.clear();

        this.detailLocationName = "";

        if (groupBean != null && groupBean.getGameList() != null && groupBean.appCachedData == 0) {
            ShowEntry showEntry;
            NewHomeDataBean.DataBean.GroupBean.GameListBean data;
            detailLocationName = this.pageParamBean.getPageName1() + "_" + groupBean.getTitle();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition && i >= 0 && i < (groupBean.getGameList()
                    .size()); i++) {
                data = groupBean.getGameList()
                        .get(i);
                if (data != null) {
                    showEntry = new ShowEntry();
                    showEntry.setId(data.getId());
                    showEntry.setLabel(detailLocationName);
                    items.add(showEntry);
                }
            }
        }

        showBean.setItems(items);
        shownExposures.addAll(items);

        return showBean;
    }

    /**
     * Holds the views of one game card. Each card has its own lastClickTime for debouncing its
     * reserve button.
     */
    class GameReserveViewHolder extends BaseRecyclerViewHolder {
        RoundImageView gameImage;
        CommonTextView gameName;
        CommonTextView reserveTime;
        View itemView;
        CommonTextView reserveStatus;

        public GameReserveViewHolder(View view) {
            super(view);
            gameImage = (RoundImageView) view.findViewById(R.id.game_image);
            gameName = (CommonTextView) view.findViewById(R.id.game_name);
            reserveTime = (CommonTextView) view.findViewById(R.id.reserve_time);
            reserveStatus = (CommonTextView) view.findViewById(R.id.reserve_status);
            itemView = view;
        }

        /**
         * A state of 1 shows the grey already-registered style. Any other value shows the register
         * prompt in red.
         */
        private void updateReserveButton(int reserveState) {
            if (reserveState == 1) {//已经预约了
                CommonUtil.setGradientBackground(reserveStatus, HorizontalGameReserveItem.this.activity, 12f, "#F5F5F5");
                reserveStatus.setText(getContext().getString(R.string.preregistered_1));
                reserveStatus.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                CommonUtil.setGradientBackground(reserveStatus, HorizontalGameReserveItem.this.activity, 12f, "#FFF3F9");
                reserveStatus.setText(getContext().getString(R.string.preregister));
                reserveStatus.setTextColor(Color.parseColor("#FF4958"));

            }
        }

        /**
         * Flips the state: (0+1)%2 = 1 and (1+1)%2 = 0. The success callback does nothing, so the
         * card is redrawn only when a ReserveStateEvent reaches onEventMainThread. A failure shows
         * the returned message as a toast.
         */
        final void toggleReserve(NewHomeDataBean.DataBean.GroupBean.GameListBean data) {
            if (data == null) {
                return;
            }
            if (activity == null) {
                return;
            }
            int reserveState = (data.getIsReserved() + 1) % 2;
            UserLikeManager.getInstance().userGameReserve(activity, reserveState, data.getId(), new UserLikeManager.UserLikeManagerListener() {
                @Override
                public void success(String msg) {
                }

                @Override
                public void fail(String msg) {
                    ToastUtil.getInstance().toast(msg);
                }
            });
        }

        long lastClickTime;

        /**
         * Sets up one card. Returns early if the holder or the outer row is not ready. The first
         * card gets 12 on the left and 4 on the right, the last card gets 4 and 12, and the others
         * get 4 on each side. A single card matches position 0 first, so it gets 12/4.
         */
        public void bindGame(NewHomeDataBean.DataBean.GroupBean.GameListBean data, int position) {
            if (data == null
                    || gameImage == null
                    || adapter == null
                    || groupBean == null) {
                return;
            }

            CommonUtil.setClickRippleFg(activity, itemView, 6f);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (params != null) {
                if (position == 0) {
                    params.leftMargin = CommonUtil.sp2px(getContext(), 12f);
                    params.rightMargin = CommonUtil.sp2px(getContext(), 4f);
                } else if (position == adapter.getItemCount() - 1) {
                    params.leftMargin = CommonUtil.sp2px(getContext(), 4f);
                    params.rightMargin = CommonUtil.sp2px(getContext(), 12f);
                } else {
                    params.leftMargin = CommonUtil.sp2px(getContext(), 4f);
                    params.rightMargin = CommonUtil.sp2px(getContext(), 4f);
                }
                itemView.setLayoutParams(params);
            }

            gameName.setText(data.getGameName());

            reserveTime.setText(CommonUtil.longTimeToYearMonthDay(data.getEstimatedOnlineTime()));
            updateReserveButton(data.getIsReserved());


            reserveStatus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps within 500 ms of the previous one on this card. Math.abs also
                    // ignores taps when the clock has moved back by less than that.
                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
                        return;
                    } else {
                        lastClickTime = System.currentTimeMillis();
                    }

                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
                        return;
                    }

                    // The toggle is wrapped in a Runnable so that it runs now when the user is
                    // logged in, or is handed to LoginManager otherwise.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            toggleReserve(data);
                        }
                    };
                    if (!TextInfoUtil.hasLogin()) {
                        LoginManager.getInstance().loginIn(activity, runnable);
                    } else {
                        runnable.run();
                    }
                }
            });

            if (groupBean != null) {
                // A non-empty GIF cover takes priority over the static cover.
                String styleCoverUrl = data.getCover();
                if (!TextUtils.isEmpty(data.getCoverGif())) {
                    styleCoverUrl = data.getCoverGif();
                }
                ImageLoadManager.getInstance().loadGameCoverSmall(fragment, styleCoverUrl, gameImage);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Converts the list bean into a GameDetailBean.DataBean with a Gson JSON
                        // round trip, so the detail page can start from already-known fields. If
                        // that conversion returns null, it falls back to the id-and-name
                        // constructor.
                        GameDetailBean.DataBean gameDetail = CommonUtil.getJsonObject(GameDetailBean.DataBean.class, new Gson().toJson(data));
                        if (gameDetail != null) {
                            gameDetail.setId(data.getId());
                            A13FragmentManager.getInstance()
                                    .startShareActivity(getContext(), new GameDetailFragment(gameDetail).setFromPage(HorizontalGameReserveItem.this.pageParamBean));
                        } else {
                            A13FragmentManager.getInstance()
                                    .startShareActivity(getContext(), new GameDetailFragment(data.getId(), data.getGameName()).setFromPage(pageParamBean));
                        }
                    }
                });
            }
        }
    }


    /**
     * Single-page adapter of game cards for this row. It reports no further pages, no header and
     * no footer.
     */
    class GameReserveAdapter extends BasePageRecyclerViewAdapter<NewHomeDataBean.DataBean.GroupBean.GameListBean> {

        public GameReserveAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasMore() {
            return false;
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
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int pos) {
            // The cast holds because onCreateViewHolder only ever creates GameReserveViewHolder.
            NewHomeDataBean.DataBean.GroupBean.GameListBean data = this.data.get(pos);
            GameReserveViewHolder holder = (GameReserveViewHolder) viewHolder;
            holder.bindGame(data, pos);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.home_scroll_item_reserve_game_item, parent, false);
            GameReserveViewHolder holder = new GameReserveViewHolder(itemView);
            return holder;
        }

        /**
         * Sets the state on the first game whose id matches, refreshes the whole list, and stops.
         * Null entries are skipped. If no id matches, nothing changes.
         */
        public void updateReserveState(int gameId, int reserveState) {
            if (data != null) {
                for (NewHomeDataBean.DataBean.GroupBean.GameListBean data : data) {
                    if (data != null) {
                        if (data.getId() == gameId) {
                            data.setIsReserved(reserveState);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }


        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // register(this) here is paired with unregister(this) in onDetachedFromWindow, so this
            // happens only while the view is attached. Exceptions are swallowed so attaching never
            // fails.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the main thread, so the adapter can be refreshed directly. Events with a gameId of 0
     * or less are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReserveStateEvent event) {
        if (event != null && (event.gameId) > 0) {
            if (adapter != null) {
                adapter.updateReserveState(event.gameId, event.reserveState);
            }
        }
    }
}
