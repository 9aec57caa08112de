/*
 * Shows a paged list of games for one home-page group, with a header row giving the title and
 * total count, and a top bar that turns opaque once the list is scrolled far enough. The group
 * passed to the constructor fixes the category, which then chooses the request in loadList, the
 * response field read in onResponse, and the page names in ensurePageParams. loadData requests the
 * first page. After that, each bind of the load-more row calls loadMore, which moves pageOffset
 * forward by one page and fetches again. Two exposure paths run side by side. reportExposure sends
 * the visible game ids to the log manager on resume and after a reload, while the scroll listener
 * and a delayed runnable send one analytics event per item.
 */
package com.netease.avg.a13.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.analytics.AnalyticsFacade;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.HomeDataBeanV2;
import com.netease.avg.a13.bean.MoreInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.a13.base.net.ResultCallback;
import com.netease.avg.a13.common.view.PointImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 限时活动
 */

public class LimitActivitiesFragmentV2 extends BasePageRecyclerViewFragment<MoreInfoBean.DataBean.ListBean> {
    /**
     * Backdrop at the top of the page. It uses the group's show image when there is one, and
     * otherwise a blurred cover of the group's first game.
     */
    @BindView(R.id.top_bg_img)
    ImageView mTopBgImg;

    /**
     * Overlay that is shown only over the blurred-cover backdrop and hidden when the group has its
     * own show image.
     */
    @BindView(R.id.top_bg_img_foregroud)
    ImageView mTopForeBg;

    /**
     * Spacer sized to the status bar height in initAdapter. Its alpha switches between 0 and 1
     * together with the header background and the title as the list scrolls past the threshold.
     */
    @BindView(R.id.status_bar_fix)
    View mStaBars;

    @BindView(R.id.header_layout_bg)
    View mHeaderLayoutBg;

    /**
     * Total game count from the latest successful response. The header shows it only when it is
     * above zero.
     */
    private int totalSize = 0;
    /**
     * Group title set by the constructor; it stays a single space when there is no group.
     */
    private String title = " ";
    /**
     * Sum of every dy passed to onScrolled, so it tracks the distance scrolled from the top.
     * Nothing here resets it when the list reloads.
     */
    private int listScrollOffset = 0;
    /**
     * Selects the endpoint and extra parameters in loadList, the response list in onResponse, and
     * the log page names in ensurePageParams.
     */
    private int category;
    private int groupRecommendId;
    /**
     * Highest adapter position bound so far. Each game row that reaches a new highest position
     * adds its id to boundItemIds, so ids are recorded once and in scroll order.
     */
    private int maxBoundPosition = 0;
    private int groupId;
    /**
     * Set by loadMore and cleared by either callback of a fetch with a nonzero offset, so only one
     * next-page request runs at a time.
     */
    private boolean mLoadingMore = false;

    private List<Integer> boundItemIds = new ArrayList<>();

    /**
     * Visible range most recently read from the layout manager. Each exposure pass writes it
     * before walking the range.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    /**
     * Takes effect only if called before loadList builds a request. Only the value 6 is ever sent,
     * and only for category 7 with a group set.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The default of 2 is never sent, because loadList adds status only when it equals 6.
     */
    private int status = 2;

    @OnClick(R.id.ic_back)
    public void click(View v) {
        // Back button pops the top fragment off the fragment stack.
        if (v.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_limit_activities_layout_v2, container, false);
    }

    @Override
    public void onViewCreated(View view,
                                       @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The status bar is released. Any exception from it is ignored.
            ImmersionBar.destroy(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reportExposure();
    }

    @Override
    protected void initAdapter() {
        // Fifteen games per request; pageOffset moves by this amount for each next page.
        pageSize = 15L;
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        adapter = new GameListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        showLoadingNow();
        // The title starts empty; the header row puts the group title in place once it is created.
        setTitle("", true);
        setEmptyText(getResources().getString(R.string.no_content));
        setEmptyImage(R.drawable.empty_3);
        if (!TextUtils.isEmpty(group.getGameCollShowImagesChild())) {
            mTopForeBg.setVisibility(View.GONE);
            ImageLoadManager.getInstance().loadRealImg(getActivity(), group.getGameCollShowImagesChild(), mTopBgImg);
        } else {
            HomeDataBeanV2.DataBean.GroupBean.GameListBean gameListBean = group.getGameList().get(0);
            ImageLoadManager.getInstance().loadImageGlideBlurry(getActivity(), gameListBean.getCover(), mTopBgImg);
            mTopForeBg.setVisibility(View.VISIBLE);
        }
        if (mStaBars != null && mStaBars.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = mStaBars.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            mStaBars.setLayoutParams(params);
        }
        // Scroll distance at which the top bar becomes opaque: 128sp in pixels minus the status
        // bar and action bar heights. For example, with 128sp = 384px, a 72px status bar and a
        // 168px action bar, the bar appears after 144px of scrolling.
        int threshold = CommonUtil.sp2px(getContext(), 128.0f) - CommonUtil.getStatusBarHeight(getActivity()) - CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, and returns early while any tracking list,
                // the layout manager, the adapter or its data is missing.
                if (newExposedIds == null || reportedIds == null || layoutManager == null || adapter == null || adapter.getData() == null)
                    return;
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = first;
                lastVisiblePosition = last;

                // Walks the visible positions and stops at the first one past the end of the data
                // or below zero. reportedItems keeps every item already sent and is never cleared,
                // so each item is sent at most once.
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    if (i >= adapter.getData().size() || i < 0)
                        break;
                    MoreInfoBean.DataBean.ListBean item = (MoreInfoBean.DataBean.ListBean) adapter.getData().get(i);
                    if (reportedItems.contains(item))
                        continue;
                    reportedItems.add(item);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId", "" + item.getId());
                    map.put("itemType", "GAME");
                    map.put("scene", "game_gallery");
                    map.put("module", "0");
                    map.put("moduleIndex", "0");
                    // pos is one-based, so position 3 is sent as 4.
                    map.put("pos", "" + (i + 1));

                    AnalyticsFacade.trackMapEvent("game-flow-exp", map);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mStaBars != null) {
                    listScrollOffset += dy;
                    // The alpha is a switch, not a fade. At or past the threshold all three views
                    // are opaque, and below it they are fully transparent.
                    if (listScrollOffset >= threshold) {
                        mStaBars.setAlpha(1.0f);
                        mHeaderLayoutBg.setAlpha(1.0f);
                        mTitle.setAlpha(1.0f);
                    } else {
                        mStaBars.setAlpha(0.0f);
                        mHeaderLayoutBg.setAlpha(0.0f);
                        mTitle.setAlpha(0.0f);
                    }
                }
            }
        });

        // Runs the same per-item exposure pass 200 ms after setup, so items on screen before any
        // scroll are also reported once layout has happened.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = first;
                lastVisiblePosition = last;

                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    if (i >= adapter.getData().size() || i < 0)
                        break;
                    MoreInfoBean.DataBean.ListBean item = (MoreInfoBean.DataBean.ListBean) adapter.getData().get(i);
                    if (reportedItems.contains(item))
                        continue;
                    reportedItems.add(item);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId", "" + item.getId());
                    map.put("itemType", "GAME");
                    map.put("scene", "game_gallery");
                    map.put("module", "0");
                    map.put("moduleIndex", "0");
                    map.put("pos", "" + (i + 1));

                    AnalyticsFacade.trackMapEvent("game-flow-exp", map);
                }
            }
        }, 200L);
    }

    /**
     * Left empty, so a refresh request starts no fetch from here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    protected void loadData() {
        try {
            if (adapter != null) {
                adapter.clearData();
            }
        } catch (Exception e) {
        }
        needExposureRefresh = true;
        hasLoaded = false;
        loadList(0, pageSize);
    }

    /**
     * Home group this page lists; it is null when the no-argument constructor is used.
     */
    private HomeDataBeanV2.DataBean.GroupBean group;

    /**
     * Android recreates fragments through this constructor, which leaves group null.
     */
    @SuppressLint("ValidFragment")
    public LimitActivitiesFragmentV2() {
    }

    @SuppressLint("ValidFragment")
    public LimitActivitiesFragmentV2(HomeDataBeanV2.DataBean.GroupBean group) {
        if (group != null) {
            category = group.getCategory();
            groupRecommendId = group.getGroupRecommendId();
            groupId = group.getId();
            title = group.getTitle();
            this.group = group;
        }
    }

    /**
     * Scratch list that collectExposedIds fills for one report; reportExposure empties it before
     * and after each use.
     */
    private List<Integer> newExposedIds = new ArrayList<>();

    /**
     * Sends the game ids now visible in a single gameShow call. It clears reportedIds first, so
     * every call resends all that is on screen. It then keeps the sent ids in reportedIds until
     * the next call clears them.
     */
    private void reportExposure() {
        if (reportedIds == null || layoutManager == null || adapter == null || adapter.getData() == null)
            return;
        reportedIds.clear();
        newExposedIds.clear();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        firstVisiblePosition = first;
        lastVisiblePosition = last;
        collectExposedIds(firstVisiblePosition, lastVisiblePosition);
        A13LogManager.getInstance().gameShow(pageParam, newExposedIds);
        reportedIds.addAll(newExposedIds);
        newExposedIds.clear();
    }

    private void collectExposedIds(int firstVisiblePosition, int lastVisiblePosition) {
        // Turns adapter positions into data indexes by subtracting one for the header, so visible
        // positions 1 to 4 read indexes 0 to 3. Index -1, which is the header, and ids of zero or
        // below are skipped, and each id is added once.
        for (int i = firstVisiblePosition - 1; i <= lastVisiblePosition -1; i++) {
            if (i >= adapter.getData().size())
                break;
            MoreInfoBean.DataBean.ListBean item = null;
            if (i >= 0) {
                item = (MoreInfoBean.DataBean.ListBean) adapter.getData().get(i);
            }
            if (item == null)
                continue;
            int itemId = item.getId();
            if (itemId <= 0 || reportedIds == null || newExposedIds == null)
                continue;
            if (!reportedIds.contains(itemId) && !newExposedIds.contains(itemId))
                newExposedIds.add(itemId);
        }
    }

    /**
     * Fetches one page. offset counts the items already requested and limit is the page length, so
     * the second page of 15 is offset 15, limit 15. Any category not matched below uses the
     * recommend path built from groupRecommendId and groupId.
     */
    private void loadList(final long page, long size) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(page));
        map.put("limit", String.valueOf(size));

        String url;
        // Category 4 also asks for finished games only, ordered by ONLINE_TIME.
        if (category == 4) {//完结作品
            map.put("isFinish", String.valueOf(1));
            map.put("orderBy", "ONLINE_TIME");
            url = "http://api.example/avg-portal-api/game/isfinish";
        } else if (category == 3) {//最近更新
            url = "http://api.example/avg-portal-api/game/recently";
        } else if (category == 20) {
            url = "http://api.example/avg-portal-api/game/discount/game";
        } else if (category == 7) {
            // Category 7 joins the group's tags with commas, so tags a and b are sent as "a,b".
            if (group != null && group.getTags() != null) {
                for (int i = 0; i < group.getTags().size(); i++) {
                    HomeDataBeanV2.DataBean.GroupBean.TagBean tagBean = group.getTags().get(i);
                    if (TextUtils.isEmpty(map.get("tags"))) {
                        map.put("tags", tagBean.getTag());
                    } else {
                        map.put("tags", new StringBuilder(map.get("tags")).append(",").append(tagBean.getTag()).toString());
                    }
                }
            }
            if (group != null && status == 6) {
                map.put("status", String.valueOf(status));
            }
            // An orderType1 of 0, 1 or 2 is sent as order 1, 2 or 3; any other value sends no
            // order.
            if (group != null && group.getOrderType1() >= 0 && group.getOrderType1() <= 2) {
                map.put("order", String.valueOf(group.getOrderType1() + 1));
            }
            url = "http://api.example/avg-portal-api/tags/game";
        } else {
            url = "http://api.example/avg-portal-api/index/recommend/" + groupRecommendId + "/group/" + groupId;
        }
        OkHttpManager.getInstance().getAsyn(url, map, new ResultCallback<MoreInfoBean>() {
            @Override
            public void onResponse(MoreInfoBean data) {
                // Only a next-page fetch clears mLoadingMore, since the first page never sets it.
                if (page > 0) {
                    mLoadingMore = false;
                }
                List list = new ArrayList<>();
                hasLoaded = true;
                // These categories return games in getGameList, while the recommend path returns
                // them in getList. A missing body still reaches showLoadMoreData, with an empty
                // list.
                if (category == 3 || category == 4 || category == 20 || category == 7) {
                    if (data != null && data.getData() != null && data.getData().getGameList() != null) {
                        totalSize = data.getData().getTotalSize();
                        list.addAll(data.getData().getGameList());
                        showLoadMoreData(list);
                    } else {
                        showLoadMoreData(list);
                    }
                } else {
                    if (data != null && data.getData() != null && data.getData().getList() != null) {
                        totalSize = data.getData().getTotalSize();
                        list.addAll(data.getData().getList());
                        showLoadMoreData(list);
                    } else {
                        showLoadMoreData(list);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed next page rolls pageOffset back one page, but only if no later loadMore
                // has moved it. The next bind of the load-more row then asks for the same offset
                // again.
                if (page > 0) {
                    mLoadingMore = false;
                    if (pageOffset == page) {
                        pageOffset = pageOffset - pageSize;
                    }
                }
                showNetworkState();
            }
        });
    }

    /**
     * View type 0 is the header, 2 the load-more row, and any other type a game row. The header
     * appears only after the first response, which puts each game row at its data index plus one.
     */
    class GameListAdapter extends BasePageRecyclerViewAdapter<MoreInfoBean.DataBean.ListBean> {
        public GameListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            View v;
            switch (viewType) {
                case 0:
                    v = inflater.inflate(R.layout.home_limit_activities_header_layout_v2, parent, false);
                    return new TotalHeaderViewHolder(v);
                case 2:
                    v = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(v);
                default:
                    v = inflater.inflate(R.layout.limit_activities_item_layout_v2, parent, false);
                    return new GameItemViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder,
                                     int position) {
            if (holder instanceof GameItemViewHolder) {
                // position 0 is the header
                MoreInfoBean.DataBean.ListBean item = data.get(position - 1);
                ((GameItemViewHolder) holder).bind(item, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row is what fetches the next page. A bind while that page
                // is still loading sends nothing.
                this.loadMore();
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        public void loadMore() {
            // Ignored while a next page is loading. Otherwise it advances the offset before
            // fetching, so onFailure can undo exactly one step.
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadList(pageOffset, pageSize);
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            // No header before the first response, so an empty first load shows no title row.
            return hasLoaded;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

    }

    /**
     * Set by loadData and cleared by the first game-row bind after it, which posts a single
     * reportExposure once that layout is done.
     */
    private boolean needExposureRefresh;

    /**
     * Becomes true on the first response and false again on loadData; it decides whether the
     * header row exists.
     */
    private boolean hasLoaded;


    /**
     * Ids sent by the last reportExposure, so one pass does not repeat an id.
     */
    private List<Integer> reportedIds = new ArrayList<>();

    /**
     * Items already sent as game-flow-exp events. It is never cleared, so each item is reported
     * once for the life of the fragment.
     */
    private List<MoreInfoBean.DataBean.ListBean> reportedItems = new ArrayList<>();

    /**
     * Binds only when created, so the count shown is totalSize at the time the header row is first
     * built.
     */
    class TotalHeaderViewHolder extends BaseRecyclerViewHolder {
        TextView totalNumView, titleView;

        public TotalHeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.total_title);
            totalNumView = view.findViewById(R.id.total_num);
            bind();
            CommonUtil.boldText(titleView);
        }

        /**
         * A group show image makes the title text invisible while it keeps its space. The title
         * also goes to the top bar through setTitle.
         */
        public void bind() {
            if (totalNumView != null && totalSize > 0) {
                totalNumView.setText(totalSize + "部作品");
            }
            if (!TextUtils.isEmpty(group.getGameCollShowImagesChild())) {
                titleView.setVisibility(View.INVISIBLE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
            setTitle(title, true);
            titleView.setText(title);
        }
    }

    class GameItemViewHolder extends BaseRecyclerViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView descView;
        TextView discountView, wordCountView;
        TextView popularView;
        TextView bottomView;
        RelativeLayout discountLayout;

        public GameItemViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.game_image);
            nameView = (TextView) view.findViewById(R.id.game_name);
            bottomView = (TextView) view.findViewById(R.id.list_bottom);
            discountLayout = (RelativeLayout) view.findViewById(R.id.discount_layout);
            discountView = (TextView) view.findViewById(R.id.discount_num);
            descView = (TextView) view.findViewById(R.id.game_desc);
            popularView = (TextView) view.findViewById(R.id.popular_text);
            wordCountView = view.findViewById(R.id.game_wordcount);
        }

        /**
         * Fills one game row from bean and wires its click. A null bean leaves the row untouched.
         */
        public void bind(final MoreInfoBean.DataBean.ListBean bean, final int position) {
            if (bean != null) {
                // Posted so that reportExposure runs after the first layout following a reload,
                // when the layout manager can report the visible range. It is skipped if the
                // fragment has been removed by then.
                if (needExposureRefresh && mRecyclerView != null) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached()) {
                                reportExposure();
                            }
                        }
                    });
                }
                if (TextUtils.isEmpty(bean.getDiscountName())) {
                    discountLayout.setVisibility(View.GONE);
                } else {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountView.setText(bean.getDiscountName());
                }
                if (bean.getWordCount() > 0) {
                    wordCountView.setVisibility(View.VISIBLE);
                    wordCountView.setText(CommonUtil.buildNum(bean.getWordCount()) + getResources().getString(R.string.word));
                } else {
                    wordCountView.setVisibility(View.GONE);
                }
                // Cleared after the first bind, so later binds post no more reports until the next
                // loadData.
                needExposureRefresh = false;

                if (position > maxBoundPosition) {
                    boundItemIds.add(bean.getId());
                    maxBoundPosition = position;
                }

                String url = bean.getCover();
                // An animated cover is preferred over the still cover when one is set.
                if (!TextUtils.isEmpty(bean.getCoverGif())) {//如果有gif优先使用gif
                    url = bean.getCoverGif();
                }
                ImageLoadManager.getInstance().loadBoxCover(1, LimitActivitiesFragmentV2.this, url, coverView);
                nameView.setText(bean.getGameName());
                StringBuilder builder = new StringBuilder("");
                int tagsSize = 0;
                SpannableString spannableString = new SpannableString("");
                try {
                    // Keeps leading tags while the joined text, with a separator after each, stays
                    // within 14 characters. For tags abc, defgh and ij the lengths are 4, 10 and
                    // 13, so all three fit; a fourth tag of 2 would need 16 and ends the loop.
                    if (!TextUtils.isEmpty(bean.getTags())) {
                        String[] tags = bean.getTags().split(",");
                        if (tags.length > 0) {
                            for (int i = 0; i < tags.length; i++) {
                                if ((builder.length() + tags[i].length() + 1) > 14) {
                                    break;
                                }
                                builder.append(tags[i]).append("·");
                                tagsSize = i + 1;
                            }
                        }
                        if (builder.length() > 0) {
                            // Drops the trailing separator and puts a point image span over each
                            // remaining one. last tracks where the next tag starts.
                            spannableString = new SpannableString(builder.toString().substring(0, builder.length() - 1));
                            int last = 0;
                            for (int i = 0; i < tagsSize; i++) {
                                PointImageSpan span = new PointImageSpan(getContext(), R.drawable.point_112);
                                spannableString.setSpan(span, last + tags[i].length(), last + tags[i].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                last = last + tags[i].length() + 1;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // The spans are lost here, because the view receives only the plain text of the
                // string.
                descView.setText(spannableString.toString());
                popularView.setText(CommonUtil.buildNum(bean.getPopularity()));
                // The end-of-list marker shows only on the last adapter row, once the base class
                // reports no more pages.
                if (!hasMore && position == adapter.getItemCount() - 1) {
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }

                // Opens the game detail page and sends a game-flow-clk event with the one-based
                // position. The same pos goes into the detail page's exposure tag.
                this.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseFragment fragment = new GameDetailFragment(bean.getId(), bean.getGameName());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("itemId", "" + bean.getId());
                        map.put("itemType", "GAME");
                        map.put("scene", "game_gallery");
                        map.put("module", "0");
                        map.put("moduleIndex", "0");
                        map.put("pos", "" + (position + 1));
                        AnalyticsFacade.trackMapEvent("game-flow-clk", map);
                        fragment.setPageTag(AnalyticsFacade.buildExposureJson("game_gallery", "0", 0, position + 1));
                        A13FragmentManager.getInstance().startShareActivity(getContext(), fragment.setFromPage(pageParam));
                    }
                });
                bottomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        if (category == 4) {
            pageParam.setPageName("完结作品");
            pageParam.setPageUrl("/gameList?pageType=3");
            pageParam.setPageDetailType("game_list_finish");
        } else if (category == 3) {
            pageParam.setPageName("最近更新");
            pageParam.setPageUrl("/gameList?pageType=2");
            pageParam.setPageDetailType("game_list_recent");
        } else if (category == 20) {
            pageParam.setPageName("打折作品");
            pageParam.setPageUrl("/gameList?pageType=4");
            pageParam.setPageDetailType("game_list_discount");
        } else if (category == 7) {
            pageParam.setPageName("标签推荐");
            pageParam.setPageUrl("/gameList?pageType=6");
            pageParam.setPageDetailType("game_list_tag");
        } else {
            pageParam.setPageName("更多页面");
            pageParam.setPageUrl("/gameList?pageType=5");
            pageParam.setPageDetailType("game_list_more");
        }
        pageParam.setPageType("WEBSITE");
    }

}
