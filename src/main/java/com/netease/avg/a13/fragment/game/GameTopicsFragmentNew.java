/*
 * Shows one game's topic list under five sort tabs and keeps each sort's first page so that
 * switching tabs can show it again without a request. A tab click goes through selectSort to
 * applyTopics. That either replays a cached first page for a sort listed in loadedSorts, or calls
 * requestTopics, whose callback refills that sort's cache, records blocked counts and the paging
 * anchor, then passes the page to the base class's showListData. When the adapter binds its
 * load-more row it calls loadMore, which advances pageOffset and requests the next page.
 * setGameDetail fetches nothing until ready has been set by selectSort or resumeLoad, and EventBus
 * events, registered in initAdapter and unregistered in onDestroyView, keep the shown rows and
 * caches in step with removals and essential changes.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.bean.FromPageInfo;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.GameTopicItem;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;

import app.media.UserSession;

import com.netease.avg.a13.event.EssentialChangedEvent;
import com.netease.avg.a13.event.TopicRemovedEvent;
import com.netease.avg.a13.event.EnterCommentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameTopicsFragmentNew extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {
    /**
     * Sort types whose offset-0 response held at least one topic. applyTopics replays the cache
     * only for sorts listed here, and setGameDetail clears it so every sort is fetched again.
     */
    public List<Integer> loadedSorts = new ArrayList<>();
    @BindView(R.id.tabs)
    public HorizontalScrollView mTabs;
    @BindView(R.id.tab_hot)
    public CommonTextView mTopTabHot;
    @BindView(R.id.tab_new)
    public CommonTextView mTopTabNew;
    @BindView(R.id.tab_raiders)
    public CommonTextView mTopTabRaiders;
    @BindView(R.id.tab_essential)
    public CommonTextView mTopEssential;
    @BindView(R.id.tab_same_one)
    public CommonTextView mTopSameOne;
    /**
     * Kept so that resumeLoad can run setGameDetail again once the fragment becomes ready. It
     * stays null until setGameDetail receives a non-null bean.
     */
    private GameDetailBean.DataBean gameDetail;
    /**
     * Set only by the constructor. It goes into the request path and into each GameTopicItem,
     * while detailGameId can later be replaced by the detail bean's id.
     */
    private int gameId;
    /**
     * 1 is hot, 2 new, 3 raiders, 4 essential and 5 same one. updateTabs treats any value other
     * than 2 to 5 as hot, and applyTopics reads sortFiveTopics for any value other than 1 to 4.
     */
    private int sortType;
    // first adapter position not yet reported by the exposure log
    private int logPosition;
    /**
     * Gates both exposure-log paths: logVisibleTopics and the scroll-idle listener.
     */
    private boolean logEnabled = true;
    /**
     * Set true by either callback of requestTopics. While it is false, applyTopics ignores the
     * cache and starts a first-page request on every call.
     */
    private boolean firstResponseArrived = false;
    /**
     * True from the start of requestTopics until either callback runs. Tab clicks and the
     * load-more row both check it, so only one request is started from those paths at a time.
     */
    private volatile boolean loading = false;
    /**
     * Read by the runnable that requestTopics posts 200 ms after a clearing load, which resets it
     * to false after each run.
     */
    private boolean pendingScroll = false;
    private int scrollPosition = 0;
    /**
     * Per-sort caches that hold only the offset-0 page. Later pages are shown but never added, so
     * a replay always ends after the first page.
     */
    private List<TopicListBean.DataBean.ListBean> sortTwoTopics = new ArrayList<>();
    private List<TopicListBean.DataBean.ListBean> sortOneTopics = new ArrayList<>();
    private List<TopicListBean.DataBean.ListBean> sortThreeTopics = new ArrayList<>();
    private List<TopicListBean.DataBean.ListBean> sortFourTopics = new ArrayList<>();
    private List<TopicListBean.DataBean.ListBean> sortFiveTopics = new ArrayList<>();
    // paging anchor for the "new" sort, taken from the last item of the previous page
    private int maxRelId;

    /**
     * Blocked count for the sort on screen, handed to every GameTopicItem in bindTopic.
     */
    private int blockedCount = 0;
    /**
     * Per-sort blocked counts taken from the first page, copied back into blockedCount when
     * applyTopics replays that sort.
     */
    private int blockedSort2 = 0;
    private int blockedSort1 = 0;
    private int blockedSort3 = 0;
    private int blockedSort4 = 0;
    private int blockedSort5 = 0;
    /**
     * Comes from the detail bean. bindTopic can raise it to 1 for a game assistant or a super
     * manager, and because it is a field the raised value also reaches view holders created
     * afterwards.
     */
    private int themeGameAuthor;
    private int detailGameId;
    /**
     * False until selectSort or resumeLoad runs. While it is false, setGameDetail only stores
     * state and sends no request.
     */
    private boolean ready;
    private int topicThemeId;

    /**
     * Greys and unbolds all five tabs, then bolds the selected one and sets the empty-view text
     * for it. It then scrolls the tab strip so the selected tab keeps at least 40 sp clear of
     * either edge.
     */
    private void updateTabs() {
        CommonUtil.unboldText(mTopTabHot);
        CommonUtil.unboldText(mTopTabNew);
        CommonUtil.unboldText(mTopEssential);
        CommonUtil.unboldText(mTopSameOne);
        CommonUtil.unboldText(mTopTabRaiders);
        mTopTabHot.setTextColor(getResources().getColor(R.color.text_color_99));
        mTopTabNew.setTextColor(getResources().getColor(R.color.text_color_99));
        mTopEssential.setTextColor(getResources().getColor(R.color.text_color_99));
        mTopSameOne.setTextColor(getResources().getColor(R.color.text_color_99));
        mTopTabRaiders.setTextColor(getResources().getColor(R.color.text_color_99));
        View tab;
        if (sortType == 5) {
            CommonUtil.boldText(mTopSameOne);
            mTopSameOne.setTextColor(getResources().getColor(R.color.text_color_33));
            setEmptyText(getString(R.string.come_and_publish_your_ver));
            tab = mTopSameOne;
        } else if (sortType == 4) {
            CommonUtil.boldText(mTopEssential);
            mTopEssential.setTextColor(getResources().getColor(R.color.text_color_33));
            setEmptyText(getString(R.string.author_hasnt_made_any_sel));
            tab = mTopEssential;
        } else if (sortType == 3) {
            CommonUtil.boldText(mTopTabRaiders);
            mTopTabRaiders.setTextColor(getResources().getColor(R.color.text_color_33));
            setEmptyText(getString(R.string.waiting_for_you_to_publis));
            tab = mTopTabRaiders;
        } else if (sortType == 2) {
            CommonUtil.boldText(mTopTabNew);
            mTopTabNew.setTextColor(getResources().getColor(R.color.text_color_33));
            setEmptyText(getString(R.string.no_statuses));
            tab = mTopTabNew;
        } else {
            CommonUtil.boldText(mTopTabHot);
            mTopTabHot.setTextColor(getResources().getColor(R.color.text_color_33));
            setEmptyText(getString(R.string.no_statuses));
            tab = mTopTabHot;
        }

        // Example: with a margin of 120 px and a tab whose left edge is at 50 px, the strip
        // scrolls by -70 px. With a width of 1080 px and a right edge at 1000 px, the limit is 960
        // px, so it scrolls by 40 px.
        int[] locations = new int[2];
        int width = tab.getWidth();
        int parentWidth = A13LogManager.mWidth;
        int textViewLeft = 0;
        int textViewRight = 0;
        // Window x coordinates are compared against A13LogManager.mWidth. If that width is 0 or
        // less, only the left-edge check runs.
        tab.getLocationInWindow(locations);
        textViewLeft = locations[0];
        textViewRight = width + textViewLeft;
        int spaceLeft = CommonUtil.sp2px(getActivity(), 40.0F);
        if (textViewLeft < spaceLeft) {
            mTabs.smoothScrollBy(textViewLeft - spaceLeft, 0);
        } else if (textViewRight > (parentWidth - spaceLeft) && parentWidth > 0) {
            mTabs.smoothScrollBy(textViewRight - (parentWidth - spaceLeft), 0);
        }
    }

    /**
     * With arg 0 this is a tab switch. A sort that has already returned a non-empty first page is
     * shown from its cached list, and its blocked count is restored without a request. Any other
     * sort is fetched from offset 0. A non-zero arg appends the given list instead. Until a first
     * response or failure has set firstResponseArrived, every call starts a fresh first-page request.
     */
    private synchronized void applyTopics(int arg, List<TopicListBean.DataBean.ListBean> list) {
        if (firstResponseArrived) {
            if (arg == 0) {
                clearOnLoad = true;
                hasMore = true;
                pageOffset = 0;
                // A new list is filled from the cache, so showLoadMoreData receives a separate
                // list object rather than the cache itself.
                List<TopicListBean.DataBean.ListBean> currentList = new ArrayList<>();
                if (sortType == 1) {
                    if (sortOneTopics != null) {
                        currentList.addAll(sortOneTopics);
                    }
                } else if (sortType == 2) {
                    if (sortTwoTopics != null) {
                        currentList.addAll(sortTwoTopics);
                    }
                } else if (sortType == 3) {
                    if (sortThreeTopics != null) {
                        currentList.addAll(sortThreeTopics);
                    }
                } else if (sortType == 4) {
                    if (sortFourTopics != null) {
                        currentList.addAll(sortFourTopics);
                    }
                } else if (sortFiveTopics != null) {
                    currentList.addAll(sortFiveTopics);
                }
                if (loadedSorts != null && loadedSorts.contains(sortType)) {
                    // Later "new" pages move maxRelId past the cached page. Resetting it to the
                    // cached page's last item makes the next load-more continue straight after
                    // what is shown.
                    if (sortType == 2 && !currentList.isEmpty() && currentList.get(currentList.size() - 1) != null) {
                        maxRelId = currentList.get(currentList.size() - 1).getThemeRelId();
                    }
                    if (sortType == 1) {
                        blockedCount = blockedSort1;
                    } else if (sortType == 2) {
                        blockedCount = blockedSort2;
                    } else if (sortType == 3) {
                        blockedCount = blockedSort3;
                    } else if (sortType == 4) {
                        blockedCount = blockedSort4;
                    } else {
                        blockedCount = blockedSort5;
                    }
                    // pageOffset was reset to 0 above, so the next loadMore requests offset
                    // pageSize, the page that follows the cached one.
                    showLoadMoreData(currentList);
                    scrollToTopDelayed();
                } else {
                    // firstResponseArrived is cleared before the request so that another switch arriving before
                    // the response also goes to the network rather than to a cache that is still
                    // empty.
                    showLoadingDelayed(500);
                    // The request below goes out with offset 0, so its response repopulates this
                    // sort's cache.
                    firstResponseArrived = false;
                    clearOnLoad = true;
                    hasMore = true;
                    requestTopics(0, pageSize, 1);
                }
            } else {
                // A null list is ignored, and nothing is requested on this path.
                if (list != null) {
                    showLoadMoreData(list);
                }
            }
        } else {
            firstResponseArrived = false;
            clearOnLoad = true;
            hasMore = true;
            requestTopics(0, pageSize, 1);
        }
    }

    /**
     * Sends offset, limit, sort and isTop=1 for the current sortType. Both callbacks clear loading
     * and set firstResponseArrived. basePosition is not read.
     */
    private void requestTopics(long offset, long count, final int basePosition) {
        loading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(count));
        params.put("sort", String.valueOf(sortType));
        // Only "new" pages after the first carry the anchor, and only once a positive themeRelId
        // has been seen. A first page is never anchored.
        if (sortType == 2 && maxRelId > 0 && offset != 0) {
            params.put("maxRelId", String.valueOf(maxRelId));
        }
        int needGameId = gameId;
        params.put("isTop", String.valueOf(1));
        String url = "http://portal.example/avg-portal-api/topic/game/" + needGameId + "/topics";
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<TopicListBean>() {
            @Override
            public void onFailure(String error) {
                // A failed first page is shown as an empty list. A failed later page rolls
                // pageOffset back only if no newer loadMore has moved it. Example: pageSize 20 and
                // pageOffset 40 fall back to 20, so the next loadMore asks for 40 again.
                firstResponseArrived = true;
                loading = false;
                if (offset == 0) {
                    showListData(0, offset, new ArrayList<TopicListBean.DataBean.ListBean>());
                } else if (offset == pageOffset) {
                    pageOffset -= count;
                }
            }

            @Override
            public void onResponse(TopicListBean response) {
                firstResponseArrived = true;
                loading = false;
                int blocked = 0;
                // A first page starts a fresh count. Later pages keep the current value unless
                // they report a non-zero one.
                if (offset == 0) {
                    blockedCount = 0;
                }

                // The cache cleared here is the one for sortType at the time the response arrives.
                if (offset == 0 && sortOneTopics != null && sortThreeTopics != null && sortTwoTopics != null && sortFourTopics != null && sortFiveTopics != null) {
                    if (sortType == 1) {
                        sortOneTopics.clear();
                    } else if (sortType == 2) {
                        sortTwoTopics.clear();
                    } else if (sortType == 3) {
                        sortThreeTopics.clear();
                    } else if (sortType == 4) {
                        sortFourTopics.clear();
                    } else {
                        sortFiveTopics.clear();
                    }
                }

                // The 200 ms delay leaves the list time to lay out this page before
                // logVisibleTopics reads the last visible position.
                if (offset == 0 && GameDetailFragment.displayMode == 3 && handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            logVisibleTopics();
                        }
                    }, 200);
                }

                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    // The last item of each "new" page becomes the anchor for the following page,
                    // but only when its themeRelId is positive.
                    if (sortType == 2 && response.getData().getList().size() > 0) {
                        TopicListBean.DataBean.ListBean last = response.getData().getList().get(response.getData().getList().size() - 1);
                        if (last != null && last.getThemeRelId() > 0) {
                            maxRelId = last.getThemeRelId();
                        }
                    }

                    // An empty first page leaves the sort unlisted, so the next switch to it
                    // fetches again instead of replaying nothing.
                    if (loadedSorts != null && !loadedSorts.contains(sortType) && response.getData().getList().size() > 0) {
                        loadedSorts.add(sortType);
                    }

                    blocked = response.getData().getBlocked();
                    if (blocked != 0) {
                        blockedCount = blocked;
                    }

                    // Only the first page sets the per-sort value, so a zero from a later page
                    // cannot overwrite it.
                    if (offset == 0) {
                        if (sortType == 1) {
                            blockedSort1 = blocked;
                        } else if (sortType == 2) {
                            blockedSort2 = blocked;
                        } else if (sortType == 3) {
                            blockedSort3 = blocked;
                        } else if (sortType == 4) {
                            blockedSort4 = blocked;
                        } else {
                            blockedSort5 = blocked;
                        }
                    }

                    // After a clearing load, if pendingScroll is set, the list jumps to
                    // scrollPosition, posts EnterCommentEvent(-1), then moves one row further.
                    // Exceptions during the jump are swallowed.
                    if (clearOnLoad && handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pendingScroll) {
                                    try {
                                        mRecyclerView.scrollToPosition(scrollPosition);
                                        EventBus.getDefault().post(new EnterCommentEvent(-1));
                                        mRecyclerView.scrollToPosition(scrollPosition + 1);
                                    } catch (Exception e) {

                                    }
                                }
                                pendingScroll = false;
                            }
                        }, 200);
                    }

                    // The cache is refilled only from offset-0 pages, matching the clear above.
                    if (offset == 0 && sortOneTopics != null && sortThreeTopics != null && sortTwoTopics != null && sortFourTopics != null && sortFiveTopics != null) {
                        if (sortType == 1) {
                            sortOneTopics.addAll(response.getData().getList());
                        } else if (sortType == 2) {
                            sortTwoTopics.addAll(response.getData().getList());
                        } else if (sortType == 3) {
                            sortThreeTopics.addAll(response.getData().getList());
                        } else if (sortType == 4) {
                            sortFourTopics.addAll(response.getData().getList());
                        } else {
                            sortFiveTopics.addAll(response.getData().getList());
                        }
                    }

                    showListData(blocked, offset, response.getData().getList());
                } else {
                    // A missing response, data or list is shown as an empty page with no blocked
                    // count.
                    List<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                    showListData(0, offset, list);
                }
            }
        });
    }

    @SuppressLint("ValidFragment")
    public GameTopicsFragmentNew() {
    }

    @SuppressLint("ValidFragment")
    public GameTopicsFragmentNew(int gameId, int sortType) {
        super();
        this.gameId = gameId;
        // detailGameId starts equal to gameId and is replaced when setGameDetail receives a bean.
        this.detailGameId = gameId;
        this.sortType = sortType;
    }

    /**
     * Updates every topic in one list whose id matches, skipping null entries, so duplicates all
     * get the new flag.
     */
    private void updateEssentialInList(int id, int essential, List<TopicListBean.DataBean.ListBean> topics) {
        for (TopicListBean.DataBean.ListBean topic : topics) {
            if (topic != null && topic.getId() == id) {
                topic.setIsGameEssential(essential);
            }
        }
    }

    /**
     * sortType must be set first because applyTopics and updateTabs both read it. Setting ready
     * here means a later setGameDetail requests at once.
     */
    public void selectSort(int sort) {
        this.sortType = sort;
        if (!ready) {
            ready = true;
        }
        applyTopics(0, null);
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logVisibleTopics();
                }
            }, 200);
        }
        updateTabs();
    }

    /**
     * Restarts exposure logging from position 0, reporting every row up to the last visible one.
     * logPosition then moves past that row, so the scroll-idle listener adds only rows revealed
     * later. Example: rows 0 to 4 are visible, so ids 0 to 4 are logged and logPosition becomes 5.
     */
    public void logVisibleTopics() {
        if (!isAdded() || isDetached()) {
            return;
        }
        logPosition = 0;
        if (layoutManager == null || adapter == null || adapter.getData() == null) {
            return;
        }
        int endPosition = layoutManager.findLastVisibleItemPosition();
        List<TopicListBean.DataBean.ListBean> data = adapter.getData();
        // An empty list gives a last position of -1, so 0 <= -1 fails and nothing is logged.
        if (logEnabled && logPosition <= endPosition && data != null) {
            List<Integer> ids = new ArrayList<>();
            for (int i = logPosition; i <= endPosition; i++) {
                // Positions beyond the data, such as the load-more or footer row, and null topics
                // are skipped.
                if (data.size() > i && data.get(i) != null) {
                    ids.add(data.get(i).getId());
                }
            }
            A13LogManager.getInstance().topicShow(secondaryPageParam, ids);
            if (endPosition >= 0) {
                logPosition = endPosition + 1;
            }
        }
    }

    /**
     * A null bean is ignored. Clearing loadedSorts leaves the old caches in place, but every sort
     * is fetched again before its cache is replayed. Paging restarts at offset 0 with pageSize 10,
     * replacing the 20 set in initAdapter.
     */
    public void setGameDetail(GameDetailBean.DataBean gameDetailBean) {
        if (gameDetailBean != null) {
            loadedSorts.clear();
            gameDetail = gameDetailBean;
            themeGameAuthor = gameDetail.getIsThemeGameAuthor();
            topicThemeId = gameDetail.getTopicThemeId();
            detailGameId = gameDetail.getId();
            firstResponseArrived = false;
            clearOnLoad = true;
            hasMore = true;
            pageOffset = 0;
            pageSize = 10;
            // While not ready, the state is only stored, and resumeLoad later runs this method
            // again.
            if (!ready) {
                return;
            }
            requestTopics(0, 10, 0);
        }
    }

    /**
     * Acts only on the first call before ready. If no detail bean has been stored, ready still
     * becomes true but nothing is requested.
     */
    public void resumeLoad() {
        if (!ready) {
            ready = true;
            setGameDetail(gameDetail);
        }
    }

    /**
     * Sets pageSize 20 and builds the adapter and vertical layout manager. It registers for
     * EventBus, which onDestroyView undoes, and shows the header and the current tab.
     */
    @Override
    protected void initAdapter() {
        pageSize = 20;
        adapter = new Adapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.browse_record), true);
        setEmptyText(getString(R.string.no_statuses));
        setEmptyImage(R.drawable.empty_3);
        headerLayout.setVisibility(View.VISIBLE);
        updateTabs();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int endPosition = layoutManager.findLastVisibleItemPosition();
                    // When scrolling stops, reports the rows from logPosition through the last
                    // visible one, then moves logPosition past them so none is reported twice in
                    // this pass.
                    if (logEnabled && logPosition <= endPosition) {
                        List<Integer> ids = new ArrayList<>();
                        for (int i = logPosition; i <= endPosition; i++) {
                            // Positions at or beyond the data size, such as the load-more or
                            // footer row, are skipped.
                            if (adapter.getDataSize() > i) {
                                ids.add(adapter.getData().get(i).getId());
                            }
                        }
                        A13LogManager.getInstance().topicShow(secondaryPageParam, ids);
                        if (endPosition >= 0) {
                            logPosition = endPosition + 1;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The 20 ms delay lets the replayed list reach the adapter before the scroll. The fragment
     * must still be attached and the adapter must have rows.
     */
    public void scrollToTopDelayed() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached() && mRecyclerView != null && adapter != null && adapter.getItemCount() > 0) {
                        mRecyclerView.scrollToPosition(0);
                    }
                }
            }, 20);
        }
    }

    /**
     * Scrolls at once when there are rows, then calls logVisibleTopics, which restarts logging
     * from position 0 in either case.
     */
    public void scrollToTopAndLog() {
        if (isAdded() && mRecyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
        logVisibleTopics();
    }

    @Override
    public void onPageReset() {
        if (isAdded() && mRecyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * A tab is ignored while a request is in flight or when it is already selected, so a switch
     * never starts a second request on top of one that is running.
     */
    @OnClick({R.id.ic_back, R.id.tab_hot, R.id.tab_new, R.id.tab_raiders, R.id.tab_essential, R.id.tab_same_one})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.tab_hot:
                if (!loading && sortType != 1) {
                    selectSort(1);
                }
                break;
            case R.id.tab_new:
                if (!loading && sortType != 2) {
                    selectSort(2);
                }
                break;
            case R.id.tab_raiders:
                if (!loading && sortType != 3) {
                    selectSort(3);
                }
                break;
            case R.id.tab_essential:
                if (!loading && sortType != 4) {
                    selectSort(4);
                }
                break;
            case R.id.tab_same_one:
                if (!loading && sortType != 5) {
                    selectSort(5);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initAdapter.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRemovedEvent event) {
        if (event != null) {
            int id = event.topicId;
            if (id > 0) {
                try {
                    adapter.deleteOneItem(id);
                } catch (Exception e) {

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EssentialChangedEvent event) {
        // Only events for detailGameId apply. All five caches are updated so that later replays
        // show the new flag. On the essential tab an un-essential change removes the row, and
        // otherwise the shown row's flag is set.
        if (event != null && event.gameId == detailGameId) {
            try {
                updateEssentialInList(event.topicId, event.isEssential, sortTwoTopics);
                updateEssentialInList(event.topicId, event.isEssential, sortOneTopics);
                updateEssentialInList(event.topicId, event.isEssential, sortThreeTopics);
                updateEssentialInList(event.topicId, event.isEssential, sortFourTopics);
                updateEssentialInList(event.topicId, event.isEssential, sortFiveTopics);
                if (sortType == 4 && event.isEssential == 0) {
                    adapter.deleteOneItem(event.topicId);
                } else {
                    ((Adapter) adapter).setEssentialById(event.topicId, event.isEssential);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_topics_layout, container, false);
    }

    @Override
    protected RelativeLayout createEmptyView() {
        // The empty view is inflated into the base class's loadingContainer.
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_top_50_layout, loadingContainer, false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    class Adapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {

        public Adapter(Context context) {
            super(context);
        }

        /**
         * Adds a load-more row while hasMore is true, and a footer only when noData is set and
         * hasMore is false. Example: 10 topics with hasMore gives 11, and no topics with noData
         * and no more gives 1.
         */
        @Override
        public int getItemCount() {
            int footerNum = 0;
            if (hasFooter() && !hasMore()) {
                footerNum = 1;
            }
            if (hasMore()) {
                return data.size() + 1 + footerNum;
            } else {
                return data.size() + footerNum;
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                if (holder instanceof TopicViewHolder) {
                    TopicListBean.DataBean.ListBean bean = data.get(position);
                    TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                    topicViewHolder.bindTopic(bean, position);
                } else if (holder instanceof LoadMoreViewHolder) {
                    // Binding the load-more row is what fetches the next page. It is skipped while
                    // a request is running, so rebinding does not start a second one.
                    if (!loading) {
                        loadMore();
                    }
                } else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder) {
                    FooterViewHolder hh = (FooterViewHolder) holder;
                    hh.bindFooter();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 3 is the footer, 2 the load-more row, and 1 or any other value a GameTopicItem.
            switch (viewType) {
                case 3:
                    View view = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(view);
                case 1:
                    GameTopicItem topicItem = new GameTopicItem(GameTopicsFragmentNew.this.getContext(), 3, gameId, themeGameAuthor, topicThemeId);
                    topicItem.setFromGameId(detailGameId);
                    return new TopicViewHolder(topicItem);
                case 2:
                    View loadMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadMoreView);
                default:
                    GameTopicItem item = new GameTopicItem(GameTopicsFragmentNew.this.getContext(), 3, gameId, themeGameAuthor, topicThemeId);
                    item.setFromGameId(detailGameId);
                    return new TopicViewHolder(item);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the footer only when noData is set and the list is empty. Example: 10
            // topics with hasMore gives 11 rows, and position 10 is type 2.
            if (position == 0) {
                if (hasFooter()) {
                    if (data != null && data.size() == 0) {
                        return 3;
                    }
                }
                return 1;
            } else if (position == getItemCount() - 1) {
                if (hasFooter()) {
                    return 3;
                }
                if (hasMore()) {
                    return 2;
                }
            }
            return 1;
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        class LoadMoreViewHolder extends BaseRecyclerViewHolder {
            public LoadMoreViewHolder(View view) {
                super(view);
            }
        }

        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {
            View moreView;
            View loadingView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    // type_0 is the tap-to-load view and type_1 the loading view in the footer
                    // layout.
                    moreView = itemView.findViewById(R.id.type_0);
                    loadingView = itemView.findViewById(R.id.type_1);
                }
            }

            /**
             * Shows the tap-to-load view. A tap swaps in the loading view, sets hasMore back to
             * true and requests the next page.
             */
            public void bindFooter() {
                if (moreView != null) {
                    moreView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            hasMore = true;
                            loadMore();
                        }
                    });
                }
            }
        }

        /**
         * pageOffset advances before the request, and onFailure in requestTopics rolls it back if
         * it is still equal to the offset that failed. Example: pageSize 20 moves 0 to 20.
         */
        public void loadMore() {
            pageOffset += pageSize;
            requestTopics(pageOffset, pageSize, 0);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return noData;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public void deleteOneItem(int topicId) {
            TopicListBean.DataBean.ListBean deleteItem = null;
            for (TopicListBean.DataBean.ListBean bean : data) {
                if (bean != null && bean.getId() == topicId) {
                    deleteItem = bean;
                }
            }
            if (deleteItem != null && data.contains(deleteItem)) {
                data.remove(deleteItem);
                notifyDataSetChanged();
                if (data.size() == 0) {
                    showEmptyView(true);
                }
            }
        }

        /**
         * Only the first matching topic is updated, then the loop stops.
         */
        public void setEssentialById(int topicId, int isEssential) {
            if (data != null) {
                for (TopicListBean.DataBean.ListBean bean : data) {
                    if (bean != null && bean.getId() == topicId) {
                        bean.setIsGameEssential(isEssential);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    class TopicViewHolder extends BaseRecyclerViewHolder {
        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        public void bindTopic(TopicListBean.DataBean.ListBean bean, int position) {
            // Does nothing for a null topic, a missing content view or a fragment that is no
            // longer attached.
            if (bean == null || contentView == null || !isAdded()) {
                return;
            }
            GameTopicItem topicItem = (GameTopicItem) contentView;
            // The current sortType and blockedCount are read at bind time, so rows bound after a
            // tab switch get the new sort's values.
            topicItem.bind(GameTopicsFragmentNew.this, bean, position, adapter.getItemCount(), sortType, blockedCount);
            ((GameTopicItem) contentView).setPageParamBean(secondaryPageParam);

            // Escalates themeGameAuthor to 1 when the current user is one of this topic's game
            // assistants, or has superManagerLevel 1. The value then stays 1 for every later row.
            if (themeGameAuthor == 0 && bean.getGameAssistants() != null && UserSession.currentUser != null
                    && bean.getGameAssistants().contains(UserSession.currentUser.getId())) {
                themeGameAuthor = 1;
            } else if (themeGameAuthor == 0 && UserSession.superManagerLevel == 1) {
                themeGameAuthor = 1;
            }

            // Built afresh on each bind from the topic's essential and top flags, with canTop
            // following themeGameAuthor.
            FromPageInfo info = new FromPageInfo(themeGameAuthor, detailGameId);
            info.setIsEssential(bean.getIsGameEssential());
            info.setIsTop(bean.getIsTop());
            info.setCanTop(themeGameAuthor);
            ((GameTopicItem) contentView).setFromPageInfo(info);
            ((GameTopicItem) contentView).setCanRemove(themeGameAuthor, topicThemeId);
        }
    }
}
