/*
 * Shows a fans ranking as two swipeable pages, total and weekly, chosen with a pair of tab labels.
 * onViewCreated builds both FansRankItemFragment pages for the rankType given at construction and
 * places them in a ViewPager through the inner adapter. It keeps the tab styling in step with the
 * selected page, whether the user swipes or taps a tab. The header also offers back, which pops
 * this page, and more, which opens a help web page.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FansRankFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    View mTabLayout;
    @BindView(R.id.total)
    CommonTextView mTotal;
    @BindView(R.id.week)
    CommonTextView mWeek;
    /**
     * Passed unchanged to both item pages. The no-argument constructor leaves it at 0.
     */
    private int rankType;

    private FansRankPagerAdapter pagerAdapter;
    /**
     * Backing list for the adapter, so its order sets the page order: index 0 is total and index 1
     * is week.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FansRankItemFragment totalFragment, weekFragment;

    /**
     * Serves the pages straight from fragments. Titles are empty because the tab labels are
     * separate views in the layout, not part of the pager.
     */
    class FansRankPagerAdapter extends FragmentPagerAdapter {

        public FansRankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fans_rank_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.setGradientBackground(mTabLayout, getActivity(), 15.0F, "#66936017");
        updateTabStyle(0);
        // The second argument, 1 for the total page and 2 for the week page, is the only
        // difference between the two pages.
        totalFragment = new FansRankItemFragment(rankType, 1);
        weekFragment = new FansRankItemFragment(rankType, 2);
        // Cleared first, so building the view a second time does not leave four pages in the list.
        fragments.clear();
        fragments.add(totalFragment);
        fragments.add(weekFragment);
        // The child fragment manager ties the item pages to this fragment's lifecycle.
        pagerAdapter = new FansRankPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * First resets both tabs to the unselected look: transparent background, #FFC772 text and
     * unboldText. Then it highlights the chosen tab with a #FFC772 background, #563F1F text and
     * boldText. Any position other than 0 highlights week.
     */
    private void updateTabStyle(int position) {
        CommonUtil.setGradientBackground(mTotal, getActivity(), 15.0F, "#004A66FF");
        mTotal.setTextColor(Color.parseColor("#FFC772"));
        CommonUtil.setGradientBackground(mWeek, getActivity(), 15.0F, "#004A66FF");
        mWeek.setTextColor(Color.parseColor("#FFC772"));

        CommonUtil.unboldText(mTotal);
        CommonUtil.unboldText(mWeek);
        if (position == 0) {
            CommonUtil.setGradientBackground(mTotal, getActivity(), 15.0F, "#FFC772");
            mTotal.setTextColor(Color.parseColor("#563F1F"));
            CommonUtil.boldText(mTotal);
        } else {
            CommonUtil.setGradientBackground(mWeek, getActivity(), 15.0F, "#FFC772");
            mWeek.setTextColor(Color.parseColor("#563F1F"));
            CommonUtil.boldText(mWeek);
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.game_followers));
        pageParam.setPageUrl("/game/fans/rankList");
        pageParam.setPageDetailType("game_fans_rankList");
        pageParam.setPageType("WEBSITE");
    }

    @SuppressLint("ValidFragment")
    public FansRankFragment(int rankType) {
        super();
        this.rankType = rankType;
    }

    @SuppressLint("ValidFragment")
    public FansRankFragment() {
        super();
    }

    @OnClick({R.id.ic_back, R.id.total, R.id.week, R.id.ic_more})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.total:
                // The tab is styled here as well as in onPageSelected, because setCurrentItem on
                // the page already shown does not fire that callback.
                mViewPager.setCurrentItem(0);
                updateTabStyle(0);
                break;
            case R.id.week:
                mViewPager.setCurrentItem(1);
                updateTabStyle(1);
                break;
            case R.id.ic_more:
                // The help page URL goes through CommonUtil.checkUrl before it is loaded, and this
                // page's params are passed as the source page.
                BaseFragment fragment = new H5PageFragment(CommonUtil.checkUrl(
                        "http://api.example/appHelp/introduce.html"), true);
                fragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startActivity(getActivity(), fragment);
                break;
            default:
        }
    }
}
