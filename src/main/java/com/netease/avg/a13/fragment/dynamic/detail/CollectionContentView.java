/*
 * Shows a collection's topics in a two-column staggered grid, loaded page by page from a server
 * with a toggle between two sort orders, and reports the ids of topics that scroll into view to a
 * logging manager. The constructor builds the list, schedules a delayed loading spinner and calls
 * refresh, which requests the first page. Each response rebuilds the shared video list and hands
 * the page to showTopics, which applies it on the handler, hides the spinner and switches the
 * empty view. Binding the load-more row requests the next page. The fields loading, refreshing,
 * offset, hasMoreData and lastLoggedPosition coordinate the requests, list replacement and
 * exposure reports.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.VideoListBean;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.netease.a13.base.net.ResultCallback;

public class CollectionContentView extends LinearLayout {
    private LottieAnimationView loadingAnimation;
    private CommonTextView titleView;
    private RecyclerView recyclerView;
    protected StaggeredGridLayoutManager layoutManager;
    private TopicAdapter adapter;
    private Handler handler;
    /**
     * True from the moment a request is sent until its callback runs; while set, loadMore and the
     * sort toggle do nothing, so at most one page is requested at a time.
     */
    private boolean loading;

    private View emptyView;
    private View emptyImageView;
    private CommonTextView emptyTextView;

    /**
     * Page length sent as limit, and also the step by which offset moves forward or back.
     */
    private int pageSize = 20;
    /**
     * Start index of the page most recently requested; loadMore advances it, refresh resets it to
     * zero and a failed request rolls it back.
     */
    private int offset = 0;

    /**
     * Set by the sort toggle so that the next page applied by showTopics clears the adapter first;
     * showTopics resets it once that page is applied.
     */
    private boolean refreshing = false;

    /**
     * Turns false once a page comes back shorter than pageSize; the adapter uses it to choose
     * between the load-more row and the end footer.
     */
    private boolean hasMoreData = true;

    private Activity activity;
    private CommonTextView sortTypeView;
    private ImageView sortIconView;
    private View closeView;
    /**
     * Zero selects the ascending label and icon, one the descending ones; the value is sent to the
     * server as the order parameter.
     */
    private int sortOrder = 0;

    private boolean exposureEnabled = true;

    /**
     * Highest adapter position already reported as shown; exposure reports cover only positions
     * after it.
     */
    private int lastLoggedPosition;
    private Fragment fragment;


    private int collectionId;
    private int sourceType;
    private RelativeLayout loadingView;

    private VideoListBean videoList;

    public CollectionContentView(Context context, Fragment fragment, int collectionId, int sourceType) {
        super(context);
        // The cast requires the view to be built with an Activity context; any other context
        // throws here.
        activity = (Activity) context;
        this.fragment = fragment;
        handler = new Handler();
        this.collectionId = collectionId;
        this.sourceType = sourceType;
        LayoutInflater.from(context).inflate(R.layout.collection_content_list_layout, this);
        loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.animation_view);
        titleView = (CommonTextView) findViewById(R.id.title);
        sortTypeView = (CommonTextView) findViewById(R.id.sort_type);
        sortIconView = (ImageView) findViewById(R.id.sort_type_icon);
        closeView = findViewById(R.id.close);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty_view);
        emptyImageView = findViewById(R.id.empty_img);
        emptyTextView = (CommonTextView) findViewById(R.id.empty_text);
        // Two vertical columns, which is why every visible-position lookup below uses an array of
        // length two.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new TopicAdapter(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (recyclerView != null) {
            // Posted so that it runs after the view is attached and has layout params; the list is
            // fixed at 484 sp converted to pixels, and the cast needs a RelativeLayout parent, so
            // any failure is swallowed and leaves the height unchanged.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                        lp.height = CommonUtil.sp2px(getContext(), 484);
                        recyclerView.setLayoutParams(lp);
                    } catch (Exception e) {

                    }
                }
            });
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        // findLastVisibleItemPositions fills one entry per column; the larger one
                        // is the lowest item on screen, e.g. [5, 6] gives 6.
                        int[] lastVisibleItems = new int[2];
                        layoutManager.findLastVisibleItemPositions(lastVisibleItems);
                        int lastVisibleItemPosition = lastVisibleItems[1];
                        if (lastVisibleItems[0] > lastVisibleItems[1]) {
                            lastVisibleItemPosition = lastVisibleItems[0];
                        }

                        if (exposureEnabled) {
                            int start = lastLoggedPosition;
                            int end = lastVisibleItemPosition;

                            // Only items below the last reported one are sent, starting at start +
                            // 1 because start was already reported; e.g. lastLoggedPosition 3 and
                            // last visible 7 report positions 4 to 7.
                            if (start < end) {
                                List<Integer> ids = new ArrayList<>();

                                for (int i = start + 1; i <= lastVisibleItemPosition; i++) {
                                    // Skips positions past the loaded data, such as the load-more
                                    // row or footer.
                                    if (adapter.getDataSize() > i) {
                                        TopicListBean.DataBean.ListBean listBean =
                                                (TopicListBean.DataBean.ListBean) adapter.getData().get(i);
                                        ids.add(listBean.getId());
                                    }
                                }

                                A13LogManager.getInstance().topicShow(pageParam, ids);

                                // The lookup yields -1 when no item is visible; this guard keeps
                                // lastLoggedPosition from going negative.
                                if (lastVisibleItemPosition >= 0) {
                                    lastLoggedPosition = lastVisibleItemPosition;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int[] lastVisibleItems = new int[2];
                    layoutManager.findLastVisibleItemPositions(lastVisibleItems);
                    int lastVisibleItemPosition = lastVisibleItems[1];
                    if (lastVisibleItems[0] > lastVisibleItems[1]) {
                        lastVisibleItemPosition = lastVisibleItems[0];
                    }
                    if (exposureEnabled) {
                        int start = lastLoggedPosition;

                        // Reports only on the first screen (nothing logged yet) or after a sort
                        // change; here the loop includes start so position 0 is reported, e.g.
                        // start 0 and last visible 5 reports positions 0 to 5 and sets
                        // lastLoggedPosition to 5.
                        if (refreshing || start == 0) {
                            int end = lastVisibleItemPosition;
                            List<Integer> ids = new ArrayList<>();
                            for (int i = start; i <= end; i++) {
                                if (adapter.getDataSize() > i) {
                                    TopicListBean.DataBean.ListBean listBean =
                                            (TopicListBean.DataBean.ListBean) adapter.getData().get(i);
                                    ids.add(listBean.getId());
                                }
                            }

                            A13LogManager.getInstance().topicShow(pageParam, ids);

                            if (lastVisibleItemPosition >= 0) {
                                lastLoggedPosition = lastVisibleItemPosition;
                            }
                        }
                    }
                }
            });
        }
        // Sets the label and icon for the default order before any data arrives.
        updateSortOrder(sortOrder);
        View.OnClickListener sortClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a page request is in flight, so the order cannot change under a
                // pending response.
                if (!loading) {
                    // Flips between 0 and 1: (0 + 1) % 2 is 1 and (1 + 1) % 2 is 0.
                    updateSortOrder((sortOrder + 1) % 2);
                    refreshing = true;
                    ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    refresh();
                }
            }
        };
        sortTypeView.setOnClickListener(sortClickListener);
        sortIconView.setOnClickListener(sortClickListener);
        CommonUtil.boldText(titleView);
        // The spinner appears only if the first page takes longer than one second, because
        // hideLoadingView removes the pending task.
        showLoadingDelayed(1000);
        refresh();
    }

    private void updateSortOrder(int order) {
        sortOrder = order;
        if (sortOrder == 0) {
            sortTypeView.setText(getContext().getString(R.string.ascending));
            sortIconView.setImageResource(R.drawable.collection_sort_0);
        } else {
            sortTypeView.setText(getContext().getString(R.string.descending));
            sortIconView.setImageResource(R.drawable.collection_sort_1);
        }
    }

    private Runnable setDataTask;

    /**
     * Applies a page on the handler's thread, the thread that built the view; a null page comes
     * from a failed request and leaves the list as it was, only hiding the spinner and updating
     * the empty view.
     */
    private void showTopics(final List<TopicListBean.DataBean.ListBean> data) {
        setDataTask = new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                if (data != null) {
                    // A short page marks the end, e.g. 13 items with pageSize 20, so no further
                    // load-more row is offered.
                    if (data.size() < pageSize) {
                        hasMoreData = false;
                    }
                    // Only a sort change replaces the list; every other page is appended.
                    if (refreshing) {
                        adapter.clearData();
                    }
                    refreshing = false;
                    adapter.addData(data);
                }

                if (adapter.getItemCount() == 0) {
                    setEmptyVisible(true, 0);
                } else {
                    setEmptyVisible(false, 0);
                }

            }
        };

        if (handler != null) {
            handler.post(setDataTask);
        }
    }

    /**
     * The offset parameter is only used to build the request; the callback reads the offset field,
     * which the caller has already set to the same value.
     */
    private void requestTopics(long offset, long limit) {
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("order", String.valueOf(sortOrder));

        int collectionId = this.collectionId;
        // Asynchronous GET of the collection's topics with offset, limit and order as query
        // parameters; the callbacks below update shared state.
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/topic/collection/" + collectionId + "/topics",
                params, new ResultCallback<TopicListBean>() {
                    @Override
                    public void onResponse(TopicListBean response) {
                        // A response to the first page restarts exposure counting so the new list
                        // is reported from the top.
                        if (CollectionContentView.this.offset == 0) {
                            lastLoggedPosition = 0;
                        }

                        List<TopicListBean.DataBean.ListBean> formateTopicListBean = new ArrayList<>();
                        // A missing body, data or list is treated as an empty page, which
                        // showTopics then marks as the last one.
                        if (response != null && response.getData() != null && response.getData().getList() != null) {
                            formateTopicListBean.addAll(response.getData().getList());
                        }
                        List<TopicDetailBean.DataBean> list = new ArrayList<>();
                        videoList = new VideoListBean();
                        // The video list is rebuilt from every item already in the adapter plus
                        // this page, so it holds all loaded videos, not just the newest page.
                        // After a sort change the old items are left out, as they are replaced.
                        List<TopicListBean.DataBean.ListBean> allDataWithSort = new ArrayList<>();
                        if (!refreshing && adapter != null && adapter.getData() != null) {
                            allDataWithSort.addAll(adapter.getData());
                        }
                        allDataWithSort.addAll(formateTopicListBean);
                        // Video topics (type 3) are collected for the video player
                        for (int i = 0; i < allDataWithSort.size(); i++) {
                            TopicListBean.DataBean.ListBean listBean = allDataWithSort.get(i);
                            if (listBean != null && listBean.getType() == 3) {
                                // A JSON round trip copies the fields that both bean types share
                                // into the detail bean the video player takes.
                                Gson gson = new Gson();
                                TopicDetailBean.DataBean dataBean = gson.fromJson(gson.toJson(listBean),
                                        TopicDetailBean.DataBean.class);
                                list.add(dataBean);
                            }
                        }

                        videoList.setList(list);
                        videoList.setmSortType(sortOrder);
                        videoList.setmId(collectionId);
                        // Offset of the page after this one, e.g. 40 + 20 gives 60, so the player
                        // can continue from where the list stopped.
                        videoList.setOffset(CollectionContentView.this.offset + pageSize);
                        videoList.setLimit(pageSize);
                        showTopics(formateTopicListBean);
                        // Cleared after showTopics has only posted its task, so the page is
                        // applied to the adapter later on the handler.
                        loading = false;
                        // The posted task has not run yet, so refreshing still holds the sort
                        // toggle's value here; the 200 ms delay gives the replaced list time to
                        // lay out before visible positions are read.
                        if (refreshing && handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    logVisibleTopics();
                                }
                            }, 200);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Rolls offset back so the next loadMore asks for the same page again,
                        // e.g. a failed request at 40 sets it to 20, and loadMore moves it back to
                        // 40; offset 0 is left alone.
                        if (CollectionContentView.this.offset >= pageSize) {
                            CollectionContentView.this.offset -= pageSize;
                        }
                        loading = false;
                        showTopics(null);
                    }

                });
    }

    private PageParamBean pageParam;

    /**
     * Pages of topic items with no header; the base adapter decides where the load-more row and
     * footer go from hasMore and hasFooter.
     */
    class TopicAdapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {

        public TopicAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof TopicItemViewHolder) {
                TopicListBean.DataBean.ListBean dataBean = data.get(position);
                ((TopicItemViewHolder) holder).bind(dataBean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row, which happens when it scrolls into view, triggers the
                // next page.
                loadMore();
            } else if (holder instanceof BottomFooterViewHolder) {
                ((BottomFooterViewHolder) holder).showEndText();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is a topic card, 2 the load-more row and 3 the end footer; any other
            // type also gets a topic card.
            if (viewType == 1) {
                DynamicItemView card = new DynamicItemView(CollectionContentView.this.getContext(), 20, sourceType);
                return new TopicItemViewHolder(card);
            } else if (viewType == 2) {
                View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                return new LoadMoreViewHolder(view);
            } else if (viewType == 3) {
                View view = inflater.inflate(R.layout.bottom_fooder_layout, parent, false);
                return new BottomFooterViewHolder(view);
            } else {
                DynamicItemView card = new DynamicItemView(CollectionContentView.this.getContext(), 20, sourceType);
                return new TopicItemViewHolder(card);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public void loadMore() {
            if (loading) {
                return;
            }
            // Advances before the request, e.g. from 0 to 20 for the second page; onFailure undoes
            // this step.
            offset = offset + pageSize;
            requestTopics(offset, pageSize);
        }

        @Override
        public boolean hasFooter() {
            // The end footer replaces the load-more row once the last page has arrived.
            return !hasMoreData;
        }

        @Override
        public boolean hasMore() {
            return hasMoreData;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            try {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // The load-more row and footer span both columns; topic cards get a 4 sp gap on
                // the inner side, right of the left column (span index 0) and left of the right
                // one, and errors are swallowed.
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams lp =
                            (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    if (holder instanceof LoadMoreViewHolder ||
                            holder instanceof BottomFooterViewHolder) {
                        lp.setFullSpan(true);
                    } else {
                        RecyclerView.LayoutParams layoutParams1 =
                                (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (layoutParams1 != null) {
                            if (lp.getSpanIndex() == 0) {
                                layoutParams1.leftMargin = 0;
                                layoutParams1.rightMargin = CommonUtil.sp2px(activity, 4);
                            } else {
                                layoutParams1.leftMargin = CommonUtil.sp2px(activity, 4);
                                layoutParams1.rightMargin = 0;
                            }
                            holder.itemView.setLayoutParams(layoutParams1);
                        }
                        lp.setFullSpan(false);
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    class TopicItemViewHolder extends BaseRecyclerViewHolder {

        public TopicItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Skips binding when the item or the holder's content view is null, leaving the card as it
         * was.
         */
        public void bind(TopicListBean.DataBean.ListBean dataBean, int position) {
            if (dataBean == null || contentView == null) {
                return;
            }
            ((DynamicItemView) contentView).bindFragment(fragment, dataBean, position, adapter.getItemCount());
            ((DynamicItemView) contentView).setCanRemove(0, collectionId);
            ((DynamicItemView) contentView).setVideoBean(videoList);
            ((DynamicItemView) contentView).setFromPageParamInfo(pageParam);
        }
    }

    /**
     * Restarts paging from the first page; it does not set refreshing or clear the adapter, so a
     * caller that wants the list replaced sets refreshing first, as the sort toggle does.
     */
    public void refresh() {
        offset = 0;
        hasMoreData = true;
        requestTopics(0, pageSize);
    }

    protected class LoadMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Removing the pending spinner task first means a page that arrives within the delay never
     * shows the spinner at all.
     */
    void hideLoadingView() {
        if (handler != null && loadingTask != null) {
            handler.removeCallbacks(loadingTask);
        }

        // Posted so the animator is cancelled and the view hidden on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (animator != null) {
                        animator.cancel();
                    }
                    loadingView.setVisibility(GONE);
                } catch (Exception e) {

                }

            }
        });
    }

    // Reports exposure of the topics that became visible since the last report
    public void logVisibleTopics() {
        // Reports positions from lastLoggedPosition up to, but not including, the last visible
        // one, e.g. 0 and 6 report 0 to 5, then lastLoggedPosition becomes 6.
        exposureEnabled = true;
        if (layoutManager == null || adapter == null) {
            return;
        }

        int[] lastVisibleItems = new int[2];
        layoutManager.findLastVisibleItemPositions(lastVisibleItems);
        int lastVisibleItemPosition = lastVisibleItems[1];
        if (lastVisibleItems[0] > lastVisibleItems[1]) {
            lastVisibleItemPosition = lastVisibleItems[0];
        }

        List<TopicListBean.DataBean.ListBean> data = adapter.getData();
        if (exposureEnabled) {
            int start = lastLoggedPosition;
            int end = lastVisibleItemPosition;
            if (start < end && data != null) {
                List<Integer> ids = new ArrayList<>();
                for (int i = start; i < end; i++) {
                    // Null items and positions past the data are skipped instead of sent.
                    if (data.size() > i && data.get(i) != null) {
                        TopicListBean.DataBean.ListBean listBean = data.get(i);
                        ids.add(listBean.getId());
                    }
                }
                A13LogManager.getInstance().topicShow(pageParam, ids);

                if (lastVisibleItemPosition >= 0) {
                    lastLoggedPosition = lastVisibleItemPosition;
                }
            }
        }
    }

    private Runnable loadingTask;

    /**
     * Builds a repeating animator that drives the Lottie progress from 0 to 1 over the animation's
     * own duration, and stores the task so hideLoadingView can remove it before it runs.
     */
    protected void showLoadingDelayed(int delay) {
        loadingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingView != null && loadingAnimation != null) {
                        loadingView.setVisibility(VISIBLE);
                        animator = ValueAnimator.ofFloat(0, 1);
                        animator.setDuration(loadingAnimation.getDuration());
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (loadingAnimation != null) {
                                    loadingAnimation.setProgress(interpolate(0, 1, (float) animation.getAnimatedValue()));
                                }
                            }
                        });
                        animator.setRepeatCount(ValueAnimator.INFINITE);
                        animator.start();
                    }
                } catch (Exception e) {

                }

            }
        };
        if (handler != null) {
            handler.postDelayed(loadingTask, delay);
        }
    }

    /**
     * Set when the spinner task runs and cancelled by hideLoadingView, so the two must share it.
     */
    private ValueAnimator animator;

    public void setCloseListenner(OnClickListener listener) {
        // A null listener is ignored, so an existing close listener cannot be removed through this
        // method.
        if (closeView != null && listener != null) {
            closeView.setOnClickListener(listener);
        }
    }

    /**
     * Linear blend of a and b, e.g. 0, 1 and 0.25 give 0.25; with 0 and 1 it returns the animated
     * value unchanged.
     */
    private float interpolate(float a, float b, float proportion) {
        return a + (b - a) * proportion;
    }

    class BottomFooterViewHolder extends BaseRecyclerViewHolder {
        TextView bottomTextView;

        public BottomFooterViewHolder(View itemView) {
            super(itemView);
            bottomTextView = itemView.findViewById(R.id.list_bottom);
        }

        public void showEndText() {
            if (bottomTextView != null) {
                bottomTextView.setText(R.string.you_have_reached_the_bott_2);
            }
        }

    }

    /**
     * Posted so the visibility change happens on the handler's thread.
     */
    void setEmptyVisible(final boolean visible, int emptyTextType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (visible) {
                        emptyView.setVisibility(VISIBLE);
                    } else {
                        emptyView.setVisibility(GONE);
                    }

                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Used in every exposure report and handed to each card on bind; it stays null until this is
     * called.
     */
    public void setPageParamBean(PageParamBean pageParam) {
        this.pageParam = pageParam;
    }

}
