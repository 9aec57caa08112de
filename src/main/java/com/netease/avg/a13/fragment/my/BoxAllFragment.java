/*
 * Builds a user's showcase page as one vertical list whose rows are a section header (sealed bags,
 * badge locker slots, badges) and a content row (game page cards, role cards, avatar attachments),
 * both filled from several asynchronous HTTP requests. loadData clears seven loaded flags and
 * starts five header requests; each callback sets its flag and calls onAllDataLoaded, which posts
 * loadRunnable once all five are set to fetch the box and role-card lists. Each of those two
 * callbacks calls updateBoxList, which acts only when both have arrived and hands the base class
 * at most one placeholder item. The view holders read the shared fields (sealedBags, cardConfig,
 * badges, avatarEquips, personBox, roleCardList, userInventory) every time they bind, so a rebind
 * picks up whatever the last responses stored. EventBus events trigger full reloads, partial
 * reloads or scrolls to the top; registration happens in initAdapter and is undone in
 * onDestroyView together with the pending handler tasks.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.bean.BadgeBean;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.CardConfigBean;
import com.netease.avg.a13.bean.ConfigAppBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.EquipBadgeBean;
import com.netease.avg.a13.bean.MyBoxVisiableBean;
import com.netease.avg.a13.bean.NoOpenBagBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.bean.RoleCardListBean;
import com.netease.avg.a13.bean.UserOwnNumberBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.MyHRecyclerView;
import com.netease.avg.a13.common.view.MyVRecyclerView;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.RoleCardView;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.CommonBadgeListFragment;
import com.netease.avg.a13.fragment.person.PersonPageCardItem;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.OpenBoxUtil;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;

import app.dialog.BadgeDetailDialog;
import app.dialog.RoleCardDialog;

import com.netease.avg.a13.event.BadgeEquipEvent;
import com.netease.avg.a13.event.TabSwitchEvent;
import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.BoxUpdateEvent;
import com.netease.avg.a13.event.CardChangedEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.PageRefreshEvent;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.SealedBagsRefreshEvent;
import com.netease.avg.a13.event.TabIndexEvent;

import com.netease.a13.base.net.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.netease.avg.a13.event.UserChangedEvent;

public class BoxAllFragment extends BasePageRecyclerViewFragment<PersonBoxBean.DataBean> {
    /**
     * Item counts shown beside the content-row titles; replaced only when a response carries data,
     * so a failed or empty reply keeps the previous counts on screen.
     */
    private UserOwnNumberBean.DataBean userInventory;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.base_recycler_view)
    MyVRecyclerView mRecyclerView;
    @BindView(R.id.header_layout)
    View mHeaderView;
    private View rootView;
    private boolean needsInit = true;
    /**
     * Set in initAdapter from TextInfoUtil.hasLogin and later from LoginStateEvent2;
     * onAllDataLoaded will not post loadRunnable and BoxPageAdapter.hasHeader stays false while it
     * is false.
     */
    private boolean loggedIn;
    /**
     * Kept as a field only so onDestroyView can cancel the delayed reload that onRefresh posts;
     * each refresh replaces it, so only the latest one can be cancelled.
     */
    private Runnable reloadRunnable;
    /**
     * Starts from the constructor argument but initAdapter and UserChangedEvent both overwrite it
     * with CommonUtil.getUserId.
     */
    private int userId;
    /**
     * Time of the last equip request that was sent; equipBadge drops taps that come within 300 ms
     * of it.
     */
    private long lastEquipTime;
    /**
     * Holds the role card dialog most recently opened from RoleCardViewHolder.
     */
    private RoleCardDialog cardDialog;

    /**
     * Null after an empty or failed response; BoxSectionViewHolder.bindData then swaps in an empty
     * bean so the bag adapter can still be filled.
     */
    private NoOpenBagBean sealedBags;
    /**
     * Locker layout: slot count and the cards placed in slots. Null after a failed or empty reply
     * until BoxSectionViewHolder.bindData replaces it with an empty config whose locker size is 0.
     */
    private CardConfigBean.DataBean cardConfig;
    /**
     * The same list object is kept for the fragment's life and refilled with clear and addAll,
     * because AvatarEquipAdapter.getItemCount reads this field directly instead of the adapter's
     * own data.
     */
    private List<AvatarEquipListBean.DataBean.ListBean> avatarEquips = new ArrayList<>();
    /**
     * Refilled in place like avatarEquips; BadgeAdapter.getItemCount and the badge count label
     * both read this list directly.
     */
    private List<BadgeItemBean> badges = new ArrayList<>();
    /**
     * Each of the five header flags below is cleared at the start of a load and set by its request
     * callback; onAllDataLoaded needs all five, hasHeader needs the first four plus loggedIn.
     */
    private boolean sealedBagsLoaded = false;
    private boolean avatarLoaded = false;
    private boolean cardConfigLoaded = false;
    private boolean badgeLoaded = false;
    private boolean inventoryLoaded = false;
    /**
     * Rebuilt from the card config response: one entry per non-null card, copying cover, file type
     * and property.
     */
    private List<BigCardBean> bigCards = new ArrayList<>();


    /**
     * Last card-box response, after owned amounts and new flags have been copied onto its cards;
     * PageViewHolder shows the game page list only when its data is non-empty.
     */
    private PersonBoxBean personBox;
    private RoleCardListBean roleCardList;
    /**
     * Set only when a card-box response arrives with data; together with roleCardsLoaded it gates
     * updateBoxList.
     */
    private boolean boxLoaded;
    private boolean roleCardsLoaded;
    /**
     * Static and synchronized, so every instance of this fragment reads the same entries;
     * getHiddenState scans it to decide whether a section count is masked.
     */
    public static List<MyBoxVisiableBean.DataBean> visibleBoxItems = Collections.synchronizedList(new ArrayList<MyBoxVisiableBean.DataBean>());
    /**
     * Reset to 0 by loadRunnable before the two list requests and raised to 1 by either callback
     * when its list has entries; updateBoxList turns a value above 0 into one placeholder item.
     */
    private volatile int headerCount = 0;
    private int pageCount = 0;
    /**
     * Kept so onDestroyView can cancel the delayed sealed-bag reload that SealedBagsRefreshEvent
     * schedules.
     */
    private Runnable sealedBagRetryTask;

    /**
     * Sent as the "order" parameter of the card-box request; PageRefreshEvent stores sortIndex +
     * 1, so sort index 0 gives 1, the same as this default.
     */
    private int sortOrder = 1;

    /**
     * No-argument constructor; Android recreates fragments through this one, so the user id from
     * the other constructor is not restored then, and initAdapter reads the id again anyway.
     */
    @SuppressLint("ValidFragment")
    public BoxAllFragment() {
    }

    /**
     * Stores the user id, which initAdapter later replaces with CommonUtil.getUserId.
     */
    @SuppressLint("ValidFragment")
    public BoxAllFragment(int userId) {
        this.userId = userId;
    }

    /**
     * Created in initAdapter with the fragment's handler; BagViewHolder clicks use it to open a
     * sealed bag.
     */
    OpenBoxUtil openBoxUtil;


    /**
     * Back button: pops the top fragment through A13FragmentManager.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        if (view.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance()
                    .popTopFragment(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every loaded flag is cleared before any request starts, so hasHeader stays false and no
        // header row appears until fresh responses come in for this view.
        rootView = inflater.inflate(R.layout.fragment_box_all_layout, container, false);
        sealedBagsLoaded = false;
        cardConfigLoaded = false;
        avatarLoaded = false;
        badgeLoaded = false;
        boxLoaded = false;
        roleCardsLoaded = false;
        inventoryLoaded = false;
        isRefreshing = true;
        return rootView;
    }

    /**
     * Pairs with the register call in initAdapter; removing the three stored runnables keeps a
     * delayed reload or retry from firing after the view is gone. The unnamed runnable from
     * ScrollToTopEvent2 is not stored and checks isAdded itself instead.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        if (handler != null && loadRunnable != null) {
            handler.removeCallbacks(loadRunnable);
        }
        if (handler != null && sealedBagRetryTask != null) {
            handler.removeCallbacks(sealedBagRetryTask);
        }
    }

    /**
     * A user change reads the current id and asks the base class to reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserChangedEvent userChangedEvent) {
        if (userChangedEvent != null) {
            userId = CommonUtil.getUserId();
            reloadData();
        }
    }

    /**
     * Pull-to-refresh waits 500 ms before reloading; nothing is posted when the base handler is
     * null.
     */
    @Override
    public void onRefresh() {
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (handler != null) {
            handler.postDelayed(reloadRunnable, 500);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks the base class to show its loading state after a 200 ms delay.
        showLoadingDelayed(200);
    }

    /**
     * Sets up the list, adapter and EventBus subscription and creates loadRunnable and
     * openBoxUtil; when the user is not logged in it shows base state view 4 but still builds the
     * adapter so a later login can fill it.
     */
    @Override
    protected void initAdapter() {
        pageSize = 15L;

        if (!TextInfoUtil.hasLogin()) {
            loggedIn = false;
            showStateView(true, 4);
        } else {
            loggedIn = true;
        }
        setSwipeRefreshLayout(mSwipeRefreshLayout);
        adapter = new BoxPageAdapter(getActivity());
        // 注册了事件
        EventBus.getDefault().register(this);
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        startTime = System.currentTimeMillis();
        setTitle(getString(R.string.my_showcase), true);
        setEmptyText(getString(R.string.you_do_not_have_any_items));
        setEmptyImage(R.drawable.empty_3);
        // Second stage of a load, posted by onAllDataLoaded: it returns early once the fragment is
        // gone, resets headerCount and asks for the first 10 card-box entries and the first 10
        // role cards.
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter == null || !isAdded() || isDetached()) {
                    return;
                }
                headerCount = 0;
                loadPersonBox(0, 10);
                loadRoleCards(0, 10);

            }
        };
        openBoxUtil = new OpenBoxUtil(getActivity(), handler);

        // Replaces any id from the constructor with the current session's id.
        userId = CommonUtil.getUserId();

    }

    private Runnable loadRunnable;

    /**
     * Starts a full load: not logged in shows state view 4 and stops; otherwise it clears the five
     * header flags plus the two list flags and fires the five header requests, whose replies may
     * come back in any order.
     */
    @Override
    protected void loadData() {
        if (!TextInfoUtil.hasLogin()) {
            showStateView(true, 4);
            return;
        }
        // Base flag; loadPersonBox and loadRoleCards also set it when they get entries.
        clearOnLoad = true;
        sealedBagsLoaded = false;
        cardConfigLoaded = false;
        avatarLoaded = false;
        badgeLoaded = false;
        boxLoaded = false;
        roleCardsLoaded = false;
        inventoryLoaded = false;
        loadSealedBags();
        loadCardConfig();
        // Asks for 6 attachments, one more than AvatarEquipAdapter shows.
        loadAvatarEquips(0, 6);
        loadBadges(0, 10);
        loadInventory();
    }

    /**
     * Fetches a page of badges into the shared badges list. The list object itself is kept and
     * refilled, and a reply with no data leaves the old badges in place. Success and failure both
     * mark the badge section loaded and call onAllDataLoaded, so a failed badge request never
     * blocks the second load stage.
     */
    private void loadBadges(long offset, long limit) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("offset", String.valueOf(offset));
        paramMap.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/avg-portal-api/card-box/badge", paramMap, new ResultCallback<BadgeBean>() {
                    @Override
                    public void onResponse(BadgeBean result) {
                        if (result != null && result.getData() != null) {
                            List<BadgeItemBean> items = new ArrayList<>();
                            for (BadgeItemBean item : result.getData()) {
                                items.add(item);
                            }
                            badges.clear();
                            badges.addAll(items);
                        }
                        badgeLoaded = true;
                        onAllDataLoaded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        badgeLoaded = true;
                        onAllDataLoaded();
                    }
                });
    }

    /**
     * Fetches the locker layout with no parameters. A reply with data replaces cardConfig and
     * rebuilds bigCards from its non-null cards; a reply without data or a failure sets cardConfig
     * to null, which BoxSectionViewHolder later turns into an empty locker. Either way the section
     * counts as loaded.
     */
    private void loadCardConfig() {
        HashMap<String, String> paramMap = new HashMap<>();
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/avg-portal-api/card-box/badge/equipment", paramMap, new ResultCallback<CardConfigBean>() {
                    @Override
                    public void onResponse(CardConfigBean result) {
                        if (result != null && result.getData() != null) {
                            cardConfig = result.getData();
                            bigCards.clear();
                            if (result.getData().getCards() != null) {
                                for (CardConfigBean.DataBean.CardsBean item : result.getData().getCards()) {
                                    if (item != null) {
                                        BigCardBean bigCard = new BigCardBean();
                                        bigCard.setCardUrl(item.getCover());
                                        bigCard.setFileType(item.getFileType());
                                        bigCard.setProperty(item.getProperty());
                                        bigCards.add(bigCard);
                                    }
                                }
                            }
                        } else {
                            cardConfig = null;
                        }
                        cardConfigLoaded = true;
                        onAllDataLoaded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        cardConfigLoaded = true;
                        cardConfig = null;
                        onAllDataLoaded();
                    }
                });
    }

    /**
     * An empty bag list is stored as null, so BoxSectionViewHolder hides the bag section through
     * the same null check it uses for a failure.
     */
    private void loadSealedBags() {
        HashMap<String, String> paramMap = new HashMap<>();
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/avg-portal-api/luck-bag/sealed", paramMap, new ResultCallback<NoOpenBagBean>() {
                    @Override
                    public void onResponse(NoOpenBagBean result) {
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            sealedBags = result;
                        } else {
                            sealedBags = null;
                        }
                        sealedBagsLoaded = true;
                        onAllDataLoaded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        sealedBagsLoaded = true;
                        sealedBags = null;
                        onAllDataLoaded();
                    }
                });
    }

    /**
     * Fetches the item counts shown beside the content-row titles; failure still marks the section
     * loaded but keeps the old counts.
     */
    private void loadInventory() {
        HashMap<String, String> paramMap = new HashMap<>();
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/avg-portal-api/user/inventory", paramMap, new ResultCallback<UserOwnNumberBean>() {
                    @Override
                    public void onResponse(UserOwnNumberBean result) {
                        if (result != null && result.getData() != null) {
                            userInventory = result.getData();
                        }
                        inventoryLoaded = true;
                        onAllDataLoaded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        inventoryLoaded = true;
                        onAllDataLoaded();
                    }
                });
    }

    /**
     * Fetches one page of the card box in the current sortOrder. Each entry holds all cards plus
     * the owned records; the nested loop copies amount and new flag from each owned record onto
     * the card with the same id. Example: owned [{gameCardId 7, amount 3}] and cards [{id 5}, {id
     * 7}] gives card 7 an amount of 3 while card 5 is untouched. The break stops at the first
     * matching card.
     */
    private void loadPersonBox(long offset, long limit) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("order", String.valueOf(sortOrder));
        paramMap.put("offset", String.valueOf(offset));
        paramMap.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/avg-portal-api/card-box", paramMap, new ResultCallback<PersonBoxBean>() {
                    @Override
                    public void onResponse(PersonBoxBean result) {
                        if (result != null && result.getData() != null) {
                            for (PersonBoxBean.DataBean dataItem : result.getData()) {
                                if (dataItem != null && dataItem.getOwnedCards() != null && dataItem.getCards() != null) {
                                    // copy owned amount and new flag onto the matching card
                                    for (int j = 0; j < dataItem.getOwnedCards().size(); j++) {
                                        PersonBoxBean.DataBean.OwnedCardsBean ownedCardsBean =
                                                dataItem.getOwnedCards().get(j);
                                        for (int k = 0; k < dataItem.getCards().size(); k++) {
                                            PersonBoxBean.DataBean.CardsBean cardsBean = dataItem.getCards().get(k);
                                            if (cardsBean.getId() == ownedCardsBean.getGameCardId()) {
                                                cardsBean.setAmount(ownedCardsBean.getAmount());
                                                cardsBean.setIsNew(ownedCardsBean.getIsNew());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // The merged result is kept whole for PageViewHolder; the card entries
                            // themselves never go into the main adapter, only a placeholder row.
                            personBox = result;
                            List<PersonBoxBean.DataBean> cards = new ArrayList<>();
                            if (result.getData().size() > 0) {
                                cards.add(new PersonBoxBean.DataBean());
                                headerCount = 1;
                                clearOnLoad = true;
                            }
                            // Set only on this branch, so a reply without data leaves boxLoaded
                            // false and updateBoxList is not reached.
                            boxLoaded = true;
                            updateBoxList(cards);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failure shows the base network state and leaves boxLoaded false.
                        showNetworkState();
                    }
                });
    }

    private long startTime;

    @Override
    public void startPageTracking() {
    }

    @Override
    public void sendHeartbeat() {
    }

    @Override
    public View getContentView() {
        // The list is the view the base class treats as the page content.
        return mRecyclerView;
    }

    /**
     * Refreshes only the locker and badges. When the earlier load finished, the other flags are
     * still true, so each of these two callbacks reaches onAllDataLoaded, reposts loadRunnable and
     * the box and role lists reload too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeEquipEvent event) {
        if (event != null) {
            loadCardConfig();
            loadBadges(0, 10);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event != null) {
            // Only records the new state; later loads and hasHeader read it.
            loggedIn = event.loggedIn;
        }
    }


    /**
     * Reloads only the sealed bags, one second later; its callback calls onAllDataLoaded, which
     * can repost loadRunnable when the other flags are still set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SealedBagsRefreshEvent event) {
        if (event != null) {
            sealedBagRetryTask = new Runnable() {
                @Override
                public void run() {
                    loadSealedBags();
                }
            };
            if (handler != null) {
                handler.postDelayed(sealedBagRetryTask, 1000);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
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
        if (event != null) {
            if (event.pageType == 0) {
                // Only page type 0 applies to this fragment; sort index 1, for example, sends
                // order 2 on the next card-box request.
                sortOrder = event.sortIndex + 1;
                reloadData();
            }
        }
    }

    /**
     * Refetches nothing from the header requests; it only lets onAllDataLoaded repost loadRunnable
     * when all five flags are already set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoxUpdateEvent event) {
        if (event != null) {
            onAllDataLoaded();
        }
    }

    /**
     * Any tab index other than 0 just scrolls back to the top; index 0 triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabIndexEvent event) {
        if (event != null) {
            if (event.index != 0) {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                reloadData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent event) {
        // Only scroll type 4 applies here; any exception from scrolling is swallowed.
        if (event != null && event.type == 4) {
            try {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Scrolls to the top and reloads 300 ms later; the runnable is not stored, so it checks that
     * the fragment is still added before reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 event) {
        if (event != null) {
            try {
                mRecyclerView.scrollToPosition(0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        reloadData();
                    }
                }, 300);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * One sealed-bag tile in the horizontal bag list of BoxSectionViewHolder.
     */
    class BagViewHolder extends BaseRecyclerViewHolder {

        RoundImageView bagImage;
        CommonTextView bagName;
        CommonTextView cardNum;
        View cardNumLayout;
        View itemView;

        public BagViewHolder(View view) {
            super(view);
            bagImage = view.findViewById(R.id.bag_image);
            bagName = view.findViewById(R.id.bag_name);
            cardNum = view.findViewById(R.id.card_num);
            cardNumLayout = view.findViewById(R.id.card_num_layout);
            this.itemView = view;
        }

        /**
         * Fills the tile and wires its click. Amounts above 999 show "999+" in a 32 sp wide tag,
         * 100 to 999 use 25 sp, and lower amounts use 16 sp with a different background; an amount
         * of 1500, for example, shows "999+". The tag is hidden for amounts below 1.
         */
        public void bindItem(final NoOpenBagBean.DataBean bean) {
            if (bean != null && bagImage != null) {
                ImageLoadManager.getInstance().loadGameBoxImg(BoxAllFragment.this, bean.getId(), bean.getGameId(), bagImage, bean.getCover());
                bagName.setText(bean.getName());
                cardNum.setText(String.valueOf(bean.getAmount()));
                // Text size is given in pixels from CommonUtil.sp2pxWZ with 11.
                cardNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2pxWZ(getActivity(), 11));
                // The cast requires the tag's parent to be a RelativeLayout; any other parent
                // throws a ClassCastException here.
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) cardNumLayout
                        .getLayoutParams();
                if (bean.getAmount() > 999) {
                    cardNum.setText("999+");
                    if (lp2 != null) {
                        lp2.width = CommonUtil.sp2px(getActivity(), 32);
                        cardNumLayout.setLayoutParams(lp2);
                        cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                    }
                } else if (bean.getAmount() > 99) {
                    if (lp2 != null) {
                        lp2.width = CommonUtil.sp2px(getActivity(), 25);
                        cardNumLayout.setLayoutParams(lp2);
                        cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                    }
                } else {
                    if (lp2 != null) {
                        lp2.width = CommonUtil.sp2px(getActivity(), 16);
                        cardNumLayout.setLayoutParams(lp2);
                        cardNumLayout.setBackgroundResource(R.drawable.tags_more);
                    }
                }

                if (bean.getAmount() >= 1) {
                    cardNumLayout.setVisibility(View.VISIBLE);
                } else {
                    cardNumLayout.setVisibility(View.GONE);
                }
            }
            // The listener is attached even for a null bean, but it does nothing then, and it
            // opens the bag only while the fragment is still added.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean != null) {
                        if (openBoxUtil != null && isAdded() && !isDetached()) {
                            openBoxUtil.openGitBox(null, bean.getId(), bean.getGameId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Horizontal badge strip in the section header, showing at most five badges.
     */
    class BadgeAdapter extends BasePageRecyclerViewAdapter<BadgeItemBean> {

        public BadgeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Counts from the shared badges list, not from this adapter's data: 3 badges give 3
            // rows, 8 badges give 5.
            if (badges.size() < 5) {
                return badges.size();
            }
            return 5;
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
            return false;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.box_page_badge_item_layout, parent, false);
            BadgeViewHolder holder = new BadgeViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof BadgeViewHolder) {
                // Reads the adapter's own data by position, so bindData must add the badges before
                // this adapter binds.
                final BadgeItemBean data = this.data.get(position);
                ((BadgeViewHolder) holder).bindItem(data, position);
            }
        }
    }

    /**
     * One badge tile. It owns a separate BadgeAdapter only for its item count, which also reads
     * the shared badges list and so matches the displaying adapter.
     */
    class BadgeViewHolder extends BaseRecyclerViewHolder {
        private ImageView badgeImage;
        private CommonTextView badgeName;
        private View itemView;

        BadgeAdapter badgeAdapter = new BadgeAdapter(BoxAllFragment.this.getContext());

        public BadgeViewHolder(View itemView) {
            super(itemView);
            badgeImage = itemView.findViewById(R.id.badge_img);
            badgeName = itemView.findViewById(R.id.badge_name);
            this.itemView = itemView;
        }

        /**
         * Gives each badge 6 sp margins, widened to 7 sp on the outer side of the first and last
         * tiles; with 3 badges, position 2 is last and gets a 7 sp right margin. A click opens
         * BadgeDetailDialog with a one-item list at index 0.
         */
        public void bindItem(final BadgeItemBean data, int position) {
            if (data != null && itemView != null && getContext() != null && isAdded() && badgeAdapter != null) {
                // The cast requires the item's layout params to be RecyclerView.LayoutParams,
                // which holds for views attached to a RecyclerView.
                ViewGroup.MarginLayoutParams lp1 = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (lp1 != null) {
                    lp1.leftMargin = CommonUtil.sp2px(getContext(), 6);
                    lp1.rightMargin = CommonUtil.sp2px(getContext(), 6);
                    if (position == 0) {
                        lp1.leftMargin = CommonUtil.sp2px(getContext(), 7);
                    }
                    if (position == badgeAdapter.getItemCount() - 1) {
                        lp1.rightMargin = CommonUtil.sp2px(getContext(), 7);
                    }
                    itemView.setLayoutParams(lp1);
                }

                ImageLoadManager.getInstance().loadOriImg(BoxAllFragment.this, data.getIconUrl(), badgeImage);
                badgeName.setText(data.getName());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<BadgeItemBean> list = new ArrayList<>();
                        list.add(data);
                        new BadgeDetailDialog(getActivity(), list, 0, pageParam).show();
                    }
                });
            }
        }
    }

    /**
     * Horizontal avatar-attachment strip in the content row, showing at most five items.
     */
    class AvatarEquipAdapter extends BasePageRecyclerViewAdapter<AvatarEquipListBean.DataBean.ListBean> {

        public AvatarEquipAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Counts from the shared avatarEquips list: 6 loaded attachments, the request's limit,
            // still show 5.
            if (avatarEquips.size() <= 5) {
                return avatarEquips.size();
            }
            return 5;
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
            return false;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.avatar_equip_item_layout, parent, false);
            AvatarEquipViewHolder holder = new AvatarEquipViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof AvatarEquipViewHolder) {
                final AvatarEquipListBean.DataBean.ListBean data = this.data.get(position);
                ((AvatarEquipViewHolder) holder).bindItem(data, position);
            }
        }
    }

    /**
     * One avatar-attachment tile in the content row.
     */
    class AvatarEquipViewHolder extends BaseRecyclerViewHolder {
        private UserIconView avatarIcon;
        private CommonTextView avatarName;
        private View itemView;

        AvatarEquipAdapter avatarAdapter = new AvatarEquipAdapter(BoxAllFragment.this.getContext());

        public AvatarEquipViewHolder(View itemView) {
            super(itemView);
            avatarIcon = (UserIconView) itemView.findViewById(R.id.topic_img);
            avatarName = (CommonTextView) itemView.findViewById(R.id.title);
            this.itemView = itemView;
        }

        /**
         * Tiles sit flush against each other with 12 sp on the outer side of the first and last;
         * the count for the last position comes from the holder's own AvatarEquipAdapter, which
         * reads the shared list.
         */
        public void bindItem(final AvatarEquipListBean.DataBean.ListBean data, int position) {
            if (data != null && itemView != null && getContext() != null && isAdded() && avatarAdapter != null) {
                ViewGroup.MarginLayoutParams lp1 = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (lp1 != null) {
                    lp1.leftMargin = CommonUtil.sp2px(getContext(), 0);
                    lp1.rightMargin = CommonUtil.sp2px(getContext(), 0);
                    if (position == 0) {
                        lp1.leftMargin = CommonUtil.sp2px(getContext(), 12);
                    }
                    if (position == avatarAdapter.getItemCount() - 1) {
                        lp1.rightMargin = CommonUtil.sp2px(getContext(), 12);
                    }
                    itemView.setLayoutParams(lp1);
                }
                avatarName.setText(data.getName());
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                // Draws the session's preview avatar together with this attachment's url.
                avatarIcon.setAvatarAndPendant(BoxAllFragment.this, UserSession.pendantPreviewAvatarUrl,
                        data.getUrl(), 0);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for tab 4 and passes the tapped attachment along with the event.
                        EventBus.getDefault().post(new TabSwitchEvent(4, data));
                    }
                });
            }
        }
    }

    /**
     * Locker slots in the section header; the slot count comes from the locker config rather than
     * from the adapter's data.
     */
    class CardLockerAdapter extends BasePageRecyclerViewAdapter<CardConfigBean.DataBean.CardsBean> {

        public CardLockerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Uses the configured locker size, or 3 while no config exists; once
            // BoxSectionViewHolder has swapped in its empty config, the size is 0 and no slots
            // show.
            if (cardConfig != null) {
                return cardConfig.getLockerSize();
            }
            return 3;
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
            return false;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.mine_config_item, parent, false);
            CardLockerViewHolder holder = new CardLockerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CardLockerViewHolder) {
                // The holder ignores its first argument and looks up the card for the slot itself.
                final CardConfigBean.DataBean.CardsBean data = null;
                ((CardLockerViewHolder) holder).bindItem(data, position);
            }
        }
    }

    /**
     * The inflated item itself is the PageCardView, so the cast applies to the whole item view.
     */
    class CardLockerViewHolder extends BaseRecyclerViewHolder {
        private PageCardView cardView;

        public CardLockerViewHolder(View itemView) {
            super(itemView);
            cardView = (PageCardView) itemView;
        }

        /**
         * Slot position p holds the card whose order id is p + 1; the loop has no break, so when
         * two cards share an order id the last one wins. With locker size 3 and cards at order ids
         * 1 and 3, slots 0 and 2 show cards and slot 1 shows an add card. Only the last slot gets
         * a 12 sp right margin.
         */
        public void bindItem(final CardConfigBean.DataBean.CardsBean uselessData, final int position) {
            CardConfigBean.DataBean.CardsBean data = null;
            if (cardConfig != null && cardConfig.getCards() != null) {
                // slot positions are 1-based order ids
                for (CardConfigBean.DataBean.CardsBean bean : cardConfig.getCards()) {
                    if (bean != null && bean.getOrderId() == position + 1) {
                        data = bean;
                    }
                }
                if (cardView != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) cardView.getLayoutParams();
                    if (lp != null) {
                        if (position == cardConfig.getLockerSize() - 1) {
                            lp.rightMargin = CommonUtil.sp2px(getContext(), 12);
                        } else {
                            lp.rightMargin = CommonUtil.sp2px(getContext(), 0);
                        }
                        cardView.setLayoutParams(lp);
                    }
                }
            }
            // A filled slot's click sends an equip request with the card's id and order id, which
            // equipBadge marks as not equipped.
            if (data != null && cardView != null) {
                final int id = data.getId();
                final int orderId = data.getOrderId();
                cardView.loadCardWithFragment(BoxAllFragment.this, data.getIconUrl(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        equipBadge(id, orderId);
                    }
                });
            } else {
                if (cardView != null) {
                    cardView.showAddCard();
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty slot opens the badge list for that slot, passing the
                            // 1-based slot number; slot 1, position 0, passes 1.
                            BaseFragment fragment = new CommonBadgeListFragment(1, position + 1);
                            fragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance()
                                    .startActivity(getContext(), fragment);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends a PUT request that sets the badge in the given slot to not equipped. Without a network
     * it only shows a toast. Taps within 300 ms of the last sent request are dropped: a tap at
     * 1000 ms followed by one at 1200 ms sends only the first. Success posts BadgeEquipEvent,
     * which this fragment itself receives to reload the locker and badges.
     */
    private void equipBadge(int id, int orderId) {
        if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        // Using the absolute difference means a clock set backwards still lets the next tap
        // through instead of blocking it.
        if (Math.abs(System.currentTimeMillis() - lastEquipTime) > 300) {
            lastEquipTime = System.currentTimeMillis();
            Gson gson = new Gson();
            EquipBadgeBean bean = new EquipBadgeBean();
            bean.setId(id);
            bean.setOrderId(orderId);
            bean.setIsEquipped(0);
            String jsonString = gson.toJson(bean);
            OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/card-box/badge/equipment", jsonString,
                    new ResultCallback<BaseBean>() {
                        @Override
                        public void onResponse(BaseBean result) {
                            if (result != null && result.getState() != null && result.getState().getCode() == Constant.NORMAL_CODE) {
                                EventBus.getDefault().post(new BadgeEquipEvent());
                            } else {
                                // A reply with a non-normal code shows the server's message; a
                                // failed request shows nothing.
                                if (result != null && result.getState() != null) {
                                    ToastUtil.getInstance().toast(result.getState().getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
        }
    }

    /**
     * Content row holding three horizontal lists (game page cards, role cards, avatar attachments)
     * with their titles, counts, "more" links and banner areas; adapters and layout managers are
     * created once per holder and refilled on every bind.
     */
    class PageViewHolder extends BaseRecyclerViewHolder {
        View rootView;
        View gamePageHeader;
        CommonTextView gamePageText;
        CommonTextView gamePageNum;
        MyHRecyclerView gamePageView;
        View gameLine;
        View cardHeader;
        CommonTextView cardText;
        CommonTextView cardNum;
        MyHRecyclerView cardView;
        View line1;
        View moreLayout;
        View cardMoreLayout;
        LinearLayout actGamePageContent;
        LinearLayout actCardContent;

        PageCardAdapter pageCardAdapter;
        RoleCardAdapter roleCardAdapter;

        View moreLayout2;
        View avatarLayout;
        CommonTextView avatarText;
        CommonTextView avatarNum;
        MyHRecyclerView avatarRecycler;
        LinearLayout actAvatarContent;
        WrapContentLinearLayoutManager avatarLayoutManager;
        AvatarEquipAdapter avatarAdapter;

        public PageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            gamePageHeader = itemView.findViewById(R.id.game_page_header);
            gamePageText = itemView.findViewById(R.id.game_page_text);
            gamePageNum = itemView.findViewById(R.id.game_page_num);
            gamePageView = itemView.findViewById(R.id.game_page_view);
            gameLine = itemView.findViewById(R.id.line);
            cardHeader = itemView.findViewById(R.id.card_header);
            cardText = itemView.findViewById(R.id.card_text);
            cardNum = itemView.findViewById(R.id.card_num);
            cardView = itemView.findViewById(R.id.card_view);
            line1 = itemView.findViewById(R.id.line_1);
            moreLayout = itemView.findViewById(R.id.more_layout);
            cardMoreLayout = itemView.findViewById(R.id.card_more_layout);
            actGamePageContent = itemView.findViewById(R.id.act_game_page_content);
            actCardContent = itemView.findViewById(R.id.act_card_content);
            LinearLayoutManager gameLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            gameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gamePageView.setLayoutManager(gameLayoutManager);
            LinearLayoutManager cardLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            cardLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            cardView.setLayoutManager(cardLayoutManager);
            CommonUtil.boldText(cardText);
            CommonUtil.boldText(gamePageText);
            pageCardAdapter = new PageCardAdapter(getActivity());
            roleCardAdapter = new RoleCardAdapter(getActivity());
            cardView.setAdapter(roleCardAdapter);
            gamePageView.setAdapter(pageCardAdapter);

            moreLayout2 = itemView.findViewById(R.id.more_layout_2);
            avatarLayout = itemView.findViewById(R.id.my_avatar_layout);
            avatarText = itemView.findViewById(R.id.avatar_text);
            avatarNum = itemView.findViewById(R.id.avatar_num);
            avatarRecycler = itemView.findViewById(R.id.avatar_recycler);
            actAvatarContent = itemView.findViewById(R.id.act_avatar_content);
            CommonUtil.boldText(avatarText);
            avatarLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            avatarLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            avatarRecycler.setLayoutManager(avatarLayoutManager);
            avatarAdapter = new AvatarEquipAdapter(getActivity());
            avatarRecycler.setAdapter(avatarAdapter);
            avatarRecycler.setNestParent(mSwipeRefreshLayout);
            moreLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar "more" link asks for tab 4 without a selected item.
                    EventBus.getDefault().post(new TabSwitchEvent(4, null));
                }
            });
        }

        /**
         * Refreshes the row from the shared fields; it does nothing once the fragment is gone.
         * Counts show as "(n)", for example "(12)" for 12 cards, and go through
         * CommonUtil.setHiddenName when hidden state types 2, 3 or 4 are flagged 1. Each banner is
         * built only when its config says isShow 1, otherwise its area is hidden. Each list
         * section is shown only with entries, and adapters are cleared before refilling so
         * repeated binds don't stack items.
         */
        public void bindData() {
            if (!isAdded() || isDetached()) {
                return;
            }
            if (userInventory != null) {
                if (getHiddenState(2) == 1) {
                    CommonUtil.setHiddenName("(" + userInventory.getCards() + ")", getActivity(), gamePageNum);
                } else {
                    gamePageNum.setText("(" + userInventory.getCards() + ")");
                }
                if (getHiddenState(3) == 1) {
                    CommonUtil.setHiddenName("(" + userInventory.getGameRoleCardBag() + ")", getActivity(), cardNum);
                } else {
                    cardNum.setText("(" + userInventory.getGameRoleCardBag() + ")");
                }
                if (getHiddenState(4) == 1) {
                    CommonUtil.setHiddenName("(" + userInventory.getAvatarAttachments() + ")", getActivity(), avatarNum);
                } else {
                    avatarNum.setText("(" + userInventory.getAvatarAttachments() + ")");
                }
            }
            // The game page "more" link asks for tab 2 and the role card one for tab 3; listeners
            // are reattached on every bind.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TabSwitchEvent(2, null));
                }
            });
            cardMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TabSwitchEvent(3, null));
                }
            });
            ConfigAppBean.DataBean.EventAdvLocationsBean gameAdv = UserSession.eventAdvLocation;
            if (gameAdv != null && gameAdv.getBoardGiftCardAdvConfig() != null && UserSession.eventAdvLocation.getBoardGiftCardAdvConfig().getIsShow() == 1) {
                CommonUtil.buildActivityView(actGamePageContent, UserSession.eventAdvLocation.getBoardGiftCardAdvConfig().getTitle(), UserSession.eventAdvLocation.getBoardGiftCardAdvConfig().getHelpUrl(), getActivity(), UserSession.eventAdvLocation.getBoardGiftCardAdvConfig().getUrl(), UserSession.eventAdvLocation.getBoardGiftCardAdvConfig().getNeedLogin(), UserSession.eventAdvLocation.getBoardGiftCardAdvConfig().getBgImg(), pageParam);
            } else {
                actGamePageContent.setVisibility(View.GONE);
            }
            ConfigAppBean.DataBean.EventAdvLocationsBean idolAdv = UserSession.eventAdvLocation;
            if (idolAdv != null && idolAdv.getBoardIdolAdvConfig() != null && UserSession.eventAdvLocation.getBoardIdolAdvConfig().getIsShow() == 1) {
                CommonUtil.buildActivityView(actCardContent, UserSession.eventAdvLocation.getBoardIdolAdvConfig().getTitle(), UserSession.eventAdvLocation.getBoardIdolAdvConfig().getHelpUrl(), getActivity(), UserSession.eventAdvLocation.getBoardIdolAdvConfig().getUrl(), UserSession.eventAdvLocation.getBoardIdolAdvConfig().getNeedLogin(), UserSession.eventAdvLocation.getBoardIdolAdvConfig().getBgImg(), pageParam);
            } else {
                actCardContent.setVisibility(View.GONE);
            }
            if (pageCardAdapter != null && gamePageView != null) {
                if (personBox != null && personBox.getData() != null && personBox.getData().size() > 0) {
                    gamePageView.setVisibility(View.VISIBLE);
                    gamePageHeader.setVisibility(View.VISIBLE);
                    gameLine.setVisibility(View.VISIBLE);
                    pageCardAdapter.clearData();
                    pageCardAdapter.addData(personBox.getData());
                } else {
                    gamePageView.setVisibility(View.GONE);
                    gamePageHeader.setVisibility(View.GONE);
                    gameLine.setVisibility(View.GONE);
                }
            }
            if (roleCardList != null && roleCardList.getData() != null && roleCardList.getData().getUserGameRoleList() != null && roleCardList.getData().getUserGameRoleList().size() > 0) {
                cardView.setVisibility(View.VISIBLE);
                cardHeader.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                roleCardAdapter.clearData();
                roleCardAdapter.addData(roleCardList.getData().getUserGameRoleList());
            } else {
                cardView.setVisibility(View.GONE);
                cardHeader.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
            if (avatarEquips != null && avatarEquips.size() > 0) {
                avatarLayout.setVisibility(View.VISIBLE);
            } else {
                avatarLayout.setVisibility(View.GONE);
            }
            // Cleared even when the list is empty, so old attachments never remain after a reload
            // that returns none.
            avatarAdapter.clearData();
            if (avatarEquips != null) {
                avatarAdapter.addData(avatarEquips);
            }
            ConfigAppBean.DataBean.EventAdvLocationsBean avatarAdv = UserSession.eventAdvLocation;
            if (avatarAdv != null && avatarAdv.getBoardAttachmentAdvConfig() != null && UserSession.eventAdvLocation.getBoardAttachmentAdvConfig().getIsShow() == 1) {
                CommonUtil.buildActivityView(actAvatarContent, UserSession.eventAdvLocation.getBoardAttachmentAdvConfig().getTitle(), UserSession.eventAdvLocation.getBoardAttachmentAdvConfig().getHelpUrl(), getActivity(), UserSession.eventAdvLocation.getBoardAttachmentAdvConfig().getUrl(), UserSession.eventAdvLocation.getBoardAttachmentAdvConfig().getNeedLogin(), UserSession.eventAdvLocation.getBoardAttachmentAdvConfig().getBgImg(), pageParam);
            } else {
                actAvatarContent.setVisibility(View.GONE);
            }
        }

        /**
         * Game page cards: both view types build the same PersonPageCardItem, and binding skips
         * any position past the data.
         */
        class PageCardAdapter extends BasePageRecyclerViewAdapter<PersonBoxBean.DataBean> {

            public PageCardAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    PersonPageCardItem item = new PersonPageCardItem(getActivity(), 0);
                    PageCardViewHolder holder = new PageCardViewHolder(item);
                    return holder;
                } else {
                    PersonPageCardItem item = new PersonPageCardItem(getActivity(), 0);
                    PageCardViewHolder holder = new PageCardViewHolder(item);
                    return holder;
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

            @Override
            public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
                if (holder instanceof PageCardViewHolder) {
                    if (data.size() > position) {
                        final PersonBoxBean.DataBean data = this.data.get(position);
                        ((PageCardViewHolder) holder).bindItem(data, position);
                    }
                }
            }
        }

        /**
         * Role cards: both view types inflate the same item layout, and binding skips any position
         * past the data.
         */
        class RoleCardAdapter extends BasePageRecyclerViewAdapter<RoleCardListBean.DataBean.UserGameRoleListBean> {

            public RoleCardAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    View view = inflater.inflate(R.layout.person_gui_card_item, parent, false);
                    RoleCardViewHolder holder = new RoleCardViewHolder(view);
                    return holder;
                } else {
                    View view = inflater.inflate(R.layout.person_gui_card_item, parent, false);
                    RoleCardViewHolder holder = new RoleCardViewHolder(view);
                    return holder;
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

            @Override
            public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
                if (holder instanceof RoleCardViewHolder) {
                    if (data.size() > position) {
                        final RoleCardListBean.DataBean.UserGameRoleListBean data = this.data.get(position);
                        ((RoleCardViewHolder) holder).bindItem(data, position);
                    }
                }
            }
        }

        /**
         * One role card tile in the content row.
         */
        class RoleCardViewHolder extends BaseRecyclerViewHolder {
            RoleCardView roleCardView;
            View itemView;

            public RoleCardViewHolder(View view) {
                super(view);
                roleCardView = view.findViewById(R.id.card_img);
                itemView = view;
            }

            /**
             * Returns early once the fragment is gone or its view is null. A click opens
             * RoleCardDialog over the adapter's whole list at this position. Margins are 5 sp,
             * widened to 12 sp on the left of position 0 or else on the right of the last
             * position; because of the else, a single card gets 12 sp left and 5 sp right.
             */
            public void bindItem(final RoleCardListBean.DataBean.UserGameRoleListBean data,
                                 final int position) {
                if (!isAdded() || data == null || getView() == null) {
                    return;
                }
                roleCardView.bindCard(data.getPainting(), data.getDecoration(), data.getDecorationMoving(), data.getIsPopular());
                // The cast requires the card view's parent to be a FrameLayout.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) roleCardView.getLayoutParams();
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (roleCardAdapter != null) {
                            cardDialog = new RoleCardDialog(getActivity(), roleCardAdapter.getData(), position);
                            cardDialog.show();
                        }
                    }
                });
                if (lp != null) {
                    lp.leftMargin = CommonUtil.sp2px(getContext(), 5);
                    lp.rightMargin = CommonUtil.sp2px(getContext(), 5);
                    if (position == 0) {
                        lp.leftMargin = CommonUtil.sp2px(getContext(), 12);
                    } else if (position == roleCardAdapter.getDataSize() - 1) {
                        lp.rightMargin = CommonUtil.sp2px(getContext(), 12);
                    }
                    roleCardView.setLayoutParams(lp);
                }

            }
        }

        /**
         * One game page card; the item view is itself a PersonPageCardItem.
         */
        class PageCardViewHolder extends BaseRecyclerViewHolder {
            View itemView;

            public PageCardViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
            }

            /**
             * Builds fresh wrap-content params on every bind with 5 sp margins, 12 sp on the outer
             * side of the first and last cards; the two checks are separate, so a single card gets
             * 12 sp on both sides.
             */
            public void bindItem(final PersonBoxBean.DataBean data, final int position) {
                ViewGroup.MarginLayoutParams lp1 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                lp1.leftMargin = CommonUtil.sp2px(getContext(), 5);
                lp1.rightMargin = CommonUtil.sp2px(getContext(), 5);
                if (position == 0) {
                    lp1.leftMargin = CommonUtil.sp2px(getContext(), 12);
                }
                if (position == pageCardAdapter.getItemCount() - 1) {
                    lp1.rightMargin = CommonUtil.sp2px(getContext(), 12);
                }
                itemView.setLayoutParams(lp1);
                ((PersonPageCardItem) itemView).bindData(BoxAllFragment.this, data);
                ((PersonPageCardItem) itemView).setFromPageParamInfo(pageParam);
            }
        }
    }

    /**
     * Main list adapter: view type 0 builds the section header, 1 and any other type except 2
     * build the content row, and 2 builds a load-more row.
     */
    class BoxPageAdapter extends BasePageRecyclerViewAdapter<PersonBoxBean.DataBean> {

        public BoxPageAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.mine_bag_open_layout_new, parent, false);
                BoxSectionViewHolder holder = new BoxSectionViewHolder(view);
                return holder;
            } else if (viewType == 1) {
                View rootView = inflater.inflate(R.layout.page_card_avatar_item_layout, parent, false);
                return new PageViewHolder(rootView);
            } else if (viewType == 2) {
                View rootView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                return new LoadMoreViewHolder(rootView);
            } else {
                View rootView = inflater.inflate(R.layout.page_card_avatar_item_layout, parent, false);
                return new PageViewHolder(rootView);
            }
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        public void loadMore() {

        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            // The header needs the locker, sealed bags, avatars and badges answered and a
            // logged-in user; the inventory flag is not part of this check.
            return cardConfigLoaded && sealedBagsLoaded && avatarLoaded && badgeLoaded && loggedIn;
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        /**
         * Holders take no position or item here; each bindData reads the fragment's shared fields.
         */
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof PageViewHolder) {
                ((PageViewHolder) holder).bindData();
            } else if (holder instanceof BoxSectionViewHolder) {
                ((BoxSectionViewHolder) holder).bindData();
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }
    }

    /**
     * Sealed-bag strip: bind reads the shared sealedBags by position rather than this adapter's
     * data, and any exception there, such as a position past the list, leaves that tile unbound.
     */
    class BagAdapter extends BasePageRecyclerViewAdapter<NoOpenBagBean.DataBean> {

        public BagAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.mine_bag_item, parent, false);
            BagViewHolder holder = new BagViewHolder(view);
            return holder;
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
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                if (holder instanceof BagViewHolder) {
                    ((BagViewHolder) holder).bindItem(sealedBags.getData().get(position));
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Section header row holding the sealed bags, the locker slots and the badges, with the badge
     * "more" link and banner.
     */
    class BoxSectionViewHolder extends BaseRecyclerViewHolder {
        View rootView;
        CommonTextView fudaiText;
        MyHRecyclerView bagRecycler;

        View configTextLayout;
        View lineView;
        View myBagLayout;
        CommonTextView configText;
        MyHRecyclerView configRecycler;

        View myBadgeLayout;
        MyHRecyclerView badgeRecycler;
        CommonTextView badgeText;
        CommonTextView badgeNum;
        View moreBadge;
        LinearLayout actBadgeContent;

        WrapContentLinearLayoutManager bagLayoutManager;
        BagAdapter bagAdapter;

        WrapContentLinearLayoutManager configLayoutManager;
        CardLockerAdapter configAdapter;

        WrapContentLinearLayoutManager badgeLayoutManager;
        BadgeAdapter badgeAdapter;


        public BoxSectionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            fudaiText = itemView.findViewById(R.id.fudai_text);
            bagRecycler = itemView.findViewById(R.id.bag_recycler);
            configTextLayout = itemView.findViewById(R.id.config_text_layout);
            lineView = itemView.findViewById(R.id.line_w);
            myBagLayout = itemView.findViewById(R.id.my_bag_layout);
            configText = itemView.findViewById(R.id.config_text);
            configRecycler = itemView.findViewById(R.id.config_recycler);
            myBadgeLayout = itemView.findViewById(R.id.my_badge_layout);
            badgeRecycler = itemView.findViewById(R.id.badge_recycler);
            badgeText = itemView.findViewById(R.id.badge_text);
            badgeNum = itemView.findViewById(R.id.badge_num);
            moreBadge = itemView.findViewById(R.id.more_badge);
            actBadgeContent = itemView.findViewById(R.id.act_badge_content);

            CommonUtil.boldText(fudaiText);
            CommonUtil.boldText(configText);
            CommonUtil.boldText(badgeText);

            bagLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            bagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            bagRecycler.setLayoutManager(bagLayoutManager);
            bagAdapter = new BagAdapter(getActivity());
            bagRecycler.setAdapter(bagAdapter);
            bagRecycler.setNestParent(mSwipeRefreshLayout);

            configLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            configLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            configRecycler.setLayoutManager(configLayoutManager);
            configAdapter = new CardLockerAdapter(getActivity());
            configRecycler.setAdapter(configAdapter);
            configRecycler.setNestParent(mSwipeRefreshLayout);

            badgeLayoutManager = new WrapContentLinearLayoutManager(getContext());
            badgeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            badgeRecycler.setLayoutManager(badgeLayoutManager);
            badgeAdapter = new BadgeAdapter(getActivity());
            badgeRecycler.setAdapter(badgeAdapter);
            badgeRecycler.setNestParent(mSwipeRefreshLayout);

            moreBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The badge "more" link asks for tab 1.
                    EventBus.getDefault().post(new TabSwitchEvent(1, null));
                }
            });
        }

        /**
         * Refreshes the header from the shared fields. Section visibility is set before a null
         * sealedBags or cardConfig is replaced by an empty one, so the bag section still hides on
         * an empty reply. The adapters are cleared first and refilled afterwards. The divider
         * shows when any of the card box, sealed bags, avatars or badges has entries.
         */
        public void bindData() {
            if (sealedBags != null && sealedBags.getData() != null && sealedBags.getData().size() > 0) {
                myBagLayout.setVisibility(View.VISIBLE);
            } else {
                myBagLayout.setVisibility(View.GONE);
            }
            if (badges != null && badges.size() > 0) {
                myBadgeLayout.setVisibility(View.VISIBLE);
            } else {
                myBadgeLayout.setVisibility(View.GONE);
            }
            bagAdapter.clearData();
            configAdapter.clearData();
            badgeAdapter.clearData();
            if (badges != null) {
                // The badge count is masked when hidden state type 1 is flagged 1; 4 badges show
                // as "(4)" otherwise.
                if (getHiddenState(1) == 1) {
                    CommonUtil.setHiddenName("(" + badges.size() + ")", getActivity(), badgeNum);
                } else {
                    badgeNum.setText("(" + badges.size() + ")");
                }
            }
            ConfigAppBean.DataBean.EventAdvLocationsBean adv = UserSession.eventAdvLocation;
            if (adv != null && adv.getBoardBadgeAdvConfig() != null && UserSession.eventAdvLocation.getBoardBadgeAdvConfig().getIsShow() == 1) {
                CommonUtil.buildActivityView(actBadgeContent, UserSession.eventAdvLocation.getBoardBadgeAdvConfig().getTitle(), UserSession.eventAdvLocation.getBoardBadgeAdvConfig().getHelpUrl(), getActivity(), UserSession.eventAdvLocation.getBoardBadgeAdvConfig().getUrl(), UserSession.eventAdvLocation.getBoardBadgeAdvConfig().getNeedLogin(), UserSession.eventAdvLocation.getBoardBadgeAdvConfig().getBgImg(), pageParam);
            } else {
                actBadgeContent.setVisibility(View.GONE);
            }
            // From here sealedBags and cardConfig are never null, and BagAdapter and
            // CardLockerAdapter read them straight from the fields.
            if (sealedBags == null) {
                sealedBags = new NoOpenBagBean();
            }
            if (cardConfig == null) {
                cardConfig = new CardConfigBean.DataBean();
                cardConfig.setCards(new ArrayList<CardConfigBean.DataBean.CardsBean>());
                // Size 0 makes CardLockerAdapter show no slots instead of its 3-slot default.
                cardConfig.setLockerSize(0);
            }
            if (sealedBags != null) {
                bagAdapter.addData(sealedBags.getData());
            }
            if (cardConfig != null && cardConfig.getCards() != null) {
                configAdapter.addData(cardConfig.getCards());
            }
            if (badges != null) {
                badgeAdapter.addData(badges);
                if (badges.size() <= 0) {
                    moreBadge.setVisibility(View.GONE);
                } else {
                    moreBadge.setVisibility(View.VISIBLE);
                }
            }
            if ((personBox != null && personBox.getData() != null && personBox.getData().size() > 0) || (sealedBags != null && sealedBags.getData() != null && sealedBags.getData().size() > 0) || (avatarEquips != null && avatarEquips.size() > 0) || (badges != null && badges.size() > 0)) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }
    }

    // hidden flag of the section with the given type, 0 when not listed
    private int getHiddenState(int i) {
        if (visibleBoxItems != null) {
            for (MyBoxVisiableBean.DataBean bean : visibleBoxItems) {
                if (bean != null && bean.getType() == i) {
                    return bean.getHidden();
                }
            }
        }
        return 0;
    }

    /**
     * Waits until both the card box and the role cards have answered, then passes the base class
     * either one placeholder item, when either list had entries, or an empty list. The list
     * argument is not read; headerCount alone decides, so box empty and 3 role cards still give
     * one item.
     */
    private synchronized void updateBoxList(List<PersonBoxBean.DataBean> cards) {
        if (roleCardsLoaded && boxLoaded) {
            List<PersonBoxBean.DataBean> temp = new ArrayList<>();
            if (headerCount > 0) {
                temp.add(new PersonBoxBean.DataBean());
            }
            showLoadMoreData(temp);
        }
    }

    // once all header sections have answered, load the box and role card lists
    private synchronized void onAllDataLoaded() {
        if (cardConfigLoaded && sealedBagsLoaded && avatarLoaded && badgeLoaded && inventoryLoaded) {
            if (handler != null && loadRunnable != null && loggedIn) {
                // Removing before posting collapses several triggers that arrive before the
                // handler runs into a single run of loadRunnable.
                handler.removeCallbacks(loadRunnable);
                handler.post(loadRunnable);
            }
        }
    }

    /**
     * Fetches a page of the user's role cards; roleCardList is replaced only when the reply has a
     * role list, and roleCardsLoaded is set even when it has none, so updateBoxList still runs.
     * Failure shows the network state and leaves the flag false.
     */
    private void loadRoleCards(long offset, long limit) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("offset", String.valueOf(offset));
        paramMap.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/avg-portal-api/game-role/my", paramMap, new ResultCallback<RoleCardListBean>() {
                    @Override
                    public void onResponse(RoleCardListBean result) {
                        List<PersonBoxBean.DataBean> cards = new ArrayList<>();
                        if (result != null && result.getData() != null && result.getData().getUserGameRoleList() != null) {
                            roleCardList = result;
                            if (result.getData().getUserGameRoleList().size() > 0) {
                                cards.add(new PersonBoxBean.DataBean());
                                headerCount = 1;
                                clearOnLoad = true;
                            }
                        }
                        roleCardsLoaded = true;
                        updateBoxList(cards);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showNetworkState();
                    }
                });
    }

    /**
     * Fetches the avatar attachments with showUserAll 0. A reply with a list refills avatarEquips
     * in place, skipping null entries, marks the section loaded and calls onAllDataLoaded; failure
     * shows the network state instead.
     */
    private void loadAvatarEquips(long offset, long limit) {
        StringBuilder urlBuilder = new StringBuilder("http://api.example/avg-portal-api/user/avatar-attachment");
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("offset", String.valueOf(offset));
        paramMap.put("limit", String.valueOf(limit));
        paramMap.put("showUserAll", String.valueOf(0));
        OkHttpManager.getInstance().getAsyn(urlBuilder.toString(), paramMap, new ResultCallback<AvatarEquipListBean>() {
            @Override
            public void onResponse(AvatarEquipListBean result) {
                List<AvatarEquipListBean.DataBean.ListBean> items = new ArrayList<>();
                if (result != null && result.getData() != null && result.getData().getList() != null) {
                    for (AvatarEquipListBean.DataBean.ListBean item : result.getData().getList()) {
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    avatarEquips.clear();
                    avatarEquips.addAll(items);
                }
                avatarLoaded = true;
                onAllDataLoaded();
            }

            @Override
            public void onFailure(String msg) {
                showNetworkState();
            }
        });
    }

    /**
     * Fills the base page parameters with this page's name, path, detail type and page type; the
     * badge dialog, activity banners, page cards and badge list fragment all receive pageParam.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my__showcase__all));
        pageParam.setPageUrl("/me/warehouse");
        pageParam.setPageDetailType("me_warehouse");
        pageParam.setPageType("WEBSITE");
    }
}
