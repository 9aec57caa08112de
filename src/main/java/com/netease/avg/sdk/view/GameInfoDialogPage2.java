/*
 * Shows a game's version update log as a vertical list on the second page of the info pager. The
 * list starts with the version list already held in the game data. Later pages come from an
 * asynchronous HTTP request whose offset advances by each page's size. The response callback
 * stores the page in a field and posts addDataTask to a main-looper Handler, which appends it to
 * the adapter. loadInitialPage makes the first remote request; after that, each bind of a
 * LoadMoreHolder row asks for the next page until a short page clears hasMore.
 */
package com.netease.avg.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.bean.GameInfoBean;
import com.netease.a13.base.bean.GameUpdateLogBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.view.BasePageRecyclerViewAdapter;
import com.netease.a13.base.view.BaseRecyclerViewAdapter;
import com.netease.a13.base.view.BaseRecyclerViewHolder;
import com.netease.a13.base.view.CommonTextView;
import com.netease.a13.base.view.FullyLinearLayoutManager;
import com.netease.avg.sdk.R;

import java.util.HashMap;
import java.util.List;

public class GameInfoDialogPage2 extends LinearLayout {
    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int gameId;
    /**
     * Offset of the next remote page. It counts only the rows received from the version request;
     * the versions added in the constructor do not move it.
     */
    protected long offset = 0;
    /**
     * Sent as the limit parameter, and also the size below which a page counts as the last one.
     */
    protected long limit = 10;
    /**
     * Read by the adapter's hasMore(). Once it is false, loadVersions sends nothing more. A
     * response without a list leaves it unchanged.
     */
    protected boolean hasMore = true;
    /**
     * Lets loadInitialPage send its request only on the first call.
     */
    private boolean firstLoad = true;
    /**
     * At most one request is pending while this is true. It is volatile so that the value cleared
     * in the response callbacks is seen by whichever thread next calls loadVersions.
     */
    private volatile boolean loading = false;
    private boolean layoutOne;
    private Handler handler;
    /**
     * The latest page from the network, handed from the response callback to addDataTask. Each
     * response replaces it.
     */
    private List<GameUpdateLogBean.DataBean.ListBean> updateLogs;
    /**
     * Appends the latest page to the adapter. A null or empty page adds nothing.
     */
    private Runnable addDataTask = new Runnable() {
        @Override
        public void run() {
            if (updateLogs != null && !updateLogs.isEmpty()) {
                if (adapter != null) {
                    adapter.addData(updateLogs);
                }
            }
        }
    };

    public GameInfoDialogPage2(Context context, GameInfoBean gameInfo, boolean layoutOne) {
        super(context);
        if (layoutOne) {
            LayoutInflater.from(context).inflate(R.layout.game_info_dialog_page_2,
                    this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.game_info_dialog_page_22,
                    this);
        }
        // True selects game_info_dialog_page2_item in onCreateViewHolder; false selects
        // game_info_dialog_page_22_item.
        this.layoutOne = layoutOne;
        recyclerView = findViewById(R.id.default_recycler_view);
        adapter = new UpdateLogAdapter(getContext());
        layoutManager = new FullyLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The handler is bound to the main looper, so addDataTask changes the adapter on the UI
        // thread whatever thread delivers the response.
        handler = new Handler(Looper.getMainLooper());
        // With null game data the list starts empty and gameId stays 0, and that 0 is still used
        // in the request path.
        if (gameInfo != null && gameInfo.getData() != null) {
            adapter.addData(gameInfo.getData().getVersionList());
            gameId = gameInfo.getData().getId();
        }
    }

    /**
     * Does nothing once hasMore is false or while a request is pending. Otherwise it sends a new
     * request with the offset current at call time.
     */
    private void loadVersions(long offset, long limit) {
        if (!hasMore || loading) {
            return;
        }
        loading = true;
        int gameId = this.gameId;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/game/" + gameId + "/version", params, new ResultCallback<GameUpdateLogBean>() {
            @Override
            public void onResponse(GameUpdateLogBean result) {
                // A null result, data or list leaves offset and hasMore unchanged but still clears
                // loading, so a later trigger asks for the same page again.
                if (result != null && result.getData() != null) {
                    if (result.getData().getList() != null) {
                        updateLogs = result.getData().getList();
                        // Example with limit 10: a page of 10 rows moves offset from 0 to 10 and
                        // keeps hasMore true; a following page of 4 rows moves it to 14 and clears
                        // hasMore.
                        GameInfoDialogPage2.this.offset += GameInfoDialogPage2.this.updateLogs.size();
                        // a page shorter than the limit means there is nothing more to load
                        if (GameInfoDialogPage2.this.updateLogs.size() < GameInfoDialogPage2.this.limit) {
                            GameInfoDialogPage2.this.hasMore = false;
                        } else {
                            GameInfoDialogPage2.this.hasMore = true;
                        }
                        // The append is posted and not done here, so the adapter is changed only
                        // on the main thread.
                        if (handler != null) {
                            if (addDataTask != null) {
                                handler.post(addDataTask);
                            }
                        }
                    }
                }
                loading = false;
            }

            @Override
            public void onFailure(String message) {
                // A failure only clears the pending flag. Offset and hasMore stay as they were, so
                // the next trigger repeats the same page request.
                loading = false;
            }
        });
    }

    /**
     * Only the first call sends a request, and firstLoad is cleared whatever the outcome. Later
     * pages come only through the adapter's loadMore.
     */
    public void loadInitialPage() {
        if (firstLoad) {
            loadVersions(offset, limit);
        }
        firstLoad = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            if (addDataTask != null) {
                handler.removeCallbacks(addDataTask);
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Adapter over update-log rows. From onCreateViewHolder, view type 1 is a log row and view
     * type 2 the load-more row. It reports no header or footer to the base class and takes hasMore
     * from the page's flag.
     */
    class UpdateLogAdapter extends BasePageRecyclerViewAdapter<GameUpdateLogBean.DataBean.ListBean> {
        public UpdateLogAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) {
            if (baseRecyclerViewHolder instanceof UpdateLogHolder) {
                GameUpdateLogBean.DataBean.ListBean data = mAdapterData.get(position);
                ((UpdateLogHolder) baseRecyclerViewHolder).bindData(data, position);
            } else if (baseRecyclerViewHolder instanceof LoadMoreHolder) {
                // Fires every time the footer is bound. hasMore and the pending-request flag in
                // loadVersions limit the number of requests.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            switch (viewType) {
                case 1:
                    return new UpdateLogHolder(layoutOne ? mInflater.inflate(R.layout.game_info_dialog_page2_item, viewGroup, false) : mInflater.inflate(R.layout.game_info_dialog_page_22_item, viewGroup, false));
                case 2:
                    return new LoadMoreHolder(mInflater.inflate(R.layout.bottom_loading_more_layout, viewGroup, false));
                default:
                    break;
            }
            // Unknown view types always fall back to game_info_dialog_page2_item, whatever
            // layoutOne says.
            return new UpdateLogHolder(mInflater.inflate(R.layout.game_info_dialog_page2_item, viewGroup, false));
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

        @Override
        public void loadMore() {
            loadVersions(offset, limit);
        }
    }

    /**
     * One update-log row. Only the first row gets the top dot and an extra top margin.
     */
    class UpdateLogHolder extends BaseRecyclerViewHolder {
        CommonTextView updateDetail;
        CommonTextView updateTime;
        ImageView topPoint;
        View itemView;
        ImageView point;

        public UpdateLogHolder(View itemView) {
            super(itemView);
            topPoint = itemView.findViewById(R.id.point_top);
            point = itemView.findViewById(R.id.point);
            updateTime = itemView.findViewById(R.id.item_update_time);
            updateDetail = itemView.findViewById(R.id.item_update_detail);
            this.itemView = itemView;
        }

        public void bindData(GameUpdateLogBean.DataBean.ListBean data, int position) {
            if (data != null) {
                try {
                    // Holders are recycled, so both branches reset the margin and the dot. For
                    // example, position 0 gets 14sp converted to pixels and every other position
                    // gets 0, so a reused first-row holder does not keep its margin.
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    if (layoutParams != null) {
                        if (position == 0) {
                            layoutParams.topMargin = CommonUtil.sp2px(getContext(), 14);
                        } else {
                            layoutParams.topMargin = 0;
                        }
                        itemView.setLayoutParams(layoutParams);
                    }
                    if (position == 0) {
                        topPoint.setVisibility(View.VISIBLE);
                    } else {
                        topPoint.setVisibility(View.GONE);
                    }
                    // Any exception while binding, such as the layout params cast failing, is
                    // swallowed and leaves the row only partly bound.
                    updateTime.setText(CommonUtil.longTimeToYearDay(data.getOnlineTime()));
                    updateDetail.setText(data.getVersionDescription());
                } catch (Exception ignore) {

                }
            }
        }
    }

    /**
     * Load-more row with no data of its own; binding it calls loadMore from onBindViewHolder.
     */
    class LoadMoreHolder extends BaseRecyclerViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
