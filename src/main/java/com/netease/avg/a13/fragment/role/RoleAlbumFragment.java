/*
 * Shows a person's cards as a vertical list whose rows each hold up to three cards, all from one
 * PersonBoxBean.DataBean handed to setPersonBox. setPersonBox stores the box, rebuilds boxCards as
 * GameBoxBean card copies, and passes the raw card list to showLoadMoreData. The adapter derives
 * its row count from that list, while each row holder reads cards straight from personBox at row
 * position times three. A tap goes through onCardClick, which looks up boxCards by card index and
 * either opens a buy dialog, after a login if needed, or a single-card page.
 */
package com.netease.avg.a13.fragment.role;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.BuyCardDialog;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter is the raw card bean, so the base class's data list holds one entry per card,
 * not one per row.
 */
public class RoleAlbumFragment extends BasePageRecyclerViewFragment<PersonBoxBean.DataBean.CardsBean> {

    /**
     * Box from the last non-null setPersonBox call; while it or its card list is null, bindItem
     * leaves all three slots of every row invisible.
     */
    private PersonBoxBean.DataBean personBox;
    private List<BigCardBean> bigCards = new ArrayList<>();
    /**
     * One converted copy per non-null card of personBox, in the same order, rebuilt on each
     * setPersonBox call; onCardClick reads it by the card index a row computes.
     */
    final List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCards = new ArrayList<>();

    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;

    @SuppressLint("ValidFragment")
    public RoleAlbumFragment() {}

    /**
     * Maps the flat card list onto rows of three; it has no header or footer.
     */
    class AlbumAdapter extends BasePageRecyclerViewAdapter<PersonBoxBean.DataBean.CardsBean> {
        public AlbumAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // View types 1 and any unknown type both build an album row; only type 2 builds the
            // loading-more row.
            switch (type) {
                case 1: {
                    View view = inflater.inflate(R.layout.role_album_list_item, parent, false);
                    return new AlbumItemHolder(view);
                }
                case 2: {
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
                }
                default: {
                    View view = inflater.inflate(R.layout.role_album_list_item, parent, false);
                    return new AlbumItemHolder(view);
                }
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof AlbumItemHolder) {
                AlbumItemHolder itemHolder = (AlbumItemHolder) holder;
                itemHolder.bindItem(position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        // Each row shows up to three cards.
        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            if (data == null) {
                return 0;
            }
            // Ceiling division: 6 cards give 6 / 3 = 2 rows, 7 cards give 7 / 3 + 1 = 3 rows with
            // one card in the last, and an empty list gives 0.
            if (data.size() % 3 == 0) {
                return data.size() / 3;
            }
            return data.size() / 3 + 1;
        }

        /**
         * No header, footer or further pages: the whole card list arrives in one setPersonBox
         * call.
         */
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
            return false;
        }

        public void loadMore() {

        }

    }

    /**
     * One list row with three fixed slots, each made of a clickable container, card image, name,
     * new tag, count layout and count text, all looked up once in the constructor.
     */
    class AlbumItemHolder extends BaseRecyclerViewHolder {

        View cardItem1;
        View cardItem2;
        View cardItem3;
        PageCardView cardImage1;
        PageCardView cardImage2;
        PageCardView cardImage3;
        CommonTextView cardName1;
        CommonTextView cardName2;
        CommonTextView cardName3;
        View listBottom;
        View newTag1;
        View newTag2;
        View newTag3;
        View cardNumLayout1;
        View cardNumLayout2;
        View cardNumLayout3;
        CommonTextView cardNum1;
        CommonTextView cardNum2;
        CommonTextView cardNum3;

        public AlbumItemHolder(View itemView) {
            super(itemView);

            cardItem1 = itemView.findViewById(R.id.item_1);
            cardItem2 = itemView.findViewById(R.id.item_2);
            cardItem3 = itemView.findViewById(R.id.item_3);
            cardImage1 = itemView.findViewById(R.id.page_img_1);
            cardImage2 = itemView.findViewById(R.id.page_img_2);
            cardImage3 = itemView.findViewById(R.id.page_img_3);
            cardName1 = itemView.findViewById(R.id.page_name_1);
            cardName2 = itemView.findViewById(R.id.page_name_2);
            cardName3 = itemView.findViewById(R.id.page_name_3);
            listBottom = itemView.findViewById(R.id.list_bottom);
            newTag1 = itemView.findViewById(R.id.new_tag_1);
            newTag2 = itemView.findViewById(R.id.new_tag_2);
            newTag3 = itemView.findViewById(R.id.new_tag_3);
            cardNumLayout1 = itemView.findViewById(R.id.card_num_layout_1);
            cardNumLayout2 = itemView.findViewById(R.id.card_num_layout_2);
            cardNumLayout3 = itemView.findViewById(R.id.card_num_layout_3);
            cardNum1 = itemView.findViewById(R.id.card_num_1);
            cardNum2 = itemView.findViewById(R.id.card_num_2);
            cardNum3 = itemView.findViewById(R.id.card_num_3);
        }

        /**
         * The position is a row index; its cards are at position * 3, position * 3 + 1 and
         * position * 3 + 2 in personBox's list.
         */
        public void bindItem(final int position) {
            // Only the first row gets a 17 sp top gap, converted to pixels; other rows reset it to
            // 0 because a recycled holder may still carry that padding.
            if (position == 0) {
                itemView.setPadding(0, CommonUtil.sp2px(getActivity(), 17.0F), 0, 0);
            } else {
                itemView.setPadding(0, 0, 0, 0);
            }
            // Slots are hidden and listeners cleared first so that a recycled holder that last
            // showed a fuller row shows no stale card and fires no old click; INVISIBLE keeps each
            // slot's space in the layout.
            cardItem1.setVisibility(View.INVISIBLE);
            cardItem2.setVisibility(View.INVISIBLE);
            cardItem3.setVisibility(View.INVISIBLE);
            listBottom.setVisibility(View.GONE);
            cardItem1.setOnClickListener(null);
            cardItem2.setOnClickListener(null);
            cardItem3.setOnClickListener(null);
            if (personBox != null && personBox.getCards() != null) {
                // Number of cards shown in this row (3 for a full row)
                int left = (personBox.getCards().size() - position * 3) % 3;
                // For 7 cards, row 2 has 7 - 6 = 1 left, so only slot 1 is filled; row 0 has 7
                // remaining, which is 3 or more, so left is forced to 0 and then treated as a full
                // row of 3.
                if (personBox.getCards().size() - position * 3 >= 3) {
                    left = 0;
                }
                if (left == 0) {
                    // A full row shows the list bottom only when it ends exactly on the last card,
                    // e.g. row 2 of 9 cards since (2 + 1) * 3 = 9; a partial row is always last
                    // and shows it through the else branch.
                    if ((position + 1) * 3 == personBox.getCards().size()) {
                        listBottom.setVisibility(View.VISIBLE);
                    } else {
                        listBottom.setVisibility(View.GONE);
                    }
                    left = 3;
                } else {
                    listBottom.setVisibility(View.VISIBLE);
                }
                if (left >= 1) {
                    cardItem1.setVisibility(View.VISIBLE);
                    cardName1.setText(personBox.getCards().get(position * 3).getName());
                    cardNum1.setText(String.valueOf(personBox.getCards().get(position * 3).getAmount()));
                    // An isNew value of 1 shows the new tag; any other value hides it.
                    if (personBox.getCards().get(position * 3).getIsNew() == 1) {
                        newTag1.setVisibility(View.VISIBLE);
                    } else {
                        newTag1.setVisibility(View.INVISIBLE);
                    }
                    // The image view gets a lighter copy with only id, cover, file type, property,
                    // name and description; clicks use the fuller copies in boxCards instead.
                    GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    card.setId(personBox.getCards().get(position * 3).getId());
                    card.setCover(personBox.getCards().get(position * 3).getCover());
                    card.setFileType(personBox.getCards().get(position * 3).getFileType());
                    card.setProperty(personBox.getCards().get(position * 3).getProperty());
                    card.setName(personBox.getCards().get(position * 3).getName());
                    card.setDescription(personBox.getCards().get(position * 3).getDescription());
                    // Owned cards (amount 1 or more) show the count layout and pass false as the
                    // last bindCardWithMask argument; unowned ones hide it and pass true.
                    if (personBox.getCards().get(position * 3).getAmount() >= 1) {
                        cardNumLayout1.setVisibility(View.VISIBLE);
                        cardImage1.bindCardWithMask(card, 103, false);
                    } else {
                        cardNumLayout1.setVisibility(View.INVISIBLE);
                        cardImage1.bindCardWithMask(card, 103, true);
                    }

                    // hideNumLayout then sets the count layout GONE whenever the card and views
                    // are non-null, so that call decides its final visibility.
                    hideNumLayout(personBox.getCards().get(position * 3), cardNumLayout1, cardNum1);

                    // The listener captures the row position and passes the card index, e.g. row 2
                    // slot 1 gives card 6.
                    cardItem1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCardClick(position * 3);
                        }
                    });
                }
                // The second slot is filled exactly as the first, using card position * 3 + 1.
                if (left >= 2) {
                    cardItem2.setVisibility(View.VISIBLE);
                    cardName2.setText(personBox.getCards().get(position * 3 + 1).getName());
                    cardNum2.setText(String.valueOf(personBox.getCards().get(position * 3 + 1).getAmount()));
                    if (personBox.getCards().get(position * 3 + 1).getIsNew() == 1) {
                        newTag2.setVisibility(View.VISIBLE);
                    } else {
                        newTag2.setVisibility(View.INVISIBLE);
                    }
                    GameBoxBean.DataBean.BoxesBean.CardsBean card2 = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    card2.setId(personBox.getCards().get(position * 3 + 1).getId());
                    card2.setCover(personBox.getCards().get(position * 3 + 1).getCover());
                    card2.setFileType(personBox.getCards().get(position * 3 + 1).getFileType());
                    card2.setProperty(personBox.getCards().get(position * 3 + 1).getProperty());
                    card2.setName(personBox.getCards().get(position * 3 + 1).getName());
                    card2.setDescription(personBox.getCards().get(position * 3 + 1).getDescription());
                    if (personBox.getCards().get(position * 3 + 1).getAmount() >= 1) {
                        cardNumLayout2.setVisibility(View.VISIBLE);
                        cardImage2.bindCardWithMask(card2, 103, false);
                    } else {
                        cardNumLayout2.setVisibility(View.INVISIBLE);
                        cardImage2.bindCardWithMask(card2, 103, true);
                    }

                    hideNumLayout(personBox.getCards().get(position * 3 + 1), cardNumLayout2, cardNum2);

                    cardItem2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCardClick(position * 3 + 1);
                        }
                    });
                }
                // The third slot is filled only for full rows, using card position * 3 + 2.
                if (left >= 3) {
                    cardItem3.setVisibility(View.VISIBLE);
                    cardName3.setText(personBox.getCards().get(position * 3 + 2).getName());
                    cardNum3.setText(String.valueOf(personBox.getCards().get(position * 3 + 2).getAmount()));
                    if (personBox.getCards().get(position * 3 + 2).getIsNew() == 1) {
                        newTag3.setVisibility(View.VISIBLE);
                    } else {
                        newTag3.setVisibility(View.INVISIBLE);
                    }
                    GameBoxBean.DataBean.BoxesBean.CardsBean card3 = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    card3.setId(personBox.getCards().get(position * 3 + 2).getId());
                    card3.setCover(personBox.getCards().get(position * 3 + 2).getCover());
                    card3.setFileType(personBox.getCards().get(position * 3 + 2).getFileType());
                    card3.setProperty(personBox.getCards().get(position * 3 + 2).getProperty());
                    card3.setName(personBox.getCards().get(position * 3 + 2).getName());
                    card3.setDescription(personBox.getCards().get(position * 3 + 2).getDescription());
                    if (personBox.getCards().get(position * 3 + 2).getAmount() >= 1) {
                        cardNumLayout3.setVisibility(View.VISIBLE);
                        cardImage3.bindCardWithMask(card3, 103, false);
                    } else {
                        cardNumLayout3.setVisibility(View.INVISIBLE);
                        cardImage3.bindCardWithMask(card3, 103, true);
                    }

                    hideNumLayout(personBox.getCards().get(position * 3 + 2), cardNumLayout3, cardNum3);

                    cardItem3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCardClick(position * 3 + 2);
                        }
                    });
                }
                // Rows 0 and 1 never show the list bottom, overriding the choice above: with 4
                // cards, row 1 is partial and would show it, but stays GONE.
                if (position <= 1) {
                    listBottom.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Returns without change if any argument is null; otherwise hides the count layout,
         * without reading the card or count text.
         */
        private void hideNumLayout(PersonBoxBean.DataBean.CardsBean cardsBean, View numLayout, CommonTextView cardNum) {
            if (cardsBean == null || numLayout == null || cardNum == null) {
                return;
            }
            numLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null box is ignored and the previous box, copies and list stay as they were.
     */
    public void setPersonBox(PersonBoxBean.DataBean box) {
        if (box != null) {
            personBox = box;

            // Both lists are cleared so that a second call replaces rather than appends.
            bigCards.clear();
            boxCards.clear();

            if (personBox.getCards() != null) {
                for (PersonBoxBean.DataBean.CardsBean card : personBox.getCards()) {
                    // A null entry gets no copy in boxCards.
                    if (card == null) {
                        continue;
                    }
                    // Unlike the row copies, this one also carries card URL, user name, box id,
                    // the box's game id and amount, which the buy dialog and big-card page
                    // receive.
                    GameBoxBean.DataBean.BoxesBean.CardsBean actCard = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    actCard.setId(card.getId());
                    actCard.setCover(card.getCover());
                    actCard.setFileType(card.getFileType());
                    actCard.setProperty(card.getProperty());
                    actCard.setCardUrl(card.getCardUrl());
                    actCard.setUserName(card.getUserName());
                    actCard.setGameCardBoxId(card.getGameCardBoxId());
                    actCard.setName(card.getName());
                    actCard.setDescription(card.getDescription());
                    actCard.setGameId(personBox.getGameId());
                    actCard.setAmount(card.getAmount());
                    boxCards.add(actCard);
                }
            }

            // Set before showLoadMoreData so that the call below sees it.
            clearOnLoad = true;

            // A null card list is passed on as an empty list rather than null.
            if (personBox != null && personBox.getCards() != null) {
                showLoadMoreData(personBox.getCards());
            } else {
                showLoadMoreData(new ArrayList<>());
            }
        }
    }

    /**
     * The pos is a card index; the method returns silently if the fragment has no activity, pos is
     * beyond boxCards, or the entry there is null.
     */
    private void onCardClick(int pos) {
        if (getActivity() == null) {
            return;
        }

        if (boxCards.size() <= pos) {
            return;
        }
        if (boxCards.get(pos) == null) {
            return;
        }
        // A card with amount 0 or less opens the buy dialog; without login, the login flow runs
        // first and the dialog opens from its callback.
        if (boxCards.get(pos).getAmount() <= 0) {
            if (TextInfoUtil.hasLogin()) {
                BuyCardDialog buyCardDialog = new BuyCardDialog(getActivity(), boxCards.get(pos));
                buyCardDialog.show();
            } else {
                LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        BuyCardDialog buyCardDialog = new BuyCardDialog(getActivity(), boxCards.get(pos));
                        buyCardDialog.show();
                    }
                });
            }
        } else {
            // An owned card opens MainBigPageCardFragment in the share activity with a one-element
            // list holding just that card, tagged with secondaryPageParam as its source page.
            List<GameBoxBean.DataBean.BoxesBean.CardsBean> cardList = new ArrayList<>();
            cardList.add(boxCards.get(pos));
            BaseFragment fragment = new MainBigPageCardFragment(cardList, 0, 3);
            fragment.setFromPage(secondaryPageParam);
            A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRecyclerView is filled from this layout by the generated view binding.
        return inflater.inflate(R.layout.card_fragment_bottom_layout, container, false);
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onRefresh() {
        // Refresh goes to the base class's reloadData, since loadData below has no body.
        reloadData();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void sendHeartbeat() {

    }

    @Override
    public void startPageTracking() {

    }

    @Override
    protected void initAdapter() {
        // Sets a page size of 10 before the adapter is built.
        pageSize = 10L;
        // Registers this fragment. The unregister(this) call in onDestroyView undoes it, so the
        // two calls must stay paired.
        EventBus.getDefault().register(this);

        // A plain linear list; the three columns come from the row layout itself, not from the
        // layout manager.
        adapter = new AlbumAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Text and image the base class uses for its empty state.
        setEmptyText(getString(R.string.no_data_2));
        setEmptyImage(R.drawable.empty_1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class's own teardown, pairing with the registration in initAdapter.
        EventBus.getDefault().unregister(this);
    }
}
