/*
 * Shows a paged list of recommended users, one HorizontalScrollUserItem row per user, loaded from
 * the focus-recommend endpoint in pages of pageSize. loadData asks for the first page at offset 0.
 * When the adapter binds its load-more row, loadMore advances the shared pageOffset and fetches
 * the next page. Every response list goes to showLoadMoreData. Scroll callbacks report which users
 * were shown, starting from lastReportedPosition, then move that position forward. A
 * DeleteRecommendUserEvent removes the matching row. The EventBus registration made in initAdapter
 * is undone in onDestroyView. onResume sets the logging page types from sourceType and from
 * whether a topic session id exists.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.FoucsRecomUserBean;
import com.netease.avg.a13.bean.MoreInfoBean2;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.fragment.home.HorizontalScrollUserItem;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;

import com.netease.avg.a13.event.DeleteRecommendUserEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllRecommandUserFragment extends
        BasePageRecyclerViewFragment<FoucsRecomUserBean.DataBean.ListBean>{

    @BindView(R.id.status_bar_fix)
    View mStatusBar;

    @BindView(R.id.header_layout)
    View mHeader;

    private List<MoreInfoBean2.DataBean.GameListBean> gameList = new ArrayList<>();

    /**
     * First adapter position not yet reported as shown. The scroll handlers report from here up to
     * the last visible position, then set it one past that position.
     */
    private int lastReportedPosition = 0;

    private long lastOffset = 0L;
    /**
     * Set by loadMore and cleared by either callback of a request with offset above 0. Rebinding
     * the load-more row while a page is in flight therefore does not start a second request.
     */
    private boolean mLoadingMore = false;
    /**
     * 0 selects the user-detail logging types in onResume and any other value the me-follow ones.
     * It is also passed to every HorizontalScrollUserItem the adapter creates.
     */
    private int sourceType;

    @SuppressLint("ValidFragment")
    public AllRecommandUserFragment(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Leaves sourceType at 0, so this page logs with the user-detail types.
     */
    @SuppressLint("ValidFragment")
    public AllRecommandUserFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_base_recyclerview_layout, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    /**
     * Page identity used by pageParam, which is passed with every shown-users report.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.recommended_users_page));
        pageParam.setPageUrl("/user/recommend");
        pageParam.setPageDetailType("user_recommend");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it never touches the adapter's list concurrently with binding.
     * The null check covers an event that arrives while adapter is not yet set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteRecommendUserEvent event) {
        if (null != event) {
            if (null != adapter) {
                adapter.deleteOneItem(event.userId);
            }
        }
    }

    /**
     * In both branches COMMUNITY page types are used when a topic session id is set and WEBSITE
     * otherwise. Only the detail types depend on sourceType.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sourceType == 0) {
            A13LogManager.sPageDetailType = "user_follow_recommend";
            A13LogManager.sFromPageDetailType = "user_detail";
            if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                A13LogManager.sPageType = "WEBSITE";
                A13LogManager.sFromPageType = "WEBSITE";
            } else {
                A13LogManager.sPageType = "COMMUNITY";
                A13LogManager.sFromPageType = "COMMUNITY";
            }
        }else {
            A13LogManager.sPageDetailType = "me_follow_recommend";
            A13LogManager.sFromPageDetailType = "me_follow";
            if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                A13LogManager.sPageType = "WEBSITE";
                A13LogManager.sFromPageType = "WEBSITE";
            } else {
                A13LogManager.sPageType = "COMMUNITY";
                A13LogManager.sFromPageType = "COMMUNITY";
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Registering for events here pairs with the unregister in onDestroyView. layoutManager is
     * assigned before the scroll listener is attached, because the listener calls
     * findLastVisibleItemPosition on it.
     */
    @Override
    protected void initAdapter() {
        EventBus.getDefault().register(this);
        adapter = new RecommendUserAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyImage(R.drawable.empty_3);
        setTitle(getString(R.string.recommended), true);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with lastReportedPosition 0 and rows 0 to 5 visible, the ids at 0..5
                // are reported and the position becomes 6. Scrolling back so that only rows up to
                // 5 show reports nothing.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                List<FoucsRecomUserBean.DataBean.ListBean> data = adapter.getData();
                // 这里重复的曝光进行过滤，只需要记录最远滑到的位置
                if (lastReportedPosition <= lastVisibleItem && null != data) {
                    List<Integer> showIds = new ArrayList<>();
                    for (int i = lastReportedPosition; i <= lastVisibleItem; i++) {
                        // Positions past the end of the list, such as the load-more row, are
                        // skipped, and the position still advances.
                        if (data.size() > i && null != data.get(i)) {
                            showIds.add(data.get(i).getId());
                        }
                    }
                    if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {

                    } else {

                    }
                    A13LogManager.getInstance().recommendUserShow(pageParam, showIds);
                    lastReportedPosition = lastVisibleItem + 1;
                }
            }

            // Usually onScrolled has already moved lastReportedPosition past the last visible row,
            // so this branch does nothing. When it runs, the loop stops before lastVisibleItem and
            // adds ids only while the list holds at least lastVisibleItem entries. The position
            // still becomes lastVisibleItem + 1.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (null != adapter) {
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        List<FoucsRecomUserBean.DataBean.ListBean> data = adapter.getData();
                        // 这里重复的曝光进行过滤，只需要记录最远滑到的位置
                        if (lastReportedPosition <= lastVisibleItem && null != data) {
                            List<Integer> showIds = new ArrayList<>();
                            for (int i = lastReportedPosition; i < lastVisibleItem; i++) {
                                if (data.size() >= lastVisibleItem && null != data.get(i)) {
                                    showIds.add(data.get(i).getId());
                                }
                            }
                            A13LogManager.getInstance().recommendUserShow(pageParam, showIds);
                            lastReportedPosition = lastVisibleItem + 1;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Both a refresh and any other load ask for offset 0.
        if (clearOnLoad) {
            loadRecommendUsers(0, pageSize);
        } else {
            loadRecommendUsers(0, pageSize);
        }
    }

    /**
     * Asks for limit users starting at offset, with showTopic set to 1. An offset above 0 marks a
     * load-more request, and only those requests clear mLoadingMore. A response with no data shows
     * nothing.
     */
    private void loadRecommendUsers(long offset, long limit) {
        StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/user/focus/recommend");
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("showTopic", String.valueOf(1));
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<FoucsRecomUserBean>() {
            @Override
            public void onResponse(FoucsRecomUserBean response) {
                if (offset > 0) {
                    mLoadingMore = false;
                }
                if (response != null && response.getData() != null) {
                    showLoadMoreData(response.getData().getList());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed load-more steps pageOffset back, so the next loadMore asks for the same
                // page again. Example: with pageSize 20, a failed request at offset 40 returns
                // pageOffset to 20, and the retry asks for 40 again. If pageOffset has moved on
                // since the request began, it is left alone.
                if (offset > 0) {
                    mLoadingMore = false;
                    if (pageOffset == offset) {
                        pageOffset = pageOffset - pageSize;
                    }
                }
            }
        });
    }

    /**
     * Has no header or footer. View type 2 is the bottom loading row, and every other type is a
     * user row.
     */
    class RecommendUserAdapter extends BasePageRecyclerViewAdapter<FoucsRecomUserBean.DataBean.ListBean> {

        public RecommendUserAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Binding the bottom loading row is what starts the next page load.
            if (holder instanceof AllRecommandUserFragment.RecommendUserViewHolder) {
                ((AllRecommandUserFragment.RecommendUserViewHolder) holder).bindItem(data.get(position), position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 and any unknown type both fall through to a user row built with sourceType.
            switch (viewType) {
                case 1:
                    HorizontalScrollUserItem contentView = new HorizontalScrollUserItem(getActivity(),sourceType);
                    AllRecommandUserFragment.RecommendUserViewHolder recommendUserViewHolder = new AllRecommandUserFragment.RecommendUserViewHolder(contentView);
                    return recommendUserViewHolder;
                case 2:
                    View loadingMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    AllRecommandUserFragment.LoadMoreViewHolder loadMoreViewHolder = new AllRecommandUserFragment.LoadMoreViewHolder(loadingMoreView);
                    return loadMoreViewHolder;
            }
            HorizontalScrollUserItem contentView = new HorizontalScrollUserItem(getActivity(),sourceType);
            AllRecommandUserFragment.RecommendUserViewHolder recommendUserViewHolder = new AllRecommandUserFragment.RecommendUserViewHolder(contentView);
            return recommendUserViewHolder;
        }

        /**
         * Finds the first item with this id and counts its index for notifyItemRemoved. Example:
         * for ids [5, 8, 9], deleting 8 gives deletePos 1. If nothing matches, deletePos ends at
         * the list size and nothing is removed. 400 ms later the empty state is shown if no rows
         * remain, and the whole list is redrawn either way. Exceptions are swallowed.
         */
        @Override
        public void deleteOneItem(int id) {
            FoucsRecomUserBean.DataBean.ListBean deleteBean = null;
            int deletePos = 0;
            try {
                for (FoucsRecomUserBean.DataBean.ListBean foucsUserBean : data) {
                    if (null != foucsUserBean && foucsUserBean.getId() == id) {
                        deleteBean = foucsUserBean;
                        break;
                    }
                    deletePos++;
                }
                if (null != deleteBean && data.contains(deleteBean) && data.size() > deletePos) {
                    data.remove(deleteBean);
                    notifyItemRemoved(deletePos);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (adapter.getItemCount() == 0) {
                                setEmptyImage(R.drawable.empty_3);
                                setEmptyText(getString(R.string.no_more_content_1));
                                showStateView(true, 0);
                            }
                            notifyDataSetChanged();
                        }catch (Exception e){}
                    }
                }, 400);
            } catch (Exception e) {
            }

        }

        /**
         * Example: with pageSize 20 and pageOffset 0, this requests offset 20. A call made while a
         * page is still loading returns without changing pageOffset.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadRecommendUsers(pageOffset, pageSize);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

    }

    class RecommendUserViewHolder extends BaseRecyclerViewHolder {

        public RecommendUserViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Skips binding once the fragment is no longer added. Otherwise it passes the row its
         * position and the adapter's current item count.
         */
        public void bindItem(FoucsRecomUserBean.DataBean.ListBean data, int position) {
            if (data == null || contentView == null || !isAdded()) {
                return;
            }
            ((HorizontalScrollUserItem) contentView).bind(data, position, adapter.getItemCount());
        }
    }
}
