/*
 * Shows a paged list of topic search results for one keyword inside a LinearLayout and lets the
 * user follow or unfollow each topic. The caller sets the keyword with resetWithKeyword and then
 * calls refresh. That sends the first request through loadTopics. Binding the adapter's load-more
 * row calls loadMore, which advances offset and asks for the next page. Responses are applied to
 * the adapter from a Runnable posted on the handler, and both the response and the Runnable are
 * dropped when the keyword has changed since the request. The fields loading, offset, hasMore,
 * refreshing and keyword are shared by the view and its inner adapter and holders, and they carry
 * the paging state between these calls.
 */
package com.netease.avg.a13.fragment.dynamic;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.TopicFocusChangedEvent;
import com.netease.avg.a13.event.TopicChangedEvent;

import com.netease.a13.base.net.ResultCallback;


import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows topic search results for one keyword, fetched 15 at a time. It reports the total count
 * through the callback and keeps follow states in step with TopicFocusChangedEvent.
 */
public class ResultTopicThemeView extends LinearLayout {

    /**
     * Offset of the last requested page. loadMore advances it, and refresh and resetWithKeyword
     * set it back to 0.
     */
    private int offset = 0;
    /**
     * The current query. Responses whose captured keyword differs from this field are ignored.
     */
    private String keyword;
    /**
     * One timestamp shared by every row, so a follow click on any row within 1000 ms of the
     * previous one is ignored.
     */
    long lastClickTime;
    int pageSize = 15;
    /**
     * Set to false once a page comes back with fewer than pageSize items. The adapter's hasMore()
     * returns it.
     */
    boolean hasMore = true;
    private Context context;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Guard that stops refresh and loadMore from sending a second request while one is in flight.
     */
    private boolean loading;
    /**
     * Describes this page as the source page. It is handed to TopicDetailFragment when a row is
     * opened.
     */
    private PageParamBean pageParam = new PageParamBean();
    /**
     * While true, the next applied page replaces the adapter data instead of being appended to it.
     */
    boolean refreshing = true;
    /**
     * Only the most recently posted update is kept here, so only that one is removed on detach.
     */
    Runnable pendingUpdate;
    /**
     * Created in the constructor with no Looper argument, so it posts to the looper of the thread
     * that built the view.
     */
    Handler handler;
    SearchResultListener callback;
    View emptyView;
    CommonTextView emptyText;

    BaseRecyclerViewAdapter adapter;

    public ResultTopicThemeView(Context context, SearchResultListener callback, int type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_history_layout, this);
        this.context = context;
        handler = new Handler();
        this.callback = callback;
        recyclerView = findViewById(R.id.default_recycler_view);
        emptyView = findViewById(R.id.empty_view);
        emptyText = findViewById(R.id.empty_text);
        adapter = new TopicResultAdapter(getContext());
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        emptyView.setVisibility(View.GONE);
        // A type of 0 selects the community search page parameters. Any other value selects the
        // general search result parameters.
        if (type == 0) {
            pageParam.setPageName("社区搜索结果");
            pageParam.setPageUrl("/topic/search/result");
            pageParam.setPageDetailType("topic_search_result");
            pageParam.setPageType("COMMUNITY");
        } else {
            pageParam.setPageName(getContext().getString(R.string.search_results));
            pageParam.setPageUrl("/search/result");
            pageParam.setPageDetailType("search_result");
            pageParam.setPageType("WEBSITE");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // EventBus throws when the same object is registered twice. The exception is swallowed
            // so that attaching again does not crash.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Remove the pending list update posted to the handler
        if (handler != null && pendingUpdate != null) {
            handler.removeCallbacks(pendingUpdate);
        }
        try {
            // Unregistering is wrapped the same way, so detaching without a matching registration
            // is ignored.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(TopicFocusChangedEvent event) {
        // Events with a topicId of 0 or below are ignored.
        if (event != null && this.adapter != null && event.topicId > 0) {
            ((TopicResultAdapter)this.adapter).updateFollowState(event.topicId, event.focusStatus);
        }

    }

    /**
     * Clears the list and paging state for a new keyword but sends no request, so the caller must
     * call refresh afterwards. A response still in flight for the old keyword is then dropped by
     * the keyword check in loadTopics.
     */
    public void resetWithKeyword(String keyword) {
        this.loading = false;
        this.refreshing = true;
        this.adapter.clearData();
        this.adapter.notifyDataSetChanged();
        this.offset = 0;
        this.hasMore = true;
        this.keyword = keyword;
        this.loading = false;
    }

    public void refresh() {
        // Does nothing while loading is set. The flag is cleared when the request finishes or by resetWithKeyword.
        if (!this.loading) {
            this.loading = true;
            this.refreshing = true;
            this.adapter.clearData();
            this.adapter.notifyDataSetChanged();
            this.offset = 0;
            this.hasMore = true;
            this.loadTopics(this.keyword,0L,this.pageSize);
        }
    }

    /**
     * The keyword parameter shadows the field. The callbacks compare this captured value with the
     * field to detect responses that belong to an older query.
     */
    public void loadTopics(String keyword,long offset,long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/topic/theme/search", params, new ResultCallback<SearchTopicThemeBean>() {
            public void onResponse(final SearchTopicThemeBean bean) {
                if (!TextUtils.equals(keyword, ResultTopicThemeView.this.keyword)) {
                    // A stale response returns before loading is cleared, so the flag stays as the
                    // newer request set it.
                    return;
                }
                ResultTopicThemeView.this.loading = false;
                // When the body, data or list is null, nothing is posted and the list is left
                // unchanged, although loading has already been cleared.
                if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                    if (ResultTopicThemeView.this.callback != null) {
                        // The total count is reported straight away, before the posted list update
                        // runs.
                        ResultTopicThemeView.this.callback.updateTopicTitle(bean.getData().getTotalSize());
                    }

                    // The update runs later on the handler, so it checks the keyword again in case
                    // it changed between the post and the run.
                    pendingUpdate = new Runnable() {
                        public void run() {
                            if (ResultTopicThemeView.this.adapter != null && ResultTopicThemeView.this.emptyView != null && bean.getData() != null && TextUtils.equals(keyword, ResultTopicThemeView.this.keyword)) {
                                // With pageSize 15, a page of 9 items sets hasMore to false. A
                                // full page of 15 keeps it true, so one more request follows, and
                                // it may return 0 items.
                                if (bean.getData().getList().size() < ResultTopicThemeView.this.pageSize) {
                                    ResultTopicThemeView.this.hasMore = false;
                                }

                                // A first page always replaces what is shown, even if refreshing
                                // was already cleared.
                                if (offset == 0L) {
                                    ResultTopicThemeView.this.refreshing = true;
                                }

                                if (ResultTopicThemeView.this.refreshing) {
                                    ResultTopicThemeView.this.adapter.clearData();
                                }

                                ResultTopicThemeView.this.adapter.addData(bean.getData().getList());
                                ResultTopicThemeView.this.refreshing = false;
                                // The empty state depends on the whole adapter data, not on this
                                // page, so an empty later page does not show it.
                                if (ResultTopicThemeView.this.adapter.getDataSize() == 0) {
                                    ResultTopicThemeView.this.emptyView.setVisibility(View.VISIBLE);
                                    ResultTopicThemeView.this.emptyText.setText(getContext().getString(R.string.no_related_content_found_));
                                } else {
                                    ResultTopicThemeView.this.emptyView.setVisibility(View.GONE);
                                }

                            }
                        }
                    };
                    handler.post(pendingUpdate);
                }

            }

            public void onFailure(String msg) {
                // A failure for the current keyword only clears loading. offset keeps any advance
                // made by loadMore.
                if (TextUtils.equals(keyword, ResultTopicThemeView.this.keyword)) {
                    ResultTopicThemeView.this.loading = false;
                }
            }
        });
    }

    /**
     * Adapter for the result rows. Its hasMore() exposes the outer field, and binding its
     * load-more row fetches the next page.
     */
    class TopicResultAdapter extends BasePageRecyclerViewAdapter<SearchTopicThemeBean.DataBean.ListBean> {

        public TopicResultAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
            if (viewHolder instanceof TopicViewHolder) {
                final SearchTopicThemeBean.DataBean.ListBean bean = data.get(position);
                ((TopicViewHolder)viewHolder).bind(bean,position);
            } else if(viewHolder instanceof LoadMoreViewHolder){
                // Reaching the load-more row at the end of the list is what starts the next page
                // request.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 2 is the loading row. Any other type is inflated as a topic row.
            switch (viewType) {
                case 2:
                    View bottomView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(bottomView);
                case 1:
                    default:
                    View view = inflater.inflate(R.layout.dynamic_search_result_topic, parent, false);
                    return new TopicViewHolder(view);
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            // On every recycled row this shrinks the item view cache to 2, empties the recycled
            // view pool and clears Glide's memory cache. Any exception is ignored.
            super.onViewRecycled(holder);
            try {
                ResultTopicThemeView.this.recyclerView.setItemViewCacheSize(2);
                ResultTopicThemeView.this.recyclerView.getRecycledViewPool().clear();
                if (ResultTopicThemeView.this.getContext() != null) {
                    Glide.get(ResultTopicThemeView.this.getContext()).clearMemory();
            }
            } catch (Exception e) {
            }
        }

        // 找到指定的topicId更新followState
        public void updateFollowState(int topicId, int followState) {
            // Stops at the first matching topic and then redraws the whole list. If no topic
            // matches, nothing is redrawn.
            if (this.data != null) {
                Iterator iterator = this.data.iterator();

                while(iterator.hasNext()) {
                    SearchTopicThemeBean.DataBean.ListBean bean = (SearchTopicThemeBean.DataBean.ListBean)iterator.next();
                    if (bean != null && bean.getId() == topicId) {
                        bean.setIsFocus(followState);
                        this.notifyDataSetChanged();
                        return;
                    }
                }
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

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        public void loadMore() {
            // The field moves forward before the request is sent, so pages are requested at
            // offsets 0, 15, 30 and so on. Ignored while a request is in flight.
            if (loading) {
                return;
            }
            // The flag is set before the request is sent, so binding the load-more row again while
            // the request is pending does not send a duplicate.
            loading = true;
            offset = offset + pageSize;
            loadTopics(keyword,offset,pageSize);
        }

    }

    /**
     * Plain holder for the bottom loading row. Its only role is that binding it calls loadMore.
     */
    class LoadMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holder for one topic row. bind fills it in and wires both the open-topic click and the
     * follow click.
     */
    class TopicViewHolder extends BaseRecyclerViewHolder {

        private View bottomLine;
        private ImageView tagIcon;
        private CommonTextView titleText;
        CommonTextView likeStatusText;
        private View likeStatusLayout;
        private CommonTextView numberText;

        public TopicViewHolder(View itemView) {
            super(itemView);
            tagIcon = itemView.findViewById(R.id.tag);
            titleText = itemView.findViewById(R.id.topic_title);
            likeStatusText = itemView.findViewById(R.id.like_status);
            likeStatusLayout = itemView.findViewById(R.id.like_status_layout);
            numberText = itemView.findViewById(R.id.number);
            bottomLine = itemView.findViewById(R.id.list_bottom);
            // The title is made bold once here, not again on every bind.
            CommonUtil.boldText(titleText);
        }

        final void updateFollowButton(CommonTextView followText, SearchTopicThemeBean.DataBean.ListBean bean) {
            // A value of 1 gets the followed style. Any other value gets the follow style. The
            // host context is cast to Activity.
            if (bean.getIsFocus() == 1) {
                CommonUtil.setGradientBackground(followText, (Activity) ResultTopicThemeView.this.getContext(), 12.0F, "#F5F5F5");
                followText.setTextColor(Color.parseColor("#CCCCCC"));
                followText.setText(getContext().getString(R.string.following));
            } else {
                CommonUtil.setGradientBackground(followText, (Activity) ResultTopicThemeView.this.getContext(), 12.0F, "#FFF3F9");
                followText.setTextColor(Color.parseColor("#FF4958"));
                followText.setText(context.getString(R.string.follow));
            }

        }

        final void toggleFollow(SearchTopicThemeBean.DataBean.ListBean bean) {
            if (bean == null) {
                return;
            }
            // Flips the state: 1 becomes 0 (unfollow) and 0 becomes 1 (follow). The stored value
            // is changed only after the server reports success.
            final int followState = (bean.getIsFocus() + 1) % 2;
            UserLikeManager.getInstance().userTopics((Activity) getContext(), followState, bean.getId(), "topic_search_result", A13LogManager.TOPIC_SESSION_ID, new UserLikeManager.UserLikeManagerListener() {
                @Override
                public void success(String s) {
                    if (getContext() != null) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    bean.setIsFocus(followState);
                                    updateFollowButton(likeStatusText, bean);
                                    EventBus.getDefault().post(new TopicChangedEvent());
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                }

                @Override
                public void fail(String s) {
                    // On failure the server message is shown and the row keeps its old state.
                    ToastUtil.getInstance().toast(s);
                }
            });
        }

        public void bind(final SearchTopicThemeBean.DataBean.ListBean bean, int position) {
            // If any guard fails, the row is left untouched and keeps whatever content it last
            // showed.
            if (bean != null && this.contentView != null && ResultTopicThemeView.this.getContext() != null && ResultTopicThemeView.this.adapter != null) {
                // A gameId above 0 marks a topic tied to a game and gets the game tag. Every other
                // topic gets the plain topic icon.
                if (bean.getGameId() > 0) {
                    tagIcon.setImageResource(R.drawable.black_game_tag);
                } else {
                    tagIcon.setImageResource(R.drawable.black_topic_icon);
                }
                // The bottom line shows only when position equals getItemCount() - 1.
                if (position == ResultTopicThemeView.this.adapter.getItemCount() - 1) {
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.GONE);
                }
                // The formatted topic count is joined with the status string to make the row's
                // count text.
                String countText = CommonUtil.buildNum(bean.getTopicCount()) + ResultTopicThemeView.this.getContext().getString(R.string.status);
                numberText.setText(countText);
                titleText.setText(bean.getName());
                updateFollowButton(likeStatusText, bean);
                this.contentView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Opens the topic detail page for this row and passes pageParam as the
                        // page it came from.
                        A13FragmentManager.getInstance().startShareActivity(ResultTopicThemeView.this.getContext(), (new TopicDetailFragment(bean.getId(), false)).setFromPage(pageParam));
                    }
                });
                this.likeStatusLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Example: a click at time t is accepted, a click at t+600 ms is ignored
                        // and a click at t+1200 ms is accepted. Math.abs also ignores clicks when
                        // the clock has moved back by less than a second.
                        if (Math.abs(System.currentTimeMillis() - ResultTopicThemeView.this.lastClickTime) < 1000L) {
                            return;
                        }
                        ResultTopicThemeView.this.lastClickTime = System.currentTimeMillis();
                        // Without a network connection only a toast is shown. A logged-out user
                        // goes through login first, and the toggle runs in the callback passed to
                        // loginIn.
                        if (NetWorkUtils.getNetWorkType(ResultTopicThemeView.this.getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast(getContext().getString(R.string.no_network_connection_ple_1));
                        } else if (!TextInfoUtil.hasLogin()) {
                            LoginManager.getInstance().loginIn((Activity) getContext(), new Runnable() {
                                public void run() {
                                    toggleFollow(bean);
                                }
                            });
                        } else {
                            toggleFollow(bean);
                        }

                    }
                });
            }
        }
    }
}
