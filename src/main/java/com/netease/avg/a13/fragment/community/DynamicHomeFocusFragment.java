/*
 * Shows the community follow page, a paged list of topics from followed users under a header of
 * recommended users, followed or hot themes, and favorited or recommended collections. loadData
 * fetches the user's focus flags first. reloadData then starts three parallel header requests
 * whose callbacks each set a completion flag, and tryFinishLoading continues only when all three
 * are done, either rebinding the header or requesting the first topic page. fetchAllData fills the
 * same lists on a worker thread from data looked up under the keys the network callbacks save to.
 * Topics seen on screen are logged through reportExposure, with exposureStart marking how far
 * reporting has got.
 */
package com.netease.avg.a13.fragment.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.BatchFoucsParam;
import com.netease.avg.a13.bean.CollectTopicThemeBean;
import com.netease.avg.a13.bean.MustUserBean;
import com.netease.avg.a13.bean.MyCollectionListBean;
import com.netease.avg.a13.bean.TopicFocusInfo;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.A13TextView;
import com.netease.avg.a13.common.view.GameTopicItem;
import com.netease.avg.a13.common.view.MaxLineFlowLayout;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.db.DynamicDaoUtils;
import com.netease.avg.a13.fragment.dynamic.AllRecommandUserFragment;
import com.netease.avg.a13.fragment.dynamic.CollectionDetailFragment;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.fragment.home.HorizontalRecyclerView;
import com.netease.avg.a13.fragment.person.PersonFocusFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.PreloadUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CollectionFavoriteEvent;
import com.netease.avg.a13.event.HomeRefreshEvent;
import com.netease.avg.a13.event.LoginEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.NavigateEvent;
import com.netease.avg.a13.event.RefreshEvent;
import com.netease.avg.a13.event.RefreshEvent2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Paged fragment whose adapter rows are topic items. pageSize, pageOffset, hasMore, noData,
 * isLoading, handler, pageParam and the no-argument reloadData are inherited from
 * BasePageRecyclerViewFragment, since they are used here but not declared.
 */
public class DynamicHomeFocusFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    /**
     * Static, so it is shared by every instance in the process. The first fetchAllData run clears
     * it and then calls loadData, so stored content appears first and one network load follows;
     * later runs show stored data only.
     */
    private static boolean firstLoad = true;
    protected WrapContentLinearLayoutManager linearLayoutManager;
    private DynamicDaoUtils daoUtils;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    @BindView(R.id.status_bar_fix)
    View mStaBars;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Index into the topic data (header excluded) of the first item not yet reported as seen.
     * reportExposure reports from here to the last visible item and then moves it past that item.
     */
    private int exposureStart = 0;
    private int initialTab = 0;
    private boolean needReloadTopics = false;
    /**
     * Set while a next-page request is in flight, so that repeated binds of the loading row do not
     * start another request. It is cleared in both callbacks for offsets above zero and in the
     * logged-out branch of loadFocusedUsers.
     */
    private boolean mLoadingMore = false;

    /**
     * Focus flags for the current user. Each getter, compared with 0 or 1, chooses between
     * personal and recommended content; for example, getTopicThemeFocus() == 0 swaps followed
     * themes for hot themes. The field is null until loadFocusInfo or fetchAllData sets it.
     */
    private TopicFocusInfo.DataBean focusInfo;

    /**
     * Completion flags for the three header requests. reloadData clears them, and each request's
     * success or failure callback sets its own flag before calling tryFinishLoading.
     */
    private boolean themeLoaded;
    private boolean collectionLoaded;
    private boolean userLoaded;
    /**
     * True when reloadData(false) started the header requests. tryFinishLoading then only notifies
     * the adapter instead of reloading the topic list.
     */
    private boolean pendingReload;

    /**
     * Header data lists, written from network callbacks and from the fetchAllData worker thread
     * and read while binding, so they use synchronized wrappers. If any one of them is non-empty,
     * the adapter shows the header row.
     */
    private List<CollectTopicThemeBean.DataBean.ListBean> themeList = Collections.synchronizedList(
            new ArrayList<CollectTopicThemeBean.DataBean.ListBean>());
    /**
     * Copy of themeList as last drawn into the theme flow layout. bindTopics skips rebuilding when
     * both lists serialize to the same JSON.
     */
    private List<CollectTopicThemeBean.DataBean.ListBean> shownThemeList = Collections.synchronizedList(
            new ArrayList<CollectTopicThemeBean.DataBean.ListBean>());
    private List<MyCollectionListBean.DataBean.ListBean> collectionList = Collections.synchronizedList(
            new ArrayList<MyCollectionListBean.DataBean.ListBean>());
    private List<MustUserBean.DataBean.ListBean> userList = Collections.synchronizedList(
            new ArrayList<MustUserBean.DataBean.ListBean>());
    /**
     * False while a full re-report of the visible topics is pending; onRefresh and
     * reportExposureDelayed set it. While it is false, a successful first page reports again from
     * index 0. Only reportExposureDelayed sets it back to true.
     */
    private boolean exposureReady = true;
    private int loadOffset = 0;

    @SuppressLint("ValidFragment")
    public DynamicHomeFocusFragment() {
    }

    @SuppressLint("ValidFragment")
    public DynamicHomeFocusFragment(int initialTab) {
        this.initialTab = initialTab;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamics_home_content_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // These page parameters are sent with the exposure logs and passed through setFromPage to
        // every screen opened from this page.
        pageParam.setPageName(getString(R.string.community__follow));
        pageParam.setPageUrl("/topic/home#follow");
        pageParam.setPageDetailType("topic_home_focus");
        pageParam.setPageType("COMMUNITY");
    }

    @Override
    protected void initAdapter() {
        // Ten topics per page. loadMore advances pageOffset by this amount, and a failed page
        // moves it back.
        pageSize = 10;
        adapter = new Adapter(getActivity());
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below run
        // only while the view exists.
        EventBus.getDefault().register(this);
        try {
            // Errors from the status bar library are swallowed so that the rest of the setup still
            // runs.
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).init();
        } catch (Exception e) {

        }

        // The status bar spacer view gets exactly the status bar height, so the content starts
        // below the bar. At SDK level 21 or lower it also gets the text_color_cc background.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) statusBarFix.getLayoutParams();
            lp.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(lp);
            if (Build.VERSION.SDK_INT <= 21) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        if (mSwipeRefreshLayout != null) {
            // The refresh spinner moves to and triggers at 300 px. The inherited
            // swipeRefreshLayout is then pointed at this layout, so base-class code that uses that
            // field acts on it.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            this.setRefreshLayout(null);
            swipeRefreshLayout = mSwipeRefreshLayout;
        }
        linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.browse_record), false);
        setEmptyText(getString(R.string.no_more_content_2));
        setEmptyImage(R.drawable.empty_3);
        // Local store. loadFocusedUsers calls deleteOne(0) on it after a fresh first page arrives.
        daoUtils = new DynamicDaoUtils(getContext());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported once scrolling stops, not per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posts RefreshEvent(1) on every callback that scrolls down and RefreshEvent(2) on
                // every callback that scrolls up; dy == 0 posts nothing.
                if (dy > 0) {
                    EventBus.getDefault().post(new RefreshEvent(1));
                } else if (dy < 0) {
                    EventBus.getDefault().post(new RefreshEvent(2));
                }
            }
        });
    }

    /**
     * Gets the focus flags that decide which header endpoints are used, then calls
     * reloadData(true). A logged-out user gets an empty DataBean without a request.
     */
    private void loadFocusInfo() {
        if (!TextInfoUtil.hasLogin()) {
            focusInfo = new TopicFocusInfo.DataBean();
            reloadData(true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://community.example/portal-api/topic/focus/info",
                params, new ResultCallback<TopicFocusInfo>() {
                    @Override
                    public void onResponse(TopicFocusInfo response) {
                        // Stores the flags under the endpoint plus the user id, which is the key
                        // fetchAllData reads, and then reloads the sections using them.
                        if (response != null && response.getData() != null) {
                            CommonUtil.saveNetUrlData(response.getData(),
                                    CommonUtil.checkUrl("http://community.example/portal-api/topic/focus/info" + CommonUtil.getUserId()));
                            focusInfo = response.getData();
                            reloadData(true);
                        } else {
                            // A response without data still leaves focusInfo non-null, because
                            // bindSections reads its flags without a null check. showNetworkState
                            // then falls back to stored data if the list is empty.
                            focusInfo = new TopicFocusInfo.DataBean();
                            showNetworkState();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure, focusInfo keeps whatever value it already had.
                        showNetworkState();
                    }
                });
    }

    @Override
    protected void loadData() {
        loadFocusInfo();
        PreloadUtils.loadTopicUnRead();
    }

    /**
     * With clearData true, the next list result replaces the current data (clearOnLoad) and
     * tryFinishLoading loads page one. With clearData false, only the header is rebound once all
     * three requests finish. The flags must be reset before the requests start; otherwise the
     * first callback would find the other two still true from the previous round and continue too
     * early.
     */
    private void reloadData(boolean clearData) {
        try {
            if (clearData) {
                clearOnLoad = true;
                pendingReload = false;
            } else {
                pendingReload = true;
            }
            collectionLoaded = false;
            themeLoaded = false;
            userLoaded = false;
            loadThemes();
            loadCollections();
            loadRecommendUsers();
        } catch (Exception e) {

        }
    }

    /**
     * Loads from storage on a new thread. It reads the focus flags, themes, collections,
     * recommended users and followed-user topics under the same keys the network callbacks save
     * to, choosing keys by the same flag rules as the loaders. If no flags were stored for a
     * logged-in user, focusData stays null and no topic list is shown.
     */
    private void fetchAllData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TopicFocusInfo.DataBean focusData = null;
                // A logged-in user's stored flags are read; a logged-out user gets an empty
                // DataBean, as in loadFocusInfo.
                if (TextInfoUtil.hasLogin()) {
                    focusData = CommonUtil.getNetUrlData(TopicFocusInfo.DataBean.class,
                            CommonUtil.checkUrl("http://community.example/portal-api/topic/focus/info" + CommonUtil.getUserId()),
                            getActivity(), false);
                } else {
                    focusData = new TopicFocusInfo.DataBean();
                }

                StringBuilder url = new StringBuilder();
                url.append("http://community.example/portal-api/topic/theme/focus/user");
                url.append("/");
                url.append(CommonUtil.getUserId());
                // Without stored flags (focusData null) the followed-theme key is kept. A stored
                // TopicThemeFocus of 0 switches to the hot-theme key, matching loadThemes.
                if (focusData != null && focusData.getTopicThemeFocus() == 0) {
                    url = new StringBuilder();
                    url.append("http://community.example/portal-api/topic/theme/hot");
                }
                CollectTopicThemeBean themeResponse = CommonUtil.getNetUrlData(CollectTopicThemeBean.class,
                        CommonUtil.checkUrl(url.toString()), getActivity(), false);
                // Each list is cleared before it is refilled, so a section with nothing stored
                // becomes empty.
                themeList.clear();
                if (themeResponse != null && themeResponse.getData() != null
                        && themeResponse.getData().getList() != null && themeResponse.getData().getList().size() > 0) {
                    themeList.addAll(themeResponse.getData().getList());
                }

                StringBuilder collectionUrl = new StringBuilder();
                collectionUrl.append("http://community.example/portal-api/topic/collection/favorite");
                // Same rule as loadCollections: a flag of 0 picks the recommended-collection key.
                // The user id suffix is appended in both cases, as loadCollections does when
                // saving.
                if (focusData != null && focusData.getTopicCollectionFavorite() == 0) {
                    collectionUrl = new StringBuilder();
                    collectionUrl.append("http://community.example/portal-api/topic/collection/recommend");
                }
                collectionUrl.append("/").append(CommonUtil.getUserId());
                MyCollectionListBean collectionResponse = CommonUtil.getNetUrlData(MyCollectionListBean.class, CommonUtil.checkUrl(collectionUrl.toString()), getActivity(), false);
                collectionList.clear();
                if (collectionResponse != null && collectionResponse.getData() != null
                        && collectionResponse.getData().getList() != null && collectionResponse.getData().getList().size() > 0) {
                    collectionList.addAll(collectionResponse.getData().getList());
                }

                userList.clear();
                // Stored recommended users are read only when a stored flag says the user follows
                // nobody (0). This mirrors loadRecommendUsers, which empties the section when the
                // flag is 1.
                if (focusData != null && focusData.getUserFocus() == 0) {
                    MustUserBean mustUserResponse = CommonUtil.getNetUrlData(MustUserBean.class,
                            CommonUtil.checkUrl("http://community.example/portal-api/user/focus/recommend/highly"), getActivity(), false);
                    if (mustUserResponse != null && mustUserResponse.getData() != null && mustUserResponse.getData().getList() != null) {
                        userList.addAll(mustUserResponse.getData().getList());
                    }
                }

                List<TopicListBean.DataBean.ListBean> newList = new ArrayList<>();
                // Stored topics are used only for a logged-in user whose flag is 1; otherwise
                // newList stays empty.
                if (TextInfoUtil.hasLogin() && focusData != null && focusData.getUserFocus() == 1) {
                    TopicListBean dynamicResponse = CommonUtil.getNetUrlData(TopicListBean.class,
                            CommonUtil.checkUrl("http://community.example/portal-api/topic/focused-user" + CommonUtil.getUserId()),
                            getActivity(), false);
                    if (dynamicResponse != null && dynamicResponse.getData() != null && dynamicResponse.getData().getList() != null) {
                        newList.addAll(dynamicResponse.getData().getList());
                    }
                }

                // Publishes the stored flags to the field that the loaders and bindSections read.
                focusInfo = focusData;
                if (focusData != null) {
                    showLoadMoreData(newList);

                    // A delayed full exposure report from index 0 runs only if topics were found,
                    // the fragment is still attached after 300 ms, a re-report is pending, and
                    // this is not the first run.
                    if (needReloadTopics && newList.size() > 0 && handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!DynamicHomeFocusFragment.this.isAdded() || DynamicHomeFocusFragment.this.isDetached()) {
                                    return;
                                }
                                if (!exposureReady && !firstLoad) {
                                    exposureStart = 0;
                                    reportExposure();
                                }
                            }
                        }, 300);
                    }
                }

                // Only the first run in the process chains into loadData.
                if (firstLoad) {
                    firstLoad = false;
                    loadData();
                }
            }
        }).start();
    }

    /**
     * Requests the user's favorited collections, first 10. When the flag says the user has none
     * (0), it switches to recommended collections limited to 3, the count bindCollectionCards
     * checks before showing its more button.
     */
    private void loadCollections() {
        StringBuilder url = new StringBuilder();
        url.append("http://community.example/portal-api/topic/collection/favorite");
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(10));
        if (focusInfo != null && focusInfo.getTopicCollectionFavorite() == 0) {
            url.delete(0, url.length());
            url.append("http://community.example/portal-api/topic/collection/recommend");
            params.put("limit", String.valueOf(3));
        }
        OkHttpManager.getInstance().getAsyn(url.toString(),
                params,
                new ResultCallback<MyCollectionListBean>() {
                    @Override
                    public void onResponse(MyCollectionListBean response) {
                        try {
                            collectionList.clear();
                            if (response != null && response.getData() != null
                                    && response.getData().getList() != null && response.getData().getList().size() > 0) {
                                collectionList.addAll(response.getData().getList());
                            }
                            // Even an empty list is stored. The user id is appended to the shared
                            // StringBuilder only here, after the request URL was built. The
                            // request therefore goes out without it, while the storage key
                            // includes it, matching fetchAllData.
                            if (response != null && response.getData() != null && response.getData().getList() != null) {
                                url.append("/").append(CommonUtil.getUserId());
                                CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(url.toString()));
                            }
                            // The flag is set after the list is updated, so tryFinishLoading sees
                            // the new data.
                            collectionLoaded = true;
                            tryFinishLoading();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure also counts as finished, so one failing section does not stop
                        // the others from being shown.
                        collectionLoaded = true;
                        tryFinishLoading();
                    }
                });
    }

    /**
     * Requests the current user's followed themes, first 15. With flag 0 it switches to hot
     * themes, up to 500. The request URL is also the storage key.
     */
    private void loadThemes() {
        StringBuilder url = new StringBuilder();
        url.append("http://community.example/portal-api/topic/theme/focus/user");
        url.append("/");
        url.append(CommonUtil.getUserId());
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        if (focusInfo != null && focusInfo.getTopicThemeFocus() == 0) {
            url.delete(0, url.length());
            url.append("http://community.example/portal-api/topic/theme/hot");
            params.put("limit", String.valueOf(500));
        }
        OkHttpManager.getInstance().getAsyn(url.toString(),
                params,
                new ResultCallback<CollectTopicThemeBean>() {
                    @Override
                    public void onResponse(CollectTopicThemeBean response) {
                        try {
                            themeList.clear();
                            if (response != null && response.getData() != null
                                    && response.getData().getList() != null && response.getData().getList().size() > 0) {
                                themeList.addAll(response.getData().getList());
                            }
                            if (response != null && response.getData() != null && response.getData().getList() != null) {
                                CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl(url.toString()));
                            }
                            themeLoaded = true;
                            tryFinishLoading();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        themeLoaded = true;
                        tryFinishLoading();
                    }
                });
    }

    private void loadRecommendUsers() {
        // A user who already follows someone gets no recommendations. The section is emptied and
        // counted as done without a request.
        if (focusInfo != null && focusInfo.getUserFocus() == 1) {
            userLoaded = true;
            userList.clear();
            tryFinishLoading();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(3));
        OkHttpManager.getInstance().getAsyn("http://community.example/portal-api/user/focus/recommend/highly",
                params, new ResultCallback<MustUserBean>() {
                    @Override
                    public void onResponse(MustUserBean response) {
                        try {
                            userList.clear();
                            if (response != null && response.getData() != null
                                    && response.getData().getList() != null && response.getData().getList().size() > 0) {
                                userList.addAll(response.getData().getList());
                            }
                            if (response != null && response.getData() != null && response.getData().getList() != null) {
                                CommonUtil.saveNetUrlData(response,
                                        CommonUtil.checkUrl("http://community.example/portal-api/user/focus/recommend/highly"));
                            }
                            userLoaded = true;
                            tryFinishLoading();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        userLoaded = true;
                        tryFinishLoading();
                    }
                });
    }

    // Continues only once the theme, collection and user requests have all finished.
    private synchronized void tryFinishLoading() {
        if (!(collectionLoaded && themeLoaded && userLoaded)) {
            return;
        }
        // With pendingReload set by reloadData(false), only the adapter is refreshed. Otherwise
        // page one of followed-user topics is requested, so the header data is already in place
        // when the topics arrive.
        if (pendingReload) {
            notifyAdapter();
        } else {
            loadFocusedUsers(0, pageSize);
        }
        pendingReload = false;
    }

    @Override
    protected void scheduleLoad() {
        // Loads nothing until the parent page has been selected at least twice, and then at most
        // once per 300 ms. It shows stored data, not network data.
        if (DynamicHomeMainFragment.pageSelectCount < 2) {
            return;
        }
        if (isRequestTooFrequent(300L)) {
            return;
        }
        fetchAllData();
    }

    /**
     * Requests one page of followed-user topics for a logged-in user, unless the flag says they
     * follow nobody (0); a null focusInfo still sends the request. In every other case an empty
     * list is passed to showLoadMoreData.
     */
    private void loadFocusedUsers(long offset, long limit) {
        if (TextInfoUtil.hasLogin() && (focusInfo == null || focusInfo.getUserFocus() != 0)) {
            Map<String, String> params = new HashMap<>();
            params.put("offset", String.valueOf(offset));
            params.put("limit", String.valueOf(limit));
            OkHttpManager.getInstance().getAsyn("http://community.example/portal-api/topic/focused-user",
                    params, new ResultCallback<TopicListBean>() {
                        @Override
                        public void onResponse(TopicListBean response) {
                            // offset is this request's start as captured by the callback, and it
                            // can differ from the current pageOffset. Page one (offset 0) also
                            // resets loadOffset.
                            if (offset > 0) {
                                mLoadingMore = false;
                            }
                            if (offset == 0) {
                                loadOffset = 0;
                            }
                            List<TopicListBean.DataBean.ListBean> newList = new ArrayList<>();
                            if (response != null && response.getData() != null && response.getData().getList() != null) {
                                if (offset == 0) {
                                    // isLoading becomes true once a first page with a list
                                    // arrives, and it gates reportExposure and
                                    // reportExposureDelayed. This class never sets it back to
                                    // false.
                                    isLoading = true;
                                }
                                // A pending full re-report, such as one set by onRefresh, runs 200
                                // ms later and starts over from data index 0.
                                if (offset == 0 && !exposureReady && handler != null) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            exposureStart = 0;
                                            reportExposure();
                                        }
                                    }, 200L);
                                }
                                newList.addAll(response.getData().getList());
                                if (offset == 0) {
                                    // Page one replaces the stored copy: local record 0 is deleted
                                    // and the response is saved under the endpoint plus the user
                                    // id, the key fetchAllData reads.
                                    daoUtils.deleteOne(0);
                                    CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl("http://community.example/portal-api/topic/focused-user" + CommonUtil.getUserId()));
                                }
                            }
                            // Called even when the response had no list, in which case it passes
                            // an empty list together with this request's offset.
                            showListData(0, offset, newList);
                        }

                        @Override
                        public void onFailure(String message) {
                            if (offset > 0) {
                                mLoadingMore = false;
                                // Rolls the page back so the next loadMore asks for the same page,
                                // but only if no newer page has moved pageOffset in the meantime.
                                // Example: loadMore moved pageOffset from 0 to 10, the request at
                                // offset 10 fails, pageOffset returns to 0, and the next loadMore
                                // requests 10 again.
                                if (pageOffset == offset) {
                                    pageOffset = pageOffset - pageSize;
                                }
                            }
                            showNetworkState();
                        }
                    });
        } else {
            if (offset > 0) {
                mLoadingMore = false;
            }
            List<TopicListBean.DataBean.ListBean> newList = new ArrayList<>();
            showLoadMoreData(newList);
        }
    }

    @Override
    public void showNetworkState() {
        // With no adapter or at most one row (only a header, loader or footer), stored data is
        // loaded instead. When real content exists, the list stays as it is and only refreshing is
        // stopped.
        try {
            if (adapter == null || adapter.getItemCount() <= 1) {
                fetchAllData();
            } else {
                stopRefreshing();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Logs the ids of topics that became visible since the last report. Positions are adapter
     * positions, so one is subtracted for the header. Example: with the header shown, last visible
     * position 5 gives data index 4; with exposureStart 0 the ids of items 0 to 4 are logged and
     * exposureStart becomes 5, so a later scroll to index 7 logs only items 5 to 7.
     */
    public void reportExposure() {
        // Nothing is reported until a first page has set isLoading.
        if (!isLoading) {
            return;
        }
        if (linearLayoutManager != null && adapter != null) {
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            if (adapter != null && ((Adapter) adapter).hasHeader()) {
                lastPosition--;
            }
            List<Integer> exposureReportOnes = new ArrayList<>();
            for (int i = (exposureStart); i <= lastPosition; i++) {
                // The bounds check skips indices outside the data, such as the loading or footer
                // row at the end.
                if (adapter.getDataSize() > i && i >= 0) {
                    exposureReportOnes.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i)).getId());
                }
            }
            A13LogManager.getInstance().topicShow(pageParam, exposureReportOnes);
            // Even an empty report moves exposureStart, so items before it are not logged again
            // until it is reset to 0.
            exposureStart = (lastPosition + 1);
        }
    }

    /**
     * Marks a full re-report as pending, even when isLoading is false. If isLoading is true, then
     * 400 ms later it logs every visible topic from the first to the last visible data index and
     * clears the pending mark. Unlike reportExposure, it starts at the first visible item rather
     * than at exposureStart.
     */
    public void reportExposureDelayed() {
        exposureReady = false;
        if (!isLoading) {
            return;
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && linearLayoutManager != null) {
                        try {
                            exposureStart = linearLayoutManager.findFirstVisibleItemPosition();
                            int endPosition = linearLayoutManager.findLastVisibleItemPosition();
                            // Both ends shift by one for the header row. A start of -1, which is
                            // the header itself, is skipped by the bounds check.
                            if (((Adapter) adapter).hasHeader()) {
                                endPosition--;
                                exposureStart--;
                            }

                            List<Integer> exposureReportOnes = new ArrayList<>();
                            for (int i = (exposureStart); i <= endPosition; i++) {
                                if (adapter.getDataSize() > i && i >= 0) {
                                    exposureReportOnes.add(((TopicListBean.DataBean.ListBean) adapter.getData().get(i)).getId());
                                }
                            }
                            A13LogManager.getInstance().topicShow(pageParam, exposureReportOnes);
                            exposureStart = (endPosition + 1);
                            exposureReady = true;
                        } catch (Exception e) {

                        }
                    }
                }
            }, 400L);
        }
    }

    @Override
    public void onPageReset() {
        super.onPageReset();
        try {
            if (mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception e) {

        }
    }

    @OnClick({R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initAdapter.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event != null) {
            // Any login state change triggers a full refresh.
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Restarts exposure tracking at index 0 and marks a full re-report as pending. It then
        // calls the inherited no-argument reloadData, which is a different method from the private
        // reloadData(boolean) here.
        exposureStart = 0;
        exposureReady = false;
        reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count is refreshed each time the page resumes.
        PreloadUtils.loadTopicUnRead();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeRefreshEvent event) {
        // Same gates as scheduleLoad: the parent page must have been selected at least twice and
        // no request made within 300 ms. Only stored data is loaded.
        if (event != null && DynamicHomeMainFragment.pageSelectCount >= 2) {
            if (isRequestTooFrequent(300L)) {
                return;
            }
            fetchAllData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionFavoriteEvent event) {
        // Copies a favorite change into the recommended-collection cards, and only when cards are
        // shown (favorite flag 0). The first bean with the id is updated, and the header is
        // rebound only if its state differs. getChildAt(0) is the first attached row, which is the
        // header only while it is on screen; otherwise the instanceof check skips the rebind and
        // the new state appears at the next bind.
        if (event != null && event.collectionId > 0) {
            try {
                if (collectionList == null
                        || focusInfo == null || focusInfo.getTopicCollectionFavorite() != 0) {
                    return;
                }
                for (MyCollectionListBean.DataBean.ListBean bean : collectionList) {
                    if (bean != null && bean.getId() == event.collectionId) {
                        if (bean.getIsFavorite() != event.favoriteState && adapter != null) {
                            bean.setIsFavorite(event.favoriteState);
                            RecyclerView.ViewHolder headerHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(0));
                            if (headerHolder instanceof HeaderViewHolder) {
                                ((HeaderViewHolder) headerHolder).bindCollectionCards();
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent2 event) {
        // Same pattern for the follow state of recommended users. It rebinds the user slots and
        // the follow-all button, and only the first matching user is touched.
        if (event != null && event.userId > 0) {
            try {
                if (userList == null) {
                    return;
                }
                for (MustUserBean.DataBean.ListBean bean : userList) {
                    if (bean != null && bean.getId() == event.userId) {
                        if (bean.getIsFocus() != event.focusState && adapter != null) {
                            bean.setIsFocus(event.focusState);
                            RecyclerView.ViewHolder headerHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(0));
                            if (headerHolder instanceof HeaderViewHolder) {
                                ((HeaderViewHolder) headerHolder).bindRecommendUsers();
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // A type-1 login event with a positive count reloads only the header sections through
        // reloadData(false); the topic list is left as it is.
        if (event != null && event.type == 1 && event.count > 0) {
            reloadData(false);
        }
    }

    /**
     * Hides the theme skeleton. It is created anew in each bindTopics call and shared with the
     * flow layout listener, which cancels and reposts it.
     */
    private Runnable hideSkeletonTask;

    /**
     * Row types: an optional header (0), topics (1), a loading row (2) whose binding requests the
     * next page, and an end footer (3).
     */
    class Adapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                if (holder instanceof TopicViewHolder) {
                    int num = 0;
                    // Adapter positions include the header, so the data index is the position
                    // minus one while the header is shown.
                    if (hasHeader()) {
                        num = 1;
                    }
                    TopicListBean.DataBean.ListBean bean = this.data.get(position - num);
                    ((TopicViewHolder) holder).bind(bean, position);
                    // Once a topic beyond position 3 is bound, the shown-theme copy is emptied.
                    // The next header bind then no longer matches themeList and rebuilds the theme
                    // chips.
                    if (position > 3 && shownThemeList != null) {
                        shownThemeList.clear();
                    }
                } else if (holder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) holder).bindSections();
                } else if (holder instanceof LoadingViewHolder) {
                    // Binding the loading row is what requests the next page.
                    loadMore();
                } else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder) {
                    ((FooterViewHolder) holder).bindFooter();
                }
            } catch (Exception e) {
                Log.e("SSSSSS", e.toString());
            }
        }

        /**
         * pageOffset advances before the request, for example from 0 to 10 with pageSize 10; a
         * failure moves it back.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadFocusedUsers(pageOffset, pageSize);
        }

        @Override
        public boolean hasFooter() {
            // noData from the base class decides whether the footer shows; hasMore decides the
            // loading row.
            return noData;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean hasHeader() {
            // The header row exists as long as any of the three header lists has an item.
            if (themeList != null && themeList.size() > 0) {
                return true;
            }
            if (collectionList != null && collectionList.size() > 0) {
                return true;
            }
            if (userList != null && userList.size() > 0) {
                return true;
            }
            return false;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Unknown view types fall back to a topic row.
            switch (viewType) {
                case 1:
                    GameTopicItem item = new GameTopicItem(DynamicHomeFocusFragment.this.getContext());
                    return new TopicViewHolder(item);
                case 2:
                    View loading = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadingViewHolder(loading);
                case 0:
                    View header = inflater.inflate(R.layout.dynamic_focus_collection_layout, parent, false);
                    return new HeaderViewHolder(header);
                case 3:
                    View footer = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(footer);
            }
            GameTopicItem item1 = new GameTopicItem(DynamicHomeFocusFragment.this.getContext());
            return new TopicViewHolder(item1);
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public int getItemCount() {
            // Counts extra rows for the header and for one tail row (loading or footer). Examples:
            // 10 topics with a header and more pages give 12; 10 topics without a header give 11;
            // no topics with a header and footer give 2; no topics with only a header give 1.
            if (data.size() != 0
                    && hasHeader() && (hasMore() || hasFooter())) {
                return data.size() + 2;
            }
            if (data.size() != 0 && hasMore()) {
                return data.size() + 1;
            }
            if (data.size() != 0 && hasFooter()) {
                return data.size() + 1;
            }
            if (hasHeader() && hasFooter()) {
                return data.size() + 2;
            }
            if (hasHeader()) {
                return data.size() + 1;
            }
            if (hasFooter()) {
                return data.size() + 1;
            }
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header when there is one, otherwise the footer when there are no
            // topics. Position 1, unless it is the last row, is the footer only when there are no
            // topics. The last position is the footer first, then the loading row; everything else
            // is a topic. Example: header, no topics, footer gives a count of 2, so position 0 is
            // type 0 and position 1, being last, is type 3.
            if (position == 0) {
                if (hasHeader()) {
                    return 0;
                }
                if (hasFooter() && data != null && getDataSize() == 0) {
                    return 3;
                }
                return 1;
            } else if (position == 1 && position != this.getItemCount() - 1) {
                if (hasFooter() && data != null && getDataSize() == 0) {
                    return 3;
                }
                return 1;
            } else if (position == this.getItemCount() - 1) {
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
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        /**
         * End-of-list row. It shows view type_0, and when tapped it switches to type_1, turns
         * hasMore back on and loads the next page.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {

            View typeZeroView;
            View typeOneView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    typeZeroView = itemView.findViewById(R.id.type_0);
                    typeOneView = itemView.findViewById(R.id.type_1);
                }
            }

            public void bindFooter() {
                if (typeZeroView != null) {
                    typeZeroView.setVisibility(View.VISIBLE);
                    typeOneView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            typeZeroView.setVisibility(View.GONE);
                            typeOneView.setVisibility(View.VISIBLE);
                            DynamicHomeFocusFragment.this.hasMore = true;
                            loadMore();
                        }
                    });
                }
            }
        }

    }

    /**
     * Header row with three sections: recommended users, followed or hot themes, and collections,
     * shown either as a horizontal favorites list or as two recommended cards. Views are looked up
     * once here, and bindSections fills them from the fragment's lists and flags.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {

        CommonTextView collectionRecommendTitle;
        CommonTextView recommendTitle;
        CommonTextView collectionTitle;
        CommonTextView topicTitle;
        HorizontalRecyclerView collectionRecycler;
        CommonTextView followAllButton;

        View collectionLayout;
        View collectionRecommendLayout;

        View recommendLayout;
        View collectionMoreView;
        View recommendMoreView;
        View collectionRecommendMore;
        View collectionLineView;

        View topicLayout;
        View topicMoreView;
        View topicSkeletonView;
        MaxLineFlowLayout topicFlowLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            recommendMoreView = itemView.findViewById(R.id.user_must_recommend_more);
            recommendTitle = itemView.findViewById(R.id.user_must_recommend_title);
            recommendLayout = itemView.findViewById(R.id.user_must_recommend);
            followAllButton = itemView.findViewById(R.id.foucs_all);

            collectionMoreView = itemView.findViewById(R.id.collection_layout_more);
            collectionRecycler = itemView.findViewById(R.id.collection_recycler);
            collectionTitle = itemView.findViewById(R.id.collection_layout_title);
            collectionLayout = itemView.findViewById(R.id.collection_layout);

            topicMoreView = itemView.findViewById(R.id.topic_more);
            topicTitle = itemView.findViewById(R.id.topic_title);
            topicLayout = itemView.findViewById(R.id.topic);
            topicFlowLayout = itemView.findViewById(R.id.topic_layout);
            topicSkeletonView = itemView.findViewById(R.id.topic_theme_skeleton);

            collectionRecommendMore = itemView.findViewById(R.id.collection_recommend_more);
            collectionRecommendTitle = itemView.findViewById(R.id.collection_recommend_title);
            collectionRecommendLayout = itemView.findViewById(R.id.collection_recommend);
            collectionLineView = itemView.findViewById(R.id.collection_line);

            // Styling is set once at creation; the bind methods redo only the styling that depends
            // on state.
            CommonUtil.boldText(collectionTitle);
            CommonUtil.boldText(collectionRecommendTitle);
            CommonUtil.boldText(topicTitle);
            CommonUtil.boldText(recommendTitle);
            CommonUtil.setStrokeBackground(followAllButton, getActivity(), 16, "#FF4958", 0);

            CommonUtil.setClickRippleBg(getActivity(), recommendMoreView, 6);
            CommonUtil.setClickRippleBg(getActivity(), collectionMoreView, 6);
            CommonUtil.setClickRippleBg(getActivity(), topicMoreView, 6);
            CommonUtil.setClickRippleBg(getActivity(), collectionRecommendMore, 6);

            // Theme chips are capped at two lines.
            topicFlowLayout.setMaxLine(2);
            topicFlowLayout.setCanScroll(true);
        }

        /**
         * Binds up to three recommended users to fixed slots whose view ids are found by name
         * through reflection on R.id (user_layout_0, icon_0 and so on). All three slots are hidden
         * first, so slots without a user stay INVISIBLE. Any exception, such as a missing id,
         * silently ends the binding in the outer catch.
         */
        private void bindRecommendUsers() {
            try {
                recommendMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseFragment fragment = new AllRecommandUserFragment(1);
                        fragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                    }
                });

                // Follow-all runs at once when logged in, and otherwise after a successful login.
                followAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                followAllRecommended();
                            }
                        };
                        if (TextInfoUtil.hasLogin()) {
                            runnable.run();
                        } else {
                            LoginManager.getInstance().loginIn(getActivity(), runnable);
                        }
                    }
                });

                // The button shows the active quick-follow style when at least one recommended
                // user is not followed, and the greyed following style otherwise.
                boolean needFocus = false;
                for (MustUserBean.DataBean.ListBean bean : userList) {
                    if (bean != null && bean.getIsFocus() == 0) {
                        needFocus = true;
                        break;
                    }
                }
                if (needFocus) {
                    CommonUtil.setStrokeBackground(followAllButton, getActivity(), 16, "#FF4958", 0);
                    followAllButton.setTextColor(Color.parseColor("#FF4958"));
                    followAllButton.setText(getString(R.string.quick_follow));
                } else {
                    followAllButton.setText(getString(R.string.following));
                    followAllButton.setTextColor(Color.parseColor("#CCCCCC"));
                    CommonUtil.setGradientBackground(followAllButton, getActivity(), 50, "#F5F5F5", 0);
                }

                for (int i = 0; i < 3; i++) {
                    Field ff = R.id.class.getDeclaredField("user_layout_" + i);
                    // getInt reads the static id constant; for a static field the object argument
                    // is ignored.
                    int iconId = ff.getInt(R.drawable.class);
                    View layout = contentView.findViewById(iconId);
                    layout.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < 3; i++) {
                    if (i >= userList.size()) {
                        continue;
                    }
                    Field ff = R.id.class.getDeclaredField("user_layout_" + i);
                    int iconId = ff.getInt(R.drawable.class);
                    View layout = contentView.findViewById(iconId);
                    layout.setVisibility(View.VISIBLE);
                    CommonUtil.setStrokeBackground(layout, getActivity(), 5, "#E8E8E8", 0);
                    MustUserBean.DataBean.ListBean user = userList.get(i);
                    // Each slot opens its own user's profile, because user is captured separately
                    // in each iteration.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startPersonActivity(getActivity(), new PersonInfoFragment(user.getId()).setFromPage(pageParam));
                        }
                    });

                    Field iconField = R.id.class.getDeclaredField("icon_" + i);
                    int containerIconId = iconField.getInt(R.drawable.class);
                    UserIconView iconView = (UserIconView) contentView.findViewById(containerIconId);
                    iconView.setAvatarAndPendant(DynamicHomeFocusFragment.this, user.getAvatar(), user.getAvatarAttachmentUrl(), user.getVip());

                    Field nameField = R.id.class.getDeclaredField("name_" + i);
                    int nameId = nameField.getInt(R.drawable.class);
                    CommonTextView name = contentView.findViewById(nameId);
                    CommonUtil.boldText(name);
                    name.setText(user.getUserName());
                    // Names longer than 6 characters are cut to their first 6 characters plus the
                    // R.string.___ suffix; an 8-character name keeps its first 6.
                    if (!TextUtils.isEmpty(user.getUserName()) && user.getUserName().length() > 6) {
                        name.setText(user.getUserName().substring(0, 6) + getString(R.string.___));
                    }

                    Field infoField = R.id.class.getDeclaredField("info_" + i);
                    int infoId = infoField.getInt(R.drawable.class);
                    TextView info = (CommonTextView) contentView.findViewById(infoId);
                    // An empty title clears any text left from an earlier binding of this slot.
                    if (!TextUtils.isEmpty(user.getUserTitle())) {
                        info.setText(user.getUserTitle());
                    } else {
                        info.setText("");
                    }

                    Field btnField = R.id.class.getDeclaredField("like_status_" + i);
                    int btnId = btnField.getInt(R.drawable.class);
                    CommonTextView btn = (CommonTextView) contentView.findViewById(btnId);
                    bindFollowButton(user.getIsFocus(), btn);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Sends the opposite of the user's current follow state:
                                    // isFocus 0 asks to follow, and any other value asks to
                                    // unfollow. Success does not touch the bean or button here;
                                    // onEventMainThread(RefreshEvent2) is where this class updates
                                    // a user's follow state.
                                    boolean oldStatus = user.getIsFocus() == 0 ? false : true;
                                    UserLikeManager.getInstance().userFoucs(getActivity(), !oldStatus, user.getId(),
                                            new UserLikeManager.UserLikeManagerListener() {
                                                @Override
                                                public void success(String result) {
                                                }

                                                @Override
                                                public void fail(String result) {
                                                    ToastUtil.getInstance().toast(result);
                                                }
                                            });
                                }
                            };
                            if (TextInfoUtil.hasLogin()) {
                                runnable.run();
                            } else {
                                LoginManager.getInstance().loginIn(getActivity(), runnable);
                            }
                        }
                    });
                }
            } catch (Exception e) {

            }
        }

        /**
         * isFocus 1 shows the greyed following style; any other value shows the red follow style.
         */
        private void bindFollowButton(int isFocus, CommonTextView followBtn) {
            if (followBtn != null) {
                if (isFocus == 1) {
                    followBtn.setText(getString(R.string.following));
                    followBtn.setTextColor(Color.parseColor("#CCCCCC"));

                    CommonUtil.setGradientBackground(followBtn, getActivity(), 50, "#F5F5F5");
                } else {
                    followBtn.setText(getString(R.string.follow));
                    CommonUtil.setStrokeBackground(followBtn, getActivity(), 12, "#FF4958");
                    followBtn.setTextColor(Color.parseColor("#FF4958"));
                }
            }
        }

        /**
         * Used when the user has favorites. A new horizontal layout manager and CollectionAdapter
         * are created on each bind and filled with collectionList.
         */
        private void bindCollectionRecycler() {
            collectionLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            collectionLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            collectionRecycler.setLayoutManager(collectionLayoutManager);
            collectionAdapter = new CollectionAdapter(getActivity());
            collectionRecycler.setAdapter(collectionAdapter);
            collectionAdapter.clearData();
            collectionAdapter.addData(collectionList);

            collectionMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new NavigateEvent(10));
                }
            });
        }

        /**
         * Recreated in each bindCollectionRecycler call. CollectionAdapter reads its items through
         * collectionAdapter.
         */
        WrapContentLinearLayoutManager collectionLayoutManager;
        CollectionAdapter collectionAdapter;

        /**
         * Used for recommended collections (favorite flag 0). It fills at most two fixed card
         * slots, collection_0 and collection_1, found by name through R.id; both are hidden first,
         * and the divider shows only when a second card exists. The more button appears only when
         * exactly 3 collections came back, the limit loadCollections asks for, and it passes the
         * ids of the first two cards.
         */
        private void bindCollectionCards() {
            try {
                collectionLineView.setVisibility(View.GONE);
                collectionRecommendMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<Integer> ids = new ArrayList<>();
                        if (collectionList != null && collectionList.size() > 0) {
                            for (int i = 0; i < collectionList.size() && i < 2; i++) {
                                MyCollectionListBean.DataBean.ListBean collection = collectionList.get(i);
                                if (collection != null) {
                                    ids.add(collection.getId());
                                }
                            }
                        }
                        A13FragmentManager.getInstance().startActivity(getActivity(), new DynamicRecommendCollectionFragment(ids).setFromPage(pageParam));
                    }
                });
                if (collectionList != null && collectionList.size() == 3) {
                    collectionRecommendMore.setVisibility(View.VISIBLE);
                } else {
                    collectionRecommendMore.setVisibility(View.GONE);
                }
                for (int i = 0; i < 2; i++) {
                    Field recommendLayout = R.id.class.getDeclaredField("collection_" + i);
                    int recommendId = recommendLayout.getInt(R.drawable.class);
                    View recommendView = (View) contentView.findViewById(recommendId);
                    recommendView.setVisibility(View.GONE);
                    CommonUtil.setClickRippleFg(getActivity(), recommendView, 6);
                }
                for (int i = 0; i < 2; i++) {
                    if (i >= collectionList.size()) {
                        continue;
                    }

                    Field recommendLayout = R.id.class.getDeclaredField("collection_" + i);
                    int recommendId = recommendLayout.getInt(R.drawable.class);
                    View recommendView = (View) contentView.findViewById(recommendId);
                    recommendView.setVisibility(View.VISIBLE);
                    if (i == 1) {
                        collectionLineView.setVisibility(View.VISIBLE);
                    }
                    final MyCollectionListBean.DataBean.ListBean collection = collectionList.get(i);

                    Field coverField = R.id.class.getDeclaredField("image_" + i);
                    int coverId = coverField.getInt(R.drawable.class);
                    ImageView cover = (ImageView) contentView.findViewById(coverId);
                    ImageLoadManager.getInstance().loadGameSecondImage(this.getOuterFragment(), collection.getCover(), cover);

                    Field nameField = R.id.class.getDeclaredField("name" + i);
                    int nameId = nameField.getInt(R.drawable.class);
                    CommonTextView name = contentView.findViewById(nameId);
                    CommonUtil.boldText(name);
                    name.setText(collection.getName());

                    Field authorField = R.id.class.getDeclaredField("author_" + i);
                    int authorId = authorField.getInt(R.drawable.class);
                    CommonTextView author = contentView.findViewById(authorId);
                    author.setText(collection.getUserName());

                    Field tagField = R.id.class.getDeclaredField("tag_" + i);
                    int tagId = tagField.getInt(R.drawable.class);
                    CommonTextView tag = contentView.findViewById(tagId);
                    // The tag line reads " · " plus the topic count text, then " · " plus the word
                    // count and the word_count string; both counts are formatted by
                    // CommonUtil.buildNum.
                    tag.setText(" · " + getString(R.string.x_status, CommonUtil.buildNum(collection.getTopicCount())) +
                            " · " + CommonUtil.buildNum(collection.getWordCount()) + getString(R.string.word_count));

                    Field statusField = R.id.class.getDeclaredField("status_view_" + i);
                    int statusId = statusField.getInt(R.drawable.class);
                    View statusContainer = contentView.findViewById(statusId);
                    // The favorite button's look follows the bean. Tapping it goes through
                    // CollectionClickListener to toggleCollect.
                    bindCollectionStatus(collection.getIsFavorite(), statusContainer, i);

                    recommendView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            A13FragmentManager.getInstance().startShareActivity(getContext(), new CollectionDetailFragment(collection.getId(), true).setFromPage(pageParam));
                        }
                    });
                    statusContainer.setOnClickListener(new CollectionClickListener(this, collection));
                }
            } catch (Exception e) {

            }
        }

        /**
         * collectionIndex picks status_text_0 or status_text_1 inside the container. Status 1
         * shows the greyed favorited look; any other value shows the red favorite look.
         */
        private void bindCollectionStatus(int status, View statusContainer, int collectionIndex) {
            CommonTextView status2;
            if (collectionIndex == 0) {
                status2 = statusContainer.findViewById(R.id.status_text_0);
            } else {
                status2 = statusContainer.findViewById(R.id.status_text_1);
            }

            if (status == 1) {
                CommonUtil.setGradientBackground(statusContainer, getActivity(), 12.f, "#F5F5F5");
                status2.setText(getString(R.string.favorited_2));
                status2.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                CommonUtil.setGradientBackground(statusContainer, getActivity(), 12.f, "#FF4958");
                status2.setText(getString(R.string.favorite_1));
                status2.setTextColor(getResources().getColor(R.color.text_color_ff));
            }
        }

        /**
         * Follows every recommended user not yet followed, in one PUT request whose body is a JSON
         * list of target user ids. Nothing is sent when the list is empty or every user is already
         * followed.
         */
        private void followAllRecommended() {
            if (userList == null || userList.size() <= 0) {
                return;
            }

            List<BatchFoucsParam> foucseList = new ArrayList<>();
            for (MustUserBean.DataBean.ListBean bean : userList) {
                if (bean != null && bean.getIsFocus() == 0) {
                    BatchFoucsParam batchFoucsParam = new BatchFoucsParam();
                    batchFoucsParam.setTargetUserId(bean.getId());
                    foucseList.add(batchFoucsParam);
                }
            }
            if (foucseList.size() <= 0) {
                return;
            }
            Gson gson = new Gson();
            String json = gson.toJson(foucseList);
            OkHttpManager.getInstance().putAsyn("http://community.example/portal-api/user/focus/batch",
                    json, new ResultCallback<BaseBean>() {
                        @Override
                        public void onResponse(BaseBean response) {
                            // Only state code 200000 counts as success. In that case, on the UI
                            // thread and while the fragment is still attached, every listed user
                            // is marked followed and the section is redrawn. Failures are ignored.
                            if (response != null && response.getState() != null
                                    && response.getState().getCode() == 200000) {
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isDetached() || !isAdded()) {
                                                return;
                                            }
                                            if (userList != null) {
                                                for (MustUserBean.DataBean.ListBean bean : userList) {
                                                    if (bean != null) {
                                                        bean.setIsFocus(1);
                                                    }
                                                }
                                            }
                                            bindRecommendUsers();
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    });
        }

        final void toggleCollect(MyCollectionListBean.DataBean.ListBean collection) {
            if (collection == null || pageParam == null) {
                return;
            }
            // Flips between 0 and 1: isFavorite 0 gives (1+0)%2 = 1 (favorite), and 1 gives
            // (1+1)%2 = 0 (unfavorite). The bean is not changed here;
            // onEventMainThread(CollectionFavoriteEvent) is where this class updates it.
            // getContext() is cast to Activity, so the host must be an Activity.
            final int targetState = (1 + collection.getIsFavorite()) % 2;
            UserLikeManager.getInstance().userCollections((Activity) getContext(),
                    targetState, collection.getId(), pageParam.getPageDetailType(),
                    A13LogManager.TOPIC_SESSION_ID,
                    new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void success(String result) {
                            if (targetState == 1) {
                                ToastUtil.getInstance().toast(getString(R.string.favorited_2));
                            } else {
                                ToastUtil.getInstance().toast(getString(R.string.favorite_cancelled));
                            }
                        }

                        @Override
                        public void fail(String result) {
                            ToastUtil.getInstance().toast(result);
                        }
                    });
        }

        /**
         * Horizontal list of favorited collections with no header, footer or loading row, so each
         * position maps directly to a data index.
         */
        class CollectionAdapter extends BasePageRecyclerViewAdapter<MyCollectionListBean.DataBean.ListBean> {

            public CollectionAdapter(Context context) {
                super(context);
            }

            @Override
            public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
                if (holder instanceof CollectionCardHolder) {
                    // Items are read through the holder's collectionAdapter field, which
                    // bindCollectionRecycler sets to this adapter. The size check skips positions
                    // beyond the data.
                    if (collectionAdapter != null && collectionAdapter.getData() != null && collectionAdapter.getData().size() > position) {
                        ((CollectionCardHolder) holder).bind(collectionAdapter.getData().get(position), position);
                    }
                }
            }

            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View header = inflater.inflate(R.layout.dynamic_foucs_header_topic_item, parent, false);
                return new CollectionCardHolder(header);
            }

            @Override
            public boolean hasFooter() {
                return false;
            }

            @Override
            public boolean hasMore() {
                return false;
            }

            @Override
            public boolean hasHeader() {
                return false;
            }
        }

        class CollectionCardHolder extends BaseRecyclerViewHolder {

            RoundImageView coverView;
            CommonTextView nameView;
            View itemRoot;
            A13TextView newNumText;
            View newNumLayout;

            public CollectionCardHolder(View itemView) {
                super(itemView);
                coverView = itemView.findViewById(R.id.topic_image);
                nameView = itemView.findViewById(R.id.topic_name);
                itemRoot = itemView;
                newNumText = itemView.findViewById(R.id.new_num_text);
                newNumLayout = itemView.findViewById(R.id.new_num_layout);
            }

            /**
             * Binds only while the fragment is added. The new-topic badge shows the count capped
             * at "99+" (150 shows "99+"), and stays INVISIBLE, keeping its space, when the count
             * is 0 or less.
             */
            public void bind(MyCollectionListBean.DataBean.ListBean collection, int position) {
                if (collection != null && coverView != null && DynamicHomeFocusFragment.this.isAdded()) {
                    ImageLoadManager.getInstance().loadCardImage(getOuterFragment(), collection.getCover(), coverView);
                    coverView.setBackgroundResource(R.drawable.collection_item_bg);
                    nameView.setText(collection.getName());
                    CommonUtil.boldText(nameView);
                    if (collection.getNewTopicCount() > 0) {
                        newNumLayout.setVisibility(View.VISIBLE);
                        int newNum = collection.getNewTopicCount();
                        if (newNum > 99) {
                            newNumText.setText("99+");
                        } else {
                            newNumText.setText(String.valueOf(newNum));
                        }
                    } else {
                        newNumLayout.setVisibility(View.INVISIBLE);
                    }
                    // Opening a collection clears its badge and count locally and reloads the
                    // unread count.
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startShareActivity(getOuterFragment().getContext(), new CollectionDetailFragment(collection.getId(), false).setFromPage(pageParam));
                            if (newNumLayout.getVisibility() == View.VISIBLE) {
                                newNumLayout.setVisibility(View.INVISIBLE);
                            }
                            collection.setNewTopicCount(0);
                            PreloadUtils.loadTopicUnRead();
                        }
                    });
                }
            }
        }

        /**
         * Draws the theme chips into the two-line flow layout. It returns early when the themes
         * serialize to the same JSON as the last drawn list and chips already exist, so unchanged
         * data is not redrawn.
         */
        private void bindTopics() {
            final Gson gson = new Gson();
            if (gson.toJson(themeList).equals(gson.toJson(shownThemeList)) && topicFlowLayout.getChildCount() > 0) {
                return;
            }

            // A skeleton covers the chips while they lay out. Each layout request shows it and
            // cancels a pending hide, and each finished layout hides it 50 ms later. A 1500 ms
            // post on the flow layout also hides it.
            hideSkeletonTask = new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached()) {
                        if (topicSkeletonView != null) {
                            topicSkeletonView.setVisibility(View.GONE);
                        }
                    }
                }
            };
            topicFlowLayout.setRequestLayoutFinish(new MaxLineFlowLayout.RequestLayoutFinishListener() {
                @Override
                public void onLayoutRequest() {
                    // Both callbacks do nothing once the fragment is detached or the inherited
                    // handler is null.
                    if (!DynamicHomeFocusFragment.this.isAdded() || DynamicHomeFocusFragment.this.isDetached() || handler == null) {
                        return;
                    }
                    if (hideSkeletonTask != null && topicSkeletonView != null) {
                        getOuterFragment().handler.removeCallbacks(hideSkeletonTask);
                        topicSkeletonView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void finish() {
                    if (!DynamicHomeFocusFragment.this.isAdded() || DynamicHomeFocusFragment.this.isDetached() || handler == null) {
                        return;
                    }
                    if (hideSkeletonTask != null) {
                        handler.removeCallbacks(hideSkeletonTask);
                        handler.postDelayed(hideSkeletonTask, 50);
                    }
                }
            });

            // The shown copy is updated before drawing, for the early-return check above.
            shownThemeList.clear();
            shownThemeList.addAll(themeList);

            // Splits the themes into two groups of roughly equal total name length, first group shown first.
            List<CollectTopicThemeBean.DataBean.ListBean> newTopicList = new ArrayList<>();
            List<CollectTopicThemeBean.DataBean.ListBean> usualTopicList = new ArrayList<>();
            int newTagsLength = 0;
            int oldTagsLength = 0;
            for (CollectTopicThemeBean.DataBean.ListBean bean : themeList) {
                if (bean == null) {
                    continue;
                }
                if (TextUtils.isEmpty(bean.getName())) {
                    continue;
                }
                // Each theme goes to the group with the smaller total so far, and ties go to the
                // first group. Example: names of lengths 4, 3, 5 and 2 go to the first, second,
                // second and first groups, giving totals of 6 and 8 and the drawing order A, D, B,
                // C.
                if (newTagsLength <= oldTagsLength) {
                    newTopicList.add(bean);
                    newTagsLength += bean.getName().length();
                } else {
                    usualTopicList.add(bean);
                    oldTagsLength += bean.getName().length();
                }
            }
            newTopicList.addAll(usualTopicList);


            topicFlowLayout.setCanScroll(true);
            topicFlowLayout.removeAllViews();
            topicMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new PersonFocusFragment(2, CommonUtil.getUserId()).setFromPage(pageParam));
                }
            });

            topicFlowLayout.postDelayed(hideSkeletonTask, 1500);
            for (int i = 0; i < newTopicList.size(); i++) {
                CollectTopicThemeBean.DataBean.ListBean theme = newTopicList.get(i);
                if (theme != null) {
                    final View itemView = layoutInflater.inflate(R.layout.hot_topic_header_item, topicFlowLayout, false);
                    ViewGroup.MarginLayoutParams chosenLL2 = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                    // 7 sp converted to pixels gives the bottom gap under each chip.
                    chosenLL2.bottomMargin = CommonUtil.sp2px(getActivity(), 7);
                    itemView.setLayoutParams(chosenLL2);
                    CommonTextView tName = (CommonTextView) itemView.findViewById(R.id.theme_name);
                    ImageView tag = (ImageView) itemView.findViewById(R.id.tag);
                    // Themes tied to a game (gameId > 0) get the game flag icon.
                    if (theme.getGameId() > 0) {
                        tag.setImageResource(R.drawable.ic_hot_topic_flag_game);
                    } else {
                        tag.setImageResource(R.drawable.ic_hot_topic_flag);
                    }
                    tName.setText(theme.getName());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startShareActivity(getActivity(), new TopicDetailFragment(theme.getId(), false).setFromPage(pageParam));
                        }
                    });
                    topicFlowLayout.addView(itemView);
                }
            }
        }

        /**
         * Refreshes all three header sections from the current lists and hides any section whose
         * list is empty. Returns early once the fragment is no longer added. focusInfo must be
         * non-null whenever themes or collections exist, because their flags are read without a
         * check.
         */
        public void bindSections() {
            if (!DynamicHomeFocusFragment.this.isAdded() || DynamicHomeFocusFragment.this.isDetached() || collectionRecycler == null) {
                return;
            }
            if (userList != null && userList.size() > 0) {
                recommendLayout.setVisibility(View.VISIBLE);
                bindRecommendUsers();
            } else {
                recommendLayout.setVisibility(View.GONE);
            }
            if (themeList != null && themeList.size() > 0) {
                topicLayout.setVisibility(View.VISIBLE);
                // Theme flag 1 means followed themes, shown under the my-topic title with a link
                // to the full list. Otherwise the hot themes get the recommended title and the
                // link is hidden.
                if (focusInfo.getTopicThemeFocus() == 1) {
                    topicMoreView.setVisibility(View.VISIBLE);
                    topicTitle.setText(getString(R.string.my_topic));
                } else {
                    topicTitle.setText(getString(R.string.recommended_followed_topi));
                    topicMoreView.setVisibility(View.GONE);
                }
                bindTopics();
            } else {
                topicLayout.setVisibility(View.GONE);
            }
            if (collectionList != null && collectionList.size() > 0) {
                // Favorite flag 1 shows the horizontal favorites list; any other value shows the
                // two recommended cards.
                if (focusInfo.getTopicCollectionFavorite() == 1) {
                    collectionLayout.setVisibility(View.VISIBLE);
                    collectionRecommendLayout.setVisibility(View.GONE);
                    bindCollectionRecycler();
                } else {
                    collectionRecommendLayout.setVisibility(View.VISIBLE);
                    collectionLayout.setVisibility(View.GONE);
                    bindCollectionCards();
                }
            } else {
                collectionRecommendLayout.setVisibility(View.GONE);
                collectionLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Gives CollectionClickListener access to the fragment's request time, context and
         * activity.
         */
        final DynamicHomeFocusFragment getOuterFragment() {
            return DynamicHomeFocusFragment.this;
        }

    }

    /**
     * Topic row backed by a GameTopicItem view.
     */
    class TopicViewHolder extends BaseRecyclerViewHolder {

        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(TopicListBean.DataBean.ListBean bean, int position) {
            try {
                // Passes the adapter position, the total row count and the header offset (1 when
                // the header row is present) to GameTopicItem.bind.
                if (bean != null && contentView != null && isAdded()) {
                    int num = 0;
                    if (((Adapter) (adapter)).hasHeader()) {
                        num = 1;
                    }
                    ((GameTopicItem) contentView).bind(
                            DynamicHomeFocusFragment.this, bean, position, adapter.getItemCount(), num, 0);
                    ((GameTopicItem) contentView).setPageParamBean(pageParam);
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Loading row with no binding of its own; Adapter.onBindViewHolder calls loadMore when it is
     * bound.
     */
    class LoadingViewHolder extends BaseRecyclerViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
