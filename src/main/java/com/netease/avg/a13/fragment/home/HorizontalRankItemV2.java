/*
 * Renders a home-feed card holding a row of rank tabs and a two-span grid that shows at most six
 * games from the selected rank. The Activity/Fragment constructor inflates the layout, wires the
 * grid, the snap helper and the scroll and touch listeners, and the "more" click. bindData must
 * run after that constructor: it collapses the card when there are no ranks, otherwise loads the
 * first rank and builds one tab per rank. The tabs, the grid's view holders and the scroll
 * listener share selectedIndex, selectedRank, groupBean and exposedGames. Exposure events are sent
 * for newly visible games after binding, after a tab switch and when scrolling stops, and a click
 * on a game sends a click event before opening its detail page.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.HomeDataBeanV2;
import com.netease.avg.a13.common.view.WrapStaggeredGridLayoutManager;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.rank.NewMainRankFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import app.analytics.AnalyticsFacade;
import com.netease.avg.a13.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Feed item view: a RelativeLayout that owns its adapter, layout manager and exposure bookkeeping,
 * so one instance is rebound through bindData for each group it shows.
 */
public class HorizontalRankItemV2 extends RelativeLayout {

    View rootView;
    RecyclerView recyclerView;
    GameRankAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private View baseView;
    /**
     * Height and bottom margin read from the inflated layout in the constructor; bindData restores
     * them after an empty group has zeroed them.
     */
    private int baseViewHeight;
    private int baseViewBottomMargin;
    View moreLayout;
    /**
     * Page parameters passed on to detail and rank pages; bindData replaces this with its own
     * per-group value.
     */
    PageParamBean pageParam = new PageParamBean();
    private LayoutInflater inflater;

    /**
     * Games already reported as exposed for the current group, used so each game is reported at
     * most once per bind; bindData clears it, but tab switches do not.
     */
    private List<HomeDataBeanV2.DataBean.GroupBean.GameListBean> exposedGames = new ArrayList<>();

    /**
     * Index of the selected rank tab, used both for the "module"/"moduleIndex" event fields and to
     * decide whether rank numbers are shown.
     */
    private int selectedIndex = 0;
    private HomeDataBeanV2.DataBean.GroupBean.GameRankListBean selectedRank;
    HomeDataBeanV2.DataBean.GroupBean groupBean;
    LinearLayout titlesLayout;
    /**
     * Rank type of the last tapped tab, used by the "more" click; bindData does not reset it, so
     * it keeps its earlier value (0 on a new view) until a tab is tapped.
     */
    private int rankType;
    /**
     * Cleared on every touch of the grid and set once a scroll settles with the sixth item past
     * the first visible one near the left edge.
     */
    boolean userScrolled = false;
    Activity activity;
    Fragment fragment;
    /**
     * Parallel lists: entry j of titleViews and entry j of titleLayouts come from the same
     * inflated tab, which the tab click loop relies on when restyling.
     */
    private List<TextView> titleViews = new ArrayList<>();
    private List<RelativeLayout> titleLayouts = new ArrayList<>();
    String locationName;

    /**
     * Binds one group: collapses or restores the card, resets exposure state, derives the page
     * location name, fills the grid from rank 0, rebuilds the tabs and schedules a first exposure
     * pass.
     */
    public void bindData(final HomeDataBeanV2.DataBean.GroupBean groupBean, int mPosition, PageParamBean pageParamBean) {
        // A null group, a null rank list or an empty rank list all hide the card by giving
        // baseView zero height and zero bottom margin, and nothing else is reset.
        if (groupBean == null || groupBean.getGameRankList() == null || groupBean.getGameRankList().size() <= 0) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) baseView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.bottomMargin = 0;
            baseView.setLayoutParams(layoutParams);
            return;
        }
        // Restores the size captured in the constructor, needed because a recycled instance may
        // have been collapsed by an earlier empty group.
        RelativeLayout.LayoutParams baseParams = (LayoutParams) baseView.getLayoutParams();
        baseParams.height = baseViewHeight;
        baseParams.bottomMargin = baseViewBottomMargin;
        baseView.setLayoutParams(baseParams);
        exposedGames.clear();
        this.groupBean = groupBean;
        // Works on the value returned by copyPageParamBean rather than the caller's bean before
        // setting the location name; the name is the page name and the group title joined by "_",
        // e.g. "home" and "Hot" give "home_Hot".
        pageParam = CommonUtil.copyPageParamBean(pageParamBean);
        locationName = pageParam.getPageName1() + "_" + this.groupBean.getTitle();
        pageParam.setPageDetailLocationName(locationName);
        adapter.clearData();
        // 默认显示第一个榜单的前6个游戏
        List<HomeDataBeanV2.DataBean.GroupBean.GameListBean> firstRankGames = groupBean.getGameRankList().get(0).getGameList();
        // Caps the grid at six games: a rank with 10 games shows a subList of indices 0 to 5,
        // while a rank with 4 shows all 4.
        List<HomeDataBeanV2.DataBean.GroupBean.GameListBean> displayGames = firstRankGames.size() > 6 ? firstRankGames.subList(0, 6) : firstRankGames;
        adapter.addData(displayGames);
        selectedRank = groupBean.getGameRankList().get(0);
        selectedIndex = 0;
        
        // 动态创建标题
        titlesLayout.removeAllViews();
        for (int i = 0; i < groupBean.getGameRankList().size(); i++) {
            final HomeDataBeanV2.DataBean.GroupBean.GameRankListBean rank = groupBean.getGameRankList().get(i);
            final int index = i;
            
            // Inflated without attaching (false) so the view can be styled and given a listener
            // before the explicit addView below.
            View titleView = inflater.inflate(R.layout.home_rank_title_layout_v2, titlesLayout, false);
            TextView title = titleView.findViewById(R.id.title);
            RelativeLayout titleLayout = titleView.findViewById(R.id.title_layout);
            
            title.setText(rank.getTitle());
            
            // 设置选中状态
            if (selectedRank.getTitle().equals(rank.getTitle())) {
                title.setTextColor(Color.parseColor("#FF799C"));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                titleLayout.setBackgroundResource(R.drawable.gradient_f7cbd6_f6eee9_radius_30);
            } else {
                title.setTextColor(Color.parseColor("#909090"));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                titleLayout.setBackgroundResource(R.drawable.bg_f0f0f0_color_radius_30);
            }
            
            // Tab click: records the rank and index, restyles every tab, reloads the grid with
            // that rank's first six games, scrolls to the top, stores the rank type and reports
            // exposures after a short delay.
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedRank = rank;
                    selectedIndex = index;
                    
                    // 更新选中状态
                    for (int j = 0; j < titleViews.size(); j++) {
                        TextView tv = titleViews.get(j);
                        RelativeLayout tl = titleLayouts.get(j);
                        if (tv.getText().toString().equals(selectedRank.getTitle())) {
                            tv.setTextColor(Color.parseColor("#FF799C"));
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            tl.setBackgroundResource(R.drawable.gradient_f7cbd6_f6eee9_radius_30);
                        } else {
                            tv.setTextColor(Color.parseColor("#909090"));
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            tl.setBackgroundResource(R.drawable.bg_f0f0f0_color_radius_30);
                        }
                    }
                    
                    // 切换榜单时只展示前6个游戏
                    adapter.clearData();
                    List<HomeDataBeanV2.DataBean.GroupBean.GameListBean> rankGames = rank.getGameList();
                    List<HomeDataBeanV2.DataBean.GroupBean.GameListBean> displayRankGames = rankGames.size() > 6 ? rankGames.subList(0, 6) : rankGames;
                    adapter.addData(displayRankGames);
                    adapter.notifyDataSetChanged();
                    // Returns the grid to item 0 so the newly chosen rank starts from its first
                    // game.
                    recyclerView.smoothScrollToPosition(0);
                    rankType = rank.getRankType();
                    
                    // The 200 ms delay lets the grid lay out the new data before visible positions
                    // are read for exposure reporting.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Fills pos with first visible positions from the staggered layout
                            // manager; the smallest entry is taken as the start of the visible
                            // range.
                            int[] pos = new int[5];
                            layoutManager.findFirstVisibleItemPositions(pos);
                            
                            int firstPos = Integer.MAX_VALUE;
                            for (int i = 0; i < 5; i++) {
                                if (pos[i] < firstPos) {
                                    firstPos = pos[i];
                                }
                            }
                            
                            // Reuses the same array for last visible positions; the largest entry,
                            // starting from 0, becomes the end of the range.
                            layoutManager.findLastVisibleItemPositions(pos);
                            int lastPos = 0;
                            for (int i = 0; i < 5; i++) {
                                if (pos[i] > lastPos) {
                                    lastPos = pos[i];
                                }
                            }
                            
                            // Walks the visible range, stopping at the adapter size and skipping
                            // negative starts, so a range wider than the data cannot index past
                            // the list.
                            for (int i = firstPos; i <= lastPos && i < adapter.getData().size() && i >= 0; i++) {
                                HomeDataBeanV2.DataBean.GroupBean.GameListBean gameListBean = adapter.getData().get(i);
                                // Reports only games not yet in exposedGames; since the list is
                                // not cleared on tab switches, a game appearing in two ranks is
                                // reported once per bind.
                                if (!exposedGames.contains(gameListBean)) {
                                    exposedGames.add(gameListBean);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("itemId", gameListBean.getId() + "");
                                    hashMap.put("itemType", "GAME");
                                    hashMap.put("scene", "feed_rec_tuijian");
                                    // Event fields: "module" is the selected rank's type,
                                    // "moduleIndex" is the tab index plus one and "pos" is the
                                    // grid position plus one, e.g. the third game on the second
                                    // tab gives moduleIndex 2 and pos 3.
                                    hashMap.put("module", HorizontalRankItemV2.this.groupBean.getGameRankList().get(selectedIndex).getRankType() + "");
                                    hashMap.put("moduleIndex", (selectedIndex + 1) + "");
                                    hashMap.put("pos", (i + 1) + "");
                                    // The algorithm fields are added only when both algInfo and
                                    // recId are non-empty; if either is empty, neither is sent.
                                    if (!TextUtils.isEmpty(gameListBean.getAlgInfo()) && !TextUtils.isEmpty(gameListBean.getRecId())) {
                                        hashMap.put("algInfo", gameListBean.getAlgInfo());
                                        hashMap.put("recId", gameListBean.getRecId());
                                    }
                                    AnalyticsFacade.trackMapEvent("game-flow-exp", hashMap);
                                }
                            }
                        }
                    }, 200);
                }
            });
            
            // Adds the tab to the row and records its text and background views for later
            // restyling.
            titlesLayout.addView(titleView);
            titleViews.add(title);
            titleLayouts.add(titleLayout);
        }
        
        // First exposure pass after binding, delayed 1000 ms so the grid has been laid out; it
        // uses the same range and dedupe rules as the tab click pass.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] pos = new int[5];
                layoutManager.findFirstVisibleItemPositions(pos);

                int firstPos = Integer.MAX_VALUE;
                for (int i = 0; i < 5; i++) {
                    if (pos[i] < firstPos) {
                        firstPos = pos[i];
                    }
                }

                layoutManager.findLastVisibleItemPositions(pos);
                int lastPos = 0;
                for (int i = 0; i < 5; i++) {
                    if (pos[i] > lastPos) {
                        lastPos = pos[i];
                    }
                }

                for (int i = firstPos; i <= lastPos && i < adapter.getData().size() && i >= 0; i++) {
                    HomeDataBeanV2.DataBean.GroupBean.GameListBean gameListBean = adapter.getData().get(i);
                    if (!exposedGames.contains(gameListBean)) {
                        exposedGames.add(gameListBean);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("itemId", gameListBean.getId() + "");
                        hashMap.put("itemType", "GAME");
                        hashMap.put("scene", "feed_rec_tuijian");
                        hashMap.put("module", HorizontalRankItemV2.this.groupBean.getGameRankList().get(selectedIndex).getRankType() + "");
                        hashMap.put("moduleIndex", (selectedIndex + 1) + "");
                        hashMap.put("pos", (i + 1) + "");
                        if (!TextUtils.isEmpty(gameListBean.getAlgInfo()) && !TextUtils.isEmpty(gameListBean.getRecId())) {
                            hashMap.put("algInfo", gameListBean.getAlgInfo());
                            hashMap.put("recId", gameListBean.getRecId());
                        }
                        AnalyticsFacade.trackMapEvent("game-flow-exp", hashMap);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Adapter over the displayed games with no paging, header or footer; it relies on the outer
     * view's inflater, groupBean and selectedRank.
     */
    class GameRankAdapter extends BasePageRecyclerViewAdapter<HomeDataBeanV2.DataBean.GroupBean.GameListBean> {

        public GameRankAdapter(Context mContext) {
            super(mContext);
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

        /**
         * Binds by reading the game at this position from selectedRank's full game list, and binds
         * nothing while no group or rank has been selected.
         */
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            if (groupBean != null && selectedRank != null) {
                GameRankViewHolder gameRankViewHolder = (GameRankViewHolder) holder;
                gameRankViewHolder.bindItem(selectedRank.getGameList().get(position), position);
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.home_scroll_rank_item_v2, parent, false);
            return new GameRankViewHolder(view);
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }
    }

    /**
     * Holds one grid cell's views and binds a game to them, including rank badge, info line and
     * click handling.
     */
    class GameRankViewHolder extends BaseRecyclerViewHolder {
        View rootView;
        ImageView coverImage;
        TextView titleText;
        TextView infoText;
        TextView rankNumText;
        ImageView tipIcon;
        TextView discountText;
        RelativeLayout discountLayout;

        public GameRankViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.title);
            infoText = itemView.findViewById(R.id.infos);
            rankNumText = itemView.findViewById(R.id.rank_top_num);
            tipIcon = itemView.findViewById(R.id.tip_icon);
            discountText = itemView.findViewById(R.id.discount_text);
            discountLayout = itemView.findViewById(R.id.discount_layout);


        }

        /**
         * Paints the text with a vertical gradient from top to the view's height: stops at 0 and
         * 0.5 share the start color, so the top half is solid and the bottom half blends to the
         * end color.
         */
        private void applyTitleGradient(TextView tv, String colorStart, String colorEnd) {
            int[] colors = new int[3];
            colors[0] = Color.parseColor(colorStart);
            colors[1] = Color.parseColor(colorStart);
            colors[2] = Color.parseColor(colorEnd);
            float[] positions = new float[3];
            positions[0] = 0.0f;
            positions[1] = 0.5f;
            positions[2] = 1.0f;
            // CLAMP keeps the edge colors outside the gradient range, and the view is invalidated
            // so the new shader is drawn.
            LinearGradient shader = new LinearGradient(0, 0, 0, tv.getHeight(), colors, positions, Shader.TileMode.CLAMP);
            tv.getPaint().setShader(shader);
            tv.invalidate();
        }

        /**
         * Fills one cell from a game bean; position is the adapter position, used for the rank
         * number, its color and the click event.
         */
        public void bindItem(final HomeDataBeanV2.DataBean.GroupBean.GameListBean bean, final int position) {
            // Binding stops early on a null bean, adapter or group, leaving the cell's earlier
            // contents in place.
            if (bean == null || adapter == null || groupBean == null) {
                return;
            }
            ImageLoadManager.getInstance().loadBoxCoverPreholder(1, activity, bean.getCover(), coverImage, R.drawable.game_horizontal_preview_cover_v2);
            titleText.setText(bean.getGameName());
            // Uses only the first comma-separated tag, e.g. "a,b" gives "a"; with no tags the tag
            // stays empty.
            String tagString = "";
            if (!TextUtils.isEmpty(bean.getTags())) {
                tagString = bean.getTags().split(",")[0];
            }
            String popularityString;
            String fullTag;
            // The "·" separator is put before the popularity text only when a tag precedes it, so
            // the line never starts with a separator.
            if (!TextUtils.isEmpty(tagString)) {
                popularityString = "·" + CommonUtil.buildNum(bean.getPopularity()) + getResources().getString(R.string.popularity_1);
            } else {
                popularityString = CommonUtil.buildNum(bean.getPopularity()) + getResources().getString(R.string.popularity_1);
            }
            fullTag = tagString + popularityString;
            
            // 设置排名文字颜色和样式
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Helvetica Bold .ttf");
            rankNumText.setTypeface(typeface);
            
            // Shows a one-based rank, so position 0 displays "1".
            rankNumText.setText(position + 1 + "");
            // Posted so the gradient is built after layout, when getHeight returns the measured
            // height rather than 0.
            rankNumText.post(new Runnable() {
                @Override
                public void run() {
                    String startColor, endColor;

                    // Positions 0, 1 and 2 get their own color pairs; every later position uses
                    // white for both ends, which gives plain white text.
                    if (position == 0) {
                        startColor = "#FFEA65";
                        endColor = "#FFE9C6";
                    } else if (position == 1) {
                        startColor = "#D2DFF9";
                        endColor = "#829FD7";
                    } else if (position == 2) {
                        startColor = "#FADDC1";
                        endColor = "#EAA971";
                    } else {
                        startColor = "#FFFFFF";
                        endColor = "#FFFFFF";
                    }

                    applyTitleGradient(rankNumText, startColor, endColor);
                }
            });
            // Rank numbers are hidden, but keep their space, while the first tab is selected, and
            // shown for any other tab.
            if (selectedIndex == 0) {
                rankNumText.setVisibility(INVISIBLE);
            } else {
                rankNumText.setVisibility(VISIBLE);
            }

            // The discount badge is removed from layout when there is no discount name, otherwise
            // shown with that name.
            if (TextUtils.isEmpty(bean.getDiscountName())) {
                discountLayout.setVisibility(GONE);
            } else {
                discountLayout.setVisibility(VISIBLE);
                discountText.setText(bean.getDiscountName());
            }
            // A non-empty recommendation reason list takes priority over the tag and popularity
            // line.
            if (bean.getRecReasonList() != null && bean.getRecReasonList().size() > 0) {
                // Sorts the bean's own list in place by RecReason's natural order, then uses the
                // first element.
                Collections.sort(bean.getRecReasonList());
                HomeDataBeanV2.DataBean.GroupBean.RecReason bean1 = bean.getRecReasonList().get(0);
                String reason = bean1.getReason();
                if (!TextUtils.isEmpty(reason)) {
                    // Reasons longer than 10 characters are cut to their first 10 plus "...", e.g.
                    // a 14-character reason becomes 13 characters.
                    if (reason.length() > 10) {
                        reason = reason.substring(0, 10) + "...";
                    }
                    infoText.setText(reason);
                    // Style 1 shows the tip icon with pink text and an 8 dp start margin, style 2
                    // pink text without icon, any other style grey text without icon; an empty
                    // reason leaves the info view as it was.
                    if (bean1.getStyle() == 1) {
                        tipIcon.setVisibility(VISIBLE);
                        infoText.setTextColor(Color.parseColor("#FF799C"));
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) infoText.getLayoutParams();
                        layoutParams.setMarginStart(ScreenUtil.dpToPx(8));
                    } else if (bean1.getStyle() == 2) {
                        tipIcon.setVisibility(GONE);
                        infoText.setTextColor(Color.parseColor("#FF799C"));
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) infoText.getLayoutParams();
                        layoutParams.setMarginStart(ScreenUtil.dpToPx(0));
                    } else {
                        tipIcon.setVisibility(GONE);
                        infoText.setTextColor(Color.parseColor("#909090"));
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) infoText.getLayoutParams();
                        layoutParams.setMarginStart(ScreenUtil.dpToPx(0));
                    }
                }
            } else {
                // Fallback line: grey text with only the tag part colored pink; with an empty tag
                // the span has length 0, so the whole line stays grey.
                SpannableString spannableString = new SpannableString(fullTag);
                infoText.setTextColor(Color.parseColor("#909090"));
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF799C")), 0, tagString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                infoText.setText(spannableString);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) infoText.getLayoutParams();
                layoutParams.setMarginStart(ScreenUtil.dpToPx(0));
            }

            // Cell click: builds the detail page, sends a click event with the same fields as
            // exposures, tags the page with exposure data and opens it with the page parameters.
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragment fragment1 = new GameDetailFragment(bean.getId(), bean.getGameName());

                    // Rank type is read from the currently selected tab at click time, not when
                    // the cell was bound.
                    String module = groupBean.getGameRankList().get(selectedIndex).getRankType() + "";
                    // 上报埋点
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("itemId", bean.getId() + "");
                    hashMap.put("itemType", "GAME");
                    hashMap.put("scene", "feed_rec_tuijian");
                    hashMap.put("module", module);
                    hashMap.put("moduleIndex", (selectedIndex + 1) + "");
                    hashMap.put("pos", (position + 1) + "");
                    if (!TextUtils.isEmpty(bean.getAlgInfo()) && !TextUtils.isEmpty(bean.getRecId())) {
                        hashMap.put("algInfo", bean.getAlgInfo());
                        hashMap.put("recId", bean.getRecId());
                    }
                    AnalyticsFacade.trackMapEvent("game-flow-clk", hashMap);

                    // The page tag carries the scene, module, the one-based position twice and the
                    // recommendation ids.
                    fragment1.setPageTag(AnalyticsFacade.buildExposureJsonWithAlg("feed_rec_tuijian", module, position + 1, position + 1, bean.getRecId(), bean.getAlgInfo()));

                    A13FragmentManager.getInstance().startShareActivity(getContext(), fragment1.setFromPage(pageParam));
                }
            });
        }
    }

    /**
     * Layout-inflation constructor: it sets none of the fields that bindData and the adapter use,
     * so only the Activity/Fragment constructor gives a bindable view.
     */
    public HorizontalRankItemV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the card into this view and wires all parts; it must run before bindData, which
     * reads inflater, baseView, adapter and layoutManager.
     */
    public HorizontalRankItemV2(final Activity activity, final Fragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        inflater = LayoutInflater.from(activity);
        View view = View.inflate(activity, R.layout.item_horizontal_rank_scroll_v2, this);
        baseView = view.findViewById(R.id.base_view);
        // Captures the layout's own height and bottom margin so bindData can restore them after
        // collapsing.
        RelativeLayout.LayoutParams initialParams = (LayoutParams) baseView.getLayoutParams();
        baseViewHeight = initialParams.height;
        baseViewBottomMargin = initialParams.bottomMargin;
        rootView = view;
        moreLayout = view.findViewById(R.id.more_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_recycler);
        titlesLayout = view.findViewById(R.id.titles_layout);

        // 使用StaggeredGridLayoutManager，spanCount=2，方向为垂直
        layoutManager = new WrapStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GameRankAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Clears any existing fling listener, since a PagerSnapHelper cannot attach to a
        // RecyclerView that already has one.
        recyclerView.setOnFlingListener(null);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure pass whenever scrolling settles, with the same range and dedupe rules
                // as the delayed passes plus a null check on each game.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int[] pos = new int[5];
                    layoutManager.findFirstVisibleItemPositions(pos);

                    int firstPos = Integer.MAX_VALUE;
                    for (int i = 0; i < 5; i++) {
                        if (pos[i] < firstPos) {
                            firstPos = pos[i];
                        }
                    }

                    layoutManager.findLastVisibleItemPositions(pos);
                    int lastPos = 0;
                    for (int i = 0; i < 5; i++) {
                        if (pos[i] > lastPos) {
                            lastPos = pos[i];
                        }
                    }

                    // 收集曝光数据并上报
                    for (int i = firstPos; i <= lastPos && i < adapter.getData().size() && i >= 0; i++) {
                        HomeDataBeanV2.DataBean.GroupBean.GameListBean gameListBean = adapter.getData().get(i);
                        if (gameListBean != null) {
                            if (!exposedGames.contains(gameListBean)) {
                                exposedGames.add(gameListBean);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("itemId", gameListBean.getId() + "");
                                hashMap.put("itemType", "GAME");
                                hashMap.put("scene", "feed_rec_tuijian");
                                hashMap.put("module", groupBean.getGameRankList().get(selectedIndex).getRankType() + "");
                                hashMap.put("moduleIndex", (selectedIndex + 1) + "");
                                hashMap.put("pos", (i + 1) + "");
                                if (!TextUtils.isEmpty(gameListBean.getAlgInfo()) && !TextUtils.isEmpty(gameListBean.getRecId())) {
                                    hashMap.put("algInfo", gameListBean.getAlgInfo());
                                    hashMap.put("recId", gameListBean.getRecId());
                                }
                                AnalyticsFacade.trackMapEvent("game-flow-exp", hashMap);
                            }
                        }
                    }

                    // 检测第一个可见item之后第5个item是否已滑到屏幕靠左的位置
                    int targetPos = firstPos + 5;

                    if (targetPos <= lastPos) {
                        View targetView = layoutManager.findViewByPosition(targetPos);
                        if (targetView != null) {
                            int[] location = new int[2];
                            targetView.getLocationOnScreen(location);
                            
                            // Screen x in pixels under which the target item counts as near the
                            // left edge; userScrolled is set once and stays set until the next
                            // touch.
                            int targetLeftPositionThreshold = 300; // 低于这个值认为item靠左
                            
                            if (!userScrolled && location[0] < targetLeftPositionThreshold) {
                                userScrolled = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Returning false leaves touch handling to the grid, so scrolling and clicks still work
        // while the flag is reset.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userScrolled = false;
                return false;
            }
        });

        // One listener for both the "more" area and the card body opens the full rank page for the
        // stored rank type with the group's page parameters.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getContext(), new NewMainRankFragment(true, rankType).setFromPage(pageParam));

            }
        };

        moreLayout.setOnClickListener(listener);
        baseView.setOnClickListener(listener);
    }
}
