/*
 * Shows one card box the user owns. A header holds the box art and an owned/total count, and below
 * it the box's cards sit three per row, each with its amount, a "new" tag and a count badge. The
 * box given to the constructor is the only data source: loadData hands its card list to the base
 * paging fragment, and each row holder reads cards from mBox by index. loadOwnedCards merges owned
 * amounts and new flags into mBox and redraws the list. Leaving the view clears every new flag
 * locally and reports the box as viewed. initAdapter registers with EventBus and onDestroyView
 * unregisters, so the two must stay paired.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameBoxOwnedBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.LoginStateEvent2;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGameBoxDetailFragment extends BasePageRecyclerViewFragment<PersonBoxBean.DataBean.CardsBean> {
    @BindView(R.id.ic_back_1)
    View mBack1;
    @BindView(R.id.bottom_view)
    View mBottomView;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    @BindView(R.id.header_layout_1)
    View mHeaderLayout1;
    @BindView(R.id.game_name)
    CommonTextView mGameName;
    @BindView(R.id.game_name1)
    CommonTextView mGameName1;
    @BindView(R.id.game_name2)
    CommonTextView mGameName2;
    @BindView(R.id.game_time)
    CommonTextView mPlayTime;
    @BindView(R.id.status_bar_fix)
    View mStaBars;

    /**
     * Running sum of the vertical scroll deltas reported to the list listener; it serves as the
     * list's offset and is never reset in this class.
     */
    private int mScrollY = 0;
    private List<BigCardBean> mBigCards = new ArrayList<>();
    /**
     * Copies of the box cards in the GameBoxBean shape that MainBigPageCardFragment takes. They
     * are filled once in the constructor, so amounts that loadOwnedCards later writes onto mBox do
     * not show up here.
     */
    final List<GameBoxBean.DataBean.BoxesBean.CardsBean> mBoxCards = new ArrayList<>();
    /**
     * Decides whether the bottom bar is hidden and whether owned cards are reloaded on login and
     * on resume; it starts false and is not assigned anywhere else in this class.
     */
    private boolean mHideBottom = false;
    /**
     * Lets onResume skip the resume that follows view setup, since loadData already shows the
     * cards at that point.
     */
    private boolean mFirstResume = true;

    /**
     * The box being shown. Every holder and request reads from it, and loadOwnedCards and
     * reportAllCardsViewed change its card list in place.
     */
    private PersonBoxBean.DataBean mBox;

    /**
     * Stores the box and converts each non-null card into the preview shape, writing the box's
     * game id onto each copy. A null box returns early, so mBoxCards stays empty and loadData
     * falls back to an empty list.
     */
    @SuppressLint("ValidFragment")
    public MyGameBoxDetailFragment(PersonBoxBean.DataBean box) {
        mBox = box;
        if (mBox == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        mBigCards.clear();
        if (mBox.getCards() != null) {
            for (PersonBoxBean.DataBean.CardsBean card : mBox.getCards()) {
                if (card != null) {
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(card.getId());
                    cardsBean.setCover(card.getCover());
                    cardsBean.setFileType(card.getFileType());
                    cardsBean.setProperty(card.getProperty());
                    cardsBean.setCardUrl(card.getCardUrl());
                    cardsBean.setUserName(card.getUserName());
                    cardsBean.setGameCardBoxId(card.getGameCardBoxId());
                    cardsBean.setName(card.getName());
                    cardsBean.setDescription(card.getDescription());
                    cardsBean.setGameId(mBox.getGameId());
                    cardsBean.setAmount(card.getAmount());
                    mBoxCards.add(cardsBean);
                }
            }
        }
    }

    /**
     * Fetches the cards the user owns in this box and merges them into mBox. For each owned entry
     * it scans the card list for the first card whose id equals the entry's game card id, then
     * copies the amount and new flag onto it. Cards with no owned entry keep their earlier values.
     */
    private void loadOwnedCards(final int gameId, int boxId) {
        String url = "http://portal.example/avg-portal-api/card-box/owned-cards";
        HashMap<String, String> param = new HashMap<>();
        param.put("gameId", String.valueOf(gameId));
        param.put("boxId", String.valueOf(boxId));
        OkHttpManager.getInstance().getAsyn(url, param, new ResultCallback<GameBoxOwnedBean>() {
            @Override
            public void onResponse(GameBoxOwnedBean response) {
                // A null response or null data leaves mBox untouched, but the redraw below still
                // runs.
                if (response != null && response.getData() != null) {
                    if (mBox != null) {
                        mBox.setOwnedCards(response.getData());
                        // copy owned amount and "new" flag onto the matching cards
                        for (int i = 0; i < mBox.getOwnedCards().size(); i++) {
                            PersonBoxBean.DataBean.OwnedCardsBean ownedCardsBean = mBox.getOwnedCards().get(i);
                            for (int j = 0; j < mBox.getCards().size(); j++) {
                                PersonBoxBean.DataBean.CardsBean cardsBean = mBox.getCards().get(j);
                                if (cardsBean.getId() == ownedCardsBean.getGameCardId()) {
                                    cardsBean.setAmount(ownedCardsBean.getAmount());
                                    cardsBean.setIsNew(ownedCardsBean.getIsNew());
                                    break;
                                }
                            }
                        }
                    }
                }
                // The redraw is posted to the activity's UI thread because adapter changes belong
                // there. A detached fragment has no activity, so the redraw is skipped, and any
                // exception is swallowed.
                try {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }

            // A failure only shows the error text; the list keeps its current amounts.
            @Override
            public void onFailure(String error) {
                ToastUtil.getInstance().toast(error);
            }
        });
    }

    /**
     * Opens the full-size card pager at the tapped index within mBoxCards. An index past the end
     * of that list, or a detached fragment, does nothing.
     */
    private void openCardPreview(int position) {
        if (getActivity() != null && mBoxCards.size() > position) {
            A13FragmentManager.getInstance().startShareActivity(getActivity(), new MainBigPageCardFragment(mBoxCards, position, 2));
        }
    }

    /**
     * First clears the new flag on every card in memory, so a later redraw in this instance shows
     * no tags. It then tells the server the whole box was viewed, using a PUT with an empty body;
     * the response is not acted on.
     */
    private void reportAllCardsViewed() {
        if (mBox != null && mBox.getCards() != null) {
            for (PersonBoxBean.DataBean.CardsBean cardsBean : mBox.getCards()) {
                if (cardsBean != null) {
                    cardsBean.setIsNew(0);
                }
            }
        }
        if (mBox != null) {
            final int boxId = mBox.getId();
            String url = "http://portal.example/avg-portal-api/card-box/card/user/view/all/" + boxId;
            OkHttpManager.getInstance().putAsyn(url, "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    if (response != null && response.getState() != null) {
                        response.getState().getCode();
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.e("www", error);
                }
            });
        }
    }

    /**
     * Both back icons pop the top fragment. Play needs a box with its game attached; otherwise the
     * tap is ignored.
     */
    @OnClick({R.id.ic_back, R.id.ic_back_1, R.id.play})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
            case R.id.ic_back_1:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.play:
                if (mBox != null && mBox.getGame() != null) {
                    A13FragmentManager.getInstance().playGame(getActivity(), mBox.getGameId(), mBox.getGame().getGameName(), pageParam);
                }
                break;
        }
    }

    /**
     * Releases the ImmersionBar state set up in initAdapter; any exception is swallowed so
     * teardown carries on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {
        }
    }

    /**
     * Leaving the view marks all cards viewed and drops the EventBus registration made in
     * initAdapter, so each built view registers and unregisters exactly once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        reportAllCardsViewed();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a login, reloads owned cards so the counts match the signed-in user, but only when
     * mHideBottom is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event.loggedIn) {
            if (mBox != null) {
                if (mHideBottom) {
                    loadOwnedCards(mBox.getGameId(), mBox.getId());
                }
            }
        }
    }

    /**
     * No-argument constructor for the framework to recreate the fragment. mBox stays null, so
     * loadData passes an empty list and the header skips all its box fields.
     */
    @SuppressLint("ValidFragment")
    public MyGameBoxDetailFragment() {
    }

    /**
     * Skips the first resume after view setup. On later resumes, such as after returning from a
     * page opened over this one, it reloads owned cards when mHideBottom is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBox != null && mHideBottom && !mFirstResume) {
            loadOwnedCards(mBox.getGameId(), mBox.getId());
        }
        mFirstResume = false;
    }

    /**
     * Clears any earlier items, then passes the box's whole card list to the base class in one
     * call. A missing box or list passes an empty list, so the adapter still gets one.
     */
    @Override
    protected void loadData() {
        try {
            if (adapter != null) {
                adapter.clearData();
            }
        } catch (Exception e) {

        }
        if (mBox != null && mBox.getCards() != null) {
            showLoadMoreData(mBox.getCards());
        } else {
            showLoadMoreData(new ArrayList<PersonBoxBean.DataBean.CardsBean>());
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_fudai_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Left empty because the card list comes only from the box given at construction.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    protected void initView() {

    }

    /**
     * Does all the view setup: resets mFirstResume so the next resume is skipped, registers with
     * EventBus, styles the status bar, builds the adapter and layout manager, and installs the
     * scroll listener that swaps the two headers.
     */
    @Override
    protected void initAdapter() {
        mFirstResume = true;
        layoutInflater = LayoutInflater.from(getActivity());
        EventBus.getDefault().register(this);

        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        adapter = new CardAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager((WrapContentLinearLayoutManager) layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        setEmptyText(getString(R.string.no_content));
        setEmptyImage(R.drawable.empty_3);

        if (mHideBottom) {
            mBottomView.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
        }

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getContext() == null)
                    return;
                // The threshold below is twice the dp_128 dimension minus 80. If that dimension
                // resolved to 384 px, the switch would happen at 688 px of total scroll.
                mScrollY += dy;
                // show the compact header once the large header has scrolled away
                if (mScrollY >= CommonUtil.getDimens(getContext(), R.dimen.dp_128) * 2 - 80) {
                    // The spacer takes the status bar's height so the compact header is pushed
                    // below the status bar.
                    ViewGroup.LayoutParams layoutParams = mStaBars.getLayoutParams();
                    layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
                    mStaBars.setLayoutParams(layoutParams);
                    mStaBars.setVisibility(View.VISIBLE);
                    mHeaderLayout.setVisibility(View.VISIBLE);
                    mHeaderLayout1.setVisibility(View.GONE);
                } else {
                    mStaBars.setVisibility(View.GONE);
                    mHeaderLayout.setVisibility(View.GONE);
                    mHeaderLayout1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        if (mBox != null) {
            setTitle(mBox.getName(), true);
            if (mBox.getGame() != null) {
                mGameName.setText(mBox.getGame().getGameName());
            }
            CommonUtil.boldText(mGameName);
            CommonUtil.boldText(mGameName1);
            CommonUtil.boldText(mGameName2);
            // Play time is divided by 60 with integer division, so 150 gives "2" and 59 gives "0";
            // the m string is then appended.
            mPlayTime.setText(new StringBuilder(getString(R.string.total_minutes, String.valueOf(mBox.getPlayTime() / 60))).append(getString(R.string.m)).toString());
        }
    }

    /**
     * Lays the adapter data out as a header row followed by rows of three cards. The row holders
     * read cards from mBox rather than from the adapter data, so both must hold the same list,
     * which loadData sets up by handing mBox's list to the base class.
     */
    class CardAdapter extends BasePageRecyclerViewAdapter<PersonBoxBean.DataBean.CardsBean> {
        public CardAdapter(Context context) {
            super(context);
        }

        /**
         * Does nothing, because every card is present from the first load.
         */
        public void loadMore() {

        }

        @Override
        public int getItemCount() {
            // one header row plus one row per three cards
            if (data == null)
                return 1;
            // For example, 7 cards give 7/3 + 2 = 4 items (the header plus rows of 3, 3 and 1), 6
            // cards give 6/3 + 1 = 3, and an empty list gives 1, the header alone.
            if (data.size() % 3 == 0) {
                return data.size() / 3 + 1;
            } else {
                return data.size() / 3 + 2;
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Adapter position 0 is the header, so position - 1 is the row index. Binding
            // exceptions are swallowed so one bad row does not stop the list.
            if (holder instanceof CardRowViewHolder) {
                try {
                    CardRowViewHolder holder1 = (CardRowViewHolder) holder;
                    holder1.bindRow(position - 1);
                } catch (Exception e) {
                }
            } else if (holder instanceof HeaderViewHolder) {
                try {
                    HeaderViewHolder holder1 = (HeaderViewHolder) holder;
                    holder1.refreshCollectedCount();
                } catch (Exception e) {
                }
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        /**
         * View type 0 gives the header and 2 the loading footer; any other type gives a three-card
         * row.
         */
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    View v0 = inflater.inflate(R.layout.fudai_detail_header_layout, parent, false);
                    return new HeaderViewHolder(v0);
                case 2:
                    View v2 = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(v2);
                default:
                    View v = inflater.inflate(R.layout.my_fudai_detail_item_3, parent, false);
                    return new CardRowViewHolder(v);
            }
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        /**
         * No further pages, since every card arrives in one call from loadData.
         */
        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }
    }

    /**
     * Binds the box name, images, empty notice and login-gated button once, in its constructor;
     * later binds only refresh the owned count.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {
        ImageView mImage;
        ImageView mBoxImage;
        CommonTextView mNameText;
        CommonTextView mInfoText;
        CommonTextView mOkButton;
        View mEmptyView;

        public HeaderViewHolder(View view) {
            super(view);
            mImage = (ImageView) view.findViewById(R.id.im);
            mBoxImage = (ImageView) view.findViewById(R.id.fudai_img);
            mNameText = (CommonTextView) view.findViewById(R.id.name);
            mInfoText = (CommonTextView) view.findViewById(R.id.info);
            mOkButton = (CommonTextView) view.findViewById(R.id.ok);
            mEmptyView = view.findViewById(R.id.empty);

            // With no box, nothing is bound and the header keeps its layout defaults.
            if (mBox != null) {
                if (mBox.getCards() != null && mBox.getCards().size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                mNameText.setText(mBox.getName());
                CommonUtil.boldText(mNameText);

                ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), mBox.getId(), mBox.getGameId(), mBoxImage, mBox.getCover());
                ImageLoadManager.getInstance().loadOriImg(getActivity(), CommonUtil.getFuDaiBg(mBox.getId()), mImage);

                // Shows owned entries over the box's card count; for example, 4 owned entries in a
                // 12-card box give "4/12" inside the collecteds string.
                mInfoText.setText(new StringBuilder(getString(R.string.collecteds, mBox.getOwnedCards().size() + "/" + mBox.getCardCount())).toString());
                // Opens the box's detail page at once when logged in. Otherwise it asks for login
                // and opens the page from the Runnable passed to loginIn.
                mOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextInfoUtil.hasLogin()) {
                            A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(mBox.getId()));
                        } else {
                            LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(mBox.getId()));
                                }
                            });
                        }
                    }
                });
            }
        }

        /**
         * Runs on every bind, so after loadOwnedCards replaces the owned list and redraws, the
         * count follows. It expects mBox and its owned list to be present.
         */
        public void refreshCollectedCount() {
            mInfoText.setText(new StringBuilder(getString(R.string.collecteds, mBox.getOwnedCards().size() + "/" + mBox.getCardCount())).toString());
        }
    }

    /**
     * One list row with three card slots, each holding a cover, name, new tag and amount badge.
     * Slot s of row r shows position r * 3 + s in mBox's card list.
     */
    class CardRowViewHolder extends BaseRecyclerViewHolder {
        View mItemLayout1;
        View mItemLayout2;
        View mItemLayout3;
        PageCardView mCardView1;
        PageCardView mCardView2;
        PageCardView mCardView3;
        CommonTextView mNameText1;
        CommonTextView mNameText2;
        CommonTextView mNameText3;
        View mListBottom;

        View mNewTag1;
        View mNewTag2;
        View mNewTag3;

        View mCountLayout1;
        View mCountLayout2;
        View mCountLayout3;

        CommonTextView mCountText1;
        CommonTextView mCountText2;
        CommonTextView mCountText3;

        public CardRowViewHolder(View view) {
            super(view);
            mItemLayout1 = view.findViewById(R.id.item_1);
            mItemLayout2 = view.findViewById(R.id.item_2);
            mItemLayout3 = view.findViewById(R.id.item_3);
            mCardView1 = (PageCardView) view.findViewById(R.id.page_img_1);
            mCardView2 = (PageCardView) view.findViewById(R.id.page_img_2);
            mCardView3 = (PageCardView) view.findViewById(R.id.page_img_3);
            mNameText1 = (CommonTextView) view.findViewById(R.id.page_name_1);
            mNameText2 = (CommonTextView) view.findViewById(R.id.page_name_2);
            mNameText3 = (CommonTextView) view.findViewById(R.id.page_name_3);
            mListBottom = view.findViewById(R.id.list_bottom);
            mNewTag1 = view.findViewById(R.id.new_tag_1);
            mNewTag2 = view.findViewById(R.id.new_tag_2);
            mNewTag3 = view.findViewById(R.id.new_tag_3);
            mCountLayout1 = (View) view.findViewById(R.id.card_num_layout_1);
            mCountLayout2 = (View) view.findViewById(R.id.card_num_layout_2);
            mCountLayout3 = (View) view.findViewById(R.id.card_num_layout_3);
            mCountText1 = (CommonTextView) view.findViewById(R.id.card_num_1);
            mCountText2 = (CommonTextView) view.findViewById(R.id.card_num_2);
            mCountText3 = (CommonTextView) view.findViewById(R.id.card_num_3);
        }

        /**
         * Sizes the amount badge by magnitude. Over 999 shows "999+" on a number_tag 32 sp wide;
         * 100 to 999 keeps the number on a number_tag 25 sp wide; 99 or less uses a tags_more
         * background 16 sp wide. Only the first case changes the text, so bindRow must write the
         * plain amount before calling this.
         */
        private void setCountBadge(PersonBoxBean.DataBean.CardsBean cardsBean, View countLayout, CommonTextView countText) {
            if (cardsBean == null || countLayout == null || countText == null)
                return;
            RelativeLayout.LayoutParams rel = (RelativeLayout.LayoutParams) countLayout.getLayoutParams();
            // The size is converted to pixels first and passed with the pixel unit, so setTextSize
            // applies no further scaling.
            countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2pxWZ(getActivity(), 11));
            if (cardsBean.getAmount() > 999) {
                countText.setText("999+");
                // Without RelativeLayout parameters only the text changes; width and background
                // stay as they were.
                if (rel != null) {
                    rel.width = CommonUtil.sp2px(getActivity(), 32);
                    countLayout.setLayoutParams(rel);
                    countLayout.setBackgroundResource(R.drawable.number_tag);
                }
            } else if (cardsBean.getAmount() > 99) {
                if (rel != null) {
                    rel.width = CommonUtil.sp2px(getActivity(), 25);
                    countLayout.setLayoutParams(rel);
                    countLayout.setBackgroundResource(R.drawable.number_tag);
                }
            } else {
                if (rel != null) {
                    rel.width = CommonUtil.sp2px(getActivity(), 16);
                    countLayout.setLayoutParams(rel);
                    countLayout.setBackgroundResource(R.drawable.tags_more);
                }
            }
        }

        /**
         * Fills one row from mBox's card list at indices row * 3 through row * 3 + 2, and shows
         * the list-bottom view on the last row.
         */
        public void bindRow(final int row) {
            // Holders are recycled, so every slot is hidden and its listener removed before
            // binding. Otherwise a short last row could show cards and taps left over from an
            // earlier row.
            mItemLayout1.setVisibility(View.INVISIBLE);
            mItemLayout2.setVisibility(View.INVISIBLE);
            mItemLayout3.setVisibility(View.INVISIBLE);
            mListBottom.setVisibility(View.GONE);

            mItemLayout1.setOnClickListener(null);
            mItemLayout2.setOnClickListener(null);
            mItemLayout3.setOnClickListener(null);
            if (mBox == null || mBox.getCards() == null)
                return;
            // number of cards shown in this row (1 to 3)
            int num = row * 3;
            // With 7 cards, row 1 has num 3 and 4 cards left, so count is forced to 0, then set to
            // 3 with no bottom; row 2 has 1 left, so count is 1 and the bottom shows. With 6
            // cards, row 1 leaves exactly 3 and (1 + 1) * 3 equals 6, so that full last row shows
            // the bottom.
            int count = mBox.getCards().size() - num;
            count = count % 3;
            if (mBox.getCards().size() - num >= 3)
                count = 0;
            if (count == 0) {
                count = 3;
                if ((row + 1) * 3 == mBox.getCards().size()) {
                    mListBottom.setVisibility(View.VISIBLE);
                } else {
                    mListBottom.setVisibility(View.GONE);
                }
            } else {
                mListBottom.setVisibility(View.VISIBLE);
            }
            // The first slot is filled whenever count is at least 1; the second and third slots
            // below repeat the same steps at num + 1 and num + 2.
            if (count >= 1) {
                mItemLayout1.setVisibility(View.VISIBLE);
                mNameText1.setText(mBox.getCards().get(num).getName());
                mCountText1.setText(String.valueOf(mBox.getCards().get(num).getAmount()));
                if (mBox.getCards().get(num).getIsNew() == 1) {
                    mNewTag1.setVisibility(View.VISIBLE);
                } else {
                    mNewTag1.setVisibility(View.INVISIBLE);
                }

                // The card view takes the GameBoxBean shape, so id, cover, file type and property
                // are copied into a fresh bean on each bind.
                GameBoxBean.DataBean.BoxesBean.CardsBean cardBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                cardBean.setId(mBox.getCards().get(num).getId());
                cardBean.setCover(mBox.getCards().get(num).getCover());
                cardBean.setFileType(mBox.getCards().get(num).getFileType());
                cardBean.setProperty(mBox.getCards().get(num).getProperty());

                // Owned cards, with an amount of 1 or more, show the badge and pass false as the
                // last argument; unowned cards hide the badge and pass true.
                if (mBox.getCards().get(num).getAmount() >= 1) {
                    mCountLayout1.setVisibility(View.VISIBLE);
                    mCardView1.bindCardWithMask(cardBean, 96, false);
                } else {
                    mCountLayout1.setVisibility(View.INVISIBLE);
                    mCardView1.bindCardWithMask(cardBean, 96, true);
                }
                // Runs after the amount text is set, so it can replace large counts with 999+.
                setCountBadge(mBox.getCards().get(num), mCountLayout1, mCountText1);
                mItemLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview at row * 3, the same index this slot was bound from.
                        openCardPreview(row * 3);
                    }
                });
            }
            if (count >= 2) {
                mItemLayout2.setVisibility(View.VISIBLE);
                mNameText2.setText(mBox.getCards().get(num + 1).getName());
                mCountText2.setText(String.valueOf(mBox.getCards().get(num + 1).getAmount()));
                if (mBox.getCards().get(num + 1).getIsNew() == 1) {
                    mNewTag2.setVisibility(View.VISIBLE);
                } else {
                    mNewTag2.setVisibility(View.INVISIBLE);
                }

                GameBoxBean.DataBean.BoxesBean.CardsBean cardBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                cardBean.setId(mBox.getCards().get(num + 1).getId());
                cardBean.setCover(mBox.getCards().get(num + 1).getCover());
                cardBean.setFileType(mBox.getCards().get(num + 1).getFileType());
                cardBean.setProperty(mBox.getCards().get(num + 1).getProperty());

                if (mBox.getCards().get(num + 1).getAmount() >= 1) {
                    mCountLayout2.setVisibility(View.VISIBLE);
                    mCardView2.bindCardWithMask(cardBean, 96, false);
                } else {
                    mCountLayout2.setVisibility(View.INVISIBLE);
                    mCardView2.bindCardWithMask(cardBean, 96, true);
                }
                setCountBadge(mBox.getCards().get(num + 1), mCountLayout2, mCountText2);
                mItemLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCardPreview(row * 3 + 1);
                    }
                });
            }
            if (count >= 3) {
                mItemLayout3.setVisibility(View.VISIBLE);
                mNameText3.setText(mBox.getCards().get(num + 2).getName());
                mCountText3.setText(String.valueOf(mBox.getCards().get(num + 2).getAmount()));
                if (mBox.getCards().get(num + 2).getIsNew() == 1) {
                    mNewTag3.setVisibility(View.VISIBLE);
                } else {
                    mNewTag3.setVisibility(View.INVISIBLE);
                }

                GameBoxBean.DataBean.BoxesBean.CardsBean cardBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                cardBean.setId(mBox.getCards().get(num + 2).getId());
                cardBean.setCover(mBox.getCards().get(num + 2).getCover());
                cardBean.setFileType(mBox.getCards().get(num + 2).getFileType());
                cardBean.setProperty(mBox.getCards().get(num + 2).getProperty());

                if (mBox.getCards().get(num + 2).getAmount() >= 1) {
                    mCountLayout3.setVisibility(View.VISIBLE);
                    mCardView3.bindCardWithMask(cardBean, 96, false);
                } else {
                    mCountLayout3.setVisibility(View.INVISIBLE);
                    mCardView3.bindCardWithMask(cardBean, 96, true);
                }
                setCountBadge(mBox.getCards().get(num + 2), mCountLayout3, mCountText3);
                mItemLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCardPreview(row * 3 + 2);
                    }
                });
            }
            // The first two rows never show the list bottom, even when one of them is the last
            // row, as with a box of 4 cards.
            if (row <= 1) {
                mListBottom.setVisibility(View.GONE);
            }
        }
    }
}
