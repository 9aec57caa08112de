/*
 * Shows a two-tab collection ranking screen: a ViewPager holding a popularity list (request type
 * 32) and a favorited list (request type 31), with an indicator for switching tabs. Passing 31 to
 * the constructor opens the screen on the favorited tab. selectedIndex decides which page name and
 * URL ensurePageParams writes into pageParam. On every tab change the listener reports the time
 * spent on the previous tab with the previous params, rebuilds the params for the new tab, and
 * logs a page click from the old page to the new one. The inner adapter serves pages straight from
 * the shared fragments list.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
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

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionRankFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;
    @BindView(R.id.title_text)
    CommonTextView mTitle;

    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    /**
     * 0 means the popularity tab and 1 the favorited tab; ensurePageParams reads it.
     */
    private int selectedIndex = 0;

    private CollectionPagerAdapter pagerAdapter;

    /**
     * Only the value 31 changes anything; any other value opens the popularity tab.
     */
    private int initialPage;

    /**
     * Copy of the params for the tab on screen, used as the "from" page in the heartbeat and click
     * logs.
     */
    private PageParamBean lastPageParam;

    @SuppressLint("ValidFragment")
    public CollectionRankFragment() {
    }

    @SuppressLint("ValidFragment")
    public CollectionRankFragment(int page) {
        this.initialPage = page;
        // Example: new CollectionRankFragment(31) sets selectedIndex to 1 before any view exists,
        // so a call to ensurePageParams before the first swipe describes the favorited tab.
        if (initialPage == 31) {
            selectedIndex = 1;
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Any index other than 1 falls through to the popularity page params.
        if(selectedIndex == 1) {
            pageParam.setPageName(getString(R.string.collection__favorited_ran));
            pageParam.setPageUrl("/rankList#collection-like");
            pageParam.setPageDetailType("rank_list");
            pageParam.setPageType("WEBSITE");
        }else {
            pageParam.setPageName(getString(R.string.collection__popularity_ra));
            pageParam.setPageUrl("/rankList#collection-hot");
            pageParam.setPageDetailType("rank_list");
            pageParam.setPageType("WEBSITE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_collection_rank, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CommonUtil.boldText(mTitle);
        // Clearing first keeps the list at exactly two pages when the view is created again for
        // the same fragment instance.
        fragments.clear();
        RankConfigBean1 bean = new RankConfigBean1();
        bean.setRequestUrl("ranking/topic-collection/32");
        bean.setRequestType(32);
        bean.setPageDetailType("rank_list");
        bean.setPageUrl("/rankList#collection-hot");

        CollectionRankListFragment f = new CollectionRankListFragment(bean, new RankFragment(-12));
        RankConfigBean1 bean1 = new RankConfigBean1();
        bean1.setRequestUrl("ranking/topic-collection/31");
        bean1.setRequestType(31);
        bean1.setPageDetailType("rank_list");
        bean1.setPageUrl("/rankList#collection-like");
        CollectionRankListFragment f1 = new CollectionRankListFragment(bean1, new RankFragment(-13));

        // Order matters: index 0 must be the popularity list to match getPageTitle and the
        // selectedIndex mapping in ensurePageParams.
        fragments.add(f);
        fragments.add(f1);

        // The child fragment manager ties the pages to this fragment's lifecycle, not the
        // activity's.
        pagerAdapter = new CollectionPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabs.setTextSize(25);
        mTabs.setViewPager(mViewPager);

        // This jump happens before the page-change listener is added, so opening on the favorited
        // tab logs no heartbeat or click.
        if (initialPage == 31) {
            mViewPager.setCurrentItem(1);
        }

        // A copy is stored so that later writes by ensurePageParams to pageParam do not alter this
        // snapshot.
        lastPageParam = CommonUtil.copyPageParamBean(pageParam);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectedIndex = i;

                // Reports the time spent on the tab being left, using its params. Math.abs keeps
                // the duration non-negative if the clock moved backwards.
                A13LogManager.getInstance().heartHeat(Math.abs(System.currentTimeMillis() - pageStartTime), lastPageParam);
                pageStartTime = System.currentTimeMillis();
                // selectedIndex has already been updated, so the rebuilt params describe the new
                // tab.
                ensurePageParams();

                // Example: swiping from tab 0 to tab 1 sends a heartbeat for collection-hot, then
                // logPageClick gets collection-like as the new page and collection-hot as the
                // previous one.
                PageParamBean clickPageParam = CommonUtil.copyPageParamBean(lastPageParam);
                lastPageParam = CommonUtil.copyPageParamBean(pageParam);
                A13LogManager.getInstance().logPageClick(lastPageParam, clickPageParam);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    class CollectionPagerAdapter extends FragmentPagerAdapter {

        public CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the favorited title.
            if (position == 0) {
                return getString(R.string.popularity_ranking);
            }
            return getString(R.string.favorited_ranking);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @OnClick({ R.id.ic_back })
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }
}
