/*
 * Provides a home-feed row that shows a titled, horizontally scrolling list of collections, opens
 * the list or detail screens on tap, and reports which collection cards were seen. bind fills the
 * title and adapter from a group bean, or collapses base_view to zero height when the group has no
 * collections, and restores the saved size on a later non-empty bind. getShowBean treats the cards
 * visible at that moment as the first exposure and resets tracking. After that, each time
 * scrolling stops, the scroll listener reports only the cards that have newly come into view and
 * were not reported before. The two ShowEntry lists and the firstVisible/lastVisible pair are
 * state shared by getShowBean and the listener. Views and the recycler are set up only by the
 * Activity/Fragment constructor, through initViews and setupRecycler.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.netease.avg.a13.fragment.dynamic.CollectionDetailFragment;
import com.netease.avg.a13.fragment.rank.CollectionRankFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeCollectionItem extends RelativeLayout implements HomeItem {

    Activity activity;
    Fragment fragment;
    CommonTextView titleText;
    View moreLayout;
    HorizontalRecyclerView listRecycler;
    NewHomeDataBean.DataBean.GroupBean group;
    LinearLayoutManager layoutManager;
    CollectionAdapter adapter;
    /**
     * Row index from bind; getShowBean reports it as the ShowBean id.
     */
    int position;

    /**
     * bind replaces this with the result of CommonUtil.copyPageParamBean, and the detail location
     * name is then set on that object.
     */
    private PageParamBean pageParam = new PageParamBean();
    private View baseView;
    private View rootView;

    /**
     * Label of the form "<pageName1>_<group title>". getShowBean clears it, and it is rebuilt when
     * needed.
     */
    private String pageName;
    /**
     * This value and lastVisible hold the visible range from the last check; the scroll listener
     * compares the new range against it.
     */
    private int firstVisible;
    private int lastVisible;
    /**
     * Holds the entries found during one idle check; they are logged and then cleared.
     */
    private List<ShowEntry> pendingExposure = new ArrayList<>();
    /**
     * Holds every entry reported since the last bind or getShowBean. Duplicate checks use
     * contains, so they depend on ShowEntry's equality.
     */
    private List<ShowEntry> exposedItems = new ArrayList<>();

    /**
     * True while base_view is collapsed. The saved height and margin are taken only on the first
     * collapse, so repeated empty binds do not overwrite them with zeros.
     */
    private boolean baseCollapsed;
    private int savedBaseHeight;
    private int savedBaseBottomMargin;

    public HomeCollectionItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupRecycler() {
        layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listRecycler.setLayoutManager(layoutManager);
        adapter = new CollectionAdapter(activity);
        listRecycler.setAdapter(adapter);

        listRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is checked only when scrolling comes to rest, not on every scroll
                // frame. Like getShowBean, it skips groups whose appCachedData is nonzero.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (group != null && group.appCachedData == 0) {
                        if (pendingExposure != null && exposedItems != null
                                && layoutManager != null && adapter != null && adapter.getData() != null) {
                            int firstIndex = layoutManager.findFirstVisibleItemPosition();
                            int lastIndex = layoutManager.findLastVisibleItemPosition();
                            int startIndex = -1;
                            int endIndex = -1;
                            // Picks only the range that may hold new cards. For example, going
                            // from 0..2 to 1..3 checks items 2..3, and item 2 is dropped as
                            // already exposed. Going from 3..5 to 1..3 checks items 1..3. An
                            // unchanged range gives -1, so the loop below exits at once.
                            if (firstIndex != firstVisible) {
                                if (firstIndex >= firstVisible) {
                                    startIndex = lastVisible;
                                    endIndex = lastIndex;
                                } else {
                                    startIndex = firstIndex;
                                    endIndex = firstVisible;
                                }
                            } else if (lastIndex == lastVisible) {
                                startIndex = -1;
                                endIndex = -1;
                            } else if (lastIndex >= lastVisible) {
                                startIndex = lastVisible;
                                endIndex = lastIndex;
                            } else {
                                // First index unchanged and last index shrank: this checks only
                                // item firstIndex, because here firstIndex equals firstVisible.
                                startIndex = firstIndex;
                                endIndex = firstVisible;
                            }
                            // The new range becomes the baseline for the next idle check.
                            firstVisible = firstIndex;
                            lastVisible = lastIndex;

                            // Rebuilt here because getShowBean sets pageName to "" and rebuilds it
                            // only for reportable groups.
                            if (TextUtils.isEmpty(pageName)) {
                                pageName = pageParam.getPageName1() + "_" + group.getTitle();
                            }

                            // The bounds checks also cover NO_POSITION (-1), which the layout
                            // manager returns when nothing is visible.
                            for (int i = startIndex; i <= endIndex && i < adapter.getData().size() && i >= 0; i++) {
                                NewHomeDataBean.DataBean.GroupBean.CollectionListBean collectionListBean = adapter.getData().get(i);
                                ShowEntry showEntry = new ShowEntry();
                                showEntry.setLabel(pageName);
                                showEntry.setId(collectionListBean.getId());
                                showEntry.setTag(collectionListBean.getName());

                                if (exposedItems != null && pendingExposure != null && !exposedItems.contains(showEntry) && !pendingExposure.contains(showEntry)) {
                                    pendingExposure.add(showEntry);
                                }
                            }

                            // Entries are added to exposedItems before the list is cleared, so
                            // later idle checks will not report them again.
                            exposedItems.addAll(pendingExposure);
                            A13LogManager.getInstance().doCollectionShow(pageParam, pendingExposure);
                            pendingExposure.clear();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (group != null) {
                    // Category 18 opens the rank screen for the group's rank type; any other
                    // category opens MoreCollectionFragment with the whole group.
                    if (group.getCategory() == 18) {
                        //排行榜合集
                        A13FragmentManager.getInstance().startActivity(getContext(), new CollectionRankFragment(group.getRankType()).setFromPage(pageParam));
                    } else {
                        A13FragmentManager.getInstance().startActivity(activity, new MoreCollectionFragment(group).setFromPage(pageParam));
                    }
                }
            }
        });
    }

    @Override
    public void bind(NewHomeDataBean.DataBean.GroupBean groupBean, int index, PageParamBean pageParamBean) {
        // A group counts as showable only if its collection list is non-empty; otherwise the else
        // branch collapses the row.
        if (groupBean != null && groupBean.getCollectionList() != null && groupBean.getCollectionList().size() > 0) {
            this.group = groupBean;
            // A recycled row may have been collapsed by an earlier empty bind, so its saved height
            // and margin are restored first.
            if (baseCollapsed) {
                LayoutParams restoreParams = (LayoutParams) baseView.getLayoutParams();
                restoreParams.height = savedBaseHeight;
                restoreParams.bottomMargin = savedBaseBottomMargin;
                baseView.setLayoutParams(restoreParams);
                baseCollapsed = false;
            }
            // A new group starts exposure tracking from scratch; getShowBean sets the baseline
            // again.
            pendingExposure.clear();
            exposedItems.clear();
            pageParam = CommonUtil.copyPageParamBean(pageParamBean);
            pageName = pageParam.getPageName1() + "_" + group.getTitle();
            pageParam.setPageDetailLocationName(pageName);
            this.position = index;
            titleText.setText(groupBean.getTitle());
            // The adapter is cleared before adding, so a rebind replaces the old cards instead of
            // appending to them.
            adapter.clearData();
            adapter.addData(groupBean.getCollectionList());
        } else {
            LayoutParams layoutParams = (LayoutParams) baseView.getLayoutParams();
            if (!baseCollapsed) {
                savedBaseHeight = layoutParams.height;
                savedBaseBottomMargin = layoutParams.bottomMargin;
                baseCollapsed = true;
            }
            // Height and bottom margin are both set to zero so the collapsed row takes no space in
            // the feed.
            layoutParams.height = 0;
            layoutParams.bottomMargin = 0;
            baseView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public ShowBean getShowBean() {
        ShowBean showBean = new ShowBean();
        showBean.setId(position);
        showBean.setPosition(3);
        List<ShowEntry> exposureShowEntryList = new ArrayList<>();
        // Resets tracking so this call becomes the baseline. If the group is null, has no list, or
        // has a nonzero appCachedData, the result has no items and pageName stays "".
        exposedItems.clear();
        pendingExposure.clear();
        pageName = "";
        if (group != null && group.getCollectionList() != null && group.appCachedData == 0) {
            pageName = pageParam.getPageName1() + "_" + group.getTitle();
            // These values become the range that the scroll listener later compares against.
            firstVisible = layoutManager.findFirstVisibleItemPosition();
            lastVisible = layoutManager.findLastVisibleItemPosition();
            // Math.max guards against a start of -1. For example, if 0..2 are visible out of 5
            // collections, three entries are built. Null beans are skipped.
            for (int i = Math.max(firstVisible, 0); i <= lastVisible && i < group.getCollectionList().size(); i++) {
                NewHomeDataBean.DataBean.GroupBean.CollectionListBean collectionListBean = group.getCollectionList().get(i);
                if (collectionListBean != null) {
                    ShowEntry showEntry = new ShowEntry();
                    showEntry.setId(collectionListBean.getId());
                    showEntry.setLabel(pageName);
                    showEntry.setTag(collectionListBean.getName());
                    exposureShowEntryList.add(showEntry);
                }
            }
        }
        showBean.setItems(exposureShowEntryList);
        // Marks the reported cards as exposed so that the scroll listener does not report them
        // again.
        exposedItems.addAll(exposureShowEntryList);
        return showBean;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Looks up the title, more button and list, then wires the recycler and click handlers. Call
     * it once per item, after activity is set, because setupRecycler builds a new adapter.
     */
    public void initViews(View view) {
        titleText = view.findViewById(R.id.title);
        CommonUtil.boldText(titleText);
        moreLayout = view.findViewById(R.id.more_layout);
        listRecycler = view.findViewById(R.id.list_recycler);
        setupRecycler();
    }

    public HomeCollectionItem(Activity activity, Fragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        // View.inflate with this as root adds the layout as this view's child. base_view is looked
        // up only here.
        rootView = View.inflate(this.activity, R.layout.home_collection_item, this);
        baseView = rootView.findViewById(R.id.base_view);
        titleText = rootView.findViewById(R.id.title);
        moreLayout = rootView.findViewById(R.id.more_layout);
        listRecycler = rootView.findViewById(R.id.list_recycler);
        initViews(rootView);
    }

    /**
     * A single flat page with no header, footer or paging. onBindViewHolder can cast every holder,
     * because onCreateViewHolder only creates CollectionViewHolder.
     */
    class CollectionAdapter extends BasePageRecyclerViewAdapter<NewHomeDataBean.DataBean.GroupBean.CollectionListBean> {

        public CollectionAdapter(Context activity) {
            super(activity);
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
        public boolean hasMore() {
            return false;
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int index) {
            NewHomeDataBean.DataBean.GroupBean.CollectionListBean bean = data.get(index);
            CollectionViewHolder normalViewHolder = (CollectionViewHolder) holder;
            normalViewHolder.bind(bean, index);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.home_scroll_collection_item, parent, false);
            CollectionViewHolder viewHolder = new CollectionViewHolder(view);
            return viewHolder;
        }
    }

    class CollectionViewHolder extends BaseRecyclerViewHolder {

        RoundImageView coverImage;
        CommonTextView nameText;
        View itemView;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.game_image);
            nameText = itemView.findViewById(R.id.game_name);
            this.itemView = itemView;
        }

        public void bind(final NewHomeDataBean.DataBean.GroupBean.CollectionListBean bean, int position) {
            // Binding is skipped until the adapter and group exist; a null bean is skipped too.
            if (bean == null || coverImage == null || adapter == null || group == null) {
                return;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams != null) {
                // The first card gets 12 on the left and the last card 12 on the right, with 4 on
                // the other sides, so neighbours are 4+4 apart. A single card matches the first
                // branch and gets 12/4.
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
                itemView.setLayoutParams(layoutParams);
            }
            ImageLoadManager.getInstance().loadGameSecondImage(fragment, bean.getCover(), coverImage);
            nameText.setText(bean.getName());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pageParam is read when the card is clicked, so the detail screen gets the
                    // row's current page parameters.
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new CollectionDetailFragment(bean.getId(), true).setFromPage(pageParam));
                }
            });
        }
    }
}
