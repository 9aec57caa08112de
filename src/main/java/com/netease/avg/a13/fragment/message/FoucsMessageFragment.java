/*
 * Loads follow notifications from the server in pages of offset and limit. Each one shows as a row
 * with the sender's avatar, name, time, an unread tag and a follow or follow-back button. loadData
 * fetches offset 0. Binding the adapter's loading-more row calls loadMore, which advances
 * pageOffset by pageSize and fetches the next page, with mLoadingMore preventing overlapping
 * requests. Tapping the button asks UserLikeManager to flip the follow state, then copies the new
 * state to every entry from that user and redraws the list. Tapping a row opens that user's
 * PersonInfoFragment.
 */
package com.netease.avg.a13.fragment.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.FoucsMessageBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

public class FoucsMessageFragment extends BasePageRecyclerViewFragment<FoucsMessageBean.DataBean.ListBean> {

    /**
     * The holder is an inner class so it can reach the fragment's adapter, getString, isAdded and
     * secondaryPageParam.
     */
    class FollowViewHolder extends BaseRecyclerViewHolder {

        UserIconView authorImage;
        CommonTextView createTime;
        CommonTextView nameView;
        CommonTextView likeStatus;
        CommonTextView bottomTip;
        View newTag;
        private View divider;

        public FollowViewHolder(View itemView) {
            super(itemView);
            authorImage = (UserIconView) itemView.findViewById(R.id.author_image);
            createTime = (CommonTextView) itemView.findViewById(R.id.create_time);
            nameView = (CommonTextView) itemView.findViewById(R.id.name);
            likeStatus = (CommonTextView) itemView.findViewById(R.id.like_status);
            bottomTip = (CommonTextView) itemView.findViewById(R.id.list_bottom);
            newTag = itemView.findViewById(R.id.new_tag);
            divider = itemView.findViewById(R.id.line);

            CommonUtil.boldText(nameView);
            // The bottom tip text is set once here. bind decides whether it shows, and only the
            // last row shows it.
            bottomTip.setText(getString(R.string.you_have_reached_the_bott_5));
        }

        /**
         * Holds the bean captured when the row was bound. bind installs a fresh listener each
         * time, so a recycled row always acts on its current item.
         */
        class FollowClickListener implements View.OnClickListener {
            final FoucsMessageBean.DataBean.ListBean bean;

            FollowClickListener(FoucsMessageBean.DataBean.ListBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                // An empty flag means the follow state is unknown, so the tap does nothing.
                // bindFollowStatus also hides the button in that case.
                if (TextUtils.isEmpty(bean.getIsFromUserFocus())) {
                    return;
                }
                // Any value other than "0" counts as followed. The request asks for the opposite
                // state, so "0" sends a follow request and the flag then becomes "1".
                final boolean isFocus = !(bean.getIsFromUserFocus().equals
                        ("0"));

                UserLikeManager.getInstance().userFoucs(getActivity(), !isFocus, bean
                        .getFromUserId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String message) {
                        // The result may arrive off the main thread. The UI update is posted there
                        // and abandoned if the fragment has detached or the button or adapter is
                        // gone.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }

                                    if (likeStatus == null) {
                                        return;
                                    }

                                    if (adapter == null) {
                                        return;
                                    }

                                    if (!isFocus) {
                                        bean.setIsFromUserFocus("1");
                                    } else {
                                        bean.setIsFromUserFocus("0");
                                    }

                                    // One user can appear in several notifications. Every entry
                                    // with the same sender id gets the new flag, and
                                    // notifyDataSetChanged then redraws them all.
                                    try {
                                        if (adapter.getData() != null) {
                                            for (FoucsMessageBean.DataBean.ListBean listBean :
                                                    (List<FoucsMessageBean.DataBean.ListBean>) adapter.getData()) {
                                                if (listBean != null && listBean.getFromUserId
                                                        () == bean
                                                        .getFromUserId()) {
                                                    listBean.setIsFromUserFocus(bean
                                                            .getIsFromUserFocus
                                                                    ());
                                                }
                                            }
                                        }
                                    } catch (Exception e) {

                                    }

                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(String message) {
                        // On failure only a toast is shown. The bean's flag is left as it was, so
                        // the button keeps its old look.
                        ToastUtil.getInstance().toast(message);
                    }
                });
            }
        }

        /**
         * "1" shows the grey "following" style, any other non-empty value shows the theme-coloured
         * "follow back" style, and an empty value hides the button.
         */
        private void bindFollowStatus(FoucsMessageBean.DataBean.ListBean bean,
                                      CommonTextView likeStatus) {
            if (likeStatus == null || bean == null) {
                return;
            }
            if (TextUtils.isEmpty(bean.getIsFromUserFocus())) {
                likeStatus.setVisibility(View.GONE);
            } else {
                likeStatus.setVisibility(View.VISIBLE);
                if (bean.getIsFromUserFocus().equals("1")) {
                    likeStatus.setBackgroundResource(R.drawable.bg_cc_50);
                    likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                    likeStatus.setText(getString(R.string.following));
                } else {
                    //关注回去
                    likeStatus.setBackgroundResource(R.drawable
                            .bt_bg_theme_radius_50_1);
                    likeStatus.setTextColor(Color.parseColor("#FF4958"));
                    likeStatus.setText(getString(R.string.follow_back));
                }
            }

        }

        public void bind(final FoucsMessageBean.DataBean.ListBean bean, int position) {
            if (bean == null || contentView == null || getContext() == null || !isAdded() || adapter == null) {
                return;
            }
            // The last adapter position shows the bottom tip instead of a divider. For example,
            // with 5 items position 4 gets the tip and positions 0 to 3 get dividers.
            if (position == adapter.getItemCount() - 1) {
                divider.setVisibility(View.GONE);
                bottomTip.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
                bottomTip.setVisibility(View.GONE);
            }

            // The unread tag shows when isRead is not 1. The next check also forces it on for the
            // first newMessageCount positions, whatever isRead says.
            if (bean.getIsRead() == 1) {
                newTag.setVisibility(View.GONE);
            } else {
                newTag.setVisibility(View.VISIBLE);
            }

            if (newMessageCount > 0 && position < newMessageCount) {
                newTag.setVisibility(View.VISIBLE);
            }

            nameView.setText(bean.getFromUserName());
            createTime.setText(CommonUtil.longTimeToDateMessage(bean.getCreateTime()));

            bindFollowStatus(bean, likeStatus);

            authorImage.setAvatarAndPendant(bean.getFromUserAvatar(), bean.getFromUserAvatarAttachmentUrl(), bean
                    .getFromUserVip());

            // The click opens the sender's profile, passing secondaryPageParam as the source page.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonInfoFragment fragment = new PersonInfoFragment(bean.getFromUserId());
                    fragment.setFromPage(secondaryPageParam);
                    A13FragmentManager.getInstance()
                            .startShareActivity(getContext(), fragment);

                }
            });

            // A new listener is set on every bind so it captures this row's current bean.
            likeStatus.setOnClickListener(new FollowClickListener(bean));
        }
    }

    /**
     * The adapter has no header or footer, and its hasMore reports the fragment's field.
     */
    class FollowAdapter extends BasePageRecyclerViewAdapter<FoucsMessageBean.DataBean.ListBean> {

        public FollowAdapter(Context context) {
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
            if (holder instanceof FollowViewHolder) {
                // Content rows bind by position. The loading-more holder triggers the next page as
                // soon as it is bound, which happens when it scrolls into view.
                FoucsMessageBean.DataBean.ListBean bean = data.get(position);
                ((FollowViewHolder) holder).bind(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        /**
         * Skips the call while a page is already loading. pageOffset is advanced before the
         * request, and loadFocusMessages rolls it back on failure.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset += pageSize;
            loadFocusMessages(pageOffset, pageSize);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int
                viewType) {
            // View types 0, 1 and any unknown type get a normal row. Only type 2 gets the
            // loading-more row.
            switch (viewType) {
                case 1:
                case 0: {
                    View view = inflater.inflate(R.layout.message_fan_list_item, parent, false);
                    FollowViewHolder holder = new FollowViewHolder(view);
                    return holder;
                }
                case 2: {
                    View loadingMoreView = inflater.inflate(R.layout.bottom_loading_more_layout,
                            parent, false);
                    LoadMoreViewHolder holder = new LoadMoreViewHolder(loadingMoreView);
                    return holder;
                }
                default:
                    View view = inflater.inflate(R.layout.message_fan_list_item, parent, false);
                    FollowViewHolder holder = new FollowViewHolder(view);
                    return holder;
            }
        }
    }

    /**
     * Counts the leading rows whose new tag is always shown. At 0 the forcing in bind does
     * nothing.
     */
    private int newMessageCount = 0;
    /**
     * True while a next-page request is in flight. Only responses with offset above 0 reset it,
     * because the first page comes from loadData and never sets it.
     */
    private boolean mLoadingMore = false;

    /**
     * Sends a GET with offset and limit. The offset decides whether the paging flag and pageOffset
     * are touched in the callback.
     */
    private void loadFocusMessages(long offset, long pageSize) {
        StringBuilder url = new StringBuilder("http://api.example/avg-portal-api/message/focus");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageSize));
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<FoucsMessageBean>() {
            @Override
            public void onResponse(FoucsMessageBean response) {
                if (offset > 0) {
                    mLoadingMore = false;
                }
                // A missing or empty list is replaced with a new empty list, so showLoadMoreData
                // always receives a non-null list.
                if (response != null && response.getData() != null && response.getData().getList()
                        != null && response.getData().getList().size() > 0) {
                    showLoadMoreData(response.getData().getList());
                } else {
                    List<FoucsMessageBean.DataBean.ListBean> list = new ArrayList<>();
                    showLoadMoreData(list);
                }
            }

            @Override
            public void onFailure(String e) {
                // Undoes the advance made by loadMore. For example, with pageSize 20, loadMore
                // moves pageOffset from 0 to 20; if the offset-20 request fails, pageOffset
                // returns to 0 so the next loadMore asks for 20 again. It only rolls back if no
                // later page has moved pageOffset since.
                if (offset > 0) {
                    mLoadingMore = false;
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                showNetworkState();
            }
        });
    }

    @Override
    protected void initAdapter() {
        // Hides the base fragment's header and status-bar spacer before setting up the list with
        // the adapter and a linear layout manager.
        headerLayout.setVisibility(View.GONE);
        statusBarFix.setVisibility(View.GONE);
        adapter = new FollowAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.received_likes), true);

        // Sets the text and image shown when the list has no messages.
        setEmptyText(getString(R.string.no_messages_received));
        setEmptyImage(R.drawable.empty_1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        // The first load always requests offset 0 with the current pageSize and leaves pageOffset
        // unchanged.
        loadFocusMessages(0, pageSize);
    }

    @OnClick({R.id.ic_back})
    public void click(final View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment
                        (getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Left empty, so a refresh gesture does not reload the list.
     */
    @Override
    public void onRefresh() {

    }

    @SuppressLint("ValidFragment")
    public FoucsMessageFragment() {

    }
}
