/*
 * Shows a paged list of followed topics and lets the user open a topic or flip its follow state
 * from each row. loadData fetches the first page through loadTopics. Binding the adapter's
 * load-more row calls loadMore, which advances the inherited pageOffset by pageSize and fetches
 * again, while mLoadingMore keeps one such request in flight at a time. focusType picks the
 * variant: 0 requests without a user id, marks every row followed and adds extra padding and
 * empty-list handling, while 1 appends userId to the request path. TopicViewHolder draws each row
 * and sends follow changes through UserLikeManager, updating the row's button once a change
 * succeeds.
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

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.CollectTopicThemeBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import com.netease.a13.base.net.ResultCallback;

public class FocusTopicFragment extends BasePageRecyclerViewFragment<CollectTopicThemeBean.DataBean.ListBean> {

    @BindView(R.id.find_more_topic)
    View mFindMoreTopic;
    /**
     * Holds 0 or 1 in the code below and selects the request path, empty text, padding and the
     * location label sent with follow changes; the no-arg constructor leaves it 0.
     */
    int focusType;
    /**
     * Time of the last accepted follow-button tap, shared by all rows, so the one-second guard
     * applies across the whole list rather than per row.
     */
    long lastClickTime;
    /**
     * Created in onViewCreated and removed in onDestroyView, so a reload posted from a late empty
     * response cannot run after the view is gone.
     */
    private Runnable reloadRunnable;
    private int userId;
    /**
     * True while a next-page request started by loadMore is pending; both callbacks clear it only
     * for offsets above zero, which every loadMore request has.
     */
    private boolean mLoadingMore = false;

    /**
     * Stores the variant and the user id that is appended to the request path when focusType is 1.
     */
    @SuppressLint("ValidFragment")
    public FocusTopicFragment(int foucType, int userId) {
        this.focusType = foucType;
        this.userId = userId;
    }

    /**
     * Leaves focusType and userId at 0, so this instance requests the list without a user id.
     */
    @SuppressLint("ValidFragment")
    public FocusTopicFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_no_header_layout, parent, false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler may still hold reloadRunnable posted by onResponse; removing it keeps it
        // from acting on the destroyed view.
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.followed_topic), true);
        // Both branches hide the find-more button; only focusType 0 also paints the list
        // background white.
        if (focusType == 0) {
            mFindMoreTopic.setVisibility(View.GONE);
            setEmptyText(getString(R.string.you_are_not_following_any_2));
            mRecyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            mFindMoreTopic.setVisibility(View.GONE);
            setEmptyText(getString(R.string.this_user_isnt_following_));
        }
        setEmptyImage(R.drawable.empty_3);
        // Tapping retry on the state view opens the dynamic dialog rather than reloading the list.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.showDynamicDialog(getActivity());
            }
        });
        // Posted from onResponse when an empty result leaves the focusType 0 list with no rows,
        // switching the fragment to a state view.
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                showStateView(true, 6);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void loadData() {
        // Always starts at offset 0; later pages come only from FocusTopicAdapter.loadMore.
        loadTopics(0, pageSize);
    }

    /**
     * The pageOffset and pageSize parameters shadow the inherited fields, so each callback sees
     * the values of its own request even after loadMore has moved the field on.
     */
    private void loadTopics(long pageOffset, long pageSize) {
        StringBuilder urlBuffer = new StringBuilder("http://portal.example/avg-portal-api/topic/theme/focus/user");
        // For focusType 1 the user id becomes an extra path segment, so userId 42 adds the segment
        // /42.
        if (focusType == 1) {
            urlBuffer.append("/");
            urlBuffer.append(userId);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(pageOffset));
        params.put("limit", String.valueOf(pageSize));
        OkHttpManager.getInstance().getAsyn(urlBuffer.toString(), params, new ResultCallback<CollectTopicThemeBean>() {

            /**
             * 请求成功回调
             */
            @Override
            public void onResponse(CollectTopicThemeBean response) {
                // Only load-more requests set mLoadingMore, so only they clear it; the first page
                // at offset 0 leaves the flag alone.
                if (pageOffset > 0) {
                    mLoadingMore = false;
                }
                if (response != null && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    // In focusType 0 every loaded row is treated as followed, overriding the value
                    // the server sent.
                    if (focusType == 0) {
                        for (CollectTopicThemeBean.DataBean.ListBean item : response.getData().getList()) {
                            if (item != null) {
                                item.setIsFocus(1);
                            }
                        }
                    }
                    // Both branches hand a list to showLoadMoreData, so an empty or missing page
                    // goes through the same path as a full one.
                    showLoadMoreData(response.getData().getList());
                } else {
                    // A missing or empty list is replaced by an empty one. The state view is
                    // posted only when the adapter then has no items in focusType 0, so an empty
                    // later page with rows already shown does not trigger it.
                    ArrayList<CollectTopicThemeBean.DataBean.ListBean> list =
                            new ArrayList<CollectTopicThemeBean.DataBean.ListBean>();
                    showLoadMoreData(list);
                    if (handler != null && adapter != null && reloadRunnable != null) {
                        if (adapter.getItemCount() == 0 && focusType == 0) {
                            handler.post(reloadRunnable);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Rolls back the step taken by loadMore, but only if no newer loadMore has moved
                // the field since. For example, a failed request at 40 with the field still at 40
                // resets it to 20, so the next load-more asks for 40 again.
                if (pageOffset > 0) {
                    mLoadingMore = false;
                    if (FocusTopicFragment.this.pageOffset == pageOffset) {
                        FocusTopicFragment.this.pageOffset -= pageSize;
                    }
                }
                showNetworkState();
            }
        });
    }

    /**
     * Bound through the generated view binding. find_more_topic opens AllTopicFragment, passing
     * the page source only for focusType 0, and ic_back pops the top fragment.
     */
    @OnClick({R.id.find_more_topic, R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.find_more_topic:
                BaseFragment allTopicFragment = new AllTopicFragment();
                if (focusType == 0) {
                    allTopicFragment.setFromPage(secondaryPageParam);
                }
                A13FragmentManager.getInstance().startActivity(getContext(), allTopicFragment);
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    protected void initAdapter() {
        // Set before the adapter exists, so the first loadData call requests 20 rows and each
        // loadMore advances the offset by 20.
        pageSize = 20;
        adapter = new FocusTopicAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Header and footer are disabled, so rows are topic rows plus the load-more row, and hasMore
     * mirrors the fragment's inherited flag.
     */
    class FocusTopicAdapter extends BasePageRecyclerViewAdapter<CollectTopicThemeBean.DataBean.ListBean> {

        public FocusTopicAdapter(Context context) {
            super(context);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Binding the load-more row is what requests the next page, so scrolling it into view
            // triggers the fetch.
            if (holder instanceof TopicViewHolder) {
                CollectTopicThemeBean.DataBean.ListBean listBean = data.get(position);
                ((TopicViewHolder) holder).bindData(listBean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public boolean hasMore() {
            return hasMore;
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
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder viewHolder;

            // View type 2 gets the load-more layout; type 1 and any other type get a topic row.
            switch (viewType) {
                case 1:
                    View view = inflater.inflate(R.layout.fouc_topic_item,
                            parent, false);
                    viewHolder = new TopicViewHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout,
                            parent, false);
                    viewHolder = new LoadMoreViewHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.fouc_topic_item,
                            parent, false);
                    viewHolder = new TopicViewHolder(view);
                    break;
            }

            return viewHolder;
        }

        /**
         * Repeated binds return early until a callback clears mLoadingMore. With pageOffset 0 and
         * pageSize 20 the first call requests offset 20 and the next one requests 40.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadTopics(pageOffset, pageSize);
        }
    }

    /**
     * Looks up one row's views once per holder; bindData then refreshes them for whichever
     * position the holder shows.
     */
    class TopicViewHolder extends BaseRecyclerViewHolder {
        private ImageView topicImage;
        private CommonTextView titleText;
        private CommonTextView bottomText;
        private CommonTextView newTopicText;
        CommonTextView likeStatus;
        private View dividerLine;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicImage = (ImageView) itemView.findViewById(R.id.topic_img);
            titleText = (CommonTextView) itemView.findViewById(R.id.title);
            likeStatus = (CommonTextView) itemView.findViewById(R.id.like_status);
            newTopicText = (CommonTextView) itemView.findViewById(R.id.like_status_1);
            dividerLine = itemView.findViewById(R.id.line);
            CommonUtil.boldText(titleText);
            bottomText = (CommonTextView) itemView.findViewById(R.id.list_bottom);
        }

        public void bindData(final CollectTopicThemeBean.DataBean.ListBean bean, int
                position) {
            // Returns without binding if the fragment is detached or the content view or adapter
            // is missing, because the resource, image and adapter calls below need them.
            if (bean == null || contentView == null || getContext() == null
                    || !isAdded() || adapter == null) {
                return;
            }
            if (contentView != null) {
                // Holders are reused across positions, so the bottom padding is reset to 0 before
                // the last-row case may set it to 60.
                contentView.setPadding(0, 0, 0, CommonUtil.sp2px(getActivity(), 0));
            }
            // The last row hides its divider. In focusType 0 it also gets 60 sp of bottom padding,
            // converted to pixels.
            if (position == adapter.getItemCount() - 1) {
                dividerLine.setVisibility(View.INVISIBLE);
                if (focusType == 0) {
                    if (contentView != null) {
                        contentView.setPadding(0, 0, 0, CommonUtil.sp2px(getActivity(), 60));
                    }
                }
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }
            // A row without a background image falls back to a default icon chosen from the topic
            // id.
            if (!TextUtils.isEmpty(bean.getBackground())) {
                ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), bean.getBackground(),
                        topicImage);
            } else {
                ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), CommonUtil.getDefaultTopicIconImg(bean.getId()),
                        topicImage);
            }
            titleText.setText(bean.getName());
            // Hidden first, so a recycled holder does not keep another row's count.
            newTopicText.setVisibility(View.GONE);
            // A followed row with new posts shows the count from CommonUtil.buildNum, a space and
            // the new-status string, and leaves likeStatus text as it was. A followed row without
            // new posts shows the grey following button, and an unfollowed row shows the red
            // follow button.
            if (bean.getIsFocus() == 1) {
                if (bean.getNewTopicCount() > 0) {
                    newTopicText.setVisibility(View.VISIBLE);
                    newTopicText.setText(new StringBuilder(CommonUtil.buildNum(bean.getNewTopicCount())).append(" ").append(getString(R.string.new_status)));
                    likeStatus.setBackgroundResource(R.color.main_fragment_background_color);
                    likeStatus.setTextColor(Color.parseColor("#3F3F3F"));
                } else {
                    likeStatus.setBackgroundResource(R.drawable.bg_cc_50);
                    likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                    likeStatus.setText(getString(R.string.following));
                }
            } else {
                likeStatus.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                likeStatus.setTextColor(Color.parseColor("#FF4958"));
                likeStatus.setText(getString(R.string.follow));
            }
            // Opening a topic needs a network. In focusType 0 it also clears the row's new-post
            // count and redraws the whole list so the count disappears.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                        return;
                    }
                    BaseFragment topicDetailFragment = new TopicDetailFragment(bean.getId(), false);
                    if (focusType == 0) {
                        topicDetailFragment.setFromPage(secondaryPageParam);
                    }
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            topicDetailFragment);
                    if (focusType == 0 && bean.getNewTopicCount() > 0) {
                        bean.setNewTopicCount(0);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            likeStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops taps within 1000 ms of the last accepted tap on any row; taps at 5000
                    // and 5600 ms accept only the first. Math.abs also drops a tap if the clock
                    // went back by less than a second.
                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                        return;
                    }
                    // While the button shows new posts it opens the topic instead of toggling
                    // follow; isRecommend is true when no topic session id is set.
                    if (focusType == 0 && bean.getNewTopicCount() > 0 && bean.getIsFocus() == 1) {
                        boolean isRecommend = TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID);
                        BaseFragment topicDetailFragment = new TopicDetailFragment(bean.getId(), isRecommend);
                        if (focusType == 0) {
                            topicDetailFragment.setFromPage(secondaryPageParam);
                        }
                        A13FragmentManager.getInstance().startShareActivity(getContext(),
                                topicDetailFragment);
                        if (focusType == 0 && bean.getNewTopicCount() > 0) {
                            bean.setNewTopicCount(0);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        return;
                    }
                    // A user who is not logged in logs in first, and the toggle runs from the
                    // login callback.
                    if (!TextInfoUtil.hasLogin()) {
                        LoginManager.getInstance().loginIn((Activity) getContext(), new Runnable() {
                            @Override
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

        /**
         * Sends the opposite of the current follow state: 1 becomes 0 and 0 becomes 1. The bean
         * and this holder's button change only after the request succeeds.
         */
        final void toggleFollow(final CollectTopicThemeBean.DataBean.ListBean bean) {
            if (bean == null) {
                return;
            }
            // Location label sent with the request, chosen by focusType.
            String loc = focusType == 0 ? "me_topic_collect" :
                    "user_topic";
            // flips between followed (1) and not followed (0)
            final int likeValue = (bean.getIsFocus() + 1) % 2;
            UserLikeManager.getInstance().userTopics((Activity) getContext(), likeValue,
                    bean.getId(), loc, A13LogManager.TOPIC_SESSION_ID, new
                            UserLikeManager.UserLikeManagerListener() {
                                @Override
                                public void success(String message) {
                                    // Ignores the result if the fragment was detached in the
                                    // meantime; otherwise the UI update is posted to the main
                                    // thread.
                                    if (getContext() == null || !isAdded()) {
                                        return;
                                    }
                                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Storing the new state in the bean lets a later
                                                // rebind draw the same button.
                                                bean.setIsFocus(likeValue);
                                                if (bean.getIsFocus() == 1) {
                                                    likeStatus.setBackgroundResource(R.drawable.bg_cc_50);
                                                    likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                                                    likeStatus.setText(getString(R.string.following));
                                                } else {
                                                    likeStatus.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                                                    likeStatus.setTextColor(Color.parseColor("#FF4958"));
                                                    likeStatus.setText(getString(R.string.follow));
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void fail(String message) {
                                    // On failure only the message is shown; the bean and the
                                    // button keep their previous state.
                                    ToastUtil.getInstance().toast(message);
                                }
                            });
        }
    }
}
