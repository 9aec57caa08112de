/*
 * Shows a paged list of topic themes in one of two modes chosen by listType: 0 lists the themes of
 * one category with no header, and 1 lists hot themes under a titled header with a footer that
 * opens AllTopicFragment. loadData fetches the first page. Binding the load-more row calls
 * TopicAdapter.loadMore, which advances pageOffset and fetches the next page, and loadingMore
 * holds off another page while one is pending. Each row shows up to three sub-topic previews and a
 * follow button; taps on the button pass through FollowClickListener, toggleFollow, FollowCallback
 * and FollowUiRunnable. EventBus events update follow states changed elsewhere and reload the list
 * when the login state changes.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AllHotTopicBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.TopicFocusChangedEvent;
import com.netease.avg.a13.event.LoginStateEvent2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class TopicListFragment extends BasePageRecyclerViewFragment<ThemeTopicBean.DataBean> {
    @BindView(R.id.status_bar_fix)
    View mStatusBar;
    @BindView(R.id.header_layout)
    View mHeader;
    @BindView(R.id.title_text)
    CommonTextView mTitle;
    private int categoryId;
    /**
     * 0 selects the category theme list and 1 the hot list. Any other value shows the header, but
     * loadData then fetches nothing, while loadMore treats it like 1.
     */
    private int listType;
    private String title;
    /**
     * Reused buffer for the converted hot list. It is cleared on each hot response, so it holds
     * only the latest page when passed to showLoadMoreData.
     */
    private List<ThemeTopicBean.DataBean> topics = new ArrayList<>();
    /**
     * Set only by loadMore and cleared by every response and failure callback; while it is set,
     * loadMore returns without starting another request.
     */
    private boolean loadingMore;
    /**
     * Time of the last accepted follow-button tap, shared by all rows and read and written by
     * FollowClickListener.
     */
    long lastClickTime = 0L;

    /**
     * categoryId is sent as the cId query parameter of the theme list request; the hot list does
     * not use it.
     */
    @SuppressLint("ValidFragment")
    public TopicListFragment(int categoryId,int type) {
        super();
        this.categoryId = categoryId;
        this.listType = type;
    }

    /**
     * title is the header text, shown only when the header is, that is for listType 1.
     */
    @SuppressLint("ValidFragment")
    public TopicListFragment(int categoryId, int type, String title) {
        this(categoryId, type);
        this.title = title;
    }

    /**
     * Leaves categoryId and listType at 0, so this instance behaves as the theme list with no
     * header, unless the framework re-creates it: onCreate then reads them back from the saved
     * state.
     */
    @SuppressLint("ValidFragment")
    public TopicListFragment() {

    }

    /**
     * The containsKey check on listType tells a restored instance from a fresh one; a fresh
     * instance keeps its constructor values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read back before the base class sets the page info, which depends on listType.
        if (savedInstanceState != null && savedInstanceState.containsKey("listType")) {
            categoryId = savedInstanceState.getInt("categoryId");
            listType = savedInstanceState.getInt("listType");
            title = savedInstanceState.getString("title");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the three constructor values so that an instance re-created through the
        // no-argument constructor gets them back in onCreate.
        super.onSaveInstanceState(outState);
        outState.putInt("categoryId", categoryId);
        outState.putInt("listType", listType);
        outState.putString("title", title);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_base_recyclerview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Only the hot list replaces the page info set by the base class. pageParam is also handed
        // to TopicDetailFragment when a row is opened.
        if (listType == 1) {
            pageParam.setPageName(getString(R.string.all_trending_topics_page));
            pageParam.setPageUrl("/topic/theme/hot");
            pageParam.setPageDetailType("topic_theme_hot");
            pageParam.setPageType("WEBSITE");
        }
    }

    /**
     * Called from the debounced back-icon listener set up in TopicListFragment_ViewBinding.
     */
    @OnClick({R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call at the start of initAdapter.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies a follow change made elsewhere. Only positive topic ids are applied, and adapter is
     * null until initAdapter has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TopicFocusChangedEvent eventMessage) {
        if (eventMessage != null && adapter != null) {
            if (eventMessage.topicId > 0) {
                ((TopicAdapter)adapter).updateFollowStatus(eventMessage.topicId, eventMessage.focusStatus);
            }
        }
    }

    @Override
    protected void initAdapter() {
        EventBus.getDefault().register(this);
        // Type 0 hides the status-bar spacer and the header. Any other type shows them with title,
        // which is null unless the three-argument constructor or saved state supplied it.
        if (listType == 0) {
            mStatusBar.setVisibility(View.GONE);
            mHeader.setVisibility(View.GONE);
        } else {
            mStatusBar.setVisibility(View.VISIBLE);
            mHeader.setVisibility(View.VISIBLE);
            mTitle.setText(title);
            CommonUtil.boldText(mTitle);
        }
        adapter = new TopicAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyImage(R.drawable.empty_3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginStateEvent2 eventMessage) {
        if (eventMessage != null) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // reloadData comes from the base class; the first-page request itself is made in loadData
        // below.
        reloadData();
    }

    @Override
    protected void loadData() {
        // Always starts at offset 0, because later pages come from TopicAdapter.loadMore.
        if (listType == 0) {
            loadThemeTopics(0, pageSize);
        } else if(listType == 1){
            loadHotTopics(0, pageSize);
        }
    }

    /**
     * Requests one page of the themes of categoryId, passing offset and limit as query strings,
     * and hands the returned list to showLoadMoreData.
     */
    private void loadThemeTopics(final long offset, final long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cId", String.valueOf(categoryId));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/topic/theme", params,
                new ResultCallback<ThemeTopicBean>() {
                    @Override
                    public void onResponse(ThemeTopicBean response) {
                        loadingMore = false;
                        // A null response or null data only clears loadingMore, so the list stays
                        // as it was.
                        if (response != null && response.getData() != null) {
                            showLoadMoreData(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingMore = false;
                        // A failed later page gives back its step so the next attempt asks for it
                        // again.
                        if (offset != 0 && pageOffset == offset) {
                            // For example, with pageSize 20, a failed request at offset 40 moves
                            // pageOffset from 40 back to 20, so the next loadMore asks for 40
                            // again. The equality check skips this when a later request has
                            // already moved pageOffset, and a failed first page at offset 0 has
                            // nothing to give back.
                            pageOffset -= limit;
                        }
                        showNetworkState();
                    }
                });
    }

    /**
     * Requests one page of hot themes and converts each entry to ThemeTopicBean.DataBean by
     * turning it into JSON with Gson and parsing it back, so one adapter and one row binding serve
     * both lists. Fields are matched by JSON name, and fields the hot entry lacks stay at their
     * defaults.
     */
    private void loadHotTopics(final long offset, final long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/topic/theme/hot", params,
                new ResultCallback<AllHotTopicBean>() {
                    @Override
                    public void onResponse(AllHotTopicBean response) {
                        loadingMore = false;
                        if (response != null && response.getData() != null) {
                            Gson gson = new Gson();
                            // Cleared per response, so the buffer carries only this page's
                            // entries.
                            topics.clear();
                            for (AllHotTopicBean.DataBean.ListBean data: response.getData().getList()
                                 ) {
                                ThemeTopicBean.DataBean bean = gson.fromJson(gson.toJson(data), ThemeTopicBean.DataBean.class);
                                topics.add(bean);
                            }
                            showLoadMoreData(topics);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingMore = false;
                        // A failed later page gives back its step so the next attempt asks for it
                        // again.
                        if (offset != 0 && pageOffset == offset) {
                            pageOffset -= limit;
                        }
                        showNetworkState();
                    }
                });
    }

    /**
     * Adapter over the base class's data list. View type 1 builds topic rows, 2 the load-more row
     * and 3 the hot-list footer, and any other type falls back to a topic row.
     */
    class TopicAdapter extends BasePageRecyclerViewAdapter<ThemeTopicBean.DataBean> {

        public TopicAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            // Binding the load-more row is what requests the next page, unless a request for
            // the next page is already in flight.
            if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            } else if (holder instanceof TopicViewHolder){
                ((TopicViewHolder) holder).bindItem(data.get(position), position);
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                {
                    View itemView = inflater.inflate(R.layout.dynamic_topic_list_item, parent,
                            false);
                    return new TopicViewHolder(itemView);
                }
                case 2:
                {
                    View itemView = inflater.inflate(R.layout.bottom_loading_more_layout, parent,
                            false);
                    return new LoadMoreViewHolder(itemView);
                }
                case 3:
                {
                    View footerView = inflater.inflate(R.layout.hot_topic_footer_layout, parent,
                            false);
                    return new FooterViewHolder(footerView);
                }
            }
            View itemView = inflater.inflate(R.layout.dynamic_topic_list_item, parent, false);
            return new TopicViewHolder(itemView);
        }

        /**
         * Searches by id, stops at the first match and redraws the whole list, so later rows with
         * the same id keep their old state. With no match, nothing changes.
         */
        public void updateFollowStatus(int topicId, int status) {
            if (data != null) {
                for (ThemeTopicBean.DataBean topicBeanitem: data
                        ) {
                    if (topicBeanitem != null && topicBeanitem.getId() == topicId) {
                        topicBeanitem.setIsFocus(status);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        /**
         * The footer that opens AllTopicFragment is shown for every list type except 0.
         */
        @Override
        public boolean hasFooter() {
            return listType != 0;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        public void loadMore() {
            // Advances by one page before requesting, e.g. with pageSize 20 the offsets go 20, 40,
            // 60. A failed page gives its step back.
            if (loadingMore) {
                return;
            }
            // Set before the request, so a rebind of the load-more row while it is pending returns
            // early.
            loadingMore = true;
            pageOffset += pageSize;
            if (listType == 0) {
                loadThemeTopics(pageOffset, pageSize);
            } else {
                loadHotTopics(pageOffset, pageSize);
            }
        }
    }

    /**
     * Footer of the hot list; a tap opens AllTopicFragment with the fragment's context.
     */
    class FooterViewHolder extends BaseRecyclerViewHolder {
        View footerView;
        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startActivity(TopicListFragment.this.getContext(),
                            new AllTopicFragment());
                }
            });
        }
    }

    /**
     * One topic row: a title, three preview slots that each pair a text with an image, a follow
     * button, and a bottom text or divider that depends on the list type.
     */
    class TopicViewHolder extends BaseRecyclerViewHolder{
        /**
         * Exposed so that FollowClickListener, FollowCallback and FollowUiRunnable can reach the
         * fragment's context, strings and lastClickTime.
         */
        final TopicListFragment fragment = TopicListFragment.this;
        private CommonTextView titleView,text1, text2, text3;
        CommonTextView likeStatus;
        private CommonTextView bottomText;
        private ImageView image1, image2, image3;
        private View lineView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_text);
            image1 = itemView.findViewById(R.id.img1);
            image2 = itemView.findViewById(R.id.img2);
            image3 = itemView.findViewById(R.id.img3);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);

            likeStatus = itemView.findViewById(R.id.like_status);
            bottomText = itemView.findViewById(R.id.list_bottom);
            lineView = itemView.findViewById(R.id.line);
            CommonUtil.boldText(titleView);
        }

        public void bindItem(final ThemeTopicBean.DataBean item, int position) {
            // Returns before touching any view when the item is null or the fragment is detached,
            // because getString and getActivity below need an attached fragment.
            if (item == null || !isAdded() || titleView == null || adapter == null) return;
            titleView.setText(item.getName());
            List<ImageView> imageViewList = new ArrayList<>();
            List<CommonTextView> textViewList = new ArrayList<>();
            // All six preview views are hidden first because holders are recycled; only the slots
            // filled below are shown again.
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);
            imageViewList.add(image1);imageViewList.add(image2);imageViewList.add(image3);
            textViewList.add(text1);textViewList.add(text2);textViewList.add(text3);
            if (item.getTopics() != null && item.getTopics().size() > 0) {
                // Slot i shows the i-th sub-topic, up to three. For example, five sub-topics fill
                // all three slots, and one sub-topic fills only the first.
                for(int i = 0; i < 3 && i < item.getTopics().size(); i++) {
                    // The text and image of a slot are decided separately, so a sub-topic with an
                    // empty title can still show an image.
                    if (!TextUtils.isEmpty(item.getTopics().get(i).getTitle())) {
                        textViewList.get(i).setVisibility(View.VISIBLE);
                        textViewList.get(i).setText(item.getTopics().get(i).getTitle());
                    }
                    // Images are chosen in order: video info, then image info, then a type icon.
                    // videoInfo is a JSON array string; the first entry with a non-empty res
                    // supplies its thumbnail, or its cover when the thumbnail is empty.
                    if (!TextUtils.isEmpty(item.getTopics().get(i).getVideoInfo())) {
                        try {
                            List<VideoInfoBean> beans = new ArrayList<>();
                            Gson gson = new Gson();
                            JsonParser parser = new JsonParser();
                            // A string that is not a JSON array throws here, and the slot's image
                            // stays hidden.
                            JsonArray jsonArray = parser.parse(item.getTopics().get(i).getVideoInfo()).getAsJsonArray();
                            for (JsonElement jsonElement: jsonArray
                                 ) {
                                VideoInfoBean bean = gson.fromJson(jsonElement, VideoInfoBean.class);
                                if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                    beans.add(bean);
                                    if (TextUtils.isEmpty(bean.getThumbnail())) {
                                        ImageLoadManager.getInstance().loadOriImg(getActivity(),
                                                bean.getCover(), imageViewList.get(i));
                                        imageViewList.get(i).setVisibility(View.VISIBLE);
                                    } else {
                                        ImageLoadManager.getInstance().loadOriImg(getActivity(),
                                                bean.getThumbnail(), imageViewList.get(i));
                                        imageViewList.get(i).setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                            }
                        } catch (Exception ex) {

                        }
                    } else if (!TextUtils.isEmpty(item.getTopics().get(i).getImageInfo())) {
                        try{
                            JsonParser parser = new JsonParser();
                            // Image info is handled the same way: the first entry with a non-empty
                            // res is loaded. If no entry has a res, the slot stays hidden and the
                            // type icons below are not tried.
                            JsonArray jsonArray = parser.parse(item.getTopics().get(i).getImageInfo()).getAsJsonArray();
                            Gson gson = new Gson();
                            for (JsonElement jsonElement: jsonArray
                                 ) {
                                ImageInfoBean bean = gson.fromJson(jsonElement, ImageInfoBean.class);
                                if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                    ImageLoadManager.getInstance().loadOriImg(getActivity(),
                                            bean.getRes(), imageViewList.get(i));
                                    imageViewList.get(i).setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        } catch (Exception ex) {

                        }
                    } else if (item.getTopics().get(i).getType() == 4) {
                        // With no media info, type 4 gets the voice icon and every other type gets
                        // the text icon.
                        imageViewList.get(i).setImageResource(R.drawable.ic_voice);
                        imageViewList.get(i).setVisibility(View.VISIBLE);
                    } else if (item.getTopics().get(i).getType() == 1) {
                        imageViewList.get(i).setImageResource(R.drawable.ic_content_text);
                        imageViewList.get(i).setVisibility(View.VISIBLE);
                    } else{
                        imageViewList.get(i).setImageResource(R.drawable.ic_content_text);
                        imageViewList.get(i).setVisibility(View.VISIBLE);
                    }
                }
            }
            // 关注按钮
            if (item.getIsFocus() == 1) {
                // 设置关注按钮样式
                likeStatus.setBackgroundResource(R.drawable.bg_cc_50);
                // These styles match the ones FollowUiRunnable applies after a successful toggle,
                // and any isFocus value other than 1 takes the not-following branch.
                likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                likeStatus.setText(getString(R.string.following));
            } else {
                // 设置关注按钮样式
                likeStatus.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                likeStatus.setTextColor(Color.parseColor("#FF4958"));
                likeStatus.setText(getString(R.string.follow));
            }

            // The theme list shows the bottom text only at position getItemCount() - 1. The other
            // list hides the divider only at getItemCount() - 2, for example position 9 when
            // getItemCount is 11.
            if (listType == 0) {
                if (position == adapter.getItemCount() - 1) {
                    bottomText.setVisibility(View.VISIBLE);
                } else {
                    bottomText.setVisibility(View.GONE);
                }
            } else {
                if (position == adapter.getItemCount() - 2) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }
            }

            // Both listeners are set on every bind, so a recycled holder opens and follows the
            // item it now shows.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startShareActivity(getActivity(),
                            new TopicDetailFragment(item.getId(), false).setFromPage(pageParam));
                }
            });
            likeStatus.setOnClickListener(new FollowClickListener(this, item));
        }

        final void toggleFollow(final ThemeTopicBean.DataBean item) {
            // Flips the state: (1 + 1) % 2 gives 0 and (0 + 1) % 2 gives 1. The item keeps its old
            // state until FollowCallback succeeds.
            final int newStatus = (item.getIsFocus() + 1) % 2;
            UserLikeManager.getInstance().userTopics((Activity) TopicListFragment.this.getContext(),
                    newStatus, item.getId(), "topic_search_theme", A13LogManager
                            .TOPIC_SESSION_ID, new FollowCallback(this, item, newStatus));
        }
    }

}
