/*
 * Shows a paged list of star-sand history. `historyType` 1 selects the consumption endpoint and
 * any other value the charge endpoint; type 0 rows show income with "+", and every other type
 * shows game, type name and "-". `loadData` fetches offset 0. Further pages are requested when the
 * adapter binds its load-more row, which advances the base class's `pageOffset` by `pageSize`. The
 * `loadingMore` flag stops a second page request until the first answers. A failed page rolls the
 * offset back, and `historyType` survives recreation through the saved state.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.StarHistoryBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.HashMap;

import com.netease.a13.base.net.ResultCallback;

public class StarHistoryFragment extends BasePageRecyclerViewFragment<StarHistoryBean.DataBean.ListBean> {

    @SuppressLint("ValidFragment")
    public StarHistoryFragment(int historyType) {
        this.historyType = historyType;
    }

    @SuppressLint("ValidFragment")
    public StarHistoryFragment() {
        // The default -1 fetches the charge endpoint but renders rows in the consumption layout;
        // it is replaced by a saved value when one exists.
        this.historyType = -1;
    }

    private int historyType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("historyType")) {
            historyType = savedInstanceState.getInt("historyType");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("historyType", historyType);
    }

    /**
     * True while a later page is in flight; blocks further `loadMore` calls until the response or
     * failure clears it.
     */
    private boolean loadingMore;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coin_history_fragment_layout, container, false);
        return view;
    }

    @Override
    protected void initView() {

    }

    /**
     * Reloads after a 1000 ms delay. The task is stored so `onDestroyView` can remove it.
     */
    @Override
    public void onRefresh() {

        refreshTask = new Runnable() {
            public void run() {
                reloadData();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshTask, 1000);
        }
    }

    private Runnable refreshTask;

    @Override
    protected void loadData() {
        // Sets the base flag `clearOnLoad` before asking for the first page at offset 0.
        clearOnLoad = true;
        requestHistory(0, pageSize);
    }

    /**
     * Sends offset and limit as query parameters; offset 0 marks the first page, and only later
     * pages touch `loadingMore` and `pageOffset`.
     */
    private void requestHistory(long offset, long limit) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String url;
        if (historyType == 1) {
            url = "http://portal.example/avg-portal-api/luck-bag/order/star-sand/consumption";
        } else {
            url = "http://portal.example/avg-portal-api/luck-bag/order/star-sand/charge";
        }
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<StarHistoryBean>() {
            @Override
            public void onResponse(StarHistoryBean response) {
                if (offset != 0) {
                    loadingMore = false;
                }
                // A response without a list adds nothing and shows no error.
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    showLoadMoreData(response.getData().getList());
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed later page gives back its step, so the next bind asks for it again.
                if (offset != 0) {
                    loadingMore = false;
                    // Rolls back only when `pageOffset` still equals the failed offset. With
                    // `pageSize` 20, a failed request at 20 moves `pageOffset` back to 0, so the
                    // next `loadMore` asks for 20 again.
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                // Runs for failures at any offset, including the first page.
                showNetworkState();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.smash_stickers_to_get_sta));
        setEmptyImage(R.drawable.empty_3);
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the empty view and shows the loader before reloading from the start.
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
    }


    @Override
    protected void initAdapter() {
        adapter = new StarSandAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the stored refresh task so a pending reload does not run after the view is gone.
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Rows come from the base adapter's data; binding the load-more row is what triggers the next
     * page.
     */
    class StarSandAdapter extends BasePageRecyclerViewAdapter<StarHistoryBean.DataBean.ListBean> {
        public StarSandAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, final int position) {
            if (viewHolder instanceof StarHistoryViewHolder) {
                StarHistoryBean.DataBean.ListBean bean = data.get(position);
                ((StarHistoryViewHolder) viewHolder).bindData(bean, position);
            } else if (viewHolder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
                // Scrolling the load-more row into view starts the request, and the `loadingMore`
                // guard absorbs repeated binds.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            BaseRecyclerViewHolder viewHolder;
            // View type 2 is the load-more row; 1 and any unknown type use the history item
            // layout.
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.get_star_item_layout, parent, false);
                    viewHolder = new StarHistoryViewHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadMoreViewHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.get_star_item_layout, parent, false);
                    viewHolder = new StarHistoryViewHolder(view);
                    break;
            }
            return viewHolder;
        }

        /**
         * Advances the offset before requesting, e.g. from 0 to 20 with `pageSize` 20.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            requestHistory(pageOffset, pageSize);
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            // Reads the fragment's `hasMore`, so the load-more row shows only while the base class
            // reports more pages.
            return StarHistoryFragment.this.hasMore;
        }
    }

    class StarHistoryViewHolder extends BaseRecyclerViewHolder {

        CommonTextView titleView;
        CommonTextView timeView;
        CommonTextView addNumView;
        View itemLayout;
        View bottomDivider;
        CommonTextView typeView;
        CommonTextView addSignView;

        public StarHistoryViewHolder(View itemView) {
            super(itemView);
            titleView = (CommonTextView) itemView.findViewById(R.id.title);
            timeView = (CommonTextView) itemView.findViewById(R.id.time);
            addNumView = (CommonTextView) itemView.findViewById(R.id.add_num);
            itemLayout = itemView.findViewById(R.id.item);
            typeView = (CommonTextView) itemView.findViewById(R.id.type);
            addSignView = (CommonTextView) itemView.findViewById(R.id.add);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
        }

        /**
         * Returns early on a null bean or views; otherwise it fills the row by history type.
         */
        public void bindData(StarHistoryBean.DataBean.ListBean listBean, int position) {
            if (listBean == null || adapter == null || itemLayout == null) {
                return;
            }
            // Even positions get a light grey background and odd ones white, giving striped rows.
            if (position % 2 == 0) {
                itemLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
            } else {
                itemLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            if (historyType == 0) {
                titleView.setText(listBean.getRemark());
                timeView.setText(CommonUtil.longTimeToYearToSecond(listBean.getCreateTime()));
                addNumView.setText(String.valueOf(listBean.getStarSand()));
                typeView.setVisibility(View.GONE);
                addSignView.setText("+");
            } else {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(listBean.getGameName());
                titleView.setText(listBean.getTypeName());
                timeView.setText(CommonUtil.longTimeToYearToSecond(listBean.getCreateTime()));
                addNumView.setText(String.valueOf(listBean.getStarSand()));
                addSignView.setText("-");
            }


            // The bottom divider appears only under the final row, and only once no more pages
            // remain.
            if ((position + 1) == adapter.getDataSize() && !hasMore) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }
        }
    }
}
