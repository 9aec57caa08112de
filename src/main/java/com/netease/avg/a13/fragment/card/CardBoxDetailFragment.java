/*
 * Shows one card box: its cards three per row under an optional badge header, plus two ways to buy
 * lucky bags for it. loadData fetches the box and its product options in parallel. The box
 * response is converted into the shared cards list, and boxCards is built from it for the big-card
 * viewer. For a candy purchase, sendCandyOrder creates an order and pollOrderStatus checks it
 * until paid, then posts openBoxRunnable. A star-sand purchase posts openBoxRunnable as soon as
 * its order succeeds. The network callbacks post Runnables that initAdapter creates on handler, so
 * those callbacks rely on initAdapter having run first.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AvailableBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.CardDetailBean2;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GbAdParam;
import com.netease.avg.a13.bean.OrderStatusBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.bean.ProductConfigBean;
import com.netease.avg.a13.bean.SongGiftBean;
import com.netease.avg.a13.bean.SongTangBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.SendCandyPopUpView;
import com.netease.avg.a13.common.view.StarSandBuyPopUpView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.person.DismantlingStickerFragment;
import com.netease.avg.a13.fragment.person.PersonPageCardsFragment;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.fragment.usercenter.ShowAvatarFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.OpenBoxUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.avg.a13.event.InventoryRefreshEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.SealedBagsRefreshEvent;
import com.netease.avg.a13.event.ShareCardEvent;
import com.netease.avg.a13.event.UserCardsChangedEvent;
import com.netease.avg.a13.event.UserInfoChangedEvent;

import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;
import app.dialog.BadgeDetailDialog;
import app.dialog.CommonDialog;
import app.dialog.CraftBadgeDialog;
import app.dialog.H5RuleDialog;
import app.dialog.LuckyBagDialog;
import app.dialog.TipsDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Takes its box id and mode through constructors rather than arguments, which is why the lint
 * check for fragments with non-default constructors is suppressed here and on each constructor.
 */
@SuppressLint("ValidFragment")
public class CardBoxDetailFragment extends
        BasePageRecyclerViewFragment<PersonBoxBean.DataBean.CardsBean> {

    /**
     * Shows the box's buy tips only outside drop mode and only when those tips are non-empty;
     * updateTitleRunnable sets it.
     */
    @BindView(R.id.tips)
    CommonTextView mSendCandyTips;
    /**
     * Gets a highlighted background once the loaded box reports any owned card, and a plain one
     * otherwise; tapping it opens dismantling only when ownedCards is non-empty.
     */
    @BindView(R.id.dismantling_card)
    View mDismantlingCard;
    /**
     * Made visible from the UI thread after a box response with data has been processed.
     */
    @BindView(R.id.bottom_view)
    View mBottomView;
    /**
     * Receives a blurred copy of the badge icon through loadBlurBgRunnable, only for boxes whose
     * data carries a badge.
     */
    @BindView(R.id.blurry_bg)
    ImageView mBlurryImage;
    @BindView(R.id.status_bar_fix)
    View mStaBars;
    /**
     * Set to the box name in both modes by updateTitleRunnable.
     */
    @BindView(R.id.title_text)
    CommonTextView mTitleText;
    /**
     * Shown only in drop mode; its text is filled with the remaining drop count whenever that
     * count is zero or more.
     */
    @BindView(R.id.drop_time)
    CommonTextView mDropTime;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    /**
     * In drop mode initAdapter hides this and shows mInfo2 instead; in the other mode both are
     * left as the layout defines them.
     */
    @BindView(R.id.info_1)
    View mInfo1;
    @BindView(R.id.info_2)
    View mInfo2;

    /**
     * Set only by the two-argument constructor. It selects sort order 1 instead of 0, viewer mode
     * 1 instead of 3, and different title, tip and padding handling. When the view is destroyed it
     * also marks the box's cards as viewed.
     */
    private boolean isDropMode;
    private int boxId;
    /**
     * Filled from each box response and sent with both kinds of order, so an order placed before
     * the first response carries 0.
     */
    private int gameId;
    /**
     * Latest box response; null until one arrives, and most UI paths check it before touching it.
     */
    private CardDetailBean2.DataBean cardBoxData;
    /**
     * Display list used directly by row binding. When the box has both a badge and an avatar
     * attachment, index 0 holds a blank bean with id 0 that stands for the avatar.
     */
    private List<PersonBoxBean.DataBean.CardsBean> cards = new ArrayList<>();
    private List<BigCardBean> bigCards = new ArrayList<>();
    /**
     * Mirror of cards built before the avatar placeholder is inserted, so boxCards index = cards
     * index - 1 whenever that placeholder is present.
     */
    final List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCards = new ArrayList<>();
    /**
     * Cards from the latest response whose amount is above zero; it is handed to the dismantling
     * page and broadcast in CardBoxRefreshEvent.
     */
    private List<PersonBoxBean.DataBean.CardsBean> ownedCards = new ArrayList<>();

    /**
     * Created at most once per fragment, on first open, and only after product options have
     * loaded; later opens reuse the same window.
     */
    private PopupWindow sendCandyPopupWindow;
    private SendCandyPopUpView sendCandyPopUpView;
    private PopupWindow starSandPopupWindow;
    private StarSandBuyPopUpView starSandBuyPopUpView;
    /**
     * Records which popup was open when a lucky bag was opened: 0 for send candy, 1 for star sand.
     * A later ShareCardEvent reopens that popup; it starts at 0.
     */
    private int pendingPopupType;
    /**
     * Index into sugarConfigs chosen in either popup; openBoxRunnable reads the bag count of that
     * entry.
     */
    private int selectedSugarIndex = 0;
    /**
     * Product options for this box. Both popups are built only when this list is non-empty, and a
     * failed load keeps whatever was there before.
     */
    private List<GameBoxBean.DataBean.SugarConfigBean> sugarConfigs = new ArrayList<>();
    private int sugarCode;
    /**
     * Coin price of the chosen candy option. It is used for the shortfall message and for
     * payAmount; the star-sand flow never updates it.
     */
    private int gemPrice;
    /**
     * Counts status polls for the current candy order; sendCandyOrder resets it to 0 when a new
     * order is accepted.
     */
    int retryCount2 = 0;
    /**
     * Set to gemPrice * 2.5 when a candy order is accepted, e.g. 40 gems gives 100.0.
     */
    float payAmount;
    private long orderId;
    /**
     * Shared by both order methods, so a star-sand order within a second of a candy order is
     * ignored as well.
     */
    private long lastClickTime;
    /**
     * Sum of amounts over all owned entries in the response, not a count of distinct cards. For
     * example, entries with amounts 2 and 3 give 5. Entries whose id matches no card still add to
     * it.
     */
    private int ownedCardCount;
    private OpenBoxUtil openBoxUtil;
    /**
     * Minimal box descriptor (id, cover, name) rebuilt on each load and handed to the lucky bag
     * dialog and to openGitBox.
     */
    private AvailableBean.DataBean availableBox;
    private LoadingDialog2 loadingDialog;
    private String loadingText;
    /**
     * Posted with a 500 ms delay when an order starts, so a response that arrives sooner removes
     * it and the dialog never appears.
     */
    private Runnable showLoadingRunnable;
    private Runnable dismissLoadingRunnable;
    private CommonDialog confirmDialog;
    /**
     * Built in initAdapter; posted after a paid candy order or a successful star-sand order to
     * show the lucky bag dialog.
     */
    private Runnable openBoxRunnable;
    private Runnable updateTitleRunnable;
    private Runnable loadBlurBgRunnable;
    private Runnable emptyRunnable;
    private Runnable pollOrderRunnable;

    /**
     * Checks one order's status and reschedules itself while the order is pending. Status 1 ends
     * in tracking events, a user refresh and the lucky bag dialog. Statuses 0 and 2 reschedule the
     * check, and any other status ends silently. Every end path dismisses the loading dialog.
     */
    private void pollOrderStatus(final String orderNo) {
        // Rebuilt on each call so the rescheduled run queries the same order number.
        pollOrderRunnable = new Runnable() {
            @Override
            public void run() {
                pollOrderStatus(orderNo);
            }
        };
        // The count rises before the check, so after the reset to 0 the 1st to 19th calls each
        // send a request and the 20th stops with a toast.
        retryCount2++;
        // Give up after 20 status polls
        if (retryCount2 >= 20) {
            dismissLoading();
            ToastUtil.getInstance().toastNoVersion(getString(R.string.failed_to_send_candy_plea));
            return;
        }
        OkHttpManager.getInstance().getAsyn(
                "https://portal.example/portal-api/pay/order/" + orderNo + "/status",
                null,
                new ResultCallback<OrderStatusBean>() {
                    @Override
                    public void onResponse(OrderStatusBean bean) {
                        // A response without order data ends polling; the server message is shown
                        // only when a state object came back.
                        if (bean == null || bean.getData() == null) {
                            dismissLoading();
                            if (bean != null && bean.getState() != null) {
                                ToastUtil.getInstance().toast(bean.getState().getMessage());
                            }
                            return;
                        }
                        // Status 1 is the paid state; it is the only branch that leads to opening
                        // the bag.
                        if (bean.getData().getStatus() == 1) {
                            GbAdParam param = new GbAdParam();
                            param.setAf_currency("gems");
                            // Float.toString, then BigDecimal, then floatValue yields the same
                            // float again, e.g. 100.0f becomes "100.0".
                            param.setAf_revenue(String.valueOf(new BigDecimal(Float.toString(payAmount)).floatValue()));
                            UniSdkManager.trackFirebaseAdEvent("consum_bag", null);
                            // An isFirst flag of 1 adds a second tracking event on top of the
                            // purchase event.
                            if (bean.getData().getIsFirst() == 1) {
                                UniSdkManager.trackFirebaseAdEvent("first_purchase", null);
                            }
                            dismissLoading();
                            // Refreshes the cached user so the new balance shows; false means no
                            // insufficient-balance dialog follows.
                            refreshUserInfo(false, 0);
                            if (handler != null && openBoxRunnable != null) {
                                handler.post(openBoxRunnable);
                            }
                        } else if (bean.getData().getStatus() == 0 || bean.getData().getStatus() == 2) {
                            if (handler != null && pollOrderRunnable != null) {
                                handler.postDelayed(pollOrderRunnable, 5);
                            }
                        } else {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLoading();
                        ToastUtil.getInstance().toastNoVersion(getString(R.string.failed_to_send_candy_plea));
                    }
                }
        );
    }

    /**
     * Removing the pending delayed show comes first, so a response faster than 500 ms never
     * flashes the dialog. The dismiss is then posted to handler rather than called directly, so it
     * runs on the handler's thread.
     */
    private void dismissLoading() {
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && dismissLoadingRunnable != null) {
            handler.post(dismissLoadingRunnable);
        }
    }

    /**
     * Loads the purchasable options for boxId. Only a response with data replaces sugarConfigs;
     * failures are ignored.
     */
    private void loadProductConfig() {
        HashMap<String, String> map = new HashMap<>();
        map.put("boxId", String.valueOf(boxId));
        OkHttpManager.getInstance().getAsyn(
                "https://portal.example/portal-api/luck-bag/product/config",
                map,
                new ResultCallback<ProductConfigBean>() {
                    @Override
                    public void onResponse(ProductConfigBean bean) {
                        if (bean != null && bean.getData() != null) {
                            sugarConfigs.clear();
                            sugarConfigs.addAll(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                }
        );
    }

    /**
     * Requests one box with ownership data. It rebuilds cards, boxCards, ownedCards and
     * ownedCardCount, posts the title and background updates, and hands the list to the inherited
     * showLoadMoreData. It then broadcasts the owned cards. Drop mode asks for sort 1, the other
     * mode for 0.
     */
    private void loadCardBox(int id) {
        StringBuilder url = new StringBuilder("https://portal.example/portal-api/card-box/");
        url.append(id);
        HashMap<String, String> map = new HashMap<>();
        if (isDropMode) {
            map.put("sort", String.valueOf(1));
        } else {
            map.put("sort", String.valueOf(0));
        }
        // showOwned=1 asks the server to include ownership, which feeds the amount and isNew merge
        // below.
        map.put("showOwned", String.valueOf(1));
        OkHttpManager.getInstance().getAsyn(url.toString(), map, new ResultCallback<CardDetailBean2>() {
            @Override
            public void onResponse(CardDetailBean2 bean) {
                try {
                    if (bean != null && bean.getData() != null) {
                        // Stored before the posted Runnables run, since they read this field
                        // rather than the response.
                        cardBoxData = bean.getData();

                        // Only a box with a badge gets the blurred background; the adapter's
                        // header uses the same badge test.
                        if (cardBoxData.getBadge() != null) {
                            handler.post(loadBlurBgRunnable);
                        } else {
                            handler.post(emptyRunnable);
                        }

                        handler.post(updateTitleRunnable);

                        // Refreshed here so later orders and the game link use this box's game.
                        gameId = cardBoxData.getGameId();

                        availableBox = new AvailableBean.DataBean();
                        availableBox.setId(cardBoxData.getId());
                        availableBox.setCover(cardBoxData.getCover());
                        availableBox.setName(cardBoxData.getName());

                        // Each server card is converted by serialising it and parsing the JSON as
                        // the list bean, so fields are matched by name and JSON fields without a
                        // counterpart are ignored.
                        Gson gson = new Gson();
                        // Cleared before refilling so a reload never duplicates entries or totals.
                        cards.clear();
                        ownedCards.clear();
                        ownedCardCount = 0;
                        if (bean.getData().getCards() != null) {
                            for (CardDetailBean2.DataBean.CardsBean card : bean.getData().getCards()) {
                                PersonBoxBean.DataBean.CardsBean cardsBean = gson.fromJson(gson.toJson(card), PersonBoxBean.DataBean.CardsBean.class);
                                cards.add(cardsBean);
                            }

                            // For each owned entry, add its amount to the total and copy amount
                            // and isNew onto the first card with the same id. For example, an
                            // entry {gameCardId 7, amount 2} sets card 7's amount to 2.
                            if (bean.getData().getOwnedCards() != null) {
                                for (int i = 0; i < bean.getData().getOwnedCards().size(); i++) {
                                    CardDetailBean2.DataBean.OwnedCardsBean ownedCards = bean.getData().getOwnedCards().get(i);
                                    ownedCardCount += ownedCards.getAmount();
                                    for (int j = 0; j < cards.size(); j++) {
                                        PersonBoxBean.DataBean.CardsBean cardsBean = cards.get(j);
                                        if (cardsBean.getId() == ownedCards.getGameCardId()) {
                                            cardsBean.setAmount(ownedCards.getAmount());
                                            cardsBean.setIsNew(ownedCards.getIsNew());
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Rebuilt from cards before the avatar placeholder is added, which keeps
                        // boxCards one shorter than cards when the placeholder exists.
                        boxCards.clear();

                        if (cards != null) {
                            for (PersonBoxBean.DataBean.CardsBean card : cards) {
                                if (card != null) {
                                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                    cardsBean.setId(card.getId());
                                    cardsBean.setCover(card.getCover());
                                    cardsBean.setFileType(card.getFileType());
                                    cardsBean.setProperty(card.getProperty());
                                    cardsBean.setCardUrl(card.getCardUrl());
                                    cardsBean.setUserName(card.getUserName());
                                    cardsBean.setName(card.getName());
                                    cardsBean.setGameCardBoxId(card.getGameCardBoxId());
                                    cardsBean.setDescription(card.getDescription());
                                    cardsBean.setAmount(card.getAmount());
                                    boxCards.add(cardsBean);
                                }
                            }
                        }

                        // An empty entry with id 0 at the front stands for the avatar attachment
                        if (cardBoxData.getBadge() != null && cardBoxData.getAvatarAttachment() != null && cardBoxData.getAvatarAttachment().getId() != 0
                                && cardBoxData.getBadge() != null && cardBoxData.getBadge().getId() != 0) {
                            // The blank bean is recognised later only by its id of 0, in bindRow
                            // to draw the avatar and in openBigCardPage to shift the index.
                            PersonBoxBean.DataBean.CardsBean cardsBeanTemp = new PersonBoxBean.DataBean.CardsBean();
                            cards.add(0, cardsBeanTemp);
                        }

                        // Hands the full list, placeholder included, to the inherited display
                        // method; the adapter's row count is computed from that data.
                        showLoadMoreData(cards);

                        // Collected after the placeholder insertion and keeps only cards whose
                        // amount is above zero.
                        for (int i = 0; i < cards.size(); i++) {
                            if (cards.get(i).getAmount() > 0) {
                                ownedCards.add(cards.get(i));
                            }
                        }

                        // The button state changes are sent to the UI thread and skipped once the
                        // fragment is no longer added or its views are gone.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded() && !isDetached() && mDismantlingCard != null && mBottomView != null) {
                                        if (ownedCardCount > 0) {
                                            mDismantlingCard.setBackgroundResource(R.drawable.play_on_new_bg);
                                        } else {
                                            mDismantlingCard.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
                                        }
                                        mBottomView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        // Broadcast with a non-null owned list. This fragment's own handler for
                        // this event reloads only when the event's cards are null.
                        EventBus.getDefault().post(new CardBoxRefreshEvent(boxId, ownedCards));
                    } else {
                        // A response without data leaves the previous cards untouched and passes
                        // them on again.
                        showLoadMoreData(cards);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failure only shows the message; existing data and views stay as they were.
                ToastUtil.getInstance().toast(msg);
            }
        });
    }

    /**
     * Fetches the current user and replaces the session copy. When showInsufficient is true it
     * then shows the shortfall dialog of the given type, so the dialog reads a fresh balance. A
     * failed fetch shows nothing.
     */
    private void refreshUserInfo(boolean showInsufficient, final int type) {
        HashMap<String, String> map = new HashMap<>();
        OkHttpManager.getInstance().getAsyn(
                "https://portal.example/portal-api/user/info",
                map,
                new ResultCallback<UserInfoBean>() {
                    @Override
                    public void onResponse(UserInfoBean bean) {
                        if (bean != null && bean.getData() != null) {
                            UserSession.replaceUser(bean.getData());
                            if (showInsufficient) {
                                showInsufficientDialog(type);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                }
        );
    }

    /**
     * Shows the shortfall dialog on the UI thread. Type 0 is a gem shortfall that leads to
     * recharge; any other type is a star shortfall that leads to dismantling cards. It returns
     * early when the fragment is not added or no user is cached.
     */
    private void showInsufficientDialog(final int type) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isAdded() || isDetached() || UserSession.currentUser == null) {
                                return;
                            }
                            if (type == 0) {
                                // Shortfall is price minus balance, e.g. gemPrice 60 with 45 coins
                                // asks for 15 more.
                                int missingGemCount = gemPrice - UserSession.currentUser.getCoin();
                                StringBuilder content = new StringBuilder();
                                content.append(getString(R.string.x_more_gems_are_required__1, String.valueOf(missingGemCount)));
                                confirmDialog = new CommonDialog(getActivity(), content.toString(), new CommonDialog.ConfirmListener() {
                                    @Override
                                    public void ok() {
                                        // If the session user has gone by the time of the tap,
                                        // recharge opens with a balance of 0 and the same
                                        // shortfall.
                                        if (UserSession.currentUser == null) {
                                            A13FragmentManager.getInstance().startRechargeActivity(getContext(), new RechargeFragment(0, missingGemCount));
                                        } else {
                                            A13FragmentManager.getInstance().startRechargeActivity(getContext(), new RechargeFragment(UserSession.currentUser.getCoin(), missingGemCount));
                                        }
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                }, getString(R.string.top_up), getString(R.string.insufficient_balance));
                                confirmDialog.show();
                            } else {
                                confirmDialog = new CommonDialog(getActivity(), getString(R.string.disassemble_undesired_sti), new CommonDialog.ConfirmListener() {
                                    @Override
                                    public void ok() {
                                        // Opens the current user's card page with a second
                                        // argument of 2, carrying this page's tracking parameters.
                                        BaseFragment fragment = new PersonPageCardsFragment(CommonUtil.getUserId(), 2);
                                        fragment.setFromPage(pageParam);
                                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                }, getString(R.string.disassemble), getString(R.string.not_enough_stars));
                                confirmDialog.show();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens the full-screen card viewer for a tapped card. clickIndex arrives as an index into
     * cards and is converted to an index into boxCards. For example, with the placeholder present,
     * cards[4] maps to boxCards[3].
     */
    private void openBigCardPage(int clickIndex) {
        // Skip the avatar placeholder at the front of the list
        if (cards != null && cards.size() > 0) {
            if (cards.get(0).getId() == 0) {
                clickIndex -= 1;
            }
        }
        if (getActivity() != null) {
            // An out-of-range or null entry does nothing, which also covers a tap on the
            // placeholder itself, since it maps to -1.
            if (boxCards != null && boxCards.size() > clickIndex && boxCards.get(clickIndex) != null) {
                // The viewer gets mode 1 in drop mode and 3 otherwise, together with the whole
                // boxCards list and the start index.
                if (isDropMode) {
                    A13FragmentManager.getInstance().startShareActivity(getActivity(), new MainBigPageCardFragment(boxCards, clickIndex, 1));
                } else {
                    A13FragmentManager.getInstance().startShareActivity(getActivity(), new MainBigPageCardFragment(boxCards, clickIndex, 3));
                }
            }
        }
    }

    /**
     * Shows the send-candy sheet at the bottom of the window with a background dim animation. The
     * sheet is built once from sugarConfigs and gameId as they are at first open. If options have
     * not loaded yet, nothing is shown and a later tap tries again.
     */
    private void showSendCandyPopup() {
        if (sendCandyPopupWindow == null) {
            if (sugarConfigs != null && sugarConfigs.size() > 0) {
                sendCandyPopUpView = new SendCandyPopUpView(getActivity(), sugarConfigs, gameId, new SendCandyPopUpView.OnActionListener() {
                    @Override
                    public void onBack() {
                        if (sendCandyPopupWindow != null && sendCandyPopupWindow.isShowing()) {
                            sendCandyPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void onPay(int code, int coins, int selectIndex) {
                        // The chosen option's code, price and index are stored before ordering,
                        // because the response handlers and openBoxRunnable read these fields.
                        sugarCode = code;
                        gemPrice = coins;
                        selectedSugarIndex = selectIndex;
                        sendCandyOrder();
                    }
                }, pageParam);
                sendCandyPopupWindow = CommonUtil.getSharePopupView(getActivity(), sendCandyPopUpView);
            }
        }
        if (sendCandyPopupWindow != null) {
            CommonUtil.setBackgroundAlphaAnimation(getActivity(), true);
            sendCandyPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Places a candy order for the chosen option. It is blocked with a toast when offline and
     * ignored within one second of the previous order tap. On code 200000 with data it starts
     * polling that order; on 523004 it refreshes the user and shows the gem shortfall. Any other
     * code toasts the server message.
     */
    private void sendCandyOrder() {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        // Math.abs also blocks taps when the clock has moved backwards by less than a second.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The loading dialog appears only if the request is still running after 500 ms.
        if (handler != null && showLoadingRunnable != null) {
            handler.postDelayed(showLoadingRunnable, 500);
        }

        SongTangBean bean = new SongTangBean();
        bean.setCode(sugarCode);
        bean.setGameId(gameId);
        bean.setGameCardBoxId(boxId);

        Gson gson = new Gson();
        String json = gson.toJson(bean);

        OkHttpManager.getInstance().postAsyn(
                "https://portal.example/portal-api/luck-bag/order",
                json,
                new ResultCallback<SongGiftBean>() {
                    @Override
                    public void onResponse(SongGiftBean bean) {
                        if (bean != null && bean.getState() != null) {
                            if (bean.getState().getCode() == 200000
                                    && bean.getData() != null) {
                                // A fresh order gets a fresh allowance of status polls.
                                retryCount2 = 0;
                                payAmount = gemPrice * 2.5f;
                                orderId = bean.getData().getOrderId();
                                pollOrderStatus(String.valueOf(bean.getData().getOrderId()));
                            } else if (bean.getState().getCode() == 523004) {
                                // Refreshing first means the shortfall dialog is computed from the
                                // latest coin balance.
                                refreshUserInfo(true, 0);
                                dismissLoading();
                            } else {
                                dismissLoading();
                                if (bean != null && bean.getState() != null) {
                                    ToastUtil.getInstance().toast(bean.getState().getMessage());
                                }
                            }
                        } else {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLoading();
                    }
                }
        );
    }

    /**
     * Same guards and request body as sendCandyOrder but for star sand, with no status polling.
     * Code 200000 opens the lucky bag at once, and 523004 refreshes the user and shows the star
     * shortfall dialog (type 1).
     */
    private void buyStarSandOrder() {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (handler != null && showLoadingRunnable != null) {
            handler.postDelayed(showLoadingRunnable, 500);
        }

        SongTangBean bean = new SongTangBean();
        bean.setCode(sugarCode);
        bean.setGameId(gameId);
        bean.setGameCardBoxId(boxId);

        Gson gson = new Gson();
        String json = gson.toJson(bean);

        OkHttpManager.getInstance().postAsyn(
                "https://portal.example/portal-api/luck-bag/order/star-sand",
                json,
                new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean bean) {
                        if (bean != null && bean.getState() != null) {
                            if (bean.getState().getCode() == 200000) {
                                dismissLoading();
                                // Type 1 is passed but ignored here, since false suppresses the
                                // dialog; the refresh only updates the cached user.
                                refreshUserInfo(false, 1);
                                if (handler != null && openBoxRunnable != null) {
                                    handler.post(openBoxRunnable);
                                }
                            } else if (bean.getState().getCode() == 523004) {
                                refreshUserInfo(true, 1);
                                dismissLoading();
                            } else {
                                dismissLoading();
                                if (bean != null && bean.getState() != null) {
                                    ToastUtil.getInstance().toast(bean.getState().getMessage());
                                }
                            }
                        } else {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLoading();
                    }
                }
        );
    }

    /**
     * Builds the star-sand sheet once from the loaded options and shows it like the candy sheet.
     * Its pay callback carries no price, so gemPrice keeps the last candy value.
     */
    private void showStarSandBuyPopup() {
        if (starSandPopupWindow == null) {
            if (sugarConfigs != null && sugarConfigs.size() > 0) {
                starSandBuyPopUpView = new StarSandBuyPopUpView(getActivity(), sugarConfigs, gameId, new StarSandBuyPopUpView.OnBuyListener() {
                    @Override
                    public void onBack() {
                        if (starSandPopupWindow != null && starSandPopupWindow.isShowing()) {
                            starSandPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void onPay(int code, int selectIndex) {
                        sugarCode = code;
                        selectedSugarIndex = selectIndex;
                        buyStarSandOrder();
                    }
                }, pageParam);
                starSandPopupWindow = CommonUtil.getSharePopupView(getActivity(), starSandBuyPopUpView);
            }
        }
        if (starSandPopupWindow != null) {
            CommonUtil.setBackgroundAlphaAnimation(getActivity(), true);
            starSandPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Tells the server, with an empty PUT body, that every card in this box has been seen. boxId
     * is copied first so the request uses the id current at call time. The result code is read but
     * not acted on, and failures are only logged.
     */
    private void markCardsViewed() {
        final int currentBoxId = boxId;
        OkHttpManager.getInstance().putAsyn(
                "https://portal.example/portal-api/card-box/card/user/view/all/" + currentBoxId,
                "",
                new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean bean) {
                        if (bean != null && bean.getState() != null) {
                            bean.getState().getCode();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Log.e("www", msg);
                    }
                }
        );
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        // The layout must contain every id bound above and used in onViewCreated.
        return inflater.inflate(R.layout.fragment_card_box_new_layout, root, false);
    }

    @SuppressLint("ValidFragment")
    public CardBoxDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public CardBoxDetailFragment(int boxId) {
        this.boxId = boxId;
    }

    @SuppressLint("ValidFragment")
    public CardBoxDetailFragment(int boxId, boolean dropMode) {
        this.boxId = boxId;
        this.isDropMode = dropMode;
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.lucky_bag_details_page));
        pageParam.setPageUrl("/card/box/" + boxId);
        pageParam.setPageDetailType("card_box_detail");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Dispatches taps on the bound buttons. Both purchase buttons require login and open their
     * sheet after login completes.
     */
    @OnClick({R.id.ic_back, R.id.send_candy, R.id.star_sand, R.id.open_game, R.id.get_card, R.id.dismantling_card})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.open_game:
                // The game page opens only once box data, and so the game id and name, has loaded.
                if (cardBoxData != null) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(cardBoxData.getGameId(), cardBoxData.getGameName()));
                }
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.rule:
                new H5RuleDialog(getActivity(), CommonUtil.checkUrl("https://portal.example/campaign/20190829/mobile/rule/cardBagRule.html")).show();
                break;
            case R.id.get_card:
                // Opens this same box again in a new screen using the constructor without drop
                // mode.
                A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(boxId));
                break;
            case R.id.send_candy:
                if (TextInfoUtil.hasLogin()) {
                    showSendCandyPopup();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            showSendCandyPopup();
                        }
                    });
                }
                break;
            case R.id.star_sand:
                if (TextInfoUtil.hasLogin()) {
                    showStarSandBuyPopup();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            showStarSandBuyPopup();
                        }
                    });
                }
                break;
            case R.id.dismantling_card:
                // Dismantling opens only when the last load found owned cards, and it receives
                // that list.
                if (ownedCards != null && ownedCards.size() > 0) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new DismantlingStickerFragment(ownedCards));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isDropMode) {
            markCardsViewed();
            EventBus.getDefault().post(new InventoryRefreshEvent());
        }
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handler != null && emptyRunnable != null) {
            handler.removeCallbacks(emptyRunnable);
        }
        if (handler != null && loadBlurBgRunnable != null) {
            handler.removeCallbacks(loadBlurBgRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event.loggedIn) {
            reloadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoxChangedEvent event) {
        if (event != null) {
            reloadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserCardsChangedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangedEvent event) {
        if (event != null) {
            reloadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareCardEvent event) {
        if (event != null && isResumed()) {
            if (pendingPopupType == 0) {
                showSendCandyPopup();
            } else {
                showStarSandBuyPopup();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardBoxRefreshEvent event) {
        if (event != null && event.cards == null) {
            reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UserSession.cardBoxDetailResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserSession.cardBoxDetailResumed = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingText = getString(R.string.sending_candies);
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initAdapter() {
        if (isDropMode) {
            mInfo1.setVisibility(View.GONE);
            mInfo2.setVisibility(View.VISIBLE);
        }
        openBoxUtil = new OpenBoxUtil(getActivity(), handler);
        // Created on the thread running initAdapter; every Runnable here is posted to this
        // handler.
        handler = new Handler();
        openBoxRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The bag count comes from the option picked in the sheet; an index outside
                    // sugarConfigs throws, and the catch skips the dialog.
                    LuckyBagDialog dialog = new LuckyBagDialog(getActivity(), availableBox,
                            sugarConfigs.get(selectedSugarIndex).getLuckyBagCount(), gameId, new LuckyBagDialog.LuckyBagListener() {
                        @Override
                        public void ok(Dialog dialog) {
                            if (openBoxUtil != null) {
                                openBoxUtil.openGitBox(dialog, availableBox.getId(), gameId);
                            }
                            if (sendCandyPopupWindow != null && sendCandyPopupWindow.isShowing()) {
                                pendingPopupType = 0;
                                sendCandyPopupWindow.dismiss();
                            } else if (starSandPopupWindow != null && starSandPopupWindow.isShowing()) {
                                pendingPopupType = 1;
                                starSandPopupWindow.dismiss();
                            }
                        }
                    });
                    dialog.show();
                    // Announced right after the dialog is shown, before the user confirms anything
                    // in it.
                    EventBus.getDefault().post(new SealedBagsRefreshEvent());
                } catch (Exception e) {
                }
            }
        };
        // Writes the title, tips and drop count from cardBoxData. In drop mode it shows the drop
        // time and hides the tips; otherwise it shows the tips only when buy tips are non-empty.
        updateTitleRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !isDetached() && mTitleText != null && cardBoxData != null) {
                    if (isDropMode) {
                        mTitleText.setText(cardBoxData.getName());
                        mDropTime.setVisibility(View.VISIBLE);
                        mSendCandyTips.setVisibility(View.GONE);
                    } else {
                        mTitleText.setText(cardBoxData.getName());
                        if (!TextUtils.isEmpty(cardBoxData.getBuyTips())) {
                            mSendCandyTips.setVisibility(View.VISIBLE);
                            mSendCandyTips.setText(cardBoxData.getBuyTips());
                        } else {
                            mSendCandyTips.setVisibility(View.GONE);
                        }
                    }
                    // A negative count leaves the drop-time text as it was.
                    if (cardBoxData.getCardDropLeft() >= 0) {
                        mDropTime.setText(new StringBuilder(getString(R.string.remaining_drops, String.valueOf(cardBoxData.getCardDropLeft()))));
                    }
                }

            }
        };
        // Only posted when the box has a badge, since it reads the badge's icon URL.
        loadBlurBgRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !isDetached() && cardBoxData != null && mBlurryImage != null) {
                    ImageLoadManager.getInstance().loadUrlImageBlurry50(CardBoxDetailFragment.this, cardBoxData.getBadge().getIconUrl(), mBlurryImage);
                }
            }
        };
        // No dimming, and it cannot be closed by tapping outside, so it stays up until
        // dismissLoading runs.
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setMessage(getString(R.string.sending_candies_1));
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.setCanceledOnTouchOutside(false);
        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.show();
                    // The message is replaced after showing with loadingText, which onViewCreated
                    // sets.
                    loadingDialog.setMessage(loadingText);
                } catch (Exception e) {

                }
            }
        };
        dismissLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {

                }
            }
        };
        emptyRunnable = new Runnable() {
            @Override
            public void run() {

            }
        };
        layoutInflater = LayoutInflater.from(getActivity());
        EventBus.getDefault().register(this);
        try {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {

        }
        adapter = new CardListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyText(getString(R.string.no_content));
        setEmptyImage(R.drawable.empty_3);

        // Box data may already exist when the view is rebuilt, so the title is restored at once
        // instead of waiting for a reload.
        if (cardBoxData != null) {
            setTitle(cardBoxData.getName(), true);
        }
    }

    @Override
    protected void loadData() {
        clearOnLoad = true;
        loadCardBox(boxId);
        loadProductConfig();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Lays the cards out three per row under an optional badge header. View type 0 builds the
     * header, 1 builds a card row and 2 builds a load-more holder; any other type falls back to a
     * card row.
     */
    class CardListAdapter extends BasePageRecyclerViewAdapter<PersonBoxBean.DataBean.CardsBean> {

        public CardListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v;
            BaseRecyclerViewHolder holder;
            switch (i) {
                case 0:
                    v = inflater.inflate(R.layout.card_box_header_layout, parent, false);
                    holder = new HeaderViewHolder(v);
                    return holder;
                case 1:
                    v = inflater.inflate(R.layout.box_detail_list_item_layout, parent, false);
                    holder = new CardRowViewHolder(v);
                    return holder;
                case 2:
                    v = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreViewHolder(v);
                    return holder;
            }

            v = inflater.inflate(R.layout.box_detail_list_item_layout, parent, false);
            holder = new CardRowViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int i) {
            // With a header, adapter position 1 becomes row 0, so rows always index cards from
            // zero.
            if (viewHolder instanceof CardRowViewHolder) {
                if (hasHeader()) {
                    ((CardRowViewHolder) viewHolder).bindRow(i - 1, true);
                } else {
                    ((CardRowViewHolder) viewHolder).bindRow(i, false);
                }
            } else if (viewHolder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) viewHolder).bindHeader();
            } else if (viewHolder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public void deleteOneItem(int index) {
            super.deleteOneItem(index);
        }

        public void loadMore() {
        }

        @Override
        public boolean hasHeader() {
            if (cardBoxData != null && cardBoxData.getBadge() != null) {
                return true;
            }
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        // Each row shows three cards
        @Override
        public int getItemCount() {
            // Rounds rows up and adds one for the header. For example, 7 items with a header gives
            // 7 / 3 = 2, plus 2, for 4 positions: the header and 3 rows. 6 items without a header
            // gives 2.
            if (data == null || data.size() == 0) {
                return 0;
            } else if (hasHeader()) {
                if (data.size() % 3 == 0) {
                    return data.size() / 3 + 1;
                }
                return data.size() / 3 + 2;
            } else {
                if (data.size() % 3 == 0) {
                    return data.size() / 3;
                }
                return data.size() / 3 + 1;
            }
        }
    }

    /**
     * Shows the badge the box leads to, with its craft state and craft action.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {
        ImageView badgeImg;
        CommonTextView badgeNameText;
        CommonTextView compositeText;
        CommonTextView compositedText;
        CommonTextView tipsText;

        public HeaderViewHolder(View v) {
            super(v);
            badgeImg = v.findViewById(R.id.badge_img);
            compositeText = v.findViewById(R.id.composite);
            badgeNameText = v.findViewById(R.id.badge_name);
            compositedText = v.findViewById(R.id.composited);
            tipsText = v.findViewById(R.id.tips);
        }

        /**
         * Binds the badge's name and icon; tapping the icon opens the badge detail. isOwned 1
         * shows the crafted state. isOwned 0 shows the craft button, plus tips unless in drop mode
         * or the tips are empty. Any other value leaves visibility as it was.
         */
        public void bindHeader() {
            if (cardBoxData == null || cardBoxData.getBadge() == null) {
                return;
            }
            if (!isAdded() || getActivity() == null) {
                return;
            }
            badgeNameText.setText(cardBoxData.getBadge().getName());
            Glide.with(getActivity()).load(cardBoxData.getBadge().getIconUrl()).into(badgeImg);
            badgeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail dialog takes a list and a start index, so the single badge is
                    // wrapped and opened at 0.
                    List badges = new ArrayList<>();
                    badges.add(cardBoxData.getBadge());
                    BadgeDetailDialog dialog = new BadgeDetailDialog(getActivity(), badges, 0, pageParam);
                    dialog.show();
                }
            });

            if (cardBoxData.getBadge().getIsOwned() == 1) {
                compositeText.setVisibility(View.GONE);
                compositedText.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.GONE);
            } else if (cardBoxData.getBadge().getIsOwned() == 0) {
                compositeText.setVisibility(View.VISIBLE);
                compositedText.setVisibility(View.GONE);
                if (cardBoxData != null && !TextUtils.isEmpty(cardBoxData.getBadgeTips()) && !isDropMode) {
                    tipsText.setText(cardBoxData.getBadgeTips());
                    tipsText.setVisibility(View.VISIBLE);
                } else {
                    tipsText.setVisibility(View.GONE);
                }
            }
            compositeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reads cardBoxData when tapped, so it follows the latest load.
                    // Crafting is offered only when the owned card count reaches the required
                    // count; otherwise a tips dialog explains the shortfall.
                    if (cardBoxData.getBadge().getIsOwned() == 0) {
                        if (cardBoxData.getBadge().getOwnCardNum() < cardBoxData.getBadge().getTaskCardNum()) {
                            TipsDialog dialog = new TipsDialog(getContext(), getString(R.string.you_do_not_have_a_complet_1), false, 0);
                            dialog.show();
                        } else {
                            CraftBadgeDialog craftBadgeDialog = new CraftBadgeDialog(getActivity(), cardBoxData.getBadge());
                            craftBadgeDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds one row of up to three card slots, one of which may be the avatar placeholder.
     */
    class CardRowViewHolder extends BaseRecyclerViewHolder {
        PageCardView pageCard1;
        PageCardView pageCard2;
        PageCardView pageCard3;
        CommonTextView pageName1;
        CommonTextView pageName2;
        CommonTextView pageName3;
        View item1;
        View item2;
        View item3;
        View listBottom;

        View newTag1;
        View newTag2;
        View newTag3;
        CommonTextView cardInfo1;
        CommonTextView cardInfo2;
        CommonTextView cardInfo3;
        View cardNumLayout1;
        View cardNumLayout2;
        View cardNumLayout3;
        CommonTextView cardNum1;
        CommonTextView cardNum2;
        CommonTextView cardNum3;

        UserIconView userAvatar;
        LinearLayout content;
        View cardTipsLayout;
        CommonTextView lastTimes;
        View cardTips;

        public CardRowViewHolder(View v) {
            super(v);
            item1 = v.findViewById(R.id.item_1);
            item2 = v.findViewById(R.id.item_2);
            item3 = v.findViewById(R.id.item_3);
            pageCard1 = v.findViewById(R.id.page_img_1);
            pageCard2 = v.findViewById(R.id.page_img_2);
            pageCard3 = v.findViewById(R.id.page_img_3);
            pageName1 = v.findViewById(R.id.page_name_1);
            pageName2 = v.findViewById(R.id.page_name_2);
            pageName3 = v.findViewById(R.id.page_name_3);

            listBottom = v.findViewById(R.id.list_bottom);

            newTag1 = v.findViewById(R.id.new_tag_1);
            newTag2 = v.findViewById(R.id.new_tag_2);
            newTag3 = v.findViewById(R.id.new_tag_3);

            cardNumLayout1 = v.findViewById(R.id.card_num_layout_1);
            cardNumLayout2 = v.findViewById(R.id.card_num_layout_2);
            cardNumLayout3 = v.findViewById(R.id.card_num_layout_3);
            cardNum1 = v.findViewById(R.id.card_num_1);
            cardNum2 = v.findViewById(R.id.card_num_2);
            cardNum3 = v.findViewById(R.id.card_num_3);
            cardInfo1 = v.findViewById(R.id.card_info_1);
            cardInfo2 = v.findViewById(R.id.card_info_2);
            cardInfo3 = v.findViewById(R.id.card_info_3);

            userAvatar = v.findViewById(R.id.user_avatar_1);
            content = v.findViewById(R.id.content);
            cardTipsLayout = v.findViewById(R.id.card_tips_layout);
            lastTimes = v.findViewById(R.id.last_times);
            cardTips = v.findViewById(R.id.card_tips);
        }

        /**
         * Runs after a slot has set its count layout and always leaves that layout hidden. It
         * shows the new tag only when isNew is 1. A null card or null count views skip all of it.
         */
        private void updateNewTag(PersonBoxBean.DataBean.CardsBean cardData,
                                  View cardNumLayout, CommonTextView cardNum, View newTag) {
            if (cardData == null || cardNumLayout == null || cardNum == null) {
                return;
            }
            cardNumLayout.setVisibility(View.GONE);
            if (cardData.getIsNew() == 1) {
                newTag.setVisibility(View.VISIBLE);
            } else {
                newTag.setVisibility(View.GONE);
            }
        }

        /**
         * rowIndex counts rows within cards, starting at 0. The first row gets top padding: 16 sp
         * with a header in drop mode, 0 with a header otherwise, 8 sp without a header in drop
         * mode, and -8 sp without a header otherwise. Outside drop mode the first row also shows
         * the remaining drop count with a rule link.
         */
        public void bindRow(final int rowIndex, boolean hasHeader) {
            if (rowIndex == 0) {
                int marginValue = 0;
                if (hasHeader) {
                    marginValue = isDropMode ? CommonUtil.sp2px(getActivity(), 16) : 0;
                } else {
                    marginValue = isDropMode ? CommonUtil.sp2px(getActivity(), 8) : CommonUtil.sp2px(getActivity(), -8);
                }
                content.setPadding(0, marginValue, 0, 0);
            } else {
                content.setPadding(0, 0, 0, 0);
            }
            if (!isDropMode) {
                if (rowIndex == 0) {
                    cardTipsLayout.setVisibility(View.VISIBLE);
                    if (cardBoxData != null) {
                        lastTimes.setText(getString(R.string.remaining_drops_within_ga_1) + cardBoxData.getCardDropLeft());
                    }
                    cardTips.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new H5RuleDialog(getActivity(), CommonUtil.checkUrl("https://portal.example/campaign/20190829/mobile/rule/gameDrop.html")).show();
                        }
                    });
                } else {
                    cardTipsLayout.setVisibility(View.GONE);
                }
            } else {
                cardTipsLayout.setVisibility(View.GONE);
            }
            // Holders are recycled, so every slot, listener, avatar and new tag is reset before
            // this row is bound.
            item1.setVisibility(View.INVISIBLE);
            item2.setVisibility(View.INVISIBLE);
            item3.setVisibility(View.INVISIBLE);

            listBottom.setVisibility(View.GONE);

            item1.setOnClickListener(null);
            item2.setOnClickListener(null);
            item3.setOnClickListener(null);
            userAvatar.setVisibility(View.GONE);
            newTag1.setVisibility(View.GONE);
            newTag2.setVisibility(View.GONE);
            newTag3.setVisibility(View.GONE);

            // Without box data the row stays empty, with all slots invisible.
            if (cardBoxData == null || cards == null) {
                return;
            }
            // Number of slots in a partial last row. For example, with 7 cards row 2 gives 7 - 6 =
            // 1 slot, while row 0 has at least 3 left and is treated as full.
            int lastBlockSize = (cards.size() - rowIndex * 3) % 3;

            if (cards.size() - rowIndex * 3 >= 3) {
                lastBlockSize = 0;
            }

            // A result of 0 means a full row of three.
            if (lastBlockSize == 0) {
                if ((rowIndex + 1) * 3 == cards.size()) {
                    listBottom.setVisibility(View.GONE);
                } else {
                    listBottom.setVisibility(View.GONE);
                }
                lastBlockSize = 3;
            } else {
                listBottom.setVisibility(View.GONE);
            }

            if (lastBlockSize >= 1) {
                // Slot 1 shows cards[rowIndex * 3]; a missing or null entry ends binding and
                // leaves the remaining slots invisible.
                if (cards.size() > rowIndex * 3 && cards.get(rowIndex * 3) != null) {
                    item1.setVisibility(View.VISIBLE);

                    // The id 0 placeholder is drawn as the avatar attachment instead of a card:
                    // its name and owned state, with no count.
                    if (cards.get(rowIndex * 3).getId() == 0) {
                        CardDetailBean2.DataBean.AvatarAttachmentBean avatarAttachmentBean = cardBoxData.getAvatarAttachment();

                        pageName1.setText(avatarAttachmentBean.getName());
                        if (avatarAttachmentBean.getIsOwned() == 1) {
                            cardInfo1.setText(getString(R.string.obtained));
                        } else {
                            cardInfo1.setText(getString(R.string.craft_badges_to_get));
                        }
                        cardNumLayout1.setVisibility(View.INVISIBLE);

                        pageCard1.setVisibility(View.GONE);
                        userAvatar.setVisibility(View.VISIBLE);
                        // Previews the session's preview avatar with the attachment's frame.
                        userAvatar.setAvatarAndPendant(UserSession.pendantPreviewAvatarUrl, avatarAttachmentBean.getUrl(), 0);
                        item1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the attachment detail with its ownership and equipped
                                // state, along with this box's id.
                                A13FragmentManager.getInstance().startShareActivity(getContext(), new ShowAvatarFragment(avatarAttachmentBean.getUrl(),
                                        avatarAttachmentBean.getSource(), avatarAttachmentBean.getId(), avatarAttachmentBean.getName(), 1,
                                        avatarAttachmentBean.getIsOwned(), avatarAttachmentBean.getIsEquipped(), boxId));
                            }
                        });

                    } else {

                        pageName1.setText(cards.get(rowIndex * 3).getName());
                        cardNum1.setText(String.valueOf(cards.get(rowIndex * 3).getAmount()));
                        GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        cardsBean.setId(cards.get(rowIndex * 3).getId());
                        cardsBean.setCover(cards.get(rowIndex * 3).getCover());
                        cardsBean.setFileType(cards.get(rowIndex * 3).getFileType());
                        cardsBean.setProperty(cards.get(rowIndex * 3).getProperty());

                        pageCard1.setVisibility(View.VISIBLE);
                        // Cards the user does not own are drawn masked and hide their count.
                        if (cards.get(rowIndex * 3).getAmount() < 1) {
                            cardNumLayout1.setVisibility(View.INVISIBLE);
                            pageCard1.bindCardWithMask(cardsBean, 103, true);
                            cardInfo1.setText(getString(R.string.not_owned));
                        } else {
                            cardNumLayout1.setVisibility(View.VISIBLE);
                            pageCard1.bindCardWithMask(cardsBean, 103, false);
                            cardInfo1.setText(getString(R.string.more) + cards.get(rowIndex * 3).getAmount());
                        }
                        cardInfo1.setText(getString(R.string.owned_1) + cards.get(rowIndex * 3).getAmount());

                        updateNewTag(cards.get(rowIndex * 3), cardNumLayout1, cardNum1, newTag1);
                        item1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the cards index; openBigCardPage subtracts the
                                // placeholder offset itself.
                                openBigCardPage(rowIndex * 3);
                            }
                        });
                    }

                } else {
                    return;
                }
            }

            if (lastBlockSize >= 2) {
                // Slot 2 uses cards[rowIndex * 3 + 1] and follows the same owned or masked rules;
                // it never checks for the placeholder, which can only be at index 0.
                if (cards.size() > rowIndex * 3 + 1 && cards.get(rowIndex * 3 + 1) != null) {
                    item2.setVisibility(View.VISIBLE);

                    pageName2.setText(cards.get(rowIndex * 3 + 1).getName());
                    cardNum2.setText(String.valueOf(cards.get(rowIndex * 3 + 1).getAmount()));
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(cards.get(rowIndex * 3 + 1).getId());
                    cardsBean.setCover(cards.get(rowIndex * 3 + 1).getCover());
                    cardsBean.setFileType(cards.get(rowIndex * 3 + 1).getFileType());
                    cardsBean.setProperty(cards.get(rowIndex * 3 + 1).getProperty());
                    if (cards.get(rowIndex * 3 + 1).getAmount() < 1) {
                        cardNumLayout2.setVisibility(View.INVISIBLE);
                        cardInfo2.setText(getString(R.string.not_owned));
                        pageCard2.bindCardWithMask(cardsBean, 103, true);
                    } else {
                        cardNumLayout2.setVisibility(View.VISIBLE);
                        pageCard2.bindCardWithMask(cardsBean, 103, false);
                        cardInfo2.setText(getString(R.string.more) + cards.get(rowIndex * 3 + 1).getAmount());
                    }
                    cardInfo2.setText(getString(R.string.owned_1) + cards.get(rowIndex * 3 + 1).getAmount());
                    updateNewTag(cards.get(rowIndex * 3 + 1), cardNumLayout2, cardNum2, newTag2);
                    item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openBigCardPage(rowIndex * 3 + 1);
                        }
                    });
                } else {
                    return;
                }
            }

            if (lastBlockSize >= 3) {
                // Slot 3 uses cards[rowIndex * 3 + 2] with the same rules as slot 2.
                if (cards.size() > rowIndex * 3 + 2 && cards.get(rowIndex * 3 + 2) != null) {
                    item3.setVisibility(View.VISIBLE);

                    pageName3.setText(cards.get(rowIndex * 3 + 2).getName());
                    cardNum3.setText(String.valueOf(cards.get(rowIndex * 3 + 2).getAmount()));

                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(cards.get(rowIndex * 3 + 2).getId());
                    cardsBean.setCover(cards.get(rowIndex * 3 + 2).getCover());
                    cardsBean.setFileType(cards.get(rowIndex * 3 + 2).getFileType());
                    cardsBean.setProperty(cards.get(rowIndex * 3 + 2).getProperty());

                    if (cards.get(rowIndex * 3 + 2).getAmount() < 1) {
                        cardNumLayout3.setVisibility(View.INVISIBLE);
                        cardInfo3.setText(getString(R.string.not_owned));
                        pageCard3.bindCardWithMask(cardsBean, 103, true);
                    } else {
                        cardNumLayout3.setVisibility(View.VISIBLE);
                        pageCard3.bindCardWithMask(cardsBean, 103, false);
                        cardInfo3.setText(getString(R.string.more) + cards.get(rowIndex * 3 + 2).getAmount());
                    }
                    cardInfo3.setText(getString(R.string.owned_1) + cards.get(rowIndex * 3 + 2).getAmount());
                    updateNewTag(cards.get(rowIndex * 3 + 2), cardNumLayout3, cardNum3, newTag3);
                    item3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openBigCardPage(rowIndex * 3 + 2);
                        }
                    });
                } else {
                    return;
                }
            }

            // The first two rows always keep the bottom view hidden.
            if (rowIndex <= 1) {
                listBottom.setVisibility(View.GONE);
            }
        }
    }
}
