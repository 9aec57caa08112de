/*
 * Shows a paged list of users matching a search keyword, with a delayed loading animation and an
 * empty-state message. A caller sets the keyword, then calls refresh(), which fetches the first
 * page; binding the adapter's loading-more row fetches the next page through loadMore(). Each
 * response is handed to the view's handler as updateRunnable, which drops pages for a stale
 * keyword, appends rows and updates hasMore and the empty view. Follow state is kept in the row
 * beans, changed by the row's follow button or by a RefreshEvent2 received while the view is
 * attached.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.animation.ValueAnimator;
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

import com.airbnb.lottie.LottieAnimationView;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.SearchUserBean;
import com.netease.a13.base.view.FullyLinearLayoutManager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.RefreshEvent2;


import com.bumptech.glide.Glide;

import com.netease.a13.base.net.ResultCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResultUserView extends LinearLayout {

    private RecyclerView recyclerView;
    /**
     * Always a UserSearchAdapter; the event handler casts it back to that type.
     */
    BaseRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created in the constructor, so the delayed loading, page updates and follow updates run on
     * the looper of the thread that built the view.
     */
    Handler handler;
    SearchResultListener listener;
    private String keyword;
    /**
     * Built once by scheduleLoadingAnimation() and reused, so hideLoading() and
     * onDetachedFromWindow() can cancel the pending post by reference.
     */
    private Runnable showLoadingRunnable;
    private View loadingView;
    protected LottieAnimationView animationView;
    private ValueAnimator loadingAnimator;
    View emptyView;
    private ImageView emptyImage;
    CommonTextView emptyText;

    private LayoutInflater inflater;

    /**
     * Blocks refresh() while a first-page request is outstanding; both request callbacks clear it.
     */
    private boolean isRequesting;
    /**
     * Blocks loadMore() while a next-page request is outstanding; both request callbacks clear it.
     */
    private boolean isLoadingMore;
    /**
     * Start index of the most recently requested page; refresh() and setKeyword() reset it to 0.
     */
    private int offset = 0;
    int pageSize = 15;
    /**
     * Read by the adapter; set false once a page returns fewer than pageSize rows.
     */
    boolean hasMore = true;
    private PageParamBean pageParam = new PageParamBean();

    /**
     * When true, the next page replaces the list instead of being appended.
     */
    boolean isFirstPage = true;
    private Context context;

    public ResultUserView(Context context, SearchResultListener listener, int searchType) {
        super(context);
        inflate(context, R.layout.view_search_history_layout, this);
        inflater = LayoutInflater.from(context);
        handler = new Handler();
        this.listener = listener;
        this.context = context;

        recyclerView = findViewById(R.id.default_recycler_view);
        loadingView = findViewById(R.id.loading_view);
        animationView = findViewById(R.id.animation_view);
        adapter = new UserSearchAdapter(getContext());
        layoutManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);
        emptyImage = findViewById(R.id.empty_img);
        emptyText = findViewById(R.id.empty_text);

        emptyView.setVisibility(View.GONE);

        // Search type 0 tags the page as the community search result; any other value tags it as
        // the site-wide search result. pageParam is later passed to the profile page opened from a
        // row.
        if (searchType == 0) {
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

    /**
     * The loading view only appears if the request takes longer than 500 ms; a response that
     * arrives sooner removes the post in hideLoading(), so the view never flashes.
     */
    protected void scheduleLoadingAnimation() {
        if (showLoadingRunnable == null) {
            showLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null && animationView != null) {
                        // Skipping an already visible loading view avoids starting a second
                        // infinite animator alongside the first.
                        if (loadingView.getVisibility() != View.VISIBLE) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            // One animator cycle lasts as long as the Lottie composition, and
                            // lerp(0, 1, t) returns t, so progress sweeps 0 to 1 once per cycle
                            // and repeats until cancelled.
                            loadingAnimator.setDuration(animationView.getDuration());
                            loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    animationView.setProgress(lerp(0.0f, 1.0f, (float) valueAnimator.getAnimatedValue()));
                                }
                            });
                            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            loadingAnimator.start();
                        }
                    }

                }
            };
        }
        handler.postDelayed(showLoadingRunnable, 500L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Any exception from registering is ignored, so attaching again does not crash the view.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending page updates and the delayed loading post are dropped so they cannot touch the
        // list after the view leaves the window.
        if (handler != null && updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent2 event) {
        // Events with a user id of 0 or below are ignored; otherwise the first row with that id
        // takes the new follow state.
        if (event != null && event.userId > 0) {
            if (adapter != null) {
                ((UserSearchAdapter) adapter).updateFollowState(event.userId, event.focusState);
            }
        }
    }

    /**
     * Resets paging and clears the list but starts no request; refresh() does that. isRequesting
     * is also cleared when a request finishes.
     */
    public void setKeyword(String keyword) {
        isRequesting = false;
        isFirstPage = true;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        offset = 0;
        hasMore = true;
        this.keyword = keyword;
    }

    /**
     * Removing the pending post first means a fast response never shows the loading view; the rest
     * runs through the Activity's UI thread, so the view's context must be an Activity.
     */
    protected void hideLoading() {
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingView != null && animationView != null) {
                            animationView.playAnimation();
                            if (loadingAnimator != null) {
                                loadingAnimator.cancel();
                            }
                            loadingView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public void refresh() {
        // A second refresh while the first page is still loading is dropped rather than queued.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        isFirstPage = true;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        offset = 0;
        hasMore = true;
        // The loading animation is scheduled after the request is sent, so it always has the 500
        // ms delay from here.
        requestUsers(keyword, 0, pageSize);
        scheduleLoadingAnimation();
    }

    /**
     * Sends keyword, offset and limit as query parameters; the keyword passed in is captured so
     * the response can be checked against the view's current keyword.
     */
    public void requestUsers(String keyword, long offset, long limit) {
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn(
                "http://api.example/avg-portal-api/search/user",
                map, new ResultCallback<SearchUserBean>() {
                    @Override
                    public void onResponse(SearchUserBean bean) {
                        // Both flags are cleared before validation, so a malformed response still
                        // lets refresh() and loadMore() run again.
                        isLoadingMore = false;
                        isRequesting = false;

                        // An empty or malformed response hides the loading view and returns here
                        // without touching the list.
                        if (bean == null
                                || bean.getData() == null
                                || bean.getData().getList() == null) {
                            hideLoading();
                            return;
                        }

                        if (listener != null) {
                            // The total match count is passed on before the list update, even if
                            // this page is later dropped as stale.
                            listener.updateUserTitle(bean.getData().getTotalSize());
                        }
                        // Kept in a field so onDetachedFromWindow() can remove it; only the latest
                        // posted update is reachable there.
                        updateRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (adapter == null || emptyView == null) {
                                    return;
                                }
                                // A page fetched for an earlier keyword is not shown.
                                if (!TextUtils.equals(keyword, ResultUserView.this.keyword)) {
                                    return;
                                }
                                // With pageSize 15, a page of 9 rows sets hasMore false and ends
                                // paging; a full page of 15 leaves it as it was.
                                if (bean.getData().getList().size() < pageSize) {
                                    hasMore = false;
                                }

                                // A response for offset 0 always replaces the list, even if an
                                // earlier page already cleared isFirstPage.
                                if (offset == 0) {
                                    isFirstPage = true;
                                }

                                if (isFirstPage) {
                                    adapter.clearData();
                                }
                                adapter.addData(bean.getData().getList());
                                isFirstPage = false;

                                // The empty view is based on the total rows in the adapter, not
                                // this page, so an empty later page keeps the existing rows
                                // visible.
                                if (adapter.getDataSize() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyText.setText(getContext().getString(R.string.no_related_content_found_));
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }

                            }
                        };
                        // Loading is hidden before the update is posted, so the spinner goes away
                        // even if the posted update is dropped as stale.
                        hideLoading();
                        handler.post(updateRunnable);
                    }

                    @Override
                    public void onFailure(String e) {
                        // The offset already advanced by loadMore() is kept, so the next
                        // loadMore() asks for the page after the failed one.
                        isLoadingMore = false;
                        isRequesting = false;
                        hideLoading();
                    }
                });
    }

    Runnable updateRunnable;

    /**
     * Adapter over the search result beans; paging state lives in the outer view and is read
     * through hasMore().
     */
    class UserSearchAdapter extends BasePageRecyclerViewAdapter<SearchUserBean.DataBean.ListBean> {

        public UserSearchAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasMore() {
            // Returns the outer view's flag, which the base paging adapter reads.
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
        public void onBindViewHolder(BaseRecyclerViewHolder myHolder, int position) {

            // Binding the loading-more row, which happens as it scrolls into view, is what
            // triggers the next page request.
            if (myHolder instanceof UserViewHolder) {
                SearchUserBean.DataBean.ListBean bean = data.get(position);
                ((UserViewHolder) myHolder).bind(bean, position);
            } else if (myHolder instanceof LoadingMoreViewHolder) {
                loadMore();
            }

        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);

            try {
                // Each recycled row shrinks the view cache to 2, empties the recycled pool and
                // clears Glide's memory cache; any exception here is ignored.
                recyclerView.setItemViewCacheSize(2);
                recyclerView.getRecycledViewPool().clear();
                if (getContext() != null) {
                    Glide.get(getContext()).clearMemory();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // View type 2 builds the loading-more row; type 1 and every other type build a user
            // row.
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.dynamic_search_user_item, parent, false);
                    return new UserViewHolder(view);
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadingMoreViewHolder(view);
                default:
                    view = inflater.inflate(R.layout.dynamic_search_user_item, parent, false);
                    return new UserViewHolder(view);

            }
        }

        /**
         * Updates only the first row whose id matches and redraws all rows; with no match nothing
         * changes.
         */
        public void updateFollowState(int id, int isFocus) {

            if (data != null) {
                for (SearchUserBean.DataBean.ListBean bean : data) {
                    if (bean != null && bean.getId() == id) {
                        bean.setIsFocus(isFocus);
                        UserSearchAdapter.this.notifyDataSetChanged();
                        break;
                    }
                }

            }

        }

        /**
         * Each call advances offset by one page before requesting, e.g. 0 to 15, then 15 to 30;
         * the guard stops a rebind of the loading row from requesting the same page twice.
         */
        public void loadMore() {
            if (isLoadingMore) {
                return;
            }
            isLoadingMore = true;
            offset = offset + pageSize;
            requestUsers(keyword, offset, pageSize);
        }
    }

    class LoadingMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadingMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one user row: avatar with pendant and VIP flag, name, stats line, follow button and
     * bottom divider.
     */
    class UserViewHolder extends BaseRecyclerViewHolder {

        private CommonTextView titleText;
        private CommonTextView infoText;
        private CommonTextView likeStatusText;
        private View likeStatusLayout;
        private UserIconView iconView;
        private View bottomDivider;

        public UserViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.topic_img);
            titleText = itemView.findViewById(R.id.title);
            infoText = itemView.findViewById(R.id.info);
            likeStatusText = itemView.findViewById(R.id.like_status);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
            likeStatusLayout = itemView.findViewById(R.id.like_status_layout);

            // The title is made bold once here rather than on each bind.
            CommonUtil.boldText(titleText);
        }

        private void updateFollowButton(SearchUserBean.DataBean.ListBean userOtherInfoBean, CommonTextView followText) {
            if (userOtherInfoBean == null || followText == null) {
                return;
            }
            // Only isFocus 1 shows the grey followed style; any other value shows the red follow
            // style.
            if (userOtherInfoBean.getIsFocus() == 1) {
                CommonUtil.setGradientBackground(followText, (Activity) getContext(), 12.0F, "#F5F5F5");
                followText.setTextColor(Color.parseColor("#CCCCCC"));
                followText.setText(getContext().getString(R.string.following));
            } else {
                CommonUtil.setGradientBackground(followText, (Activity) getContext(), 12.0F, "#FFF3F9");
                followText.setTextColor(Color.parseColor("#FF4958"));
                followText.setText(context.getString(R.string.follow));
            }
        }

        public void bind(SearchUserBean.DataBean.ListBean bean, int position) {

            if (bean == null || titleText == null || adapter == null) {
                return;
            }

            // The avatar and pendant are set before the null check on iconView would matter, so
            // the row layout must provide the topic_img view.
            iconView.setAvatarAndPendant(bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());

            // The divider shows only under the last row; with 15 rows, position 14 shows it and
            // positions 0 to 13 hide it.
            if (position == adapter.getItemCount() - 1) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }

            StringBuilder builder = new StringBuilder();
            // Builds a line such as topic count, status label, dot, follower count, follower
            // label, with the user title appended after another dot only when it is non-empty.
            builder.append(CommonUtil.buildNum(bean.getTopicCount()))
                    .append(getContext().getString(R.string.status))
                    .append(" · ")
                    .append(CommonUtil.buildNum(bean.getFollowerCount()))
                    .append(getContext().getString(R.string.follower));

            if (!TextUtils.isEmpty(bean.getUserTitle())) {
                builder.append(" · ")
                        .append(bean.getUserTitle());
            }

            infoText.setText(builder);
            infoText.setVisibility(VISIBLE);

            titleText.setText(bean.getUserName());
            updateFollowButton(bean, likeStatusText);

            likeStatusLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any non-zero isFocus counts as following here, and the request asks for the
                    // opposite state.
                    final boolean isFollowing = bean.getIsFocus() == 0 ? false : true;
                    UserLikeManager.getInstance().userFoucs((Activity) getContext(), !isFollowing, bean.getId(), new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void success(String s) {

                            if (handler != null) {
                                // The bean is flipped only after the server reports success, and
                                // on the handler's thread; all rows are redrawn because the
                                // adapter has no per-row update here.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null) {
                                            if (!isFollowing) {
                                                bean.setIsFocus(1);
                                            } else {
                                                bean.setIsFocus(0);
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }

                        }

                        @Override
                        public void fail(String s) {
                            // On failure the bean is left unchanged and the message from the
                            // manager is shown as a toast.
                            ToastUtil.getInstance().toast(s);
                        }
                    });
                }
            });

            // Tapping anywhere on the row opens the user's profile, tagged with this page's
            // pageParam as the source.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance().
                            startPersonActivity(getContext(), new PersonInfoFragment(bean.getId()).setFromPage(pageParam));
                }
            });
        }
    }

    /**
     * Linear interpolation from a to b by t, e.g. a 0, b 1, t 0.25 gives 0.25; with the 0 to 1
     * range used above it returns t unchanged.
     */
    protected float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }
}
