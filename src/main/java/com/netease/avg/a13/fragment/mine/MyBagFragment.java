/*
 * Shows the signed-in user's bag: a paged list of card boxes, topped by a header row with unopened
 * lucky bags and the slots of equipped cards. loadData starts three requests at once. The card-box
 * page goes straight into the list adapter. The sealed-bag and equipment replies each set a loaded
 * flag, and one redraw is posted through notifyRunnable only when both flags are set. The header's
 * BagSectionHolder reads the shared noOpenBag and cardConfig fields, and tapping an equipped slot
 * opens a popup whose buttons act on selectedCard and cardIndex, which are set just before it is
 * shown. Event bus messages trigger full or partial reloads; the subscription starts in
 * initAdapter and ends in onDestroyView.
 */
package com.netease.avg.a13.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.BuildConfigBean;
import com.netease.avg.a13.bean.CardConfigBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.NoOpenBagBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.MyHRecyclerView;
import com.netease.avg.a13.common.view.MyVRecyclerView;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.person.MineCardBoxItem;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.OpenBoxUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.BadgeEquipEvent;
import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.CardChangedEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.PageRefreshEvent;
import com.netease.avg.a13.event.SealedBagsRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Each list element is one card box; the header row and the load-more row are extra adapter
 * positions around these items.
 */
public class MyBagFragment extends BasePageRecyclerViewFragment<PersonBoxBean.DataBean> {

    @BindView(R.id.base_recycler_view)
    MyVRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.header_layout)
    View mHeaderView;

    /**
     * Created on the first showCardPopup call and reused afterwards; its view is built around the
     * card passed that first time, so the buttons read selectedCard instead.
     */
    private PopupWindow cardPopup;
    /**
     * Equipped-card configuration from the last equipment reply; it is null after a failed or
     * empty reply until BagSectionHolder.bind replaces it with an empty config of locker size 0.
     */
    private CardConfigBean.DataBean cardConfig;
    private CardConfigBean.DataBean.CardsBean selectedCard;
    /**
     * Sealed-bag reply, kept only when it has at least one bag; otherwise null, which bind swaps
     * for an empty bean.
     */
    private NoOpenBagBean noOpenBag;
    /**
     * Redraws the whole list; it is built in initAdapter and posted by notifyIfLoaded and
     * onResume, which remove any pending copy first so repeated triggers collapse into one redraw.
     */
    private Runnable notifyRunnable;
    private View rootView;
    OpenBoxUtil openBoxUtil;
    /**
     * 1 turns on the immersive status bar and shows the page header and status-bar spacer; 0 sets
     * loadDelay to zero in the constructor.
     */
    private int type = 0;

    /**
     * Server order value, one more than the sort index from PageRefreshEvent; the default of 1
     * matches sort index 0.
     */
    private int sortOrder = 1;
    private boolean firstResume = true;
    /**
     * These two flags gate notifyIfLoaded; loadData clears both before starting the two header
     * requests.
     */
    private boolean sealedLoaded = false;
    private boolean cardsLoaded = false;
    /**
     * True while a later page is in flight, so repeated binding of the load-more row starts only
     * one request; only replies for offsets other than 0 reset it.
     */
    private boolean loadingMore = false;
    /**
     * Preview list for the big-picture viewer, one entry per non-null equipped card, in reply
     * order.
     */
    private List<BigCardBean> bigCards = new ArrayList<>();
    /**
     * Slot position of the card the popup was opened for, passed on to the edit screen.
     */
    private int cardIndex = 0;
    /**
     * Time initAdapter ran; login events that arrive within a second of it are ignored.
     */
    private long initTime;

    @SuppressLint("ValidFragment")
    public MyBagFragment(int type) {
        this.type = type;
        if (type == 0) {
            loadDelay = 0;
        }
    }

    @SuppressLint("ValidFragment")
    public MyBagFragment() {
    }

    /**
     * Fetches the equipped cards. Both outcomes set cardsLoaded and go through notifyIfLoaded, so
     * a failure still lets the header redraw, then with no cards.
     */
    private void loadEquipment() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/card-box/card/equipment", params, new ResultCallback<CardConfigBean>() {
            @Override
            public void onResponse(CardConfigBean response) {
                cardsLoaded = true;
                if (response != null && response.getData() != null) {
                    cardConfig = response.getData();
                    // The list is cleared only on a usable reply, so a null reply keeps the old
                    // previews while cardConfig becomes null.
                    bigCards.clear();
                    if (response.getData().getCards() != null) {
                        for (CardConfigBean.DataBean.CardsBean item : response.getData().getCards()) {
                            if (item != null) {
                                BigCardBean card = new BigCardBean();
                                card.setCardUrl(item.getCover());
                                card.setFileType(item.getFileType());
                                card.setProperty(item.getProperty());
                                bigCards.add(card);
                            }
                        }
                    }
                } else {
                    cardConfig = null;
                }
                notifyIfLoaded();
            }

            @Override
            public void onFailure(String message) {
                cardsLoaded = true;
                cardConfig = null;
                notifyIfLoaded();
            }
        });
    }

    /**
     * Fetches unopened lucky bags; as with equipment, success and failure both set sealedLoaded
     * before calling notifyIfLoaded.
     */
    private void loadSealedBags() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/luck-bag/sealed", params, new ResultCallback<NoOpenBagBean>() {
            @Override
            public void onResponse(NoOpenBagBean response) {
                sealedLoaded = true;
                // An empty list is stored as null, so hasHeader and bind treat it as having no
                // bags.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    noOpenBag = response;
                } else {
                    noOpenBag = null;
                }
                notifyIfLoaded();
            }

            @Override
            public void onFailure(String message) {
                sealedLoaded = true;
                noOpenBag = null;
                notifyIfLoaded();
            }
        });
    }

    /**
     * Requests one page of card boxes in sortOrder. Offset 0 means a fresh first page and any
     * other offset an appended page; with pageSize 15 the first call asks for offset 0 limit 15,
     * and the next load-more asks for offset 15 limit 15.
     */
    private void loadCardBox(long offset, long count) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order", String.valueOf(sortOrder));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(count));
        OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/card-box", params, new ResultCallback<PersonBoxBean>() {
            @Override
            public void onResponse(PersonBoxBean response) {
                // Only paged requests take the loadingMore lock, so only their replies release it.
                if (offset != 0) {
                    loadingMore = false;
                }
                if (response != null && response.getData() != null) {
                    // Copy the owned amount and "new" flag onto the matching card of each box
                    for (PersonBoxBean.DataBean boxItem : response.getData()) {
                        // Cards are matched by id against the owned entry's game card id. Only the
                        // first match gets the values, and cards with no owned entry keep what the
                        // reply sent.
                        if (boxItem != null && boxItem.getOwnedCards() != null && boxItem.getCards() != null) {
                            for (int i = 0; i < boxItem.getOwnedCards().size(); i++) {
                                PersonBoxBean.DataBean.OwnedCardsBean ownedCard = boxItem.getOwnedCards().get(i);

                                for (int j = 0; j < boxItem.getCards().size(); j++) {
                                    PersonBoxBean.DataBean.CardsBean card = boxItem.getCards().get(j);
                                    if (card.getId() == ownedCard.getGameCardId()) {
                                        card.setAmount(ownedCard.getAmount());
                                        card.setIsNew(ownedCard.getIsNew());
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // A first-page reply sets clearOnLoad, the same flag loadData sets before its
                    // request.
                    if (offset == 0) {
                        clearOnLoad = true;
                    }
                    showLoadMoreData(response.getData());
                } else {
                    // A null reply is passed on as an empty page.
                    showLoadMoreData(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(String message) {
                // Rolls back the offset that loadMore advanced, but only if no newer page has
                // moved it since. Example: pageOffset 30 after loadMore, the request at 30 fails,
                // pageOffset returns to 15, and the next load-more binding asks for 30 again.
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
     * Stores the chosen card and its slot for the popup buttons, then dims the activity to 0.3
     * alpha and shows the popup at the bottom center of rootView.
     */
    private void showCardPopup(final CardConfigBean.DataBean.CardsBean card, int index) {
        if (cardPopup == null) {
            CardPopupView cardPopupView = new CardPopupView(getContext(), card);
            cardPopup = CommonUtil.getSharePopupView(getActivity(), cardPopupView);
        }

        selectedCard = card;
        cardIndex = index;
        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
        cardPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // Refreshes the list once both the sealed bags and the equipped cards have been loaded
    private void notifyIfLoaded() {
        // Example: if the equipment reply arrives first, only cardsLoaded is true and nothing is
        // posted; the sealed-bag reply then posts the single redraw.
        if (cardsLoaded && sealedLoaded && handler != null && notifyRunnable != null) {
            // Removing first keeps at most one redraw pending.
            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);
        }
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        // Only the back button is wired; it pops the top fragment through the fragment manager.
        switch (view.getId()) {
            case R.id.ic_back: {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            }
            default: {
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept as the anchor view for the card popup.
        rootView = inflater.inflate(R.layout.fragment_my_bag_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only type 1 set up the immersion bar in initAdapter, so only it tears it down; any
        // exception from the teardown is caught and ignored.
        if (type == 1) {
            try {
                ImmersionBar.destroy(this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initAdapter.
        EventBus.getDefault().unregister(this);
        // Drops pending delayed reloads and redraws so they do not run after the view is gone.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && notifyRunnable != null) {
            handler.removeCallbacks(notifyRunnable);
        }
        if (handler != null && sealedRefreshRunnable != null) {
            handler.removeCallbacks(sealedRefreshRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 state) {
        // Ignore events that arrive within a second of setting up the page
        if (Math.abs(System.currentTimeMillis() - initTime) < 1000) {
            return;
        }

        // Any non-null login change outside the startup window reloads the whole page.
        if (state != null) {
            reloadData();
        }
    }

    private Runnable refreshRunnable;

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads after one second; each pull creates a new runnable, and this
        // field holds the latest.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };

        if (handler != null && refreshRunnable != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows initial setup and is skipped; later resumes redraw the list
        // after 600 ms, replacing any pending redraw.
        if (adapter != null && !firstResume) {
            if (handler != null && notifyRunnable != null) {
                handler.removeCallbacks(notifyRunnable);
                handler.postDelayed(notifyRunnable, 600);
            }
        }
        firstResume = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoadingDelayed(0);
    }

    @Override
    protected void initView() {
        // Hands the bound refresh layout to the base class as its pull-to-refresh view.
        refreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Override
    protected void initAdapter() {
        // Each card-box request asks for 15 boxes.
        pageSize = 15;
        adapter = new BoxListAdapter(getActivity());
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        if (type == 1) {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        }

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);

        showLoadingNow();
        // Starts the one-second window during which login events are ignored.
        initTime = System.currentTimeMillis();
        setTitle(getString(R.string.my_lucky_bag), true);
        setEmptyText(getString(R.string.you_do_not_have_any_items));
        setEmptyImage(R.drawable.empty_3);

        // The isAdded check makes a post that runs after the fragment leaves its activity do
        // nothing.
        notifyRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null && isAdded()) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // For type 1 the page shows its own header, with a spacer sized to the status-bar height
        // above the content.
        if (mHeaderView != null && statusBarFix != null && type == 1) {
            mHeaderView.setVisibility(View.VISIBLE);
            statusBarFix.setVisibility(View.VISIBLE);
            if (statusBarFix != null) {
                ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
                params.height = CommonUtil.getStatusBarHeight(getActivity());
                statusBarFix.setLayoutParams(params);
            }
        }

        // Shares the fragment's handler with the box-opening helper used by sealed-bag taps.
        openBoxUtil = new OpenBoxUtil(getActivity(), handler);
    }

    @Override
    protected void loadData() {
        // Without login, shows state view 5 and starts no request.
        if (!TextInfoUtil.hasLogin()) {
            showStateView(true, 5);
            return;
        }

        // clearOnLoad is set before the first-page request, and the offset-0 reply sets it again.
        clearOnLoad = true;
        loadCardBox(0, pageSize);

        // Both flags are cleared before the header requests start, so the redraw waits for both
        // fresh replies.
        sealedLoaded = false;
        cardsLoaded = false;
        loadSealedBags();
        loadEquipment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeEquipEvent event) {
        if (event != null) {
            loadEquipment();
        }
    }

    private Runnable sealedRefreshRunnable;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SealedBagsRefreshEvent event) {
        if (event != null) {
            sealedRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    loadSealedBags();
                }
            };

            if (handler != null && sealedRefreshRunnable != null) {
                handler.postDelayed(sealedRefreshRunnable, 1000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoxChangedEvent event) {
        if (event != null) {
            reloadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardChangedEvent event) {
        if (event != null) {
            reloadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageRefreshEvent event) {
        // Only page type 0 applies here; for example, sortIndex 2 gives order 3 and a full reload.
        if (event != null && event.pageType == 0) {
            sortOrder = event.sortIndex + 1;
            reloadData();
        }
    }

    /**
     * Row for one card box; its view is the MineCardBoxItem the adapter creates.
     */
    class BoxItemHolder extends BaseRecyclerViewHolder {

        View boxItem;

        public BoxItemHolder(View itemView) {
            super(itemView);
            boxItem = itemView;
        }

        /**
         * Passes the box, its data index, the last adapter position and the sort index (sortOrder
         * minus 1) to the item view.
         */
        public void bind(PersonBoxBean.DataBean data, int position) {
            ((MineCardBoxItem) boxItem).bindData(data, position, adapter.getItemCount() - 1, sortOrder - 1);
            ((MineCardBoxItem) boxItem).setPageParamBean(pageParam);
        }
    }

    /**
     * Position 0 is the header row, so a box row's data index is its position minus 1.
     */
    class BoxListAdapter extends BasePageRecyclerViewAdapter<PersonBoxBean.DataBean> {
        public BoxListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 builds the header section, 1 a card-box row and 2 the load-more row; any
            // other type falls back to a card-box row.
            switch (viewType) {
                case 1: {
                    View view = null;
                    view = new MineCardBoxItem(getActivity(), 0, mSwipeRefreshLayout);
                    return new BoxItemHolder(view);
                }
                case 0: {
                    View view = inflater.inflate(R.layout.mine_bag_open_layout, parent, false);
                    return new BagSectionHolder(view);
                }
                case 2: {
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
                }
                default: {
                    View view = null;
                    view = new MineCardBoxItem(getActivity(), 0, mSwipeRefreshLayout);
                    return new BoxItemHolder(view);
                }
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Box rows read data at position minus 1 because the header takes position 0; for
            // example, position 3 shows data.get(2).
            if (holder instanceof BoxItemHolder) {
                ((BoxItemHolder) holder).bind(data.get(position - 1), position - 1);
            } else if (holder instanceof BagSectionHolder) {
                ((BagSectionHolder) holder).bind();
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row is what requests the next page, unless that page is
                // still loading.
                loadMore();
            }
        }

        @Override
        public boolean hasMore() {
            return MyBagFragment.this.hasMore;
        }

        @Override
        public boolean hasHeader() {
            // The header shows when there are boxes or at least one sealed bag, so an empty box
            // list with sealed bags still shows the bag section.
            if (data != null && data.size() > 0) {
                return true;
            }
            return noOpenBag != null && noOpenBag.getData() != null && noOpenBag.getData().size() > 0;
        }

        @Override
        public boolean hasFooter() {
            // No footer; paging runs through the load-more row and hasMore.
            return false;
        }

        /**
         * Advances pageOffset before requesting, so the failure path in loadCardBox can compare it
         * with the request's offset and roll it back.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadCardBox(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }
    }

    /**
     * Popup content with view, edit, delete and cancel buttons; each button first dismisses the
     * popup, then acts on the fragment's selectedCard and cardIndex.
     */
    class CardPopupView extends LinearLayout {

        private View titleView;
        private View viewButton;
        private View editButton;
        private View deleteButton;
        private View cancelButton;
        private Context context;

        /**
         * Time of the last accepted delete tap, for the 100 ms guard in deleteEquipment.
         */
        private long lastClickTime = 0;

        /**
         * Index passed to the big-picture viewer; it keeps its previous value when the selected
         * card is not found.
         */
        private int selectedIndex;

        public CardPopupView(Context context, CardConfigBean.DataBean.CardsBean card) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.edit_card_config_pop_layout, this);
            titleView = findViewById(R.id.title);
            viewButton = findViewById(R.id.chakan);
            editButton = findViewById(R.id.edit);
            deleteButton = findViewById(R.id.del);
            cancelButton = findViewById(R.id.cancel_share);
            this.context = context;

            viewButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (cardPopup != null && cardPopup.isShowing()) {
                        cardPopup.dismiss();
                    }

                    // Finds the selected card's position in cardConfig's list by id and opens the
                    // viewer over bigCards at that index.
                    if (cardConfig != null && cardConfig.getCards() != null) {
                        for (int i = 0; i < cardConfig.getCards().size(); i++) {
                            CardConfigBean.DataBean.CardsBean cardsBean = cardConfig.getCards().get(i);
                            if (cardsBean != null && selectedCard != null) {
                                if (cardsBean.getId() == selectedCard.getId()) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }
                    }

                    A13FragmentManager.getInstance().openBigPicActivity(getActivity(), view, bigCards, selectedIndex);
                }
            });

            editButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cardPopup != null && cardPopup.isShowing()) {
                        cardPopup.dismiss();
                    }

                    // -1 is sent when no card is selected.
                    int id = -1;
                    if (selectedCard != null) {
                        id = selectedCard.getId();
                    }
                    A13FragmentManager.getInstance().startActivity(getContext(), new MyTotalCardFragment(cardConfig, id, cardIndex));
                }
            });

            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (cardPopup != null && cardPopup.isShowing()) {
                        cardPopup.dismiss();
                    }

                    if (selectedCard != null) {
                        deleteEquipment(selectedCard.getId());
                    }
                }
            });

            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (cardPopup != null && cardPopup.isShowing()) {
                        cardPopup.dismiss();
                    }
                }
            });
        }

        /**
         * Removes a card by uploading the full equipped list without that card, then fetches the
         * equipment again on success.
         */
        private void deleteEquipment(int cardId) {
            // With no network, only a toast is shown and no request is made.
            if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
                ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                return;
            }

            // A tap counts only if more than 100 ms have passed since the last accepted one; for
            // example, a second tap 50 ms later returns early.
            if (Math.abs(System.currentTimeMillis() - lastClickTime) > 100) {
                lastClickTime = System.currentTimeMillis();
            } else {
                return;
            }

            // Upload the equipped cards without the removed one
            Gson gson = new Gson();
            List<BuildConfigBean> boxes = new ArrayList<>();
            if (cardConfig != null && cardConfig.getCards() != null) {
                for (CardConfigBean.DataBean.CardsBean cardsBean : cardConfig.getCards()) {
                    if (cardsBean != null) {
                        BuildConfigBean box = new BuildConfigBean();
                        // The remaining cards are sent with their slot numbers unchanged.
                        if (cardsBean.getId() != cardId) {
                            box.setCardId(cardsBean.getId());
                            box.setOrderId(cardsBean.getOrderId());
                            boxes.add(box);
                        }
                    }
                }
            }

            String json = gson.toJson(boxes);
            OkHttpManager.getInstance().putAsyn("http://api.example/portal-api/card-box/card/equipment", json, new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    // Only a state code equal to Constant.NORMAL_CODE counts as success; the fresh
                    // equipment reply then redraws through notifyIfLoaded, since sealedLoaded is
                    // already set.
                    if (response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                        loadEquipment();
                        ToastUtil.getInstance().toast(getString(R.string.deleted_successfully));
                    }
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }
    }

    /**
     * Header row with a horizontal list of sealed bags and a horizontal row of equipment slots;
     * both nested lists get the refresh layout as their nest parent.
     */
    class BagSectionHolder extends BaseRecyclerViewHolder {
        View rootView;
        CommonTextView fudaiText;
        MyHRecyclerView bagRecycler;
        View configTextLayout;
        View lineView;
        View bagLayout;
        CommonTextView configText;
        MyHRecyclerView configRecycler;
        View equipmentLayout;

        WrapContentLinearLayoutManager bagLayoutManager;
        SealedBagAdapter sealedBagAdapter;
        WrapContentLinearLayoutManager configLayoutManager;
        EquipmentAdapter equipmentAdapter;

        public BagSectionHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            fudaiText = (CommonTextView) itemView.findViewById(R.id.fudai_text);
            bagRecycler = (MyHRecyclerView) itemView.findViewById(R.id.bag_recycler);
            configTextLayout = itemView.findViewById(R.id.config_text_layout);
            lineView = itemView.findViewById(R.id.line_w);
            bagLayout = itemView.findViewById(R.id.my_bag_layout);
            configText = (CommonTextView) itemView.findViewById(R.id.config_text);
            configRecycler = (MyHRecyclerView) itemView.findViewById(R.id.config_recycler);
            equipmentLayout = itemView.findViewById(R.id.my_equipment_layout);
            // The equipment block starts hidden, and nothing in this holder shows it again.
            equipmentLayout.setVisibility(View.GONE);

            CommonUtil.boldText(fudaiText);
            CommonUtil.boldText(configText);

            bagLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            bagLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            bagRecycler.setLayoutManager(bagLayoutManager);
            sealedBagAdapter = new SealedBagAdapter(getActivity());
            bagRecycler.setAdapter(sealedBagAdapter);
            bagRecycler.setNestParent(mSwipeRefreshLayout);

            configLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            configLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            configRecycler.setLayoutManager(configLayoutManager);
            equipmentAdapter = new EquipmentAdapter(getActivity());
            configRecycler.setAdapter(equipmentAdapter);
            configRecycler.setNestParent(mSwipeRefreshLayout);
        }

        /**
         * Rebuilds both nested lists from the shared fields on each bind; clearing first keeps
         * repeated binds from duplicating items.
         */
        public void bind() {
            if (noOpenBag != null && noOpenBag.getData() != null && noOpenBag.getData().size() > 0) {
                bagLayout.setVisibility(View.VISIBLE);
            } else {
                bagLayout.setVisibility(View.GONE);
            }

            sealedBagAdapter.clearData();
            equipmentAdapter.clearData();
            // Null fields are replaced with empty beans, so after a bind they are not null; an
            // empty config has locker size 0, which also makes EquipmentAdapter report zero slots
            // instead of its fallback of 3.
            if (noOpenBag == null) {
                noOpenBag = new NoOpenBagBean();
            }
            if (cardConfig == null) {
                cardConfig = new CardConfigBean.DataBean();
                cardConfig.setCards(new ArrayList<>());
                cardConfig.setLockerSize(0);
            }

            // With no slots, the config title is made invisible but keeps its space, and the
            // divider is removed.
            if (cardConfig.getLockerSize() == 0) {
                configTextLayout.setVisibility(View.INVISIBLE);
                lineView.setVisibility(View.GONE);
            } else {
                configTextLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }

            if (noOpenBag != null) {
                sealedBagAdapter.addData(noOpenBag.getData());
            }

            if (cardConfig != null) {
                equipmentAdapter.addData(cardConfig.getCards());
            }
        }
    }

    /**
     * Plain list of sealed bags with no header, footer or paging.
     */
    class SealedBagAdapter extends BasePageRecyclerViewAdapter<NoOpenBagBean.DataBean> {

        public SealedBagAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.mine_bag_item, parent, false);
            return new SealedBagHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Items are read from the adapter's own list, which bind() fills through addData.
            if (holder instanceof SealedBagHolder) {
                ((SealedBagHolder) holder).bind(data.get(position));
            }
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
    }

    class SealedBagHolder extends BaseRecyclerViewHolder {
        RoundImageView bagImage;
        CommonTextView bagName;
        CommonTextView cardNum;
        View cardNumLayout;
        View rootView;

        public SealedBagHolder(View itemView) {
            super(itemView);
            bagImage = (RoundImageView) itemView.findViewById(R.id.bag_image);
            bagName = (CommonTextView) itemView.findViewById(R.id.bag_name);
            cardNum = (CommonTextView) itemView.findViewById(R.id.card_num);
            cardNumLayout = itemView.findViewById(R.id.card_num_layout);
            rootView = itemView;
        }

        /**
         * Fills the image, name and count badge, then sets the tap to open that bag; the listener
         * is set again on each bind so a recycled row opens its current bag.
         */
        public void bind(final NoOpenBagBean.DataBean bag) {
            if (bag != null) {
                if (bagImage != null) {
                    ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), bag.getId(), bag.getGameId(), bagImage, bag.getCover());
                    bagName.setText(bag.getName());
                    cardNum.setText(String.valueOf(bag.getAmount()));
                    cardNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2pxWZ(getActivity(), 11));

                    // Widen the count badge for three-digit and larger amounts
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardNumLayout.getLayoutParams();
                    // Badge width steps with the amount: above 999 it shows 999+ at width 32, 100
                    // to 999 at 25, and otherwise 16, each converted by sp2px; for example, 150
                    // shows 150 in the 25-wide badge.
                    if (bag.getAmount() > 999) {
                        cardNum.setText("999+");
                        if (params != null) {
                            params.width = CommonUtil.sp2px(getActivity(), 32);
                            cardNumLayout.setLayoutParams(params);
                            cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                        }
                    } else if (bag.getAmount() > 99) {
                        if (params != null) {
                            params.width = CommonUtil.sp2px(getActivity(), 25);
                            cardNumLayout.setLayoutParams(params);
                            cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                        }
                    } else {
                        if (params != null) {
                            params.width = CommonUtil.sp2px(getActivity(), 16);
                            cardNumLayout.setLayoutParams(params);
                            cardNumLayout.setBackgroundResource(R.drawable.tags_more);
                        }
                    }
                    // A zero or negative amount hides the badge.
                    if (bag.getAmount() >= 1) {
                        cardNumLayout.setVisibility(View.VISIBLE);
                    } else {
                        cardNumLayout.setVisibility(View.GONE);
                    }
                }
            }

            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (bag != null && openBoxUtil != null) {
                        openBoxUtil.openGitBox(null, bag.getId(), bag.getGameId());
                    }
                }
            });
        }
    }

    /**
     * Equipment slots: the count comes from the locker size, and each slot looks up its card in
     * cardConfig by position.
     */
    class EquipmentAdapter extends BasePageRecyclerViewAdapter<CardConfigBean.DataBean.CardsBean> {

        public EquipmentAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.mine_config_item, parent, false);
            return new EquipmentCardHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // The adapter's own list is not read here; the holder finds the card in cardConfig
            // instead.
            if (holder instanceof EquipmentCardHolder) {
                ((EquipmentCardHolder) holder).bind(null, position);
            }
        }

        @Override
        public int getItemCount() {
            if (cardConfig != null) {
                return cardConfig.getLockerSize();
            }
            // The fallback of three slots applies only while cardConfig is null, and bind leaves
            // it non-null.
            return 3;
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
    }

    class EquipmentCardHolder extends BaseRecyclerViewHolder {
        PageCardView cardView;

        public EquipmentCardHolder(View itemView) {
            super(itemView);
            cardView = (PageCardView) itemView;
        }

        /**
         * item is not used; position is the slot number.
         */
        public void bind(CardConfigBean.DataBean.CardsBean item, final int position) {
            CardConfigBean.DataBean.CardsBean cardItem = null;
            if (cardConfig != null && cardConfig.getCards() != null) {
                // The card equipped in this slot, if any
                for (CardConfigBean.DataBean.CardsBean cardsBean : cardConfig.getCards()) {
                    // Matches on slot order; if two cards share a slot, the later one in the list
                    // wins.
                    if (cardsBean != null && cardsBean.getOrderId() == position) {
                        cardItem = cardsBean;
                    }
                }

                if (cardView != null) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardView.getLayoutParams();
                    if (layoutParams != null) {
                        // Only the last slot gets a right margin; with locker size 3, position 2
                        // gets 12 converted by sp2px and positions 0 and 1 get 0.
                        if (position == cardConfig.getLockerSize() - 1) {
                            layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 12);
                        } else {
                            layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 0);
                        }
                        cardView.setLayoutParams(layoutParams);
                    }
                }
            }

            if (cardItem != null && cardView != null) {
                final CardConfigBean.DataBean.CardsBean finalCardItem = cardItem;

                // Copies the equipped card's id, cover, file type and property into the card bean
                // type that PageCardView binds.
                GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                cardsBean.setId(finalCardItem.getId());
                cardsBean.setCover(finalCardItem.getCover());
                cardsBean.setFileType(finalCardItem.getFileType());
                cardsBean.setProperty(finalCardItem.getProperty());
                cardView.bindCard(cardsBean, 90);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCardPopup(finalCardItem, position);
                    }
                });
            } else {
                // An empty slot shows the add placeholder; the empty click listener replaces one
                // left from an earlier filled binding of this recycled view.
                if (cardView != null) {
                    cardView.showAddCard();
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            }
        }
    }
}
