/*
 * Shows a paged list of games for one home-page group and reports which games the user has seen.
 * The group's category picks the server endpoint and query in loadGames, the page names in
 * ensurePageParams and the date label on each row. Responses go to showLoadMoreData in the base
 * fragment. Once data has arrived the adapter puts a header row at position 0, so each game row
 * sits one position after its data index, and binding the load-more row fetches the next page. The
 * scroll listener and onResume share firstVisiblePos, lastVisiblePos and reportedIds, so each
 * visible game id goes to gameShow without repeats between full reports.
 */
package com.netease.avg.a13.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.MoreInfoBean;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;
import com.netease.avg.a13.common.view.PointImageSpan;
import com.gyf.immersionbar.ImmersionBar;

public class MoreInfoFragment extends BasePageRecyclerViewFragment<MoreInfoBean.DataBean.ListBean> {
    @BindView(R.id.status_bar_fix)
    View mStaBars;
    @BindView(R.id.header_layout_bg)
    View mHeaderLayoutBg;
    /**
     * Set from the server's totalSize whenever a response carries a list, and shown in the header.
     * Until then it stays 0, and the header count text is left as the layout has it.
     */
    private int totalCount = 0;
    /**
     * Category code taken from the group. It is 0 when the no-argument constructor is used, which
     * sends every category switch into its default "more" branch.
     */
    private int category;
    private int groupRecommendId;
    private int groupId;
    /**
     * Used as the page and header title. It keeps this single-space default when no group was
     * given.
     */
    private String title = " ";
    /**
     * Running sum of vertical scroll deltas from onScrolled, compared against the header
     * threshold. Nothing resets it.
     */
    private int listScrollOffset = 0;
    private NewHomeDataBean.DataBean.GroupBean groupBean;

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Codes 4, 3, 20 and 7 map to the finished, recent, discount and tag lists. Any other
        // value, including 0, is reported as the generic "more" page.
        if (category == 4) {
            pageParam.setPageName(getString(R.string.complete_game));
            pageParam.setPageUrl("/gameList?pageType=3");
            pageParam.setPageDetailType("game_list_finish");
        } else if (category == 3) {
            pageParam.setPageName(getString(R.string.last_updated));
            pageParam.setPageUrl("/gameList?pageType=2");
            pageParam.setPageDetailType("game_list_recent");
        } else if (category == 20) {
            pageParam.setPageName(getString(R.string.discounted_games));
            pageParam.setPageUrl("/gameList?pageType=4");
            pageParam.setPageDetailType("game_list_discount");
        } else if (category == 7) {
            pageParam.setPageName(getString(R.string.recommended_tag));
            pageParam.setPageUrl("/gameList?pageType=6");
            pageParam.setPageDetailType("game_list_tag");
        } else {
            pageParam.setPageName(getString(R.string.more_pages));
            pageParam.setPageUrl("/gameList?pageType=5");
            pageParam.setPageDetailType("game_list_more");
        }
        pageParam.setPageType("WEBSITE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from releasing the immersion bar is swallowed, so teardown carries on.
        try {
            ImmersionBar.destroy(MoreInfoFragment.this);
        } catch (Exception e) {

        }
    }

    @SuppressLint("ValidFragment")
    public MoreInfoFragment() {
    }

    @SuppressLint("ValidFragment")
    public MoreInfoFragment(NewHomeDataBean.DataBean.GroupBean groupBean) {
        // A null group leaves every field at its default: category 0, ids 0 and a single-space
        // title.
        if (groupBean != null) {
            this.category = groupBean.getCategory();
            this.groupRecommendId = groupBean.getGroupRecommendId();
            this.groupId = groupBean.getId();
            this.title = groupBean.getTitle();
            this.groupBean = groupBean;
        }
    }

    /**
     * Highest adapter position bound so far. loggedIds gets an item's id only when its row is
     * bound at a new highest position, so rebinding while scrolling back adds nothing.
     */
    private int maxBoundPosition = 0;
    private List<Integer> loggedIds = new ArrayList<>();
    /**
     * newlyVisibleIds is scratch space filled by collectVisibleIds for one report and cleared
     * after it. reportedIds holds ids already sent since the last full report, so they are not
     * sent again.
     */
    private List<Integer> newlyVisibleIds = new ArrayList<>();
    private List<Integer> reportedIds = new ArrayList<>();

    @Override
    protected void initAdapter() {
        // Used both as the limit of every request and as the step added to pageOffset for each
        // further page.
        pageSize = 15;
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        adapter = new MoreInfoAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager((WrapContentLinearLayoutManager) layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        showLoadingNow();
        setTitle("", true);
        setEmptyText(getString(R.string.no_content));
        setEmptyImage(R.drawable.empty_3);
        // Sizes the spacer view to the device status bar height, so header content starts below
        // the status bar.
        if (mStaBars != null && mStaBars.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = mStaBars.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            mStaBars.setLayoutParams(params);
        }
        // Scroll distance after which the title bar turns opaque. It is 128sp in pixels minus the
        // status bar and action bar heights. For example, 384px - 72px - 144px = 168px.
        int threshold = CommonUtil.sp2px(getContext(), 128) - CommonUtil.getStatusBarHeight(getActivity()) - CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change. It compares the current visible range with
                // the one stored at the last change and scans only the rows that have newly
                // appeared.
                if (newlyVisibleIds != null&&reportedIds != null && layoutManager != null && adapter != null && adapter.getData() != null) {
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    // Only the range that came into view since the last state change is scanned
                    int startItemPos = -1;
                    int endItemPos = -1;
                    // Example: the range was 2..6 and is now 4..8. The first position moved
                    // forward, so rows 6..8 are scanned. If it is now 0..4, the range moved back
                    // and rows 0..2 are scanned.
                    if (firstVisible != firstVisiblePos) {
                        if (firstVisible < firstVisiblePos) {
                            startItemPos = firstVisible;
                            endItemPos = firstVisiblePos;
                        } else {
                            startItemPos = lastVisiblePos;
                            endItemPos = lastVisible;
                        }
                    } else {
                        // With the same first and last positions nothing is scanned.
                        // collectVisibleIds(-1, -1) looks only at index -2, which it skips.
                        if (lastVisible == lastVisiblePos) {
                            startItemPos = -1;
                            endItemPos = -1;
                        } else if (lastVisible < lastVisiblePos) {
                            startItemPos = firstVisible;
                            endItemPos = firstVisiblePos;
                        } else {
                            startItemPos = lastVisiblePos;
                            endItemPos = lastVisible;
                        }
                    }
                    // The new range is stored before the scan, so the next state change measures
                    // from here.
                    firstVisiblePos = firstVisible;
                    lastVisiblePos = lastVisible;
                    collectVisibleIds(startItemPos, endItemPos);
                    // The batch is sent and then added to reportedIds, so later scans of
                    // overlapping ranges skip these ids.
                    A13LogManager.getInstance().gameShow(pageParam, newlyVisibleIds);
                    reportedIds.addAll(newlyVisibleIds);
                    newlyVisibleIds.clear();
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Header visibility is binary: alpha 1 at or past the threshold, 0 below it. With
                // a 168px threshold, scrolling down 170px shows it, and scrolling back up 10px
                // (sum 160) hides it again.
                super.onScrolled(recyclerView, dx, dy);
                if (mStaBars != null) {
                    listScrollOffset += dy;
                    if (listScrollOffset >= threshold) {
                        mStaBars.setAlpha(1);
                        mHeaderLayoutBg.setAlpha(1);
                        mTitle.setAlpha(1);
                    } else {
                        mStaBars.setAlpha(0);
                        mHeaderLayoutBg.setAlpha(0);
                        mTitle.setAlpha(0);
                    }
                }
            }
        });
    }
    private int firstVisiblePos;
    private int lastVisiblePos;
    private boolean pendingVisibleReport;
    private boolean dataLoaded;
    private boolean loadingMore;

    /**
     * Only the value 6 is sent, as the "status" query of the tag list (category 7). The default 2
     * adds no parameter.
     */
    private int statusFilter = 2;

    public void setStatusFilter(int status) {
        this.statusFilter = status;
    }

    @Override
    protected void loadData() {
        // Starts a fresh load. The adapter is emptied and the header is hidden (dataLoaded false)
        // until the response arrives. pendingVisibleReport makes the first bound game row schedule
        // a full visibility report. The first page is requested from offset 0.
        try {
            if (adapter != null) {
                adapter.clearData();
            }
        } catch (Exception e) {

        }
        pendingVisibleReport = true;
        dataLoaded = false;
        loadGames(0, pageSize);
    }
    
    /**
     * Full report: clears reportedIds, so every row now on screen is sent again. It also stores
     * the current range as the baseline for later scroll scans.
     */
    private void reportVisibleGames() {
        if (reportedIds == null || layoutManager == null || adapter == null || adapter.getData() == null)
            return;
        reportedIds.clear();
        newlyVisibleIds.clear();
        firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        collectVisibleIds(firstVisiblePos, lastVisiblePos);
        A13LogManager.getInstance().gameShow(pageParam, newlyVisibleIds);
        reportedIds.addAll(newlyVisibleIds);
        newlyVisibleIds.clear();
    }
    
    // Adapter positions are shifted by one because of the header item
    private void collectVisibleIds(int start, int end) {
        // Example: start 1 and end 3 read data indices 0..2. Position 0, the header, gives index
        // -1 and is skipped. The loop stops at the end of the data, and it skips null items, ids
        // of 0 or below, and ids already reported or already queued.
        for (int position = start - 1; position <= end - 1; position++) {
            if (position >= adapter.getData().size()) break;
            MoreInfoBean.DataBean.ListBean item = null;
            if (position >= 0) {
                item = (MoreInfoBean.DataBean.ListBean) adapter.getData().get(position);
            }
            if (item == null)
                continue;
            int id = item.getId();
            if (id <= 0)
                continue;
            if (reportedIds != null && newlyVisibleIds != null
                    && !reportedIds.contains(id) && !newlyVisibleIds.contains(id)) {
                newlyVisibleIds.add(id);
            }
        }
    }

    /**
     * Builds the offset and limit query, then adds category-specific parameters and the endpoint.
     * The response handling also branches on category, because the tag, recent, finished and
     * discount endpoints return gameList while the group endpoint returns list.
     */
    private void loadGames(final long offset, final long fetchSize) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(fetchSize));
        String url;
        if (category == 4) {
            map.put("isFinish", String.valueOf(1));
            map.put("orderBy", "ONLINE_TIME");
            url = "http://games.example/portal-api/game/isfinish";
        } else if (category == 3) {
            url = "http://games.example/portal-api/game/recently";
        } else if (category == 20) {
            url = "http://games.example/portal-api/game/discount/game";
        } else if (category == 7) {
            if (groupBean != null && groupBean.getTags() != null) {
                for (NewHomeDataBean.DataBean.GroupBean.TagBean tagBean : groupBean.getTags()) {
                    // Joins every tag of the group into one comma-separated value. For example,
                    // tags "a" then "b" give "a,b".
                    if (TextUtils.isEmpty(map.get("tags"))) {
                        map.put("tags", tagBean.getTag());
                    } else {
                        map.put("tags", new StringBuilder(map.get("tags")).append(",").append(tagBean.getTag()).toString());
                    }
                }
            }
            if (groupBean != null) {
                if (this.statusFilter == 6) {
                    map.put("status", String.valueOf(this.statusFilter));
                }
                // An order type of 0, 1 or 2 is sent as order 1, 2 or 3. Any other value sends no
                // order parameter.
                if (groupBean.getOrderType1() >= 0 && groupBean.getOrderType1() <= 2) {
                    map.put("order", String.valueOf(groupBean.getOrderType1() + 1));
                }
            }
            url = "http://games.example/portal-api/tags/game";
        } else {
            // The generic case addresses the group by its recommend id and group id in the path.
            url = "http://games.example/portal-api/index/recommend/" + groupRecommendId + "/group/" + groupId;
        }
        OkHttpManager.getInstance().getAsyn(url, map, new ResultCallback<MoreInfoBean>() {
            @Override
            public void onResponse(final MoreInfoBean response) {
                // Only page requests past the first clear loadingMore, because only loadMore sets
                // it.
                if (offset != 0) {
                    loadingMore = false;
                }
                List list = new ArrayList<>();
                dataLoaded = true;
                // The list is read from gameList or list depending on the category. totalCount
                // changes only when a list is present. A null or empty response still calls
                // showLoadMoreData, with an empty list.
                if (category == 3 || category == 4 || category == 20 || category == 7) {
                    if (response != null && response.getData() != null && response.getData().getGameList() != null) {
                        totalCount = response.getData().getTotalSize();
                        list.addAll(response.getData().getGameList());
                        showLoadMoreData(list);
                    } else {
                        showLoadMoreData(list);
                    }
                } else {
                    if (response != null && response.getData() != null && response.getData().getList() != null) {
                        totalCount = response.getData().getTotalSize();
                        list.addAll(response.getData().getList());
                        showLoadMoreData(list);
                    } else {
                        showLoadMoreData(list);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // dataLoaded is left as it was, so a failed first load shows no header. A failed
                // later page gives back its step, so the next bind asks for it again.
                if (offset != 0) {
                    loadingMore = false;
                    if (pageOffset == offset) {
                        // Example: loadMore moved pageOffset from 15 to 30 and the request at 30
                        // failed, so pageOffset goes back to 15. If pageOffset has already moved
                        // past 30, nothing is undone.
                        pageOffset -= pageSize;
                    }
                }
                // Runs for failures of the first page and of later pages alike.
                showNetworkState();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_info_layout, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a full report, so the rows visible on return are counted again even if
        // they were sent before.
        reportVisibleGames();
    }

    @Override
    protected void initView() {

    }

    /**
     * Adapter for the list. View type 0 is the header, 1 is a game row and 2 is the load-more row;
     * any other type also gets a game row. The header exists only while dataLoaded is true.
     */
    class MoreInfoAdapter extends BasePageRecyclerViewAdapter<MoreInfoBean.DataBean.ListBean> {

        public MoreInfoAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(final BaseRecyclerViewHolder holder, final int position) {
            // The header's content is filled when its holder is created. Binding the load-more row
            // is what triggers the next page request.
            if (!(holder instanceof GameViewHolder)) {
                if (holder instanceof LoadMoreViewHolder) {
                    loadMore();
                }
            } else {
                // Subtracts the header row to get the data index, e.g. adapter position 1 is data
                // item 0.
                final MoreInfoBean.DataBean.ListBean item = data.get(position - 1);
                ((GameViewHolder) holder).bindItem(item, position);
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
            switch (itemType) {
                case 0:
                    View view0 = inflater.inflate(R.layout.home_more_info_header_layout, parent, false);
                    HeaderViewHolder headerViewHolder = new HeaderViewHolder(view0);
                    return headerViewHolder;
                case 1:
                    View view1 = inflater.inflate(R.layout.more_info_item_layout, parent, false);
                    GameViewHolder gameViewHolder = new GameViewHolder(view1);
                    return gameViewHolder;
                case 2:
                    View loadMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadMoreView);
                default:
                    View view = inflater.inflate(R.layout.more_info_item_layout, parent, false);
                    GameViewHolder gameViewHolderDefault = new GameViewHolder(view);
                    return gameViewHolderDefault;
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            // Called on every recycled holder, not only on some view types.
            optimizeRecyclerView(mRecyclerView);
        }


        public void loadMore() {
            // loadingMore keeps repeated binds of the load-more row from sending overlapping
            // requests. pageOffset is advanced before the request, e.g. from 0 to 15, and
            // onFailure may move it back.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadGames(pageOffset, pageSize);
        }
        @Override
        public boolean hasMore() {
            return MoreInfoFragment.this.hasMore;
        }
        @Override
        public boolean hasHeader() {
            // The header appears only after a response. After a failed first load it stays hidden.
            return dataLoaded;
        }
        @Override
        public boolean hasFooter() {
            return false;
        }
        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }
    }

    /**
     * Header row. It is filled only once, when the holder is created, from the totalCount and
     * title at that moment.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {
        CommonTextView totalTitle;
        CommonTextView totalNum;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            totalTitle = (CommonTextView) itemView.findViewById(R.id.total_title);
            totalNum = (CommonTextView) itemView.findViewById(R.id.total_num);
            bindHeader();
            CommonUtil.boldText(totalTitle);
        }

        public void bindHeader() {
            if (totalNum != null) {
                // Uses the singular string for exactly one game and the plural string for more. A
                // count of 0 leaves the text unchanged.
                if (totalCount > 0) {
                    if (totalCount == 1) {
                        totalNum.setText("— " + getString(R.string.num_work_1, String.valueOf(totalCount)) + " —");
                    } else {
                        totalNum.setText("— " + getString(R.string.num_work, String.valueOf(totalCount)) + " —");
                    }
                }
            }
            // Also sets the page title bar, the same view that onScrolled fades in and out.
            setTitle(title, true);
            totalTitle.setText(title);
        }
    }

    class GameViewHolder extends BaseRecyclerViewHolder {
        ImageView gameImage;
        CommonTextView nameView;
        CommonTextView tagView;
        CommonTextView authorView;
        CommonTextView bottomView;
        CommonTextView timeView;
        View reserveTimeView;

        public GameViewHolder(View itemView) {
            super(itemView);
            gameImage = (ImageView) itemView.findViewById(R.id.game_image);
            nameView = (CommonTextView) itemView.findViewById(R.id.game_name);
            tagView = (CommonTextView) itemView.findViewById(R.id.game_tag);
            authorView = (CommonTextView) itemView.findViewById(R.id.game_author);
            bottomView = (CommonTextView) itemView.findViewById(R.id.list_bottom);
            timeView = (CommonTextView) itemView.findViewById(R.id.time);
            reserveTimeView = (View) itemView.findViewById(R.id.ic_reserve_time);
        }

        public void bindItem(final MoreInfoBean.DataBean.ListBean item, int position) {
            if (item == null || tagView == null)
                return;

            // Only the first bind after loadData schedules a full report, because the flag is
            // cleared right after. The report is posted so it runs after the current layout pass,
            // and it is skipped if the fragment is no longer attached.
            if (pendingVisibleReport && mRecyclerView != null) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isDetached()) {
                            reportVisibleGames();
                        }
                    }
                });
            }
            pendingVisibleReport = false;

            if (position > maxBoundPosition) {
                loggedIds.add(item.getId());
                maxBoundPosition = position;
            }
            // A discount name turns the time badge into a discount tag; without one the badge is
            // hidden and its background removed.
            if (!TextUtils.isEmpty(item.getDiscountName())) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setBackgroundResource(R.drawable.discount_tag_bg);
                timeView.setText(item.getDiscountName());
            } else {
                timeView.setVisibility(View.GONE);
                timeView.setBackground(null);
            }
            String image = item.getCover();
            // An animated cover, when present, is loaded instead of the static one.
            if (!TextUtils.isEmpty(item.getCoverGif())) {
                image = item.getCoverGif();
            }
            ImageLoadManager.getInstance().loadGameSecondImage(getActivity(), image, gameImage);
            nameView.setText(item.getGameName());
            StringBuilder tags = new StringBuilder("");
            Spannable spannable = new SpannableString("");
            try {
                if (!TextUtils.isEmpty(item.getTags())) {
                    String[] tagsArray = item.getTags().split(",");
                    int tagLength = 0;
                    if (tagsArray != null && tagsArray.length > 0) {
                        for (int i = 0; i < tagsArray.length; i++) {
                            // Tags are appended with a separator while the total stays within 14
                            // characters, and the loop stops at the first tag that does not fit.
                            // Example with "abcd,efghij,klmno": "abcd·" has length 5; 5 + 6 + 1 =
                            // 12 fits, giving "abcd·efghij·"; 12 + 5 + 1 = 18 does not fit, so
                            // tagLength is 2.
                            if (tags.length() + tagsArray[i].length() + 1 <= 14) {
                                tags.append(tagsArray[i]);
                                tags.append("·");
                                tagLength++;
                            } else {
                                break;
                            }
                        }
                    }
                    if (tags.length() > 0) {
                        // Drops the trailing separator before the dots are replaced.
                        spannable = new SpannableString(tags.toString().substring(0, tags.length() - 1));
                        int start = 0;
                        // Replace each separator dot with a point image
                        for (int i = 0; i < tagLength; i++) {
                            PointImageSpan pointImageSpan = new PointImageSpan(getContext(), R.drawable.point_112);
                            spannable.setSpan(pointImageSpan, start + tagsArray[i].length(), start + tagsArray[i].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start = start + tagsArray[i].length() + 1;
                        }
                    }
                }
            } catch (Exception e) {

            }
            // Every branch puts the tag line in authorView. Reserved games show the reserve icon
            // and their estimated online date. The others show the last online time, labelled as
            // "completed" for the finished list and as "updated" for every other list.
            reserveTimeView.setVisibility(View.GONE);
            if (item.getReserve() == 1) {
                authorView.setText(spannable);

                reserveTimeView.setVisibility(View.VISIBLE);
                tagView.setText(CommonUtil.longTimeToYearMonthDay(item.getEstimatedOnlineTime()));
            } else {
                if (category == 3) {
                    authorView.setText(spannable);

                    tagView.setText(getContext().getString(R.string.update_time_x, CommonUtil.longTimeToDate1(item.getLastOnlineTime())));
                } else if (category == 4) {
                    authorView.setText(spannable);

                    tagView.setText(getContext().getString(R.string.complete_at_x, CommonUtil.longTimeToDate1(item.getLastOnlineTime())));
                } else {
                    authorView.setText(spannable);

                    tagView.setText(getContext().getString(R.string.update_time_x, CommonUtil.longTimeToDate1(item.getLastOnlineTime())));
                }
            }
            // The end-of-list marker shows only on the last adapter row, and only once the base
            // fragment reports no more pages.
            if ((!hasMore) && position == (adapter.getItemCount() - 1)) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the list item into the detail bean through a JSON round trip and
                    // sets its id. If the conversion yields null, the detail page is opened from
                    // the id and name alone.
                    GameDetailBean.DataBean data = CommonUtil.getJsonObject(GameDetailBean.DataBean.class, new Gson().toJson(item));
                    if (data != null) {
                        data.setId(item.getId());
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(data).setFromPage(pageParam));
                    } else {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(item.getId(), item.getGameName()).setFromPage(pageParam));
                    }
                }
            });
            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
