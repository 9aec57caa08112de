/*
 * Shows a tag filter header above a two-column grid of games, and reloads the grid whenever the
 * sort order or the tag selection changes. requestTags fetches the tag groups, merges any preset
 * categories into selectedTags, gives every group an "all" choice, and then schedules
 * requestGames. requestGames turns selectedTags into query parameters and pages the results into
 * ClassifyAdapter. The adapter puts TagHeaderViewHolder at position 0, the games after it and a
 * load-more or footer row last; binding the load-more row fetches the next page. The header holder
 * stores its views in fragment fields, so the sort tabs, loading and empty states act on whichever
 * header was created last. Game requests are debounced through the inherited handler and tagged
 * with requestSerial, so a response that lands after a newer reload is dropped.
 */
package com.netease.avg.a13.fragment.home;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

import butterknife.BindView;
import butterknife.OnClick;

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
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.MainThreadEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.netease.avg.a13.common.view.PointImageSpan;

/**
 * Extends the paged list fragment for game entries. The fields adapter, mRecyclerView, handler,
 * pageOffset, pageSize, hasMore, clearOnLoad, pageParam and scrollOffset used below are all
 * inherited from it.
 */
public class HomeClassifyFragmentV2 extends BasePageRecyclerViewFragment<ClassifListBean.DataBean.GameListBean> {

    /**
     * These ButterKnife views belong to the fragment layout, not to the list header. The header
     * row carries its own copies (hotLayout, bottomTagScroll and the rest below), and
     * updateSortTabs restyles both sets so they agree.
     */
    @BindView(R.id.bottom_tag_layout)
    HorizontalScrollView mBottomTagLayout;
    @BindView(R.id.had_choose)
    CommonTextView mHadLayout;
    @BindView(R.id.hot_layout1)
    LinearLayout mHotLayout1;
    @BindView(R.id.hot_text1)
    CommonTextView mHotText1;
    @BindView(R.id.hot_tag1)
    ImageView mHotView1;
    @BindView(R.id.sale_layout1)
    LinearLayout mSaleLayout1;
    @BindView(R.id.sale_text1)
    CommonTextView mSaleText1;
    @BindView(R.id.sale_tag1)
    ImageView mSaleView1;
    @BindView(R.id.update_layout1)
    LinearLayout mUpdateLayout1;
    @BindView(R.id.update_text1)
    CommonTextView mUpdateText1;
    @BindView(R.id.update_tag1)
    ImageView mUpdateView1;
    @BindView(R.id.view_content)
    FrameLayout mViewContent;

    /**
     * The tag groups as prepared by requestTags, with an "all" option inserted first and the group
     * name prefixed by its position. The header is rebuilt from this list on every bind.
     */
    private List<ClassifiTagBean.DataBean> tagList = new ArrayList<>();
    /**
     * Each entry is a copy of one group (key and name) holding exactly one chosen option. The
     * first "tags" group can hold up to three entries, and every other group holds one. An entry
     * whose option carries the sentinel value means no filter for that group; requestGames and
     * refreshSelectedTagText skip it. Membership is tested with contains on freshly built
     * single-option copies, so lookups depend on how DataBean.equals compares key, name and
     * option.
     */
    private List<ClassifiTagBean.DataBean> selectedTags = Collections.synchronizedList(new ArrayList<ClassifiTagBean.DataBean>());

    private LayoutInflater tagInflater;

    /**
     * 0, 1 or 2, matching the hot, update and sale tabs. requestGames sends it as order + 1.
     */
    private int orderType = 0;

    /**
     * Set by the TagHeaderViewHolder constructor and null until a header has been created.
     * updateSortTabs does nothing while hotText is still null.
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

    /**
     * When true, the header is folded: bindTags stops after the showIndex group, caps each group's
     * chips with defaultVisibleTags and shows the "more" button. When false, every group is drawn
     * with a cap of 1000, and the last group shows the "fold" button.
     */
    private boolean showAllTags = true;

    /**
     * The scroll listener sets this once the header's tab strip has scrolled up to the
     * selected-tag line. The next header bind then folds the header again by setting showAllTags
     * to true, and clears the flag.
     */
    private boolean tagHeaderPinned = false;

    /**
     * While true and the header is folded, the end of bindTags posts one full notifyDataSetChanged
     * and resets the flag. This gives the header one more bind after the break-line listener has
     * changed the chip cap.
     */
    private boolean pendingNotify = true;

    /**
     * False until the first game response arrives. hasHeader and hasFooter return it, so before
     * then getItemCount is just the data size and the header is not drawn.
     */
    private boolean dataLoaded = false;

    /**
     * An inclusive index limit on the chips added per group. For example, 5 adds the chips at
     * indices 0 to 5, which is six chips.
     */
    private int visibleTagCount = 1000;
    private int breakLineCount = 3;
    /**
     * True only after a game response and before the next loading start or reload. bindTags shows
     * an empty state only while it is true and no games are held.
     */
    private boolean requestFinished = false;
    private int itemSpacing;

    /**
     * Preset selections read by requestTags. Each one becomes a selected entry before the server's
     * tag groups are merged in.
     */
    private List<GameDetailBean.DataBean.CategoriesBean> categories = new ArrayList<>();

    /**
     * Header loading views, found in the header layout. showLoadingRunnable drives the Lottie
     * view's progress with headerLoadingAnimator.
     */
    View headerLoadingView;
    LottieAnimationView animationView;
    private ValueAnimator headerLoadingAnimator;

    View headerEmptyView;
    ImageView headerEmptyImage;
    View headerEmptyButton;
    CommonTextView headerEmptyText;

    /**
     * Every runnable is posted to the inherited handler, and onDestroyView removes each of them,
     * so none runs after the view is gone.
     */
    private Runnable notifyRunnable;
    private Runnable showLoadingRunnable;
    private Runnable hideLoadingRunnable;
    private Runnable requestGamesRunnable;
    private Runnable updateSelectedTextRunnable;

    private boolean fromHomePage = true;
    /**
     * requestGames sends a status parameter only when this equals 6.
     */
    private int statusFilter = 2;

    HorizontalScrollView bottomTagScroll;

    /**
     * Measured by a post after the show-more button is laid out. It is 0 until then, and the
     * break-line logic uses at least 60sp in its place.
     */
    private int showMoreWidth;

    /**
     * Starts at 200 and is overwritten by the break-line listener. Whenever the header is folded,
     * the chip cap is taken from it.
     */
    private int defaultVisibleTags = 200;
    /**
     * Used by the header double tap. requestSerial grows on each reload or schedule, and a
     * response is applied only if its captured serial still matches. loadMorePending stops a
     * second page request while one is in flight.
     */
    private long lastHeaderClickTime = 0;
    private int requestSerial = 0;
    private boolean loadMorePending = false;

    /**
     * If the system recreates the fragment it calls the no-arg constructor, so fromHomePage falls
     * back to true.
     */
    @SuppressLint("ValidFragment")
    public HomeClassifyFragmentV2(boolean fromHomePage) {
        super();
        this.fromHomePage = fromHomePage;
    }

    @SuppressLint("ValidFragment")
    public HomeClassifyFragmentV2() {
        super();
        this.fromHomePage = true;
    }

    @Override
    public int getPageStyle() {
        return 1;
    }

    @Override
    protected void initView() {

    }

    /**
     * Fills the inherited pageParam, which is handed to game detail pages through setFromPage when
     * an item is tapped.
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
     * The fragment-layout sort tabs act like the header ones: restyle, then reset and refetch the
     * list. header_layout handles the double tap that scrolls back to the top.
     */
    @OnClick({R.id.update_layout1, R.id.hot_layout1, R.id.sale_layout1, R.id.ic_back, R.id.ic_search, R.id.header_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.update_layout1:
                updateSortTabs(1);
                reloadGames();
                break;
            case R.id.hot_layout1:
                updateSortTabs(0);
                reloadGames();
                break;
            case R.id.sale_layout1:
                updateSortTabs(2);
                reloadGames();
                break;
            case R.id.ic_search:
                A13FragmentManager.getInstance().startActivity(getContext(), new DynamicSearchFragment(1));
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.header_layout:
                // a double tap on the header scrolls back to the top
                if (System.currentTimeMillis() - lastHeaderClickTime <= 300) {
                    if (adapter != null && mRecyclerView != null) {
                        try {
                            mRecyclerView.smoothScrollToPosition(0);
                        } catch (Exception e) {

                        }
                    }
                }
                // The timestamp is refreshed on every tap, so taps at 0 ms and 250 ms scroll (250
                // ≤ 300), while taps at 0 ms and 400 ms do not.
                lastHeaderClickTime = System.currentTimeMillis();
                break;
        }
    }

    @Override
    protected void initAdapter() {
        // pageSize is both the first-page limit in requestGamesRunnable and the step loadMore adds
        // to pageOffset. Resetting dataLoaded hides the header until a response arrives.
        pageSize = 20;
        dataLoaded = false;
        adapter = new ClassifyAdapter(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header at 0 and the row after the last game take both columns. With 20
                // games, positions 1 to 20 are games and position 21, the load-more or footer row,
                // spans 2.
                if (position == 0 || (dataLoaded && adapter != null && adapter.getDataSize() + 1 == position)) {
                    return 2;
                }

                return 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);

        setTitle(getString(R.string.category), true);
        // When the fragment is not used from the home page, the status-bar spacer and the title
        // header are hidden, and the content gets a top padding instead.
        if (!fromHomePage) {
            if (statusBarFix != null) {
                statusBarFix.setVisibility(View.GONE);
            }
            if (headerLayout != null) {
                headerLayout.setVisibility(View.GONE);
            }
            int paddingTop = CommonUtil.getDimens(getActivity(), R.dimen.game_preview_left);
            mViewContent.setPadding(mViewContent.getPaddingLeft(), paddingTop, mViewContent.getPaddingRight(), mViewContent.getPaddingBottom());
        }

        // Horizontal gap in px applied by bindGame on the outer side of each column.
        itemSpacing = CommonUtil.sp2px(getActivity(), 8.5f);

        notifyRunnable = new Runnable() {
            @Override
            public void run() {
                // The guard stops notifying an adapter whose fragment is no longer attached.
                if (adapter != null && isAdded() && !isDetached()) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // Hides the header loading view, then cancels and drops the animator so the infinite
        // repeat stops.
        hideLoadingRunnable = new Runnable() {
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

        requestGamesRunnable = new Runnable() {
            @Override
            public void run() {
                requestGames(0, pageSize);
            }
        };

        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                // Clearing requestFinished here keeps bindTags from showing an empty state while a
                // request is loading.
                requestFinished = false;
                if (headerLoadingView != null && animationView != null) {
                    headerLoadingView.setVisibility(View.VISIBLE);
                    if (headerLoadingAnimator != null) {
                        headerLoadingAnimator.cancel();
                    }
                    // Any previous animator is cancelled first, so only one loop drives the Lottie
                    // progress. Each cycle runs from 0 to 1 over the composition's duration and
                    // repeats until hideLoadingRunnable cancels it.
                    headerLoadingAnimator = ValueAnimator.ofFloat(0, 1);
                    headerLoadingAnimator.setDuration(animationView.getDuration());
                    headerLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            animationView.setProgress(interpolate(0, 1, (float) valueAnimator.getAnimatedValue()));
                        }
                    });

                    headerLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    headerLoadingAnimator.start();
                }
            }
        };

        // Compares the screen y of the header's tab strip with the selected-tag line in the
        // fragment layout, to decide whether that line shows and when the header counts as pinned.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (bottomTagScroll == null || mBottomTagLayout == null || mHadLayout == null) {
                    return;
                }
                int[] location = new int[2];
                bottomTagScroll.getLocationOnScreen(location);
                int y = location[1];

                int[] location2 = new int[2];
                mHadLayout.getLocationOnScreen(location2);
                int y2 = location2[1];

                // A line that has not been measured yet is treated as 15sp tall, and an empty line
                // as 0 tall, so an empty line never hides the strip check.
                int hadLayoutHeight = mHadLayout.getHeight();
                if (hadLayoutHeight < 1) {
                    hadLayoutHeight = CommonUtil.sp2px(getActivity(), 15);
                }
                if (TextUtils.isEmpty(mHadLayout.getText())) {
                    hadLayoutHeight = 0;
                }

                // Example: strip at y 500, line at y2 300 with height 45, so 500 > 345 and the
                // line is made invisible. When the strip scrolls up to y 300 or above, the line
                // shows again and tagHeaderPinned is set.
                if (y > y2 + hadLayoutHeight) {

                    mHadLayout.setVisibility(View.INVISIBLE);
                } else {

                    if (!TextUtils.isEmpty(mHadLayout.getText())) {
                        mHadLayout.setVisibility(View.VISIBLE);
                    } else {
                        mHadLayout.setVisibility(View.GONE);
                    }

                    if (y <= y2) {
                        tagHeaderPinned = true;
                    }
                }
            }
        });

        updateSelectedTextRunnable = new Runnable() {
            @Override
            public void run() {
                refreshSelectedTagText();
            }
        };
    }

    /**
     * Builds the selected-tag line from selectedTags and sets it on mHadLayout. It is run directly
     * after tag clicks and posted after each game response.
     */
    private void refreshSelectedTagText() {
        if (!isAdded() || isDetached()) {
            return;
        }
        if (mHadLayout == null) {
            return;
        }

        if (selectedTags != null && selectedTags.size() > 0) {
            StringBuilder text = new StringBuilder("");
            SpannableString span = new SpannableString("");
            try {
                List<String> selectedNames = new ArrayList<>();
                for (ClassifiTagBean.DataBean selectedTag : selectedTags) {
                    boolean selected = false;
                    // Only entries holding one named option that is not the "all" sentinel appear,
                    // so "all" choices never show in the line.
                    if (selectedTag != null && selectedTag.getGameTags() != null && selectedTag.getGameTags().size() == 1
                            && selectedTag.getGameTags().get(0) != null
                            && !TextUtils.isEmpty(selectedTag.getGameTags().get(0).getName())
                            && !"全部-a13-1".equals(selectedTag.getGameTags().get(0).getValue())) {
                        selected = true;
                    }

                    if (selected) {
                        selectedNames.add(selectedTag.getGameTags().get(0).getName());
                        text.append(selectedTag.getGameTags().get(0).getName()).append("·");
                    }
                }
                if (text.length() > 0) {
                    // The trailing separator is cut off, so names "Love" and "Fantasy" give
                    // "Love·Fantasy". Each span then covers the separator after one name; for
                    // example, the first span covers index 4 to 5.
                    span = new SpannableString(text.toString().substring(0, text.length() - 1));
                    int index = 0;
                    // replace each separator with a dot image
                    for (int i = 0; i < selectedNames.size(); i++) {
                        PointImageSpan imageSpan = new PointImageSpan(getContext(), R.drawable.point_112);
                        span.setSpan(imageSpan, index + selectedNames.get(i).length(), index + selectedNames.get(i).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index = index + selectedNames.get(i).length() + 1;
                    }
                }
            } catch (Exception e) {

            }


            mHadLayout.setText(span);
        }
        // An empty line is hidden but keeps its space (INVISIBLE), and the scroll listener later
        // treats it as 0 tall.
        if (TextUtils.isEmpty(mHadLayout.getText())) {
            mHadLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classifi_layout, container, false);
    }

    /**
     * Paged adapter whose data holds only games. The header sits at adapter position 0, so game i
     * is at position i + 1.
     */
    class ClassifyAdapter extends BasePageRecyclerViewAdapter<ClassifListBean.DataBean.GameListBean> {

        public ClassifyAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is the tag header, 2 the load-more row, 3 the footer, and any other type
            // a game card.
            switch (viewType) {
                case 3: {
                    View view = inflater.inflate(R.layout.common_footer_layout, parent, false);
                    return new FooterViewHolder(view);
                }
                case 2: {
                    View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
                }
                case 0: {
                    View view = inflater.inflate(R.layout.classifi_header_layout, parent, false);
                    return new TagHeaderViewHolder(view);
                }
                default: {
                    View view = inflater.inflate(R.layout.classify_item_layout, parent, false);
                    return new GameItemViewHolder(view);
                }
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {

            try {
                if (holder instanceof GameItemViewHolder) {
                    // The header takes position 0, so position 5 binds data index 4. That same
                    // index decides the card's column padding.
                    ClassifListBean.DataBean.GameListBean bean = data.get(position - 1);
                    ((GameItemViewHolder) holder).bindGame(bean, position - 1);
                } else if (holder instanceof TagHeaderViewHolder) {
                    // A pinned header is folded again on its next bind.
                    if (tagHeaderPinned) {

                        showAllTags = true;
                    }
                    tagHeaderPinned = false;

                    ((TagHeaderViewHolder) holder).bindTags();
                } else if (holder instanceof LoadMoreViewHolder) {
                    // Binding the load-more row is what requests the next page, so binding that
                    // row sends one page request unless one is still pending.
                    loadMore();
                }
            } catch (Exception e) {

            }

        }

        /**
         * With 20 games after the first response: 22 items (header, games, load-more row) while
         * hasMore is true, and 22 items (header, games, footer) once hasMore is false. With no
         * games and dataLoaded true there is 1 item, the header alone. Before any response there
         * are 0 items.
         */
        @Override
        public int getItemCount() {
            if (data.size() != 0 && hasHeader() && hasMore()) {
                return data.size() + 2;
            } else if (data.size() != 0 && hasMore()) {
                return data.size() + 1;
            } else if (data.size() != 0 && hasFooter() && hasHeader()) {
                return data.size() + 2;
            } else if (hasHeader()) {
                return data.size() + 1;
            }
            return data.size();
        }

        /**
         * Advances pageOffset by one page before the request, so 0 becomes 20 with pageSize 20.
         * The pending flag is cleared when that response lands, and reloadGames or scheduleRequest
         * clear it and set pageOffset back to 0.
         */
        public void loadMore() {
            if (loadMorePending) {
                return;
            }
            loadMorePending = true;
            pageOffset = pageOffset + pageSize;
            requestGames(pageOffset, pageSize);
        }

        /**
         * Header and footer both appear only after the first response, through dataLoaded.
         */
        @Override
        public boolean hasFooter() {
            return dataLoaded;
        }

        @Override
        public boolean hasHeader() {
            return dataLoaded;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }
    }

    class TagHeaderViewHolder extends BaseRecyclerViewHolder {
        LinearLayout tagContainer;
        ViewGroup headerRoot;

        public TagHeaderViewHolder(View itemView) {
            // Besides its own views, the constructor writes the header's tabs, strip, loading and
            // empty views into fragment fields. Those fields therefore point at the most recently
            // created header.
            super(itemView);
            headerRoot = (ViewGroup) itemView;
            tagContainer = (LinearLayout) itemView.findViewById(R.id.classifi_tag_layout);
            hotLayout = itemView.findViewById(R.id.hot_layout);
            updateLayout = itemView.findViewById(R.id.update_layout);
            saleLayout = itemView.findViewById(R.id.sale_layout);
            hotText = (CommonTextView) itemView.findViewById(R.id.hot_text);
            updateText = (CommonTextView) itemView.findViewById(R.id.update_text);
            saleText = (CommonTextView) itemView.findViewById(R.id.sale_text);
            hotTag = (ImageView) itemView.findViewById(R.id.hot_tag);
            updateTag = (ImageView) itemView.findViewById(R.id.update_tag);
            saleTag = (ImageView) itemView.findViewById(R.id.sale_tag);

            bottomTagScroll = (HorizontalScrollView) itemView.findViewById(R.id.bottom_tag_layout);

            headerLoadingView = itemView.findViewById(R.id.loading_view);
            animationView = (LottieAnimationView) itemView.findViewById(R.id.animation_view);
            headerEmptyView = itemView.findViewById(R.id.empty_view);
            headerEmptyImage = (ImageView) itemView.findViewById(R.id.empty_img);
            headerEmptyText = (CommonTextView) itemView.findViewById(R.id.empty_text);
            headerEmptyButton = itemView.findViewById(R.id.empty_button);

        }

        /**
         * Rebuilds the whole header on each bind: it rewires the sort tabs, clears the tag
         * container and inflates one row per tag group from tagList. The loop then picks the empty
         * state. It returns early while the fragment is detached or the header views are missing.
         */
        public void bindTags() {
            if (!isAdded() || isDetached()) {
                return;
            }
            if (tagList == null || tagContainer == null) {
                return;
            }
            if (hotLayout == null || mHadLayout == null) {
                return;
            }

            // The header's own sort tabs set orderType from the tapped view's id, restyle both tab
            // sets and reload the list.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.update_layout:
                            orderType = 1;
                            break;
                        case R.id.hot_layout:
                            orderType = 0;
                            break;
                        case R.id.sale_layout:
                            orderType = 2;
                            break;
                    }
                    updateSortTabs(orderType);
                    reloadGames();
                }
            };

            hotLayout.setOnClickListener(clickListener);
            updateLayout.setOnClickListener(clickListener);
            saleLayout.setOnClickListener(clickListener);

            updateSortTabs(orderType);
            tagContainer.removeAllViews();

            // Folding restores the chip cap learned by the break-line listener, or 200 before any
            // break is reported.
            if (showAllTags) {
                visibleTagCount = defaultVisibleTags;
            }

            int showIndex = 1;

            for (int i = 0; i < tagList.size(); i++) {
                final ClassifiTagBean.DataBean tagBean = tagList.get(i);
                if (tagBean != null && tagBean.getGameTags() != null && tagBean.getGameTags().size() > 0) {
                    View tagView;
                    final FlowLayout flowLayout;

                    // By default the "more" or "fold" button sits on group 1. If the first group
                    // has more than 7 options, the button moves to group 0, and the folded header
                    // shows only that group.
                    if (i == 0 && tagBean.getGameTags().size() > 7) {
                        showIndex = 0;
                    }

                    int visibleIndex = tagList.size() - 1;

                    // The button layout is used for the showIndex group and for the last group. On
                    // the former the button reads "more" only while folded; on the latter it reads
                    // "fold" only while unfolded.
                    if (i == showIndex || i == visibleIndex) {
                        tagView = tagInflater.inflate(R.layout.classifi_tag_list_1, headerRoot, false);
                        flowLayout = (FlowLayout) tagView.findViewById(R.id.list_layout);
                        final View showMore = tagView.findViewById(R.id.show_more);
                        final TextView showMoreText = tagView.findViewById(R.id.text);
                        final ImageView showMoreTag = tagView.findViewById(R.id.more_tag);

                        if (i == showIndex) {
                            if (showAllTags) {
                                showMore.setVisibility(View.VISIBLE);
                                showMoreText.setText(getString(R.string.more));
                                showMoreTag.setImageResource(R.drawable.tag_show_more);
                            } else {
                                showMore.setVisibility(View.GONE);
                            }
                        } else if (i == tagList.size() - 1) {
                            if (!showAllTags) {
                                showMore.setVisibility(View.VISIBLE);
                                showMoreText.setText(getString(R.string.fold));
                                showMoreTag.setImageResource(R.drawable.tag_show_more_1);
                            } else {
                                showMore.setVisibility(View.GONE);
                            }
                        }

                        // Toggles folding and redraws the whole list. Folding reinstates
                        // defaultVisibleTags and asks for one more notify, while unfolding lifts
                        // the cap to 1000.
                        showMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAllTags = !showAllTags;
                                if (showAllTags) {
                                    visibleTagCount = defaultVisibleTags;
                                    pendingNotify = true;
                                } else {
                                    visibleTagCount = 1000;
                                }

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });

                        // The width is read after layout, so showMoreWidth stays 0 until the first
                        // button has been measured.
                        showMore.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded() || isDetached()) {
                                    return;
                                }
                                showMoreWidth = showMore.getWidth();
                            }
                        });

                    } else {
                        tagView = tagInflater.inflate(R.layout.classifi_tag_list_item, headerRoot, false);
                        flowLayout = (FlowLayout) tagView.findViewById(R.id.list_layout);
                    }

                    if (i == showIndex) {
                        flowLayout.setBreakLineListener(breakLineCount, new FlowLayout.BreakLineListener() {
                            @Override
                            public void onBreakLine(int index, int width, int line) {
                                if (showAllTags) {
                                    pendingNotify = true;

                                    int showMoreWidthMin = 0;
                                    if (showMoreWidth < CommonUtil.sp2px(getActivity(), 60)) {
                                        showMoreWidthMin = CommonUtil.sp2px(getActivity(), 60);
                                    } else {
                                        showMoreWidthMin = showMoreWidth;
                                    }

                                    if (width > showMoreWidthMin) {
                                        visibleTagCount = index;
                                    } else {
                                        visibleTagCount = index - 1;
                                    }

                                    if (line == 0) {
                                        visibleTagCount = visibleTagCount - 1;
                                    }

                                    defaultVisibleTags = visibleTagCount;
                                }
                            }
                        }, showMoreWidth);
                    }

                    for (int k = 0; k < tagBean.getGameTags().size(); k++) {
                        // The check runs before the chip is added, so indices 0 to visibleTagCount
                        // are kept. The cap applies to every drawn group, not only the showIndex
                        // one.
                        if (k > visibleTagCount) {
                            break;
                        }
                        final ClassifiTagBean.DataBean.GameTagsBean tag = tagBean.getGameTags().get(k);
                        if (tag != null && !TextUtils.isEmpty(tag.getName())) {
                            TextView tagItemView = (CommonTextView) tagInflater.inflate(R.layout.classifi_tag_item, headerRoot, false);
                            tagItemView.setText(tag.getName());

                            // A selected chip gets the theme colour and the stroke background. Any
                            // other chip gets the default text colour on a transparent background.
                            if (isTagSelected(tagBean, tag)) {
                                tagItemView.setTextColor(getResources().getColor(R.color.main_theme_color));
                                tagItemView.setBackgroundResource(R.drawable.xml_sdk_theme_stroke_50);
                            } else {
                                tagItemView.setTextColor(getResources().getColor(R.color.text_color_33));
                                tagItemView.setBackgroundResource(R.color.transparent);
                            }

                            final int tagIndex = i;
                            tagItemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    boolean needSet = false;
                                    // The first group, keyed "tags", is multi-select up to three.
                                    // Picking an option drops that group's "all" entry; picking
                                    // "all" replaces every option of the group. Deselecting the
                                    // last real option puts "all" back, and tapping a selected
                                    // "all" does nothing.
                                    if (tagIndex == 0 && "tags".equals(tagBean.getKey())) {
                                        if (!isTagSelected(tagBean, tag)) {
                                            if (!"全部-a13-1".equals(tag.getValue())) {

                                                // The count covers only the first group's named
                                                // entries. A fourth pick is refused with a toast,
                                                // and nothing reloads.
                                                if (countSelectedTags() >= 3) {
                                                    ToastUtil.getInstance().toast(getString(R.string.choose_up_to_3_tags_1));
                                                } else {
                                                    needSet = true;
                                                    addTagSelection(tagBean, tag, true);
                                                }
                                            } else {

                                                needSet = true;
                                                addTagSelection(tagBean, tag, false);
                                            }
                                        } else {
                                            if (!"全部-a13-1".equals(tag.getValue())) {
                                                needSet = true;
                                                removeTagSelection(tagBean, tag);

                                                if (countSelectedTags() == 0) {
                                                    ClassifiTagBean.DataBean.GameTagsBean allTag = new ClassifiTagBean.DataBean.GameTagsBean();
                                                    allTag.setName(getString(R.string.all));
                                                    allTag.setValue("全部-a13-1");
                                                    addTagSelection(tagBean, allTag, false);
                                                }
                                            }
                                        }
                                    } else {

                                        // Every other group is single-select: tapping a new option
                                        // replaces the group's current entry, and tapping the
                                        // selected one changes nothing.
                                        if (!isTagSelected(tagBean, tag)) {
                                            needSet = true;
                                            addTagSelection(tagBean, tag, false);
                                        }
                                    }

                                    // Only a real change redraws the header and the selected-tag
                                    // line and restarts the list from the first page.
                                    if (needSet) {
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }

                                        refreshSelectedTagText();

                                        reloadGames();
                                    }
                                }
                            });

                            flowLayout.addView(tagItemView);
                        }
                    }

                    tagContainer.addView(tagView);
                }

                // While folded, the loop stops after the showIndex group whether or not that group
                // had options, so later groups are not drawn.
                if (showAllTags && i == showIndex) {
                    break;
                }
            }

            // Runs once per pendingNotify. The post lets the current bind finish before the whole
            // list, header included, is redrawn.
            if (notifyRunnable != null && showAllTags && handler != null && pendingNotify) {
                pendingNotify = false;
                handler.post(notifyRunnable);
            }

            // An empty state appears only after a finished request that left no games: the offline
            // variant when the network type is NONE, the no-match variant otherwise, and none in
            // every other case.
            if (requestFinished && adapter != null && adapter.getDataSize() == 0) {
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    showEmptyState(2);
                } else {
                    showEmptyState(1);
                }
            } else {
                showEmptyState(0);
            }

        }
    }

    /**
     * One grid card: cover, name, tag line or subtitle, and an optional discount label.
     */
    class GameItemViewHolder extends BaseRecyclerViewHolder {
        ImageView gameImage;
        CommonTextView gameName;
        CommonTextView gameTag;
        View itemRoot;
        CommonTextView discountTag;
        RelativeLayout content;

        public GameItemViewHolder(View itemView) {
            super(itemView);
            gameImage = (ImageView) itemView.findViewById(R.id.game_image);
            gameName = (CommonTextView) itemView.findViewById(R.id.game_name);
            gameTag = (CommonTextView) itemView.findViewById(R.id.game_tag);
            itemRoot = itemView;
            discountTag = (CommonTextView) itemView.findViewById(R.id.time);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
        }

        public void bindGame(final ClassifListBean.DataBean.GameListBean game, int position) {
            // Cards without a game or a tag view are left as they are.
            if (game == null || gameTag == null) {
                return;
            }
            // Binding any game hides an empty state left visible by an earlier bind of the header.
            if (headerEmptyView != null && headerEmptyView.getVisibility() == View.VISIBLE) {
                headerEmptyView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(game.getDiscountName())) {
                discountTag.setVisibility(View.VISIBLE);
                discountTag.setBackgroundResource(R.drawable.discount_tag_bg);
                discountTag.setText(game.getDiscountName());
            } else {
                discountTag.setVisibility(View.GONE);
                discountTag.setBackground(null);
                discountTag.setText("");
            }

            // items of the right column get the spacing on the right, left column on the left
            if (position % 2 == 1) {
                // Data index 1 sits at adapter position 2, in the right column, because the header
                // fills row 0; so odd indices get right padding and even indices left padding.
                content.setPadding(0, 0, itemSpacing, 0);
            } else {
                content.setPadding(itemSpacing, 0, 0, 0);
            }

            String cover = game.getCover();
            // An animated cover, when present, is loaded in place of the still cover.
            String imageUrl = !TextUtils.isEmpty(game.getCoverGif()) ? game.getCoverGif() : cover;
            ImageLoadManager.getInstance().loadGameSecondImage(HomeClassifyFragmentV2.this, imageUrl, gameImage);
            gameName.setText(game.getGameName());

            StringBuilder text = new StringBuilder("");
            SpannableString span = new SpannableString("");
            try {
                if (!TextUtils.isEmpty(game.getTags())) {
                    String[] tags = game.getTags().split(",");
                    int tagCount = 0;
                    // Tags are taken while the joined text stays within 50 characters. If the text
                    // is already 45 long, a 5-character tag needs 45 + 5 + 1 = 51 and stops the
                    // loop; tagCount records how many tags were appended.
                    for (int i = 0; i < tags.length && text.length() + tags[i].length() + 1 <= 50; i++) {
                        text.append(tags[i]).append("·");
                        tagCount = i + 1;
                    }
                    if (text.length() > 0) {
                        span = new SpannableString(text.toString().substring(0, text.length() - 1));
                        int index = 0;
                        // replace each separator with a dot image
                        for (int i = 0; i < tagCount; i++) {
                            PointImageSpan imageSpan = new PointImageSpan(getContext(), R.drawable.point_112);
                            span.setSpan(imageSpan, index + tags[i].length(), index + tags[i].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            index = index + tags[i].length() + 1;
                        }
                    }
                }
            } catch (Exception e) {

            }

            // A subtitle takes the place of the tag line whenever one is present.
            if (!TextUtils.isEmpty(game.getSubtitle())) {
                gameTag.setText(game.getSubtitle());
            } else {
                gameTag.setText(span);
            }

            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list entry is turned into a detail bean by a Gson JSON round trip, so
                    // the detail page opens pre-filled. The id is copied explicitly, and if the
                    // conversion gives null the page is opened from the id and name alone.
                    GameDetailBean.DataBean detail = CommonUtil.getJsonObject(GameDetailBean.DataBean.class, new Gson().toJson(game));
                    if (detail != null) {
                        detail.setId(game.getId());
                        A13FragmentManager.getInstance().startShareActivity(getContext(),
                                new GameDetailFragment(detail).setFromPage(pageParam));
                    } else {
                        A13FragmentManager.getInstance().startShareActivity(getContext(),
                                new GameDetailFragment(game.getId(), game.getGameName()).setFromPage(pageParam));
                    }
                }
            });
        }
    }

    /**
     * Adds one selected entry for a group. With removeAll false, every option of the group is
     * removed first, which makes the group single-choice. With removeAll true, only the group's
     * "all" entry is removed, so other picks stay. A null group or option leaves the selection
     * unchanged.
     */
    private synchronized void addTagSelection(ClassifiTagBean.DataBean tag, ClassifiTagBean.DataBean.GameTagsBean childTag, boolean removeAll) {
        if (tag == null) {
            return;
        }
        if (childTag == null) {
            return;
        }
        if (!removeAll) {

            removeTagSelection(tag, null);
        } else {

            ClassifiTagBean.DataBean.GameTagsBean allTag = new ClassifiTagBean.DataBean.GameTagsBean();
            allTag.setName(getString(R.string.all));
            allTag.setValue("全部-a13-1");
            removeTagSelection(tag, allTag);
        }
        ClassifiTagBean.DataBean temp = new ClassifiTagBean.DataBean();
        temp.setKey(tag.getKey());
        temp.setName(tag.getName());
        temp.setGameTags(new ArrayList<ClassifiTagBean.DataBean.GameTagsBean>());
        temp.getGameTags().add(childTag);
        // The contains check keeps the same group and option from being added twice.
        if (!selectedTags.contains(temp)) {
            selectedTags.add(temp);
        }
    }

    /**
     * With an option, removes that one group-option entry. With null, removes an entry for each
     * non-null option listed in the group, which clears the whole group. The matching uses the
     * same single-option copies as isTagSelected.
     */
    private synchronized void removeTagSelection(ClassifiTagBean.DataBean tag, ClassifiTagBean.DataBean.GameTagsBean childTag) {
        if (tag == null) {
            return;
        }
        if (childTag == null) {
            if (tag.getGameTags() != null) {

                for (ClassifiTagBean.DataBean.GameTagsBean temp : tag.getGameTags()) {
                    if (temp == null) {
                        continue;
                    }
                    removeTagSelection(tag, temp);
                }
            }
        } else {
            ClassifiTagBean.DataBean temp = new ClassifiTagBean.DataBean();
            temp.setKey(tag.getKey());
            temp.setName(tag.getName());
            temp.setGameTags(new ArrayList<ClassifiTagBean.DataBean.GameTagsBean>());
            temp.getGameTags().add(childTag);
            if (selectedTags.contains(temp)) {
                selectedTags.remove(temp);
            }
        }
    }

    /**
     * Returns true only when selectedTags holds a copy equal to this group with only this option.
     * It is false when there is no selection, no group or no option.
     */
    private synchronized boolean isTagSelected(ClassifiTagBean.DataBean tag, ClassifiTagBean.DataBean.GameTagsBean childTag) {
        if (selectedTags.size() == 0) {
            return false;
        }
        if (tag == null) {
            return false;
        }
        if (childTag == null) {
            return false;
        }
        ClassifiTagBean.DataBean temp = new ClassifiTagBean.DataBean();
        temp.setKey(tag.getKey());
        temp.setName(tag.getName());
        temp.setGameTags(new ArrayList<ClassifiTagBean.DataBean.GameTagsBean>());
        temp.getGameTags().add(childTag);
        if (selectedTags.contains(temp)) {
            return true;
        }
        return false;
    }

    /**
     * Counts selected entries that match the first tag group and carry a named option, giving the
     * number of picks limited to three by the chip click handler. It returns 0 when there are no
     * groups or the first group has no options.
     */
    private int countSelectedTags() {
        int count = 0;

        if (tagList == null || tagList.size() <= 0) {
            return count;
        }
        ClassifiTagBean.DataBean tag = tagList.get(0);
        if (tag == null || tag.getGameTags() == null) {
            return count;
        }
        if (selectedTags == null) {
            return count;
        }
        for (ClassifiTagBean.DataBean temp : selectedTags) {
            if (temp == null) {
                continue;
            }
            if (temp.getGameTags() == null) {
                continue;
            }
            if (temp.getGameTags().size() != 1) {
                continue;
            }
            ClassifiTagBean.DataBean.GameTagsBean childTag = temp.getGameTags().get(0);
            if (childTag == null) {
                continue;
            }
            ClassifiTagBean.DataBean tempInner = new ClassifiTagBean.DataBean();
            tempInner.setKey(tag.getKey());
            tempInner.setName(tag.getName());
            tempInner.setGameTags(new ArrayList<ClassifiTagBean.DataBean.GameTagsBean>());
            tempInner.getGameTags().add(childTag);
            if (tempInner.equals(temp) && !TextUtils.isEmpty(childTag.getName())) {
                count++;
            }
        }

        return count;
    }

    /**
     * Loads the tag groups and prepares the selection before the first game request. The order
     * matters: presets become selections, groups get "all", presets are matched against the
     * groups, matched options move to the front of the first group, and every group without a
     * choice gets "all" selected.
     */
    private void requestTags() {
        HashMap<String, String> map = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/tags/options/mobile", map, new ResultCallback<ClassifiTagBean>() {
            @Override
            public void onResponse(ClassifiTagBean response) {
                if (response != null && response.getData() != null) {
                    // The response is ignored when the fragment is not attached, so no state is
                    // touched after leaving.
                    if (categories == null || selectedTags == null) {
                        return;
                    }
                    if (!isAdded() || isDetached()) {
                        return;
                    }

                    // Old picks are discarded; each preset category becomes an entry whose group
                    // key and name are the category name, with the option value set to its key and
                    // the option name to its id.
                    selectedTags.clear();
                    for (GameDetailBean.DataBean.CategoriesBean category : categories) {
                        if (category == null) {
                            continue;
                        }

                        ClassifiTagBean.DataBean.GameTagsBean childTag = new ClassifiTagBean.DataBean.GameTagsBean();
                        childTag.setValue(category.getKey());
                        childTag.setName(category.getId());

                        ClassifiTagBean.DataBean temp = new ClassifiTagBean.DataBean();
                        temp.setName(category.getName());
                        temp.setKey(category.getName());
                        temp.setGameTags(new ArrayList<ClassifiTagBean.DataBean.GameTagsBean>());
                        temp.getGameTags().add(childTag);

                        selectedTags.add(temp);
                    }

                    if (selectedTags.size() > 0) {
                        // When the server returns no groups, the presets become the groups, each
                        // deep-copied through Gson so later edits do not touch the selection
                        // entries.
                        if (response.getData().size() == 0) {

                            for (ClassifiTagBean.DataBean selectedTag : selectedTags) {
                                ClassifiTagBean.DataBean bean = CommonUtil.getJsonObject(ClassifiTagBean.DataBean.class, new Gson().toJson(selectedTag));
                                response.getData().add(bean);
                            }
                        }
                    }

                    int index = 0;
                    for (ClassifiTagBean.DataBean tag : response.getData()) {
                        if (tag == null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(tag.getKey())) {
                            continue;
                        }
                        if (tag.getGameTags() == null) {
                            continue;
                        }
                        try {
                            ClassifiTagBean.DataBean.GameTagsBean allTag = new ClassifiTagBean.DataBean.GameTagsBean();
                            allTag.setName(getString(R.string.all));
                            allTag.setValue("全部-a13-1");
                            // Every usable group gets a fresh "all" option at index 0, which is
                            // why moved options are later inserted at index 1.
                            tag.getGameTags().add(0, allTag);

                            // The running index counts only usable groups, so a group named
                            // "Theme" reached third becomes "2Theme".
                            tag.setName(index + tag.getName());
                            index++;
                        } catch (Exception e) {

                        }
                    }

                    if (selectedTags.size() > 0) {

                        for (ClassifiTagBean.DataBean selectedTag : selectedTags) {
                            if (selectedTag == null) {
                                continue;
                            }
                            if (selectedTag.getGameTags() == null) {
                                continue;
                            }
                            if (selectedTag.getGameTags().size() != 1) {
                                continue;
                            }
                            ClassifiTagBean.DataBean.GameTagsBean childTag = selectedTag.getGameTags().get(0);
                            if (childTag == null) {
                                continue;
                            }
                            // A preset that equals an option of some group takes that option's
                            // display name.
                            boolean isFound = false;
                            for (ClassifiTagBean.DataBean tag : response.getData()) {
                                if (tag == null) {
                                    continue;
                                }
                                if (tag.getGameTags() == null) {
                                    continue;
                                }

                                for (ClassifiTagBean.DataBean.GameTagsBean tagItem : tag.getGameTags()) {
                                    if (tagItem == null) {
                                        continue;
                                    }

                                    ClassifiTagBean.DataBean temp = new ClassifiTagBean.DataBean();
                                    temp.setName(tag.getName());
                                    temp.setKey(tag.getKey());
                                    temp.setGameTags(new ArrayList<ClassifiTagBean.DataBean.GameTagsBean>());
                                    temp.getGameTags().add(tagItem);

                                    if (temp.equals(selectedTag)) {
                                        isFound = true;
                                        childTag.setName(tagItem.getName());
                                        break;
                                    }
                                }
                            }
                            // An unmatched preset shows its value when it has no name, and takes
                            // the group key as its own key, which requestGames then uses as the
                            // query group.
                            if (!isFound) {

                                if (TextUtils.isEmpty(childTag.getName())) {
                                    childTag.setName(childTag.getValue());
                                }
                                childTag.setKey(selectedTag.getKey());
                            }
                        }

                        // Presets that stayed unmatched, or that are keyed "tags" and sit in the
                        // first group, are collected in reverse with add(0). Each is then inserted
                        // at index 1 of the first group, which undoes the reversal: picks S1 and
                        // S2 become [S2, S1] and end as [all, S1, S2, ...].
                        List<ClassifiTagBean.DataBean> heads = new ArrayList<>();
                        for (ClassifiTagBean.DataBean selectedTag : selectedTags) {
                            if (selectedTag == null) {
                                continue;
                            }
                            if (selectedTag.getGameTags() == null) {
                                continue;
                            }
                            if (selectedTag.getGameTags().size() != 1) {
                                continue;
                            }
                            ClassifiTagBean.DataBean.GameTagsBean childTag = selectedTag.getGameTags().get(0);
                            if (childTag == null) {
                                continue;
                            }

                            if (response.getData().size() > 0) {
                                ClassifiTagBean.DataBean tempTag = response.getData().get(0);
                                if (tempTag != null && "tags".equals(tempTag.getKey()) && tempTag.getGameTags() != null) {

                                    if (!TextUtils.isEmpty(childTag.getKey())
                                            || (tempTag.getGameTags().contains(childTag) && "tags".equals(selectedTag.getKey()))) {
                                        heads.add(0, selectedTag);
                                    }
                                }
                            }
                        }
                        if (heads.size() > 0) {

                            for (ClassifiTagBean.DataBean selectedTag : heads) {
                                if (selectedTag == null) {
                                    continue;
                                }
                                if (selectedTag.getGameTags() == null) {
                                    continue;
                                }
                                if (selectedTag.getGameTags().size() != 1) {
                                    continue;
                                }
                                ClassifiTagBean.DataBean.GameTagsBean childTag = selectedTag.getGameTags().get(0);
                                if (childTag == null) {
                                    continue;
                                }

                                if (response.getData().size() > 0) {
                                    ClassifiTagBean.DataBean tempTag = response.getData().get(0);
                                    if (tempTag != null && "tags".equals(tempTag.getKey()) && tempTag.getGameTags() != null) {

                                        if (tempTag.getGameTags().contains(childTag)) {
                                            tempTag.getGameTags().remove(childTag);
                                        }
                                        tempTag.getGameTags().add(1, childTag);
                                    }
                                }
                            }
                        }
                    }

                    // Gives every group with no selected option an "all" entry, so each group
                    // starts with one highlighted chip.
                    for (ClassifiTagBean.DataBean tag : response.getData()) {
                        if (tag == null) {
                            continue;
                        }
                        if (tag.getGameTags() == null) {
                            continue;
                        }
                        boolean hasSelected = false;
                        for (ClassifiTagBean.DataBean.GameTagsBean childTag : tag.getGameTags()) {
                            if (isTagSelected(tag, childTag)) {
                                hasSelected = true;
                                break;
                            }
                        }

                        if (!hasSelected) {

                            ClassifiTagBean.DataBean.GameTagsBean allTag = new ClassifiTagBean.DataBean.GameTagsBean();
                            allTag.setName(getString(R.string.all));
                            allTag.setValue("全部-a13-1");

                            ClassifiTagBean.DataBean temp = new ClassifiTagBean.DataBean();
                            temp.setKey(tag.getKey());
                            temp.setName(tag.getName());
                            temp.setGameTags(new ArrayList<ClassifiTagBean.DataBean.GameTagsBean>());
                            temp.getGameTags().add(allTag);

                            selectedTags.add(temp);
                        }
                    }

                    tagList.clear();
                    tagList.addAll(response.getData());

                    // The tag list is replaced only after the selection is complete, then the
                    // first page of games is scheduled.
                    scheduleRequest(true);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed tag request only shows the inherited network state. No game request is
                // scheduled.
                showNetworkState();
            }
        });
    }

    @Override
    protected void loadData() {
        // Outside the home page, tags load only once MainHomePageFragment.pageSelectCount reaches
        // 2. onEventMainThread retries after each MainThreadEvent.
        if (!fromHomePage && MainHomePageFragment.pageSelectCount < 2) {
            return;
        }
        requestTags();
    }

    /**
     * Fetches one page of games filtered by the current selection and hands the result to the
     * inherited showLoadMoreData. Only the response whose serial is still current changes any
     * state.
     */
    private void requestGames(final long offset, final long limit) {
        final HashMap<String, String> map = new HashMap<>();
        // Besides the paging values, intersectionTag is always 1, and the status filter is sent
        // only when statusFilter is 6.
        map.put("order", String.valueOf(orderType + 1));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        map.put("intersectionTag", String.valueOf(1));
        if (statusFilter == 6) {
            map.put("status", String.valueOf(statusFilter));
        }

        try {
            for (ClassifiTagBean.DataBean selectedTag : selectedTags) {
                if (selectedTag == null) {
                    continue;
                }
                if (selectedTag.getGameTags() == null) {
                    continue;
                }
                if (selectedTag.getGameTags().size() <= 0) {
                    continue;
                }
                ClassifiTagBean.DataBean.GameTagsBean childTag = selectedTag.getGameTags().get(0);
                if (childTag == null) {
                    continue;
                }

                // "all" entries add no parameter, so a group left on "all" is not filtered.
                if ("全部-a13-1".equals(childTag.getValue())) {
                    continue;
                }

                // The option's own key, set for unmatched presets, replaces the group key as the
                // parameter name. Entries with no value or no group name are skipped.
                String group = selectedTag.getKey();
                if (!TextUtils.isEmpty(selectedTag.getGameTags().get(0).getKey())) {
                    group = selectedTag.getGameTags().get(0).getKey();
                }
                String values = selectedTag.getGameTags().get(0).getValue();
                if (TextUtils.isEmpty(values)) {
                    continue;
                }
                if (TextUtils.isEmpty(group)) {
                    continue;
                }

                // Several picks in one group are joined with commas: values 12 and 34 under "tags"
                // give tags=12,34.
                if (TextUtils.isEmpty(map.get(group))) {
                    map.put(group, values);
                } else {
                    StringBuilder tempStr = new StringBuilder(map.get(group));
                    tempStr.append(",").append(values);
                    map.put(group, tempStr.toString());
                }
            }
        } catch (Exception e) {

        }

        // The serial is captured before sending; a reload in the meantime increments
        // requestSerial, and both callbacks then return without touching state.
        final int serial = requestSerial;
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/tags/game", map, new ResultCallback<ClassifListBean>() {
            @Override
            public void onResponse(ClassifListBean response) {
                if (serial != requestSerial) {
                    return;
                }
                loadMorePending = false;
                dataLoaded = true;
                toggleLoading(false);
                requestFinished = true;

                // A first-page response sets clearOnLoad so showLoadMoreData replaces the list
                // instead of appending to it.
                if (offset == 0) {
                    clearOnLoad = true;
                }

                if (handler != null && updateSelectedTextRunnable != null) {
                    handler.post(updateSelectedTextRunnable);
                }

                if (response != null && response.getData() != null && response.getData().getGameList() != null) {
                    showLoadMoreData(response.getData().getGameList());
                } else {
                    showLoadMoreData(new ArrayList<ClassifListBean.DataBean.GameListBean>());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure is handled like an empty page: flags are reset, loading is hidden and
                // an empty list is passed on, so the empty state can show.
                if (serial != requestSerial) {
                    return;
                }
                loadMorePending = false;
                dataLoaded = true;
                requestFinished = true;

                toggleLoading(false);
                showLoadMoreData(new ArrayList<ClassifListBean.DataBean.GameListBean>());
            }
        });
    }

    /**
     * Restarts the list from the first page: resets paging and hasMore, bumps requestSerial so
     * in-flight responses are dropped, clears the shown games, starts the delayed loading view and
     * debounces the request by 200 ms. Rapid taps within 200 ms therefore send only the last
     * request.
     */
    private void reloadGames() {
        hasMore = true;
        pageOffset = 0;
        requestSerial++;
        loadMorePending = false;
        clearOnLoad = true;
        requestFinished = false;

        // With the header unfolded, the pinned flag is cleared so the next header bind keeps it
        // unfolded.
        if (!showAllTags) {

            tagHeaderPinned = false;
        }

        if (adapter != null && isAdded() && !isDetached()) {
            adapter.clearData();
        }
        toggleLoading(true);

        if (handler != null && requestGamesRunnable != null) {
            handler.removeCallbacks(requestGamesRunnable);
        }
        if (handler != null && requestGamesRunnable != null) {
            handler.postDelayed(requestGamesRunnable, 200);
        }
    }

    /**
     * Same 200ms debounce as reloadGames, resetting paging but not the list.
     */
    private void scheduleRequest(boolean immediate) {
        // Unlike reloadGames it leaves hasMore, clearOnLoad, requestFinished and the shown games
        // alone. The first page still replaces the list, because requestGames sets clearOnLoad
        // when offset is 0.
        pageOffset = 0;
        requestSerial++;
        loadMorePending = false;
        if (handler != null && requestGamesRunnable != null) {
            handler.removeCallbacks(requestGamesRunnable);
        }
        if (handler != null && requestGamesRunnable != null) {
            handler.postDelayed(requestGamesRunnable, 200);
        }
    }

    /**
     * Showing waits 100 ms, so a response within 100 ms removes the pending show before any
     * loading appears. Hiding cancels a pending show and then posts the hide.
     */
    private void toggleLoading(boolean show) {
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

    /**
     * Resets both tab sets, the header ones and the fragment-layout ones, to the default style and
     * highlights the chosen tab, also storing it in orderType. It returns early, storing nothing,
     * while the header tabs are still null or the fragment is detached.
     */
    private void updateSortTabs(int order) {
        if (hotText == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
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
        switch (order) {
            case 0:
                orderType = 0;
                hotText.setTextColor(getResources().getColor(R.color.main_theme_color));
                hotTag.setImageResource(R.drawable.class_bottom_1);
                mHotText1.setTextColor(getResources().getColor(R.color.main_theme_color));
                mHotView1.setImageResource(R.drawable.class_bottom_1);
                break;
            case 1:
                orderType = 1;
                updateText.setTextColor(getResources().getColor(R.color.main_theme_color));
                updateTag.setImageResource(R.drawable.class_bottom_1);
                mUpdateText1.setTextColor(getResources().getColor(R.color.main_theme_color));
                mUpdateView1.setImageResource(R.drawable.class_bottom_1);
                break;
            case 2:
                orderType = 2;
                saleText.setTextColor(getResources().getColor(R.color.main_theme_color));
                saleTag.setImageResource(R.drawable.class_bottom_1);
                mSaleText1.setTextColor(getResources().getColor(R.color.main_theme_color));
                mSaleView1.setImageResource(R.drawable.class_bottom_1);
                break;
        }

        // Choosing the first tab scrolls both tab strips 300 px left, and choosing the third
        // scrolls them 300 px right. Choosing the middle tab does not scroll.
        if (bottomTagScroll != null && orderType == 0) {
            bottomTagScroll.smoothScrollBy(-300, 0);
        } else if (bottomTagScroll != null && orderType == 2) {
            bottomTagScroll.smoothScrollBy(300, 0);
        }

        if (mBottomTagLayout != null && orderType == 0) {
            mBottomTagLayout.smoothScrollBy(-300, 0);
        } else if (mBottomTagLayout != null && orderType == 2) {
            mBottomTagLayout.smoothScrollBy(300, 0);
        }
    }

    /**
     * 0 hides the empty view, 1 shows the no-match view without a button, and 2 shows the offline
     * view whose button reloads the list. Any other value hides it as well.
     */
    private void showEmptyState(int type) {
        if (headerEmptyView == null) {
            return;
        }
        if (headerEmptyImage == null || headerEmptyButton == null || headerEmptyText == null) {
            return;
        }
        switch (type) {
            case 0:
                headerEmptyView.setVisibility(View.GONE);

                break;
            case 1:
                headerEmptyView.setVisibility(View.VISIBLE);
                headerEmptyButton.setVisibility(View.GONE);
                headerEmptyText.setText(getString(R.string.no_matching_game_found));
                headerEmptyImage.setImageResource(R.drawable.empty_3);
                break;
            case 2:
                headerEmptyView.setVisibility(View.VISIBLE);
                headerEmptyButton.setVisibility(View.VISIBLE);
                headerEmptyText.setText(getString(R.string.cant_find_the_way_to_doki_1));
                headerEmptyImage.setImageResource(R.drawable.empty_2);
                headerEmptyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reloadGames();
                    }
                });
                break;
            default:
                headerEmptyView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Unregisters the EventBus subscriber registered in onViewCreated and removes every pending
     * runnable from the handler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);

        if (handler != null && notifyRunnable != null) {
            handler.removeCallbacks(notifyRunnable);
        }
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && updateSelectedTextRunnable != null) {
            handler.removeCallbacks(updateSelectedTextRunnable);
        }

        if (handler != null && hideLoadingRunnable != null) {
            handler.removeCallbacks(hideLoadingRunnable);
        }
        if (handler != null && requestGamesRunnable != null) {
            handler.removeCallbacks(requestGamesRunnable);
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Outside the home page, each MainThreadEvent reloads the tags once
     * MainHomePageFragment.pageSelectCount is at least 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
        if (event != null) {
            if (!fromHomePage) {
                if (MainHomePageFragment.pageSelectCount >= 2) {
                    loadData();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflater is kept for inflating tag rows and chips in bindTags, and the EventBus
        // registration pairs with the unregister in onDestroyView.
        tagInflater = LayoutInflater.from(getContext());
        EventBus.getDefault().register(this);

        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }
    }
}
