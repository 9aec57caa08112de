/*
 * A home-feed row that shows one ranked list of role cards in a horizontal RecyclerView, with a
 * "more" link and exposure reporting. The constructor wires the layout manager, adapter, click
 * handler and a scroll listener. bind() either collapses the row or fills it from the group's
 * first rank list. When scrolling stops, the listener works out which card indices came into view
 * and reports the ones not yet logged. getShowBean() resets that exposure state and returns what
 * is visible now, so both paths share exposedItems, pendingExposures, locationName and the stored
 * visible range.
 */
package com.netease.avg.a13.fragment.home.role;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.home.HomeItem;
import com.netease.avg.a13.fragment.rank.RoleRankFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewRoleRankItem extends RelativeLayout implements HomeItem {

    private View rootView;

    CommonTextView titleView;
    CommonTextView moreTitleView;
    View moreLayout;
    RecyclerView recyclerView;
    /**
     * Built horizontal and not reversed, with 12sp converted to pixels as its third argument;
     * bind() resets its scrollOffset whenever the role list changes.
     */
    OverFlyingLayoutManager layoutManager;
    private RoleAdapter adapter;
    private View baseView;
    /**
     * Height and bottom margin as inflated, kept so bind() can restore a row it earlier collapsed
     * to zero.
     */
    private int baseViewHeight;
    private int baseViewBottomMargin;

    Activity activity;
    Fragment fragment;
    /**
     * Chosen in bind() from the rank list: 5 and 6 open RoleRankFragment with that type, and 100
     * opens the group's join-match URL. The "more" click does nothing for any other value.
     */
    private int rankType = 5;

    int itemWidth;

    int position;
    NewHomeDataBean.DataBean.GroupBean group;
    PageParamBean pageParam = new PageParamBean();
    /**
     * Entries gathered in one pass before they are reported; duplicates are filtered with
     * List.contains, so ShowEntry equality decides what counts as already seen.
     */
    private List<HomeItem.ShowEntry> pendingExposures = new ArrayList<>();
    /**
     * Everything reported since the last getShowBean() call, which clears it.
     */
    private List<HomeItem.ShowEntry> exposedItems = new ArrayList<>();
    /**
     * Built as "pageName1_title" when first needed and reset to "" by getShowBean(); card clicks
     * also read it.
     */
    private String locationName;
    /**
     * Lowest and highest visible card index from the previous idle pass or getShowBean(); both
     * start at 0.
     */
    private int firstVisiblePos;
    private int lastVisiblePos;
    /**
     * Copy of the last bound role list, compared with incoming data so unchanged rebinds keep the
     * scroll position.
     */
    private List<NewHomeDataBean.DataBean.GroupBean.RoleRankListBean.RoleListBean> roleList = new ArrayList<>();

    public NewRoleRankItem(final Activity activity, Fragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        rootView = View.inflate(activity, R.layout.home_role_rank_item, this);
        baseView = rootView.findViewById(R.id.base_view);
        RelativeLayout.LayoutParams baseParams = (LayoutParams) baseView.getLayoutParams();
        baseViewHeight = baseParams.height;
        baseViewBottomMargin = baseParams.bottomMargin;
        titleView = rootView.findViewById(R.id.title);
        moreTitleView = rootView.findViewById(R.id.more_title);
        moreLayout = rootView.findViewById(R.id.more_layout);
        recyclerView = rootView.findViewById(R.id.list_recycler);
        layoutManager = new OverFlyingLayoutManager(RecyclerView.HORIZONTAL, false, CommonUtil.sp2px(getContext(), 12));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RoleAdapter(NewRoleRankItem.this.activity);
        recyclerView.setAdapter(adapter);
        itemWidth = CommonUtil.sp2px(NewRoleRankItem.this.activity, 144);
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankType == 5) {
                    // Both rank types open the same fragment, differing only in the type passed.
                    A13FragmentManager.getInstance().startActivity(getContext(), new RoleRankFragment(5).setFromPage(pageParam));
                }
                if (rankType == 6) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new RoleRankFragment(6).setFromPage(pageParam));
                }
                if (rankType == 100) {
                    if (group != null) {
                        // The view was constructed with an Activity, which is why getContext() is
                        // cast to one here.
                        CommonUtil.openUrl((Activity) getContext(), group.getJoinMatchUrl(), pageParam);
                    }
                }
            }
        });
        CommonUtil.boldText(titleView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is computed only once scrolling settles, not on every frame.
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    // Reporting is skipped entirely while the group's appCachedData is non-zero.
                    if (group != null && group.appCachedData == 0) {
                        try {
                            pendingExposures.clear();
                            // Sentinels: with no children, first stays Integer.MAX_VALUE and last
                            // stays 0.
                            int firstVisiblePosition = Integer.MAX_VALUE;
                            int lastVisiblePosition = 0;
                            for (int i = recyclerView.getChildCount() - 1; i >= 0; i --) {
                                View childView = recyclerView.getChildAt(i);
                                // Only a child lying more than its own width past the left edge is
                                // ignored; every other attached child counts as visible.
                                if (childView.getLeft() < -childView.getWidth()) {
                                    continue;
                                }
                                // Uses the index stored by RoleViewHolder.bind rather than asking
                                // the adapter for a position.
                                RoleViewHolder viewHolder = (RoleViewHolder) recyclerView.getChildViewHolder(childView);
                                int index = viewHolder.index;
                                if (index < firstVisiblePosition) {
                                    firstVisiblePosition = index;
                                }
                                if (index > lastVisiblePosition) {
                                    lastVisiblePosition = index;
                                }
                            }
                            // only report the range that became visible since the last idle state
                            int startPosition = 0, endPosition = -1;
                            // Example: stored range 0..2, now 2..4, so first grew and the range
                            // becomes old last 2 through new last 4. Index 2 is then filtered out
                            // as already exposed. Scrolling back from 2..4 to 0..2 gives 0 through
                            // old first 2.
                            if (firstVisiblePosition != NewRoleRankItem.this.firstVisiblePos) {
                                if (firstVisiblePosition < NewRoleRankItem.this.firstVisiblePos) {
                                    startPosition = firstVisiblePosition;
                                    endPosition = NewRoleRankItem.this.firstVisiblePos;
                                } else {
                                    startPosition = NewRoleRankItem.this.lastVisiblePos;
                                    endPosition = lastVisiblePosition;
                                }
                            } else {
                                // The defaults start 0 and end -1 make the loop below run zero
                                // times when nothing moved.
                                if (lastVisiblePosition == NewRoleRankItem.this.lastVisiblePos) {
                                    // visible range unchanged, nothing to report
                                } else if (lastVisiblePosition < NewRoleRankItem.this.lastVisiblePos) {
                                    startPosition = firstVisiblePosition;
                                    endPosition = NewRoleRankItem.this.firstVisiblePos;
                                } else {
                                    startPosition = NewRoleRankItem.this.lastVisiblePos;
                                    endPosition = lastVisiblePosition;
                                }
                            }
                            // Stored after the diff so the next idle pass compares against this
                            // one.
                            NewRoleRankItem.this.firstVisiblePos = firstVisiblePosition;
                            NewRoleRankItem.this.lastVisiblePos = lastVisiblePosition;

                            if (TextUtils.isEmpty(locationName)) {
                                locationName = pageParam.getPageName1()+"_"+group.getTitle();
                            }
                            for (int i = startPosition; i <= endPosition; i++) {
                                // Indices rise, so the first one out of bounds ends the loop; an
                                // out-of-range start such as Integer.MAX_VALUE skips it entirely.
                                if(i >= adapter.getData().size()||i<0){
                                    break;
                                }
                                NewHomeDataBean.DataBean.GroupBean.RoleRankListBean.RoleListBean roleItem = adapter.getData().get(i);
                                ShowEntry showEntry = new ShowEntry();
                                showEntry.setLabel(locationName);
                                showEntry.setId(roleItem.getId());
                                showEntry.setTag(roleItem.getRoleName());
                                if (exposedItems != null && pendingExposures != null && !exposedItems.contains(showEntry) && !pendingExposures.contains(showEntry)) {
                                    pendingExposures.add(showEntry);
                                }
                            }

                            // Marked as exposed before the log call, so an entry is never queued
                            // twice even if reporting throws.
                            exposedItems.addAll(pendingExposures);

                            // Only the label and the role name are passed on as board and photo
                            // names; the role id is not.
                            List<BannerBean.DataBean> data = new ArrayList<>();
                            for (ShowEntry showEntry : pendingExposures) {
                                BannerBean.DataBean dataBean = new BannerBean.DataBean();
                                dataBean.setBoardName(showEntry.getLabel());
                                dataBean.setPhotoName(showEntry.getTag());
                                data.add(dataBean);
                            }
                            // Reached on every qualifying idle pass, including when no new entry
                            // was found and the list is empty.
                            A13LogManager.getInstance().doAdsShowNew(pageParam, data);
                            pendingExposures.clear();
                        } catch (Exception e) {}
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void bind(NewHomeDataBean.DataBean.GroupBean group, int position, PageParamBean pageParamBean) {
        // Only the first rank list is used. If it is absent or has no roles, the row is collapsed
        // and the method returns before the group, position and page params are replaced, so they
        // keep their previous values.
        if (group == null || group.getRoleRankList() == null || group.getRoleRankList().size() < 1 || group.getRoleRankList().get(0) == null || group.getRoleRankList().get(0).getRoleList() == null || group.getRoleRankList().get(0).getRoleList().size() < 1) {
            RelativeLayout.LayoutParams params = (LayoutParams) baseView.getLayoutParams();
            params.height = 0;
            params.bottomMargin = 0;
            baseView.setLayoutParams(params);
            return;
        }

        // Views are recycled, so a row collapsed by an earlier empty bind must get its saved size
        // back.
        RelativeLayout.LayoutParams validParams = (LayoutParams) baseView.getLayoutParams();
        validParams.height = baseViewHeight;
        validParams.bottomMargin = baseViewBottomMargin;
        baseView.setLayoutParams(validParams);

        this.group = group;
        this.position = position;
        // Works on the result of copyPageParamBean, so setting the location name below does not
        // touch the caller's bean.
        this.pageParam = CommonUtil.copyPageParamBean(pageParamBean);
        // A local that shadows the field; the locationName field is not updated here.
        String locationName = pageParam.getPageName1()+"_"+this.group.getTitle();
        this.pageParam.setPageDetailLocationName(locationName);

        titleView.setText(group.getTitle());
        rankType = group.getRoleRankList().get(0).getRankType();
        if (rankType == 100) {
            // Rank type 100 labels the link as the latest contest result, and any other type shows
            // the generic "more" text.
            moreTitleView.setText(getContext().getString(R.string.latest_contest_result));
        } else {
            moreTitleView.setText(getContext().getString(R.string.more));
        }
        Gson gson = new Gson();
        // Both lists are serialized to JSON and the strings compared. Only a difference in content
        // resets the scroll offset and reloads the adapter.
        if (!gson.toJson(roleList).equals(gson.toJson(group.getRoleRankList().get(0).getRoleList()))) {
            layoutManager.scrollOffset = 0;
            roleList.clear();
            roleList.addAll(group.getRoleRankList().get(0).getRoleList());
            adapter.clearData();
            adapter.addData(roleList);
        }
    }

    @Override
    public ShowBean getShowBean() {
        ShowBean showBean = new ShowBean();
        showBean.setId(position);
        // The position is fixed at 4 for this kind of row, while the id carries the row's feed
        // position.
        showBean.setPosition(4);
        // Each call starts a new exposure round, so cards seen earlier become reportable again.
        exposedItems.clear();
        pendingExposures.clear();
        locationName = "";
        try {
            if (group != null && adapter != null && adapter.getData() != null && group.appCachedData == 0) {
                locationName = pageParam.getPageName1()+"_"+group.getTitle();
                for (int i = recyclerView.getChildCount() - 1; i >= 0; i --) {
                    View childView = recyclerView.getChildAt(i);
                    if (childView.getLeft() < -childView.getWidth()) {
                        continue;
                    }
                    RoleViewHolder viewHolder = (RoleViewHolder) recyclerView.getChildViewHolder(childView);
                    int index = viewHolder.index;
                    // The stored range is widened, never reset, so stored 3..5 with cards 4..6
                    // visible becomes 3..6. All indices in that span are then offered.
                    if (index < firstVisiblePos) {
                        firstVisiblePos = index;
                    }
                    if (index > lastVisiblePos) {
                        lastVisiblePos = index;
                    }
                }

                for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                    if(i >= adapter.getData().size()||i<0){
                        break;
                    }
                    NewHomeDataBean.DataBean.GroupBean.RoleRankListBean.RoleListBean roleItem = adapter.getData().get(i);
                    ShowEntry showEntry = new ShowEntry();
                    showEntry.setLabel(locationName);
                    showEntry.setId(roleItem.getId());
                    showEntry.setTag(roleItem.getRoleName());
                    if (exposedItems != null && pendingExposures != null && !exposedItems.contains(showEntry) && !pendingExposures.contains(showEntry)) {
                        pendingExposures.add(showEntry);
                    }
                }
            }

            // Items are whatever the scan queued; if an exception cut the scan short, the partial
            // list is still returned.
            showBean.setItems(pendingExposures);
            exposedItems.addAll(pendingExposures);
        } catch (Exception e) {}
        return showBean;
    }

    /**
     * A flat list with no header, footer or paging, and one card layout for every row.
     */
    class RoleAdapter extends BasePageRecyclerViewAdapter<NewHomeDataBean.DataBean.GroupBean.RoleRankListBean.RoleListBean> {

        public RoleAdapter(Context context) {
            super(context);
        }

        @Override
        public void deleteOneItem(int adapterPosition) {
            super.deleteOneItem(adapterPosition);
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.home_role_rank_item_item, parent, false);
            RoleViewHolder viewHolder = new RoleViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // The base adapter's data list is untyped here, hence the cast to the role bean.
            NewHomeDataBean.DataBean.GroupBean.RoleRankListBean.RoleListBean roleItem = (NewHomeDataBean.DataBean.GroupBean.RoleRankListBean.RoleListBean) data.get(position);
            ((RoleViewHolder) holder).bind(roleItem, position);
        }

        @Override
        public boolean hasFooter() {
            return false;
        }
    }

    class RoleViewHolder extends BaseRecyclerViewHolder {
        ImageView imageView;
        ImageView bgView;
        ImageView popularTag;
        ImageView rankImg;
        CommonTextView cardName;
        CommonTextView gameName;

        View holderView;

        public NewHomeDataBean.DataBean.GroupBean.RoleRankListBean.RoleListBean roleItem;
        public int index;
        View bottomView;

        public RoleViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            bgView = itemView.findViewById(R.id.bg);
            popularTag = itemView.findViewById(R.id.popular_tag);
            rankImg = itemView.findViewById(R.id.rank_img);
            cardName = itemView.findViewById(R.id.card_name);
            gameName = itemView.findViewById(R.id.game_name);
            bottomView = itemView.findViewById(R.id.bottom);
            holderView = itemView;
        }

        public void bind(NewHomeDataBean.DataBean.GroupBean.RoleRankListBean.RoleListBean roleItem, int position) {
            // On a null role the holder keeps its previous image, text and index.
            if (roleItem == null || imageView == null || adapter == null) {
                return;
            }
            this.roleItem = roleItem;
            this.index = position;
            ImageLoadManager.getInstance().loadCardImage(fragment, roleItem.getPainting(), imageView);
            ImageLoadManager.getInstance().loadCardDecoration(fragment, roleItem.getDecoration(), roleItem.getDecorationMoving(), bgView);
            // Only the value 1 shows the popular tag; the drawable is also cleared when hidden.
            if (roleItem.getIsPopular() == 1) {
                popularTag.setVisibility(VISIBLE);
                popularTag.setImageResource(R.drawable.popular_tip_img);
            } else {
                popularTag.setVisibility(GONE);
                popularTag.setImageDrawable(null);
            }
            gameName.setText(roleItem.getGameName());
            cardName.setText(roleItem.getRoleName());
            // Positions 0 to 9 get a badge looked up by reflection on R.drawable, so position 0
            // reads field ic_ranking_1. If the field is missing, the exception is swallowed and
            // the badge stays visible with whatever image it had.
            if (position <= 9) {
                try {
                    rankImg.setVisibility(VISIBLE);
                    // rank badge drawables are named ic_ranking_1 .. ic_ranking_10
                    Field field = R.drawable.class.getDeclaredField("ic_ranking_" + (position + 1));
                    int resId = field.getInt(R.drawable.class);
                    rankImg.setImageResource(resId);
                } catch (Exception e) {}
            } else {
                // Cards beyond the tenth get no badge.
                rankImg.setVisibility(GONE);
            }
            holderView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click copies the row's page params and tags them with the role name and
                    // the current locationName field, which may still be "" if no exposure pass
                    // has set it.
                    PageParamBean pageParamBean = CommonUtil.copyPageParamBean(pageParam);
                    pageParamBean.setPageDetailLocationName(locationName);
                    pageParamBean.setFromAdName(roleItem.getRoleName());
                    pageParamBean.setPhotoName(roleItem.getRoleName());
                    pageParamBean.setIsAdPage(1);
                    // Opens the detail page of the game the role belongs to, using the card's game
                    // id and name.
                    A13FragmentManager.getInstance().startShareActivity(NewRoleRankItem.this.getContext(), new GameDetailFragment(roleItem.getGameId(), roleItem.getGameName()).setFromPage(pageParamBean));
                }
            });
        }
    }
}
