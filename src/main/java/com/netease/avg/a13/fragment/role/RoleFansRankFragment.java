/*
 * Shows a role's fan ranking in one list with three tabs: week, month and all. setRankData copies
 * all three rankings into per-tab lists. A tab click sets rankType and calls reloadData, which
 * shows the matching cached list again and notifies an optional OnRankTabChangeListener. The
 * role's isPopular flag, also set by setRankData, chooses between two color schemes for tabs,
 * rows, footer and empty view. Tabs and rows are not touched until that role info is set. EventBus
 * registration follows the view lifecycle through initAdapter and onDestroyView.
 */
package com.netease.avg.a13.fragment.role;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import app.dialog.H5RuleDialog;

public class RoleFansRankFragment extends BasePageRecyclerViewFragment<RoleDetailBean.DataBean.RankListBean> {

    /**
     * Set only by setRankData when its data argument is non-null. While it is null,
     * updateTabColors and both view holders' bind return early. When getIsPopular returns 1, the
     * popular color scheme is used.
     */
    private RoleDetailBean.DataBean.RoleInfoBean roleInfo;
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Every branch that reads this field treats any value other than 0 or 1 as the all-time tab.
     */
    private int rankType = 0;   // 0周榜  ，1月榜, 2 全部
    @BindView(R.id.week_top)
    CommonTextView mWeekTop;
    @BindView(R.id.month_top)
    CommonTextView mMonthTop;
    @BindView(R.id.all_top)
    CommonTextView mAllTop;
    @BindView(R.id.rank_rule)
    ImageView mRankRule;
    /**
     * These are private copies filled only by setRankData. reloadData picks one of them, so
     * switching tabs shows data that was already delivered, and a tab whose list arrived as null
     * has no rows.
     */
    private List<RoleDetailBean.DataBean.RankListBean> weekRankList = new ArrayList<>();
    private List<RoleDetailBean.DataBean.RankListBean> monthRankList = new ArrayList<>();
    private List<RoleDetailBean.DataBean.RankListBean> allRankList = new ArrayList<>();
    /**
     * Notified only from reloadData, which runs on tab taps and never from setRankData.
     */
    private OnRankTabChangeListener rankTabChangeListener;
    public interface OnRankTabChangeListener {
        void onRankTypeChanged(int rankType);
    }
    @SuppressLint("ValidFragment")
    public RoleFansRankFragment( ) {


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the container adds the returned view itself.
        return inflater.inflate(R.layout.role_fans_recyclerview_layout, container, false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick({R.id.week_top, R.id.month_top, R.id.all_top, R.id.rank_rule})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.week_top:
                rankType = 0;
                reloadData();
                updateTabColors();
                break;
            case R.id.month_top:
                rankType = 1;
                reloadData();
                updateTabColors();
                break;
            case R.id.all_top:
                rankType = 2;
                reloadData();
                updateTabColors();
                break;
            case R.id.rank_rule:
                new H5RuleDialog(getActivity(), CommonUtil.checkUrl("http://portal.example/campaign/20190829/mobile/rule/fansRankRule.html")).show();
                break;
        }
    }

    @Override
    public View getContentView() {
        // Returns the bound RecyclerView, so this is null before binding and again after unbind.
        return mRecyclerView;
    }

    @Override
    public void sendHeartbeat() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void startPageTracking() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the EventBus.getDefault().register(this) call in initAdapter, so each view creation is matched
        // by one call here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initAdapter() {
        // Ten items per page for the base paging fields; nothing in this class advances pageOffset
        // past 0.
        pageSize = 10;
        //注册event bus
        EventBus.getDefault().register(this);
        adapter = new RankAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // 刚开始为空
        setEmptyText(getString(R.string.no_one_ranked_yet_go_make));
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    protected RelativeLayout createEmptyView() {
        // Inflated into loadingContainer without attaching. Its text color follows the same
        // isPopular check as the rows and falls back to text_color_99 while roleInfo is still
        // null.
        RelativeLayout emptyView = (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_top_50_layout, loadingContainer, false);
        emptyView.setBackgroundColor(0xcaaa6b);
        CommonTextView mEmptyText = (CommonTextView) emptyView.findViewById(R.id.empty_text);
        if (roleInfo != null && roleInfo.getIsPopular() == 1) {
            mEmptyText.setTextColor(MainRoleCardFragment.popularTabTextColor);
        } else {
            mEmptyText.setTextColor(getResources().getColor(R.color.text_color_99));
        }
        return emptyView;
    }

    @Override
    protected void reloadData() {
        // Resets paging state to a first page and sets clearOnLoad, then hands over the cached
        // list for the current rankType; this method makes no request of its own.
        hasMore = true;
        pageOffset = 0;
        clearOnLoad = true;
        if (rankType == 0) {
            showLoadMoreData(weekRankList);
        } else if (rankType == 1) {
            showLoadMoreData(monthRankList);
        } else {
            showLoadMoreData(allRankList);
        }
        // The listener receives the new rankType after the list has already been switched.
        if (rankTabChangeListener != null) {
            rankTabChangeListener.onRankTypeChanged(rankType);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnRankTabChangeListener(OnRankTabChangeListener listener) {
        this.rankTabChangeListener = listener;
    }

    /**
     * Clears and refills all three lists, so old and new data never mix and the caller's list
     * objects are not kept. A null list leaves that tab empty, and null data keeps the previous
     * roleInfo. Unlike reloadData, this does not reset hasMore or pageOffset and does not notify
     * the listener.
     */
    public void setRankData(List<RoleDetailBean.DataBean.RankListBean> weekRank, List<RoleDetailBean.DataBean.RankListBean> monthRank,
                            List<RoleDetailBean.DataBean.RankListBean> allRank, RoleDetailBean.DataBean data) {
        weekRankList.clear();
        monthRankList.clear();
        allRankList.clear();
        if (data != null) {
            roleInfo = data.getRoleInfo();
        }
        if (weekRank != null) {
            weekRankList.addAll(weekRank);
        }
        if (monthRank != null) {
            monthRankList.addAll(monthRank);
        }
        if (allRank != null) {
            allRankList.addAll(allRank);
        }
        clearOnLoad = true;
        if (rankType == 0) {
            showLoadMoreData(weekRankList);
        } else if (rankType == 1) {
            showLoadMoreData(monthRankList);
        } else {
            showLoadMoreData(allRankList);
        }
        // Colors are applied last, because roleInfo may have only just become non-null above.
        updateTabColors();
    }

    private void updateTabColors() {
        // Returns early while the fragment is not attached, before the views are bound, or before
        // roleInfo is known. getResources needs an attached fragment.
        if (!isAdded()) return;
        if (isDetached()) return;
        if (mRankRule == null) return;
        if (roleInfo == null) return;
        // The first pass gives all three tabs the unselected color of the current scheme, and the
        // second pass below changes only the selected tab. For example, a popular role with
        // rankType 1 ends with week and all in popularTabTextColor and month in popularTextColor.
        if (roleInfo.getIsPopular() == 1) {
            mRankRule.setImageResource(R.drawable.ic_card_tips_popular);
            mWeekTop.setTextColor(MainRoleCardFragment.popularTabTextColor);
            mMonthTop.setTextColor(MainRoleCardFragment.popularTabTextColor);
            mAllTop.setTextColor(MainRoleCardFragment.popularTabTextColor);
        } else {
            mRankRule.setImageResource(R.drawable.ic_card_tips);
            mWeekTop.setTextColor(getResources().getColor(R.color.text_color_99));
            mMonthTop.setTextColor(getResources().getColor(R.color.text_color_99));
            mAllTop.setTextColor(getResources().getColor(R.color.text_color_99));
        }

        if (roleInfo.getIsPopular() == 1) {
            if (rankType == 0) {
                mWeekTop.setTextColor(MainRoleCardFragment.popularTextColor);
            } else if (rankType == 1) {
                mMonthTop.setTextColor(MainRoleCardFragment.popularTextColor);
            } else {
                mAllTop.setTextColor(MainRoleCardFragment.popularTextColor);
            }
        } else {
            if (rankType == 0) {
                mWeekTop.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else if (rankType == 1) {
                mMonthTop.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else {
                mAllTop.setTextColor(getResources().getColor(R.color.main_theme_color));
            }
        }
    }

    /**
     * Paging adapter over the base adapter's data list. It reports no header and no footer, and
     * hasMore always returns false.
     */
    class RankAdapter extends BasePageRecyclerViewAdapter<RoleDetailBean.DataBean.RankListBean> {

        public RankAdapter(Context context) {
            super(context);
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
            // Chooses the branch by the holder's class rather than the view type; only item rows
            // use the position.
            if (holder instanceof RankItemViewHolder) {
                RankItemViewHolder rankItemViewHolder = (RankItemViewHolder) holder;
                rankItemViewHolder.bind(data.get(position), position);
            } else if (holder instanceof RankFooterViewHolder) {
                RankFooterViewHolder rankFooterViewHolder = (RankFooterViewHolder) holder;
                rankFooterViewHolder.bind();
            }else if(holder instanceof LoadMoreViewHolder){
                loadMore();
            }
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        public void loadMore() {

        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // View type 0 is the footer row, 1 an item row and 2 the load-more row; any other type
            // falls through to an item row.
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.card_bottom_view_layout, parent, false);
                    return new RankFooterViewHolder(view);
                case 1:
                    view = inflater.inflate(R.layout.gift_rank_item_layout, parent, false);
                    return new RankItemViewHolder(view);
                case 2:
                    view=inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
            }
            view = inflater.inflate(R.layout.gift_rank_item_layout, parent, false);
            return new RankItemViewHolder(view);
        }


    }


    /**
     * Looks up the row's subviews once. bind runs again for each position the holder is reused
     * for, so it resets every color, text and visibility it touches.
     */
    class RankItemViewHolder extends BaseRecyclerViewHolder {

        private CommonTextView rankNumView;
        private UserIconView userIconView;
        private CommonTextView userNameView;
        private CommonTextView userInfoView;
        private CommonTextView giftNumView;
        private CommonTextView listBottomView;
        private View lineView;
        private View itemView;

        public RankItemViewHolder(View itemView) {
            super(itemView);
            // The row's root view is also kept in its own field, and bind sets the click listener
            // on it.
            this.itemView = itemView;
            rankNumView = (CommonTextView) itemView.findViewById(R.id.rank_num);
            userIconView = (UserIconView) itemView.findViewById(R.id.user_icon);
            userNameView = (CommonTextView) itemView.findViewById(R.id.user_name);
            userInfoView = (CommonTextView) itemView.findViewById(R.id.user_info);
            giftNumView = (CommonTextView) itemView.findViewById(R.id.gift_num);
            listBottomView = (CommonTextView) itemView.findViewById(R.id.list_bottom);
            lineView = itemView.findViewById(R.id.view_line);
            // The rank number is made bold once here, not on every bind.
            CommonUtil.boldText(rankNumView);
        }

        public void bind(RoleDetailBean.DataBean.RankListBean rankListBean, int position) {
            // Returns early and leaves a reused row showing its old content when the bean is null,
            // the layout has no rank_num view, or roleInfo is not yet set.
            if (rankListBean == null) {
                return;
            }
            if (rankNumView == null) {
                return;
            }
            if (roleInfo == null) {
                return;
            }
            // Name, remark, gift count, bottom text and divider all switch together between the
            // popular colors and the regular resource colors.
            if (roleInfo.getIsPopular() == 1) {
                userNameView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                userInfoView.setTextColor(MainRoleCardFragment.popularTextColor);
                giftNumView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                listBottomView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                lineView.setBackgroundColor(MainRoleCardFragment.popularTabLineColor);
            } else {
                userNameView.setTextColor(getResources().getColor(R.color.text_color_33));
                userInfoView.setTextColor(getResources().getColor(R.color.text_color_99));
                giftNumView.setTextColor(getResources().getColor(R.color.text_color_99));
                listBottomView.setTextColor(getResources().getColor(R.color.text_color_cc));
                lineView.setBackgroundColor(getResources().getColor(R.color.px_2_line_color));
            }
            //显示底部文字状态
            if ((position + 1) == adapter.getItemCount()) {
                // Only the last adapter position shows the bottom text; with 5 items, position 4
                // gives 4 + 1 == 5.
                listBottomView.setVisibility(View.VISIBLE);
            } else {
                listBottomView.setVisibility(View.GONE);
            }
            rankNumView.setText(String.valueOf(rankListBean.getOrder()));
            userNameView.setText(rankListBean.getUserName());
            // An empty or null remark clears the text so a reused row does not keep the previous
            // user's remark; any other remark is wrapped in curly quotes.
            if (!TextUtils.isEmpty(rankListBean.getRemark())) {
                userInfoView.setText("“" + rankListBean.getRemark() + "”");
            } else {
                userInfoView.setText("");
            }
            giftNumView.setText(String.valueOf(rankListBean.getSugar()));
            // Order is 1-based, so orders 1, 2 and 3 map to cases 0, 1 and 2, each with its own
            // rank color and pendant image. Any other order, including 0, takes the default
            // branch, which uses an empty pendant and a color that depends on the scheme.
            switch (rankListBean.getOrder() - 1) {
                case 0:
                    rankNumView.setTextColor(Color.parseColor("#FFE159"));
                    userIconView.setAvatarAndPendant(rankListBean.getAvatar(), "https://files.example/file/62036424cc777c6a0c8ecd89q0eOVDLH02", rankListBean.getVip());
                    break;
                case 1:
                    rankNumView.setTextColor(Color.parseColor("#D8E3EB"));
                    userIconView.setAvatarAndPendant(rankListBean.getAvatar(), "https://files.example/file/6203641c9e15b76f8a251bb58u5rrmfS02", rankListBean.getVip());
                    break;
                case 2:
                    rankNumView.setTextColor(Color.parseColor("#F0C98D"));
                    userIconView.setAvatarAndPendant(rankListBean.getAvatar(), "https://files.example/file/62036423d448e3322a8c01e449UfwWM402", rankListBean.getVip());
                    break;
                default:
                    if (roleInfo.getIsPopular() == 1) {
                        rankNumView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                    } else {
                        rankNumView.setTextColor(Color.parseColor("#DDDDDD"));
                    }

                    userIconView.setAvatarAndPendant(rankListBean.getAvatar(), "", rankListBean.getVip());
                    break;
            }

            // A new listener is set on every bind so a tap opens the profile of this row's user,
            // with secondaryPageParam passed to setFromPage.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseFragment fragment = new PersonInfoFragment(rankListBean.getUserId());
                    fragment.setFromPage(secondaryPageParam);
                    A13FragmentManager.getInstance().startPersonActivity(getActivity(), fragment);
                }
            });
        }
    }

    /**
     * Footer row with its own copy of the tab controls, the rule icon and an empty-state view.
     */
    class RankFooterViewHolder extends BaseRecyclerViewHolder {
        CommonTextView monthTopView, weekTopView, allTopView,emptyText;
        View rulesView, emptyView,rootView;

        public RankFooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            rulesView = itemView.findViewById(R.id.rank_rule);
            monthTopView = (CommonTextView) itemView.findViewById(R.id.month_top);
            weekTopView = (CommonTextView) itemView.findViewById(R.id.week_top);
            allTopView = (CommonTextView) itemView.findViewById(R.id.all_top);
            emptyView = itemView.findViewById(R.id.empty_view);
            emptyText=(CommonTextView)itemView.findViewById(R.id.empty_text);

        }

        public void bind() {
            // Uses the same guards as updateTabColors plus a null-adapter check; roleInfo must be
            // set before anything is drawn.
            if (!isAdded()) return;
            if (weekTopView == null) return;
            if (adapter == null) return;
            if (roleInfo == null) return;


            // The first pass sets the unselected color of all footer tabs and the empty text by
            // isPopular; the second pass below changes only the tab for rankType.
            if (roleInfo.getIsPopular() == 1) {
                weekTopView.setTextColor(getResources().getColor(R.color.text_color_99));
                monthTopView.setTextColor(getResources().getColor(R.color.text_color_99));
                allTopView.setTextColor(getResources().getColor(R.color.text_color_99));
                emptyText.setTextColor(getResources().getColor(R.color.text_color_99));
            } else {
                weekTopView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                monthTopView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                allTopView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                emptyText.setTextColor(MainRoleCardFragment.popularTabTextColor);
            }

            // The empty view inside the footer is shown when the adapter holds no data rows.
            if (adapter.getDataSize() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            if (roleInfo.getIsPopular() == 1) {
                if (rankType == 0) {
                    weekTopView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                } else if (rankType == 1) {
                    monthTopView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                } else {
                    allTopView.setTextColor(MainRoleCardFragment.popularTabTextColor);
                }
            } else {
                if (rankType == 0) {
                    weekTopView.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else if (rankType == 1) {
                    monthTopView.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    allTopView.setTextColor(getResources().getColor(R.color.main_theme_color));
                }
            }

            // Footer tabs set rankType and call reloadData but, unlike click, do not call
            // updateTabColors. These listeners are replaced on every bind.
            weekTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rankType = 0;
                    reloadData();
                }
            });
            monthTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rankType = 1;
                    reloadData();
                }
            });
            allTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rankType = 2;
                    reloadData();
                }
            });
            rulesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new H5RuleDialog(RoleFansRankFragment.this.getActivity(), CommonUtil.checkUrl("http://portal.example/campaign/20190829/mobile/rule/fansRankRule.html")).show();
                }
            });
        }
    }

}
