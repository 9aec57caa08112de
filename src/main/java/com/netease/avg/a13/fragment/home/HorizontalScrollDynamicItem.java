/*
 * Builds one home-feed row: a title, a horizontally scrolling list of topic cards and a "more"
 * entry, filled from a group bean in bind. Exposure logging works in two steps. getShowBean
 * records the topics visible at that moment and also sets layoutManager and the last known visible
 * range. After that, each time scrolling comes to rest, the scroll listener compares the new
 * visible range with the stored one and sends only topics not yet reported to A13LogManager.
 * Because the scroll listener needs layoutManager, it logs nothing until getShowBean has run.
 * Pulling the list's end and tapping "more" both open the same dialog, limited to one per 500 ms.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.pull.PullRefreshRecyclerView;
import com.netease.avg.a13.common.pull.PullToRefreshBase;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollDynamicItem extends RelativeLayout implements HomeItem {

    private View baseView;
    /**
     * Height and bottom margin read from the inflated layout, so bind can restore them after an
     * empty group collapsed the row.
     */
    private int baseHeight;
    private int baseBottomMargin;
    View itemView;
    CommonTextView titleView;
    CommonTextView recommendTextView;
    View moreLayout;
    PullRefreshRecyclerView recyclerView;
    TopicAdapter adapter;

    NewHomeDataBean.DataBean.GroupBean groupBean;
    int position;
    Activity activity;
    Fragment fragment;
    private int viewType;

    PageParamBean pageParam = new PageParamBean();

    LinearLayoutManager layoutManager;
    private String pageLocationName;

    /**
     * Adapter positions of the first and last visible cards at the last exposure check. Newly
     * exposed items are measured against these.
     */
    private int firstVisiblePos;
    private int lastVisiblePos;
    /**
     * pendingTopics collects entries found in one scroll check before they are logged. shownTopics
     * holds every entry already reported for the current bind, so no topic is logged twice.
     */
    private List<ShowEntry> pendingTopics = new ArrayList<>();
    private List<ShowEntry> shownTopics = new ArrayList<>();

    public HorizontalScrollDynamicItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    public HorizontalScrollDynamicItem(final Activity activity, Fragment fragment, int type) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.viewType = type;
        itemView = View.inflate(activity, R.layout.item_dynamic_horizontal_scroll, this);
        baseView = itemView.findViewById(R.id.base_view);
        LayoutParams baseParams = (LayoutParams) baseView.getLayoutParams();
        baseHeight = baseParams.height;
        baseBottomMargin = baseParams.bottomMargin;
        titleView = itemView.findViewById(R.id.title);
        CommonUtil.boldText(titleView);
        moreLayout = itemView.findViewById(R.id.more_layout);
        recyclerView = itemView.findViewById(R.id.list_recycler);
        recommendTextView = (CommonTextView) itemView.findViewById(R.id.recommend_text);
        adapter = new TopicAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
                // The 200 ms delay lets the pull gesture finish before the refresh state is reset
                // and the dialog opens. Errors here are ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshView.onRefreshComplete();
                            showMoreDialog();
                        } catch (Exception e) {

                        }
                    }
                }, 200);
            }
        });
        recyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Logging only runs for groups whose appCachedData is 0 and once getShowBean
                    // has supplied layoutManager.
                    if (groupBean != null && groupBean.appCachedData == 0 && pendingTopics != null &&
                            shownTopics != null && layoutManager != null && adapter != null && adapter.getData() != null) {
                        int newFirstVisblePos = layoutManager.findFirstVisibleItemPosition();
                        int newLastVisblePos = layoutManager.findLastVisibleItemPosition();
                        int beginIndex = -1, endIndex = -1;
                        // Picks the index span that just came into view. Example: the stored range
                        // is 0..2 and the new one is 1..3, so begin=2 and end=3. Scrolling back
                        // from 1..3 to 0..2 gives begin=0 and end=1. Items already reported are
                        // filtered out below.
                        if (newFirstVisblePos != firstVisiblePos) {
                            if (newFirstVisblePos < firstVisiblePos) {
                                beginIndex = newFirstVisblePos;
                                endIndex = firstVisiblePos;
                            } else {
                                beginIndex = lastVisiblePos;
                                endIndex = newLastVisblePos;
                            }
                        } else {
                            if (newLastVisblePos == lastVisiblePos) {
                                // visible range unchanged, nothing new to report
                            } else if (newLastVisblePos < lastVisiblePos) {
                                beginIndex = newFirstVisblePos;
                                endIndex = firstVisiblePos;
                            } else {
                                beginIndex = lastVisiblePos;
                                endIndex = newLastVisblePos;
                            }
                        }
                        // Stored before the loop so the next check compares against this range.
                        firstVisiblePos = newFirstVisblePos;
                        lastVisiblePos = newLastVisblePos;
                        if (TextUtils.isEmpty(pageLocationName))
                            pageLocationName = pageParam.getPageName1() + "_" + groupBean.getTitle();
                        // When the range is unchanged, begin stays -1 and the i >= 0 test stops
                        // the loop at once. topicShowNew is still called, with an empty list. The
                        // bounds checks also cover -1 from the layout manager when nothing is
                        // visible.
                        for (int i = beginIndex; i <= endIndex && i < adapter.getData().size() && i >= 0; i++) {
                            NewHomeDataBean.DataBean.GroupBean.TopicListBean bean = adapter.getData().get(i);
                            ShowEntry entry = new ShowEntry();
                            entry.setLabel(pageLocationName);
                            entry.setId(bean.getId());
                            // contains uses ShowEntry.equals, so deduplication depends on how
                            // entries with the same id and label compare.
                            if (shownTopics != null && pendingTopics != null
                                    && !shownTopics.contains(entry) && !pendingTopics.contains(entry)) {
                                pendingTopics.add(entry);
                            }
                        }
                        // Entries move to shownTopics before the pending list is cleared, which
                        // keeps them from being logged again on later scrolls.
                        shownTopics.addAll(pendingTopics);
                        A13LogManager.getInstance().topicShowNew(pageParam, pendingTopics);
                        pendingTopics.clear();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreDialog();
            }
        };
        moreLayout.setOnClickListener(onClickListener);
    }

    private long lastClickTime = 0;

    private void showMoreDialog() {
        // Abs also accepts a clock that moved backwards. Example: calls at 1000 ms and 1300 ms, so
        // the second one is dropped. A call at 1600 ms passes because 600 >= 500. The timestamp
        // only changes when a call is accepted.
        if (Math.abs(lastClickTime - System.currentTimeMillis()) < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        CommonUtil.showDynamicDialog(activity);
    }

    @Override
    public void bind(NewHomeDataBean.DataBean.GroupBean bean, int position, PageParamBean pageParamBean) {
        // An empty or missing group collapses the row to zero height and returns early. In that
        // case groupBean and the tracking lists keep their previous values.
        if (bean == null || bean.getTopicList() == null || bean.getTopicList().size() <= 0) {
            LayoutParams params = (LayoutParams) baseView.getLayoutParams();
            params.height = 0;
            params.bottomMargin = 0;
            baseView.setLayoutParams(params);
            return;
        }
        LayoutParams params = (LayoutParams) baseView.getLayoutParams();
        // Recycled rows may have been collapsed earlier, so the saved size is put back whenever it
        // differs.
        if (params.height != baseHeight || params.bottomMargin != baseBottomMargin) {
            params.height = baseHeight;
            params.bottomMargin = baseBottomMargin;
            baseView.setLayoutParams(params);
        }
        groupBean = bean;
        // A new group starts exposure tracking over, so topics from the previous bind can be
        // reported again.
        shownTopics.clear();
        pendingTopics.clear();
        this.position = position;
        // The page name is set on the result of copyPageParamBean rather than on the object passed
        // in. The same pageParam goes to logging and to the detail page opened on click.
        this.pageParam = CommonUtil.copyPageParamBean(pageParamBean);
        pageLocationName = pageParam.getPageName1() + "_" + groupBean.getTitle();
        this.pageParam.setPageDetailLocationName(pageLocationName);
        if (bean.getTopicList() != null) {
            adapter.clearData();
            adapter.addData(bean.getTopicList());
            titleView.setText(bean.getTitle());
        }
    }

    @Override
    public ShowBean getShowBean() {
        // The ShowBean id is the row's position in the feed, and its position field is always 1.
        ShowBean bean = new ShowBean();
        bean.setId(position);
        bean.setPosition(1);
        List<ShowEntry> list = new ArrayList<>();
        ShowEntry entry;
        if (recyclerView != null) {
            layoutManager = recyclerView.getLayoutManager();
        }
        // Resets tracking so that only the topics visible right now count as reported. An empty
        // pageLocationName also makes the scroll listener rebuild it on its next run.
        shownTopics.clear();
        pendingTopics.clear();
        pageLocationName = "";
        if (groupBean != null && groupBean.getTopicList() != null && layoutManager != null) {
            // Cached groups return an empty item list and leave the visible range untouched.
            if (groupBean.appCachedData == 0) {
                pageLocationName = pageParam.getPageName1() + "_" + groupBean.getTitle();
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                // Indexes into groupBean's topic list, which bind also gave to the adapter, so
                // these indexes match adapter positions.
                for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                    if (i >= 0 && i < groupBean.getTopicList().size()) {
                        NewHomeDataBean.DataBean.GroupBean.TopicListBean topicListBean = groupBean.getTopicList().get(i);
                        if (topicListBean != null) {
                            entry = new ShowEntry();
                            entry.setId(topicListBean.getId());
                            entry.setLabel(pageLocationName);
                            list.add(entry);
                        }
                    }
                }
            }
        }
        bean.setItems(list);
        // Marks these initial items as reported, so the scroll listener skips them later.
        shownTopics.addAll(list);
        return bean;
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    class TopicAdapter extends BasePageRecyclerViewAdapter<NewHomeDataBean.DataBean.GroupBean.TopicListBean> {

        public TopicAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            NewHomeDataBean.DataBean.GroupBean.TopicListBean bean = data.get(position);
            TopicViewHolder viewHolder = (TopicViewHolder) holder;
            viewHolder.bindItem(bean, position);
        }

        /**
         * With no paging, header or footer rows, adapter positions equal data indexes. The
         * exposure code in the scroll listener relies on this.
         */
        @Override
        public boolean hasMore() {
            return false;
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
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // Chooses between the two card layouts using the viewType given to the row's
            // constructor.
            if (HorizontalScrollDynamicItem.this.viewType == 0)
                view = inflater.inflate(R.layout.home_scroll_item_dynamic_item, parent, false);
            else
                view = inflater.inflate(R.layout.home_scroll_item_dynamic_item_1, parent, false);
            return new TopicViewHolder(view);
        }

    }

    class TopicViewHolder extends BaseRecyclerViewHolder {

        RoundImageView gameImage;
        CommonTextView gameName;
        View videoTag;
        View itemView;

        public TopicViewHolder(View view) {
            super(view);
            gameImage = view.findViewById(R.id.game_image);
            // Each new holder points the row's recommendTextView field at its own card's view.
            recommendTextView = (CommonTextView) view.findViewById(R.id.recommend_text);
            gameName = view.findViewById(R.id.game_name);
            videoTag = view.findViewById(R.id.video_tag);
            this.itemView = view;
        }

        public void bindItem(final NewHomeDataBean.DataBean.GroupBean.TopicListBean bean, final int position) {
            if (bean == null || gameImage == null) {
                return;
            }
            if (adapter == null || groupBean == null) {
                return;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams != null) {
                // Outer cards get a 12 sp outside margin and 4 sp between cards. A single-card
                // list hits the position 0 case, so it gets 12 on the left and 4 on the right.
                if (position == 0) {
                    layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 12);
                    layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 4);
                } else if (position == adapter.getItemCount() - 1) {
                    layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 4);
                    layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 12);
                } else {
                    layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 4);
                    layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 4);
                }
                itemView.setLayoutParams(layoutParams);
            }

            gameName.setText("");
            // The title is cleared first so a recycled card never shows stale text. An empty title
            // falls back to the HTML-stripped abstract.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                gameName.setText(bean.getTitle());
            } else if (!TextUtils.isEmpty(CommonUtil.fromHtmlNoBreak(bean.getContentAbstract()))) {
                gameName.setText(CommonUtil.fromHtmlNoBreak(bean.getContentAbstract()));
            }
            // A cover URL takes priority and is loaded with zero width and height. Type 3 marks a
            // video card in both branches.
            if (!TextUtils.isEmpty(bean.getCover())) {
                if (bean.getType() == 3) {
                    videoTag.setVisibility(View.VISIBLE);
                } else {
                    videoTag.setVisibility(View.GONE);
                }
                ImageLoadManager.getInstance().loadDynamicThumbnail(fragment, bean.getCover(), gameImage, 0, 0);
            } else {
                if (bean.getType() == 3) {
                    // Without a cover, a video card uses the first entry in its videoInfo JSON
                    // array that has a thumbnail. Malformed JSON is ignored, and the video tag is
                    // shown either way.
                    if (!TextUtils.isEmpty(bean.getVideoInfo())) {
                        Gson gson = new Gson();
                        try {
                            JsonParser parser = new JsonParser();
                            JsonArray arr = parser.parse(bean.getVideoInfo()).getAsJsonArray();
                            for (JsonElement je : arr) {
                                VideoInfoBean videoInfoBean = gson.fromJson(je, VideoInfoBean.class);
                                if (videoInfoBean != null && !TextUtils.isEmpty(videoInfoBean.getThumbnail())) {
                                    if (TextUtils.isEmpty(videoInfoBean.getThumbnail())) {
                                        ImageLoadManager.getInstance().loadDynamicThumbnail(fragment, videoInfoBean.getCover(), gameImage, videoInfoBean.getW(), videoInfoBean.getH());
                                    } else {
                                        ImageLoadManager.getInstance().loadDynamicThumbnail(fragment, videoInfoBean.getThumbnail(), gameImage, videoInfoBean.getW(), videoInfoBean.getH());
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    videoTag.setVisibility(View.VISIBLE);
                } else {
                    // Other types use the first entry in the imageInfo JSON array that has a
                    // non-empty res URL, passing its width and height to the loader.
                    if (!TextUtils.isEmpty(bean.getImageInfo())) {
                        Gson gson = new Gson();
                        try {
                            JsonParser parser = new JsonParser();
                            JsonArray arr = parser.parse(bean.getImageInfo()).getAsJsonArray();
                            for (JsonElement je : arr) {
                                ImageInfoBean imageInfoBean = gson.fromJson(je, ImageInfoBean.class);
                                if (imageInfoBean != null && !TextUtils.isEmpty(imageInfoBean.getRes())) {
                                    ImageLoadManager.getInstance().loadDynamicThumbnail(fragment, imageInfoBean.getRes(), gameImage, imageInfoBean.getW(), imageInfoBean.getH());
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    videoTag.setVisibility(View.GONE);
                }
            }
            this.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the topic's detail page with this row's pageParam as the page it came
                    // from. The listener is replaced on every bind, so it always uses the current
                    // bean.
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            new MainDynamicDetailFragment(bean.getId(), 0, true).setFromPage(pageParam));

                }
            });
        }
    }

}
