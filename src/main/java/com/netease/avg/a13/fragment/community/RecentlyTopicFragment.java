/*
 * Shows a paged feed of recent community topics with pull-to-refresh, a cached first page and a
 * brief notice of how many new items a refresh brought. initAdapter sets up the list, registers
 * for EventBus and starts a background read of the cached response, while loadData, onRefresh and
 * the loading row all send requests through requestTopics with an offset and page size. Each
 * response goes to the base class's showListData, and the fields lastUpdateTime and
 * latestCreateTime carry values from one request to the next. The nested Adapter chooses among
 * topic, loading and footer rows from the base flags hasMore and noData.
 */
package com.netease.avg.a13.fragment.community;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.RecentlyTopicBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.GameTopicItem;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import com.gyf.immersionbar.ImmersionBar;

public class RecentlyTopicFragment
        extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {

    @SuppressLint("ValidFragment")
    public RecentlyTopicFragment() {
        super();
    }

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.toast_info)
    CommonTextView mToastInfo;

    /**
     * Time of the most recent first-page request, in milliseconds; a later pull-to-refresh sends
     * this earlier value before replacing it.
     */
    private long lastUpdateTime;
    /**
     * Create time of the top item of the last first page; later pages send it along with their
     * offset.
     */
    private long latestCreateTime;
    /**
     * The animation currently showing the notice, kept so that a new notice can cancel it.
     */
    private AnimatorSet toastAnimatorSet;
    /**
     * Set by onRefresh; while true, first-page responses send lastUpdateTime, show the notice and
     * write the cache.
     */
    private boolean refreshing;
    /**
     * Blocked count passed to every topic item; reset on each first-page response and replaced by
     * any non-zero value a page returns.
     */
    private int blockedCount = 0;
    /**
     * Guards against a second next-page request while one is pending; cleared by either callback
     * for a non-zero offset.
     */
    private boolean loadingMore;

    /**
     * Reads the saved response for the feed URL on a new thread and shows its list only if it has
     * at least one item, so an empty cache leaves the list alone.
     */
    private void loadCachedTopics() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RecentlyTopicBean normalCache = CommonUtil.getNetUrlData(
                        RecentlyTopicBean.class,
                        CommonUtil.checkUrl("http://portal.example/avg-portal-api/topic/recently"),
                        getActivity(), false);
                if (normalCache != null && normalCache.getData() != null
                        && normalCache.getData().getList() != null && normalCache.getData().getList().size() > 0) {
                    clearOnLoad = true;
                    showLoadMoreData(normalCache.getData().getList());
                }
            }
        }).start();
    }

    /**
     * Sends one page request for the recently-topic feed; offset 0 is the first page and any other
     * offset is a next page.
     */
    private void requestTopics(final long offset, final long limit) {

        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        // This reads lastUpdateTime before the update below, so a refresh reports the time of the
        // previous first-page request rather than the current time.
        if (offset == 0 && refreshing) {
            params.put("lastUpdateTime", String.valueOf(lastUpdateTime));
        }

        // Next pages are tied to the top item of the first page; for example loadMore with
        // pageSize 10 sends offset 10, limit 10 and that stored createTime.
        if (offset != 0) {
            params.put("latestCreateTime", String.valueOf(latestCreateTime));
        }

        //第一页初始化最近刷新时间
        if (offset == 0) {
            lastUpdateTime = System.currentTimeMillis();
        }

        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/topic/recently", params, new ResultCallback<RecentlyTopicBean>() {
            @Override
            public void onResponse(final RecentlyTopicBean response) {
                // Only next-page requests set loadingMore, so only they clear it here.
                if (offset != 0) {
                    loadingMore = false;
                }
                //刷新控件停止刷新
                if (handler != null) {
                    // The spinner is stopped after a 50 ms delay on the handler, and the fragment
                    // is checked again because it may have been removed by then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded() || isDetached()) {
                                return;
                            }
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 50);
                }

                //刷新标记为true
                if (offset == 0) {
                    // A first-page response sets clearOnLoad, just as loadData and
                    // loadCachedTopics do before their first pages are shown.
                    clearOnLoad = true;
                }

                if (offset == 0) {
                    blockedCount = 0;
                }

                if (response != null && response.getData() != null && response.getData().getList() != null) {

                    // The blocked value goes to showListData as returned, even when it is zero,
                    // while blockedCount keeps its last non-zero value.
                    final int blocked = response.getData().getBlocked();
                    if (blocked != 0) {
                        blockedCount = blocked;
                    }

                    showListData(blocked, offset, response.getData().getList());

                    // Only a first page with at least one non-null top item updates
                    // latestCreateTime; later pages leave it alone.
                    if (response.getData().getList().size() > 0 && response.getData().getList().get(0) != null && offset == 0) {
                        latestCreateTime =
                                response.getData().getList().get(0).getCreateTime();
                    }

                    if (offset == 0 && refreshing) {
                        //刷新文字提示
                        final StringBuilder builder = new StringBuilder();
                        // getString needs an attached fragment, so when it is detached the builder
                        // stays empty and showToastInfo returns without showing anything.
                        if (isAdded() && response.getData().getTotalSize() > 0) {
                            builder.append(getString(R.string.updated));
                            builder.append(response.getData().getTotalSize());
                            builder.append(getString(R.string.pieces_of_content_for_you));
                        } else if (isAdded()) {
                            builder.append(getString(R.string.latest_contents_are_all_h));
                        }

                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded() || isDetached()) {
                                        return;
                                    }
                                    showToastInfo(builder.toString());
                                }
                            });
                        }
                        // The cache read at startup is written only here, after a first-page
                        // response to a pull-to-refresh.
                        CommonUtil.saveNetUrlData(response, CommonUtil.checkUrl("http://portal.example/avg-portal-api/topic/recently"));
                    }
                } else {
                    // A null response, or one with no data or list, is shown as an empty list.
                    List<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                    showLoadMoreData(list);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure clears the guard, so the loading row can request again the next time
                // it is bound.
                if (offset != 0) {
                    loadingMore = false;
                }
                showNetworkState();
            }
        });
    }

    /**
     * Fades and slides the notice in over the first second, holds it for one second, then fades
     * and slides it up over the next second, so it is hidden three seconds after it starts.
     */
    private void showToastInfo(final String toastText) {
        if (TextUtils.isEmpty(toastText) || mToastInfo == null) {
            return;
        }
        //隐藏上一个
        if (toastAnimatorSet != null) {
            // Cancelling first stops a previous notice from still animating the same alpha and
            // translation while the new one runs.
            toastAnimatorSet.cancel();
        }

        //显示
        mToastInfo.setVisibility(View.VISIBLE);
        // Alpha is set to zero before the text changes, so the new text is not visible before the
        // fade-in begins.
        mToastInfo.setAlpha(0);
        mToastInfo.setText(toastText);

        ObjectAnimator showAlpha = ObjectAnimator.ofFloat(mToastInfo, "alpha", 0f, 1f);
        showAlpha.setDuration(1000);

        ObjectAnimator showTranslationY = ObjectAnimator.ofFloat(mToastInfo, "translationY",
                -30f, 0f);
        showTranslationY.setDuration(1000);

        ObjectAnimator hideAlpha = ObjectAnimator.ofFloat(mToastInfo, "alpha", 1f, 0f);
        hideAlpha.setDuration(1000);
        // Both hide animators wait 2000 ms inside the same playTogether set, so they start after
        // the show animators have finished at 1000 ms.
        hideAlpha.setStartDelay(2000);

        ObjectAnimator hideTranslationY = ObjectAnimator.ofFloat(mToastInfo, "translationY",
                0f, -30f);
        hideTranslationY.setDuration(1000);
        hideTranslationY.setStartDelay(2000);
        // The view is set to GONE only after the last hide animator ends, and only while the
        // fragment is still added.
        hideTranslationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                if (mToastInfo != null) {
                    mToastInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        toastAnimatorSet = new AnimatorSet();
        toastAnimatorSet.playTogether(showAlpha, showTranslationY, hideAlpha, hideTranslationY);
        toastAnimatorSet.start();
    }

    @Override
    public void showNetworkState() {
        // With more than one row already on screen, a failed request only stops the spinner and
        // keeps the content; otherwise it shows an empty list.
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
        } else {
            List<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
            showLoadMoreData(list);
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.latest_status_page));
        pageParam.setPageUrl("/recently/topic");
        pageParam.setPageDetailType("recently_topic");
        pageParam.setPageType("COMMUNITY");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recently_dynamics_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.ic_back)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.destroy(this);
        }catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initAdapter.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Marks the request as a refresh before reloadData, so the first-page request and its
        // response can see the flag.
        refreshing = true;
        reloadData();
    }

    @Override
    protected void initAdapter() {
        // Ten topics per page; loadMore moves pageOffset forward by this amount.
        pageSize = 10;
        adapter = new Adapter(getActivity());
        EventBus.getDefault().register(this);

        try {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception ss) {}
        setLoadDelay(0);
        // The cached list is shown while the first network request is still pending.
        loadCachedTopics();

        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
            // At API level 21 and below, the status bar spacer gets a background colour as well as
            // the status bar height.
            if (Build.VERSION.SDK_INT <= 21) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }

        if (mSwipeRefreshLayout != null) {
            // The spinner's end target, its offset and the pull distance needed to start a refresh
            // are all 300 pixels.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager((WrapContentLinearLayoutManager) layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);

        setEmptyText(getString(R.string.no_more_content_2));
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    protected void loadData() {
        clearOnLoad = true;
        // Always requests offset 0 with the current page size.
        requestTopics(0, pageSize);
    }

    @Override
    public void onPageReset() {

    }

    class Adapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(final BaseRecyclerViewHolder holder, final int position) {
            try {
                if (holder instanceof TopicViewHolder) {
                    TopicListBean.DataBean.ListBean topicListBean = data.get(position);
                    ((TopicViewHolder) holder).bindItem(topicListBean, position);
                } else if (holder instanceof LoadingViewHolder) {
                    // Binding the loading row requests the next page. While that request is
                    // pending, binding the row again sends nothing.
                    loadMore();
                } else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder) {
                    ((FooterViewHolder) holder).bindFooter();
                }
            } catch (Exception e) {

            }
        }

        // view types: 1 topic item, 2 loading more, 3 footer
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    GameTopicItem gameTopicItem =
                            new GameTopicItem(RecentlyTopicFragment.this.getContext(), 7, 0, 0, 0);
                    return new TopicViewHolder(gameTopicItem);
                case 2:
                    View loadingView = inflater.
                            inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadingViewHolder(loadingView);
                case 3:
                    View footView = inflater.
                            inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(footView);
            }
            // Any unknown view type falls back to a topic row.
            GameTopicItem gameTopicItem2 =
                    new GameTopicItem(RecentlyTopicFragment.this.getContext(), 7, 0, 0, 0);
            return new TopicViewHolder(gameTopicItem2);
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            // Runs the base class's optimizeRecyclerView each time a row is recycled.
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public int getItemCount() {
            // hasHeader is always false here, so the first branch is never taken. For example, ten
            // topics with hasMore true give 11 rows, the last being the loading row, while an
            // empty list with noData true gives one footer row.
            if (data.size() != 0 && hasHeader() && hasMore()) {
                return data.size() + 2;
            } else if (data.size() != 0 && hasMore()) {
                return data.size() + 1;
            } else if (data.size() != 0 && hasFooter()) {
                return data.size() + 1;
            } else if (hasHeader()) {
                return data.size() + 1;
            } else if (hasFooter()) {
                return data.size() + 1;
            } else {
                return data.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                // An empty list with the footer flag set shows the footer as its only row.
                if (hasFooter() && data != null && data.size() == 0) {
                    return 3;
                } else {
                    return 1;
                }
            } else if (position == getItemCount() - 1) {
                // The last row is the loading row while hasMore holds, the footer when noData
                // holds, and otherwise a normal topic row.
                if (hasMore()) {
                    return 2;
                } else {
                    if (hasFooter()) {
                        return 3;
                    }
                }
            }
            return 1;
        }

        public void loadMore() {
            // Returns at once while a next-page request is pending, so repeated binding of the
            // loading row does not add pageSize to the offset again.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset = pageOffset + pageSize;
            requestTopics(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        @Override
        public boolean hasFooter() {
            return noData;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        protected
        class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {

            View typeZeroView;
            View typeOneView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    typeZeroView = itemView.findViewById(R.id.type_0);
                    typeOneView = itemView.findViewById(R.id.type_1);
                }
            }

            /**
             * Shows the type_0 view; a tap swaps it for type_1, sets hasMore so the list can show
             * the loading row again, and requests the next page.
             */
            public void bindFooter() {
                if (typeZeroView != null) {
                    typeZeroView.setVisibility(View.VISIBLE);
                    typeOneView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            typeZeroView.setVisibility(View.GONE);
                            typeOneView.setVisibility(View.VISIBLE);
                            hasMore = true;
                            loadMore();
                        }
                    });
                }
            }
        }
    }

    class LoadingViewHolder extends BaseRecyclerViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TopicViewHolder extends BaseRecyclerViewHolder {
        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(TopicListBean.DataBean.ListBean item, int position) {
            // Rows without an item or a content view are left as they are.
            if (item == null || contentView == null) {
                return;
            }
            // The item's bind call receives this fragment, so it is skipped once the fragment is
            // detached.
            if (!isAdded()) {
                return;
            }
            ((GameTopicItem) contentView).bind(RecentlyTopicFragment.this,
                    item, position, adapter.getItemCount(), 0, blockedCount);
            ((GameTopicItem) contentView).setPageParamBean(pageParam);
        }
    }
}
