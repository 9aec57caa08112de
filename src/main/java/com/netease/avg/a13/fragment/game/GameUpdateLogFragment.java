/*
 * Shows a game's version history as a paged vertical list: lazyLoad opens a gate and calls
 * onRefresh, which requests the first page, and each time the adapter binds its loading row,
 * loadMore requests the next page through loadVersionLog. The fragment and its inner adapter share
 * the paging state: pageOffset, pageSize, hasMore and the loadingMore flag. Every response, even
 * an empty or malformed one, is handed to showLoadMoreData as a list. No request is sent until
 * lazyLoad has been called once, and the first row of the timeline is drawn differently from the
 * rest.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameUpdateLogBean;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

public class GameUpdateLogFragment
        extends BasePageRecyclerViewFragment<GameUpdateLogBean.DataBean.ListBean> {

    /**
     * Game whose log is requested; it is saved under the "gameId" key so it survives recreation.
     */
    private int gameId;
    /**
     * Gate checked by loadVersionLog; it stays false until lazyLoad, so refreshes and page loads
     * before then send nothing.
     */
    private boolean loadStarted;
    /**
     * True while a later page is in flight; loadMore checks it so that repeated binds of the
     * loading row send only one request.
     */
    private boolean loadingMore;

    /**
     * The no-argument constructor below leaves gameId at 0; a recreated fragment gets it back from
     * its saved state in onCreate.
     */
    @SuppressLint("ValidFragment")
    public GameUpdateLogFragment(int gameId) {
        this.gameId = gameId;
    }

    @SuppressLint("ValidFragment")
    public GameUpdateLogFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key check keeps the constructor's value when there is no saved state, as on first
        // creation.
        if (savedInstanceState != null && savedInstanceState.containsKey("gameId")) {
            gameId = savedInstanceState.getInt("gameId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("gameId", gameId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_update_layout, container, false);
    }

    /**
     * Offset and limit are sent as string query parameters; with a pageSize of 10 the first call
     * asks for offset 0, limit 10 and the next for offset 10, limit 10.
     */
    private void loadVersionLog(long offset, long limit) {
        if (!loadStarted) {
            return;
        }
        String url = "http://api.example/game/" + gameId + "/version";
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance()
                .getAsyn(url, params, new ResultCallback<GameUpdateLogBean>() {
                    @Override
                    public void onResponse(GameUpdateLogBean bean) {
                        // Only later pages clear loadingMore; the first page is sent from
                        // onRefresh, which has already cleared it.
                        if (offset != 0) {
                            loadingMore = false;
                        }
                        // A null bean, data or list gives an empty list rather than skipping the
                        // call.
                        List<GameUpdateLogBean.DataBean.ListBean> list = new ArrayList<>();
                        if (bean != null && bean.getData() != null && bean.getData().getList()
                                != null) {
                            list.addAll(bean.getData().getList());
                        }
                        showLoadMoreData(list);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed later page moves pageOffset back, so the next loadMore asks for
                        // it again.
                        if (offset != 0) {
                            loadingMore = false;
                            // The equality check applies the rollback only if pageOffset has not
                            // moved since this request was sent: with pageSize 10, a failed
                            // request at offset 10 puts pageOffset back to 0, but if onRefresh has
                            // already reset it to 0 it is left there instead of going to -10.
                            if (pageOffset == offset) {
                                pageOffset -= pageSize;
                            }
                        }
                        showNetworkState();
                    }
                });
    }

    public void lazyLoad() {
        // Only the first call does anything; loadStarted is set before onRefresh because
        // loadVersionLog returns early while it is false.
        if (!loadStarted) {
            loadStarted = true;
            onRefresh();
        }
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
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
        // Resets all paging state before asking for offset 0, so a refresh during a page load
        // starts the list over.
        hasMore = true;
        pageOffset = 0;
        loadingMore = false;
        clearOnLoad = true;
        loadVersionLog(0, pageSize);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here on the main thread, so the Handler posts to the main looper.
        handler = new Handler();
    }

    @Override
    protected void initAdapter() {
        adapter = new UpdateLogAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    class UpdateLogAdapter
            extends BasePageRecyclerViewAdapter<GameUpdateLogBean.DataBean.ListBean> {
        public UpdateLogAdapter(Context context) {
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

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof UpdateLogViewHolder) {
                // A position past the loaded data is skipped, and the row is left as it was.
                if (data.size() > position) {
                    ((UpdateLogViewHolder) holder).bind(data.get(position), position);
                }
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row is what requests the next page. A bind while that
                // page is still loading does nothing.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder holder;
            View view;
            // View type 2 gets the loading row; 1 and any other value get a log item.
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.game_detail_update_line_item_layout,
                            parent,
                            false);
                    holder = new UpdateLogViewHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreViewHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.game_detail_update_line_item_layout,
                            parent,
                            false);
                    holder = new UpdateLogViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        public void loadMore() {
            // pageOffset is advanced before the request so that it names the page being fetched:
            // with pageSize 10, 0 becomes 10 and offset 10 is requested; onFailure undoes this.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadVersionLog(pageOffset, pageSize);
        }
    }

    class UpdateLogViewHolder extends BaseRecyclerViewHolder {
        private CommonTextView timeText;
        private CommonTextView detailText;
        private View titleLayout;
        private CommonTextView tagText;
        private View lineView;
        private ImageView pointImage;

        public UpdateLogViewHolder(View itemView) {
            super(itemView);
            timeText = (CommonTextView) itemView.findViewById(R.id.item_update_time);
            detailText = (CommonTextView) itemView.findViewById(R.id.item_update_detail);
            pointImage = (ImageView) itemView.findViewById(R.id.point);
            titleLayout = itemView.findViewById(R.id.title_layout);
            tagText = (CommonTextView) itemView.findViewById(R.id.tag);
            lineView = itemView.findViewById(R.id.line);
            // Bolded once here rather than on every bind.
            CommonUtil.boldText(tagText);
        }

        public void bind(GameUpdateLogBean.DataBean.ListBean bean, int position) {
            if (bean != null) {
                timeText.setText(CommonUtil.longTimeToYearMonthDay(bean.getOnlineTime()));
                detailText.setText(bean.getVersionDescription());
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams)lineView.getLayoutParams();
                // Both branches set the point, the title visibility and the line margin, because a
                // recycled holder may carry the other style: the first row gets a red point, a
                // visible title and a 5sp top margin on the line, and every other row gets a gray
                // point, no title and no margin.
                if (position == 0) {
                    params.topMargin = CommonUtil.sp2px(getActivity(), 5.0F);
                    pointImage.setImageResource(R.drawable.game_update_log_red);
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    pointImage.setImageResource(R.drawable.gray_11);
                    titleLayout.setVisibility(View.GONE);
                    params.topMargin = CommonUtil.sp2px(getActivity(), 0.0F);
                }
                lineView.setLayoutParams(params);
            }
        }
    }

    class LoadMoreViewHolder extends BaseRecyclerViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

}
