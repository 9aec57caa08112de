/*
 * Shows a game category screen. It loads tag groups from the server, draws them as selectable chip
 * rows in a list header with three sort tabs, and pages a two-column grid of games that match the
 * current selection. The flow runs from loadData to requestTags, which normalizes the groups and
 * the preselected categories into tagList and selectedTags. postReload then schedules
 * reloadRunnable, which calls requestGames, and the result goes to showLoadMoreData. Tag and tab
 * clicks change selectedTags or sortType and call resetAndPostReload. That bumps requestSerial so
 * stale responses are dropped, and it sends a fresh first-page request 200 ms later. The header
 * view holder stores its views in fragment fields shared by the loading, empty-state and tab code.
 */
package com.netease.avg.a13.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.avg.a13.common.view.PointImageSpan;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.ResultCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.ClassifListBean;
import com.netease.avg.a13.bean.ClassifiTagBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.common.view.FlowLayout;
import com.netease.avg.a13.fragment.dynamic.DynamicSearchFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.MainThreadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Adapter position 0 holds the tag header, so the game at position i is data element i - 1. Header
 * and tab views live in fragment fields so that runnables and callbacks can reach the latest bound
 * header.
 */
public class ClassifyFragment extends BasePageRecyclerViewFragment<ClassifListBean.DataBean.GameListBean> {
    /**
     * Gets extra top padding in initAdapter when the fragment is embedded (fromHome false).
     */
    @BindView(R.id.view_content)
    FrameLayout mViewContent;
    /**
     * The fields up to mSaleLayout1 form a second sort-tab strip bound from the fragment layout;
     * selectSortTab highlights it together with the copy inside the list header.
     */
    @BindView(R.id.hot_text1)
    CommonTextView mHotText1;
    @BindView(R.id.update_text1)
    CommonTextView mUpdateText1;
    @BindView(R.id.sale_text1)
    CommonTextView mSaleText1;
    @BindView(R.id.hot_tag1)
    ImageView mHotView1;
    @BindView(R.id.update_tag1)
    ImageView mUpdateView1;
    @BindView(R.id.sale_tag1)
    ImageView mSaleView1;
    @BindView(R.id.hot_layout1)
    LinearLayout mHotLayout1;
    @BindView(R.id.update_layout1)
    LinearLayout mUpdateLayout1;
    @BindView(R.id.sale_layout1)
    LinearLayout mSaleLayout1;
    /**
     * Shows the names of the chosen tags joined by dot images; updateHadChoose sets its text and
     * the scroll listener sets its visibility.
     */
    @BindView(R.id.had_choose)
    CommonTextView mHadLayout;
    /**
     * Scrolled in step with the header's bottomTagScroll whenever selectSortTab picks the first or
     * last tab.
     */
    @BindView(R.id.bottom_tag_layout)
    HorizontalScrollView mBottomTagLayout;

    /**
     * Tag groups as prepared by requestTags, with "all" at index 0 of each group and an index
     * prefix on each name. Group 0 is the one that allows multiple selection and that
     * countSelectedTags inspects.
     */
    private List<ClassifiTagBean.DataBean> tagList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * The runnables up to reloadRunnable are created in initAdapter, posted to the inherited
     * handler, and all removed in onDestroyView.
     */
    private Runnable notifyRunnable;
    private Runnable showLoadingRunnable;
    private Runnable hideLoadingRunnable;
    private Runnable updateHadChooseRunnable;
    private ValueAnimator headerLoadingAnimator;
    private Runnable reloadRunnable;
    /**
     * Horizontal padding in pixels (8.5 sp), applied on the outer side of each grid cell by
     * bindGame.
     */
    private int itemPadding;
    /**
     * Each entry wraps one chosen GameTagsBean in a DataBean carrying its group's key and name.
     * Lookups build a wrapper of the same shape and call contains, so the bean's equals decides
     * what counts as the same selection.
     */
    private List<ClassifiTagBean.DataBean> selectedTags = Collections.synchronizedList(new ArrayList<>());
    /**
     * 0, 1 and 2 match the hot, update and sale tabs; requestGames sends it as order = sortType +
     * 1.
     */
    private int sortType = 0;
    /**
     * Measured width of the show-more view, read after layout. The break-line listener uses it
     * with a floor of 60 sp.
     */
    private int tagWidth;
    /**
     * While true, the header draws rows only up to maxLinesIndex with a "more" toggle and limits
     * that row's chips. While false, every row is drawn in full and the last row carries a "fold"
     * toggle.
     */
    private boolean tagsExpanded = true;
    /**
     * Set by the scroll listener once the in-list tab strip reaches the top of mHadLayout. The
     * next header bind then sets tagsExpanded back to true, returning the rows to their short
     * form.
     */
    private boolean headerVisible = false;
    /**
     * Asks bindTagList for one extra adapter refresh, so a count computed by the break-line
     * listener is applied on the next bind.
     */
    private boolean relayoutPending = true;
    /**
     * False until the first games response. It gates the header, the footer and the full-width
     * trailing span.
     */
    private boolean hasData = false;
    /**
     * Highest chip index drawn per row; the chip loop stops when j exceeds it. A value of 5
     * therefore draws six chips, "all" included, and 1000 lifts the limit in practice.
     */
    private int visibleTagCount = 1000;
    private int maxTagLines = 3;
    /**
     * Becomes true after a games response and false when loading starts or a reset happens.
     * bindTagList shows an empty state only while it is true.
     */
    private boolean loadFinished = false;
    /**
     * Keeps loadMore from sending a second page request while one is pending. Responses and resets
     * clear it.
     */
    private boolean loadingMore = false;
    /**
     * Each games request captures this value, and its callbacks do nothing if it has changed
     * since, so only the newest request updates the list.
     */
    private int requestSerial = 0;
    /**
     * Categories passed to the constructor. requestTags turns them into selectedTags on every tag
     * response.
     */
    private List<GameDetailBean.DataBean.CategoriesBean> categories = new ArrayList<>();
    /**
     * False means the fragment is embedded. The title area is then hidden, and loading waits for
     * MainHomePageFragment.pageSelectCount to reach 2.
     */
    private boolean fromHome = true;
    /**
     * Only the value 6 has an effect: requestGames sends it as the status parameter.
     */
    private int filterStatus = 2;
    private long lastClickTime = 0;
    /**
     * The collapsed chip limit; the break-line listener overwrites it and bindTagList or the
     * toggle restore it into visibleTagCount.
     */
    private int defaultVisibleCount = 200;

    @SuppressLint("ValidFragment")
    public ClassifyFragment() {
    }

    @SuppressLint("ValidFragment")
    public ClassifyFragment(boolean fromHome) {
        this.fromHome = fromHome;
    }

    /**
     * Preselects the given categories and the sort tab. The categories are applied only when the
     * tag response arrives, and sortType is highlighted on the first header bind.
     */
    @SuppressLint("ValidFragment")
    public ClassifyFragment(List<GameDetailBean.DataBean.CategoriesBean> categories, int sortType) {
        if (categories != null && categories.size() != 0) {
            this.categories.addAll(categories);
        }
        this.sortType = sortType;
    }

    @Override
    public int getPageStyle() {
        return 1;
    }

    /**
     * Read by each later requestGames call, so it applies from the next request onwards.
     */
    public void setFilterStatus(int filterStatus) {
        this.filterStatus = filterStatus;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classifi_layout, container, false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void initView() {
    }

    /**
     * pageParam is passed as the source page to GameDetailFragment when a game is opened.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.category_page));
        pageParam.setPageUrl("/gameCagtegoryList");
        pageParam.setPageDetailType("gameCagtegoryList");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Handles the back, search and header controls of the fragment layout and its own copy of the
     * sort tabs.
     */
    @OnClick({R.id.ic_back, R.id.hot_layout1, R.id.update_layout1, R.id.sale_layout1, R.id.ic_search, R.id.header_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.header_layout: {
                // a double tap on the header scrolls the list back to the top
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime <= 300) {
                    if (adapter != null && mRecyclerView != null) {
                        try {
                            mRecyclerView.smoothScrollToPosition(0);
                        } catch (Exception e) {
                        }
                    }
                }
                // The time is stored on every tap, so each tap within 300 ms of the previous one
                // scrolls to the top again.
                lastClickTime = System.currentTimeMillis();
                break;
            }
            case R.id.ic_search: {
                A13FragmentManager.getInstance().startActivity(getContext(), new DynamicSearchFragment(1));
                break;
            }
            case R.id.ic_back: {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            }
            case R.id.hot_layout1: {
                // selectSortTab only updates sortType and the highlights; resetAndPostReload must
                // follow so the list is cleared and requested in the new order.
                selectSortTab(0);
                resetAndPostReload();
                break;
            }
            case R.id.update_layout1: {
                selectSortTab(1);
                resetAndPostReload();
                break;
            }
            case R.id.sale_layout1: {
                selectSortTab(2);
                resetAndPostReload();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // EventBus registration happens in onViewCreated, so it is undone here. Every runnable the
        // fragment may have posted is removed so none touches views after they are gone, and the
        // endlessly repeating loading animator is stopped.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && notifyRunnable != null) {
            handler.removeCallbacks(notifyRunnable);
        }
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && updateHadChooseRunnable != null) {
            handler.removeCallbacks(updateHadChooseRunnable);
        }
        if (handler != null && hideLoadingRunnable != null) {
            handler.removeCallbacks(hideLoadingRunnable);
        }
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        if (headerLoadingAnimator != null) {
            headerLoadingAnimator.cancel();
            headerLoadingAnimator = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
        if (event != null) {
            // Any MainThreadEvent reloads the embedded page once the static page-select counter
            // reaches 2, the same condition loadData checks.
            if (!fromHome && MainHomePageFragment.pageSelectCount >= 2) {
                loadData();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflater = LayoutInflater.from(getContext());
        EventBus.getDefault().register(this);
        // scrollOffset is inherited; a value of 1 passes the whole view to CommonUtil.viewGray.
        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }
    }

    @Override
    protected void initAdapter() {
        // Page size 20 drives both the first request in reloadRunnable and the offset step in
        // loadMore.
        pageSize = 20;
        hasData = false;
        adapter = new ClassifyAdapter(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The header at position 0 and the row right after the last game span both
                // columns; every game takes one. With 5 games, positions 0 and 6 are full width
                // and 1 to 5 are single cells. Before the first response there is no trailing row,
                // so only position 0 is widened.
                if (i == 0 || (hasData && adapter != null && (adapter.getDataSize() + 1 == i))) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.category), true);
        // Embedded mode hides the status-bar spacer and title header and moves the content down by
        // the home page's top margin instead.
        if (!fromHome) {
            if (statusBarFix != null) {
                statusBarFix.setVisibility(View.GONE);
            }
            if (headerLayout != null) {
                headerLayout.setVisibility(View.GONE);
            }
            int padding = CommonUtil.getDimens(getActivity(), R.dimen.home_normal_page_top_margin);
            mViewContent.setPadding(mViewContent.getPaddingLeft(), padding, mViewContent.getPaddingRight(), mViewContent.getPaddingBottom());
        }
        itemPadding = CommonUtil.sp2px(getActivity(), 8.5f);
        notifyRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable runs later, so it checks that the fragment is still attached before
                // refreshing.
                if (adapter != null && isAdded() && !isDetached()) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Hides the header spinner and stops its animator. toggleLoading(false) posts it.
        hideLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (headerLoadingView != null) {
                    headerLoadingView.setVisibility(View.GONE);
                }
                if (headerLoadingAnimator != null) {
                    headerLoadingAnimator.cancel();
                    headerLoadingAnimator = null;
                }
            }
        };
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads sortType, selectedTags and filterStatus when it runs, so the 200 ms delay
                // always picks up the latest state.
                requestGames(0, pageSize);
            }
        };
        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                // Resetting loadFinished keeps the empty state from appearing while the spinner is
                // up.
                loadFinished = false;
                if (headerLoadingView != null && animationView != null) {
                    headerLoadingView.setVisibility(View.VISIBLE);
                    if (headerLoadingAnimator != null) {
                        headerLoadingAnimator.cancel();
                    }
                    // Drives the Lottie view's progress from 0 to 1 over the animation's own
                    // duration and repeats until hideLoadingRunnable or onDestroyView cancels it.
                    // Any previous animator is cancelled first so only one runs.
                    headerLoadingAnimator = ValueAnimator.ofFloat(0f, 1f);
                    headerLoadingAnimator.setDuration(animationView.getDuration());
                    headerLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            animationView.setProgress(interpolate(0, 1, (Float) animation.getAnimatedValue()));
                        }
                    });
                    headerLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    headerLoadingAnimator.start();
                }
            }
        };
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Compares the on-screen top of the in-list tab strip with mHadLayout. With
                // mHadLayout at y 200 and height 40, a strip at 250 hides the text, a strip at 230
                // shows it, and a strip at 190 also sets headerVisible.
                if (bottomTagScroll != null && mBottomTagLayout != null && mHadLayout != null) {
                    int[] bottomTagLocation = new int[2];
                    bottomTagScroll.getLocationOnScreen(bottomTagLocation);
                    int[] hadLocation = new int[2];
                    mHadLayout.getLocationOnScreen(hadLocation);
                    int hadHeight = mHadLayout.getHeight();
                    // Before layout the height is 0, so 15 sp is assumed; with no text the height
                    // counts as 0 and only the top edge matters.
                    if (hadHeight < 1) {
                        hadHeight = CommonUtil.sp2px(getActivity(), 15);
                    }
                    if (TextUtils.isEmpty(mHadLayout.getText())) {
                        hadHeight = 0;
                    }
                    // INVISIBLE rather than GONE keeps the row's space while the header strip is
                    // still lower on screen.
                    if (bottomTagLocation[1] > hadLocation[1] + hadHeight) {
                        mHadLayout.setVisibility(View.INVISIBLE);
                    } else {
                        if (!TextUtils.isEmpty(mHadLayout.getText())) {
                            mHadLayout.setVisibility(View.VISIBLE);
                        } else {
                            mHadLayout.setVisibility(View.GONE);
                        }
                        if (bottomTagLocation[1] <= hadLocation[1]) {
                            headerVisible = true;
                        }
                    }
                }
            }
        });
        // Lets requestGames refresh the chosen-tags text on a later main-thread pass after each
        // response.
        updateHadChooseRunnable = new Runnable() {
            @Override
            public void run() {
                updateHadChoose();
            }
        };
    }

    @Override
    protected void loadData() {
        // The embedded page waits for the same counter onEventMainThread checks. Only tags are
        // requested here; games follow from requestTags via postReload.
        if (!fromHome && MainHomePageFragment.pageSelectCount < 2) {
            return;
        }
        requestTags();
    }

    // "全部-a13-1" is the value of the synthetic "all" entry of each tag group
    private synchronized void selectTag(ClassifiTagBean.DataBean tag, ClassifiTagBean.DataBean.GameTagsBean tagsBean, boolean add) {
        // With add false, every entry of the group is deselected first, which makes the choice
        // exclusive. With add true, only the group's "all" entry is removed, so the new tag joins
        // the earlier ones.
        if (tag == null || tagsBean == null) {
            return;
        }
        if (!add) {
            deselectTag(tag, null);
        } else {
            ClassifiTagBean.DataBean.GameTagsBean defaultTag = new ClassifiTagBean.DataBean.GameTagsBean();
            defaultTag.setName(getString(R.string.all));
            defaultTag.setValue("全部-a13-1");
            deselectTag(tag, defaultTag);
        }
        // The stored wrapper holds only the chosen entry under the group's key and name, which is
        // the shape isTagSelected and deselectTag rebuild for lookups; an equal entry is not added
        // twice.
        ClassifiTagBean.DataBean selectTagBean = new ClassifiTagBean.DataBean();
        selectTagBean.setKey(tag.getKey());
        selectTagBean.setName(tag.getName());
        selectTagBean.setGameTags(new ArrayList<>());
        selectTagBean.getGameTags().add(tagsBean);
        if (!selectedTags.contains(selectTagBean)) {
            selectedTags.add(selectTagBean);
        }
    }

    /**
     * The base adapter supplies the view types; here 0 inflates the header, 3 the footer, 2 the
     * load-more row and anything else a game cell.
     */
    class ClassifyAdapter extends BasePageRecyclerViewAdapter<ClassifListBean.DataBean.GameListBean> {

        public ClassifyAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            switch (viewType) {
                case 0: {
                    View view = layoutInflater.inflate(R.layout.classifi_header_layout, viewGroup, false);
                    return new ClassifyHeaderViewHolder(view);
                }
                case 3: {
                    View view = layoutInflater.inflate(R.layout.common_footer_layout, viewGroup, false);
                    return new FooterViewHolder(view);
                }
                case 2: {
                    View view = layoutInflater.inflate(R.layout.bottom_loading_more_layout, viewGroup, false);
                    return new LoadMoreViewHolder(view);
                }
                default: {
                    View view = layoutInflater.inflate(R.layout.classify_item_layout, viewGroup, false);
                    return new GameItemViewHolder(view);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts the header and at most one trailing row. With 20 games and more pages the
            // result is 22 (header, games, load-more row). A last page of 7 games gives 9 (header,
            // games, footer). With no games, the header alone gives 1, so the empty state can
            // still show.
            if (data.size() != 0 && hasHeader() && hasMore()) {
                return data.size() + 2;
            } else if (data.size() != 0 && hasMore()) {
                return data.size() + 1;
            } else if (data.size() != 0 && hasFooter() && hasHeader()) {
                return data.size() + 2;
            } else if (hasHeader()) {
                return data.size() + 1;
            } else {
                return data.size();
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int i) {
            try {
                if (viewHolder instanceof GameItemViewHolder) {
                    // Position 0 is the header, hence the shift by one.
                    ClassifListBean.DataBean.GameListBean game = data.get(i - 1);
                    ((GameItemViewHolder) viewHolder).bindGame(game, i - 1);
                } else if (viewHolder instanceof ClassifyHeaderViewHolder) {
                    // Once the header has scrolled past the chosen-tags line, rebinding it returns
                    // the rows to their short form.
                    if (headerVisible) {
                        tagsExpanded = true;
                    }
                    headerVisible = false;
                    ((ClassifyHeaderViewHolder) viewHolder).bindTagList();
                } else if (viewHolder instanceof LoadMoreViewHolder) {
                    // Binding the load-more row is what requests the next page, so reaching the
                    // end of the list triggers paging.
                    loadMore();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public boolean hasHeader() {
            // hasHeader and hasFooter both turn on only after the first games response.
            return hasData;
        }

        @Override
        public boolean hasFooter() {
            return hasData;
        }

        @Override
        public boolean hasMore() {
            // Reads the fragment's inherited hasMore, which resetAndPostReload sets back to true.
            return ClassifyFragment.this.hasMore;
        }

        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // The offset moves before the request: 0 becomes 20, then 40 with a page size of 20. A
            // reset sets it back to 0, and the serial check drops a page that arrives after the
            // reset.
            pageOffset = pageOffset + pageSize;
            requestGames(pageOffset, pageSize);
        }
    }

    class GameItemViewHolder extends BaseRecyclerViewHolder {
        View itemView;
        RelativeLayout contentLayout;
        ImageView gameImage;
        CommonTextView gameName;
        CommonTextView gameTag;
        CommonTextView timeText;

        public GameItemViewHolder(View itemView) {
            super(itemView);
            this.gameImage = itemView.findViewById(R.id.game_image);
            this.gameName = itemView.findViewById(R.id.game_name);
            this.gameTag = itemView.findViewById(R.id.game_tag);
            this.itemView = itemView;
            timeText = itemView.findViewById(R.id.time);
            contentLayout = itemView.findViewById(R.id.content);
        }

        public void bindGame(ClassifListBean.DataBean.GameListBean game, int position) {
            if (game == null || gameTag == null) {
                return;
            }
            // A bound game means the list is not empty, so the header's empty view is hidden right
            // away.
            if (headerEmptyView != null && headerEmptyView.getVisibility() == View.VISIBLE) {
                headerEmptyView.setVisibility(View.GONE);
            }
            // The time label doubles as a discount badge; it is cleared when there is no discount
            // because cells are recycled.
            if (!TextUtils.isEmpty(game.getDiscountName())) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setBackgroundResource(R.drawable.discount_tag_bg);
                timeText.setText(game.getDiscountName());
            } else {
                timeText.setVisibility(View.GONE);
                timeText.setBackground(null);
                timeText.setText("");
            }
            // The index is into the data list. Even items sit in the left column and get left
            // padding, odd items get right padding.
            if (position % 2 == 1) {
                contentLayout.setPadding(0, 0, itemPadding, 0);
            } else {
                contentLayout.setPadding(itemPadding, 0, 0, 0);
            }
            String coverUrl = game.getCover();
            // An animated cover, when present, replaces the static one.
            if (!TextUtils.isEmpty(game.getCoverGif())) {
                coverUrl = game.getCoverGif();
            }
            ImageLoadManager.getInstance().loadGameSecondImage(ClassifyFragment.this, coverUrl, gameImage);
            gameName.setText(game.getGameName());
            StringBuilder tagText = new StringBuilder("");
            SpannableString spannableString = new SpannableString("");
            try {
                if (!TextUtils.isEmpty(game.getTags())) {
                    String[] tags = game.getTags().split(",");
                    int spanCount = 0;
                    if (tags.length > 0) {
                        // Tags are appended with a "·" after each while the running length stays
                        // at or under 50. For "ab,cde" this gives "ab·cde·", and the trailing dot
                        // is then cut.
                        for (int i = 0; i < tags.length && tagText.length() + tags[i].length() + 1 <= 50; i++) {
                            tagText = tagText.append(tags[i]).append("·");
                            spanCount++;
                        }
                    }
                    if (tagText.length() > 0) {
                        int replaceLength = 0;
                        spannableString = new SpannableString(tagText.toString().substring(0, tagText.length() - 1));
                        // replace each separator with a dot image
                        for (int m = 0; m < spanCount; m++) {
                            PointImageSpan imageSpan = new PointImageSpan(getContext(), R.drawable.point_112);
                            replaceLength = replaceLength + tags[m].length();
                            spannableString.setSpan(imageSpan, replaceLength, replaceLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            replaceLength = replaceLength + 1;
                        }
                    }
                }
            } catch (Exception e) {
            }
            // A subtitle, when present, replaces the tag line entirely.
            if (!TextUtils.isEmpty(game.getSubtitle())) {
                gameTag.setText(game.getSubtitle());
            } else {
                gameTag.setText(spannableString);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list item is converted through Gson into the detail bean so the detail
                    // page can open with data already filled in. If conversion yields null, only
                    // the id and name are passed.
                    GameDetailBean.DataBean data = CommonUtil.getJsonObject(GameDetailBean.DataBean.class, new Gson().toJson(game));
                    if (data != null) {
                        data.setId(game.getId());
                        A13FragmentManager.getInstance().startShareActivity(getContext(), (new GameDetailFragment(data)).setFromPage(pageParam));
                    } else {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), (new GameDetailFragment(game.getId(), game.getGameName())).setFromPage(pageParam));
                    }
                }
            });
        }
    }

    /**
     * The constructor writes its views into the fragment's shared fields, so tab highlighting, the
     * loading spinner, the empty state and the scroll listener act on the newest header instance.
     */
    class ClassifyHeaderViewHolder extends BaseRecyclerViewHolder {
        ViewGroup rootView;
        LinearLayout tagLayout;

        public ClassifyHeaderViewHolder(View itemView) {
            super(itemView);
            rootView = (ViewGroup) itemView;
            tagLayout = itemView.findViewById(R.id.classifi_tag_layout);
            hotLayout = itemView.findViewById(R.id.hot_layout);
            updateLayout = itemView.findViewById(R.id.update_layout);
            saleLayout = itemView.findViewById(R.id.sale_layout);
            hotText = itemView.findViewById(R.id.hot_text);
            updateText = itemView.findViewById(R.id.update_text);
            saleText = itemView.findViewById(R.id.sale_text);
            hotTag = itemView.findViewById(R.id.hot_tag);
            updateTag = itemView.findViewById(R.id.update_tag);
            saleTag = itemView.findViewById(R.id.sale_tag);
            bottomTagScroll = itemView.findViewById(R.id.bottom_tag_layout);
            headerLoadingView = itemView.findViewById(R.id.loading_view);
            animationView = itemView.findViewById(R.id.animation_view);
            headerEmptyView = itemView.findViewById(R.id.empty_view);
            headerEmptyImage = itemView.findViewById(R.id.empty_img);
            headerEmptyText = itemView.findViewById(R.id.empty_text);
            headerEmptyButton = itemView.findViewById(R.id.empty_button);
        }

        /**
         * Rebuilds every chip row from tagList on each bind and reapplies the tab highlight and
         * the empty state.
         */
        public void bindTagList() {
            if (!isAdded() || isDetached() || tagList == null || tagLayout == null || hotLayout == null || mHadLayout == null) {
                return;
            }

            // Header tabs only record sortType here; selectSortTab and resetAndPostReload then
            // apply it the same way the fragment-layout tabs do.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.hot_layout: {
                            sortType = 0;
                            break;
                        }
                        case R.id.update_layout: {
                            sortType = 1;
                            break;
                        }
                        case R.id.sale_layout: {
                            sortType = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    selectSortTab(sortType);
                    resetAndPostReload();
                }
            };

            hotLayout.setOnClickListener(onClickListener);
            updateLayout.setOnClickListener(onClickListener);
            saleLayout.setOnClickListener(onClickListener);

            selectSortTab(sortType);

            tagLayout.removeAllViews();
            // In the short form the measured chip limit from defaultVisibleCount is restored.
            if (tagsExpanded) {
                visibleTagCount = defaultVisibleCount;
            }

            // row that carries the "more" toggle; while collapsed no rows follow it
            int maxLinesIndex = 1;
            for (int i = 0; i < tagList.size(); i++) {
                ClassifiTagBean.DataBean tag = tagList.get(i);
                if (tag != null && tag.getGameTags() != null && tag.getGameTags().size() > 0) {
                    // When the first group has more than 7 entries, "all" included, it becomes the
                    // toggle row itself. With 8 entries the toggle sits in row 0; with 7 it stays
                    // in row 1.
                    if (i == 0 && tag.getGameTags().size() > 7) {
                        maxLinesIndex = 0;
                    }
                    View view;
                    FlowLayout listLayout;
                    // Only the toggle row and the last row use the layout with a show-more
                    // control.
                    if (i != maxLinesIndex && i != tagList.size() - 1) {
                        view = inflater.inflate(R.layout.classifi_tag_list_item, rootView, false);
                        listLayout = view.findViewById(R.id.list_layout);
                    } else {
                        view = inflater.inflate(R.layout.classifi_tag_list_1, rootView, false);
                        listLayout = view.findViewById(R.id.list_layout);
                        View showMore = view.findViewById(R.id.show_more);
                        TextView moreText = (CommonTextView) view.findViewById(R.id.text);
                        ImageView moreIcon = (ImageView) view.findViewById(R.id.more_tag);
                        // The toggle row is checked first, so if it is also the last row it never
                        // shows "fold".
                        if (i == maxLinesIndex) {
                            if (tagsExpanded) {
                                showMore.setVisibility(View.VISIBLE);
                                moreText.setText(getString(R.string.more));
                                moreIcon.setImageResource(R.drawable.tag_show_more);
                            } else {
                                showMore.setVisibility(View.GONE);
                            }
                        } else if (i == tagList.size() - 1) {
                            if (!tagsExpanded) {
                                showMore.setVisibility(View.VISIBLE);
                                moreText.setText(getString(R.string.fold));
                                moreIcon.setImageResource(R.drawable.tag_show_more_1);
                            } else {
                                showMore.setVisibility(View.GONE);
                            }
                        }
                        showMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Going back to the short form restores the measured limit and
                                // asks for a relayout pass. Showing all rows lifts the limit to
                                // 1000. Either way the adapter rebinds the header.
                                tagsExpanded = !tagsExpanded;
                                if (tagsExpanded) {
                                    visibleTagCount = defaultVisibleCount;
                                    relayoutPending = true;
                                } else {
                                    visibleTagCount = 1000;
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        // The width is known only after layout, so this bind uses the value from
                        // an earlier one, or 0 at first.
                        showMore.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded() || isDetached()) {
                                    return;
                                }
                                tagWidth = showMore.getWidth();
                            }
                        });
                    }
                    if (i == maxLinesIndex) {
                        // limits the collapsed row so the "more" toggle still fits on its last line
                        listLayout.setBreakLineListener(maxTagLines, new FlowLayout.BreakLineListener() {
                            @Override
                            public void onBreakLine(int i, int lastRight, int maxRight) {
                                if (!tagsExpanded) {
                                    return;
                                }
                                relayoutPending = true;
                                int targetWidth = tagWidth;
                                if (targetWidth < CommonUtil.sp2px(getActivity(), 60)) {
                                    targetWidth = CommonUtil.sp2px(getActivity(), 60);
                                }
                                if (lastRight > targetWidth) {
                                    visibleTagCount = i;
                                } else {
                                    visibleTagCount = i - 1;
                                }
                                if (maxRight == 0) {
                                    visibleTagCount -= 1;
                                }
                                // Stored so later rebinds and toggles reuse the count without
                                // remeasuring.
                                defaultVisibleCount = visibleTagCount;
                            }
                        }, tagWidth);
                    }

                    // Copied into a final local for the click listener.
                    final int row = i;
                    for (int j = 0; j < tag.getGameTags().size(); j++) {
                        // The limit applies to every drawn row, but while all rows are shown it is
                        // 1000.
                        if (j > visibleTagCount) {
                            break;
                        }
                        ClassifiTagBean.DataBean.GameTagsBean tagsBean = tag.getGameTags().get(j);
                        // Nameless entries get no chip, though they still use up an index under
                        // the limit.
                        if (tagsBean == null || TextUtils.isEmpty(tagsBean.getName())) {
                            continue;
                        }
                        TextView tagText = (CommonTextView) inflater.inflate(R.layout.classifi_tag_item, rootView, false);
                        tagText.setText(tagsBean.getName());
                        if (isTagSelected(tag, tagsBean)) {
                            tagText.setTextColor(getResources().getColor(R.color.main_theme_color));
                            tagText.setBackgroundResource(R.drawable.xml_sdk_theme_stroke_50);
                        } else {
                            tagText.setTextColor(getResources().getColor(R.color.text_color_33));
                            tagText.setBackgroundResource(R.color.transparent);
                        }
                        tagText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean refresh = false;
                                // the first "tags" group allows up to 3 selections, other groups a single one
                                if (row == 0 && "tags".equals(tag.getKey())) {
                                    if (!isTagSelected(tag, tagsBean)) {
                                        // Adding a specific tag to the first group is capped at 3
                                        // selections. Picking "all" there clears the group and
                                        // selects only "all".
                                        if (!"全部-a13-1".equals(tagsBean.getValue())) {
                                            if (countSelectedTags() >= 3) {
                                                ToastUtil.getInstance().toast(getString(R.string.choose_up_to_3_tags_1));
                                            } else {
                                                refresh = true;
                                                selectTag(tag, tagsBean, true);
                                            }
                                        } else {
                                            refresh = true;
                                            selectTag(tag, tagsBean, false);
                                        }
                                    } else {
                                        // Removing the last specific tag puts "all" back, so the
                                        // group always has a selection. Tapping an already
                                        // selected "all" does nothing.
                                        if (!"全部-a13-1".equals(tagsBean.getValue())) {
                                            refresh = true;
                                            deselectTag(tag, tagsBean);
                                            if (countSelectedTags() == 0) {
                                                ClassifiTagBean.DataBean.GameTagsBean defaultTag = new ClassifiTagBean.DataBean.GameTagsBean();
                                                defaultTag.setName(getString(R.string.all));
                                                defaultTag.setValue("全部-a13-1");
                                                selectTag(tag, defaultTag, false);
                                            }
                                        }
                                    }
                                } else {
                                    // Other groups are single-choice; tapping the tag that is
                                    // already selected changes nothing.
                                    if (!isTagSelected(tag, tagsBean)) {
                                        refresh = true;
                                        selectTag(tag, tagsBean, false);
                                    }
                                }
                                // The adapter refresh redraws chip highlights; the chosen-tags
                                // text is updated before the list is cleared and reloaded.
                                if (refresh) {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    updateHadChoose();
                                    resetAndPostReload();
                                }
                            }
                        });
                        listLayout.addView(tagText);
                    }

                    tagLayout.addView(view);
                }

                // In the short form, rows after the toggle row are not drawn.
                if (tagsExpanded && i == maxLinesIndex) {
                    break;
                }
            }

            // One extra pass applies a chip limit the break-line listener may have just computed.
            // The flag is cleared first so the pass does not repeat.
            if (notifyRunnable != null && tagsExpanded && handler != null && relayoutPending) {
                relayoutPending = false;
                handler.post(notifyRunnable);
            }
            // An empty state appears only after a games response with no items: no network gives
            // state 2, otherwise state 1. Any other case hides it.
            if (loadFinished && adapter != null && adapter.getDataSize() == 0) {
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    showEmptyState(2);
                    return;
                }
                showEmptyState(1);
            } else {
                showEmptyState(0);
            }
        }

    }

    private void updateHadChoose() {
        // The text is built from every selected entry except "all" entries. The dots between names
        // become point images, the first one spanning index 2 to 3 for the names "ab" and "c".
        if (!isAdded() || isDetached() || mHadLayout == null) {
            return;
        }
        if (selectedTags != null && selectedTags.size() > 0) {
            int pointLocation = 0;
            StringBuilder chooseText = new StringBuilder("");
            SpannableString spannableChooseString = new SpannableString("");
            try {
                List<String> chooseList = new ArrayList<>();
                for (ClassifiTagBean.DataBean selectTag : selectedTags) {
                    if (selectTag != null && selectTag.getGameTags() != null && selectTag.getGameTags().size() == 1 && selectTag.getGameTags().get(0) != null && !TextUtils.isEmpty(selectTag.getGameTags().get(0).getName()) && !"全部-a13-1".equals(selectTag.getGameTags().get(0).getValue())) {
                        chooseList.add(selectTag.getGameTags().get(0).getName());
                        chooseText.append(selectTag.getGameTags().get(0).getName());
                        chooseText.append("·");
                    }
                }
                if (chooseText.length() > 0) {
                    spannableChooseString = new SpannableString(chooseText.toString().substring(0, chooseText.length() - 1));
                    try {
                        for (int i = 0; i < chooseList.size(); i++) {
                            PointImageSpan imageSpan = new PointImageSpan(getContext(), R.drawable.point_112);
                            pointLocation = pointLocation + chooseList.get(i).length();
                            spannableChooseString.setSpan(imageSpan, pointLocation, pointLocation + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            pointLocation = pointLocation + 1;
                        }
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {

            }
            mHadLayout.setText(spannableChooseString);
        }
        // INVISIBLE keeps the row's space; the scroll listener shows it again once there is text.
        if (TextUtils.isEmpty(mHadLayout.getText())) {
            mHadLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 1: nothing matches the filter, 2: no network, anything else hides the empty view
    private void showEmptyState(int state) {
        // The header views are null until the header has been created, and then nothing is
        // changed.
        if (headerEmptyView != null && headerEmptyImage != null && headerEmptyButton != null && headerEmptyText != null) {
            switch (state) {
                case 2: {
                    headerEmptyView.setVisibility(View.VISIBLE);
                    headerEmptyButton.setVisibility(View.VISIBLE);
                    headerEmptyText.setText(getString(R.string.cant_find_the_way_to_doki_1));
                    // The no-network state retries through resetAndPostReload.
                    headerEmptyImage.setImageResource(R.drawable.empty_2);
                    headerEmptyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetAndPostReload();
                        }
                    });
                    break;
                }
                case 1: {
                    headerEmptyView.setVisibility(View.VISIBLE);
                    headerEmptyButton.setVisibility(View.GONE);
                    headerEmptyText.setText(getString(R.string.no_matching_game_found));
                    headerEmptyImage.setImageResource(R.drawable.empty_3);
                    break;
                }
                default: {
                    headerEmptyView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    private void toggleLoading(boolean show) {
        // The spinner appears only if loading lasts 100 ms. A hide that arrives earlier removes
        // the pending show, so a fast response never shows it.
        if (show) {
            if (handler != null && showLoadingRunnable != null) {
                handler.removeCallbacks(showLoadingRunnable);
            }
            if (handler != null && showLoadingRunnable != null) {
                handler.postDelayed(showLoadingRunnable, 100);
            }
        } else {
            if (handler != null && showLoadingRunnable != null) {
                handler.removeCallbacks(showLoadingRunnable);
            }
            if (handler != null && hideLoadingRunnable != null) {
                handler.post(hideLoadingRunnable);
            }
        }
    }

    private int countSelectedTags() {
        int selectCount = 0;
        // Counts selected entries of group 0. Each selected entry is rewrapped under group 0's key
        // and name, and it counts when that wrapper equals the stored one and the entry has a
        // name.
        if (tagList == null || tagList.size() <= 0) {
            return selectCount;
        }
        ClassifiTagBean.DataBean tag = tagList.get(0);
        if (tag == null || tag.getGameTags() == null) {
            return selectCount;
        }
        if (selectedTags == null) {
            return selectCount;
        }
        for (ClassifiTagBean.DataBean selectTag : selectedTags) {
            if (selectTag == null || selectTag.getGameTags() == null || selectTag.getGameTags().size() != 1) {
                continue;
            }
            ClassifiTagBean.DataBean.GameTagsBean tagsBean = selectTag.getGameTags().get(0);
            if (tagsBean == null) {
                continue;
            }
            ClassifiTagBean.DataBean compare = new ClassifiTagBean.DataBean();
            compare.setKey(tag.getKey());
            compare.setName(tag.getName());
            compare.setGameTags(new ArrayList<ClassifiTagBean.DataBean.GameTagsBean>());
            compare.getGameTags().add(tagsBean);
            if (compare.equals(selectTag) && !TextUtils.isEmpty(tagsBean.getName())) {
                selectCount++;
            }
        }
        return selectCount;
    }

    private synchronized boolean isTagSelected(ClassifiTagBean.DataBean tag, ClassifiTagBean.DataBean.GameTagsBean tagsBean) {
        // Builds the same one-entry wrapper that selectTag stores and looks it up in selectedTags.
        if (selectedTags.size() == 0 || tag == null || tagsBean == null) {
            return false;
        }
        ClassifiTagBean.DataBean selectTagBean = new ClassifiTagBean.DataBean();
        selectTagBean.setKey(tag.getKey());
        selectTagBean.setName(tag.getName());
        selectTagBean.setGameTags(new ArrayList<ClassifiTagBean.DataBean.GameTagsBean>());
        selectTagBean.getGameTags().add(tagsBean);
        return selectedTags.contains(selectTagBean);
    }

    private void requestTags() {
        HashMap<String, String> map = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://avg.example/avg-portal-api/tags/options/mobile", map, new ResultCallback<ClassifiTagBean>() {

            @Override
            public void onResponse(ClassifiTagBean data) {
                // The response is dropped if the fragment has been detached, and tagList and
                // selectedTags stay unchanged.
                if (data == null || data.getData() == null || categories == null || selectedTags == null) {
                    return;
                }
                if (!isAdded() || isDetached()) {
                    return;
                }
                // Every tag response rebuilds the selection from the constructor categories. Each
                // entry takes the category key as its value and the category id as its name; the
                // group key and name are both the category name. Names are resolved against the
                // server list further down.
                selectedTags.clear();
                for (GameDetailBean.DataBean.CategoriesBean categoriesBean : categories) {
                    if (categoriesBean != null) {
                        ClassifiTagBean.DataBean.GameTagsBean temp = new ClassifiTagBean.DataBean.GameTagsBean();
                        temp.setValue(categoriesBean.getKey());
                        temp.setName(categoriesBean.getId());
                        ClassifiTagBean.DataBean tempData = new ClassifiTagBean.DataBean();
                        tempData.setName(categoriesBean.getName());
                        tempData.setKey(categoriesBean.getName());
                        tempData.setGameTags(new ArrayList<>());
                        tempData.getGameTags().add(temp);
                        selectedTags.add(tempData);
                    }
                }
                // If the server returns no groups, each preselected entry is copied in as a group
                // of its own through a Gson round trip, so those tags can still be shown.
                if (selectedTags.size() > 0 && data.getData().size() == 0) {
                    for (ClassifiTagBean.DataBean selectTag : selectedTags) {
                        data.getData().add(CommonUtil.getJsonObject(ClassifiTagBean.DataBean.class, new Gson().toJson(selectTag)));
                    }
                }
                // Each group with a key and an entry list gets "all" at index 0 and a running
                // index before its name; the third such group named "Genre" becomes "2Genre".
                // Selection wrappers built later use these prefixed names.
                int maxIndex = 0;
                for (ClassifiTagBean.DataBean tag : data.getData()) {
                    if (tag != null) {
                        if (TextUtils.isEmpty(tag.getKey())) {
                            continue;
                        }
                        if (tag.getGameTags() == null) {
                            continue;
                        }
                        try {
                            ClassifiTagBean.DataBean.GameTagsBean defaultTag = new ClassifiTagBean.DataBean.GameTagsBean();
                            defaultTag.setName(getString(R.string.all));
                            defaultTag.setValue("全部-a13-1");
                            tag.getGameTags().add(0, defaultTag);
                            tag.setName(maxIndex + tag.getName());
                            maxIndex++;
                        } catch (Exception e) {
                        }
                    }
                }
                if (selectedTags.size() > 0) {
                    // take the display names of preselected tags from the server's list
                    for (ClassifiTagBean.DataBean selectTag : selectedTags) {
                        if (selectTag == null || selectTag.getGameTags() == null || selectTag.getGameTags().size() != 1) {
                            continue;
                        }
                        ClassifiTagBean.DataBean.GameTagsBean tagsBean = selectTag.getGameTags().get(0);
                        if (tagsBean != null) {
                            boolean get = false;
                            for (ClassifiTagBean.DataBean tag : data.getData()) {
                                if (tag == null) {
                                    continue;
                                }
                                if (tag.getGameTags() == null) {
                                    continue;
                                }
                                for (ClassifiTagBean.DataBean.GameTagsBean temp : tag.getGameTags()) {
                                    if (temp != null) {
                                        ClassifiTagBean.DataBean tempData = new ClassifiTagBean.DataBean();
                                        tempData.setName(tag.getName());
                                        tempData.setKey(tag.getKey());
                                        tempData.setGameTags(new ArrayList<>());
                                        tempData.getGameTags().add(temp);
                                        if (tempData.equals(selectTag)) {
                                            tagsBean.setName(temp.getName());
                                            get = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // An entry with no match keeps its value as its name if it had none,
                            // and it gets the group key as its own key. requestGames then sends it
                            // under that key.
                            if (!get) {
                                if (TextUtils.isEmpty(tagsBean.getName())) {
                                    tagsBean.setName(tagsBean.getValue());
                                }
                                tagsBean.setKey(selectTag.getKey());
                            }
                        }
                    }
                    // move preselected tags right behind "all" in the first "tags" group
                    List<ClassifiTagBean.DataBean> tempTags = new ArrayList<>();
                    // An entry qualifies if it has its own key, or if group 0 is "tags" and
                    // contains it under that key. Each is inserted at the front, so the list comes
                    // out reversed.
                    for (ClassifiTagBean.DataBean selectTag : selectedTags) {
                        if (selectTag == null || selectTag.getGameTags() == null || selectTag.getGameTags().size() != 1) {
                            continue;
                        }
                        ClassifiTagBean.DataBean.GameTagsBean tagsBean = selectTag.getGameTags().get(0);
                        if (tagsBean == null || data.getData().size() <= 0) {
                            continue;
                        }
                        ClassifiTagBean.DataBean hotFilter = data.getData().get(0);
                        if (hotFilter == null || !"tags".equals(hotFilter.getKey()) || hotFilter.getGameTags() == null) {
                            continue;
                        }
                        if (!(!TextUtils.isEmpty(tagsBean.getKey()) || (hotFilter.getGameTags().contains(tagsBean) && "tags".equals(selectTag.getKey())))) {
                            continue;
                        }
                        tempTags.add(0, selectTag);
                    }
                    if (tempTags.size() > 0) {
                        // Each entry is moved to index 1, which reverses the order again: with A
                        // then B selected, the group ends up as "all", A, B, followed by the rest.
                        for (ClassifiTagBean.DataBean selectTag : tempTags) {
                            if (selectTag == null || selectTag.getGameTags() == null || selectTag.getGameTags().size() != 1) {
                                continue;
                            }
                            ClassifiTagBean.DataBean.GameTagsBean tagsBean = selectTag.getGameTags().get(0);
                            if (tagsBean == null || data.getData().size() <= 0) {
                                continue;
                            }
                            ClassifiTagBean.DataBean hotFilter = data.getData().get(0);
                            if (hotFilter == null || !"tags".equals(hotFilter.getKey()) || hotFilter.getGameTags() == null) {
                                continue;
                            }
                            if (hotFilter.getGameTags().contains(tagsBean)) {
                                hotFilter.getGameTags().remove(tagsBean);
                            }
                            hotFilter.getGameTags().add(1, tagsBean);
                        }
                    }
                }
                // groups without a selection get their "all" entry selected
                for (ClassifiTagBean.DataBean tag : data.getData()) {
                    if (tag == null) {
                        continue;
                    }
                    if (tag.getGameTags() == null) {
                        continue;
                    }
                    // This lookup uses the prefixed group names, so it checks which groups already
                    // hold a selection after the renaming.
                    boolean get = false;
                    for (ClassifiTagBean.DataBean.GameTagsBean tagsBean : tag.getGameTags()) {
                        if (isTagSelected(tag, tagsBean)) {
                            get = true;
                            break;
                        }
                    }
                    if (!get) {
                        ClassifiTagBean.DataBean.GameTagsBean defaultTag = new ClassifiTagBean.DataBean.GameTagsBean();
                        defaultTag.setName(getString(R.string.all));
                        defaultTag.setValue("全部-a13-1");
                        ClassifiTagBean.DataBean selectTag = new ClassifiTagBean.DataBean();
                        selectTag.setKey(tag.getKey());
                        selectTag.setName(tag.getName());
                        selectTag.setGameTags(new ArrayList<>());
                        selectTag.getGameTags().add(defaultTag);
                        selectedTags.add(selectTag);
                    }
                }
                // tagList is replaced only after all changes are made, so the header never draws a
                // half-prepared list.
                tagList.clear();
                tagList.addAll(data.getData());
                // Debounced the same way as resetAndPostReload: the first game request goes out 200 ms
                // later.
                postReload(true);
            }

            @Override
            public void onFailure(String msg) {
                // showNetworkState is inherited; it is the only handling for a failed tag request.
                showNetworkState();
            }
        });
    }

    private void requestGames(long offset, long limit) {
        HashMap<String, String> map = new HashMap<>();
        // Sort tab 0, 1 or 2 becomes order 1, 2 or 3; intersectionTag is always 1.
        map.put("order", String.valueOf(((sortType + 1))));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        map.put("intersectionTag", String.valueOf(1));
        if (filterStatus == 6) {
            map.put("status", String.valueOf(filterStatus));
        }
        try {
            // selected values of the same key are joined with commas
            for (ClassifiTagBean.DataBean selectTag : selectedTags) {
                if (selectTag == null || selectTag.getGameTags() == null || selectTag.getGameTags().size() <= 0) {
                    continue;
                }
                if (selectTag.getGameTags().get(0) != null) {
                    // "all" entries add no parameter, so a group with only "all" selected does not
                    // filter.
                    if (!"全部-a13-1".equals(selectTag.getGameTags().get(0).getValue())) {
                        String key = selectTag.getKey();
                        // An entry's own key, set for unmatched preselections, replaces its group
                        // key. Two selections "x" and "y" under the key tags are sent as tags=x,y.
                        if (!TextUtils.isEmpty(selectTag.getGameTags().get(0).getKey())) {
                            key = selectTag.getGameTags().get(0).getKey();
                        }
                        if (!TextUtils.isEmpty(selectTag.getGameTags().get(0).getValue()) && !TextUtils.isEmpty(key)) {
                            if (TextUtils.isEmpty(map.get(key))) {
                                map.put(key, selectTag.getGameTags().get(0).getValue());
                            } else {
                                map.put(key, new StringBuilder(map.get(key)).append(",").append(selectTag.getGameTags().get(0).getValue()).toString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Captured before the call; resetAndPostReload and postReload both bump the counter, which
        // marks this request as stale.
        final int serial = requestSerial;
        OkHttpManager.getInstance().getAsyn("http://avg.example/avg-portal-api/tags/game", map, new ResultCallback<ClassifListBean>() {

            @Override
            public void onResponse(ClassifListBean data) {
                if (serial != requestSerial) {
                    return;
                }
                hasData = true;
                loadingMore = false;
                toggleLoading(false);
                loadFinished = true;
                // A first-page result replaces the old list, since clearOnLoad is read by the
                // inherited showLoadMoreData.
                if (offset == 0) {
                    clearOnLoad = true;
                }
                if (handler != null && updateHadChooseRunnable != null) {
                    handler.post(updateHadChooseRunnable);
                }
                if (data != null && data.getData() != null && data.getData().getGameList() != null) {
                    showLoadMoreData(data.getData().getGameList());
                } else {
                    // A missing list is passed on as an empty page, so loading state and paging
                    // still finish.
                    showLoadMoreData(new ArrayList<ClassifListBean.DataBean.GameListBean>());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (serial != requestSerial) {
                    return;
                }
                // A failure is treated as an empty page after the same state reset as a success,
                // except that the chosen-tags text is not refreshed.
                hasData = true;
                loadingMore = false;
                loadFinished = true;
                toggleLoading(false);
                showLoadMoreData(new ArrayList<ClassifListBean.DataBean.GameListBean>());
            }
        });
    }

    /**
     * Starts a new search from the first page. The serial bump discards any response still
     * pending, the list is cleared, and the spinner is scheduled. Earlier reload posts are
     * removed, so several taps within 200 ms send one request.
     */
    private void resetAndPostReload() {
        hasMore = true;
        pageOffset = 0;
        requestSerial++;
        loadingMore = false;
        clearOnLoad = true;
        loadFinished = false;
        // While all rows are shown, a pending collapse is cancelled, so the coming header rebind
        // keeps them open.
        if (!tagsExpanded) {
            headerVisible = false;
        }
        if (adapter != null && isAdded() && !isDetached()) {
            adapter.clearData();
        }
        toggleLoading(true);
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        if (handler != null && reloadRunnable != null) {
            handler.postDelayed(reloadRunnable, 200);
        }
    }

    /**
     * A lighter form of resetAndPostReload: it does not clear the list, hasMore, loadFinished or
     * the spinner, and it schedules the first page 200 ms later.
     */
    private void postReload(boolean reset) {
        pageOffset = 0;
        requestSerial++;
        loadingMore = false;
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        if (handler != null && reloadRunnable != null) {
            handler.postDelayed(reloadRunnable, 200);
        }
    }

    private synchronized void deselectTag(ClassifiTagBean.DataBean tag, ClassifiTagBean.DataBean.GameTagsBean tagsBean) {
        if (tag == null) {
            return;
        }
        // A null entry means the whole group: each of its entries is removed by a recursive call.
        if (tagsBean == null) {
            if (tag.getGameTags() != null) {
                for (ClassifiTagBean.DataBean.GameTagsBean bean : tag.getGameTags()) {
                    if (bean != null) {
                        deselectTag(tag, bean);
                    }
                }
            }
            return;
        }
        ClassifiTagBean.DataBean temp = new ClassifiTagBean.DataBean();
        temp.setKey(tag.getKey());
        temp.setName(tag.getName());
        temp.setGameTags(new ArrayList<ClassifiTagBean.DataBean.GameTagsBean>());
        temp.getGameTags().add(tagsBean);
        // Removal uses the same one-entry wrapper that selectTag stores, so an entry that was
        // never selected leaves the list unchanged.
        if (selectedTags.contains(temp)) {
            selectedTags.remove(temp);
        }
    }

    /**
     * These header fields up to headerEmptyButton are assigned by ClassifyHeaderViewHolder and
     * stay null until the first header is created; code that uses them checks for null first.
     */
    LinearLayout hotLayout;
    LinearLayout updateLayout;
    LinearLayout saleLayout;
    CommonTextView hotText;
    CommonTextView updateText;
    CommonTextView saleText;
    ImageView hotTag;
    ImageView updateTag;
    ImageView saleTag;
    HorizontalScrollView bottomTagScroll;
    View headerLoadingView;
    LottieAnimationView animationView;
    View headerEmptyView;
    ImageView headerEmptyImage;
    CommonTextView headerEmptyText;
    View headerEmptyButton;

    private void selectSortTab(int position) {
        // Does nothing before the header exists. The highlight is drawn again when the header
        // binds.
        if (hotText == null || isDetached()) {
            return;
        }
        // Both tab strips are reset to plain text and indicator first, so exactly one tab is
        // highlighted afterwards.
        hotText.setTextColor(getResources().getColor(R.color.text_color_33));
        updateText.setTextColor(getResources().getColor(R.color.text_color_33));
        saleText.setTextColor(getResources().getColor(R.color.text_color_33));
        hotTag.setImageResource(R.drawable.class_bottom_2);
        updateTag.setImageResource(R.drawable.class_bottom_2);
        saleTag.setImageResource(R.drawable.class_bottom_2);

        mHotText1.setTextColor(getResources().getColor(R.color.text_color_33));
        mUpdateText1.setTextColor(getResources().getColor(R.color.text_color_33));
        mSaleText1.setTextColor(getResources().getColor(R.color.text_color_33));
        mHotView1.setImageResource(R.drawable.class_bottom_2);
        mUpdateView1.setImageResource(R.drawable.class_bottom_2);
        mSaleView1.setImageResource(R.drawable.class_bottom_2);
        // Only positions 0, 1 and 2 set sortType. Any other value leaves it unchanged and leaves
        // no tab highlighted.
        switch (position) {
            case 0: {
                sortType = 0;
                hotText.setTextColor(getResources().getColor(R.color.main_theme_color));
                hotTag.setImageResource(R.drawable.class_bottom_1);

                mHotText1.setTextColor(getResources().getColor(R.color.main_theme_color));
                mHotView1.setImageResource(R.drawable.class_bottom_1);
                break;
            }
            case 1: {
                sortType = 1;
                updateText.setTextColor(getResources().getColor(R.color.main_theme_color));
                updateTag.setImageResource(R.drawable.class_bottom_1);

                mUpdateText1.setTextColor(getResources().getColor(R.color.main_theme_color));
                mUpdateView1.setImageResource(R.drawable.class_bottom_1);
                break;
            }
            case 2: {
                sortType = 2;
                saleText.setTextColor(getResources().getColor(R.color.main_theme_color));
                saleTag.setImageResource(R.drawable.class_bottom_1);

                mSaleText1.setTextColor(getResources().getColor(R.color.main_theme_color));
                mSaleView1.setImageResource(R.drawable.class_bottom_1);
                break;
            }
        }
        // Both tab scroll views move 300 px left for the first tab and 300 px right for the last;
        // the middle tab leaves them where they are.
        if (bottomTagScroll != null) {
            if (sortType == 0) {
                bottomTagScroll.smoothScrollBy(-300, 0);
            } else if (sortType == 2) {
                bottomTagScroll.smoothScrollBy(300, 0);
            }
        }
        if (mBottomTagLayout != null) {
            if (sortType == 0) {
                mBottomTagLayout.smoothScrollBy(-300, 0);
            } else if (sortType == 2) {
                mBottomTagLayout.smoothScrollBy(300, 0);
            }
        }
    }

}
