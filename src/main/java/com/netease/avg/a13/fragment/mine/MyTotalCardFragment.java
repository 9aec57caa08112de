/*
 * Lists the user's cards in pages of 30, three per row, and lets the user pick one to equip into
 * the slot identified by orderId. The constructor turns the slot configuration into the card ids
 * to hide (each configured card except the preselected one). These ids are sent as the
 * excludedCards request parameter and also filter each page in loadCards. loadData starts at
 * offset 0, and binding the loading row calls loadMore, which advances the shared pageOffset; the
 * loadingMore flag keeps one later page in flight at a time. Tapping a card sets selectedCardId
 * and hasSelection, and the add area then sends the whole slot layout through equipCard.
 */
package com.netease.avg.a13.fragment.mine;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.BuildConfigBean;
import com.netease.avg.a13.bean.CardConfigBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.TotalCardBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.BadgeEquipEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

public class MyTotalCardFragment extends BasePageRecyclerViewFragment<TotalCardBean.DataBean.ListBean> {
    @BindView(R.id.add_to)
    CommonTextView mAddLayout;
    private View rootView;
    private PopupWindow sortPopup;
    /**
     * Sent as the "order" parameter; the popup sets 1 from its time option and 2 from its name
     * option.
     */
    private int sortType = 1;
    /**
     * Id of the card currently ticked, or -1 for none; each bound card is compared against it to
     * choose its check icon.
     */
    private int selectedCardId = -1;
    /**
     * Slot being filled; equipCard puts the chosen card into the configured slot with this
     * orderId.
     */
    private int orderId = -1;
    /**
     * Ids dropped from every loaded page, so cards already sitting in other slots are not offered.
     */
    private List<Integer> excludedCardIds = new ArrayList<>();
    /**
     * Becomes true only when the user taps a card different from selectedCardId, so the add area
     * does nothing until then, even with a preselected card.
     */
    private boolean hasSelection = false;
    private int hasInitialSelection = 0;
    /**
     * Comma-joined form of the excluded ids, sent unchanged with every page request.
     */
    private String excludedCardsText = "";
    private CardConfigBean.DataBean cardConfig;
    /**
     * Time of the last accepted equip attempt, used by the 100 ms repeat guard in equipCard.
     */
    private long lastClickTime = 0;
    /**
     * True while a later page is being requested, so rebinding the loading row does not ask again.
     */
    private boolean loadingMore = false;

    /**
     * Builds the excluded ids from every non-null configured card whose id differs from
     * selectedCardId. Example: cards 5, 7, 9 with selectedCardId 7 give excludedCardsText "5,9"
     * and excludedCardIds [5, 9]. A comma follows a kept card unless that card sits at the last
     * index of the list.
     */
    @SuppressLint("ValidFragment")
    public MyTotalCardFragment(CardConfigBean.DataBean cardConfig, int selectedCardId, int orderId) {
        this.selectedCardId = selectedCardId;
        if (selectedCardId > 0) {
            hasInitialSelection = 1;
        }
        this.cardConfig = cardConfig;
        this.orderId = orderId;
        if (cardConfig != null && cardConfig.getCards() != null) {
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < this.cardConfig.getCards().size(); i++) {
                CardConfigBean.DataBean.CardsBean card = this.cardConfig.getCards().get(i);
                if (card != null && card.getId() != selectedCardId) {
                    builder.append(card.getId());
                    if (i != this.cardConfig.getCards().size() - 1) {
                        builder.append(",");
                    }
                }
            }
            excludedCardsText = builder.toString();

            // With no preselected card (-1), every configured card is excluded.
            if (selectedCardId == -1) {
                for (CardConfigBean.DataBean.CardsBean card : this.cardConfig.getCards()) {
                    if (card != null) {
                        excludedCardIds.add(card.getId());
                    }
                }
            } else {
                for (CardConfigBean.DataBean.CardsBean card : this.cardConfig.getCards()) {
                    if (card != null && card.getId() != selectedCardId) {
                        excludedCardIds.add(card.getId());
                    }
                }
            }
        }
    }

    /**
     * Leaves every field at its default, so no card is excluded and orderId stays -1.
     */
    @SuppressLint("ValidFragment")
    public MyTotalCardFragment() {
    }

    /**
     * The add area equips only after hasSelection has been set by tapping a card.
     */
    @OnClick({R.id.ic_back, R.id.sort_type, R.id.add_layout})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.sort_type:
                showSortPopup();
                break;
            case R.id.add_layout:
                if (hasSelection) {
                    equipCard(selectedCardId);
                }
                break;
        }
    }

    /**
     * Without a network connection this shows a toast and returns. A second call within 100 ms of
     * the last accepted one is dropped.
     */
    private void equipCard(int cardId) {
        if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 100) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }
        Gson gson = new Gson();
        // Each non-null configured card becomes one entry that keeps its slot, except that the
        // entry whose orderId matches takes cardId instead. Example: slots (card 5, order 1) and
        // (card 7, order 2), with orderId 2 and cardId 9, give [(5,1),(9,2)].
        List<BuildConfigBean> buildConfigBeans = new ArrayList<>();
        if (cardConfig != null && cardConfig.getCards() != null) {
            for (CardConfigBean.DataBean.CardsBean card : cardConfig.getCards()) {
                if (card != null) {
                    BuildConfigBean buildConfigBean = new BuildConfigBean();
                    if (card.getOrderId() == orderId) {
                        buildConfigBean.setCardId(cardId);
                    } else {
                        buildConfigBean.setCardId(card.getId());
                    }
                    buildConfigBean.setOrderId(card.getOrderId());
                    buildConfigBeans.add(buildConfigBean);
                }
            }
        }
        // If no entry carries cardId yet (no slot matched orderId and the card is in no other
        // slot), the chosen card is appended as a new slot. Example: the same slots with orderId 3
        // give [(5,1),(7,2),(9,3)].
        BuildConfigBean buildConfigBean1 = new BuildConfigBean();
        buildConfigBean1.setCardId(cardId);
        buildConfigBean1.setOrderId(orderId);
        boolean hasInit = false;
        for (BuildConfigBean buildConfigBean : buildConfigBeans) {
            if (buildConfigBean != null) {
                if (buildConfigBean.getCardId() == buildConfigBean1.getCardId()) {
                    hasInit = true;
                    break;
                }
            }
        }
        if (!hasInit) {
            buildConfigBeans.add(buildConfigBean1);
        }
        // Gson writes the list as a JSON array of BuildConfigBean objects, and that array is the
        // PUT body.
        String body = gson.toJson(buildConfigBeans);
        Log.e("sssssssss:  ", body);
        // The string is read here, while the fragment is attached, so the callback can use it.
        final String equippedText = getString(R.string.equipped_successfully_1);
        OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/card-box/card/equipment", body, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Success requires the state code to equal Constant.NORMAL_CODE; other listeners
                // then learn of it through a BadgeEquipEvent, and the hosting activity closes.
                // Other codes and failures show nothing.
                if (response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                    EventBus.getDefault().post(new BadgeEquipEvent());
                    ToastUtil.getInstance().toast(equippedText);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_total_card_fragment_layout, container, false);
        return rootView;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initAdapter() {
        // Used by loadData and loadMore, so each request asks for 30 cards.
        pageSize = 30;
        adapter = new CardListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Lets swipeable rows receive the list's touch gestures.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout
                .OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        showLoadingNow();

        setTitle(getString(R.string.my_sticker), true);
        setEmptyText(getString(R.string.you_do_not_have_any_stick_1));
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    protected void loadData() {
        // Clears the shown cards and then asks for the first page. Errors from clearing are
        // ignored so the request still goes out.
        try {
            if (adapter != null) {
                adapter.clearData();
            }
        } catch (Exception e) {

        }
        loadCards(0, pageSize);
    }

    /**
     * The parameters shadow the fields of the same names, so the callbacks see this request's
     * offset and size rather than later values of the fields.
     */
    private void loadCards(long pageOffset, long pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order", String.valueOf(sortType));
        params.put("offset", String.valueOf(pageOffset));
        params.put("limit", String.valueOf(pageSize));
        params.put("excludedCards", excludedCardsText);
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/cards", params, new ResultCallback<TotalCardBean>() {

            @Override
            public void onResponse(TotalCardBean response) {
                // Only a later page clears loadingMore, because the first page never sets it.
                if (pageOffset != 0) {
                    loadingMore = false;
                }
                // Cards whose ids are in excludedCardIds are dropped here, so a page may pass on
                // fewer than pageSize items. A missing list counts as an empty page.
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    List<TotalCardBean.DataBean.ListBean> listBeans = new ArrayList<>();
                    for (TotalCardBean.DataBean.ListBean listBean : response.getData().getList()) {
                        if (excludedCardIds != null && excludedCardIds.contains(listBean.getId())) {
                            continue;
                        }
                        listBeans.add(listBean);
                    }
                    showLoadMoreData(listBeans);
                } else {
                    List<TotalCardBean.DataBean.ListBean> listBeans = new ArrayList<>();
                    showLoadMoreData(listBeans);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // pageOffset here is the request's offset. A failed later page gives back its step
                // so the next bind asks for it again.
                if (pageOffset != 0) {
                    loadingMore = false;
                    // The step is rolled back only if the field still holds this request's offset,
                    // so a step taken by a newer request is kept. Example: a failed page at 60
                    // while the field is 60 sets the field back to 30.
                    if (MyTotalCardFragment.this.pageOffset == pageOffset) {
                        MyTotalCardFragment.this.pageOffset -= pageSize;
                    }
                }
                showNetworkState();
            }
        });
    }

    private void showSortPopup() {
        // The popup is built once and reused. The window behind it is dimmed to 0.3 alpha before
        // the popup is shown at the bottom of rootView.
        if (sortPopup == null) {
            SortPopupView sortPopupView = new SortPopupView(getContext());
            sortPopup = CommonUtil.getSharePopupView(getActivity(), sortPopupView);
        }
        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
        sortPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Pull-to-refresh does nothing here; the sort options are what reload the list.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Positions are rows, not cards: data holds the cards, and each row takes three consecutive
     * ones.
     */
    class CardListAdapter extends BasePageRecyclerViewAdapter<TotalCardBean.DataBean.ListBean> {

        public CardListAdapter(Context context) {
            super(context);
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
        public boolean hasMore() {
            return hasMore;
        }

        // Each row shows up to three cards
        @Override
        public int getItemCount() {
            // The row count is the card count divided by three, rounded up: 7 cards give 3 rows, 6
            // give 2, and none give 0.
            if (data == null) {
                return 0;
            } else {
                if (data.size() % 3 == 0) {
                    return data.size() / 3;
                } else {
                    return (data.size() / 3) + 1;
                }
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup
                                                                 parent, int viewType) {
            // View type 2 gets the bottom loading layout; every other type, 1 included, gets a
            // card row.
            switch (viewType) {
                case 1:
                    break;
                case 2:
                    View loadView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadView);
            }
            View view = inflater.inflate(R.layout.my_total_card_item_layout, parent, false);
            return new CardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CardViewHolder) {
                List<TotalCardBean.DataBean.ListBean> listBeanList = new ArrayList<>();
                // Takes whichever of the three cards starting at position * 3 exist. Example: with
                // 7 cards, position 1 gets indexes 3, 4 and 5, and position 2 gets only index 6.
                if (data.size() > position * 3 + 2) {
                    listBeanList.add(data.get(position * 3));
                    listBeanList.add(data.get(position * 3 + 1));
                    listBeanList.add(data.get(position * 3 + 2));
                } else {
                    if (data.size() > position * 3 + 1) {
                        listBeanList.add(data.get(position * 3));
                        listBeanList.add(data.get(position * 3 + 1));
                    } else {
                        listBeanList.add(data.get(position * 3));
                    }
                }
                ((CardViewHolder) holder).bindCards(listBeanList, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the loading row fetches the next page, unless that page is still loading.
                loadMore();
            }
        }

        /**
         * Moves the shared pageOffset forward one page before requesting it, for example from 0 to
         * 30. loadCards clears loadingMore when the page arrives or fails.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadCards(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }
    }

    /**
     * Holds one row of three card slots plus the end-of-list footer views.
     */
    class CardViewHolder extends BaseRecyclerViewHolder {
        View listBottomView;
        View textEndView;
        View lineView;

        public CardViewHolder(View itemView) {

            super(itemView);

            listBottomView = itemView.findViewById(R.id.list_bottom);
            lineView = itemView.findViewById(R.id.line);
            textEndView = itemView.findViewById(R.id.text_end);

        }

        // Slot views are looked up by name: card_layout_1..3, card_image_1..3 and so on
        public void bindCards(List<TotalCardBean.DataBean.ListBean> cards, final int position) {
            // Every row first hides list_bottom so recycled holders lose it, and only the last row
            // shows it with text_end visible and the line hidden. Any exception, such as a slot id
            // not found in R.id, stops binding the row without notice.
            try {
                listBottomView.setVisibility(View.GONE);
                if (position == adapter.getItemCount() - 1) {
                    listBottomView.setVisibility(View.VISIBLE);
                    textEndView.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.INVISIBLE);
                }
                // All three slots are hidden first, so a row with one or two cards leaves the rest
                // invisible. Each id is read from a static field of R.id, so the object passed to
                // getInt is ignored.
                for (int i = 0; i < 3; i++) {
                    Field iconField = R.id.class.getDeclaredField("card_layout_" + (i + 1));
                    int fieldImageSrcValue = iconField.getInt(R.drawable.class);
                    itemView.findViewById(fieldImageSrcValue).setVisibility(View.INVISIBLE);
                }
                if (cards == null || cards.size() <= 0) {
                    return;
                }
                for (int i = 0; i < cards.size(); i++) {
                    TotalCardBean.DataBean.ListBean totalCardListBean = cards.get(i);
                    if (totalCardListBean == null) {
                        continue;
                    }
                    // Copies the fields PageCardView needs into the card type its bindCard
                    // accepts.
                    GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    card.setId(totalCardListBean.getId());
                    card.setCover(totalCardListBean.getCover());
                    card.setFileType(totalCardListBean.getFileType());
                    card.setProperty(totalCardListBean.getProperty());

                    Field iconField = R.id.class.getDeclaredField("card_layout_" + (i + 1));
                    int fieldImageSrcValue = iconField.getInt(R.drawable.class);
                    itemView.findViewById(fieldImageSrcValue).setVisibility(View.VISIBLE);

                    Field iconField2 = R.id.class.getDeclaredField("card_image_" + (i + 1));
                    int fieldImageSrcValue2 = iconField2.getInt(R.drawable.class);
                    PageCardView cardview = itemView.findViewById(fieldImageSrcValue2);
                    cardview.bindCard(card, 104);

                    Field iconField3 = R.id.class.getDeclaredField("new_tag_" + (i + 1));
                    int fieldImageSrcValue3 = iconField3.getInt(R.drawable.class);
                    View newTag = itemView.findViewById(fieldImageSrcValue3);
                    // The new tag shows only when isNew is exactly 1.
                    if (totalCardListBean.getIsNew() == 1) {
                        newTag.setVisibility(View.VISIBLE);
                    } else {
                        newTag.setVisibility(View.INVISIBLE);
                    }

                    Field iconField4 = R.id.class.getDeclaredField("check_status_" + (i + 1));
                    int fieldImageSrcValue4 = iconField4.getInt(R.drawable.class);
                    ImageView checkStatus = itemView.findViewById(fieldImageSrcValue4);

                    // The tick follows selectedCardId at bind time, which is why a selection
                    // change redraws every row.
                    if (selectedCardId == totalCardListBean.getId()) {
                        checkStatus.setImageResource(R.drawable.card_choose);
                    } else {
                        checkStatus.setImageResource(R.drawable.card_normal);
                    }

                    Field iconField5 = R.id.class.getDeclaredField("card_name_" + (i + 1));
                    int fieldImageSrcValue5 = iconField5.getInt(R.drawable.class);
                    CommonTextView cardName = itemView.findViewById(fieldImageSrcValue5);
                    cardName.setText(totalCardListBean.getName());

                    Field iconField6 = R.id.class.getDeclaredField("card_layout_" + (i + 1));
                    int fieldImageSrcValue6 = iconField6.getInt(R.drawable.class);
                    // Tapping the card that is already ticked does nothing. Tapping another card
                    // records it and redraws all rows so the old tick clears. It also sets
                    // hasSelection so the add area will equip it, and switches the add background
                    // to the active drawable whenever the new id is zero or more.
                    itemView.findViewById(fieldImageSrcValue6).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedCardId != totalCardListBean.getId()) {
                                checkStatus.setImageResource(R.drawable.card_choose);
                                selectedCardId = totalCardListBean.getId();
                                adapter.notifyDataSetChanged();
                                hasSelection = true;
                                if (selectedCardId >= 0) {
                                    mAddLayout.setBackgroundResource(R.drawable.pay_author_bg);
                                } else {
                                    mAddLayout.setBackgroundResource(R.drawable.default_drawable_6);
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Bottom sheet with two sort choices and a cancel. Each choice changes sortType, reloads
     * through reloadData and then closes the popup, while cancel only closes it.
     */
    class SortPopupView extends LinearLayout {
        private View timeOption;
        private View nameOption;
        private View cancelShareOption;

        public SortPopupView(Context context) {
            super(context);
            View popView = LayoutInflater.from(context).inflate(R.layout.my_total_card_bottom_pop, this, true);
            timeOption = popView.findViewById(R.id.time);
            nameOption = popView.findViewById(R.id.name);
            cancelShareOption = popView.findViewById(R.id.cancel_share);

            timeOption.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType = 1;
                    MyTotalCardFragment.this.reloadData();
                    if (sortPopup != null && sortPopup.isShowing()) {
                        sortPopup.dismiss();
                    }
                }
            });

            nameOption.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType = 2;
                    MyTotalCardFragment.this.reloadData();
                    if (sortPopup != null && sortPopup.isShowing()) {
                        sortPopup.dismiss();
                    }
                }
            });

            cancelShareOption.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sortPopup != null && sortPopup.isShowing()) {
                        sortPopup.dismiss();
                    }
                }
            });
        }
    }
}
