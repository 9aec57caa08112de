/*
 * Shows one home-page group as a horizontal row of game cards, with a title, a show-more button
 * and up to three sort tabs. bind() stores the group, derives the style, category and page
 * parameters, resets exposure tracking and fills GameListAdapter, whose GameItemViewHolder draws
 * each card according to the group category and styleType. A sort tab either swaps between the
 * group's two local lists or fetches up to 40 games from the server, and the response replaces the
 * adapter data on the UI thread. getShowBean() records the games visible at first as a baseline.
 * When scrolling stops, the scroll listener logs only games that have not been logged yet. While
 * attached, the view listens on EventBus for ReserveStateEvent to refresh reservation flags.
 */
package com.netease.avg.a13.fragment.home;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.ClassifListBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.bean.NewHomeDataBean.DataBean.GroupBean.GameListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.ClassifyFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.a13.base.net.ResultCallback;
import com.netease.avg.a13.event.NavigateEvent;
import com.netease.avg.a13.event.ReserveStateEvent;
import com.netease.avg.a13.common.view.PointImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements HomeItem through bind() and getShowBean(). The tab listener, the scroll listener and
 * the show-more button read group, so none of them does useful work until bind() has received a
 * non-empty group.
 */
public class HorizontalScrollGameItem extends RelativeLayout implements HomeItem {

    /**
     * This layout-inflation constructor only calls super. It inflates no layout and wires no
     * listeners, so every view field stays null. Only the (Activity, Fragment) constructor builds
     * a working row.
     */
    public HorizontalScrollGameItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * bind() copies groupId and recommendId from the group. They are used only as recommendGroupId
     * and recommendId when a category-7 group requests a re-sorted list.
     */
    private int groupId;
    private int recommendId;
    CommonTextView titleView;
    HorizontalRecyclerView recyclerView;
    GameListAdapter adapter;
    LinearLayoutManager layoutManager;
    CommonTextView showMoreView;
    CommonTextView timeView0;
    CommonTextView timeView1;
    CommonTextView timeView2;
    /**
     * Index of the selected sort tab, from 0 to 2. bind() resets it to 0 and the tab listener sets
     * it. It picks the local list in reloadGameList, sets the order parameter of requestGameList,
     * and sets the starting sort of the ClassifyFragment opened by the show-more button.
     */
    private int sortIndex;
    /**
     * The height and bottom margin that base_view had when inflated, read in the constructor.
     * bind() restores them after an empty group has collapsed the view to zero.
     */
    private int baseViewHeight;
    private int baseViewBottomMargin;
    Activity activity;
    /**
     * bind() caches the group's category here. updateTimeTabs and the tab listener read this
     * cached value, while the click handlers call group.getCategory() directly.
     */
    int category;
    Fragment fragment;
    NewHomeDataBean.DataBean.GroupBean group;
    int position;
    View rootView;
    View baseView;
    /**
     * bind() replaces this with the result of CommonUtil.copyPageParamBean. Its first page name,
     * joined to the group title, forms pageLocationName, which is the label on every exposure
     * entry.
     */
    private PageParamBean pageParam = new PageParamBean();
    private String pageLocationName;
    private int styleType;// style==104 时为 1

    /**
     * The visible range recorded by the last getShowBean() call or the last idle scroll. The
     * scroll listener compares the new range with it to find the positions that have just come
     * into view.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * pendingShowItems collects the entries found in one idle-scroll pass and is emptied once they
     * are logged. shownItems holds every entry reported since the last bind() or getShowBean(), so
     * each game is logged at most once per round.
     */
    private List<ShowEntry> pendingShowItems = new ArrayList<>();
    private List<ShowEntry> shownItems = new ArrayList<>();

    public HorizontalScrollGameItem(Activity context, Fragment fragment) {
        super(context);
        this.activity = context;
        this.fragment = fragment;
        // Inflating with this as the root attaches the layout to this view, so the returned view
        // is the item itself and every findViewById below searches its subtree.
        View view = View.inflate(context, R.layout.item_game_horizontal_scroll, this);
        baseView = view.findViewById(R.id.base_view);
        // The cast needs base_view to sit directly inside a RelativeLayout in
        // item_game_horizontal_scroll.
        RelativeLayout.LayoutParams baseParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
        baseViewHeight = baseParams.height;
        baseViewBottomMargin = baseParams.bottomMargin;
        rootView = view;
        titleView = (CommonTextView) view.findViewById(R.id.title);
        CommonUtil.boldText(titleView);
        showMoreView = (CommonTextView) view.findViewById(R.id.show_more);
        recyclerView = (HorizontalRecyclerView) view.findViewById(R.id.list_recycler);
        timeView0 = (CommonTextView) view.findViewById(R.id.time_text_0);
        timeView1 = (CommonTextView) view.findViewById(R.id.time_text_1);
        timeView2 = (CommonTextView) view.findViewById(R.id.time_text_2);
        // The show-more button gets a light filled pill with radius 17. The three tabs get a fill
        // whose alpha byte is 00, which makes it fully transparent, and a smaller radius of 6.
        CommonUtil.setGradientBackground(showMoreView, activity, 17.0f, "#F9F9F9",
                0);
        CommonUtil.setGradientBackground(timeView0, activity, 6.0f, "#00F9F9F9",
                0);
        CommonUtil.setGradientBackground(timeView1, activity, 6.0f, "#00F9F9F9",
                0);
        CommonUtil.setGradientBackground(timeView2, activity, 6.0f, "#00F9F9F9",
                0);
        // The manager is set to horizontal, so the first and last visible positions used by the
        // scroll listener and getShowBean run from left to right.
        layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameListAdapter(context);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a settled position counts. Events fired while dragging or during a fling
                // are ignored, so a fast fling across many cards reports only the cards visible
                // where it stops.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Groups with non-zero appCachedData never report exposure. The other checks stop
                // the pass before bind() has set group or when the adapter has no list.
                if (group == null || group.appCachedData != 0 || pendingShowItems == null || shownItems == null || layoutManager == null || adapter == null ||
                        adapter.getData() == null) {
                    return;
                }

                // 滚动停止后，只统计相对上次新露出的位置区间
                int lastPos = -1;
                int firstPos = -1;
                // Worked example: the last range was 2..4. Scrolling right to 3..5 takes the first
                // branch and scans 4..5. Scrolling back from 3..5 to 1..3 takes the else branch
                // and scans 1..3. Positions that were already visible, such as 4 or 3 here, are
                // filtered out below by the contains checks.
                int currentTop = layoutManager.findFirstVisibleItemPosition();
                int currentBottom = layoutManager.findLastVisibleItemPosition();
                if (currentTop != firstVisiblePosition) {
                    if (currentTop >= firstVisiblePosition) {
                        firstPos = lastVisiblePosition;
                        lastPos = currentBottom;
                    } else {
                        firstPos = currentTop;
                        lastPos = firstVisiblePosition;
                    }
                } else {
                    // If neither edge moved, firstPos stays -1 and the loop below does not run.
                    // gameShowNew is still called, with the empty pending list.
                    if (currentBottom == lastVisiblePosition) {
                        firstPos = -1;
                    } else if (currentBottom >= lastVisiblePosition) {
                        firstPos = lastVisiblePosition;
                        lastPos = currentBottom;
                    } else {
                        firstPos = currentTop;
                        lastPos = firstVisiblePosition;
                    }
                }
                // The new range is stored before the scan, so the next idle event is compared
                // against this one.
                firstVisiblePosition = currentTop;
                lastVisiblePosition = currentBottom;
                // Rebuilds the label when it is empty, for example after getShowBean() has cleared
                // it without finding a reportable group.
                if (TextUtils.isEmpty(pageLocationName)) {
                    pageLocationName = pageParam.getPageName1() + "_" + group.getTitle();
                }
                // The bounds keep i inside the adapter list. A range that runs past the end is cut
                // at size - 1, and a firstPos of -1 ends the loop at once.
                for (int i = firstPos; i <= lastPos && i < adapter.getData().size() && i >= 0; i++) {
                    NewHomeDataBean.DataBean.GroupBean.GameListBean bean = adapter.getData().get(i);
                    ShowEntry entry = new ShowEntry();
                    entry.setLabel(pageLocationName);
                    entry.setId(bean.getId());
                    // An entry equal, by ShowEntry's own equality, to one already reported or
                    // already queued in this pass is not queued again.
                    if (shownItems != null && pendingShowItems != null && !shownItems.contains(entry) && !pendingShowItems.contains(entry)) {
                        pendingShowItems.add(entry);
                    }
                }
                // Entries move into shownItems before the log call, so later passes skip them. The
                // pending list is handed to gameShowNew and only then cleared.
                shownItems.addAll(pendingShowItems);
                A13LogManager.getInstance().gameShowNew(pageParam, pendingShowItems);
                pendingShowItems.clear();
            }
        });

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on group.getCategory(). Category 5 posts NavigateEvent(3).
                // Categories 6 and 19 open ClassifyFragment with filters built from the group.
                // Category 8 opens the group's join-match URL. Any other category opens
                // MoreInfoFragment for the whole group.
                if (group != null) {
                    if (group.getCategory() == 5) {
                        EventBus.getDefault().post(new NavigateEvent(3));
                    } else if (group.getCategory() == 6 || group.getCategory() == 19) {
                        // Each filter stores the filter kind in name, the display name in id and
                        // the key as a string. For example, a game category with id 12 gives the
                        // key "12". Category ids of zero or less and tags with an empty tag are
                        // skipped, and contains() keeps duplicates out.
                        List<GameDetailBean.DataBean.CategoriesBean> categories = new ArrayList<>();
                        if (group.getCategory() == 6 && group.getGameCategories() != null) {
                            for (NewHomeDataBean.DataBean.GroupBean.GameCategoriesBean bean :
                                    group.getGameCategories()) {
                                if (bean != null && bean.getId() > 0) {
                                    GameDetailBean.DataBean.CategoriesBean categoriesBean = new GameDetailBean.DataBean.CategoriesBean();
                                    categoriesBean.setName("categories");
                                    categoriesBean.setId(bean.getName());
                                    categoriesBean.setKey(String.valueOf(bean.getId()));
                                    if (!categories.contains(categoriesBean)) {
                                        categories.add(categoriesBean);
                                    }
                                }
                            }
                        } else if (group.getCategory() == 7 && group.getTags() != null) {
                            for (NewHomeDataBean.DataBean.GroupBean.TagBean bean :
                                    group.getTags()) {
                                if (bean != null && !TextUtils.isEmpty(bean.getTag())) {
                                    GameDetailBean.DataBean.CategoriesBean categoriesBean = new GameDetailBean.DataBean.CategoriesBean();
                                    categoriesBean.setName("tags");
                                    categoriesBean.setId(bean.getName());
                                    categoriesBean.setKey(bean.getTag());
                                    if (!categories.contains(categoriesBean)) {
                                        categories.add(categoriesBean);
                                    }
                                }
                            }

                        } else if (group.getCreativeTypes() != null) {
                            for (NewHomeDataBean.DataBean.GroupBean.CreativeTypesBean bean :
                                    group.getCreativeTypes()) {
                                if (bean != null) {
                                    GameDetailBean.DataBean.CategoriesBean categoriesBean = new GameDetailBean.DataBean.CategoriesBean();
                                    categoriesBean.setName("creativeType");
                                    categoriesBean.setId(bean.getName());
                                    categoriesBean.setKey(String.valueOf(bean.getCreativeType()));
                                    if (!categories.contains(categoriesBean)) {
                                        categories.add(categoriesBean);
                                    }
                                }
                            }
                        }
                        // The currently selected sort tab is passed on as the fragment's starting
                        // sort. Style-104 rows also set filter status 6.
                        ClassifyFragment classifyFragment = new ClassifyFragment(categories, sortIndex);
                        classifyFragment.setFromPage(pageParam);
                        if (styleType == 1) {
                            classifyFragment.setFilterStatus(6);
                        }
                        A13FragmentManager.getInstance().startActivity(activity, classifyFragment);
                    } else if (group.getCategory() == 8) {
                        CommonUtil.openUrl(HorizontalScrollGameItem.this.activity, group.getJoinMatchUrl(), pageParam);
                    } else {
                        // The local fragment variable shadows the field of the same name. Both
                        // this fragment and MoreInfoFragment below receive pageParam as their
                        // source page.
                        MoreInfoFragment fragment = new MoreInfoFragment(group);
                        fragment.setFromPage(pageParam);
                        if (styleType == 1) {
                            fragment.setStatusFilter(6);
                        }
                        A13FragmentManager.getInstance().startShareActivity(activity, fragment);
                    }
                }
            }
        };
        showMoreView.setOnClickListener(onClickListener);
        // Each tab stores its index, recolours the tabs and writes the index back into the group
        // through setOrderType1. The highlight and sortIndex change before any data is loaded.
        OnClickListener timeTabListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.time_text_0) {
                    sortIndex = 0;
                } else if (view.getId() == R.id.time_text_1) {
                    sortIndex = 1;
                } else if (view.getId() == R.id.time_text_2) {
                    sortIndex = 2;
                }
                updateTimeTabs(sortIndex);
                if (group != null) {
                    group.setOrderType1(sortIndex);
                }
                // Categories 3 and 4 swap between the group's two local lists without a request.
                // Other categories need a network connection. Without one, only a toast is shown
                // and the adapter keeps its current games.
                if (category == 3 || category == 4) {
                    reloadGameList();
                } else {
                    if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
                    } else {
                        requestGameList();
                    }
                }
            }
        };
        timeView0.setOnClickListener(timeTabListener);
        timeView1.setOnClickListener(timeTabListener);
        timeView2.setOnClickListener(timeTabListener);
    }

    /**
     * Index 0 shows group.getGameList() and any other index shows group.getAllGameList(), clearing
     * the adapter first so the lists never mix. group must already be set. bind() sets it before
     * calling here, and the tab listener reaches this method only for a category that bind()
     * recorded.
     */
    private void reloadGameList() {
        if (sortIndex == 0) {
            adapter.clearData();
            adapter.addData(group.getGameList());
        } else {
            adapter.clearData();
            adapter.addData(group.getAllGameList());
        }
    }

    /**
     * Adapter for the row, with no header, footer or paging, so every position holds one game. Its
     * data is the base-class list filled by reloadGameList or by the requestGameList response.
     */
    class GameListAdapter extends BasePageRecyclerViewAdapter<NewHomeDataBean.DataBean.GroupBean.GameListBean> {

        public GameListAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasMore() {
            return false;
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
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // The cast always succeeds because onCreateViewHolder creates only GameItemViewHolder
            // instances.
            NewHomeDataBean.DataBean.GroupBean.GameListBean bean = data.get(position);
            ((GameItemViewHolder) holder).bindGame(bean, position);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.home_scroll_item_game_item, parent, false);
            return new GameItemViewHolder(view);
        }

        /**
         * Finds the first game with the given id, sets its reservation flag and refreshes the
         * whole list. Any later entry with the same id keeps its old flag. A null list does
         * nothing.
         */
        public void updateReserveState(int gameId, int state) {
            if (data != null) {
                for (GameListBean bean :
                        data) {
                    if (bean != null) {
                        if (bean.getId() == gameId) {
                            bean.setIsReserved(state);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void deleteOneItem(int toDeletePos) {
            super.deleteOneItem(toDeletePos);
        }
    }

    /**
     * Holder for one game card. bindGame resets and refills every view it uses, because
     * RecyclerView reuses a holder for other games as the row scrolls.
     */
    class GameItemViewHolder extends BaseRecyclerViewHolder {
        View itemView;
        RoundImageView gameImage;
        CommonTextView gameNameText;
        CommonTextView tagText;
        CommonTextView recommendText;
        CommonTextView timeText;
        ImageView reserveTimeIcon;
        CommonTextView reserveStatusText;


        public GameItemViewHolder(View itemView) {
            super(itemView);
            this.gameImage = (RoundImageView) itemView.findViewById(R.id.game_image);
            recommendText = (CommonTextView) itemView.findViewById(R.id.recommend_text);
            this.gameNameText = (CommonTextView) itemView.findViewById(R.id.game_name);
            this.tagText = (CommonTextView) itemView.findViewById(R.id.game_tag);
            this.timeText = (CommonTextView) itemView.findViewById(R.id.time);
            this.reserveTimeIcon = (ImageView) itemView.findViewById(R.id.ic_reserve_time);
            this.reserveStatusText = (CommonTextView) itemView.findViewById(R.id.reserve_status);
            this.itemView = itemView;
        }

        /**
         * State 1 shows the grey "preregistered" label. Any other value, including 0, shows the
         * red "preregister" label.
         */
        private void bindReserveStatus(int state) {
            if (state == 1) {
                CommonUtil.setGradientBackground(reserveStatusText, activity, 12.0f, "#F5F5F5");
                reserveStatusText.setText(getContext().getString(R.string.preregistered_1));
                reserveStatusText.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                CommonUtil.setGradientBackground(reserveStatusText, activity, 12.0f, "#FFF3F9");
                reserveStatusText.setText(getContext().getString(R.string.preregister));
                reserveStatusText.setTextColor(Color.parseColor("#FF4958"));
            }
        }

        /**
         * Requests the opposite of the current flag: an isReserved of 0 gives state 1, and 1 gives
         * 0. On success the card is left as is; in this class the flag changes only through
         * updateReserveState, called from onEventMainThread. On failure the message is toasted.
         */
        final void reserveGame(NewHomeDataBean.DataBean.GroupBean.GameListBean bean) {
            if (bean != null && activity != null) {
                int state = (bean.getIsReserved() + 1) % 2;
                UserLikeManager.getInstance().userGameReserve(activity, state, bean.getId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String msg) {
                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.getInstance().toast(msg);
                    }
                });
            }
        }

        /**
         * Time of the last accepted tap on this holder's reserve button, used by the 500 ms
         * debounce.
         */
        long lastClickTime;

        public void bindGame(final NewHomeDataBean.DataBean.GroupBean.GameListBean bean, final int position) {
            // Nothing is bound until the adapter exists and a group has been bound, so a card
            // never shows with a null group.
            if (bean != null && gameImage != null && adapter != null && group != null) {
                CommonUtil.setClickRippleFg(activity, itemView, 6.0f);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (params != null) {
                    // The outer cards get 12 on their outside edge and 4 inside, so neighbouring
                    // cards sit 4 + 4 = 8 apart. A list with a single item takes the position-0
                    // branch and gets 12 on the left and 4 on the right.
                    if (position == 0) {
                        params.leftMargin = CommonUtil.sp2px(getContext(), 12.0f);
                        params.rightMargin = CommonUtil.sp2px(getContext(), 4.0f);
                    } else if (position == adapter.getItemCount() - 1) {
                        params.leftMargin = CommonUtil.sp2px(getContext(), 4.0f);
                        params.rightMargin = CommonUtil.sp2px(getContext(), 12.0f);
                    } else {
                        params.leftMargin = CommonUtil.sp2px(getContext(), 4.0f);
                        params.rightMargin = CommonUtil.sp2px(getContext(), 4.0f);
                    }
                    itemView.setLayoutParams(params);
                }

                // timeText is reset first because a recycled holder may still carry the badge,
                // background or text of the previous game.
                timeText.setVisibility(GONE);
                timeText.setText(null);
                timeText.setBackground(null);
                timeText.setMaxLines(1);
                timeText.setEllipsize(TextUtils.TruncateAt.END);
                if (group != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) timeText.getLayoutParams();
                    // Badge priority: a discount name wins. Otherwise category 3 shows the update
                    // time from lastOnlineTime and category 5 shows the played time. Other
                    // categories leave the badge hidden.
                    if (!TextUtils.isEmpty(bean.getDiscountName())) {
                        lp.width = LayoutParams.WRAP_CONTENT;
                        lp.height = CommonUtil.sp2px(activity, 17.3f);
                        timeText.setPadding(CommonUtil.sp2px(activity, 3.7f), 0, CommonUtil.sp2px(activity, 3.7f), 0);
                        timeText.setVisibility(VISIBLE);
                        timeText.setBackgroundResource(R.drawable.discount_tag_bg);
                        timeText.setText(bean.getDiscountName());
                    } else if (group.getCategory() == 3) {
                        lp.width = LayoutParams.WRAP_CONTENT;
                        lp.height = CommonUtil.sp2px(activity, 24.0f);
                        timeText.setPadding(0, 0, CommonUtil.sp2px(activity, 5.0f), 0);
                        timeText.setVisibility(VISIBLE);
                        timeText.setBackgroundResource(R.drawable.collection_new_topic_bg);
                        timeText.setText(getContext().getString(R.string.update_time__1) + CommonUtil.longTimeToChineseDay(bean.getLastOnlineTime()));
                    } else if (group.getCategory() == 5) {
                        lp.width = LayoutParams.WRAP_CONTENT;
                        lp.height = CommonUtil.sp2px(activity, 24.0f);

                        timeText.setPadding(0, 0, CommonUtil.sp2px(activity, 5.0f), 0);
                        // The badge appears only when playedTime / 60 is at least 1. For example,
                        // 59 stays hidden and 60 shows.
                        if (bean.getPlayedTime() > 0 && bean.getPlayedTime() / 60 > 0) {
                            timeText.setVisibility(VISIBLE);
                            timeText.setBackgroundResource(R.drawable.collection_new_topic_bg);
                            CommonUtil.bindPlayTimeString(timeText, bean.getPlayedTime());
                        }
                    }
                    // Status label priority: the current status name first, then the "complete"
                    // label when isFinish is 1. Otherwise the label is hidden and its background
                    // removed, so a recycled card loses an old label.
                    if (!TextUtils.isEmpty(bean.getCurrentStatusName())) {
                        recommendText.setVisibility(VISIBLE);
                        recommendText.setText(bean.getCurrentStatusName());
                        recommendText.setBackgroundResource(R.drawable.bg_common_label1);
                    } else if (bean.getIsFinish() == 1) {
                        recommendText.setText(getContext().getString(R.string.complete));
                        recommendText.setVisibility(VISIBLE);
                        recommendText.setBackgroundResource(R.drawable.bg_common_label1);
                    } else {
                        recommendText.setText("");
                        recommendText.setVisibility(GONE);
                        recommendText.setBackground(null);
                    }

                    // Style-104 rows hide the status label and the badge and show the reserve
                    // button. The line under the name shows the first of these that is present:
                    // the estimated online date with the clock icon, the subtitle, the raw tags
                    // string, or nothing.
                    if (styleType == 1) {
                        recommendText.setVisibility(GONE);
                        timeText.setVisibility(GONE);
                        tagText.setPadding(0, 0, 0, 0);
                        reserveStatusText.setVisibility(VISIBLE);
                        reserveTimeIcon.setVisibility(GONE);
                        bindReserveStatus(bean.getIsReserved());
                        if (bean.getEstimatedOnlineTime() > 0) {
                            tagText.setText(CommonUtil.longTimeToYearMonthDay(bean.getEstimatedOnlineTime()));
                            reserveTimeIcon.setVisibility(VISIBLE);
                        } else if (!TextUtils.isEmpty(bean.getSubtitle())) {
                            tagText.setText(bean.getSubtitle());
                        } else if (!TextUtils.isEmpty(bean.getTags())) {
                            tagText.setText(bean.getTags());
                        } else {
                            tagText.setText("");
                        }
                        // A new listener is set on every bind so that the captured bean is the
                        // game this holder now shows.
                        reserveStatusText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap within 500 ms of the last accepted tap on this holder is
                                // dropped. For example, taps at 1000 ms and 1300 ms reserve once.
                                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
                                    return;
                                }
                                lastClickTime = System.currentTimeMillis();
                                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                                    ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
                                    return;
                                }
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        reserveGame(bean);
                                    }
                                };
                                // A logged-out user is sent to LoginManager.loginIn with the
                                // reservation as its runnable. A logged-in user reserves at once
                                // on this thread.
                                if (!TextInfoUtil.hasLogin()) {
                                    LoginManager.getInstance().loginIn(HorizontalScrollGameItem.this.activity, runnable);
                                } else {
                                    runnable.run();
                                }
                            }
                        });
                    } else {
                        // All other styles hide the reserve views. The line under the name shows
                        // the recommendation, or the dotted tag list built by bindTagsText.
                        tagText.setPadding(0, CommonUtil.sp2px(activity, 1.3f), 0, 0);
                        reserveStatusText.setVisibility(GONE);
                        reserveTimeIcon.setVisibility(GONE);
                        bindTagsText(tagText, bean);
                    }
                    gameNameText.setText(bean.getGameName());
                    // A non-empty GIF cover replaces the static cover URL before the image loads.
                    String coverUrl = bean.getCover();
                    String coverGif = "";
                    if (!TextUtils.isEmpty(bean.getCoverGif())) {
                        coverGif = bean.getCoverGif();
                        coverUrl = coverGif;
                    }
                    ImageLoadManager.getInstance().loadGameCoverSmall(fragment, coverUrl, gameImage);
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Converts the list bean into a detail bean by serialising it with
                            // Gson and parsing the JSON as GameDetailBean.DataBean, so fields
                            // whose JSON names match carry over. The id is set again explicitly.
                            // If the conversion returns null, the fragment gets only the id and
                            // the name.
                            GameDetailBean.DataBean data = CommonUtil.getJsonObject(GameDetailBean.DataBean.class,
                                    new Gson().toJson(bean));
                            if (data != null) {
                                data.setId(bean.getId());
                                A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(data).setFromPage(pageParam));
                            } else {
                                A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(bean.getId(), bean.getGameName()).setFromPage(pageParam));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the recommendation text if it is present. Otherwise it joins the first three
     * comma-separated tags with dot images. For example, "a,bb,c,d" becomes "a·bb·c", six
     * characters, and spans at offsets 1 and 4 draw point_112 over each "·". The third computed
     * range, 6 to 7, lies past the end, so setSpan throws and the inner catch ends the loop. Empty
     * tags give empty text.
     */
    private void bindTagsText(CommonTextView tagText, GameListBean bean) {
        if (tagText != null && bean != null) {
            if (!TextUtils.isEmpty(bean.getRecommendation())) {
                tagText.setText(bean.getRecommendation());
                return;
            }
            StringBuilder sb = new StringBuilder("");
            SpannableString spannableString = new SpannableString("");
            try {
                if (!TextUtils.isEmpty(bean.getTags())) {
                    String[] strings = bean.getTags().split(",");
                    int splitNum = 0;
                    if (strings != null && strings.length > 0) {
                        for (int j = 0; j < strings.length; j++) {
                            // j < 3 caps the list at three tags. splitNum counts how many were
                            // appended, which is also the number of separators.
                            if (j < strings.length && j < 3) {
                                sb.append(strings[j]);
                                sb.append("·");
                                splitNum++;
                            }
                        }
                    }

                    if (sb.length() > 0) {
                        // Drops the trailing separator, so the text has splitNum - 1 dots.
                        spannableString = new SpannableString(sb.toString().substring(0, sb.length() - 1));
                        int startIndex = 0;
                        for (int k = 0; k < splitNum; k++) {
                            try {
                                PointImageSpan ISpan = new PointImageSpan(getContext(), R.drawable.point_112);
                                startIndex += strings[k].length();
                                spannableString.setSpan(ISpan, startIndex,
                                        startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                startIndex++;
                            } catch (Exception e) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
            tagText.setText(spannableString);
        }
    }

    /**
     * Style-104 rows hide all three tabs whatever the index. Otherwise every tab turns grey and
     * the selected one takes the theme colour. Categories 3 and 4 show two tabs, categories 6 and
     * 7 show three, and every other category shows none.
     */
    private void updateTimeTabs(int sortIndex) {
        if (styleType == 1) {
            timeView0.setVisibility(GONE);
            timeView1.setVisibility(GONE);
            timeView2.setVisibility(GONE);
            return;
        }
        timeView0.setTextColor(getResources().getColor(R.color.text_color_99));
        timeView1.setTextColor(getResources().getColor(R.color.text_color_99));
        timeView2.setTextColor(getResources().getColor(R.color.text_color_99));
        switch (sortIndex) {
            case 0:
                timeView0.setTextColor(getResources().getColor(R.color.main_theme_color));
                break;
            case 1:
                timeView1.setTextColor(getResources().getColor(R.color.main_theme_color));
                break;
            case 2:
                timeView2.setTextColor(getResources().getColor(R.color.main_theme_color));
                break;
        }
        if (category == 3 || category == 4) {
            timeView0.setVisibility(VISIBLE);
            timeView1.setVisibility(VISIBLE);
            timeView2.setVisibility(GONE);
            timeView0.setText(getContext().getString(R.string.contract));
            timeView1.setText(getContext().getString(R.string.all));
        } else if (category == 6 || category == 7) {
            timeView0.setVisibility(VISIBLE);
            timeView1.setVisibility(VISIBLE);
            timeView2.setVisibility(VISIBLE);
            timeView0.setText(getContext().getString(R.string.popularity_1));
            timeView1.setText(getContext().getString(R.string.update));
            timeView2.setText(getContext().getString(R.string.most_popular_1));
        } else {
            timeView0.setVisibility(GONE);
            timeView1.setVisibility(GONE);
            timeView2.setVisibility(GONE);
        }
    }

    /**
     * Requests the first 40 games, with order = sortIndex + 1, so tab 2 sends "3". Category 6
     * joins its category ids above zero, for example 3 and 7 give "3,7". Category 7 switches to
     * the index-recommend endpoint with recommendId and groupId. Otherwise creative types are
     * joined the same way. If no branch applies, the request carries only order, offset and limit.
     * Does nothing before bind().
     */
    private void requestGameList() {
        if (group == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("order", String.valueOf(sortIndex + 1));
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(40));
        String url = "http://api.example/avg-portal-api/tags/game";
        if (group.getCategory() == 6 && group.getGameCategories() != null) {
            for (NewHomeDataBean.DataBean.GroupBean.GameCategoriesBean bean :
                    group.getGameCategories()) {
                if (bean != null && bean.getId() > 0) {
                    if (TextUtils.isEmpty(params.get("categories"))) {
                        params.put("categories", String.valueOf(bean.getId()));
                    } else {
                        params.put("categories", new StringBuilder(params.get("categories")).append(",").append(bean.getId()).toString());
                    }
                }
            }
            url = "http://api.example/avg-portal-api/tags/game";
        } else if (group.getCategory() == 7) {
            params.put("recommendId", String.valueOf(recommendId));
            params.put("recommendGroupId", String.valueOf(groupId));
            url = "http://api.example/avg-portal-api/tags/game/index-recommend";

        } else if (group.getCreativeTypes() != null) {
            for (NewHomeDataBean.DataBean.GroupBean.CreativeTypesBean bean :
                    group.getCreativeTypes()) {
                if (TextUtils.isEmpty(params.get("creativeType"))) {
                    params.put("creativeType", String.valueOf(bean.getCreativeType()));
                } else {
                    params.put("creativeType", new StringBuilder(params.get("creativeType")).append(",").append(bean.getCreativeType()).toString());
                }
            }
            url = "http://api.example/avg-portal-api/tags/game";
        }
        OkHttpManager.getInstance().getAsyn(
                url,
                params,
                new ResultCallback<ClassifListBean>() {
                    // Failures are ignored, and the row keeps showing the games it had.
                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onResponse(final ClassifListBean result) {
                        // The callback's thread is not assumed, so the adapter is changed only
                        // inside activity.runOnUiThread. With a null activity the response is
                        // dropped.
                        if (result != null && result.getData() != null && result.getData().getGameList() != null && adapter != null) {
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null) {
                                            adapter.clearData();
                                            // Each server item is copied field by field into a
                                            // home-list bean, and null items are skipped.
                                            // isReserved, playedTime, estimatedOnlineTime and
                                            // recommendation are not copied, so cards from this
                                            // response show whatever a new GameListBean holds for
                                            // them.
                                            List<NewHomeDataBean.DataBean.GroupBean.GameListBean> data = new ArrayList<>();
                                            for (ClassifListBean.DataBean.GameListBean bean :
                                                    result.getData().getGameList()) {
                                                if (bean != null) {
                                                    NewHomeDataBean.DataBean.GroupBean.GameListBean item = new NewHomeDataBean.DataBean.GroupBean.GameListBean();
                                                    item.setGameName(bean.getGameName());
                                                    item.setId(bean.getId());
                                                    item.setTags(bean.getTags());
                                                    item.setCover(bean.getCover());
                                                    item.setIsFinish(bean.getIsFinish());
                                                    item.setLastOnlineTime(bean.getLastOnlineTime());
                                                    item.setCurrentStatusName(bean.getCurrentStatusName());
                                                    item.setDiscountName(bean.getDiscountName());
                                                    item.setSubtitle(bean.getSubtitle());
                                                    item.setCoverGif(bean.getCoverGif());
                                                    data.add(item);
                                                }
                                            }
                                            adapter.addData(data);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    @Override
    public void bind(NewHomeDataBean.DataBean.GroupBean data, int position, PageParamBean pageParamBean) {
        if (data == null || data.getGameList() == null || data.getGameList().size() <= 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            params.height = 0;
            params.bottomMargin = 0;
            baseView.setLayoutParams(params);
            return;
        }
        // Restores the inflated height and margin, in case an earlier bind collapsed this reused
        // view.
        RelativeLayout.LayoutParams baseParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
        baseParams.height = baseViewHeight;
        baseParams.bottomMargin = baseViewBottomMargin;
        baseView.setLayoutParams(baseParams);
        this.group = data;
        // Style 104 sets styleType 1, which gives the reserve-button cards and hides the tabs. Any
        // other style sets 0.
        if (this.group.getStyle() == 104) {
            this.styleType = 1;
        } else {
            this.styleType = 0;
        }
        // Exposure tracking starts fresh for the newly bound group.
        this.shownItems.clear();
        this.pendingShowItems.clear();
        this.groupId = this.group.getId();
        this.recommendId = this.group.getGroupRecommendId();
        this.pageParam = CommonUtil.copyPageParamBean(pageParamBean);
        this.pageLocationName = pageParam.getPageName1() + "_" + this.group.getTitle();
        pageParam.setPageDetailLocationName(pageLocationName);
        this.position = position;
        this.category = this.group.getCategory();
        // Every bind starts on tab 0 with getGameList() shown and tab 0 highlighted. The value
        // stored earlier through setOrderType1 is not read back.
        this.sortIndex = 0;
        reloadGameList();
        titleView.setText(data.getTitle());
        updateTimeTabs(0);
    }

    @Override
    public ShowBean getShowBean() {
        ShowBean bean = new ShowBean();
        bean.setId(position);
        bean.setPosition(0);

        List<ShowEntry> items = new ArrayList<>();
        this.shownItems.clear();
        this.pendingShowItems.clear();
        this.pageLocationName = "";
        if (this.group != null && this.group.getGameList() != null && this.group.appCachedData == 0) {
            pageLocationName = pageParam.getPageName1() + "_" + this.group.getTitle();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            List<GameListBean> list = new ArrayList<>();
            list.addAll(group.getGameList());
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, and i >= 0 then
            // stops the loop. The try/catch skips any index that list.get rejects, and null beans
            // are skipped.
            for (int i = firstVisiblePosition; i <= lastVisiblePosition && i <= list.size() && i >= 0; i++) {
                try {
                    GameListBean itemBean = list.get(i);
                    if (itemBean != null) {
                        ShowEntry entry = new ShowEntry();
                        entry.setId(itemBean.getId());
                        entry.setLabel(pageLocationName);
                        items.add(entry);
                    }
                } catch (Exception e) {
                }
            }
        }
        bean.setItems(items);
        this.shownItems.addAll(items);
        return bean;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters on detach so a detached row stops receiving reservation events. Any
        // exception from unregister is ignored.
        super.onDetachedFromWindow();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the notifyDataSetChanged inside
     * updateReserveState runs on the UI thread. Events with a game id of zero or less are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReserveStateEvent event) {
        if (event != null && event.gameId > 0) {
            if (adapter != null) {
                adapter.updateReserveState(event.gameId, event.reserveState);
            }
        }
    }
}
