/*
 * Shows a two-level rank browser: a row of top-level class titles over a ViewPager with one list
 * fragment per class, a horizontal bar of filter tags, and a vertical list of ranks for the chosen
 * class and tag. On view creation setupRankView reads the rank config from preferences, requests
 * the list of empty rank/tag pairs, and posts a task that builds the titles and pages and then
 * applies the initial rank code. Picking a class by swipe, title tap or initial code runs
 * showOneClass, which rebuilds the tag bar and calls selectFilterTag. selectFilterTag filters the
 * class's children into rankItems and calls selectRank, which marks the choice and hands rank, tag
 * and code to the current page fragment. Shared fields carry the choice between these steps, so
 * showOneClass must run for a class before any tag or rank in it is picked.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.EmptyRankConfigBean;
import com.netease.avg.a13.bean.NewRankConfigBean;
import com.netease.avg.a13.common.view.HomeScrollViewPager;
import com.netease.avg.a13.fragment.celebrity.CelebrityFragment;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.AppPreferenceUtil;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.CloseActivityEvent;
import com.netease.avg.a13.event.MainThreadEvent;
import com.netease.avg.a13.event.RefreshEvent4;
import com.netease.avg.a13.event.RefreshRankEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.UserSession;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class NewMainRankFragment extends BaseFragment {
    @BindView(R.id.act_content)
    LinearLayout mActContent;
    @BindView(R.id.content)
    View mContent;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.title_text)
    TextView mTitle;
    @BindView(R.id.viewpager)
    HomeScrollViewPager mViewPager;
    /**
     * Only ever reset to false here, in setupRankView.
     */
    public boolean isLoaded;
    private RankPagerAdapter pagerAdapter;
    @BindView(R.id.top_title_layout)
    LinearLayout mTopTitleLayout;
    @BindView(R.id.rank_tag_layout)
    LinearLayout mRankTagsLayout;
    @BindView(R.id.rank_tag_scroll)
    HorizontalScrollView mRankTagScroll;
    @BindView(R.id.tag_map_ranks)
    RecyclerView mTagMapRanks;
    /**
     * Parsed from the preference string in setupRankView; its data list gives one pager page and
     * one title chip per non-null top-level class.
     */
    private NewRankConfigBean rankConfig;

    /**
     * The list the pager adapter reads; it is filled from oneClassFragments in the setup task, so
     * page index i is the fragment built for the i-th class added.
     */
    private List<BaseFragment> pageFragments = new ArrayList<BaseFragment>();
    private List<BaseFragment> oneClassFragments = new ArrayList<BaseFragment>();
    public boolean isMainTab = true;
    /**
     * Index of the class whose tags and ranks are shown; selectFilterTag reads the class at this
     * position, so showOneClass must set it first.
     */
    private int currentTopIndex;
    /**
     * Pager page whose fragment receives the selection in selectRank and dispatchRankSelection.
     */
    private int currentPageIndex;
    /**
     * Kept in a field so onDestroyView can remove it if it is still pending.
     */
    private Runnable pageSetupTask;
    private LinearLayoutManager tagLayoutManager;
    private RankItemAdapter rankItemAdapter;
    /**
     * Ranks shown in the side list for the current class and tag; cleared and refilled by each
     * filter pass, and every entry gets its select flag reset in selectRank.
     */
    private List<NewRankConfigBean.RankTwoClass> rankItems = new ArrayList<>();
    /**
     * Last chosen rank; a new filter pass keeps the choice by matching this rank's name.
     */
    private NewRankConfigBean.RankTwoClass selectedRank;
    /**
     * Tag whose code is checked against emptyRankMap and sent to the page fragment with the rank.
     */
    private NewRankConfigBean.RankTag selectedTag;
    /**
     * Zero means open on the first class; otherwise the code is split and searched in
     * applyInitialRank.
     */
    private int initialRankCode = 0;

    /**
     * isMain decides whether the header, status bar filler, banner, heartbeat and page tracking
     * are active; rankCode picks the class, rank and tag to open on.
     */
    @SuppressLint("ValidFragment")
    public NewMainRankFragment(boolean isMain, int rankCode) {
        isMainTab = isMain;
        initialRankCode = rankCode;
    }

    @Override
    public int getPageStyle() {
        return 1;
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
    }

    @Override
    public void showNetworkState() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the bound views are set up later from onViewCreated.
        return inflater.inflate(R.layout.fragment_new_main_rank_layout, container, false);
    }

    @SuppressLint("ValidFragment")
    public NewMainRankFragment() {

    }

    // rank code -> filter tag codes for which that rank has no data
    private Map<String, List<String>> emptyRankMap = new HashMap<>();

    /**
     * Highlights the filter tag at tagPosition and lists the ranks carrying that tag.
     */
    private void selectFilterTag(int tagPosition, int pageSelected) {
        if (mRankTagsLayout != null) {
            // Restyling is skipped if the tag bar holds fewer chips than tagPosition, but the list
            // below is still rebuilt.
            if (mRankTagsLayout.getChildCount() > tagPosition) {
                for (int i = 0; i < mRankTagsLayout.getChildCount(); i++) {
                    View tagFilter = mRankTagsLayout.getChildAt(i);
                    TextView name = tagFilter.findViewById(R.id.name);
                    if (i == tagPosition) {
                        name.setTextColor(Color.parseColor("#FF7CC0"));
                        name.setBackgroundResource(R.drawable.bg_rank_tag_select_100);
                    } else {
                        name.setTextColor(Color.parseColor("#999999"));
                        name.setBackgroundResource(R.drawable.bg_rank_tag_unselect_100);
                    }
                }
            }
        }
        NewRankConfigBean.RankOneCLass rankOneCLass = rankConfig.getData().get(currentTopIndex);
        if (rankOneCLass == null) {
            return;
        }

        // Children are matched to the tag by name, while empty entries are looked up by the tag's
        // code.
        String tagName = rankOneCLass.getFilterTags().get(tagPosition).getName();

        selectedTag = rankOneCLass.getFilterTags().get(tagPosition);
        rankItems.clear();
        for (int i = 0; i < rankOneCLass.getChildren().size(); i++) {
            NewRankConfigBean.RankTwoClass item1 = rankOneCLass.getChildren().get(i);
            if (item1 != null && item1.getTags() != null) {
                if (item1.getTags().contains(tagName)) {
                    // A rank is left out when emptyRankMap lists the selected tag code under its
                    // code; for example, with map entry "105" -> ["12"] and tag code 12, rank 105
                    // is skipped.
                    if (item1.getType().equals("rank")) {
                        if (emptyRankMap.get(item1.getCode() + "") != null) {
                            if (emptyRankMap.get(item1.getCode() + "").contains(selectedTag.getCode() + "")) {
                                continue;
                            }
                        }
                        rankItems.add(item1);
                    } else if (item1.getType().equals("group")) {
                        // A group stays only if at least one child is not listed as empty for this
                        // tag; a group whose children are all listed, or which has no children, is
                        // dropped.
                        boolean isEmpty = true;
                        for (NewRankConfigBean.RankTwoClass item2 : item1.getChildren()) {
                            if (emptyRankMap.get(item2.getCode() + "") != null) {
                                if (emptyRankMap.get(item2.getCode() + "").contains(selectedTag.getCode() + "")) {
                                    continue;
                                }
                            }
                            isEmpty = false;
                        }
                        if (!isEmpty) {
                            rankItems.add(item1);
                        }
                    } else if (item1.getType().equals("link")) {
                        rankItems.add(item1);
                    }
                }
            }
        }

        // The adapter gets the new contents of rankItems before the selection below marks one of
        // them.
        rankItemAdapter.clearData();
        rankItemAdapter.addData(rankItems);
        rankItemAdapter.notifyDataSetChanged();

        //重置之前选择Rank
        NewRankConfigBean.RankTwoClass selectedRank = null;
        // With a code, a matching rank is chosen directly, and a group is chosen when one of its
        // children has that code; the first such rank or group ends the search.
        if (pageSelected != 0) {
            for (NewRankConfigBean.RankTwoClass rank : rankItems) {
                if (rank != null && rank.getType().equals("rank")) {
                    if (rank.getCode() == pageSelected) {
                        selectedRank = rank;
                        break;
                    }
                } else if (rank != null && rank.getType().equals("group")) {
                    boolean isFind = false;
                    for (NewRankConfigBean.RankTwoClass rank1 : rank.getChildren()) {
                        if (rank1 != null) {
                            if (rank1.getCode() == pageSelected) {
                                selectedRank = rank;
                                isFind = true;
                                break;
                            }
                        }
                    }
                    if (isFind) {
                        break;
                    }
                } else if (rank != null && rank.getCode() != null) {
                    // a later rank or group match still takes precedence
                    if (rank.getCode() == pageSelected) {
                        selectedRank = rank;
                    }
                }
            }
        } else {
            if (this.selectedRank != null) {
                //选中Rank 当前分类中是否存在
                for (NewRankConfigBean.RankTwoClass rank : rankItems) {
                    if (this.selectedRank.getName().equals(rank.getName())) {
                        selectedRank = rank;
                        break;
                    }
                }
            }
        }
        // Fallback when nothing matched or no code was given; with an empty list selectedRank
        // stays null and selectRank refreshes the page instead.
        if (selectedRank == null && rankItems.size() > 0) {
            selectedRank = rankItems.get(0);
        }

        selectRank(selectedRank, pageSelected);
    }

    /**
     * Reads initialRankCode, finds the top-level class that holds that code at any of three
     * levels, moves the pager there and shows the class with the rank and tag preset. It runs at
     * the end of the setup task, after the pages exist.
     */
    private void applyInitialRank() {
        //获取默认进行设置
        int SelectedFilterCode = 0;
        int pageSelected = 0;
        if (initialRankCode == 0) {
            currentPageIndex = 0;
        } else {
            // codes longer than three digits end with a two-digit filter tag code
            String code = initialRankCode + "";
            if (code.length() > 3) {
                // Integer.parseInt throws NumberFormatException on a negative code, since the
                // minus sign stays in the cut text.
                SelectedFilterCode = Integer.parseInt(code.substring(code.length() - 2, code.length()));
                pageSelected = Integer.parseInt(code.substring(0, code.length() - 2));
            } else {
                pageSelected = Integer.parseInt(code);
            }

            if (pageSelected > 0) {
                // Matches the class's own code, then each child's code, then each grandchild's
                // code; the first class with a hit sets currentPageIndex. If nothing matches,
                // currentPageIndex keeps its current value, which setupRankView sets to 0.
                for (int i = 0; i < rankConfig.getData().size(); i++) {
                    NewRankConfigBean.RankOneCLass rankOneCLass = rankConfig.getData().get(i);
                    if (rankOneCLass == null) {
                        continue;
                    }
                    if (rankOneCLass.getCode() == pageSelected) {
                        currentPageIndex = i;
                        break;
                    }
                    boolean isFinded = false;
                    if (rankOneCLass.getChildren() != null) {
                        for (int ij = 0; ij < rankOneCLass.getChildren().size(); ij++) {
                            NewRankConfigBean.RankTwoClass item = rankOneCLass.getChildren().get(ij);
                            if (item != null && item.getCode() != null) {
                                if (item.getCode() == pageSelected) {
                                    currentPageIndex = i;
                                    isFinded = true;
                                    break;
                                }
                            }
                            if (item != null && item.getChildren() != null) {
                                for (int isj = 0; isj < item.getChildren().size(); isj++) {
                                    NewRankConfigBean.RankTwoClass sitem = item.getChildren().get(isj);
                                    if (sitem != null && sitem.getCode() != null) {
                                        if (sitem.getCode() == pageSelected) {
                                            currentPageIndex = i;
                                            isFinded = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (isFinded) {
                                break;
                            }
                        }
                    }

                    if (isFinded) {
                        break;
                    }
                }
            } else {
                currentPageIndex = 0;
            }
        }
        // A real page change here fires onPageSelected, which calls showOneClass with no preset;
        // the call on the next line comes after it, so the preset rank and tag are what remain
        // shown.
        mViewPager.setCurrentItem(currentPageIndex);
        showOneClass(currentPageIndex, pageSelected, SelectedFilterCode);
    }

    /**
     * Updates the title row, then rebuilds the tag bar and rank list for the class at position.
     * filterCode is matched against tag codes only when pageSelected is nonzero; otherwise the
     * first tag is used and the earlier rank is kept by name.
     */
    private void showOneClass(int position, int pageSelected, int filterCode) {
        currentTopIndex = position;
        if (mTopTitleLayout != null) {
            // Title restyling needs the row visible and holding more chips than position;
            // otherwise only the lists below are rebuilt.
            if (mTopTitleLayout.getVisibility() == View.VISIBLE) {
                if (mTopTitleLayout.getChildCount() > position) {
                    for (int i = 0; i < mTopTitleLayout.getChildCount(); i++) {
                        View child = mTopTitleLayout.getChildAt(i);
                        TextView name = child.findViewById(R.id.name);
                        View select_icon = child.findViewById(R.id.select_icon);
                        if (i == position) {
                            name.setTextColor(Color.parseColor("#333333"));
                            name.setTextSize(18);
                            select_icon.setVisibility(View.VISIBLE);
                            CommonUtil.boldText(name);
                        } else {
                            name.setTextColor(Color.parseColor("#999999"));
                            name.setTextSize(16);
                            select_icon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // A position past the data list changes no tags or ranks.
        if (position >= rankConfig.getData().size()) {
            return;
        }
        NewRankConfigBean.RankOneCLass rankOneCLass = rankConfig.getData().get(position);
        if (rankOneCLass.getFilterTags() != null && rankOneCLass.getFilterTags().size() > 0) {
            mRankTagsLayout.removeAllViews();
            mRankTagsLayout.setVisibility(View.VISIBLE);
            mRankTagScroll.setVisibility(View.VISIBLE);
            List<NewRankConfigBean.RankTag> filterTags = rankOneCLass.getFilterTags();
            int select = 0;
            for (int i = 0; i < filterTags.size(); i++) {
                NewRankConfigBean.RankTag tag = filterTags.get(i);
                if (tag == null) {
                    // A null tag ends the method here, leaving the chips added so far and no tag
                    // selection or rank list update.
                    return;
                }
                View filterTagItem = layoutInflater.inflate(R.layout.new_rank_filter_tag_layout_item, mRankTagsLayout, false);
                TextView tagName = filterTagItem.findViewById(R.id.name);
                tagName.setText(tag.getName());
                final int index = i;
                // When several tags share filterCode, the last one wins for both selectedTag and
                // the chip index.
                if (pageSelected != 0) {
                    if (tag.getCode() == filterCode) {
                        selectedTag = tag;
                        select = i;
                    }
                }
                filterTagItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tapped chip passes 0, so the rank is kept by name or falls back to the
                        // first entry.
                        selectFilterTag(index, 0);
                    }
                });

                // Inflating with mRankTagsLayout as parent and attach false gives LinearLayout
                // params, so this cast holds.
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) filterTagItem.getLayoutParams();
                ll.gravity = Gravity.LEFT | Gravity.CENTER;
                mRankTagsLayout.addView(filterTagItem);
            }

            // With a preset code and no tag matching filterCode, select stays 0 and selectedTag
            // keeps its old value while chip 0 is highlighted.
            if (pageSelected == 0) {
                selectedTag = filterTags.get(0);
            }

            selectFilterTag(select, pageSelected);
        } else {
            mRankTagsLayout.setVisibility(View.GONE);
            mRankTagScroll.setVisibility(View.GONE);
            //加载选项
            rankItems.clear();

            // A class without filter tags uses a built tag with code 10, so empty entries listed
            // under tag code 10 for its ranks are still filtered out.
            selectedTag = new NewRankConfigBean.RankTag();
            selectedTag.setCode(10);
            selectedTag.setName("默认");

            // Same filtering as selectFilterTag but with no tag-name test, and entries of type
            // link are not added here.
            for (int i = 0; i < rankOneCLass.getChildren().size(); i++) {
                NewRankConfigBean.RankTwoClass item1 = rankOneCLass.getChildren().get(i);
                if (item1 != null) {
                    if (item1.getType().equals("rank")) {
                        if (emptyRankMap.get(item1.getCode() + "") != null) {
                            if (emptyRankMap.get(item1.getCode() + "").contains(selectedTag.getCode() + "")) {
                                continue;
                            }
                        }
                        rankItems.add(item1);
                    } else if (item1.getType().equals("group")) {
                        boolean isEmpty = true;
                        for (NewRankConfigBean.RankTwoClass item2 : item1.getChildren()) {
                            if (emptyRankMap.get(item2.getCode() + "") != null) {
                                if (emptyRankMap.get(item2.getCode() + "").contains(selectedTag.getCode() + "")) {
                                    continue;
                                }
                            }
                            isEmpty = false;
                        }
                        if (!isEmpty) {
                            rankItems.add(item1);
                        }
                    }
                }
            }

            rankItemAdapter.clearData();
            rankItemAdapter.addData(rankItems);
            rankItemAdapter.notifyDataSetChanged();

            // If every child was filtered out, no selection is made and the page fragment is left
            // unchanged.
            if (rankItems.size() > 0) {
                //重置之前选择Rank
                NewRankConfigBean.RankTwoClass selectedRank = null;

                if (this.selectedRank != null) {
                    //选中Rank 当前分类中是否存在
                    for (NewRankConfigBean.RankTwoClass rank : rankItems) {
                        if (this.selectedRank.getName().equals(rank.getName())) {
                            selectedRank = rank;
                            break;
                        }
                    }
                }
                if (selectedRank == null && rankItems.size() > 0) {
                    selectedRank = rankItems.get(0);
                }

                selectRank(selectedRank, pageSelected);
            }
        }
    }


    /**
     * Runs from onViewCreated and again from the MainThreadEvent handler. The work inside the try
     * sets up the view and posts no work; the rank list setup and the handler.post after it run
     * even if the try block throws.
     */
    private void setupRankView() {
        try {

            // A non-main instance builds nothing until MainHomePageFragment.pageSelectCount
            // reaches 2; the MainThreadEvent handler calls this method again once that holds.
            if (!isMainTab && MainHomePageFragment.pageSelectCount < 2) {
                return;
            }

            mContent.setVisibility(View.GONE);
            showLoadingDelayed(0);
            // The empty-rank reply arrives through a callback, so its entries only affect filter
            // passes that run after it arrives.
            loadEmptyRanks();
            // If this throws, rankConfig stays null and the posted task returns early at its null
            // check.
            rankConfig = new Gson().fromJson(AppPreferenceUtil.getNewRankConfig(), NewRankConfigBean.class);

            if (statusBarFix != null) {
                ViewGroup.LayoutParams ll = statusBarFix.getLayoutParams();
                ll.height = CommonUtil.getStatusBarHeight(getActivity());
                statusBarFix.setLayoutParams(ll);
                // On API 21 and lower the status bar filler also gets a solid background color.
                if (Build.VERSION.SDK_INT <= 21) {
                    statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
                }
            }

            if (!isMainTab) {
                if (statusBarFix != null) {
                    statusBarFix.setVisibility(View.GONE);
                }
                if (headerLayout != null) {
                    headerLayout.setVisibility(View.GONE);
                }
                if (mIcBack != null) {
                    mIcBack.setVisibility(View.INVISIBLE);
                }
            }

            if (isMainTab && UserSession.eventAdvLocation != null && UserSession.eventAdvLocation.getRankRightAdvConfig() != null
                    && UserSession.eventAdvLocation.getRankRightAdvConfig().getIsShow() == 1) {
                CommonUtil.buildActivityView(mActContent, UserSession.eventAdvLocation.getRankRightAdvConfig(), pageParam, getActivity());
            } else {
                mActContent.setVisibility(View.GONE);
            }

            isLoaded = false;

            CommonUtil.boldText(mTitle);
            // Keeps up to three pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(3);
            // Posted to the handler at the end of the method so the pages are built after the
            // current call returns; the guards stop it when the fragment was detached or its views
            // are gone.
            pageSetupTask = new Runnable() {
                @Override
                public void run() {
                    if (isDetached() || !NewMainRankFragment.this.isAdded()) {
                        return;
                    }
                    if (mViewPager == null || mContent == null || mTopTitleLayout == null || layoutInflater == null || pageFragments == null || oneClassFragments == null) {
                        return;
                    }
                    if (rankConfig == null) {
                        return;
                    }

                    pagerAdapter = new RankPagerAdapter(getChildFragmentManager());
                    mContent.setVisibility(View.VISIBLE);
                    mViewPager.setAdapter(pagerAdapter);
                    pageFragments.clear();
                    // An empty class list hides the title row and leaves the pager with no pages.
                    if (rankConfig.getData().size() <= 0) {
                        mTopTitleLayout.setVisibility(View.GONE);
                    } else {
                        mTopTitleLayout.removeAllViews();
                        mTopTitleLayout.setVisibility(View.VISIBLE);
                        oneClassFragments.clear();
                        for (int i = 0; i < rankConfig.getData().size(); i++) {
                            NewRankConfigBean.RankOneCLass rankOneCLass = rankConfig.getData().get(i);
                            // Null classes get neither a title chip nor a page, so later classes
                            // shift down one index in pageFragments.
                            if (rankOneCLass == null) {
                                continue;
                            }
                            View inflate = layoutInflater.inflate(R.layout.new_rank_oneclass_title_layout_item, mTopTitleLayout, false);
                            TextView name = inflate.findViewById(R.id.name);
                            name.setText(rankOneCLass.getName());
                            final int position = i;
                            inflate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a title only moves the pager; the class is shown
                                    // through onPageSelected.
                                    mViewPager.setCurrentItem(position);
                                }
                            });

                            mTopTitleLayout.addView(inflate);
                            oneClassFragments.add(new NewMatchRankListFragment(rankOneCLass));
                        }
                        pagerAdapter.notifyDataSetChanged();
                        pageFragments.addAll(oneClassFragments);

                        pagerAdapter.notifyDataSetChanged();
                    }

                    // Runs after pageFragments is filled, because the selection it triggers looks
                    // up the fragment at currentPageIndex.
                    applyInitialRank();
                    // The loading view stays up longer, 1000 ms instead of 400 ms, when
                    // UserSession.isAutoPlay is set.
                    if (UserSession.isAutoPlay) {
                        hideLoadingDelayed(1000);
                    } else {
                        hideLoadingDelayed(400);
                    }
                }
            };

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentPageIndex = i;
                    showOneClass(i, 0, 0);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mViewPager.setCurrentItem(0);
            currentPageIndex = 0;

        } catch (Exception e) {
        }

        // The list is set up outside the try, so rankItemAdapter exists before the posted task can
        // call the filter methods that fill it.
        tagLayoutManager = new LinearLayoutManager(getContext());
        rankItemAdapter = new RankItemAdapter(getContext());
        mTagMapRanks.setLayoutManager(tagLayoutManager);
        mTagMapRanks.setAdapter(rankItemAdapter);

        // If the try block returned early, pageSetupTask may still be null from the first call, or
        // the task from an earlier call.
        handler.post(pageSetupTask);
    }

    /**
     * Fills emptyRankMap from the response's list of empty rank/tag codes; entries are only added,
     * so repeated calls can add the same tag code twice, which the contains checks tolerate.
     */
    private void loadEmptyRanks() {
        HashMap<String, String> paramMap = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://rank.example/avg-portal-api/game/ranking/config",
                paramMap, new ResultCallback<EmptyRankConfigBean>() {
                    @Override
                    public void onResponse(EmptyRankConfigBean data) {
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        List<Integer> emptyRanks = data.getData().getEmptyRanks();
                        // Each code is read as a decimal string; the substrings below need at
                        // least five digits, and a shorter code throws.
                        for (Integer i : emptyRanks) {
                            // first three digits: rank code, next two: filter tag code
                            String iCode = i + "";
                            // Example: 10512 is split into rank key "105" and tag code "12",
                            // matching the split applyInitialRank uses for five-digit codes.
                            String rankCode = iCode.substring(0, 3);
                            String tagCode = iCode.substring(3, 5);
                            if (emptyRankMap.get(rankCode) == null) {
                                List<String> tagCodes = new ArrayList<>();
                                tagCodes.add(tagCode);
                                emptyRankMap.put(rankCode, tagCodes);
                            } else {
                                emptyRankMap.get(rankCode).add(tagCode);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        // This class overrides showNetworkState with an empty body, so a failure
                        // leaves emptyRankMap as it is.
                        showNetworkState();
                    }
                });
    }

    /**
     * With a rank, marks it as the only selected item, stores it, passes it with selectedTag to
     * the current page and posts a RefreshEvent4. With null, it only asks the current page to
     * reload its data.
     */
    private void selectRank(NewRankConfigBean.RankTwoClass rankTwoClass, int pageSelected) {
        if (rankTwoClass == null) {
            // Assumes pageFragments already has an entry at currentPageIndex; before the setup
            // task has filled the list, get throws.
            NewMatchRankListFragment fragment = (NewMatchRankListFragment) pageFragments.get(currentPageIndex);
            if (fragment != null) {
                fragment.refreshData();
            }
            return;
        }
        // Resetting the flags on every shown item keeps exactly one row highlighted when bind
        // runs.
        for (NewRankConfigBean.RankTwoClass rankTwoClass1 : rankItems) {
            rankTwoClass1.select = false;
        }
        rankTwoClass.select = true;
        rankItemAdapter.notifyDataSetChanged();
        selectedRank = rankTwoClass;
        dispatchRankSelection(pageSelected);
        EventBus.getDefault().post(new RefreshEvent4());
    }

    /**
     * Nothing is sent while either selectedRank or selectedTag is null, so the page keeps its
     * earlier rank.
     */
    private void dispatchRankSelection(int pageSelected) {
        // The cast holds because the setup task fills pageFragments only with
        // NewMatchRankListFragment instances.
        NewMatchRankListFragment fragment = (NewMatchRankListFragment) pageFragments.get(currentPageIndex);
        if (selectedRank != null && selectedTag != null) {
            fragment.setRankConfig(selectedRank, selectedTag, pageSelected);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers before setup so a MainThreadEvent posted while setup is under way still
        // reaches this fragment; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        setupRankView();
    }

    /**
     * 当前哪个页面展示
     */
    @Override
    public Fragment getChildFragment() {
        // Returns null before the pages are built or when the pager index is past the list.
        if (pageFragments != null && mViewPager != null) {
            int index = mViewPager.getCurrentItem();
            if (pageFragments.size() > index) {
                return pageFragments.get(index);
            }
        }
        return null;
    }

    @Override
    public void sendHeartbeat() {
        // Only the main-tab instance sends heartbeats; embedded instances skip it.
        if (isMainTab) {
            super.sendHeartbeat();
        }
    }

    @Override
    public void startPageTracking() {
        // Page tracking is also limited to the main-tab instance.
        if (isMainTab) {
            super.startPageTracking();
        }
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // Only the main-tab instance shows this button; other instances set it invisible
                // in setupRankView.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending setup task stops it from running against views that have just been
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            if (pageSetupTask != null) {
                handler.removeCallbacks(pageSetupTask);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshRankEvent event) {
        if (event != null) {
            // Any non-null event hides the loading view after 200 ms.
            hideLoadingDelayed(200);
        }
    }

    /*event 回到主线程调用*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
        if (event != null) {
            // Only a non-main instance rebuilds here, and only once pageSelectCount has reached 2,
            // the same check that made setupRankView return early.
            if (!isMainTab && MainHomePageFragment.pageSelectCount >= 2) {
                setupRankView();

            }
        }
    }

    /**
     * Binds one row of the rank list: sets the name, styles the row from the rank's select flag,
     * and routes taps.
     */
    class RankItemViewHolder extends BaseRecyclerViewHolder {

        private final TextView nameView;
        private final View selectIcon;
        private final View baseView;

        public RankItemViewHolder(View view) {
            super(view);
            contentView = view;
            baseView = view.findViewById(R.id.base_view);
            nameView = view.findViewById(R.id.name);
            selectIcon = view.findViewById(R.id.select_icon);
        }

        public void bind(NewRankConfigBean.RankTwoClass rank, int position) {
            if (rank != null) {
                nameView.setText(rank.getName());
                baseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Link entries open another screen chosen by their exact URL path, and
                        // other paths do nothing; ranks and groups go through selectRank with no
                        // preset code.
                        if (rank.getType().equals("link")) {
                            if (rank.getUrl().equals("/character/famous")) {
                                BaseFragment absBaseFragment = new CelebrityFragment();
                                A13FragmentManager.getInstance().startShareActivity(getActivity(), absBaseFragment);
                            } else if (rank.getUrl().equals("/rankList#character")) {
                                BaseFragment fragment = new RoleRankFragment(0);
                                fragment.setFromPage(pageParam);
                                A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                            }
                        } else {
                            selectRank(rank, 0);
                        }
                    }
                });

                // The select flag is set in selectRank, so this styling follows the last call
                // there.
                if (rank.select) {
                    selectIcon.setVisibility(View.VISIBLE);
                    baseView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    nameView.setTextColor(Color.parseColor("#000000"));
                } else {
                    selectIcon.setVisibility(View.GONE);
                    baseView.setBackgroundColor(Color.parseColor("#F6F7F9"));
                    nameView.setTextColor(Color.parseColor("#999999"));
                }
            }
        }
    }


    /**
     * Backs the rank list with rankItems through clearData and addData; there is one view type,
     * and no paging, header or footer.
     */
    class RankItemAdapter extends BasePageRecyclerViewAdapter<NewRankConfigBean.RankTwoClass> {

        public RankItemAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                if (holder instanceof RankItemViewHolder) {
                    // Any exception while binding is caught here and the row is left as it was.
                    NewRankConfigBean.RankTwoClass item = this.data.get(position);
                    ((RankItemViewHolder) holder).bind(item, position);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both branches inflate the same row layout and holder, so the view type does not
            // change the result.
            if (viewType != 1) {
                View view = inflater.inflate(R.layout.map_tag_item_layout, parent, false);
                return new RankItemViewHolder(view);
            } else {

                View view = inflater.inflate(R.layout.map_tag_item_layout, parent, false);
                RankItemViewHolder holder = new RankItemViewHolder(view);

                return holder;
            }
        }


        @Override
        public void onViewRecycled(@NonNull final BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            // Runs optimizeRecyclerView on the rank list each time a row is recycled.
            optimizeRecyclerView(mTagMapRanks);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public int getItemCount() {
            return this.data.size();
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
        public boolean hasFooter() {
            return false;
        }
    }


    /**
     * Serves pages straight from pageFragments; the setup task must refresh it with
     * notifyDataSetChanged after the list changes.
     */
    class RankPagerAdapter extends FragmentPagerAdapter {

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the custom title row, so the pager's own titles are empty.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }
    }

}
