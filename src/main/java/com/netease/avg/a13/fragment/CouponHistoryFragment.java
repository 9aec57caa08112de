/*
 * Shows coupon history as two swipeable tabs, each page a CouponSubListFragment built with a
 * different argument, titled with the used and expired strings. onCreateView inflates the layout,
 * and onViewCreated then rebuilds the page list, attaches a FragmentPagerAdapter that reads that
 * shared list, and styles the tab indicator. The back button pops this fragment through
 * A13FragmentManager, ensurePageParams fills in the page's name, URL and type, and onDestroy
 * unregisters from EventBus if this fragment is registered.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.manager.A13FragmentManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.netease.avg.a13.util.ScreenUtil;

public class CouponHistoryFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;
    @BindView(R.id.tv_cart_manage)
    CommonTextView mTvCartManage;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    /**
     * The two pages are held here and in fragmentList; the list is what the adapter reads.
     */
    private CouponSubListFragment usedListFragment;
    private CouponSubListFragment expiredListFragment;
    private CouponPagerAdapter pagerAdapter;
    /**
     * Shared with CouponPagerAdapter, whose getCount and getItem read it directly, so it must be
     * filled before setAdapter.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();


    @SuppressLint("ValidFragment")
    public CouponHistoryFragment() {
        super();
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Page metadata is set after the superclass's defaults, so these values replace any the
        // superclass assigned.
        pageParam.setPageName("couponlist");
        pageParam.setPageUrl("/coupon#list");
        pageParam.setPageDetailType("coupon_list");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        // Dispatch is by view id, and only ic_back has an action; any other id is ignored.
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The check avoids unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing first keeps a re-created view from appending a second pair of pages, which
        // would make getCount return 4.
        fragmentList.clear();
        // Insertion order sets tab order: the fragment built with 1 is position 0, titled "used",
        // and the one built with 2 is position 1, titled "expired".
        usedListFragment = new CouponSubListFragment(1);
        expiredListFragment = new CouponSubListFragment(2);
        fragmentList.add(usedListFragment);
        fragmentList.add(expiredListFragment);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pagerAdapter = new CouponPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabs.setIndicatorWidth(25);
        // Attached after setAdapter, so the pager already has its adapter when the indicator is
        // linked to it.
        mTabs.setViewPager(mViewPager);
        // Sizes are given in dp and converted to pixels, with the selected tab at 15dp against
        // 14dp for the others.
        mTabs.setTextSize(ScreenUtil.dpToPx(14));
        mTabs.setTextColor(Color.parseColor("#212121"));
        mTabs.setSelectedTextSize(ScreenUtil.dpToPx(15));
        mTabs.setIndicatorColor(Color.parseColor("#FC4554"));
        mTabs.setSelectedTextColor(Color.parseColor("#FC4554"));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_coupon_history, container, false);
        return view;
    }


    /**
     * A non-static inner class, so it can read the outer fragmentList and call getString on the
     * outer fragment.
     */
    class CouponPagerAdapter extends FragmentPagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the used title; every other position, in practice 1, gets the
            // expired title.
            if (position == 0) {
                return getString(R.string.used);
            } else {
                return getString(R.string.it_has_expired);
            }
        }

        @Override
        public int getCount() {
            // Equals 2 once onViewCreated has run, and 0 before that.
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
