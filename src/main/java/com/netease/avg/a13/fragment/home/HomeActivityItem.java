/*
 * Renders one home-feed activity block in one of three layouts, chosen by the constructor's type.
 * Type 0 shows a single banner image, type 1 a titled horizontal strip of small images, and type 2
 * a large cover with an optional background image above such a strip. bind fills the views from a
 * group, or collapses the block to zero height when the group or its activity is null and restores
 * the saved size on the next real bind. Exposure reporting has two steps: getShowBean records the
 * initially visible entries and the visible range, then the strip's scroll listener reports only
 * positions that scroll in beyond that range, with shownItems and pendingShowItems as the shared
 * record.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.message.MatchMessageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityItem extends RelativeLayout implements HomeItem {

    ImageView cover, bgCover;
    View rootView;
    View baseView;
    CommonTextView titleView;
    View moreLayout, headerLayout;
    HorizontalRecyclerView listRecycler;
    LinearLayoutManager layoutManager;
    SmallImageAdapter adapter;
    /**
     * Last group passed to bind with a non-null activity; a bind with a null group collapses the
     * view but leaves this field unchanged.
     */
    NewHomeDataBean.DataBean.GroupBean group;
    Activity activity;
    Fragment fragment;
    /**
     * Layout variant fixed at construction; it selects which views initViews looks up and which
     * branch bind runs.
     */
    private int type;
    /**
     * Per-item page parameters, replaced on each bind by the result of
     * CommonUtil.copyPageParamBean; click handlers set the activity name and ad flag on this
     * object before opening a URL.
     */
    private PageParamBean pageParam = new PageParamBean();
    /**
     * Entries found in the current scroll pass that are not yet logged; emptied after each report.
     */
    private List<ShowEntry> pendingShowItems = new ArrayList<>();
    /**
     * Entries already reported since the last bind or getShowBean, checked with contains to filter
     * repeats.
     */
    private List<ShowEntry> shownItems = new ArrayList<>();
    private int position;
    /**
     * Visible range stored at the last getShowBean call or scroll-idle event; the scroll listener
     * compares the new range against it.
     */
    private int firstVisiblePos, lastVisiblePos;
    private String locationName;
    /**
     * True while baseView is squeezed to zero height; it stops a second empty bind from
     * overwriting savedHeight and savedBottomMargin with zero.
     */
    private boolean collapsed;
    private int savedHeight, savedBottomMargin;

    /**
     * Sets up the horizontal strip for types 1 and 2 and attaches the listener that reports newly
     * visible small images; activity and listRecycler must already be set.
     */
    private void initRecycler() {
        layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        listRecycler.setLayoutManager(layoutManager);
        adapter = new SmallImageAdapter(activity);
        listRecycler.setAdapter(adapter);
        listRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, report the items that newly came into view
                if (newState == RecyclerView.SCROLL_STATE_IDLE && group != null && group.appCachedData == 0 && pendingShowItems != null && shownItems != null && layoutManager != null && adapter != null && adapter.getData() != null) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // min and max bound the positions to report; a value of -1 means the loop
                    // below runs no iterations, because it requires i >= 0.
                    int min = -1;
                    int max = -1;
                    // When the first position moves up (forward scroll), new items run from the
                    // old last to the new last, e.g. range 0..2 becoming 1..3 gives min 2, max 3;
                    // when it moves down, they run from the new first to the old first, e.g. 3..5
                    // becoming 1..3 gives 1..3.
                    if (firstVisibleItemPosition != firstVisiblePos) {
                        if (firstVisibleItemPosition >= firstVisiblePos) {
                            min = lastVisiblePos;
                            max = lastVisibleItemPosition;
                        } else {
                            max = firstVisiblePos;
                            min = firstVisibleItemPosition;
                        }
                    } else {
                        // First position unchanged: an unchanged last position means nothing new;
                        // otherwise the direction of the last position's change picks one of the
                        // same two rules.
                        if (lastVisibleItemPosition == lastVisiblePos) {
                        } else if (lastVisibleItemPosition >= lastVisiblePos) {
                            min = lastVisiblePos;
                            max = lastVisibleItemPosition;
                        } else {
                            max = firstVisiblePos;
                            min = firstVisibleItemPosition;
                        }
                    }
                    // The new range is stored before reporting, so the next idle event compares
                    // against it.
                    firstVisiblePos = firstVisibleItemPosition;
                    lastVisiblePos = lastVisibleItemPosition;
                    // Rebuilds the label when getShowBean left it empty.
                    if (TextUtils.isEmpty(locationName)) {
                        locationName = pageParam.getPageName1() + "_" + group.getTitle();
                    }
                    // Boundary positions already reported are dropped by the contains checks; ids
                    // are 1-based, so position 0 gets id 1.
                    for (int i = min; i <= max && i < adapter.getData().size() && i >= 0; i++) {
                        NewHomeDataBean.DataBean.GroupBean.ActivityBean.SmallImagesBean smallImagesBean = adapter.getData().get(i);
                        ShowEntry showEntry = new ShowEntry();
                        showEntry.setTag(smallImagesBean.getMaterialName());
                        showEntry.setLabel(locationName);
                        showEntry.setId(i + 1);
                        if (shownItems != null && pendingShowItems != null && !shownItems.contains(showEntry) && !pendingShowItems.contains(showEntry)) {
                            pendingShowItems.add(showEntry);
                        }
                    }
                    // Pending entries move to shownItems and are sent as one batch, then cleared;
                    // doActivityShow runs even when the batch is empty.
                    shownItems.addAll(pendingShowItems);
                    A13LogManager.getInstance().doActivityShow(pageParam, pendingShowItems);
                    pendingShowItems.clear();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Fills the views for this type and restarts exposure tracking; click listeners capture the
     * group argument but read the pageParam field when tapped.
     */
    @Override
    public void bind(NewHomeDataBean.DataBean.GroupBean group, int position, PageParamBean pageParam) {
        if (group == null || group.getActivity() == null) {
            // Collapse the item when there is nothing to show
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            // The real size is saved only on the first collapse, so repeated empty binds keep it.
            if (!collapsed) {
                savedHeight = layoutParams.height;
                savedBottomMargin = layoutParams.bottomMargin;
                collapsed = true;
            }
            layoutParams.height = 0;
            layoutParams.bottomMargin = 0;
            baseView.setLayoutParams(layoutParams);
            return;
        }
        // A view recycled from an empty bind gets back its saved height and bottom margin.
        if (collapsed) {
            RelativeLayout.LayoutParams restoreParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            restoreParams.height = savedHeight;
            restoreParams.bottomMargin = savedBottomMargin;
            baseView.setLayoutParams(restoreParams);
            collapsed = false;
        }
        this.group = group;
        this.position = position;
        locationName = "";
        // Each bind stores a fresh result of copyPageParamBean and tags it with the label
        // pageName1 + "_" + title, e.g. page "Home" and title "Events" give "Home_Events".
        this.pageParam = CommonUtil.copyPageParamBean(pageParam);
        locationName = this.pageParam.getPageName1() + "_" + this.group.getTitle();
        // Clearing both lists lets every entry of the new group be reported again.
        pendingShowItems.clear();
        shownItems.clear();
        this.pageParam.setPageDetailLocationName(locationName);
        switch (type) {
            case 0:
                // Type 0 needs a non-null first image; otherwise the cover is emptied and made
                // unclickable, so a recycled view does not keep the previous group's banner.
                if (group.getActivity().getImages() != null && group.getActivity().getImages().size() > 0 && group.getActivity().getImages().get(0) != null) {
                    ImageLoadManager.getInstance().loadBannerImage(fragment, group.getActivity().getImages().get(0).getMaterialUrl(), cover);
                    cover.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeActivityItem.this.pageParam.setFromActivityName(group.getActivity().getImages().get(0).getMaterialName());
                            CommonUtil.openUrl(activity, group.getActivity().getImages().get(0).getUrl(), HomeActivityItem.this.pageParam);
                        }
                    });
                } else {
                    cover.setImageDrawable(null);
                    cover.setOnClickListener(null);
                }
                break;
            case 1:
                // The header shows when the title is non-empty and showTitle is null or any
                // non-zero value; showTitle 0 hides it.
                if (!TextUtils.isEmpty(group.getTitle()) && (group.getShowTitle() == null || group.getShowTitle() != 0)) {
                    headerLayout.setVisibility(View.VISIBLE);
                } else {
                    headerLayout.setVisibility(View.GONE);
                }
                titleView.setText(group.getTitle());
                // Replaces the strip contents with this group's small images.
                adapter.clearData();
                adapter.addData(group.getActivity().getSmallImages());
                break;
            case 2:
                if (!TextUtils.isEmpty(group.getTitle()) && (group.getShowTitle() == null || group.getShowTitle() != 0)) {
                    headerLayout.setVisibility(View.VISIBLE);
                } else {
                    headerLayout.setVisibility(View.GONE);
                }
                titleView.setText(group.getTitle());
                adapter.clearData();
                adapter.addData(group.getActivity().getSmallImages());
                // Without a large image, the cover is cleared; bgCover and the list sizing keep
                // whatever a previous bind set on this view.
                if (group.getActivity().getLargeImage() != null) {
                    ImageLoadManager.getInstance().loadBannerImage(fragment, group.getActivity().getLargeImage().getMaterialUrl(), cover);
                    // The background image shows only when both the large image URL and the
                    // background URL are non-empty.
                    if (!TextUtils.isEmpty(group.getActivity().getLargeImage().getMaterialUrl()) && !TextUtils.isEmpty(group.getActivity().getBgMaterialUrl())) {
                        ImageLoadManager.getInstance().loadBannerImage(fragment, group.getActivity().getBgMaterialUrl(), bgCover);
                        bgCover.setVisibility(View.VISIBLE);
                    } else {
                        bgCover.setVisibility(View.GONE);
                    }
                    // Offsets depend on the background. The cover's top margin is sp2px(19) with
                    // the background and sp2px(5) without it. The strip is sp2px(124) high with
                    // sp2px(18) bottom padding, or sp2px(106) with none.
                    LayoutParams layoutParams = (LayoutParams) cover.getLayoutParams();
                    if (layoutParams != null) {
                        if (bgCover.getVisibility() == VISIBLE) {
                            layoutParams.topMargin = CommonUtil.sp2px(activity, 19);
                        } else {
                            layoutParams.topMargin = CommonUtil.sp2px(activity, 5);
                        }
                    }
                    cover.setLayoutParams(layoutParams);
                    LayoutParams listLayoutParams = (LayoutParams) listRecycler.getLayoutParams();
                    if (listLayoutParams != null) {
                        if (bgCover.getVisibility() == VISIBLE) {
                            listLayoutParams.height = CommonUtil.sp2px(activity, 124);
                            listRecycler.setLayoutParams(listLayoutParams);
                            listRecycler.setPadding(0, 0, 0, CommonUtil.sp2px(activity, 18));
                        } else {
                            listLayoutParams.height = CommonUtil.sp2px(activity, 106);
                            listRecycler.setLayoutParams(listLayoutParams);
                            listRecycler.setPadding(0, 0, 0, 0);
                        }
                    }
                    // Tapping the cover tags the item's page params with the large image's name
                    // and opens its URL.
                    cover.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeActivityItem.this.pageParam.setFromActivityName(group.getActivity().getLargeImage().getMaterialName());
                            CommonUtil.openUrl(activity, group.getActivity().getLargeImage().getUrl(), HomeActivityItem.this.pageParam);
                        }
                    });
                } else {
                    cover.setImageDrawable(null);
                    cover.setOnClickListener(null);
                }
                break;
        }
        // Only types 1 and 2 look up moreLayout; for type 0 it stays null.
        if (moreLayout != null) {
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the activity name so the opened page is not tagged with a previously
                    // tapped image.
                    HomeActivityItem.this.pageParam.setFromActivityName(null);
                    A13FragmentManager.getInstance().startShareActivity(activity, new MatchMessageFragment().setFromPage(HomeActivityItem.this.pageParam));
                }
            });
        }
    }

    /**
     * Adapter for the small-image strip, with no header, footer or paging; each cell is bound by
     * SmallImageViewHolder.
     */
    class SmallImageAdapter extends BasePageRecyclerViewAdapter<NewHomeDataBean.DataBean.GroupBean.ActivityBean.SmallImagesBean> {

        public SmallImageAdapter(Context context) {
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

        @NonNull
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.home_activity_item_list_item, parent, false);
            SmallImageViewHolder smallImageViewHolder = new SmallImageViewHolder(view);
            return smallImageViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
            NewHomeDataBean.DataBean.GroupBean.ActivityBean.SmallImagesBean bean = data.get(position);
            SmallImageViewHolder imageViewHolder = (SmallImageViewHolder) holder;
            imageViewHolder.bindItem(bean, position);
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }
    }

    /**
     * Holds one strip cell; the root of the inflated layout is itself cast to RoundImageView, so
     * it must be that type.
     */
    class SmallImageViewHolder extends BaseRecyclerViewHolder {
        RoundImageView coverImage;
        View itemContainer;

        public SmallImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.coverImage = (RoundImageView) itemView;
            itemContainer = itemView;
        }

        public void bindItem(NewHomeDataBean.DataBean.GroupBean.ActivityBean.SmallImagesBean bean, int position) {
            // Skips binding until the outer item has an adapter and a group.
            if (bean == null || coverImage == null || adapter == null || group == null) {
                return;
            }
            // Wider outer margins on the first and last items
            MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemContainer.getLayoutParams();
            if (layoutParams != null) {
                // Outer edges get 12 and inner sides 4, so neighbouring cells sit 8 apart; a
                // one-item list takes the first branch, giving 12 left and 4 right.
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
                itemContainer.setLayoutParams(layoutParams);
            }
            ImageLoadManager.getInstance().loadGameCoverSmall(fragment, bean.getMaterialUrl(), coverImage);
            // On tap, the item's pageParam field is tagged with this image's name and ad flag 2,
            // then the image's URL opens.
            itemContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageParam.setFromActivityName(bean.getMaterialName());
                    pageParam.setIsAdPage(2);
                    CommonUtil.openUrl(activity, bean.getUrl(), pageParam);
                }
            });
        }
    }

    /**
     * Types 1 and 2 pick their own layouts, and any other value inflates layout 0; baseView is
     * looked up here because bind resizes it.
     */
    public HomeActivityItem(Activity activity, Fragment fragment, int type) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
        if (type == 1) {
            rootView = View.inflate(activity, R.layout.home_item_activity_1, this);
        } else if (type == 2) {
            rootView = View.inflate(activity, R.layout.home_item_activity_2, this);
        } else {
            rootView = View.inflate(activity, R.layout.home_item_activity_0, this);
        }
        baseView = rootView.findViewById(R.id.base_view);
        initViews(rootView);
    }

    public HomeActivityItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up only the views that this type's layout uses; the others stay null, and bind
     * branches on the same type to match.
     */
    public void initViews(View view) {
        switch (type) {
            case 0:
                cover = view.findViewById(R.id.cover);
                break;
            case 1:
                titleView = view.findViewById(R.id.title);
                CommonUtil.boldText(titleView);
                moreLayout = view.findViewById(R.id.more_layout);
                headerLayout = view.findViewById(R.id.header_layout);
                listRecycler = view.findViewById(R.id.list_recycler);
                initRecycler();
                break;
            case 2:
                cover = view.findViewById(R.id.cover);
                bgCover = view.findViewById(R.id.bg_cover);
                headerLayout = view.findViewById(R.id.header_layout);
                titleView = view.findViewById(R.id.title);
                CommonUtil.boldText(titleView);
                moreLayout = view.findViewById(R.id.more_layout);
                listRecycler = view.findViewById(R.id.list_recycler);
                initRecycler();
                break;
        }
    }

    /**
     * Builds the item's initial exposure report and restarts scroll tracking from the current
     * visible range.
     */
    @Override
    public ShowBean getShowBean() {
        ShowBean showBean = new ShowBean();
        // Position is the constant 2; the id is the feed position passed to bind.
        showBean.setPosition(2);
        showBean.setId(position);
        List<ShowEntry> showEntries = new ArrayList<>();
        // Resets exposure state so the scroll listener later reports only items beyond what this
        // report covers.
        shownItems.clear();
        pendingShowItems.clear();
        locationName = "";
        // The item list stays empty when there is no activity or appCachedData is non-zero.
        if (group != null && group.getActivity() != null && group.appCachedData == 0) {
            locationName = pageParam.getPageName1() + "_" + group.getTitle();
            // Only types 1 and 2 have a layout manager; for type 0 the stored range is kept.
            if (layoutManager != null) {
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            }
            // A large image is reported with id -1, followed by the visible small images with
            // 1-based ids; e.g. visible positions 0..2 give ids -1, 1, 2, 3.
            if (group.getActivity().getLargeImage() != null) {
                ShowEntry showEntry = new ShowEntry();
                showEntry.setTag(group.getActivity().getLargeImage().getMaterialName());
                showEntry.setLabel(locationName);
                showEntry.setId(-1);
                showEntries.add(showEntry);
                if (group.getActivity().getSmallImages() != null) {
                    for (int i = firstVisiblePos; i <= lastVisiblePos && i < group.getActivity().getSmallImages().size() && i >= 0; i++) {
                        NewHomeDataBean.DataBean.GroupBean.ActivityBean.SmallImagesBean smallImagesBean = group.getActivity().getSmallImages().get(i);
                        if (smallImagesBean != null && shownItems != null) {
                            showEntry = new ShowEntry();
                            showEntry.setTag(smallImagesBean.getMaterialName());
                            showEntry.setLabel(locationName);
                            showEntry.setId(i + 1);
                            showEntries.add(showEntry);
                            // Visible small images also go into shownItems, so a later scroll does
                            // not report them twice.
                            shownItems.add(showEntry);
                        }
                    }
                }
            } else if (group.getActivity().getImages() != null && group.getActivity().getImages().size() > 0) {
                NewHomeDataBean.DataBean.GroupBean.ActivityBean.SmallImagesBean smallImagesBean = group.getActivity().getImages().get(0);
                if (smallImagesBean != null) {
                    ShowEntry showEntry = new ShowEntry();
                    showEntry.setTag(smallImagesBean.getMaterialName());
                    showEntry.setLabel(locationName);
                    showEntry.setId(-1);
                    showEntries.add(showEntry);
                }
            } else if (group.getActivity().getSmallImages() != null) {
                for (int i = firstVisiblePos; i <= lastVisiblePos && i < group.getActivity().getSmallImages().size() && i >= 0; i++) {
                    NewHomeDataBean.DataBean.GroupBean.ActivityBean.SmallImagesBean smallImagesBean = group.getActivity().getSmallImages().get(i);
                    if (smallImagesBean != null && shownItems != null) {
                        ShowEntry showEntry = new ShowEntry();
                        showEntry.setTag(smallImagesBean.getMaterialName());
                        showEntry.setLabel(locationName);
                        showEntry.setId(i + 1);
                        showEntries.add(showEntry);
                        shownItems.add(showEntry);
                    }
                }
            }
        }
        showBean.setItems(showEntries);
        return showBean;
    }
}
