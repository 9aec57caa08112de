/*
 * Adds page-by-page loading and pull-to-refresh to the list fragment. A subclass's loadData
 * fetches a page and hands the result to one of the show*Data methods. Each of these wraps its
 * work in a Runnable stored in pendingRunnable and posts it to handler, so the adapter changes and
 * the empty-state choice happen on that handler's thread. The fields hasMore, noData, clearOnLoad
 * and pageOffset hold the paging state that these methods and reloadData share. onViewCreated sets
 * up the pull-down header, and a retry click or a network reconnect restarts paging from the first
 * page.
 */
package com.netease.avg.a13.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.LottieProgressHolder;
import com.netease.avg.a13.fragment.home.HomePageFragment;
import com.netease.avg.a13.fragment.rank.AutoMatchRankListFragment;
import com.netease.avg.a13.fragment.rank.CollectionRankListFragment;
import com.netease.avg.a13.fragment.rank.FansRankListFragment;
import com.netease.avg.a13.fragment.rank.MatchRankListFragment;
import com.netease.avg.a13.fragment.rank.NewMatchRankListFragment;
import com.netease.avg.a13.fragment.rank.NormalRankFragment;
import com.netease.avg.a13.fragment.rank.ReserveRankFragment;
import com.netease.avg.a13.fragment.rank.RoleRankListFragment;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.NetworkConnectedEvent;

import java.util.List;

import com.GoRefresh.RefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePageRecyclerViewFragment<T> extends BaseRecyclerViewFragment<T> implements RefreshListener {

    /**
     * showPageData and showRefreshData clear this when a page is shorter than pageSize;
     * showListData and showLoadMoreData clear it only on an empty page. reloadData sets it back to
     * true.
     */
    protected boolean hasMore = true;

    /**
     * Only showListData changes this flag: it becomes true when a type 1 request returns an empty
     * list, and false otherwise.
     */
    protected boolean noData = false;

    /**
     * Set by reloadData so that the next delivered page replaces the adapter's rows whatever its
     * offset. Each show method clears it again after a non-null page.
     */
    protected boolean clearOnLoad = false;

    /**
     * reloadData resets this to 0 to restart from the first page.
     */
    public long pageOffset = 0;

    /**
     * A page with fewer rows than this ends paging in showPageData and showRefreshData; for
     * example, 7 rows with a size of 10 sets hasMore to false.
     */
    protected long pageSize = 10;

    /**
     * Found inside the pull-down header in onViewCreated and may stay null, so setRefreshText
     * checks it before use.
     */
    protected CommonTextView refreshText;

    protected void setRefreshText(String text) {
        if (refreshText != null) {
            refreshText.setText(text);
        }
    }

    protected abstract void initView();

    @Override
    protected abstract void loadData();

    protected void showPageData(final long offset, final List<T> array) {
        // Only the latest posted Runnable is kept in pendingRunnable, so onDestroyView can cancel
        // it. If handler is null, the page is dropped without any UI update.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                hideLoadingNow();
                stopRefreshing();
                if (null != refreshLayout) {
                    refreshLayout.refreshComplete();
                }
                if (array != null) {
                    if (array.size() < pageSize) {
                        hasMore = false;
                    }
                    // Offset 0 means a first page, which replaces the existing rows instead of
                    // being appended.
                    if (clearOnLoad || offset == 0) {
                        adapter.clearData();
                    }
                    clearOnLoad = false;
                    adapter.addData(array);
                    if (null != refreshLayout) {
                        refreshLayout.refreshComplete();
                    }
                }

                // getItemCount includes any rows the adapter adds around the data, so an adapter
                // that counts a header never reaches the state view here.
                if (adapter.getItemCount() == 0) {
                    showStateView(true, 0);
                } else {
                    showEmptyView(false);
                }
            }
        };
        if (handler != null) {
            handler.post(pendingRunnable);
        }
    }

    /**
     * 页面数据加载
     */
    protected void showListData(final int type, final long offset, final List<T> array) {
        // Unlike showPageData, a short but non-empty page keeps hasMore true; only an empty page
        // ends paging.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                hideLoadingNow();
                stopRefreshing();
                if (null != refreshLayout) {
                    refreshLayout.refreshComplete();
                }
                if (array != null) {
                    if (type == 1 && array.size() == 0) {
                        noData = true;
                        hasMore = false;
                    } else {
                        if (array.size() == 0) {
                            hasMore = false;
                        }
                        noData = false;
                    }

                    if (clearOnLoad || offset == 0) {
                        adapter.clearData();
                    }
                    clearOnLoad = false;
                    adapter.addData(array);
                    if (null != refreshLayout) {
                        refreshLayout.refreshComplete();
                    }
                }

                // Only type 0 shows the state view when nothing is listed. Other types just hide
                // the empty view.
                if (adapter.getItemCount() == 0 && type == 0) {
                    showStateView(true, 0);
                } else {
                    showEmptyView(false);
                }
            }
        };
        if (handler != null) {
            handler.post(pendingRunnable);
        }
    }

    /**
     * 加载更多
     *
     * @param array
     */
    protected void showLoadMoreData(final List<T> array) {
        // Appends the page without looking at any offset; existing rows are cleared only after
        // reloadData has set clearOnLoad.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                hideLoadingNow();
                stopRefreshing();
                if (null != refreshLayout) {
                    refreshLayout.refreshComplete();
                }
                if (array != null) {
                    if (array.size() == 0) {
                        hasMore = false;
                    }
                    if (clearOnLoad) {
                        adapter.clearData();
                    }
                    clearOnLoad = false;
                    adapter.addData(array);
                    if (null != refreshLayout) {
                        refreshLayout.refreshComplete();
                    }
                }

                if (adapter.getItemCount() == 0) {
                    showStateView(true, 0);
                } else {
                    showEmptyView(false);
                }
            }
        };
        if (handler != null) {
            handler.post(pendingRunnable);
        }
    }

    protected void showRefreshData(final List<T> array) {
        // Unlike the other show methods, this one does not call stopRefreshing. It puts the rows
        // at the front through addDataNew.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                hideLoadingNow();
                if (null != refreshLayout) {
                    refreshLayout.refreshComplete();
                }
                if (array != null) {
                    if (array.size() < pageSize) {
                        hasMore = false;
                    }
                    if (clearOnLoad) {
                        adapter.clearData();
                    }
                    clearOnLoad = false;
                    // hasMore becomes the isAppend flag: a full page is notified as an insert at
                    // position 0, while a short page (say 4 of 10) leads to a full data-set
                    // refresh.
                    adapter.addDataNew(array, hasMore);
                    if (null != refreshLayout) {
                        refreshLayout.refreshComplete();
                    }
                }

                if (adapter.getItemCount() == 0) {
                    showStateView(true, 0);
                } else {
                    showEmptyView(false);
                }
            }
        };
        if (handler != null) {
            handler.post(pendingRunnable);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadNet(NetworkConnectedEvent event) {
        // A nonzero state restarts paging through reloadData, but only while the empty view is
        // showing. HomePageFragment ignores the event.
        if (event != null && event.state != 0) {
            if (this instanceof HomePageFragment) {
                return;
            }
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                reloadData();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated has already built the layout manager, called initAdapter and posted
        // the delayed first load by the time initView runs.
        initView();

        //设置下拉刷新样式
        if (refreshLayout != null) {
            LottieProgressHolder headerHolder = new LottieProgressHolder(getContext(), R.layout.lottie_gift,
                    R.id.animation_view);
            headerHolder.setStartProgress(1);
            refreshLayout.setHeaderHeight(CommonUtil.getDimens(getContext(), R.dimen.dp_100));
            refreshLayout.setHeaderView(headerHolder);
            refreshLayout.setOnRefreshListener(this);
            // Any failure here is ignored and leaves refreshText null.
            try {
                refreshText = headerHolder.getView().findViewById(R.id.refresh_text);
            } catch (Exception e) {
            }

            if (refreshText != null) {
                refreshText.setVisibility(View.GONE);
                // The refresh text stays hidden for every fragment except the listed rank
                // fragments.
                if (this instanceof NormalRankFragment
                        || this instanceof RoleRankListFragment
                        || this instanceof MatchRankListFragment
                        || this instanceof FansRankListFragment
                        || this instanceof CollectionRankListFragment
                        || this instanceof ReserveRankFragment
                        || this instanceof AutoMatchRankListFragment
                        || this instanceof NewMatchRankListFragment) {
                    refreshText.setVisibility(View.VISIBLE);
                }
            }

            if (this instanceof HomePageFragment) {
                if (mRecyclerView != null) {
                    View footerView = layoutInflater.inflate(R.layout.home_page_bottom_view, mRecyclerView, false);
                    refreshLayout.setBottomView(footerView);
                }
            }
        }

        // A retry hides the empty view, shows loading and restarts paging from the first page.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
    }


    protected void reloadData() {
        // While isRefreshing is set, the reload is skipped. Otherwise the paging state is reset so
        // the next page replaces the list. The flag is cleared in both cases.
        if (!isRefreshing) {
            hasMore = true;
            pageOffset = 0;
            clearOnLoad = true;

            loadData();
        }
        isRefreshing = false;
    }

    /**
     * This holder is static; FooterViewHolder below is an inner class and so keeps a reference to
     * its fragment.
     */
    public static class LoadMoreViewHolder extends BaseRecyclerViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    public class FooterViewHolder extends BaseRecyclerViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
