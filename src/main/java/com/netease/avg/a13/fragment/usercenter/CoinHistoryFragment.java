/*
 * Shows a paged list of coin history records, either charge orders (shown with a plus sign) or pay
 * orders (shown with a minus sign), chosen by orderType from the constructor and kept across state
 * restore. loadData asks for the first page at offset 0, and the adapter's footer row calls
 * loadMore, which advances pageOffset by pageSize and requests the next page, with loadingMore
 * blocking overlapping requests. requestHistory picks the endpoint from orderType. Its callback
 * either hands each batch to showLoadMoreData, or rolls pageOffset back and shows the network
 * state. Pull-to-refresh reloads after a one-second delay on the inherited handler.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.netease.avg.a13.bean.BiHistoryBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class CoinHistoryFragment extends BasePageRecyclerViewFragment<BiHistoryBean.DataBean> {

    // -1 lists charge orders, any other value lists pay orders
    private int orderType = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type saved in onSaveInstanceState, since a fragment recreated by the system
        // goes through the no-argument constructor and would otherwise fall back to -1, the charge
        // order list.
        if (savedInstanceState != null && savedInstanceState.containsKey("orderType")) {
            orderType = savedInstanceState.getInt("orderType");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("orderType", orderType);
    }

    /**
     * True while a page requested by loadMore is pending; both callbacks clear it only when their
     * offset is not 0, so the first-page request leaves it alone.
     */
    private boolean loadingMore;

    @Override
    public void onRefresh() {
        // The runnable is kept in a field so onDestroyView can cancel it; reloadData runs one
        // second later, and only if the inherited handler exists.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshTask, 1000);
        }
    }

    /**
     * Pending tasks on the inherited handler, removed in onDestroyView so they do not run after
     * the view is gone.
     */
    private Runnable delayedTask2, refreshTask;

    @Override
    public void sendHeartbeat() {

    }

    @SuppressLint("ValidFragment")
    public CoinHistoryFragment() {

    }

    @SuppressLint("ValidFragment")
    public CoinHistoryFragment(int i) {
        orderType = i;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so each created view registers once and
        // unregisters once.
        EventBus.getDefault().unregister(this);
        if (handler != null && delayedTask2 != null) {
            handler.removeCallbacks(delayedTask2);
        }
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coin_history_fragment_layout, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initAdapter() {
        adapter = new HistoryAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The first page always starts at offset 0 and sets clearOnLoad first; the success
        // callback does not touch loadingMore for offset 0.
        clearOnLoad = true;
        requestHistory(0, pageSize);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        setEmptyText(getString(R.string.no_records));
        setEmptyImage(R.drawable.empty_3);
        // Retry hides the empty view and shows loading before reloading, so the user sees progress
        // rather than the old empty state.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
    }

    @Override
    public void startPageTracking() {

    }

    class HistoryAdapter extends BasePageRecyclerViewAdapter<BiHistoryBean.DataBean> {

        public HistoryAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        public void loadMore() {
            // Example: with pageSize 20 and pageOffset 0, one call moves pageOffset to 20 and
            // requests records from 20 onward; further footer binds return here until a callback
            // clears loadingMore.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            requestHistory(pageOffset, pageSize);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof HistoryViewHolder) {
                BiHistoryBean.DataBean bean = data.get(position);
                ((HistoryViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Each bind of the footer row asks for the next page, unless that request is
                // still pending.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 uses the coin item layout, 2 the loading footer, and any other type the
            // default item layout; both item layouts go through HistoryViewHolder and its id
            // lookups.
            switch (viewType) {
                default:
                    View view = inflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    return new HistoryViewHolder(view);
                case 1:
                    view = inflater.inflate(R.layout.get_coin_item_layout, parent, false);
                    return new HistoryViewHolder(view);
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
            }
        }

        @Override
        public void deleteOneItem(int gameId) {
            // After the base call, scans every item and keeps the last non-null one whose id
            // matches; the list is redrawn only when such an item is found and removed.
            super.deleteOneItem(gameId);
            BiHistoryBean.DataBean game = null;
            for (BiHistoryBean.DataBean g : data) {
                if (g != null && g.getId() == gameId) {
                    game = g;
                }
            }
            if (game != null&&data.contains(game)) {
                data.remove(game);
                notifyDataSetChanged();
            }
        }
    }

    class HistoryViewHolder extends BaseRecyclerViewHolder {
        CommonTextView titleView;
        CommonTextView timeView;
        CommonTextView typeView;
        CommonTextView addNumView;
        CommonTextView addSignView;
        View itemLayout;
        View bottomDivider;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            addNumView = itemView.findViewById(R.id.add_num);
            itemLayout = itemView.findViewById(R.id.item);
            typeView = itemView.findViewById(R.id.type);
            addSignView = itemView.findViewById(R.id.add);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
        }

        public void bindData(BiHistoryBean.DataBean bean, int position) {
            // Binding is skipped when there is no bean, no adapter or no item container.
            if (bean == null || adapter == null || itemLayout == null) {
                return;
            }
            // Rows alternate shading, so position 0 is light grey, position 1 white, position 2
            // grey again.
            if (position % 2 == 0) {
                itemLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
            } else {
                itemLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            if (orderType == -1) {
                titleView.setText(bean.getChargeMethodName());
                timeView.setText(CommonUtil.longTimeToYearToSecond(bean.getCreateTime()));
                addNumView.setText(String.valueOf(bean.getCoin()));
                typeView.setVisibility(View.GONE);
                addSignView.setText("+");
            } else {
                // When a pay record has no game name, its pay type name becomes the title and is
                // cleared, which hides the type label; the bean itself is changed, so a later
                // rebind finds the name set and the type empty.
                if (TextUtils.isEmpty(bean.getGameName())) {
                    bean.setGameName(bean.getPayTypeName());
                    bean.setPayTypeName("");
                }
                if (!TextUtils.isEmpty(bean.getPayTypeName())) {
                    typeView.setVisibility(View.VISIBLE);
                    typeView.setText(bean.getPayTypeName());
                } else {
                    typeView.setVisibility(View.GONE);
                }
                titleView.setText(bean.getGameName());
                timeView.setText(CommonUtil.longTimeToYearToSecond(bean.getCreateTime()));
                addNumView.setText(String.valueOf(bean.getCoin()));
                addSignView.setText("-");
            }

            // The divider shows only under the last row once no more pages remain; e.g. with 30
            // items and hasMore false, only position 29 shows it.
            if ((position + 1) == adapter.getDataSize() && !hasMore) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }
        }
    }

    private void requestHistory(final long offset, long limit) {
        String url;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        // Pay orders are requested with type 0,1 on the pay endpoint, while charge orders use the
        // charge endpoint with no type parameter.
        if (orderType != -1) {
            params.put("type", "0,1");
            url = "http://portal.example/portal-api/pay/order";
        } else {
            url = "http://portal.example/portal-api/charge/order";
        }
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<BiHistoryBean>() {
            @Override
            public void onResponse(BiHistoryBean response) {
                // Only requests made with a non-zero offset release the loadMore guard; the
                // first-page request never set it.
                if (offset != 0) {
                    loadingMore = false;
                }
                if (response != null && response.getData() != null) {
                    // Items are copied into a new list before being handed on; a null response or
                    // null data adds nothing.
                    List<BiHistoryBean.DataBean> list = new ArrayList<>();
                    for (BiHistoryBean.DataBean object : response.getData()) {
                        list.add(object);
                    }
                    showLoadMoreData(list);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed later page gives back its step so the next attempt asks for it again.
                if (offset != 0) {
                    loadingMore = false;
                    // Example: a failed request at offset 40 with pageOffset still 40 sets it back
                    // to 20 when pageSize is 20; if pageOffset has already moved on, it is left
                    // unchanged.
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                // Every failure, first page or later, ends with the network state shown.
                showNetworkState();
            }
        });
    }

}
