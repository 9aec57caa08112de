/*
 * Shows a list of role cards in a RecyclerView, alternating between a left and a right item layout
 * and coloured by a style number set at construction. Data enters only through setData: on first
 * use it goes through the base class's load path, and later it replaces the adapter's list.
 * loadData does nothing and hasMore is false, so no paging happens. Each holder's bind fills in
 * texts and images, chooses a purple palette for style 1 and a blue one otherwise, and on tap
 * opens a game-detail page for the card's game.
 */
package com.netease.avg.a13.fragment.celebrity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.Gson;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.CelebrityDataBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoleCardView;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.List;

public class CelebrityCardFragment extends BasePageRecyclerViewFragment<CelebrityDataBean.DataBean.UrBean> {

    /**
     * mBg2 and mBg3 are swapped to other backgrounds by setData when the list has three items or
     * fewer.
     */
    @BindView(R.id.bg_2)
    ImageView mBg2;
    @BindView(R.id.bg_3)
    ImageView mBg3;

    /**
     * Palette selector read in bind. Style 1 gives the purple palette and allows the popular-tip
     * row, while any other value, including the default 0, gives the blue palette.
     */
    private int style;

    /**
     * A fragment created through this constructor keeps style at 0 and shows the blue palette,
     * because style is not stored in the fragment's arguments.
     */
    @SuppressLint("ValidFragment")
    public CelebrityCardFragment() {
    }

    @Override
    public void sendHeartbeat() {

    }

    @Override
    public void startPageTracking() {

    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    /**
     * Sets the palette for every card this fragment binds. The value lives only in this field.
     */
    @SuppressLint("ValidFragment")
    public CelebrityCardFragment(int style) {
        this.style = style;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_celebrity_card_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * With no adapter yet, or an empty one, clearOnLoad is set and the list goes through
     * showLoadMoreData. Otherwise replaceData swaps the list in place. The background swap applies
     * only to lists of at most three items: three items get the _2_2 and _1_1 images, while four
     * keep the layout's defaults. The mBg2 null check skips the swap before the views are bound
     * and after unbind. mBg3 is bound and cleared together with mBg2, so it is not checked
     * separately.
     */
    public void setData(List<CelebrityDataBean.DataBean.UrBean> data) {
        if (adapter == null || adapter.getItemCount() == 0) {
            clearOnLoad = true;
            showLoadMoreData(data);
        } else {
            adapter.replaceData(data);
        }
        if (data != null && data.size() <= 3 && mBg2 != null) {
            mBg2.setImageResource(R.drawable.celebrity_popular_card_bg_2_2);
            mBg3.setImageResource(R.drawable.celebrity_popular_card_bg_1_1);
        }
    }

    /**
     * Left empty because data arrives only through setData.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initAdapter() {
        // adapter and layoutManager are base-class fields, and setData reads adapter, so this must
        // run before the first setData for data to reach the list.
        adapter = new CelebrityCardAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView() {

    }

    /**
     * There is no header or footer and hasMore is false, so each adapter position is also the data
     * index, and onBindViewHolder uses i unchanged.
     */
    class CelebrityCardAdapter extends BasePageRecyclerViewAdapter<CelebrityDataBean.DataBean.UrBean> {

        public CelebrityCardAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int i) {
            final CelebrityDataBean.DataBean.UrBean bean = data.get(i);
            CelebrityCardViewHolder h = (CelebrityCardViewHolder) holder;
            h.bind(bean, i);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view;
            // Type 0 inflates the left-hand item layout, and any other type inflates the
            // right-hand one.
            if (viewType == 0) {
                view = inflater.inflate(R.layout.celebrity_list_left_item, viewGroup, false);
            } else {
                view = inflater.inflate(R.layout.celebrity_list_right_item, viewGroup, false);
            }
            return new CelebrityCardViewHolder(view);
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        /**
         * Even positions get type 0 and the left layout, odd positions type 1 and the right one.
         * For example, position 3 gives 3 % 2 = 1, a right-hand card.
         */
        @Override
        public int getItemViewType(int position) {
            return position % 2;
        }
    }

    /**
     * Child views are looked up once, when the holder is created. Both item layouts must contain
     * every id that bind uses, because bind calls these views without null checks.
     */
    class CelebrityCardViewHolder extends BaseRecyclerViewHolder {
        RoleCardView cardImage;
        ImageView cardTips;
        CommonTextView cardName;
        CommonTextView gameName;
        CommonTextView description;
        RelativeLayout contentLayout;
        CommonTextView popularInfoText;
        View popularInfoLayout;
        View divider;
        CommonTextView gameName0;
        CommonTextView gameName1;
        ImageView background;
        View cardBg;
        ImageView popularTip;
        View infoLayout;

        public CelebrityCardViewHolder(View itemView) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.card_image);
            cardTips = itemView.findViewById(R.id.card_tips);
            cardName = itemView.findViewById(R.id.card_name);
            gameName = itemView.findViewById(R.id.game_name);
            description = itemView.findViewById(R.id.description);
            contentLayout = itemView.findViewById(R.id.content);
            popularInfoText = itemView.findViewById(R.id.popular_info_text);
            popularInfoLayout = itemView.findViewById(R.id.popular_info_layout);
            divider = itemView.findViewById(R.id.line);
            gameName0 = itemView.findViewById(R.id.game_name_0);
            gameName1 = itemView.findViewById(R.id.game_name_1);
            background = itemView.findViewById(R.id.bg);
            cardBg = itemView.findViewById(R.id.card_bg);
            popularTip = itemView.findViewById(R.id.popular_tip);
            infoLayout = itemView.findViewById(R.id.info_layout);
            // Bold is applied once per holder here rather than on every bind.
            CommonUtil.boldText(cardName);
        }

        public void bind(final CelebrityDataBean.DataBean.UrBean bean, int position) {
            // The tap handler passes secondaryPageParam as the source page. When either value is
            // null the holder is left showing whatever it displayed last.
            if (bean == null || secondaryPageParam == null) {
                return;
            }
            // The first card gets a 10sp top padding converted to pixels. Every other position
            // resets the padding to zero, because holders are reused across positions.
            if (position == 0) {
                contentLayout.setPadding(0, CommonUtil.sp2px(getActivity(), 10.0F), 0, 0);
            } else {
                contentLayout.setPadding(0, 0, 0, 0);
            }
            cardImage.bindCard(bean.getPainting(), bean.getDecoration(), bean.getDecorationMoving(), 0);
            // An isPopular value of 1 shows the tag. Any other value clears the drawable and hides
            // the view, so a reused holder does not keep an old tag.
            if (bean.getIsPopular() == 1) {
                popularTip.setImageResource(R.drawable.celebrity_popular_tags);
                popularTip.setVisibility(View.VISIBLE);
            } else {
                popularTip.setImageDrawable(null);
                popularTip.setVisibility(View.GONE);
            }
            gameName.setText(bean.getGameName());
            cardName.setText(bean.getRoleName());
            // Collapses each run of newlines into one, so "a\n\n\nb" becomes "a\nb". The empty
            // check keeps replaceAll from running on a null description, and a null or empty one
            // is set as is.
            if (!TextUtils.isEmpty(bean.getDescription())) {
                description.setText(bean.getDescription().replaceAll("[\n]+", "\n"));
            } else {
                description.setText(bean.getDescription());
            }
            popularInfoText.setText(bean.getPopularTip());
            // The tip text is always set, but the row is visible only when the tip is non-empty
            // and style is 1.
            if (!TextUtils.isEmpty(bean.getPopularTip()) && style == 1) {
                popularInfoLayout.setVisibility(View.VISIBLE);
            } else {
                popularInfoLayout.setVisibility(View.GONE);
            }
            // Each branch sets every colour and both images, so a reused holder never keeps the
            // other palette. Even positions take the tip_1 and bg_1 images, odd ones tip_2 and
            // bg_2, matching the left and right layouts.
            if (style == 1) {
                cardName.setTextColor(Color.parseColor("#6E5BFF"));
                gameName.setTextColor(Color.parseColor("#9284FF"));
                description.setTextColor(Color.parseColor("#9284FF"));
                gameName0.setTextColor(Color.parseColor("#9284FF"));
                gameName1.setTextColor(Color.parseColor("#9284FF"));
                divider.setBackgroundColor(Color.parseColor("#9284FF"));
                CommonUtil.setGradientBackground(cardBg, getActivity(), 4.0F, "#9284FF");
                if (position % 2 == 0) {
                    cardTips.setImageResource(R.drawable.celebrity_popular_card_tip_1);
                    background.setImageResource(R.drawable.celebrity_popular_card_bg_1);
                } else {
                    cardTips.setImageResource(R.drawable.celebrity_popular_card_tip_2);
                    background.setImageResource(R.drawable.celebrity_popular_card_bg_2);
                }
            } else {
                cardName.setTextColor(Color.parseColor("#2D8DFF"));
                gameName.setTextColor(Color.parseColor("#68ADFF"));
                description.setTextColor(Color.parseColor("#68ADFF"));
                gameName0.setTextColor(Color.parseColor("#68ADFF"));
                gameName1.setTextColor(Color.parseColor("#68ADFF"));
                divider.setBackgroundColor(Color.parseColor("#68ADFF"));
                CommonUtil.setGradientBackground(cardBg, getActivity(), 4.0F, "#5CA6FF");
                if (position % 2 == 0) {
                    cardTips.setImageResource(R.drawable.celebrity_card_tip_1);
                    background.setImageResource(R.drawable.celebrity_card_bg_1);
                } else {
                    cardTips.setImageResource(R.drawable.celebrity_card_tip_2);
                    background.setImageResource(R.drawable.celebrity_card_bg_2);
                }
            }
            // A new listener replaces the previous one on every bind, so a tap always refers to
            // the bean currently shown.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card bean is turned into a game-detail bean by writing it to JSON and
                    // parsing it back, so fields with matching JSON names carry over. The id is
                    // then set from getGameId. If parsing yields null, the page opens with only
                    // the game id and name.
                    Gson gson = new Gson();
                    GameDetailBean.DataBean gameData = CommonUtil.getJsonObject(GameDetailBean.DataBean.class, gson.toJson(bean));
                    if (gameData != null) {
                        gameData.setId(bean.getGameId());
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(gameData)
                                .setFromPage(secondaryPageParam));
                    } else {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(bean.getGameId(), bean.getGameName())
                                .setFromPage(secondaryPageParam));
                    }
                }
            });
        }
    }
}
