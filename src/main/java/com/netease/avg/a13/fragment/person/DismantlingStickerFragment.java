/*
 * Lets the user choose how many copies of each card in one card box to break down, shown as a
 * three-column grid of the cards passed to the constructor. Per-card prices and chosen counts live
 * in two arrays indexed in the same order as the cards list. The two bulk toggles and the per-card
 * image, add and subtract taps write the counts, and syncSelectFlags keeps the toggle flags in
 * step. refreshSummary then rebuilds the totals, the selected list and the button backgrounds, and
 * the dismantle button opens DismantlingDialog with that list and the star total. A
 * CardBoxRefreshEvent for the same box replaces the cards and resets every count and flag, and
 * EventBus registration lasts from onViewCreated to onDestroyView.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.DismantlingStickerBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import app.media.UserSession;

import com.netease.avg.a13.event.CardBoxEmptyEvent;
import com.netease.avg.a13.event.CardBoxRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.dialog.DismantlingDialog;

/**
 * 拆分卡牌
 */
@SuppressLint("ValidFragment")
public class DismantlingStickerFragment extends BaseFragment {
    @BindView(R.id.normal_select)
    CommonTextView mNormalSelect;
    @BindView(R.id.shining_select)
    CommonTextView mShiningSelect;
    @BindView(R.id.sticker_num)
    CommonTextView mStickerNum;
    @BindView(R.id.star_num)
    CommonTextView mStarNum;
    @BindView(R.id.dismantling)
    CommonTextView mDismantling;
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created in onViewCreated; the toggles and refreshSummary call notifyDataSetChanged on it, so
     * they must not run before the view exists.
     */
    private StickerAdapter adapter;
    private GridLayoutManager layoutManager;
    private boolean normalSelected = false;//普通卡是否全选
    private boolean shiningSelected = false;//闪卡状态是否全选
    /**
     * Source of truth for the grid; stickerPrices and stickerCounts must keep the same length and
     * order as this list.
     */
    private List<PersonBoxBean.DataBean.CardsBean> cards = new ArrayList<>();
    /**
     * Stays empty when the constructor gets no cards, so every loop bounded by it does nothing.
     */
    int stickerPrices[] = new int[0];//卡牌兑换的粒子单价
    /**
     * A count of 0 means the card is not selected; the bulk toggles set amount - 1, while manual
     * taps can go up to amount.
     */
    int stickerCounts[] = new int[0];//每一卡牌选择兑换的数量
    /**
     * Taken from the first card and matched against CardBoxRefreshEvent.gameCardBoxId; stays 0
     * when no cards are given.
     */
    private int gameCardBoxId;

    private int starTotal = 0;//粒子汇总
    private int stickerTotal = 0;//卡牌汇总
    /**
     * Rebuilt from stickerCounts on every refreshSummary and handed to DismantlingDialog; it holds
     * only cards whose count is above 0.
     */
    private List<DismantlingStickerBean> selectedStickers = new ArrayList<>();//被选中要置换的卡牌

    @SuppressLint("ValidFragment")
    public DismantlingStickerFragment(List<PersonBoxBean.DataBean.CardsBean> parcelable) {
        // A null or empty list leaves cards and both arrays empty; otherwise both arrays are sized
        // to the list before prices are filled in.
        if (parcelable != null && parcelable.size() > 0) {
            cards.clear();
            cards.addAll(parcelable);
            stickerPrices = new int[cards.size()];
            stickerCounts = new int[cards.size()];
            initPrices();
            if (parcelable.get(0) != null) {
                gameCardBoxId = parcelable.get(0).getGameCardBoxId();
            }
        }
    }

    /**
     * Fills stickerPrices by card property. Property 1 takes the configured flash-card price and
     * property 0 the configured normal-card price, falling back to 900 and 20 when the config is
     * missing or its price is 0. Any other property leaves the price at 0, so that card adds no
     * stars. Example: with no config, a normal card is worth 20 and a flash card 900.
     */
    private void initPrices() {
        for (int i = 0; i < stickerPrices.length; i++) {
            if (cards.get(i).getProperty() == 1) {
                if (UserSession.starSandConfig != null &&
                        UserSession.starSandConfig.
                                getFlashCardPrice() != 0) {
                    stickerPrices[i] = UserSession.starSandConfig.
                            getFlashCardPrice();
                } else {
                    stickerPrices[i] = 900;
                }
            } else if (cards.get(i).getProperty() == 0) {
                if (UserSession.starSandConfig != null &&
                        UserSession.starSandConfig.
                                getNormalCardPrice() != 0) {
                    stickerPrices[i] = UserSession.starSandConfig.
                            getNormalCardPrice();
                } else {
                    stickerPrices[i] = 20;
                }
            }
        }
    }

    @OnClick({R.id.normal_select, R.id.shining_select, R.id.dismantling, R.id.ic_back})
    public void click(View view) {
        // Back pops this fragment; each toggle changes the counts and then redraws the summary;
        // dismantle opens the dialog only when at least one card is chosen.
        switch (view.getId()) {
            case R.id.ic_back: {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            }
            case R.id.normal_select: {
                toggleNormalSelect();
                refreshSummary();
                break;
            }
            case R.id.shining_select: {
                toggleShiningSelect();
                refreshSummary();
                break;
            }
            case R.id.dismantling: {
                if (stickerTotal > 0) {
                    DismantlingDialog dismantlingDialog = new
                            DismantlingDialog(getActivity(), selectedStickers, starTotal);
                    dismantlingDialog.show();
                }
                break;
            }
        }
    }

    /**
     * 点击全选普通卡按钮
     */
    private void toggleNormalSelect() {
        // Turning on: normal cards get amount - 1 so one copy is kept; flash cards are cleared
        // unless flash is also on, in which case every card gets amount - 1. Example: a normal
        // card with amount 3 gets 2. Turning off clears only the normal cards when flash stays on,
        // otherwise every count.
        if (!normalSelected) {
            if (!shiningSelected) {//普通卡、闪卡全部都没选中
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).getProperty() == 0) {
                        stickerCounts[i] = cards.get(i).getAmount() - 1;
                    } else if (cards.get(i).getProperty() == 1) {
                        stickerCounts[i] = 0;
                    }
                }
            } else if (shiningSelected) {//闪卡全部选中
                for (int i = 0; i < cards.size(); i++) {
                    stickerCounts[i] = cards.get(i).getAmount() - 1;
                }
            }
            normalSelected = true;
        } else if (normalSelected) {
            if (!shiningSelected) {//普通卡选中闪卡都没选中
                for (int i = 0; i < cards.size(); i++) {
                    stickerCounts[i] = 0;
                }
            } else if (shiningSelected) {//普通卡、闪卡全部选中
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).getProperty() == 0) {
                        stickerCounts[i] = 0;
                    }
                }
            }
            normalSelected = false;
        }
        // Counts changed outside the view holders, so the grid is redrawn here; the click handler
        // then calls refreshSummary for the totals.
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击全选闪卡按钮
     */
    private void toggleShiningSelect() {
        // Mirrors toggleNormalSelect with the roles swapped: flash cards (property 1) take amount
        // - 1, and normal cards (property 0) are cleared unless normal is also on.
        if (!shiningSelected) {
            if (!normalSelected) {//普通卡、闪卡全部都没选中
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).getProperty() == 1) {
                        stickerCounts[i] = cards.get(i).getAmount() - 1;
                    } else if (cards.get(i).getProperty() == 0) {
                        stickerCounts[i] = 0;
                    }
                }
            } else if (normalSelected) {//普通卡全部选中
                for (int i = 0; i < cards.size(); i++) {
                    stickerCounts[i] = cards.get(i).getAmount() - 1;
                }
            }
            shiningSelected = true;
        } else if (shiningSelected) {
            if (!normalSelected) {//闪卡选中、普通卡没选中
                for (int i = 0; i < cards.size(); i++) {
                    stickerCounts[i] = 0;
                }
            } else if (normalSelected) {//普通卡、闪卡全部选中
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).getProperty() == 1) {
                        stickerCounts[i] = 0;
                    }
                }
            }
            shiningSelected = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择列表发生变化时，同步全选是否被选中标识
     */
    private void syncSelectFlags() {
        // Only ever clears flags, never sets them, so a manual change can drop a bulk toggle but
        // picking every card by hand will not turn it back on.
        if (normalSelected && shiningSelected) {//普通卡、闪卡全部选中
            for (int i = 0; i < cards.size(); i++) {
                //检查所有卡牌是否都是全选状态
                if (stickerCounts[i] != cards.get(i).getAmount() - 1) {
                    // With both flags on, a card that is off amount - 1 clears only the flag of
                    // its own kind.
                    if (cards.get(i).getProperty() == 0) {
                        normalSelected = false;
                    } else if (cards.get(i).getProperty() == 1) {
                        shiningSelected = false;
                    }
                }
            }
        } else if (normalSelected && !shiningSelected) {//普通卡全部选中
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getProperty() == 0) {
                    if (stickerCounts[i] != cards.get(i).getAmount() - 1) {
                        normalSelected = false;
                    }
                } else if (cards.get(i).getProperty() == 1) {
                    // In normal-only mode, any flash card with a count above 0 also means the
                    // selection is no longer exactly all normal cards.
                    if (stickerCounts[i] != 0) {
                        normalSelected = false;
                    }
                }
            }
        } else if (shiningSelected && !normalSelected) {//闪卡全部选中
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getProperty() == 0) {
                    // Likewise, a normal card with a count above 0 ends the flash-only selection.
                    if (stickerCounts[i] != 0) {
                        shiningSelected = false;
                    }
                } else if (cards.get(i).getProperty() == 1) {
                    if (stickerCounts[i] != cards.get(i).getAmount() - 1) {
                        shiningSelected = false;
                    }
                }
            }
        }
    }

    /**
     * 刷新汇总信息
     */
    private void refreshSummary() {
        // All three aggregates are reset before summing, so repeated calls never double count.
        stickerTotal = 0;
        starTotal = 0;
        selectedStickers.clear();
        for (int i = 0; i < stickerCounts.length; i++) {
            stickerTotal += stickerCounts[i];
            // Example: counts {2, 1} with prices {20, 900} give stickerTotal 3 and starTotal 2*20
            // + 1*900 = 940.
            starTotal += (stickerCounts[i] * stickerPrices[i]);
            if (stickerCounts[i] > 0) {
                DismantlingStickerBean bean = new DismantlingStickerBean();
                bean.setCardId(cards.get(i).getId());
                bean.setNum(stickerCounts[i]);
                selectedStickers.add(bean);
            }
        }
        // The label text comes from string resources, so this needs the fragment to be attached.
        SpannableString spannableString = new SpannableString(getString(R.string.selected_stickers) +
                stickerTotal);
        mStickerNum.setText(spannableString);
        SpannableString spannableStar = new SpannableString(getString(R.string.obtainable_stars) +
                CommonUtil.toWestNumFormat(starTotal));
        mStarNum.setText(spannableStar);
        if (!normalSelected) {
            mNormalSelect.setBackgroundResource(R.drawable.ic_selecte);
        } else {
            mNormalSelect.setBackgroundResource(R.drawable.ic_selected);
        }
        if (!shiningSelected) {
            mShiningSelect.setBackgroundResource(R.drawable.ic_selecte);
        } else {
            mShiningSelect.setBackgroundResource(R.drawable.ic_selected);
        }
        // The button look follows stickerTotal, the same test click uses before opening the
        // dialog.
        if (stickerTotal > 0) {
            mDismantling.setBackgroundResource(R.drawable.pay_bg_new);
        } else {
            mDismantling.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
        }
        // Rebinds every item so each count label and the visibility of each +/- control match the
        // arrays.
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dismantling_sticker_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        adapter = new StickerAdapter(getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.addData(cards);
        mRecyclerView.setAdapter(adapter);
        // Draws the initial totals and toggle states before any user input.
        refreshSummary();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardBoxEmptyEvent event) {
        if (event == null || !isAdded()) {
            return;
        }
        // Pops only when this fragment holds no cards, for example when it was built from an empty
        // list.
        if (cards.size() == 0) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardBoxRefreshEvent event) {
        // adapter is null before onViewCreated, so an event that arrives earlier is ignored.
        if (event == null || event.cards == null || !isAdded() || adapter == null) {
            return;
        }
        // Events for other boxes are ignored.
        if (event.gameCardBoxId == gameCardBoxId) {//刷新卡牌分组
            cards.clear();
            cards.addAll(event.cards);
            adapter.clearData();
            adapter.addData(cards);
            // The arrays are rebuilt at the new size before pricing, so they stay index-aligned
            // with cards.
            stickerPrices = new int[cards.size()];
            stickerCounts = new int[cards.size()];
            initPrices();
            // The flags are reset together with the counts, which start at 0 in the fresh arrays.
            normalSelected = false;
            shiningSelected = false;
            refreshSummary();
            adapter.notifyDataSetChanged();
            stickerTotal = 0;
            mDismantling.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    class StickerAdapter extends BaseRecyclerViewAdapter<PersonBoxBean.DataBean.CardsBean> {

        public StickerAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.dismantling_sticker_item_layout, viewGroup, false);
            return new StickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            if (holder instanceof StickerViewHolder) {
                // The adapter was filled from cards, so position is also used as the index into
                // stickerCounts.
                final PersonBoxBean.DataBean.CardsBean bean = adapter.getData().get(position);
                ((StickerViewHolder) holder).bindData(bean, position);
            }
        }
    }

    class StickerViewHolder extends BaseRecyclerViewHolder {
        CommonTextView cardName;
        CommonTextView cardNum;
        private ImageView subNumView;
        private CommonTextView numText;
        private View addSubNumLayout;
        private PageCardView cardImg;
        private ImageView addNumView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            cardImg = (PageCardView) itemView.findViewById(R.id.card_img);
            cardName = (CommonTextView) itemView.findViewById(R.id.card_name);
            cardNum = (CommonTextView) itemView.findViewById(R.id.card_num);
            subNumView = (ImageView) itemView.findViewById(R.id.sub_num);
            addNumView = (ImageView) itemView.findViewById(R.id.add_num);
            numText = (CommonTextView) itemView.findViewById(R.id.num);
            addSubNumLayout = itemView.findViewById(R.id.add_sub_num);
        }

        /**
         * Shows the owned or selected count, draws the card, and wires the three controls. Each
         * listener captures this position and ends with syncSelectFlags and then refreshSummary,
         * so the flags, totals and grid stay in step.
         */
        public void bindData(final PersonBoxBean.DataBean.CardsBean bean, final int position) {
            if (bean == null || adapter == null) {
                return;
            }
            cardName.setText(bean.getName());
            // A count of 0 shows the owned amount; a positive count shows selected/amount, for
            // example 2/5.
            if (stickerCounts[position] == 0) {
                cardNum.setText(getString(R.string.more) + bean.getAmount());
            } else if (stickerCounts[position] > 0) {
                cardNum.setText(getString(R.string.selected) + stickerCounts[position]
                        + "/" + bean.getAmount());
            }
            // The card view takes a GameBoxBean card, so the four display fields are copied into
            // one.
            GameBoxBean.DataBean.BoxesBean.CardsBean newBean = new GameBoxBean.
                    DataBean.BoxesBean.CardsBean();
            newBean.setId(bean.getId());
            newBean.setCover(bean.getCover());
            newBean.setFileType(bean.getFileType());
            newBean.setProperty(bean.getProperty());
            cardImg.bindCardWithMask(newBean, 103, false);
            numText.setText(String.valueOf(stickerCounts[position]));
            if (stickerCounts[position] == 0) {
                addSubNumLayout.setVisibility(View.GONE);
            } else if (stickerCounts[position] > 0) {
                addSubNumLayout.setVisibility(View.VISIBLE);
            }
            // Tapping the image only starts a selection at 1; further changes go through the add
            // and subtract controls.
            cardImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOuterFragment().stickerCounts[position] == 0) {
                        addSubNumLayout.setVisibility(View.VISIBLE);
                        stickerCounts[position]++;
                        syncSelectFlags();
                        refreshSummary();
                    }
                }
            });
            addNumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upper bound is the full amount, one more than the bulk toggles choose.
                    if (stickerCounts[position] < bean.getAmount()) {
                        stickerCounts[position]++;
                        syncSelectFlags();
                        refreshSummary();
                    }
                }
            });
            subNumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The control is visible only while the count is above 0, and refreshSummary
                    // rebinds the item, which hides it again once the count reaches 0.
                    stickerCounts[position]--;
                    syncSelectFlags();
                    refreshSummary();
                }
            });
        }

        /**
         * Gives the anonymous listener an explicit path to the enclosing fragment's arrays.
         */
        final DismantlingStickerFragment getOuterFragment() {
            return DismantlingStickerFragment.this;
        }
    }

}
