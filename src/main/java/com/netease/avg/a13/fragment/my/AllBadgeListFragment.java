/*
 * Shows all badges on two pages, official and game, under a tab header with owned-of-total counts.
 * onViewCreated registers with the default EventBus, creates the two badge list fragments,
 * attaches them through an inner adapter and starts one asynchronous request. The header stays
 * invisible until the response is stored in badgeData. refreshTabs draws the header from badgeData
 * and currentTab and is called by both the page listener and the response. Whichever comes later
 * sets the final state. Tab taps only move the pager and leave the restyling to the listener.
 */
package com.netease.avg.a13.fragment.my;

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

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AllBadgeBean;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.fragment.person.CommonBadgeListFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.BadgeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllBadgeListFragment extends BaseFragment {
    @SuppressLint("ValidFragment")
    public AllBadgeListFragment() {
    }

    @BindView(R.id.header_view_bg)
    ImageView mHeaderViewBg;
    @BindView(R.id.tab_layout)
    View mTabView;
    @BindView(R.id.official_layout)
    View mOfficialLayout;
    @BindView(R.id.official)
    CommonTextView mOfficial;
    @BindView(R.id.official_line)
    View mOfficialLine;
    @BindView(R.id.game)
    CommonTextView mGame;
    @BindView(R.id.game_line)
    View mGameLine;
    @BindView(R.id.official_num)
    CommonTextView mOfficialNum;
    @BindView(R.id.game_num)
    CommonTextView mGameNum;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;

    private BadgePagerAdapter pagerAdapter;
    private List<Fragment> pageFragments = new ArrayList();
    /**
     * Stays null until the request succeeds; refreshTabs does nothing while it is null.
     */
    private AllBadgeBean.DataBean badgeData;
    /**
     * Index of the visible page, kept by onPageSelected so that a response arriving later still
     * highlights the right tab.
     */
    private int currentTab = 0;

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.all_badges));
        pageParam.setPageUrl("/badge/all");
        pageParam.setPageDetailType("badge_all");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Taps here only change the pager item and the header is restyled when onPageSelected fires;
     * tapping the page already shown leaves the header unchanged.
     */
    @OnClick({R.id.ic_back,R.id.official_layout,R.id.game_layout})
    public void click(View view){
        switch (view.getId()){
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.official_layout:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.game_layout:
                mViewPager.setCurrentItem(1);
                break;
        }
    }




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_badge_layout, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so each created view registers once and a
        // recreated view is not registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        setEmptyText(getString(R.string.still_waiting_for_author_));
        setEmptyImage(R.drawable.empty_3);
        pageFragments.clear();
        // Index 0 holds the list built with 13 and index 1 the one built with 12, matching the
        // official and game branches in click and refreshTabs.
        pageFragments.add(new CommonBadgeListFragment(13));
        pageFragments.add(new CommonBadgeListFragment(12));
        ImageLoadManager.getInstance().loadResId(this,R.drawable.all_badge_header_bg,mHeaderViewBg);
        pagerAdapter = new BadgePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        CommonUtil.boldText(mOfficial);
        CommonUtil.boldText(mGame);
        // Hidden here and made visible only at the end of a refreshTabs call that passes its
        // guard, so the header never shows without counts.
        mTabView.setVisibility(View.INVISIBLE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                 currentTab = position;
                 refreshTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadBadgeData();
    }

    private void refreshTabs() {
        // Returns early before data arrives, after the fragment has left its host, or once bound
        // views are cleared, because a page change or a posted response can land in any of those
        // states.
        if(badgeData == null || !isAdded() || isDetached() || mOfficial == null){
            return;
        }
        mOfficialLayout.setVisibility(View.VISIBLE);
        mOfficialNum.setVisibility(View.VISIBLE);
        mViewPager.setScroll(true);
        // Each count reads owned then total, so 3 owned out of 10 official badges shows "3/10".
        mOfficialNum.setText(badgeData.getOwnedOfficialCount()+ "/" + badgeData.getTotalOfficialCount());
        mGameNum.setText(badgeData.getOwnedGameCount()+ "/" + badgeData.getTotalGameCount());
        // Tab 0 gets the darker text colour and a visible underline while the game tab is dimmed;
        // any other index flips the two.
        if(currentTab == 0){
            mOfficial.setTextColor(getResources().getColor(R.color.color_33));
            mGame.setTextColor(getResources().getColor(R.color.color_99));
            mGameLine.setVisibility(View.INVISIBLE);
            mOfficialLine.setVisibility(View.VISIBLE);
            CommonUtil.setGradientBackground(mOfficialLine,getActivity(),1.5f,"#333333");
        }else{
            mOfficial.setTextColor(getResources().getColor(R.color.color_99));
            mGame.setTextColor(getResources().getColor(R.color.color_33));
            mOfficialLine.setVisibility(View.INVISIBLE);
            mGameLine.setVisibility(View.VISIBLE);
            CommonUtil.setGradientBackground(mGameLine,getActivity(),1.5f,"#333333");
        }
        mTabView.setVisibility(View.VISIBLE);
    }

    /**
     * Supplies the pages from pageFragments by index, each with an empty title.
     */
    class BadgePagerAdapter extends FragmentPagerAdapter{

        public BadgePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeEvent event) {
    }

    private void loadBadgeData(){
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(0));
        OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/card-box/badge/full", params,
                new ResultCallback<AllBadgeBean>() {
                    @Override
                    public void onResponse(AllBadgeBean response) {
                        // A null response, missing data or missing handler drops the result,
                        // leaving badgeData null and the header hidden.
                        if(response != null && response.getData() != null && handler != null){
                            // Storing the data and redrawing are posted to handler rather than
                            // done in the callback, and refreshTabs' own guard covers a fragment
                            // that went away before the post ran.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                      badgeData = response.getData();
                                      refreshTabs();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure badgeData stays null, so the tab header remains hidden while
                        // showNetworkState is called.
                        showNetworkState();
                    }
                });
    }

}
