/*
 * Shows a paged list of followers. With listType 1, the request path ends in targetUserId;
 * otherwise the path has no user id. loadData asks for offset 0. Binding the load-more row calls
 * loadMore, which advances pageOffset by pageSize and requests that page; loadingMore stops a
 * second request while one is pending. Every response goes to showListData, and a failed later
 * page rolls pageOffset back. Each row shows a user with a follow button that toggles follow state
 * through UserLikeManager; on success it flips the row's data and redraws the list.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.FanListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

public class FanListFragment extends BasePageRecyclerViewFragment<FanListBean.DataBean.ListBean> {
    /**
     * When this is 1, targetUserId is appended to the request path; any other value leaves the
     * path without a user id.
     */
    private int listType;
    private int targetUserId;
    /**
     * Cleared when the first page loads and overwritten by any non-zero blocked count in a later
     * response.
     */
    private int blockedCount = 0;
    /**
     * Set by loadMore and cleared when a non-zero-offset request answers, so only one next-page
     * request is pending at a time.
     */
    private boolean loadingMore;

    @SuppressLint("ValidFragment")
    public FanListFragment(int listType, int targetUserId) {
        super();
        this.listType = listType;
        this.targetUserId = targetUserId;
    }

    @Override
    public void onResume() {
        super.onResume();
        A13LogManager.sPageDetailType = "me_follower";
        A13LogManager.sPageUrl = "http://app.example/me/follower";
        A13LogManager.sPageType = "WEBSITE";

        A13LogManager.sFromPageDetailType = "me";
        A13LogManager.sFromPageType = "WEBSITE";
        A13LogManager.sFromPageUrl = "http://app.example/me";
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my_follower));
        pageParam.setPageUrl("/me/follower");
        pageParam.setPageDetailType("me_follower");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        if (view.getId() == R.id.ic_back) {
            // Bound to the back button by FanListFragment_ViewBinding; it closes the top fragment.
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Leaves listType and targetUserId at 0, so the request path has no user id.
     */
    @SuppressLint("ValidFragment")
    public FanListFragment() {

    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setTitle(getString(R.string.my_follower), true);
        setEmptyText(getString(R.string.no_followers));
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    protected void initAdapter() {
        // This is the step that loadData and loadMore use for limit and for advancing pageOffset.
        pageSize = 20;

        adapter = new Adapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void loadData() {
        loadFollowers(0, pageSize);
    }

    @Override
    protected void initView() {

    }

    /**
     * Example: listType 1, targetUserId 42, offset 20, limit 20 gives a path ending in "/42" with
     * query offset=20 and limit=20.
     */
    private void loadFollowers(final long offset, long limit) {
        StringBuilder url = new StringBuilder("http://app.example/avg-portal-api/user/followers");

        if (listType == 1) {
            url.append("/");
            url.append(targetUserId);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<FanListBean>() {
            @Override
            public void onResponse(FanListBean dataBean) {
                // Only non-zero offsets come from loadMore, which is what sets loadingMore; a
                // first-page answer leaves the flag untouched.
                if (offset != 0) {
                    loadingMore = false;
                }
                if (offset == 0) {
                    blockedCount = 0;
                }
                List<FanListBean.DataBean.ListBean> attentions = new ArrayList<>();
                int count = 0;
                // A null body, null data or null list produces an empty list and a count of 0, and
                // that result still goes to showListData.
                if (dataBean != null && dataBean.getData() != null
                        && dataBean.getData().getList() != null) {
                    count = dataBean.getData().getBlocked();
                    if (count != 0) {
                        blockedCount = count;
                    }
                    attentions.addAll(dataBean.getData().getList());
                }
                showListData(count, offset, attentions);
            }

            @Override
            public void onFailure(String error) {
                if (offset != 0) {
                    loadingMore = false;
                }
                // A failed later page gives back its step so the next attempt asks for it again.
                if (offset != 0 && offset == pageOffset) {
                    // Example: pageOffset 40 fails and drops back to 20, so the next loadMore asks
                    // for 40 again. The equality check keeps a late failure of an older page from
                    // undoing a newer step.
                    pageOffset -= pageSize;
                }
                showNetworkState();
            }
        });
    }

    class Adapter extends BasePageRecyclerViewAdapter<FanListBean.DataBean.ListBean> {
        public Adapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean hasFooter() {
            // The footer is shown whenever the base class reports noData.
            return noData;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof FanItemHolder) {
                final FanListBean.DataBean.ListBean bean = data.get(position);
                FanItemHolder vh = (FanItemHolder) holder;
                vh.bindItem(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row is what requests the next page, unless that page is
                // still loading.
                loadMore();
            } else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.bind();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 1 is a follower row, 2 is the loading-more row, and 3 is the bottom footer; unknown
            // types fall back to a follower row.
            switch (viewType) {
                case 1:
                    View view = inflater.inflate(R.layout.fan_list_item, parent, false);
                    FanItemHolder fanItemHolder = new FanItemHolder(view);
                    return fanItemHolder;
                case 2:
                    View loadMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadMoreView);
                case 3:
                    View emptyView = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(emptyView);
                default:
                    View otherView = inflater.inflate(R.layout.fan_list_item, parent, false);
                    FanItemHolder itemHolder = new FanItemHolder(otherView);
                    return itemHolder;
            }
        }

        @Override
        public int getItemCount() {
            // hasHeader is always false here, so for example 20 items with more to load give 21
            // rows (the last is load-more), 20 items with noData give 21 rows (the last is the
            // footer), and no items with noData give the footer alone.
            if (data.size() != 0 && hasHeader() && hasMore()) {
                return data.size() + 2;
            } else if (data.size() != 0 && hasMore()) {
                return data.size() + 1;
            } else if (data.size() != 0 && hasFooter()) {
                return data.size() + 1;
            } else if (hasHeader()) {
                return data.size() + 1;
            } else if (hasFooter()) {
                return data.size() + 1;
            }
            return data.size();
        }

        // 1: 粉丝条目, 2: 加载更多, 3: 底部提示
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                if (hasFooter()) {
                    // The footer takes position 0 only when the list is empty; otherwise position
                    // 0 is a follower row.
                    if (data != null && data.size() == 0) {
                        return 3;
                    }
                }
                return 1;
            } else { // position != 0
                // The extra last row is load-more when hasMore is true, which takes precedence
                // over the footer.
                if (position == getItemCount() - 1) {
                    if (hasMore()) {
                        return 2;
                    } else if (hasFooter()) {
                        return 3;
                    }
                }
                return 1;
            }
        }

        /**
         * Example: pageOffset 0 becomes 20 and the request asks for 20 items starting at 20.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadFollowers(pageOffset, pageSize);
        }

        /**
         * Uses the type_0 view as the idle prompt and the type_1 view as a loading indicator.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {
            View showView;
            View loadingView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    showView = itemView.findViewById(R.id.type_0);
                    loadingView = itemView.findViewById(R.id.type_1);
                }
            }

            /**
             * Resets the row to its idle prompt on each bind.
             */
            public void bind() {
                if (showView != null) {
                    showView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            // Tapping the footer turns it into the loading view and forces hasMore
                            // so loadMore can run; loadMore still returns early if a page request
                            // is already pending.
                            hasMore = true;
                            loadMore();
                        }
                    });
                }
            }
        }

    }

    class FanItemHolder extends BaseRecyclerViewHolder {
        private UserIconView avatarView;
        private CommonTextView nameView;
        private View divider;
        /**
         * Package-visible so FollowRefreshRunnable can check it after a follow change.
         */
        CommonTextView statusView;

        public FanItemHolder(View itemView) {
            super(itemView);
            avatarView = (UserIconView) itemView.findViewById(R.id.topic_img);
            nameView = (CommonTextView) itemView.findViewById(R.id.title);
            statusView = (CommonTextView) itemView.findViewById(R.id.like_status);
            divider = itemView.findViewById(R.id.line);
            CommonUtil.boldText(nameView);
        }

        /**
         * Returns without binding if the fragment has lost its view, its context or its
         * attachment, or if the adapter is gone.
         */
        public void bindItem(final FanListBean.DataBean.ListBean bean, int position) {
            if (bean == null) {
                return;
            }
            if (contentView == null) {
                return;
            }
            if (getContext() == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            if (adapter == null) {
                return;
            }

            if (position == adapter.getItemCount() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            nameView.setText(bean.getUserName());
            // The status view is drawn from isUserFocus, which FollowRefreshRunnable flips after a
            // successful toggle.
            CommonUtil.bindFanStatus(bean.getIsUserFocus(), statusView);
            avatarView.setAvatarAndPendant(bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());
            // Opens the user's profile and passes this page's params as the source page.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragment fragment = new PersonInfoFragment(bean.getUserId());
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                }
            });
            // A new listener is set on each bind, so the click always acts on the bean now shown
            // in this row.
            statusView.setOnClickListener(new FollowClickListener(this, bean));
        }

        class FollowClickListener implements View.OnClickListener {
            final FanItemHolder itemHolder;
            final FanListBean.DataBean.ListBean bean;

            FollowClickListener(FanItemHolder itemHolder, FanListBean.DataBean.ListBean bean) {
                this.itemHolder = itemHolder;
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                // A non-zero isUserFocus counts as following. The request asks for the opposite
                // state, so isUserFocus 0 sends true (follow).
                boolean status = false;
                if (bean.getIsUserFocus() == 0) {
                    status = false;
                } else {
                    status = true;
                }
                UserLikeManager.getInstance().userFoucs(getActivity(), !status, bean.getUserId(), new FollowCallback(this, status));
            }

            class FollowCallback implements UserLikeManager.UserLikeManagerListener {
                final FollowClickListener clickListener;
                /**
                 * The follow state at click time, used on success to work out the new state.
                 */
                final boolean wasFollowing;

                FollowCallback(FollowClickListener clickListener, boolean wasFollowing) {
                    this.clickListener = clickListener;
                    this.wasFollowing = wasFollowing;
                }

                @Override
                public void success(String msg) {
                    if (getActivity() != null) {
                        // The adapter update is posted with runOnUiThread so it runs on the UI
                        // thread, and only while the fragment still has an activity.
                        getActivity().runOnUiThread(new FollowRefreshRunnable(this));
                    }
                }

                @Override
                public void fail(String msg) {
                    ToastUtil.getInstance().toast(msg);
                }

                class FollowRefreshRunnable implements Runnable {
                    final FollowCallback callback;

                    FollowRefreshRunnable(FollowCallback callback) {
                        this.callback = callback;
                    }

                    @Override
                    public void run() {
                        // Changes the bean rather than the holder's views and then redraws every
                        // row, so the change shows on whichever row now displays that bean, even
                        // if the original holder was recycled.
                        if (isAdded()) {
                            if (clickListener.itemHolder.statusView != null && adapter != null) {
                                // Not following before becomes isUserFocus 1, and following before
                                // becomes 0.
                                if (!callback.wasFollowing) {
                                    callback.clickListener.bean.setIsUserFocus(1);
                                } else {
                                    callback.clickListener.bean.setIsUserFocus(0);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            }
        }
    }
}
