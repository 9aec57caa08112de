/*
 * Shows a game's comments in a paged list with three tabs (newest, highlighted and bulletin board)
 * and fetches each page over HTTP. A tab tap or a header entry calls switchTab. switchTab restyles
 * the tab strip and shows that tab's cached first page if it was fetched before; otherwise it goes
 * through refreshWithDetail to requestComments at offset 0. Reaching the load-more row calls
 * Adapter.loadMore for the next page. The response callback fills the per-tab caches, records
 * which tabs returned rows and hands the page to the base class through showListData. Nothing is
 * requested until startLoading or switchTab has set initialized, and the loading flag blocks tab
 * changes and further pages while a request is in flight.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.GameBulletinItemView;
import com.netease.avg.a13.common.view.GameCommentItemView;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Pages GameCommentBean.DataBean rows through the inherited fields pageOffset, pageSize, hasMore,
 * clearOnLoad and noData, which the methods below set and the adapter reads.
 */
public class GameCommentsFragment extends BasePageRecyclerViewFragment<GameCommentBean.DataBean>
{
    /**
     * Inserted as a path segment into every request URL.
     */
    private int gameId;
    private String gameName;
    private String gameDescription;
    /**
     * Passed to each comment row as its header text.
     */
    private int nonBulletinCommentCount;
    private GameDetailBean.DataBean gameDetail;
    @BindView(R.id.base_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tabs)
    public HorizontalScrollView mTabs;
    @BindView(R.id.tab_new)
    public CommonTextView mTopTabNew;
    @BindView(R.id.tab_hot)
    public CommonTextView mTopTabHot;
    @BindView(R.id.tab_bulletin)
    public CommonTextView mTopTabBulletin;
    @BindView(R.id.view_line)
    public View mTopViewLine;
    /**
     * Net vertical distance the list has scrolled since the adapter was set: the scroll listener
     * adds each dy, so scrolling down 300 and back up 100 leaves 200.
     */
    public int totalScrollY = 0;
    //最新1最热2留言板3
    private int currentTab = 1;
    /**
     * Set once any response or failure arrives. Until then switchTab skips the cached-page path
     * and getItemCount adds no load-more row.
     */
    private boolean dataLoaded = false;
    /**
     * True from sending a request until its callback runs. Tab taps, header taps and loadMore
     * return early while it is set.
     */
    private boolean loading = false;
    /**
     * Lets only the first refreshWithDetail call reset dataLoaded to false.
     */
    private boolean firstLoad = true;
    /**
     * Gate for the first request: refreshWithDetail only stores state until startLoading or
     * switchTab has set it.
     */
    private boolean initialized;
    /**
     * Tabs whose first page came back with at least one row. A tab that returned nothing is
     * fetched again each time it is selected.
     */
    public List<Integer> loadedTabs = new ArrayList<>();
    private List<GameCommentBean.DataBean> topComments = new ArrayList<>();
    /**
     * First page of each tab, replaced on every offset-0 response for that tab and copied when
     * switching back to an already loaded tab.
     */
    private List<GameCommentBean.DataBean> newComments = new ArrayList<>();
    private List<GameCommentBean.DataBean> excellentComments = new ArrayList<>();
    private List<GameCommentBean.DataBean> bulletinComments = new ArrayList<>();
    /**
     * Blocked count from the latest response that reported a non-zero value, cleared on each
     * first-page response and passed to every bound row.
     */
    private int blockedCount = 0;
    /**
     * Highest comment id on the newest tab's first page, sent as maxId with that tab's later
     * pages.
     */
    private int maxCommentId;

    /**
     * Highlights the current tab by unbolding and greying all three, then bolding and darkening
     * the selected one, and scrolls the strip so the selected tab keeps a 40sp margin from both
     * edges.
     */
    private void updateTabStyles()
    {
        if (!isAdded() || isDetached())
        {
            return;
        }
        // All three are reset first so the previously selected tab loses its styling; any
        // currentTab other than 1 or 2 is styled as the bulletin tab.
        CommonUtil.unboldText(mTopTabNew);
        CommonUtil.unboldText(mTopTabHot);
        CommonUtil.unboldText(mTopTabBulletin);
        mTopTabNew.setTextColor(getResources().getColor(R.color.text_color_99));
        mTopTabHot.setTextColor(getResources().getColor(R.color.text_color_99));
        mTopTabBulletin.setTextColor(getResources().getColor(R.color.text_color_99));
        TextView tv = null;
        if (currentTab == 1)
        {
            CommonUtil.boldText(mTopTabNew);
            mTopTabNew.setTextColor(getResources().getColor(R.color.text_color_33));
            tv = mTopTabNew;
        }
        else if (currentTab == 2)
        {
            CommonUtil.boldText(mTopTabHot);
            mTopTabHot.setTextColor(getResources().getColor(R.color.text_color_33));
            tv = mTopTabHot;
        }
        else
        {
            CommonUtil.boldText(mTopTabBulletin);
            mTopTabBulletin.setTextColor(getResources().getColor(R.color.text_color_33));
            tv = mTopTabBulletin;
        }
        mTopViewLine.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        // Compares window x coordinates against the width held in A13LogManager.mWidth. For
        // example, with a 1080 width and a 120px margin, a tab spanning 900 to 1000 ends past 960,
        // so the strip scrolls right by 40.
        int withT = tv.getWidth();
        int withW = A13LogManager.mWidth;
        tv.getLocationInWindow(location);
        int startT = location[0];
        int endT = startT + withT;
        int margin = CommonUtil.sp2px(getActivity(), 40f);
        if (startT < margin)
        {
            // A negative amount scrolls left. A tab starting at 30 with a margin of 120 scrolls
            // the strip by -90.
            mTabs.smoothScrollBy(startT - margin, 0);
        }
        else if (endT > withW - margin && withW > 0)
        {
            mTabs.smoothScrollBy(endT - (withW - margin), 0);
        }
    }

    @Override
    public View getContentView()
    {
        return mRecyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_game_comment_list_layout, container, false);
    }

    @Override
    protected void initView()
    {

    }

    @OnClick({R.id.tab_new, R.id.tab_hot, R.id.tab_bulletin})
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.tab_new:
                if (loading)
                {
                    return;
                }
                if (currentTab == 1)
                {
                    return;
                }
                currentTab = 1;
                switchTab(currentTab);
                break;
            case R.id.tab_hot:
                if (loading)
                {
                    return;
                }
                if (currentTab == 2)
                {
                    return;
                }
                currentTab = 2;
                switchTab(currentTab);
                break;
            case R.id.tab_bulletin:
                if (loading)
                {
                    return;
                }
                if (currentTab == 3)
                {
                    return;
                }
                currentTab = 3;
                switchTab(currentTab);
                break;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Matches the register in onViewCreated, so a recreated view can register again without
        // EventBus rejecting a second registration of the same subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        setEmptyText(getString(R.string.no_comments_why_not_be_th));
        setEmptyImage(R.drawable.empty_1);
        // Styles the tabs as soon as the view exists, so the default newest tab is highlighted
        // before any data arrives.
        updateTabStyles();
    }

    /**
     * Shows the given tab. A tab whose first page is cached is shown from the cache; any tab
     * missing from loadedTabs triggers a fresh offset-0 request. In both cases the empty-state
     * text is set to match the tab.
     */
    public void switchTab(int tabId)
    {
        if (dataLoaded)
        {
            currentTab = tabId;
            updateTabStyles();
            // Resets paging so that a following loadMore asks for offset 10 again, not for
            // whatever offset the previous tab had reached.
            pageOffset = 0;
            // Works on a copy, so the base class list and the per-tab cache do not share one list.
            List<GameCommentBean.DataBean> commentBeanList = new ArrayList<>();
            if (currentTab == 1)
            {
                if (newComments != null)
                {
                    commentBeanList.addAll(newComments);
                }
            }
            else if (currentTab == 2)
            {
                if (excellentComments != null)
                {
                    commentBeanList.addAll(excellentComments);
                }
            }
            else
            {
                if (bulletinComments != null)
                {
                    commentBeanList.addAll(bulletinComments);
                }
            }
            clearOnLoad = true;
            hasMore = true;
            // Only a tab that returned rows before is shown from the cache. Other tabs keep their
            // old rows on screen until the request below answers.
            if (loadedTabs != null && loadedTabs.contains(currentTab))
            {
                showRefreshData(commentBeanList);
                onPageReset();
            }
        }
        // The first call can also start loading: it marks the fragment initialized so
        // refreshWithDetail below actually sends a request.
        if (!initialized)
        {
            currentTab = tabId;
            updateTabStyles();
            initialized = true;
        }
        if (loadedTabs != null && !loadedTabs.contains(currentTab))
        {
            showLoadingDelayed(500);
            // Passing the stored detail clears loadedTabs whenever it is non-null, so after this
            // every tab fetches its first page again when next shown.
            refreshWithDetail(gameDetail);
        }
        if (currentTab == 1)
        {
            setEmptyText(getString(R.string.no_comments_why_not_be_th));
        }
        else if (currentTab == 2)
        {
            setEmptyText(getString(R.string.no_highlighted_comments_1));
        }
        else
        {
            setEmptyText(getString(R.string.no_announcements));
        }
    }

    @Override
    protected void initAdapter()
    {
        adapter = new Adapter(getActivity());
        // Vertical list whose scroll listener keeps totalScrollY up to date.
        layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                totalScrollY += dy;
            }
        });
    }

    /**
     * Fetches one page of the current tab. The path picks the tab's endpoint, and the query
     * carries offset, limit, no replies, isTop for the newest tab and, for that tab's later pages,
     * the maxId taken from its first page.
     */
    private void requestComments(long offset, long limit)
    {
        StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/game");
        if (currentTab == 1)
        {
            url.append("/");
            url.append(gameId);
            url.append("/comment/all/new/v2");
        }
        else if (currentTab == 2)
        {
            url.append("/");
            url.append(gameId);
            url.append("/comment/excellent/v2");
        }
        else
        {
            url.append("/");
            url.append(gameId);
            url.append("/comment/bulletin-board/v2");
        }
        // Set before the call so taps and loadMore are blocked until a callback clears it.
        loading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        map.put("replyLimit", String.valueOf(0));
        if (currentTab == 1)
        {
            map.put("isTop", String.valueOf(1));
        }
        // Example: if the first newest-tab page held ids 57, 60 and 42, maxCommentId is 60 and the
        // request at offset 10 sends maxId=60. Without a first page that set it, no maxId is sent.
        if (offset != 0 && currentTab == 1 && maxCommentId > 0)
        {
            map.put("maxId", String.valueOf(maxCommentId));
        }
        // Any first-page request, on any tab, clears the stored id; only a newest-tab first-page
        // response sets it again.
        if (offset == 0)
        {
            maxCommentId = 0;
        }
        OkHttpManager.getInstance().getAsyn(url.toString(), map, new ResultCallback<GameCommentBean>()
        {
            @Override
            public void onResponse(GameCommentBean obj)
            {
                List<GameCommentBean.DataBean> data = new ArrayList<>();
                // currentTab is read when the response arrives. Tab taps are blocked while
                // loading, so it still names the tab this request was sent for.
                if (offset == 0)
                {
                    blockedCount = 0;
                }
                int blocked = 0;
                if (obj != null && obj.getData() != null && obj.getData().getList() != null)
                {
                    if (loadedTabs != null)
                    {
                        // Only non-empty first or later pages mark a tab loaded; an empty answer
                        // leaves it to be requested again on the next switch.
                        if (!loadedTabs.contains(currentTab) && obj.getData().getList().size() > 0)
                        {
                            loadedTabs.add(currentTab);
                        }
                    }
                    blocked = obj.getData().getBlocked();
                    if (blocked != 0)
                    {
                        blockedCount = blocked;
                    }
                    // Only first pages refresh the tab cache, so loadMore pages are shown without
                    // being stored for later tab switches.
                    if (offset == 0 && newComments != null)
                    {
                        if (currentTab == 1)
                        {
                            newComments.clear();
                            newComments.addAll(obj.getData().getList());
                        }
                        else if (currentTab == 2)
                        {
                            excellentComments.clear();
                            excellentComments.addAll(obj.getData().getList());
                        }
                        else
                        {
                            bulletinComments.clear();
                            bulletinComments.addAll(obj.getData().getList());
                        }
                    }
                    data.addAll(obj.getData().getList());
                    if (currentTab == 1 && offset == 0)
                    {
                        for (GameCommentBean.DataBean item : data)
                        {
                            if (item != null && item.getId() > maxCommentId)
                            {
                                maxCommentId = item.getId();
                            }
                        }
                    }
                }
                // Cleared before showListData, so that anything it triggers may start the next
                // request.
                dataLoaded = true;
                loading = false;
                showListData(blocked, offset, data);
                // A first page scrolls the list back to its top, the way a tab switch from cache
                // does.
                if (offset == 0)
                {
                    onPageReset();
                }
            }

            @Override
            public void onFailure(String errorMsg)
            {
                // Failure also ends the initial loading state, so the adapter can offer a
                // load-more row for retrying.
                dataLoaded = true;
                loading = false;
                // A failed later page gives its offset back so the next attempt asks for it again.
                if (offset != 0 && pageOffset == offset)
                {
                    // Example: loadMore raised pageOffset from 10 to 20 and that request failed,
                    // so it drops back to 10. The next loadMore asks for 20 again. A reset to 0 in
                    // the meantime is left untouched because offsets no longer match.
                    pageOffset -= pageSize;
                }
                showNetworkState();
            }
        });
    }

    /**
     * Scrolls to the first row after a short delay, so the scroll applies to the newly set rows.
     */
    @Override
    public void onPageReset()
    {
        Handler handler = this.handler;
        if (handler != null)
        {
            // scroll back to the top once the new list has been laid out
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The delayed task may run after the fragment left its activity, so it
                    // rechecks attachment and that the list has rows.
                    if (isAdded() && !isDetached())
                    {
                        if (mRecyclerView != null && adapter != null && adapter.getItemCount() > 0)
                        {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                }
            }, 20);
        }
    }

    /**
     * Stores a new game detail, if one is given, and resets paging to offset 0 with pages of 10.
     * It requests the current tab's first page only once initialized is set. A null detail keeps
     * the stored values and loadedTabs.
     */
    public void refreshWithDetail(GameDetailBean.DataBean detailBean)
    {
        if (detailBean != null)
        {
            // Clearing this makes every tab count as unloaded, so switchTab fetches each tab again
            // instead of showing its cache.
            loadedTabs.clear();
            gameDetail = detailBean;
            gameName = detailBean.getGameName();
            gameDescription = gameDetail.getDescription();
            nonBulletinCommentCount = gameDetail.getNonBulletinCommentCount();
        }
        // Only the very first call hides data. Later refreshes keep dataLoaded true, so the list
        // and its load-more row stay visible while the request runs.
        if (firstLoad)
        {
            dataLoaded = false;
        }
        firstLoad = false;
        pageOffset = 0;
        clearOnLoad = true;
        pageSize = 10;
        if (!initialized)
        {
            return;
        }
        requestComments(0, 10);
    }

    @Override
    public void sendHeartbeat()
    {

    }

    @Override
    public void startPageTracking()
    {

    }

    @Override
    protected void loadData()
    {

    }

    @Override
    public void onRefresh()
    {

    }

    /**
     * One-shot start: the first call marks the fragment initialized and requests the first page
     * with the detail already stored; later calls do nothing.
     */
    public void startLoading()
    {
        if (!initialized)
        {
            initialized = true;
            refreshWithDetail(gameDetail);
        }
    }

    @Override
    protected RelativeLayout createEmptyView()
    {
        // Inflated with attachToRoot false so the base class decides where the empty view is
        // added.
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_top_50_layout, loadingContainer, false);
    }

    @SuppressLint("ValidFragment")
    public GameCommentsFragment(int gameId, String gameName, String gameDescription, int nonBulletinCommentCount)
    {
        super();
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameDescription = gameDescription;
        this.nonBulletinCommentCount = nonBulletinCommentCount;
    }

    @SuppressLint("ValidFragment")
    public GameCommentsFragment()
    {

    }

    /**
     * Maps rows to view types: 0 header, 2 load-more, 3 footer, 10 comment, 12 bulletin, 13
     * top-styled bulletin. Type 2 and 3 rows sit after the data rows, and type 0 sits before them.
     */
    class Adapter extends BasePageRecyclerViewAdapter<GameCommentBean.DataBean>
    {
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder
        {
            View defaultView;
            View loadingView;

            public FooterViewHolder(View itemView)
            {
                super(itemView);
                if (itemView != null)
                {
                    defaultView = itemView.findViewById(R.id.type_0);
                    loadingView = itemView.findViewById(R.id.type_1);
                }
            }

            /**
             * Shows the footer's default view and turns a tap into a retry: it swaps in the
             * loading view, sets hasMore again and requests the next page.
             */
            public void bindFooter()
            {
                if (defaultView != null)
                {
                    defaultView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            defaultView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            hasMore = true;
                            loadMore();
                        }
                    });
                }
            }
        }

        /**
         * onCreateViewHolder checks the literals 12 and 13 directly, so changing these values also
         * means changing it there.
         */
        private final int commentType = 10;
        private final int bulletinType = 12;
        private final int topBulletinType = 13;


        public Adapter(Context context)
        {
            super(context);
        }


        /**
         * The newest tab shows a row as a top-styled bulletin only when it is flagged both
         * top-style and bulletin; positions outside the data fall back to the comment type. The
         * bulletin tab uses the bulletin type for every row, and the highlighted tab uses the
         * comment type.
         */
        private int resolveCommentViewType(int position) {
            if (currentTab == 1) {
                if (getData() == null || position < 0 || position >= getData().size()) {
                    return commentType;
                }

                GameCommentBean.DataBean data = getData().get(position);
                if (data != null && data.getIsTopStyle() == 1 && data.getIsBulletin() == 1) {
                    return topBulletinType;
                }

                return commentType;
            }

            if (currentTab == 3) {
                return bulletinType;
            }

            return commentType;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position)
        {
            try
            {
                if (hasHeader())
                {
                    // With a header in row 0, data rows start at adapter position 1, so the
                    // position is shifted down to index the data list.
                    position--;
                }
                if (holder instanceof HeaderViewHolder)
                {
                    ((HeaderViewHolder) holder).bindHeader();
                }
                else if (holder instanceof CommentViewHolder)
                {
                    GameCommentBean.DataBean item = data.get(position);
                    ((CommentViewHolder) holder).bindComment(item, position);
                }
                else if (holder instanceof BulletinViewHolder)
                {
                    GameCommentBean.DataBean item = data.get(position);
                    ((BulletinViewHolder) holder).bindBulletin(item, position);
                }
                else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder)
                {
                    // Binding the load-more row fetches the next page, so scrolling to the end of
                    // the list loads more rows; loadMore itself returns while a request is
                    // running.
                    loadMore();
                }
                else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder)
                {
                    ((FooterViewHolder) holder).bindFooter();
                }
            }
            catch (Exception e)
            {

            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if (viewType == 0)
            {
                View headerView = inflater.inflate(R.layout.fragment_game_detail_comment_header, parent, false);
                return new HeaderViewHolder(headerView);
            }
            else if (viewType == 3)
            {
                View footerView = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                return new FooterViewHolder(footerView);
            }
            else if (viewType == 2)
            {
                View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                return new LoadMoreViewHolder(view);
            }
            else if (viewType == 12) {
                GameBulletinItemView bulletinItemView = new GameBulletinItemView(GameCommentsFragment.this.getContext(), true, false);
                return new BulletinViewHolder(bulletinItemView);
            }
            else if (viewType == 13) {
                GameBulletinItemView bulletinItemView = new GameBulletinItemView(GameCommentsFragment.this.getContext(), true, true);
                return new BulletinViewHolder(bulletinItemView);
            }
            // Any type not matched above, including commentType, gets a comment row.
            GameCommentItemView commentItemView = new GameCommentItemView(GameCommentsFragment.this.getContext(), true);
            return new CommentViewHolder(commentItemView);
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder)
        {
            super.onViewRecycled(holder);
            // Called on every recycle, so it runs once per row scrolled out of view.
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public synchronized int getItemCount()
        {
            int count = 0;
            if (hasHeader())
            {
                count++;
            }
            if (hasFooter() && !hasMore())
            {
                count++;
            }
            if (hasMore() && dataLoaded)
            {
                return data.size() + 1 + count;
            }
            return data.size() + count;
        }

        @Override
        public int getItemViewType(int position)
        {
            // An empty list with noData set yields a single footer row at position 0.
            if (position == 0)
            {
                if (hasHeader())
                {
                    return 0;
                }
                else if (hasFooter())
                {
                    if (data != null && data.size() == 0)
                    {
                        return 3;
                    }
                }
                return resolveCommentViewType(position);
            }
            else if (position == getItemCount() - 1)
            {
                if (hasFooter())
                {
                    return 3;
                }
                else if (hasMore())
                {
                    return 2;
                }
            }
            return resolveCommentViewType(position);
        }

        /**
         * Advances the offset by one page before requesting it, for example from 0 to 10 with
         * limit 10. A failed request rolls the offset back.
         */
        public void loadMore()
        {
            if (loading)
            {
                return;
            }
            pageOffset += pageSize;
            requestComments(pageOffset, pageSize);
        }

        @Override
        public boolean hasFooter()
        {
            // The footer exists only while the base class reports no data.
            if (noData)
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean hasHeader()
        {
            // The header row is shown only on the newest tab, after data has arrived, and only
            // while topComments holds at least one entry.
            return dataLoaded && topComments != null && topComments.size() > 0 && currentTab == 1;
        }

        @Override
        public boolean hasMore()
        {
            return hasMore;
        }
    }


    class BulletinViewHolder extends BaseRecyclerViewHolder {

        public BulletinViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds one bulletin row with the game name, description and blocked count. The last row
         * also shows the list bottom, but only when no further pages exist and the list is not
         * empty.
         */
        public void bindBulletin(GameCommentBean.DataBean itemBean, int position) {
            if (itemBean == null || !isAdded() || adapter == null) return;
            ((GameBulletinItemView) contentView).bind(GameCommentsFragment.this, itemBean, gameName, gameDescription, null, blockedCount);
            // position+1 equal to the data size means this is the final data row.
            if (!hasMore && !noData && adapter.getDataSize() == position + 1) {
                ((GameBulletinItemView) contentView).showListBottom();
            }
            ((GameBulletinItemView) contentView).setPageParamBean(secondaryPageParam);
        }
    }


    class CommentViewHolder extends BaseRecyclerViewHolder
    {

        public CommentViewHolder(View itemView)
        {
            super(itemView);
        }


        /**
         * Binds one comment row, giving it the total row length and a type of 3 on the highlighted
         * tab and 0 elsewhere.
         */
        public void bindComment(GameCommentBean.DataBean itemBean, int position)
        {
            if (itemBean == null || !isAdded() || adapter == null) return;
            ((GameCommentItemView) contentView).setHeaderText(nonBulletinCommentCount);
            // The length counts the extra load-more and footer rows. Example: 10 rows with more
            // pages gives 11; with neither extra row it stays 10.
            int length = adapter.getDataSize();
            if (hasMore)
            {
                length++;
            }
            if (noData)
            {
                length++;
            }
            int type = 0;
            if (currentTab == 2)
            {
                type = 3;
            }
            ((GameCommentItemView) contentView).bindData(GameCommentsFragment.this, itemBean, type, position, length, null, gameName, gameDescription, blockedCount);
            ((GameCommentItemView) contentView).setPageParamBean(secondaryPageParam);
        }
    }

    class HeaderViewHolder extends BaseRecyclerViewHolder
    {
        View firstItem;
        View secondItem;
        CommonTextView firstName;
        CommonTextView secondName;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
            firstItem = itemView.findViewById(R.id.top_1);
            secondItem = itemView.findViewById(R.id.top_2);
            firstName = itemView.findViewById(R.id.top_name_1);
            secondName = itemView.findViewById(R.id.top_name_2);
        }

        /**
         * Fills up to two header entries from topComments. Tapping an entry jumps to the bulletin
         * tab if that entry is a bulletin and to the highlighted tab otherwise; the tap is ignored
         * while a request is running.
         */
        public void bindHeader()
        {
            if (firstItem == null || topComments == null || getActivity() == null || !isAdded())
            {
                return;
            }
            // Both entries are hidden first, so a reused header does not keep an entry from an
            // earlier bind when topComments has fewer items.
            firstItem.setVisibility(View.GONE);
            secondItem.setVisibility(View.GONE);
            if (topComments.size() > 0 && topComments.get(0) != null)
            {
                firstItem.setVisibility(View.VISIBLE);
                firstName.setText(A13RichView.parseHtmlToText(topComments.get(0).getContent()));
                firstItem.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The flag is read at tap time from the current list, not from the item
                        // bound earlier.
                        if (topComments.get(0).getIsBulletin() == 1)
                        {
                            if (loading)
                            {
                                return;
                            }
                            currentTab = 3;
                            switchTab(currentTab);
                        }
                        else
                        {
                            if (loading)
                            {
                                return;
                            }
                            currentTab = 2;
                            switchTab(currentTab);
                        }
                    }
                });
            }
            // The second entry is shown only when topComments has at least two items and the
            // second is non-null.
            if (topComments.size() > 1 && topComments.get(1) != null)
            {
                secondItem.setVisibility(View.VISIBLE);
                secondName.setText(A13RichView.parseHtmlToText(topComments.get(1).getContent()));
                secondItem.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (topComments.get(1).getIsBulletin() == 1)
                        {
                            if (loading)
                            {
                                return;
                            }
                            currentTab = 3;
                            switchTab(currentTab);
                        }
                        else
                        {
                            if (loading)
                            {
                                return;
                            }
                            currentTab = 2;
                            switchTab(currentTab);
                        }
                    }
                });
            }
        }
    }
}
