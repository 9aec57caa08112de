/*
 * Shows a user's role cards as a paged list laid out three to a row, with per-card upgrade, detail
 * dialog and game links. Pages are fetched by offset and limit in loadCardList. loadData asks for
 * offset zero, while the adapter's loadMore advances pageOffset by pageSize and uses loadingMore
 * to keep one later page in flight at a time. A successful upgrade PUT leads to refreshCard, whose
 * RoleCardCallback and CardUpdateRunnable rebind just that card's slot. The isSelf flag switches
 * page tracking, heartbeat, header and page params between own-profile and showcase modes, and
 * EventBus events delete items, scroll or reload.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.RoleCardListBean;
import com.netease.avg.a13.bean.UpGradeBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoleCardView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.FavoriteItemEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.TabIndexEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.avg.a13.event.UserChangedEvent;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog.H5RuleDialog;
import app.dialog.RoleCardDialog;

public class MyCardFragment extends BasePageRecyclerViewFragment<RoleCardListBean.DataBean.UserGameRoleListBean> {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_bar_fix)
    View mStaBars;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    /**
     * Time in milliseconds of the last upgrade request that upgradeCard let through. It starts at
     * zero, so the first tap always passes the two-second check.
     */
    private long lastUpgradeTime;
    /**
     * Holds the detail dialog opened by the latest card tap; each tap replaces it.
     */
    private RoleCardDialog cardDialog;
    /**
     * True by default, so the constructors that don't set it give the own-profile mode. False
     * hides the header, skips heartbeat and page tracking, and changes the page params.
     */
    private boolean isSelf = true;
    private int userId;
    /**
     * Set by loadMore before it asks for a later page and cleared by every outcome of that
     * request, so a second footer bind can't start another page while one is pending.
     */
    private boolean loadingMore;

    @SuppressLint("ValidFragment")
    public MyCardFragment(int userId) {
        this.userId = userId;
    }

    @SuppressLint("ValidFragment")
    public MyCardFragment(int userId, boolean isSelf) {
        this.userId = userId;
        this.isSelf = isSelf;
    }

    @SuppressLint("ValidFragment")
    public MyCardFragment() {

    }


    /**
     * Fetches one page of cards at offset, limited to pageSize, and hands the result to
     * showLoadMoreData. Only a request with a non-zero offset comes from loadMore, so only that
     * kind resets loadingMore; a first-page request leaves the flag alone.
     */
    private void loadCardList(long offset, long pageSize) {
        // A signed-out user in showcase mode gets a state view instead of a request. The
        // later-page flag is still released here, so the next loadMore isn't blocked.
        if (!TextInfoUtil.hasLogin() && !isSelf) {
            if (offset != 0) {
                loadingMore = false;
            }
            showStateView(true, 4);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageSize));
        // The callback reads offset from this call, so each page's outcome is matched to the
        // offset it asked for.
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/game-role/my", params, new ResultCallback<RoleCardListBean>() {

                    @Override
                    public void onResponse(RoleCardListBean response) {
                        if (offset != 0) {
                            loadingMore = false;
                        }
                        // A null response, missing data or missing list is treated as an empty
                        // page rather than an error, so showLoadMoreData still runs.
                        if (response != null && response.getData() != null
                                && response.getData().getUserGameRoleList() != null) {
                            List<RoleCardListBean.DataBean.UserGameRoleListBean> list = new ArrayList<>();
                            for (RoleCardListBean.DataBean.UserGameRoleListBean cardItemBean :
                                    response.getData().getUserGameRoleList()) {
                                list.add(cardItemBean);
                            }
                            showLoadMoreData(list);
                        } else {
                            List<RoleCardListBean.DataBean.UserGameRoleListBean> list = new ArrayList<>();
                            showLoadMoreData(list);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A network failure changes only the state view. The current list is kept.
                        // A failed later page gives back its step so the next attempt asks for it
                        // again.
                        if (offset != 0) {
                            loadingMore = false;
                            // The rollback happens only if no newer loadMore has moved pageOffset
                            // since this request. For example, with pageSize 30, a failed request
                            // for offset 30 while pageOffset is 30 sets it back to 0, and the next
                            // loadMore asks for 30 again.
                            if (pageOffset == offset) {
                                pageOffset -= pageSize;
                            }
                        }
                        showNetworkState();
                    }
                }
        );
    }

    /**
     * Re-fetches a single card after an upgrade; the role id goes both in the path and as a
     * request parameter. RoleCardCallback carries the upgrade view and the card view, so the
     * runnable can hide the first and rebind the second.
     */
    private void refreshCard(int roleId, View imageView, RoleCardView cardView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roleId", String.valueOf(roleId));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/game-role/my/" + roleId, params,
                new RoleCardCallback(this, imageView, cardView));
    }

    /**
     * Sends an upgrade PUT for one role and refreshes that card on success. With no network it
     * only shows a toast and leaves lastUpgradeTime unchanged.
     */
    private void upgradeCard(int roleId, View upgradeView, RoleCardView cardView) {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        // ignore repeated upgrade taps within two seconds
        if (Math.abs(System.currentTimeMillis() - lastUpgradeTime) > 2000) {
            // The time is stamped before the request is sent, so the window counts from the tap
            // and not from the reply.
            lastUpgradeTime = System.currentTimeMillis();
            String url = "http://api.example/avg-portal-api/game-role/my/" + roleId + "/upgrade";
            // The request body is the UpGradeBean, serialized by Gson, with the role id set here.
            UpGradeBean upGradeBean = new UpGradeBean();
            upGradeBean.setRoleId(roleId);
            Gson gson = new Gson();
            String json = gson.toJson(upGradeBean);
            OkHttpManager.getInstance().putAsyn(url, json, new ResultCallback<BaseBean>() {

                        @Override
                        public void onResponse(BaseBean response) {
                            // Only a response whose state code equals Constant.NORMAL_CODE
                            // triggers the refresh; other codes and failures leave the card as
                            // shown.
                            if (response != null && response.getState() != null
                                    && response.getState().getCode() == Constant.NORMAL_CODE) {
                                refreshCard(roleId, upgradeView, cardView);
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {

                        }
                    }
            );
        }
    }

    /**
     * Heartbeats are sent only in own-profile mode; showcase mode returns before the base
     * behaviour.
     */
    @Override
    public void sendHeartbeat() {
        if (!isSelf) {
            return;
        }
        super.sendHeartbeat();
    }

    @Override
    protected void initView() {

    }

    /**
     * Page tracking is skipped when isSelf is false, the same as the heartbeat.
     */
    @Override
    public void startPageTracking() {
        if (!isSelf) {
            return;
        }
        super.startPageTracking();
    }

    /**
     * Fills the tracking params after the base defaults. Own-profile and showcase modes get a
     * different name, URL path and detail type, and both get type WEBSITE.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        if (isSelf) {
            pageParam.setPageName(getString(R.string.my_idol));
            pageParam.setPageUrl("/me/idol");
            pageParam.setPageDetailType("me_idol");
            pageParam.setPageType("WEBSITE");
        } else {
            pageParam.setPageName(getString(R.string.my__showcase__idol_1));
            pageParam.setPageUrl("/me/warehouse#idol");
            pageParam.setPageDetailType("me_warehouse_idol");
            pageParam.setPageType("WEBSITE");
        }
    }

    /**
     * Back pops the top fragment. The tips button opens the upgrade rule page in an H5RuleDialog
     * after CommonUtil.checkUrl processes its address.
     */
    @OnClick({R.id.ic_back, R.id.card_tips})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.card_tips:
                H5RuleDialog dialog = new H5RuleDialog(getActivity(),
                        CommonUtil.checkUrl(
                                "http://api.example/campaign/20190829/mobile/rule/idolUpgradeHint.html"));
                dialog.show();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_my_card_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Cancels a refresh still waiting in the handler so it can't reload after the view is gone. It
     * also unregisters from EventBus to balance the register in initAdapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && pendingRefresh != null) {
            handler.removeCallbacks(pendingRefresh);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events with a negative position remove a card here, matched by role id. The long-press
     * events this fragment posts carry a flat index of zero or more, so this handler ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteItemEvent favoriteItemEvent) {
        if (favoriteItemEvent != null && favoriteItemEvent.position < 0) {
            if (adapter != null) {
                adapter.deleteOneItem(favoriteItemEvent.roleId);
            }
        }
    }

    /**
     * A user change takes the current user id from CommonUtil and then calls reloadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserChangedEvent userEvent) {
        if (userEvent != null) {
            userId = CommonUtil.getUserId();
            reloadData();
        }
    }

    /**
     * Index 3 calls reloadData; any other index only scrolls back to the first row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabIndexEvent tabIndexEvent) {
        if (tabIndexEvent != null) {
            if (tabIndexEvent.index != 3) {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                reloadData();
            }
        }
    }

    /**
     * A swipe refresh waits 500 ms on the base handler before calling reloadData. The runnable is
     * kept in pendingRefresh so onDestroyView can cancel it; with no handler, nothing is posted.
     */
    @Override
    public void onRefresh() {
        pendingRefresh = new RefreshRunnable();
        if (handler != null) {
            handler.postDelayed(pendingRefresh, 500);
        }
    }

    /**
     * The latest refresh runnable posted by onRefresh; each refresh overwrites it.
     */
    private Runnable pendingRefresh;

    private class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            reloadData();
        }
    }

    /**
     * Scrolls to the first row and then calls reloadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 scrollToTopEvent) {
        if (scrollToTopEvent != null) {
            try {
                mRecyclerView.scrollToPosition(0);
                reloadData();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sets pageSize to 30, which loadData uses as the limit and loadMore uses as the offset step.
     * In showcase mode the header and status bar are hidden, and the list gets a top padding of
     * 100 sp converted to pixels instead. This method also registers for EventBus, which
     * onDestroyView undoes, and sets the empty-state text and image.
     */
    @Override
    protected void initAdapter() {
        pageSize = 30;
        // The hiding applies only when both the header and the base statusBarFix view are bound.
        if (!isSelf && mHeaderLayout != null && statusBarFix != null) {
            mHeaderLayout.setVisibility(View.GONE);
            statusBarFix.setVisibility(View.GONE);
            mRecyclerView.setPadding(0, CommonUtil.sp2px(getActivity(), 100), 0, 0);
        }
        EventBus.getDefault().register(this);
        setSwipeRefreshLayout(mSwipeRefreshLayout);
        adapter = new CardListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager((WrapContentLinearLayoutManager) layoutManager);
        SwipeItemLayout.OnSwipeItemTouchListener mOnSwipeItemTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(getContext());
        mRecyclerView.addOnItemTouchListener(mOnSwipeItemTouchListener);
        mRecyclerView.setAdapter(adapter);
        showLoadingNow();
        setTitle(getString(R.string.my_idol), true);
        setEmptyText(getString(R.string.you_do_not_have_any_idols_1));
        setEmptyImage(R.drawable.empty_3);

        if (!isSelf) {
            userId = CommonUtil.getUserId();
        }

    }

    @Override
    protected void loadData() {
        // clearOnLoad is set for the base class before the first page is requested at offset zero.
        clearOnLoad = true;
        loadCardList(0, pageSize);
    }

    /**
     * Each row of this adapter holds up to three consecutive cards from data. It has no header or
     * footer, and hasMore reads the fragment's flag.
     */
    class CardListAdapter extends BasePageRecyclerViewAdapter<RoleCardListBean.DataBean.UserGameRoleListBean> {

        public CardListAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return MyCardFragment.this.hasMore;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 and any unknown type get a card row; type 2 gets the loading footer.
            if (viewType == 1) {
                View view = inflater.inflate(R.layout.my_card_list_item_layout, parent, false);
                return new CardRowViewHolder(view);
            } else if (viewType == 2) {  // 加载更多布局
                View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                return new LoadMoreViewHolder(view);
            }
            View view = inflater.inflate(R.layout.my_card_list_item_layout, parent, false);
            return new CardRowViewHolder(view);
        }

        // each row shows up to three cards
        @Override
        public int getItemCount() {
            if (data == null) {
                return 0;
            }
            // Rows are the card count divided by three, rounded up: 6 cards give 2 rows, 7 cards
            // give 2 + 1 = 3, and an empty list gives 0.
            if (data.size() % 3 == 0) {
                return data.size() / 3;
            }
            return data.size() / 3 + 1;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CardRowViewHolder) {
                List<RoleCardListBean.DataBean.UserGameRoleListBean> cards = new ArrayList<>();
                // Takes whichever cards exist at flat indices position*3 to position*3+2. With 7
                // cards, row 2 starts at index 6; 7 > 8 and 7 > 7 both fail, so only card 6 is
                // bound.
                if (data.size() > position * 3 + 2) {
                    cards.add(data.get(position * 3));
                    cards.add(data.get(position * 3 + 1));
                    cards.add(data.get(position * 3 + 2));
                } else if (data.size() > position * 3 + 1) {
                    cards.add(data.get(position * 3));
                    cards.add(data.get(position * 3 + 1));
                } else {
                    cards.add(data.get(position * 3));
                }
                ((CardRowViewHolder) holder).bindCards(cards, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the footer is what requests the next page.
                loadMore();
            }
        }

        @Override
        public void deleteOneItem(int roleId) {
            super.deleteOneItem(roleId);
            RoleCardListBean.DataBean.UserGameRoleListBean deleteItem = null;
            for (RoleCardListBean.DataBean.UserGameRoleListBean item :
                    data) {
                if (item != null && item.getRoleId() == roleId) {
                    deleteItem = item;
                }
            }
            if (deleteItem != null && data.contains(deleteItem)) {
                data.remove(deleteItem);
                notifyDataSetChanged();
            }
        }

        /**
         * Advances pageOffset by one page before the request, so with pageSize 30 the first call
         * asks for offset 30. A call while loadingMore is set does nothing; loadCardList's
         * outcomes clear the flag.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadCardList(pageOffset, pageSize);
        }
    }

    /**
     * Holds one row layout with three card slots, whose views are found by id names ending in 1 to
     * 3.
     */
    class CardRowViewHolder extends BaseRecyclerViewHolder {

        View listBottom;

        public CardRowViewHolder(View view) {
            super(view);
            listBottom = view.findViewById(R.id.list_bottom);
        }

        /**
         * Binds up to three cards into slots 1 to 3 and wires their listeners. Slot view ids come
         * from R.id by reflection, using names such as card_layout_ plus the slot number. The
         * fields are static, so the object passed to getInt is not used.
         */
        public void bindCards(List<RoleCardListBean.DataBean.UserGameRoleListBean> cardItemBeans, int position) {
            try {
                listBottom.setVisibility(View.GONE);
                // The bottom spacer shows only on the last row, and only when the list has at
                // least four rows.
                if (position == adapter.getItemCount() - 1 && position >= 3) {
                    listBottom.setVisibility(View.VISIBLE);
                }
                // Every slot starts invisible so a recycled row doesn't keep cards from an earlier
                // bind. INVISIBLE, unlike GONE, keeps each slot's space, so a short last row stays
                // aligned.
                for (int i = 0; i < 3; i++) {
                    View layout =
                            itemView.findViewById(
                                    R.id.class.getDeclaredField("card_layout_" + (i + 1)).getInt(R.drawable.class));
                    layout.setVisibility(View.INVISIBLE);
                }
                if (cardItemBeans != null && cardItemBeans.size() > 0) {
                    for (int i = 0; i < cardItemBeans.size(); i++) {
                        RoleCardListBean.DataBean.UserGameRoleListBean card = cardItemBeans.get(i);
                        if (card != null) {
                            View layout =
                                    itemView.findViewById(
                                            R.id.class.getDeclaredField("card_layout_" + (i + 1)).getInt(R.drawable.class));
                            layout.setVisibility(View.VISIBLE);
                            // The slot index is copied so the listeners can compute the card's
                            // flat index, position * 3 + index.
                            final int index = i;
                            layout.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    // Posts the whole adapter list together with the flat index of
                                    // the pressed card.
                                    EventBus.getDefault().post(new FavoriteItemEvent(card.getRoleId(), adapter.getData(), position * 3 + index, card.getRoleName()));
                                    return true;
                                }
                            });
                            ImageView upgradeView =
                                    itemView.findViewById(
                                            R.id.class.getDeclaredField("upgrade_" + (i + 1)).getInt(R.drawable.class));
                            // The upgrade button shows only when the current level is below both
                            // the user's level and the card's level. For example, current 2, user
                            // 3 and card 4 show it, while current 3 and user 3 hide it.
                            if (card.getUserCurrentCardLevel() < card.getUserCardLevel()
                                    && card.getUserCurrentCardLevel() < card.getCardLevel()) {
                                upgradeView.setVisibility(View.VISIBLE);
                            } else {
                                upgradeView.setVisibility(View.GONE);
                            }
                            RoleCardView imageView =
                                    itemView.findViewById(
                                            R.id.class.getDeclaredField(
                                                    "card_image_" + (i + 1)).getInt(R.drawable.class));
                            imageView.bindCard(card.getPainting(), card.getDecoration(), card.getDecorationMoving(), card.getIsPopular());
                            upgradeView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The same button and card image are passed on, so a
                                    // successful refresh hides this button and redraws this slot.
                                    upgradeCard(card.getRoleId(), upgradeView, imageView);
                                }
                            });
                            CommonTextView cardTextView =
                                    itemView.findViewById(
                                            R.id.class.getDeclaredField(
                                                    "card_name_" + (i + 1)).getInt(R.drawable.class));
                            cardTextView.setText(card.getRoleName());
                            CommonTextView gameTextView =
                                    itemView.findViewById(
                                            R.id.class.getDeclaredField(
                                                    "game_name_" + (i + 1)).getInt(R.drawable.class));
                            gameTextView.setText(card.getGameName());
                            View gameBg =
                                    itemView.findViewById(
                                            R.id.class.getDeclaredField(
                                                    "game_view_" + (i + 1)).getInt(R.drawable.class));
                            // Tapping the game area opens that game's detail page, with this
                            // fragment's page params as the source page.
                            gameBg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(card.getGameId(), "").setFromPage(pageParam));
                                }
                            });
                            View bg =
                                    itemView.findViewById(
                                            R.id.class.getDeclaredField("card_layout_" + (i + 1)).getInt(R.drawable.class));
                            // This is the same slot view that got the long-press listener. A tap
                            // opens the detail dialog over the full list at this card's flat
                            // index.
                            bg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cardDialog = new RoleCardDialog(getActivity(), adapter.getData(),
                                            position * 3 + index);
                                    cardDialog.show();
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
