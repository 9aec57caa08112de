/*
 * Shows a paged list of confession comments for one role, with "newest" and "hot" sort tabs.
 * ensureLoaded must run first, because requestComments does nothing until hasLoaded is set.
 * reloadData, reloadWithRole and the tab clicks reset paging to offset 0 and fetch the first page.
 * Binding the load-more row calls loadMore, which fetches the next page. Each fetched list goes to
 * showLoadMoreData. The row holder binds each comment, themed by roleInfo's popularity, and
 * handles like, delete or report, and opening the author's profile. The fragment and holder share
 * sortType, pageOffset, loadingMore, popupWindow and confirmDialog.
 */
package com.netease.avg.a13.fragment.role;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.RoleConfessionBean;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import app.ui.MakeSureDialog2;
import com.netease.a13.base.net.ResultCallback;

public class RoleConfessionListFragment extends BasePageRecyclerViewFragment<RoleConfessionBean.DataBean.ListBean> {


    /**
     * 排序方式，1为最新，2为最热
     */
    private int sortType = 1;
    /**
     * Role whose comments are requested; it is placed in the request URL path and set by
     * reloadWithRole.
     */
    private int roleId;
    @BindView(R.id.tab_new)
    CommonTextView mTabNew;
    @BindView(R.id.tab_hot)
    CommonTextView mTabHot;
    /**
     * Set by showMoreMenu and dismissed from that menu's own click listener, so it always refers
     * to the most recently shown menu.
     */
    private PopupWindow popupWindow;
    /**
     * Kept as a field so the dialog's ok/cancel callbacks can dismiss the dialog that contains
     * them.
     */
    private MakeSureDialog2 confirmDialog;
    /**
     * Null until reloadWithRole receives a non-null bean. While it is null, bindData skips rows
     * and createEmptyView uses the non-popular color.
     */
    private RoleDetailBean.DataBean.RoleInfoBean roleInfo;
    /**
     * Gate for requestComments: no request goes out until ensureLoaded has set this to true.
     */
    private boolean hasLoaded;
    /**
     * Keeps loadMore from issuing a second request while one is in flight. Both callbacks of
     * requestComments clear it.
     */
    private boolean loadingMore;

    @SuppressLint("ValidFragment")
    public RoleConfessionListFragment() {
    }

    /**
     * The recycler view itself serves as the content view.
     */
    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_role_confession_layout, container, false);
    }

    @Override
    public void startPageTracking() {

    }

    /**
     * Requires roleInfo to be set. First both tabs get the inactive color, then the tab matching
     * sortType gets the active color. Example: sortType 2 on a non-popular role leaves "new" in
     * text_color_99 and turns "hot" main_theme_color.
     */
    private void updateTabColors() {
        if (roleInfo.getIsPopular() == 1) {
            mTabNew.setTextColor(MainRoleCardFragment.popularTabTextColor);
            mTabHot.setTextColor(MainRoleCardFragment.popularTabTextColor);
        } else {
            mTabNew.setTextColor(getResources().getColor(R.color.text_color_99));
            mTabHot.setTextColor(getResources().getColor(R.color.text_color_99));
        }

        // The second pass only overrides the selected tab, so the order of the two passes matters.
        if (roleInfo.getIsPopular() == 1) {
            if (sortType == 1) {
                mTabNew.setTextColor(MainRoleCardFragment.popularTextColor);
            } else {
                mTabHot.setTextColor(MainRoleCardFragment.popularTextColor);
            }
        } else {
            if (sortType == 1) {
                mTabNew.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else {
                mTabHot.setTextColor(getResources().getColor(R.color.main_theme_color));
            }
        }
    }

    @Override
    protected void initAdapter() {
        // Page size for every request; pageOffset moves in steps of this value.
        pageSize = 15;
        // The status bar spacer exists only in some layouts, so it is resized to the real status
        // bar height only when present.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        adapter = new RoleConfessionAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * Starts over from the first page (offset 0) with clearOnLoad set, keeping the current
     * sortType. It has no effect before ensureLoaded because requestComments is gated.
     */
    @Override
    protected void reloadData() {
        hasMore = true;
        pageOffset = 0L;
        clearOnLoad = true;
        requestComments(pageOffset, pageSize);

    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void showNetworkState() {
    }

    /**
     * Sends a DELETE with an empty body for the comment. A success toast appears only when the
     * server returns NORMAL_CODE and the fragment is still attached.
     */
    private void deleteComment(final int commentId) {

        String url = new StringBuilder().append("http://portal.example/avg-portal-api/game-role/comment/")
                .append(commentId).toString();
        OkHttpManager.getInstance().deleteAsyn(url, "", new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // A null response or a missing state produces no toast or refresh.
                if (response != null && response.getState() != null) {
                    if (response.getState().getCode() == Constant.NORMAL_CODE && isAdded()) {
                        ToastUtil.getInstance().toast(getString(R.string.deleted_successfully));
                        RoleConfessionListFragment.this.onRefresh();

                    }
                }
            }

            @Override
            public void onFailure(String e) {
                // The failure message string is shown directly as a toast.
                ToastUtil.getInstance().toast(e);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Fetches one page of comments for roleId with the current sortType. Example, second hot page:
     * order=2, offset=15, limit=15, topCount=0. Results go to showLoadMoreData. A response with
     * null data adds nothing but still clears loadingMore.
     */
    private void requestComments(long offset, long size) {
        // Nothing is requested until ensureLoaded has run, even when reloadWithRole or a tab click
        // asks for data.
        if (!hasLoaded) {
            return;
        }
        String url = new StringBuilder().append("http://portal.example/avg-portal-api/game-role/").append(roleId).append("/comment")
                .toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order", String.valueOf(sortType));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(size));
        // topCount is 1 only for the newest sort. bindData likewise gives position 0 the special
        // background only when sortType is 1.
        if (sortType == 1) {
            map.put("topCount", String.valueOf(1));
        } else {
            map.put("topCount", String.valueOf(0));
        }

        OkHttpManager.getInstance().getAsyn(url, map, new ResultCallback<RoleConfessionBean>() {

            @Override
            public void onResponse(RoleConfessionBean response) {
                // Cleared before the response is inspected, so loadMore can fire again even if the
                // data is empty.
                loadingMore = false;
                if (response != null && response.getData() != null) {
                    List<RoleConfessionBean.DataBean.ListBean> list = response.getData().getList();
                    showLoadMoreData(list);
                }

            }

            @Override
            public void onFailure(String e) {
                loadingMore = false;
                showNetworkState();
            }
        });
    }


    /**
     * Inner adapter so its holders can reach fragment state such as sortType, roleInfo, hasMore
     * and pageOffset directly.
     */
    class RoleConfessionAdapter extends BasePageRecyclerViewAdapter<RoleConfessionBean.DataBean.ListBean> {

        public RoleConfessionAdapter(Context context) {
            super(context);

        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // When the load-more row is bound, meaning it has scrolled into view, the next page is
            // requested.
            if (holder instanceof RoleConfessionViewHolder) {
                final RoleConfessionBean.DataBean.ListBean bean = data.get(position);
                ((RoleConfessionViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        /**
         * View type 2 is the load-more row. Type 1 and any other type produce a comment row.
         */
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1: {
                    View v = inflater.inflate(R.layout.role_confession_list_item, parent, false);
                    return new RoleConfessionViewHolder(v);

                }
                case 2: {
                    View v = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(v);
                }

                default: {
                    View v = inflater.inflate(R.layout.role_confession_list_item, parent, false);
                    return new RoleConfessionViewHolder(v);
                }
            }
        }

        /**
         * Binds one comment row and performs the per-comment network actions (like, delete) and
         * the menu/dialog UI. Holders are recycled, so all listeners are re-created in bindData.
         */
        class RoleConfessionViewHolder extends BaseRecyclerViewHolder {

            View itemView;
            UserIconView authorImage;
            CommonTextView authorName;
            CommonTextView info;
            CommonTextView time;
            CommonTextView listBottom;
            ImageView likeIcon;
            CommonTextView likeCount;
            ImageView moreIcon;
            View likeLayout;
            View itemBg;

            public RoleConfessionViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                itemBg = itemView.findViewById(R.id.item_bg);
                authorImage = (UserIconView) itemView.findViewById(R.id.author_image);
                authorName = itemView.findViewById(R.id.author_name);
                info = itemView.findViewById(R.id.info);
                time = itemView.findViewById(R.id.time);
                listBottom = itemView.findViewById(R.id.list_bottom);
                likeIcon = itemView.findViewById(R.id.ic_like);
                likeCount = itemView.findViewById(R.id.like_num);
                likeLayout = itemView.findViewById(R.id.like_layout);
                moreIcon = itemView.findViewById(R.id.ic_more);
            }

            /**
             * 点赞/取消点赞评论的接口
             *
             * @param mode 1 时固定为点赞
             */
            final void likeComment(final RoleConfessionBean.DataBean.ListBean comment, int mode) {

                // PUT to the comment's like endpoint. The JSON body is a LikeBean whose value is
                // the state being requested.
                String url = new StringBuilder().append("http://portal.example/avg-portal-api/game-role/comment/").append(comment.getId()).append("/like").toString();
                UserLikeManager.LikeBean likeBean = null;
                // Mode 0 requests the opposite of the current state: isLike 1 sends 0 and anything
                // else sends 1.
                if (comment.getIsLike() == 1) {
                    likeBean = new UserLikeManager.LikeBean(0);
                } else {
                    likeBean = new UserLikeManager.LikeBean(1);
                }

                // Mode 1 overrides the toggle and always sends 1.
                if (mode == 1) {
                    likeBean = new UserLikeManager.LikeBean(1);
                }
                String body = new Gson().toJson(likeBean);

                OkHttpManager.getInstance().putAsyn(url, body, new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null) {
                            if (response.getState().getCode() == Constant.NORMAL_CODE) {
                                // On success the local bean is flipped and its count adjusted
                                // without refetching. Example: isLike 0 with 4 likes becomes
                                // isLike 1 with 5 likes.
                                int currentCount = comment.getLikeCount();
                                if (comment.getIsLike() == 1) {
                                    comment.setIsLike(0);
                                    comment.setLikeCount(currentCount - 1);
                                } else {
                                    comment.setIsLike(1);
                                    comment.setLikeCount(currentCount + 1);
                                }
                                if (getActivity() != null && RoleConfessionListFragment.this.isAdded()) {
                                    // The refresh is posted through runOnUiThread, so the adapter
                                    // is notified on the main thread whatever thread delivers the
                                    // callback. The attachment check is repeated inside because
                                    // the fragment may detach before the post runs.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (adapter != null && isAdded()) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }

                            }
                        }

                    }

                    // On failure the comment's state and count stay as they were.
                    @Override
                    public void onFailure(String e) {

                    }
                });
            }

            /**
             * Asks for confirmation before deleting. A null comment shows nothing. Both buttons
             * dismiss the dialog, and ok sends the delete first.
             */
            private void confirmDeleteComment(final RoleConfessionBean.DataBean.ListBean comment) {
                if (comment != null) {
                    confirmDialog = new MakeSureDialog2
                            (getContext(), getString(R.string.are_you_sure_you_want_to__10), new MakeSureDialog2.ConfirmListener() {
                                @Override
                                public void ok() {
                                    deleteComment(comment.getId());
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void cancel() {
                                    confirmDialog.dismiss();
                                }
                            }, getString(R.string.delete), "#FF4958");
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                }
            }

            final void showMoreMenu(final RoleConfessionBean.DataBean.ListBean comment) {
                //举报的popWindow
                BottomPopView moreView =
                        new BottomPopView(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    // The first menu button means delete when the comment's author
                                    // id equals the current user id, and report otherwise. This is
                                    // the same test that picks the title below.
                                    case R.id.save_pic: {
                                        //删除评论或举报
                                        if (comment.getUser() != null && comment.getUser().getId() ==
                                                CommonUtil.getUserId()) {
                                            confirmDeleteComment(comment);
                                        } else {

                                            BaseFragment fragment = new ReportFragment(8, comment.getId(), comment.getComment());
                                            fragment.setFromPage(secondaryPageParam);
                                            A13FragmentManager.getInstance().startActivity(getActivity(), fragment);

                                        }
                                        // Both handled buttons close the menu through the shared
                                        // popupWindow field that is set below.
                                        popupWindow.dismiss();
                                        break;
                                    }
                                    case R.id.cancel: {
                                        popupWindow.dismiss();
                                        break;
                                    }
                                }
                            }
                        });
                // The button title is chosen by the same ownership test as the click action, so
                // "delete" appears only on the user's own comments.
                if (comment.getUser() != null && comment.getUser().getId() == CommonUtil.getUserId()) {
                    moreView.setTitle(getString(R.string.delete));
                } else {
                    moreView.setTitle(getString(R.string.report));
                }

                popupWindow = CommonUtil.getSharePopupView(getActivity(), moreView);
                // Dims the activity window to 0.3 alpha while the menu is open at the bottom of
                // the list.
                CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                popupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            /**
             * Fills one row in two stages. The first stage sets the one-line background from
             * popularity and first-row status. A posted runnable then swaps in a taller background
             * once the text's line count is known.
             */
            public void bindData(final RoleConfessionBean.DataBean.ListBean bean, final int position) {
                // Rows are left unbound while the fragment is detached or roleInfo is still unset.
                if (bean == null || authorImage == null || adapter == null || !isAdded() || roleInfo == null) {
                    return;
                }

                int isFirst = 0;
                // Only the first row of the newest sort counts as first and gets the special
                // background, matching topCount=1 in the request.
                if (position == 0 && sortType == 1) {
                    isFirst = 1;
                }
                // The bottom marker shows only on the last row. Example: with 15 items it shows at
                // position 14.
                if (position + 1 == adapter.getItemCount()) {
                    listBottom.setVisibility(View.VISIBLE);
                } else {
                    listBottom.setVisibility(View.GONE);
                }
                // A comment without a user shows an empty name and a hidden avatar. Its row also
                // ignores taps, see the click listener below.
                if (bean.getUser() != null) {
                    authorName.setText(bean.getUser().getUserName());
                    authorImage.setVisibility(View.VISIBLE);
                    authorImage.setAvatarAndPendant(bean.getUser().getAvatar(), bean.getUser().getAvatarAttachmentUrl(), bean.getUser().getVip());
                } else {
                    authorName.setText("");
                    authorImage.setVisibility(View.INVISIBLE);
                }
                time.setText(CommonUtil.longTimeToDate(bean.getCreateTime()));
                if (bean.getIsLike() == 1) {
                    likeIcon.setSelected(true);
                } else {
                    likeIcon.setSelected(false);
                }
                likeCount.setText(CommonUtil.buildNumZero(bean.getLikeCount()));

                info.setText(bean.getComment());

                // Popular roles use the shared popular colors and drawables from
                // MainRoleCardFragment; other roles use the app's resource colors.
                if (roleInfo.getIsPopular() == 1) {
                    if (isFirst != 0) {
                        itemBg.setBackgroundResource(R.drawable.special_confession_bg_1_popular);
                    } else {
                        itemBg.setBackgroundResource(R.drawable.confession_bg_1_popular);
                    }
                    authorName.setTextColor(MainRoleCardFragment.popularTextColor);
                    info.setTextColor(MainRoleCardFragment.popularTextColor);
                    time.setTextColor(MainRoleCardFragment.popularTabTextColor);
                    likeCount.setTextColor(MainRoleCardFragment.popularTextColor);
                    listBottom.setTextColor(MainRoleCardFragment.popularTabTextColor);
                    moreIcon.setImageResource(R.drawable.ic_confession_more_normal_popular);
                    likeIcon.setImageResource(R.drawable.ic_confession_like_bg_popular);
                } else {
                    if (isFirst != 0) {
                        itemBg.setBackgroundResource(R.drawable.special_confession_bg_1);
                    } else {
                        itemBg.setBackgroundResource(R.drawable.confession_bg_1);
                    }
                    authorName.setTextColor(getResources().getColor(R.color.text_color_33));
                    info.setTextColor(getResources().getColor(R.color.text_color_33));
                    time.setTextColor(getResources().getColor(R.color.text_color_99));
                    likeCount.setTextColor(getResources().getColor(R.color.text_color_33));
                    listBottom.setTextColor(getResources().getColor(R.color.text_color_cc));
                    moreIcon.setImageResource(R.drawable.ic_confession_more_normal);
                    likeIcon.setImageResource(R.drawable.ic_confession_like_bg);
                }
                // 根据评论的行数切换背景
                info.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isAdded() && info != null) {
                                // isFirst is recomputed when the runnable runs, so a sortType
                                // change between bind and layout is taken into account.
                                int isFirst = 0;
                                if (position == 0 && getOuterFragment().sortType == 1) {
                                    isFirst = 1;
                                }
                                if (roleInfo.getIsPopular() == 1) {
                                    // Two lines select the bg_2 background and three or more
                                    // select bg_3. A single line keeps the bg_1 background set
                                    // during bind.
                                    if (info.getLineCount() == 2) {
                                        if (isFirst != 0) {
                                            itemBg.setBackgroundResource(R.drawable.special_confession_bg_2_popular);
                                        } else {
                                            itemBg.setBackgroundResource(R.drawable.confession_bg_2_popular);
                                        }
                                    } else if (info.getLineCount() >= 3) {
                                        if (isFirst != 0) {
                                            itemBg.setBackgroundResource(R.drawable.special_confession_bg_3_popular);
                                        } else {
                                            itemBg.setBackgroundResource(R.drawable.confession_bg_3_popular);
                                        }
                                    }
                                } else {
                                    if (info.getLineCount() == 2) {
                                        if (isFirst != 0) {
                                            itemBg.setBackgroundResource(R.drawable.special_confession_bg_2);
                                        } else {
                                            itemBg.setBackgroundResource(R.drawable.confession_bg_2);
                                        }
                                    } else if (info.getLineCount() >= 3) {
                                        if (isFirst != 0) {
                                            itemBg.setBackgroundResource(R.drawable.special_confession_bg_3);
                                        } else {
                                            itemBg.setBackgroundResource(R.drawable.confession_bg_3);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                // Listeners are rebuilt on every bind so a recycled row acts on its current bean,
                // not the one it showed before.
                likeLayout.setOnClickListener(new LikeClickListener(RoleConfessionViewHolder.this, bean));
                moreIcon.setOnClickListener(new MoreClickListener(RoleConfessionViewHolder.this, bean));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the author's profile only when the comment has a user.
                        if (bean.getUser() != null) {
                            BaseFragment fragment = new PersonInfoFragment(bean.getUser().getId());
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startPersonActivity(getActivity(), fragment);
                        }
                    }
                });
            }

            /**
             * Lets the click listeners and runnables outside this class reach the fragment's
             * activity and sortType.
             */
            final RoleConfessionListFragment getOuterFragment() {
                return RoleConfessionListFragment.this;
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

        /**
         * Reports the fragment's hasMore flag, which reloadData and reloadWithRole reset to true.
         */
        @Override
        public boolean hasMore() {
            return hasMore;
        }

        public void loadMore() {
            // Advances by one page before requesting, for example from 0 to 15 to 30. A call
            // while a page is still loading does not request again.
            if (loadingMore) {
                return;
            }
            // Set before the request and cleared in both requestComments callbacks.
            loadingMore = true;
            pageOffset = pageOffset + pageSize;
            requestComments(pageOffset, pageSize);
        }
    }

    @Override
    protected void initView() {

    }


    /**
     * Text color follows the role's popularity. A null roleInfo is treated as not popular.
     */
    @Override
    protected RelativeLayout createEmptyView() {
        RelativeLayout emptyView = (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_top_50_layout, loadingContainer, false);
        emptyView.setBackgroundColor(0xcaaa6b);
        CommonTextView emptyText = (CommonTextView) emptyView.findViewById(R.id.empty_text);
        if (roleInfo != null && roleInfo.getIsPopular() == 1) {
            emptyText.setTextColor(MainRoleCardFragment.popularTabTextColor);
        } else {
            emptyText.setTextColor(getResources().getColor(R.color.text_color_99));
        }
        return emptyView;
    }

    /**
     * Switches to a role: sets roleId, takes roleInfo from the bean when one is given, resets
     * paging to offset 0, recolors the tabs and requests the first page.
     */
    public void reloadWithRole(int roleId, RoleDetailBean.DataBean bean) {
        this.roleId = roleId;
        // A null bean keeps the previous roleInfo, which updateTabColors then reads.
        if (bean != null) {
            roleInfo = bean.getRoleInfo();
        }
        hasMore = true;
        pageOffset = 0L;
        clearOnLoad = true;
        updateTabColors();
        requestComments(pageOffset, pageSize);
    }

    @Override
    public void sendHeartbeat() {

    }

    /**
     * Enables loading once. Later calls do nothing, so the first page is fetched only on the first
     * call.
     */
    public void ensureLoaded() {
        if (!hasLoaded) {
            // The flag must be set before reloadData, or requestComments would return without
            // requesting.
            hasLoaded = true;
            reloadData();
        }
    }

    /**
     * The tab clicks switch sortType, reload from the first page and recolor the tabs. The back
     * icon pops the top fragment.
     */
    @OnClick({R.id.tab_new, R.id.tab_hot, R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tab_new: {
                sortType = 1;
                reloadData();
                updateTabColors();
                break;
            }
            case R.id.tab_hot: {
                sortType = 2;
                reloadData();
                updateTabColors();
                break;
            }
            case R.id.ic_back: {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            }
        }
    }

    /**
     * Sets the image and text for the empty state shown when no comments load.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyImage(R.drawable.empty_1);
        setEmptyText(getString(R.string.no_one_has_come_for_a_con));
    }
}
