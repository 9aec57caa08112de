/*
 * Shows the user's star-sand balance in a header above two swipeable history lists held by a
 * ViewPager, with a tab indicator that follows the pager. The header first shows the balance
 * passed to the constructor. Each onResume then shows the session user's current balance and asks
 * both history fragments to reload when it differs from the constructor value. ButterKnife fills
 * the view fields and routes back and info taps to click.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import app.dialog.InfoDialog;
import app.media.UserSession;

/**
 * Lives as a child of a fragment stack handled by A13FragmentManager; its two history pages are
 * owned by this fragment's child fragment manager.
 */
public class MyStarFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    SimpleViewPagerIndicator mTabs;
    @BindView(R.id.star_num)
    CommonTextView mStarNum;
    @BindView(R.id.title_text)
    CommonTextView mTextView;
    @BindView(R.id.header_bg)
    ImageView mHeaderBg;

    /**
     * Backing list for StarPagerAdapter; index 0 is obtainedFragment and index 1 consumedFragment,
     * so page order matches tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles;
    /**
     * Opaque ARGB text colours handed to the indicator for the selected and unselected tab.
     */
    private static int selectedTabColor = 0xFF333333;
    private static int unselectedTabColor = 0xFF999999;
    /**
     * Balance known when the page was opened; onResume compares the live session balance with it
     * to decide on a reload. Stays 0 with the no-argument constructor.
     */
    private int starSand;
    private StarHistoryFragment obtainedFragment;
    private StarHistoryFragment consumedFragment;
    private StarPagerAdapter pagerAdapter;

    /**
     * No-argument form the framework uses to recreate the fragment; starSand is then 0, so the
     * first onResume with a non-zero balance reloads the lists.
     */
    @SuppressLint("ValidFragment")
    public MyStarFragment() {
    }

    /**
     * Takes the balance the caller already has so the header shows it before any refresh.
     */
    @SuppressLint("ValidFragment")
    public MyStarFragment(int starSand) {
        this.starSand = starSand;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_star_layout, container, false);
        return view;
    }

    /**
     * Overrides the shared pageParam after the base class sets its defaults, so this page reports
     * its own name, path and type.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my_stars));
        pageParam.setPageUrl("/star_sand");
        pageParam.setPageDetailType("star_sand");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Back pops this page off the app's fragment stack; the info layout opens an InfoDialog.
     */
    @OnClick({R.id.ic_back, R.id.bi_tag_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.bi_tag_layout:
                new InfoDialog(getContext(), 2).show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both checks are needed: the session may hold no user, and mStarNum is null before
        // binding and after unbind.
        if (UserSession.currentUser != null && mStarNum != null) {
            UserCenterInfoBean.DataBean.UserInfoBean userInfoBean = UserSession.currentUser;
            // Writes the live balance as a plain decimal string, replacing the value formatted in
            // onViewCreated.
            mStarNum.setText(String.valueOf(userInfoBean.getStarSand()));
            // Reload both history lists when the balance changed since this page was opened
            if (starSand != UserSession.currentUser.getStarSand()&&obtainedFragment!=null&&consumedFragment!=null) {
                obtainedFragment.loadData();
                consumedFragment.loadData();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order must match the fragments list below: index 0 for the first history, index 1 for
        // the second.
        tabTitles = new String[]{getString(R.string.obtained_1), getString(R.string.consumed)};

        // Sizes the statusBarFix spacer from the base class to the status bar height so the header
        // sits below it.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }

        ImageLoadManager.getInstance().loadResId(MyStarFragment.this, R.drawable.coin_bg, mHeaderBg);

        // A new pair is built each time the view is created; clearing the list first keeps the
        // adapter at exactly two pages.
        obtainedFragment = new StarHistoryFragment(0);
        consumedFragment = new StarHistoryFragment(1);
        fragments.clear();
        fragments.add(obtainedFragment);
        fragments.add(consumedFragment);
        // Child fragment manager scopes the history pages to this fragment rather than the
        // activity.
        pagerAdapter = new StarPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        CommonUtil.boldText(mTextView);
        // First header value comes from the constructor argument through toWestNumFormat; onResume
        // may overwrite it.
        mStarNum.setText(CommonUtil.toWestNumFormat(starSand));
        mTabs.setTextColor(selectedTabColor, unselectedTabColor);
        mTabs.setTitles(tabTitles, 14);
        mTabs.setViewPager(mViewPager);

        // Keeps the indicator's highlight moving with swipe offsets and settling on the selected
        // page.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                mTabs.updateScroll(i, v);
            }

            @Override
            public void onPageSelected(int i) {
                mTabs.selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Serves the history fragments straight from the shared fragments list, so count and order
     * follow that list.
     */
    class StarPagerAdapter extends FragmentPagerAdapter {

        public StarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets one string resource; every other position gets the second.
            if (position == 0) {
                return getResources().getString(R.string.trending);
            }
            return getResources().getString(R.string.latest_1);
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
}
