/*
 * Shows one card box as a scrolling list: a header row with the box's name, images, card count and
 * an action button, then rows of up to three card thumbnails. The constructor copies the box's
 * cards into a list for the full-screen viewer. initAdapter sets up the list and a scroll listener
 * that swaps between two title bars. loadData hands boxData's own card list to the adapter in one
 * step, with no further paging, so the number of rows and the cards each row reads come from the
 * same list.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GameBoxDetailFragment extends BasePageRecyclerViewFragment<GameBoxBean.DataBean
        .BoxesBean.CardsBean> {
    /**
     * Box being shown. It is null when the no-argument constructor was used, and each use below
     * checks it for null first.
     */
    private GameBoxBean.DataBean.BoxesBean boxData;
    /**
     * Passed through unchanged to the header's box image loader, together with the box id and
     * cover.
     */
    private int coverType;
    private LayoutInflater layoutInflater;
    /**
     * Running sum of vertical scroll deltas since the listener was attached; loadData does not
     * reset it.
     */
    private int scrollY;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    @BindView(R.id.header_layout_1)
    View mHeaderLayout1;
    @BindView(R.id.status_bar_fix)
    View mStaBars;
    @BindView(R.id.ic_back_1)
    View mBack1;
    /**
     * Entries for the full-screen viewer, built once in the constructor, one per non-null card in
     * card order. It stays null with the no-argument constructor.
     */
    private List<BigCardBean> bigCards;

    /**
     * Leaves boxData and bigCards null, so loadData supplies an empty list, the header is left
     * unfilled and card taps open nothing.
     */
    public GameBoxDetailFragment() {
    }

    /**
     * Each BigCardBean carries only the cover URL, file type and property; card names and ids are
     * not copied into it.
     */
    public GameBoxDetailFragment(GameBoxBean.DataBean.BoxesBean boxData, int coverType) {
        this.boxData = boxData;
        this.coverType = coverType;
        bigCards = new ArrayList<>();
        if (boxData != null && boxData.getCards() != null) {
            for (GameBoxBean.DataBean.BoxesBean.CardsBean card : boxData.getCards()) {
                if (card != null) {
                    BigCardBean bigCard = new BigCardBean();
                    bigCard.setCardUrl(card.getCover());
                    bigCard.setFileType(card.getFileType());
                    bigCard.setProperty(card.getProperty());
                    bigCards.add(bigCard);
                }
            }
        }
    }

    /**
     * Position is an index into the card list. A tap whose index is past the end of bigCards is
     * ignored rather than passed to the viewer.
     */
    private void openBigPicAt(View v, int position) {
        if (bigCards != null && bigCards.size() > position) {
            A13FragmentManager.getInstance().openBigPicActivity(getActivity(), v, bigCards,
                    position);
        }
    }

    /**
     * Both back icons, one in each title bar variant, pop the top fragment of the hosting
     * activity.
     */
    @OnClick({R.id.ic_back, R.id.ic_back_1})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
            case R.id.ic_back_1:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the status bar must not abort teardown, so any exception is swallowed.
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment's container adds the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_game_box_detail_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void initAdapter() {
        layoutInflater = LayoutInflater.from(getActivity());
        // This ImmersionBar setup is paired with ImmersionBar.destroy(this) in onDestroy.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        adapter = new GameBoxAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        setEmptyText(getString(R.string.no_content));
        setEmptyImage(R.drawable.empty_3);
        // setOnScrollListener replaces any earlier listener rather than adding one, so this
        // becomes the list's single scroll listener.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll callbacks can arrive after the fragment detaches. Without a context no
                // dimension can be resolved, so the event is dropped and scrollY is left
                // unchanged.
                if (getContext() == null) {
                    return;
                }
                scrollY += dy;
                // The threshold is twice the dp_128 dimension minus 80. For example, if that
                // dimension resolves to 300, the solid title bar appears once scrollY reaches 520
                // and the other bar returns when scrollY drops below it.
                if (scrollY >= CommonUtil.getDimens(getContext(), R.dimen.dp_128) * 2 - 80) {
                    // The spacer is resized to the status bar height on every event past the
                    // threshold, so the visible header always sits below the status bar.
                    ViewGroup.LayoutParams params = mStaBars.getLayoutParams();
                    params.height = CommonUtil.getStatusBarHeight(getActivity());
                    mStaBars.setLayoutParams(params);
                    mStaBars.setVisibility(View.VISIBLE);
                    mHeaderLayout.setVisibility(View.VISIBLE);
                    mHeaderLayout1.setVisibility(View.GONE);

                } else {
                    // Below the threshold the spacer and header_layout are hidden and
                    // header_layout_1 is shown in their place.
                    mStaBars.setVisibility(View.GONE);
                    mHeaderLayout.setVisibility(View.GONE);
                    mHeaderLayout1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The title is set only when a box was supplied.
        if (boxData != null) {
            setTitle(boxData.getName(), true);
        }

    }

    @Override
    protected void loadData() {
        // Old rows are cleared first so that a repeat call does not add the same cards twice. Any
        // exception from clearing is ignored.
        try {
            if (adapter != null) {
                adapter.clearData();
            }
        } catch (Exception e) {
        }
        if (boxData != null && boxData.getCards() != null) {
            showLoadMoreData(boxData.getCards());
        } else {
            // With no box or no card list, an empty list is passed rather than null.
            showLoadMoreData(new ArrayList<GameBoxBean.DataBean.BoxesBean.CardsBean>());
        }

    }

    /**
     * Refresh does nothing, because the data comes only from the box passed in.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * The item count is one header plus one row per started group of three cards. Paging never
     * happens, because hasMore returns false and loadMore is empty.
     */
    class GameBoxAdapter extends BasePageRecyclerViewAdapter<GameBoxBean.DataBean
            .BoxesBean.CardsBean> {

        public GameBoxAdapter(Context context) {
            super(context);
        }


        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // The header takes adapter position 0, so position - 1 gives the card row index.
            // Exceptions from bind are swallowed, so one failing row leaves the rest of the list
            // working.
            if (holder instanceof CardRowHolder) {
                try {
                    ((CardRowHolder) holder).bind(position - 1);
                } catch (Exception e) {
                }
            } else if (holder instanceof LoadMoreViewHolder) {
                // loadMore is empty, so binding a loading row starts nothing.
                loadMore();
            }
        }


        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder myViewHolder;
            View view = null;
            // View type 0 builds the header, 1 a three-card row and 2 the loading footer. Any
            // other value falls back to a card row.
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.fudai_detail_header_layout, parent, false);
                    myViewHolder = new HeaderHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.fudai_detail_item_3, parent, false);
                    myViewHolder = new CardRowHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    myViewHolder = new LoadMoreViewHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.fudai_detail_item_3, parent, false);
                    myViewHolder = new CardRowHolder(view);
                    break;
            }

            return myViewHolder;
        }


        public void loadMore() {
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        @Override
        public int getItemCount() {
            // one header row plus one row per three cards
            if (data == null) {
                // Null data yields the header alone.
                return 1;
            }
            // For example, 7 cards give 7/3 + 2 = 4 items: the header and rows of 3, 3 and 1
            // cards. 6 cards give 6/3 + 1 = 3 items, and an empty list gives 1.
            if (data.size() % 3 == 0) {
                return data.size() / 3 + 1;
            } else {
                return data.size() / 3 + 2;
            }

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
     * Box fields are filled once in the constructor, not on each bind, so a reused header keeps
     * the values it had when it was created.
     */
    class HeaderHolder extends BaseRecyclerViewHolder {
        ImageView bgImage, fudaiImage;
        CommonTextView nameText, infoText, okButton;
        View emptyView;

        public HeaderHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.im);
            fudaiImage = itemView.findViewById(R.id.fudai_img);
            nameText = itemView.findViewById(R.id.name);
            infoText = itemView.findViewById(R.id.info);
            okButton = itemView.findViewById(R.id.ok);
            emptyView = itemView.findViewById(R.id.empty);
            // The empty view shows when the box has a null or empty card list.
            if (boxData != null) {
                if (boxData.getCards() != null && boxData.getCards().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                nameText.setText(boxData.getName());
                CommonUtil.boldText(nameText);
                ImageLoadManager.getInstance().loadOriImg(getActivity(), CommonUtil.getFuDaiBg(boxData.getId()),
                        bgImage);
                ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), boxData.getId(),
                        coverType, fudaiImage, boxData.getCover());
                // The count shown comes from getCardCount(), not from the size of the card list.
                infoText.setText(new StringBuilder().append(getString(R.string.stickers_x, String.valueOf
                        (boxData.getCardCount()))));
                // The button opens a CardBoxDetailFragment for this box id. A user who is not
                // logged in goes through login first, and the same action runs afterwards in the
                // Runnable.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextInfoUtil.hasLogin()) {
                            if (boxData != null) {
                                A13FragmentManager.getInstance().startShareActivity
                                        (getContext(), new CardBoxDetailFragment(boxData.getId()));
                            }
                        } else {
                            LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    if (boxData != null) {
                                        A13FragmentManager.getInstance().startShareActivity
                                                (getContext(), new CardBoxDetailFragment(boxData.getId()));
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }


    /**
     * Holds one row of three card slots. bind(row) fills the slots from boxData's cards, starting
     * at index row * 3.
     */
    class CardRowHolder extends BaseRecyclerViewHolder {
        View row1, row2, row3;
        PageCardView cardView1, cardView2, cardView3;
        CommonTextView nameText1, nameText2, nameText3;
        View bottomView;

        public CardRowHolder(View itemView) {
            super(itemView);
            row1 = itemView.findViewById(R.id.item_1);
            row2 = itemView.findViewById(R.id.item_2);
            row3 = itemView.findViewById(R.id.item_3);
            cardView1 = itemView.findViewById(R.id.page_img_1);
            cardView2 = itemView.findViewById(R.id.page_img_2);
            cardView3 = itemView.findViewById(R.id.page_img_3);
            nameText1 = itemView.findViewById(R.id.page_name_1);
            nameText2 = itemView.findViewById(R.id.page_name_2);
            nameText3 = itemView.findViewById(R.id.page_name_3);
            bottomView = itemView.findViewById(R.id.list_bottom);
        }

        public void bind(int position) {
            // Holders are reused across rows, so visibility, the bottom view and the row listeners
            // are reset before this row's slots are filled. INVISIBLE keeps an empty slot's space
            // in the layout.
            row1.setVisibility(View.INVISIBLE);
            row2.setVisibility(View.INVISIBLE);
            row3.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.GONE);
            row1.setOnClickListener(null);
            row2.setOnClickListener(null);
            row3.setOnClickListener(null);
            if (boxData != null) {
                if (boxData.getCards() != null) {
                    // number of cards shown in this row (full rows show three)
                    int num = (boxData.getCards().size() - position * 3) % 3;
                    // Here size - position * 3 is the number of cards left from this row on, and
                    // three or more means a full row. With 8 cards, rows 0 and 1 have 8 and 5
                    // left, so 3 slots each; row 2 has 2 left, and 2 % 3 gives 2 slots.
                    if (boxData.getCards().size() - position * 3 >= 3) {
                        num = 0;
                    }
                    if (num == 0) {
                        num = 3;
                        // A full row shows the bottom view only if it ends the list exactly, as
                        // row 2 of 9 cards does, since (2+1)*3 = 9. A partial row can only be the
                        // last one, so it always shows the bottom view.
                        if ((position + 1) * 3 == boxData.getCards().size()) {
                            bottomView.setVisibility(View.VISIBLE);
                        } else {
                            bottomView.setVisibility(View.GONE);
                        }
                    } else {
                        bottomView.setVisibility(View.VISIBLE);
                    }
                    // The first two rows never show the bottom view; with 6 cards, row 1 ends the
                    // list but still hides it.
                    if (position <= 1) {
                        bottomView.setVisibility(View.GONE);
                    }
                    if (num >= 1) {
                        row1.setVisibility(View.VISIBLE);
                        nameText1.setText(boxData.getCards().get(position * 3).getName());
                        // The card view receives a fresh bean holding only the id, cover, file
                        // type and property, not the list's own object.
                        GameBoxBean.DataBean.BoxesBean.CardsBean data = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        data.setId(boxData.getCards().get(position * 3).getId());
                        data.setCover(boxData.getCards().get(position * 3).getCover());
                        data.setFileType(boxData.getCards().get(position * 3).getFileType());
                        data.setProperty(boxData.getCards().get(position * 3).getProperty());
                        cardView1.bindCard(data, 96);
                        // Card-view listeners are replaced on each bind rather than cleared. A
                        // slot left INVISIBLE keeps its old listener but receives no taps.
                        cardView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The index is the card's position in the full card list: row * 3
                                // for the first slot, +1 and +2 for the others.
                                openBigPicAt(v, position * 3);
                            }
                        });
                    }
                    if (num >= 2) {
                        row2.setVisibility(View.VISIBLE);
                        nameText2.setText(boxData.getCards().get(position * 3 + 1).getName());
                        GameBoxBean.DataBean.BoxesBean.CardsBean data = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        data.setId(boxData.getCards().get(position * 3 + 1).getId());
                        data.setCover(boxData.getCards().get(position * 3 + 1).getCover());
                        data.setFileType(boxData.getCards().get(position * 3 + 1).getFileType());
                        data.setProperty(boxData.getCards().get(position * 3 + 1).getProperty());
                        cardView2.bindCard(data, 96);
                        cardView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openBigPicAt(v, position * 3 + 1);
                            }
                        });
                    }
                    if (num >= 3) {
                        row3.setVisibility(View.VISIBLE);
                        nameText3.setText(boxData.getCards().get(position * 3 + 2).getName());
                        GameBoxBean.DataBean.BoxesBean.CardsBean data = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        data.setId(boxData.getCards().get(position * 3 + 2).getId());
                        data.setCover(boxData.getCards().get(position * 3 + 2).getCover());
                        data.setFileType(boxData.getCards().get(position * 3 + 2).getFileType());
                        data.setProperty(boxData.getCards().get(position * 3 + 2).getProperty());
                        cardView3.bindCard(data, 96);
                        cardView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openBigPicAt(v, position * 3 + 2);
                            }
                        });
                    }
                }
            }
        }
    }
}
