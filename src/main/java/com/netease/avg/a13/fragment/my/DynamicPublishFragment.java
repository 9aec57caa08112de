/*
 * Shows the signed-in user's topics in pages of 15, fetched from the release endpoint when
 * listType is 0 and from the favorite endpoint when it is 1. initAdapter sets up the swipe layout,
 * button styling, EventBus registration and PublishAdapter, and loadData then requests the first
 * page. Each time the adapter binds its loading footer, loadMore moves pageOffset forward and
 * requests the next page. Every response goes from loadTopics to the base class through
 * showLoadMoreData, and PublishViewHolder turns each row bean into a GameTopicItem. EventBus
 * events trigger reloadData or scroll back to row 0, and onDestroyView cancels delayed tasks on
 * handler and unregisters the fragment, matching the registration in initAdapter.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.ResultCallback;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.TopicListBeanPerson;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.GameTopicItem;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.RefreshEvent5;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type argument is the row bean the server returns, and PublishViewHolder converts each one
 * into the bean that GameTopicItem binds.
 */
public class DynamicPublishFragment
        extends
        BasePageRecyclerViewFragment<TopicListBeanPerson.DataBean> {
    /**
     * Filled from swipe_refresh_layout by DynamicPublishFragment_ViewBinding, then handed to the
     * base class in initAdapter.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout
            mSwipeRefreshLayout;
    /**
     * Bound to the add view; initAdapter gives it a #FFF3F9 gradient background with radius 12 and
     * #FF4958 text, and this class attaches no click handler to it.
     */
    @BindView(R.id.add)
    CommonTextView mPublish;
    /**
     * 0, the default, selects the release endpoint, the "my" page params and row radius 6; 1
     * selects the favorite endpoint and collection page params; any non-zero value gives row
     * radius 60.
     */
    private int listType;
    /**
     * Set in initAdapter and read only by the LoginStateEvent2 handler.
     */
    private long lastEventTime;

    @Override
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
                            ) {
        // Passing false for attachToRoot leaves attaching to the fragment host, which adds the
        // returned view itself.
        View view
                =
                inflater.inflate(
                        R.layout
                                .fragment_my_common_list_layout,
                        container,
                        false
                                );
        return view;
    }

    /**
     * Only top_more is routed here, and it passes the activity, the list view and pageParam to
     * CommonUtil.showAddDynamic.
     */
    @OnClick({R.id.top_more})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_more:
                CommonUtil
                        .showAddDynamic(
                                getActivity(),
                                mRecyclerView,
                                0,
                                null,
                                pageParam
                                       );
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both delayed tasks are removed from handler before the view goes away, so a queued
        // reload or empty-state task does not run against a destroyed view.
        if (handler != null
                && reloadRunnable
                   != null) {
            handler.removeCallbacks(
                    reloadRunnable
                                   );
        }
        if (handler != null
                && showEmptyTask
                   != null) {
            handler.removeCallbacks(
                    showEmptyTask
                                   );
        }
        // Balances the register call in initAdapter, so no handler below receives events once the
        // view is destroyed.
        EventBus.getDefault().
                unregister(
                        this
                 );
    }

    /**
     * Unlike the LoginStateEvent handler, this one is suppressed for the first 2000 ms after
     * initAdapter stamps lastEventTime.
     */
    @Subscribe(
            threadMode
                    =
                    ThreadMode.MAIN
              )
    public void onEventMainThread(
            LoginStateEvent2
                    loginStateEvent2
                                 ) {
        // Ignore events arriving within two seconds of page setup
        if (Math.abs(
                System.currentTimeMillis()
                        -
                        lastEventTime)
                <
                2000) {
            // Math.abs makes the window two-sided: with lastEventTime at 10000 ms, events at 11500
            // ms and at 8500 ms are both dropped, and one at exactly 12000 ms reloads because the
            // test is strictly less than 2000.
            return;
        }
        if (loginStateEvent2
                !=
                null) {
            reloadData();
        }
    }

    @Subscribe(
            threadMode
                    =
                    ThreadMode.MAIN
              )
    public void onEventMainThread(
            LoginStateEvent
                    loginStateEvent
                                 ) {
        // Any login state change reloads the list; if the user is now logged out, loadTopics shows
        // state view 4 and sends no request.
        if (loginStateEvent
                !=
                null) {
            reloadData();
        }
    }

    @Subscribe(
            threadMode
                    =
                    ThreadMode.MAIN
              )
    public void onEventMainThread(
            FinishPageEvent
                    finishPageEvent
                                 ) {
        // Every FinishPageEvent reloads this list, whichever page it reports.
        if (finishPageEvent
                !=
                null) {
            reloadData();
        }
    }

    @Subscribe(
            threadMode
                    =
                    ThreadMode.MAIN
              )
    public void onEventMainThread(
            RefreshEvent5
                    refreshEvent5
                                 ) {
        if (refreshEvent5
                !=
                null) {
            reloadData();
        }
    }

    @Subscribe(
            threadMode
                    =
                    ThreadMode.MAIN
              )
    public void onEventMainThread(
            ScrollToTopEvent
                    event
                                 ) {
        // Only events of type 2 scroll this list, and all other types are ignored here.
        if (event
                !=
                null
                &&
                event
                   .type
                ==
                2) {
            // Anything scrollToPosition throws, for example when mRecyclerView is null, is caught
            // and the event is dropped without a message.
            try {
                mRecyclerView
                        .scrollToPosition(
                                0
                                         );
            } catch (
                    Exception e
            ) {
            }
        }
    }

    @Subscribe(
            threadMode
                    =
                    ThreadMode.MAIN
              )
    public void onEventMainThread(
            ScrollToTopEvent2
                    event
                                 ) {
        if (event
                !=
                null) {
            try {
                mRecyclerView
                        .scrollToPosition(
                                0
                                         );
                // reloadData is inside the same try block, so if the scroll throws, the reload is
                // skipped too.
                reloadData();
            } catch (
                    Exception e
            ) {
            }
        }
    }

    /**
     * Holds the task created by the most recent onRefresh so that onDestroyView can cancel it.
     */
    private Runnable
            reloadRunnable;

    /**
     * Leaves listType at 0, so this constructor gives the release list.
     */
    @SuppressLint(
            "ValidFragment"
                 )
    public DynamicPublishFragment() {
    }

    /**
     * Passing 1 gives the favorites list, and the value is stored only in this field, not in
     * fragment arguments.
     */
    @SuppressLint(
            "ValidFragment"
                 )
    public DynamicPublishFragment(
            int listType
                                 ) {
        this.listType
                =
                listType;
    }

    /**
     * A swipe refresh waits 500 ms on handler before calling reloadData; if handler is null,
     * nothing is scheduled and the refresh does not reload.
     */
    @Override
    public void onRefresh() {
        reloadRunnable
                =
                new Runnable() {
                    @Override
                    public void run() {
                        reloadData();
                    }
                };
        if (handler
                !=
                null) {
            handler.postDelayed(
                    reloadRunnable,
                    500
                               );
        }
    }

    @Override
    protected void initAdapter() {
        // 15 rows per request: loadData sends limit=15, and each loadMore moves the offset forward
        // by 15.
        pageSize
                =
                15;
        setSwipeRefreshLayout(
                mSwipeRefreshLayout
                             );
        CommonUtil.setGradientBackground(
                mPublish,
                getActivity(),
                12.0F,
                "#FFF3F9"
                                        );
        mPublish
                .setTextColor(
                        Color.parseColor(
                                "#FF4958"
                                        )
                             );
        // Stamped before registering, so the two-second LoginStateEvent2 window is already open
        // when the first event can arrive.
        lastEventTime
                =
                System.currentTimeMillis();
        // Registration happens here rather than in onCreateView, so event handlers can run only
        // after the adapter and list view are set up.
        EventBus.getDefault()
                .register(
                        this
                  );
        // The adapter is created before it is attached to mRecyclerView a few steps below, and it
        // reads listType and pageParam from this fragment when it binds rows.
        adapter
                =
                new PublishAdapter(
                        getActivity()
                                  );
        layoutManager
                =
                new WrapContentLinearLayoutManager(
                        getActivity()
                );
        mRecyclerView
                .setLayoutManager(
                        layoutManager
                                 );
        mRecyclerView
                .addOnScrollListener(
                        new RecyclerView
                                .OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(
                                    RecyclerView
                                            recyclerView,
                                    int newState
                                                            ) {
                                super.onScrollStateChanged(
                                        recyclerView,
                                        newState
                                );
                            }

                            @Override
                            public void onScrolled(
                                    RecyclerView
                                            recyclerView,
                                    int dx,
                                    int dy
                                                  ) {
                                super.onScrolled(
                                        recyclerView,
                                        dx,
                                        dy
                                );
                            }
                        }
                                    );
        mRecyclerView.setAdapter(
                adapter
                                );
        setTitle(
                getString(
                        R.string
                                .favorited_games
                         ),
                true
                 );
        setEmptyText(
                getString(
                        R.string
                                .nothing_here
                         )
                    );
        setEmptyImage(
                R.drawable
                        .empty_3
         );
    }

    @Override
    protected void loadData() {
        // Starts again at offset 0 with clearOnLoad raised, while loadMore leaves the flag alone
        // and moves pageOffset forward.
        clearOnLoad
                =
                true;
        loadTopics(
                0,
                pageSize
                  );
    }

    @Override
    protected void initView() {
    }

    private void loadTopics(
            long offset,
            long limit
                           ) {
        // With no login, state view 4 is shown and no request is sent, so neither showLoadMoreData
        // nor showNetworkState runs for this call.
        if (!TextInfoUtil
                .hasLogin()) {
            showStateView(
                    true,
                    4
                         );
            return;
        }
        HashMap<
                String,
                String>
                params
                =
                new HashMap<>();
        // Offsets go into the query as decimal strings: offset 30 with limit 15 becomes "30" and
        // "15".
        params
                .put(
                        "offset",
                        offset
                        +
                        "");
        params
                .put(
                        "limit",
                        limit
                        +
                        "");
        String
                url
                =
                "http://api.example/avg-portal-api/topic/release";
        // Only listType 1 switches to the favorite endpoint; 0 and every other value keep release.
        if (listType
                ==
                1) {
            url
                    =
                    "http://api.example/avg-portal-api/topic/favorite";
        }
        OkHttpManager
                .getInstance()
                .getAsyn(
                        url,
                        params,
                        new ResultCallback<
                                TopicListBeanPerson
                                        >() {
                            @Override
                            public void onResponse(
                                    TopicListBeanPerson
                                            response
                                                  ) {
                                // A body with non-null data is passed to the base class unchanged,
                                // including an empty page.
                                if (response
                                        !=
                                        null
                                        &&
                                        response
                                           .getData()
                                        !=
                                        null) {
                                    showLoadMoreData(
                                            response
                                                    .getData()
                                    );
                                } else {
                                    // A null response or null data is passed on as an empty list,
                                    // so showLoadMoreData runs on every successful callback.
                                    ArrayList<TopicListBeanPerson.DataBean> dataBeans = new ArrayList<>();
                                    showLoadMoreData(
                                            dataBeans
                                    );
                                }
                            }

                            @Override
                            public void onFailure(
                                    String error
                                                 ) {
                                // Any failure shows the network state view and leaves pageOffset
                                // where it is, since loadMore has already added pageSize before
                                // the request.
                                showNetworkState();
                            }
                        }
                               );
    }

    @Override
    public
    void ensurePageParams() {
        super.ensurePageParams();
        // Called after super, so these values overwrite whatever the base class put into pageParam
        // for listType 0 and 1.
        if (
                listType
                ==
                        0
        ) {
            pageParam
                    .setPageName(
                            getString(
                                    R.string
                                            .my__status__my
                                     )
                                );
            pageParam
                    .setPageUrl(
                            "/me/voice#topic"
                               );
            pageParam
                    .setPageDetailType(
                            "me_voice_topic"
                                      );
        } else
            if (
                    listType
                    ==
                            1
            ) {
                pageParam
                        .setPageName(
                                getString(
                                        R.string
                                                .my__status__favorite
                                         )
                                    );
                pageParam
                        .setPageUrl(
                                "/me/collection#topic"
                                   );
                pageParam
                        .setPageDetailType(
                                "me_collection_topic"
                                          );
            }
        // The page type is set for every listType, including values that match neither branch and
        // so get no page name, URL or detail type here.
        pageParam
                .setPageType(
                        "WEBSITE"
                            );
    }

    /**
     * An inner class, so it reads listType, hasMore, pageOffset and pageSize from the enclosing
     * fragment rather than holding copies of them.
     */
    class PublishAdapter
            extends
            BasePageRecyclerViewAdapter<
                    TopicListBeanPerson
                            .DataBean> {
        public PublishAdapter(
                Context context
                             ) {
            super(
                    context
                 );
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(
                ViewGroup parent,
                int viewType
                                                        ) {
            RecyclerView.ViewHolder viewHolder;
            // The corner radius passed to each GameTopicItem: 6 for the release list (listType 0)
            // and 60 for any other listType.
            int radius
                    =
                    6;
            if (listType
                    !=
                    0) {
                radius
                        =
                        60;
            }
            // Type 2 is the loading-more footer; type 1 and every other type build the same
            // GameTopicItem row.
            switch (viewType) {
                case
                        2: {
                    View view
                            =
                            inflater
                                    .inflate(
                                            R.layout
                                                    .bottom_loading_more_layout,
                                            parent,
                                            false
                                                    );
                    LoadMoreViewHolder
                            holder
                            =
                            new
                                    LoadMoreViewHolder(
                                    view
                            );
                    viewHolder
                            =
                            holder;
                    break;
                }
                case
                        1: {
                    viewHolder
                            =
                            new
                                    PublishViewHolder(
                                    new
                                            GameTopicItem(
                                            DynamicPublishFragment.this.getContext(),
                                            radius,
                                            0,
                                            0,
                                            0
                                    )
                            );
                    break;
                }
                default : {
                    viewHolder
                            =
                            new
                                    PublishViewHolder(
                                    new
                                            GameTopicItem(
                                            DynamicPublishFragment.this.getContext(),
                                            radius,
                                            0,
                                            0,
                                            0
                                    )
                            );
                    break;
                }
            }
            // Both branches go through this single cast, so LoadMoreViewHolder and
            // PublishViewHolder must both be BaseRecyclerViewHolder subtypes, or the cast throws
            // at runtime.
            return (BaseRecyclerViewHolder) viewHolder;
        }

        @Override
        public boolean hasMore() {
            // Reads the fragment's hasMore field on each call, so the adapter follows the base
            // class's view of whether more pages remain.
            return DynamicPublishFragment.this.hasMore;
        }

        @Override
        public void onBindViewHolder(
                BaseRecyclerViewHolder holder,
                int position
                                    ) {
            // Any exception while binding, such as a position past the end of data, is caught and
            // ignored, and the row stays as it was.
            try {
                if (holder instanceof
                        PublishViewHolder
                ) {
                    TopicListBeanPerson
                            .DataBean
                            anInfo
                            =
                            data.get(
                                    position
                                     );
                    ((PublishViewHolder) holder)
                            .bindData(
                                    anInfo,
                                    position
                                     );
                } else
                    if (holder
                            instanceof
                            LoadMoreViewHolder) {
                        // Binding the footer is what requests the next page, so a fetch starts
                        // whenever RecyclerView binds the footer for display.
                        loadMore();
                    }
            } catch (
                    Exception e
            ) {
            }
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
         * Adds pageSize before requesting, so the first call asks for offset 15, the second for
         * offset 30, each with limit 15.
         */
        public void loadMore() {
            pageOffset
                    =
                    pageOffset
                            +
                            pageSize;
            loadTopics(
                    pageOffset,
                    pageSize
                      );
        }
    }

    class PublishViewHolder
            extends
            BaseRecyclerViewHolder {
        /**
         * Each holder has its own Gson instance, used only for the bean conversion in bindData.
         */
        private Gson
                gson
                =
                new Gson();

        public PublishViewHolder(
                View itemView
                                ) {
            super(
                    itemView
                 );
        }

        public void bindData(
                TopicListBeanPerson
                        .DataBean dataBean,
                int pos
                            ) {
            // Binding needs a row bean, a content view, and a fragment still attached, since the
            // row is bound with this fragment and pageParam.
            if (dataBean
                    !=
                    null
                    &&
                    contentView
                    !=
                    null
                    &&
                    isAdded()) {
                // A JSON round trip converts TopicListBeanPerson.DataBean into
                // TopicListBean.DataBean.ListBean: fields whose JSON names match are copied over,
                // and the rest keep their default values.
                TopicListBean
                        .DataBean
                        .ListBean
                        anInfo
                        =
                        gson
                                .fromJson(
                                        gson.
                                                toJson(
                                                        dataBean
                                                ),
                                        TopicListBean
                                                .DataBean
                                                .ListBean
                                                .class
                                         );
                ((GameTopicItem) contentView)
                        .bind(
                                DynamicPublishFragment
                                        .this,
                                anInfo,
                                pos,
                                adapter
                                        .getItemCount(),
                                0,
                                0
                                     );
                ((GameTopicItem) contentView)
                        .setPageParamBean(
                                pageParam
                                         );
            }
        }
    }
}
