/*
 * Shows a paged list of the users that one user follows, with an optional header row of up to
 * three recommended users above it. loadData starts the flow: with fragmentType 0 it first asks
 * for recommendations, stores them and sets hasRecommend, and only then loads the first page of
 * the following list; any other type loads the list directly. Later pages are requested when the
 * adapter binds its load-more row, with pageOffset and mLoadingMore shared between loadMore and
 * the request callbacks. Follow buttons in both row kinds call UserLikeManager and, on success,
 * flip the bean's flag and redraw the whole adapter.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.FoucsRecomUserBean;
import com.netease.avg.a13.bean.FoucsUserListBean;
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

public class FocusUserFragment extends BasePageRecyclerViewFragment<FoucsUserListBean.DataBean.ListBean> {
    /**
     * Picks the flow in loadData (0 fetches recommendations first, other values do not), the
     * empty-list text (1 uses the "isn't following" text), and whether opened profile pages get
     * secondaryPageParam as their source page (only for 0).
     */
    private int fragmentType;
    /**
     * Used as the path segment of the following-list request, so the list shows whom this user
     * follows.
     */
    private int userId;

    /**
     * Created in onViewCreated and removed from the handler in onDestroyView.
     */
    private Runnable showStateRunnable;
    /**
     * True only after a recommendation response with a non-empty list. It drives hasHeader, the
     * position shift in onBindViewHolder and the section header in bindData, and loadData resets
     * it to false on every load.
     */
    private boolean hasRecommend = false;
    /**
     * Holds the last non-empty recommendation response for bindHeader. loadData does not clear it,
     * so after a reload with no recommendations the old data stays here while hasRecommend hides
     * the header.
     */
    private FoucsRecomUserBean.DataBean recommendData;
    /**
     * Once true it stays true for this fragment instance, so bindHeader logs the recommend-show
     * event at most once.
     */
    private boolean recommendShown = false;
    /**
     * Set by loadMore and cleared in both callbacks of any request with offset above 0. The first
     * page uses offset 0 and never touches it.
     */
    private boolean mLoadingMore = false;

    @Override
    public void onRefresh() {

    }

    /**
     * Stores both values; the no-argument constructor leaves both at 0, which selects the
     * recommendation flow and puts 0 in the request path.
     */
    @SuppressLint("ValidFragment")
    public FocusUserFragment(int fragmentType, int userId) {
        this.fragmentType = fragmentType;
        this.userId = userId;
    }

    @SuppressLint("ValidFragment")
    public FocusUserFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview_no_header_layout, container, false);
        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending showStateRunnable, so it cannot update state views after they are torn
        // down.
        if (handler != null && showStateRunnable != null) {
            handler.removeCallbacks(showStateRunnable);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Type 1 gets the text for another user's empty list; every other type gets the text for
        // the viewer's own.
        if (fragmentType == 1) {
            setEmptyText(getString(R.string.this_user_isnt_following__1));
        } else {
            setEmptyText(getString(R.string.you_are_not_following_any_3));
        }
        setEmptyImage(R.drawable.empty_3);

        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        showStateRunnable = new Runnable() {
            @Override
            public void run() {
                showStateView(true, 6);
            }
        };
    }

    @Override
    protected void initAdapter() {
        // The 20 serves both as the first page's limit and as the step loadMore adds to
        // pageOffset, so pages line up at offsets 0, 20, 40 and so on.
        pageSize = 20;
        adapter = new FocusUserAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Resetting here means hasHeader reports no header until a new recommendation response
        // succeeds; for types other than 0 it stays false, so those lists never have a header.
        hasRecommend = false;
        if (fragmentType == 0) {
            // The following list waits for the recommendation response. If that request fails,
            // only the network state is shown and the list is never requested.
            loadRecommendUsers();
        } else {
            loadFollowingUsers(0, pageSize);
        }
    }

    /**
     * Only the back icon is bound; a tap pops the top fragment of the hosting activity.
     */
    @OnClick({R.id.ic_back})
    public void click(View v) {
        if (v.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    private void loadRecommendUsers() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://api.example/portal-api/user/focus/recommend");

        HashMap<String, String> params = new HashMap<>();
        // At most three users are requested from the start, which matches the three fixed slots in
        // RecommendHeaderViewHolder.
        params.put("limit", String.valueOf(3));
        params.put("offset", String.valueOf(0));

        OkHttpManager.getInstance().getAsyn(builder.toString(), params, new ResultCallback<FoucsRecomUserBean>() {
            @Override
            public void onResponse(FoucsRecomUserBean bean) {
                // Data is stored only for a non-empty list, but the first page of the following
                // list is requested after every successful response, empty or not.
                if (bean != null && bean.getData() != null && bean.getData().getList() != null
                        && bean.getData().getList().size() > 0) {
                    recommendData = bean.getData();
                    hasRecommend = true;
                }
                loadFollowingUsers(0, pageSize);
            }

            @Override
            public void onFailure(String error) {
                showNetworkState();
            }
        });

    }

    /**
     * Sends a GET to space/{userId}/following with offset and limit as query parameters. For
     * example, userId 42, offset 20 and limit 20 give the path ".../space/42/following" with
     * offset=20 and limit=20. Results of both first and later pages go to showLoadMoreData.
     */
    private void loadFollowingUsers(long offset, long limit) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://api.example/portal-api/space");
        builder.append("/");
        builder.append(userId);
        builder.append("/");
        builder.append("following");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn(builder.toString(), params, new ResultCallback<FoucsUserListBean>() {
            @Override
            public void onResponse(FoucsUserListBean bean) {
                // Only paged requests clear the flag, since only loadMore sets it.
                if (offset > 0) {
                    mLoadingMore = false;
                }
                // A null or empty response is turned into an empty list, so showLoadMoreData is
                // called on every successful response.
                if (bean != null && bean.getData() != null && bean.getData().getList() != null
                        && bean.getData().getList().size() > 0) {
                    showLoadMoreData(bean.getData().getList());
                } else {
                    List<FoucsUserListBean.DataBean.ListBean> list = new ArrayList<>();
                    showLoadMoreData(list);
                }
            }

            @Override
            public void onFailure(String error) {
                if (offset > 0) {
                    mLoadingMore = false;
                }
                // A failed later page gives back its step so the next attempt asks for it again.
                if (offset != 0 && offset == pageOffset) {
                    // For example, after loadMore moves pageOffset from 20 to 40, a failure for
                    // offset 40 sets it back to 20, and the next loadMore asks for 40 again. A
                    // failure for an offset that no longer matches pageOffset leaves it unchanged.
                    pageOffset -= pageSize;
                }
                showNetworkState();
            }
        });
    }

    /**
     * The header comes from hasRecommend, there is never a footer, and hasMore reads the
     * fragment's hasMore field. Rows index the fragment's data list, shifted by one when the
     * header is shown.
     */
    class FocusUserAdapter extends BasePageRecyclerViewAdapter<FoucsUserListBean.DataBean.ListBean> {

        public FocusUserAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return hasRecommend;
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
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                if (holder instanceof FocusUserViewHolder) {
                    // with a recommend header, list items start at position 1
                    if (hasRecommend) {
                        // The unshifted position goes to bindData, which uses position 1 to show
                        // the section header above the first followed user.
                        FoucsUserListBean.DataBean.ListBean data = this.data.get(position - 1);
                        ((FocusUserViewHolder) holder).bindData(data, position);
                    } else {
                        FoucsUserListBean.DataBean.ListBean data = this.data.get(position);
                        ((FocusUserViewHolder) holder).bindData(data, position);
                    }
                } else if (holder instanceof RecommendHeaderViewHolder) {
                    ((RecommendHeaderViewHolder) holder).bindHeader();
                } else if (holder instanceof LoadMoreViewHolder) {
                    // Binding the load-more row is what requests the next page, unless one is
                    // still loading.
                    loadMore();
                }
            } catch (Exception e) {
            }
        }

        /**
         * Advances pageOffset before the request, so the first call asks for offset 20 with limit
         * 20. While the flag is set, further binds of the load-more row return here without a
         * request, until a callback clears it.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadFollowingUsers(pageOffset, pageSize);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 builds the recommendation header, 1 a followed-user row and 2 the load-more
            // row; any other type also gets a followed-user row.
            switch (viewType) {
                case 0:
                    View header = inflater.inflate(R.layout.foucs_user_item_header,
                            parent, false);
                    RecommendHeaderViewHolder headerViewHolder = new RecommendHeaderViewHolder(header);
                    return headerViewHolder;
                case 1:
                    View view = inflater.inflate(R.layout.foucs_user_item,
                            parent, false);
                    FocusUserViewHolder viewHolder = new FocusUserViewHolder(view);
                    return viewHolder;
                case 2:
                    View moreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(moreView);
                    return loadMoreViewHolder;
                default:
                    View v = inflater.inflate(R.layout.foucs_user_item,
                            parent, false);
                    FocusUserViewHolder viewHolderDefault = new FocusUserViewHolder(v);
                    return viewHolderDefault;
            }

        }
    }


    /**
     * Holds three fixed recommendation slots, each with an avatar, a title, an info line and a
     * follow button, plus a "show more" link and an empty-list layout. All views are looked up
     * once in the constructor.
     */
    class RecommendHeaderViewHolder extends BaseRecyclerViewHolder {
        private UserIconView avatar, avatar2, avatar3;
        private CommonTextView title, info, likeStatus;
        private CommonTextView title2, info2, likeStatus2;
        private CommonTextView title3, info3, likeStatus3;
        private View showMore;
        private View item1, item2, item3;
        private View notEmptyLine;
        private View emptyLayout;

        public RecommendHeaderViewHolder(View itemView) {
            super(itemView);
            avatar = (UserIconView) itemView.findViewById(R.id.topic_img);
            title = (CommonTextView) itemView.findViewById(R.id.title);
            info = (CommonTextView) itemView.findViewById(R.id.info);
            likeStatus = (CommonTextView) itemView.findViewById(R.id.like_status);
            showMore = itemView.findViewById(R.id.show_more);
            notEmptyLine = itemView.findViewById(R.id.not_empty_line);
            emptyLayout = itemView.findViewById(R.id.empty_layout);

            avatar2 = (UserIconView) itemView.findViewById(R.id.topic_img_2);
            title2 = (CommonTextView) itemView.findViewById(R.id.title_2);
            info2 = (CommonTextView) itemView.findViewById(R.id.info_2);
            likeStatus2 = (CommonTextView) itemView.findViewById(R.id.like_status_2);

            avatar3 = (UserIconView) itemView.findViewById(R.id.topic_img_3);
            title3 = (CommonTextView) itemView.findViewById(R.id.title_3);
            info3 = (CommonTextView) itemView.findViewById(R.id.info_3);
            likeStatus3 = (CommonTextView) itemView.findViewById(R.id.like_status_3);

            item1 = itemView.findViewById(R.id.item_1);
            item2 = itemView.findViewById(R.id.item_2);
            item3 = itemView.findViewById(R.id.item_3);

            // Only the three title views are set in bold.
            CommonUtil.boldText(title);
            CommonUtil.boldText(title2);
            CommonUtil.boldText(title3);
        }


        /**
         * Fills one slot from one recommended user. The info line uses the author introduction if
         * it is non-empty. Otherwise it shows topic and follower counts only when followers are at
         * least 20 and topics at least 10, and a generic suggestion text if not. For example, 25
         * followers and 12 topics show both counts, while 19 followers and 12 topics show the
         * suggestion text.
         */
        private void bindRecommendUser(final View itemView, final UserIconView avatar,
                                       final CommonTextView title, CommonTextView info, final CommonTextView likeStatus, final FoucsRecomUserBean.DataBean.ListBean bean) {
            if (itemView != null && bean != null) {
                if (!TextUtils.isEmpty(bean.getAuthorIntroduction())) {
                    info.setText(bean.getAuthorIntroduction());
                } else {
                    if (bean.getFollowerCount() >= 20 && bean.getTopicCount() >= 10) {
                        StringBuilder builder1 = new StringBuilder();
                        builder1.append(getString(R.string.x_status, CommonUtil.buildNum(bean.getTopicCount())));
                        builder1.append(" · ");
                        builder1.append(CommonUtil.buildNum(bean.getFollowerCount()));
                        builder1.append(getString(R.string.follower));
                        info.setText(builder1);
                    } else {
                        info.setText(getString(R.string.you_may_find_interesting));
                    }
                }

                // The button shows "following" only when getIsFocus is exactly 1; any other value
                // shows "follow".
                setFollowButton(bean, likeStatus);

                avatar.setAvatarAndPendant(bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());
                title.setText(bean.getUserName());
                likeStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any non-zero flag counts as already followed, and the request asks for
                        // the opposite state.
                        final boolean z = bean.getIsFocus() == 0 ? false : true;
                        UserLikeManager.getInstance().userFoucs((Activity) getContext(), !z, bean.getId(), new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String extra) {
                                // If the activity is gone when the server answers, the bean is
                                // left unchanged.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isAdded() || likeStatus == null || adapter == null) {
                                                return;
                                            }
                                            // The flag is flipped only after the server confirms
                                            // the change. notifyDataSetChanged then rebinds every
                                            // row, including this header, and setFollowButton
                                            // redraws the button from the new value.
                                            if (!z) {
                                                bean.setIsFocus(1);
                                            } else {
                                                bean.setIsFocus(0);
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void fail(String error) {
                                // On failure the bean keeps its old flag and only the error text
                                // is toasted.
                                ToastUtil.getInstance().toast(error);
                            }
                        });
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the recommended user's profile; the source page is attached only
                        // in the recommendation flow.
                        BaseFragment fragment = new PersonInfoFragment(bean.getId());
                        if (fragmentType == 0) {
                            fragment.setFromPage(secondaryPageParam);
                        }
                        A13FragmentManager.getInstance().startPersonActivity(getContext(), fragment);
                    }
                });
            }
        }

        private void setFollowButton(final FoucsRecomUserBean.DataBean.ListBean bean, CommonTextView
                likeStatus) {
            if (bean == null || likeStatus == null || !isAdded()) {
                return;
            }
            if (bean.getIsFocus() == 1) {
                likeStatus.setBackgroundResource(R.drawable.bg_cc_50);
                likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                likeStatus.setText(getString(R.string.following));
            } else {
                likeStatus.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                likeStatus.setTextColor(Color.parseColor("#FF4958"));
                likeStatus.setText(getString(R.string.follow));
            }
        }

        /**
         * Returns early if the title view was not found, the adapter is not set or no
         * recommendations are stored. All three slots are hidden first and then shown one by one,
         * so with two recommendations the third slot stays hidden.
         */
        public void bindHeader() {
            if (title == null || adapter == null || recommendData == null) {
                return;
            }
            item1.setVisibility(View.GONE);
            item2.setVisibility(View.GONE);
            item3.setVisibility(View.GONE);
            // "Show more" opens the full recommendation list with argument 1, attaching the source
            // page only when fragmentType is 0.
            showMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragment fragment = new AllRecommandUserFragment(1);
                    if (fragmentType == 0) {
                        fragment.setFromPage(secondaryPageParam);
                    }
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            });
            // An adapter count of 1 means this header is the only row, so the empty layout is
            // shown inside the header. notEmptyLine is visible in both branches.
            if (adapter.getItemCount() == 1) {
                notEmptyLine.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                notEmptyLine.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

            // Collects the ids of the bound slots, in slot order, for the show log.
            List<Integer> recommendIds = new ArrayList<>();

            // Each slot checks both the list size and a null entry. A null entry leaves its slot
            // hidden and its id out of the log, while the later slots still bind.
            if (recommendData.getList() != null && recommendData.getList().size() > 0
                    && recommendData.getList().get(0) != null) {
                recommendIds.add(recommendData.getList().get(0).getId());
                item1.setVisibility(View.VISIBLE);
                bindRecommendUser(item1, avatar, title, info, likeStatus, recommendData.getList().get(0));
            }

            if (recommendData.getList() != null && recommendData.getList().size() > 1
                    && recommendData.getList().get(1) != null) {
                recommendIds.add(recommendData.getList().get(1).getId());
                item2.setVisibility(View.VISIBLE);
                bindRecommendUser(item2, avatar2, title2, info2, likeStatus2, recommendData.getList().get(1));
            }

            if (recommendData.getList() != null && recommendData.getList().size() > 2
                    && recommendData.getList().get(2) != null) {
                recommendIds.add(recommendData.getList().get(2).getId());
                item3.setVisibility(View.VISIBLE);
                bindRecommendUser(item3, avatar3, title3, info3, likeStatus3, recommendData.getList().get(2));
            }
            // the recommend-show event is logged only once
            if (!recommendShown) {
                A13LogManager.getInstance().recommendUserShow(secondaryPageParam, recommendIds);
            }
            // The flag is set after the check, so later rebinds of the header, such as those
            // caused by notifyDataSetChanged after a follow tap, do not log again.
            recommendShown = true;
        }

    }

    /**
     * Holds one row per followed user. Every value comes from the bean's target-user getters, and
     * the header view marks the start of the list under the recommendations.
     */
    class FocusUserViewHolder extends BaseRecyclerViewHolder {
        private UserIconView avatar;
        private CommonTextView title, info, likeStatus;
        private View header;

        public FocusUserViewHolder(View itemView) {
            super(itemView);
            avatar = (UserIconView) itemView.findViewById(R.id.topic_img);
            title = (CommonTextView) itemView.findViewById(R.id.title);
            info = (CommonTextView) itemView.findViewById(R.id.info);
            likeStatus = (CommonTextView) itemView.findViewById(R.id.like_status);

            header = itemView.findViewById(R.id.header);

            CommonUtil.boldText(title);
        }

        private void setFollowButton(final FoucsUserListBean.DataBean.ListBean bean, CommonTextView
                likeStatus) {
            if (bean == null || likeStatus == null || !isAdded()) {
                return;
            }
            // The button shows "following" only when getIsTargetUserFocus is exactly 1; any other
            // value shows "follow".
            if (bean.getIsTargetUserFocus() == 1) {
                likeStatus.setBackgroundResource(R.drawable.bg_cc_50);
                likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                likeStatus.setText(getString(R.string.following));
            } else {
                likeStatus.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                likeStatus.setTextColor(Color.parseColor("#FF4958"));
                likeStatus.setText(getString(R.string.follow));
            }
        }

        public void bindData(final FoucsUserListBean.DataBean.ListBean bean, int position) {
            if (bean == null || title == null || adapter == null) {
                return;
            }
            // The section header appears only on the first list row under recommendations, which
            // sits at position 1. It is hidden on every other row, so recycled views do not keep
            // it.
            if (hasRecommend && position == 1) {
                header.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
            }

            // Builds the info line from positive counts only, with the separator only when both
            // are positive. For example, 3 topics and 0 followers show just the topic text, 0
            // topics and 5 followers show "5" plus the follower word, and both at zero give an
            // empty line.
            StringBuilder builder = new StringBuilder();
            if (bean.getTargetTopicCount() > 0) {
                builder.append(getString(R.string.x_status, CommonUtil.buildNum(bean.getTargetTopicCount())));
            }
            if (bean.getTargetFollowerCount() > 0) {
                if (bean.getTargetTopicCount() > 0) {
                    builder.append(" · ");
                    builder.append(CommonUtil.buildNum(bean.getTargetFollowerCount()));
                    builder.append(getString(R.string.follower));
                } else {
                    builder.append(CommonUtil.buildNum(bean.getTargetFollowerCount()));
                    builder.append(getString(R.string.follower));
                }
            }
            // Setting an empty string also clears any text left from the row's previous binding.
            if (TextUtils.isEmpty(builder)) {
                info.setText("");
            } else {
                info.setText(builder);
            }

            setFollowButton(bean, likeStatus);

            avatar.setAvatarAndPendant(bean.getTargetAvatar(), bean.getTargetAvatarAttachmentUrl(), bean.getTargetVip());
            title.setText(bean.getTargetUserName());
            likeStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles in the same way as the header slots, using the target user's id and
                    // flag. The flag changes only after the server confirms, and then every row is
                    // rebound.
                    final boolean z = bean.getIsTargetUserFocus() == 0 ? false : true;
                    UserLikeManager.getInstance().userFoucs((Activity) getContext(), !z, bean.getTargetUserId(), new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void success(String extra) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded() || likeStatus == null || adapter == null) {
                                            return;
                                        }
                                        if (!z) {
                                            bean.setIsTargetUserFocus(1);
                                        } else {
                                            bean.setIsTargetUserFocus(0);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                        @Override
                        public void fail(String error) {
                            ToastUtil.getInstance().toast(error);
                        }
                    });
                }
            });
            // Tapping anywhere on the row opens the followed user's profile; the source page is
            // attached only when fragmentType is 0.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragment fragment = new PersonInfoFragment(bean.getTargetUserId());
                    if (fragmentType == 0) {
                        fragment.setFromPage(secondaryPageParam);
                    }
                    A13FragmentManager.getInstance().startPersonActivity(getContext(), fragment);
                }
            });
        }
    }
}
