/*
 * Shows the signed-in user's gem balance above a two-tab pager of CoinHistoryFragment lists, with
 * a recharge entry. onViewCreated picks one of two header layouts by the app channel, builds the
 * child pages once per fragment instance and seeds the balance from the constructor value.
 * onResume then overwrites the header with live balances from UserSession.currentUser and reloads
 * both lists when the balance no longer matches that constructor value. MyCoinFragment_ViewBinding
 * fills and clears the bound view fields, so code that can run outside the view's lifetime must
 * check them for null; EventBus registration in onViewCreated is paired with unregistration in
 * onDestroyView.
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

import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.FinishPageEvent;

import java.util.ArrayList;
import java.util.List;

import app.media.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCoinFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    SimpleViewPagerIndicator mTabs;
    @BindView(R.id.bi_num)
    CommonTextView mBiNum;
    @BindView(R.id.normal)
    View mNormal;
    @BindView(R.id.jp)
    View mJp;
    @BindView(R.id.bi_num_jp)
    CommonTextView mJpCoinNum;
    @BindView(R.id.pay_coin)
    CommonTextView mJpPayCoinNum;
    @BindView(R.id.free_coin)
    CommonTextView mJpFreeCoinNum;
    @BindView(R.id.header_bg)
    ImageView mHeaderBg;

    /**
     * Balance handed in by the caller when the page opens; only the constructor sets it, so it
     * stays the reference value onResume compares against, and it is 0 with the no-argument
     * constructor.
     */
    private int coin;
    private String[] tabTitles;

    @SuppressLint("ValidFragment")
    public MyCoinFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyCoinFragment(int coin) {
        this.coin = coin;
    }

    /**
     * Packed ARGB colours handed to the tab indicator for the selected and unselected tab text.
     */
    private static int textColorSelected = 0xFF333333;
    private static int textColorNormal = 0xFF999999;

    @Override
    public void sendHeartbeat() {
    }

    @Override
    public void startPageTracking() {
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Fills the shared pageParam after the base defaults; click later passes this same object
        // to the recharge page as its source page.
        pageParam.setPageName(getString(R.string.my_gems));
        pageParam.setPageUrl("/me/coin");
        pageParam.setPageDetailType("me_coin");
        pageParam.setPageType("WEBSITE");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_bi_fragment, container, false);
    }

    /**
     * Created once per fragment instance in onViewCreated and kept when the view is rebuilt, so
     * onResume can ask the same instances to reload.
     */
    private CoinHistoryFragment obtainedFragment;
    private CoinHistoryFragment consumedFragment;
    /**
     * Backs the adapter: index 0 is obtainedFragment and index 1 consumedFragment, so getCount
     * returns 2 once the view is built.
     */
    private List<Fragment> pages = new ArrayList<>();
    private CoinPagerAdapter pagerAdapter;
    /**
     * Tab selected after the pager is built; it defaults to 0 and only applies if setInitialPage
     * runs before onViewCreated.
     */
    private int initialPage;

    @OnClick({R.id.ic_back, R.id.recharge, R.id.recharge_jp})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.recharge:
            case R.id.recharge_jp:
                // Both recharge buttons open the same recharge page with the live balance, falling
                // back to 0 when no user is signed in.
                int coin = 0;
                if (UserSession.currentUser != null) {
                    coin = UserSession.currentUser.getCoin();
                }
                BaseFragment fragment = new RechargeFragment(coin);
                fragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startRechargeActivity(getContext(), fragment);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {

    }

    class CoinPagerAdapter extends FragmentPagerAdapter {

        public CoinPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns one string for position 0 and another for every other position; the visible
            // tab labels come from tabTitles through mTabs.setTitles.
            if (position == 0) {
                return getResources().getString(R.string.trending);
            } else {
                return getResources().getString(R.string.latest_1);
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated; EventBus rejects registering an already
        // registered subscriber, so a rebuilt view would fail without this.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (UserSession.currentUser != null) {
            // The binding nulls the view fields when it is cleared; returning here leaves all four
            // labels untouched.
            if (mBiNum == null) {
                return;
            }
            mBiNum.setText(CommonUtil.toWestNumFormat(
                    UserSession.currentUser.getCoin()));
            mJpCoinNum.setText(CommonUtil.toWestNumFormat(
                    UserSession.currentUser.getCoin()));
            // The paid and free lines are only visible in the alternate header but are updated
            // whichever header is shown.
            mJpPayCoinNum.setText(getString(R.string.paid_gems) + "  " + CommonUtil.toWestNumFormat(UserSession.currentUser.getPayCoin()));
            mJpFreeCoinNum.setText(getString(R.string.free_gems) + "  " + CommonUtil.toWestNumFormat(UserSession.currentUser.getFreeCoin()));
            // Balance differs from the one the page was opened with: reload both history lists
            if (coin != UserSession.currentUser.getCoin()
                    && obtainedFragment != null &&
                    consumedFragment != null
            ) {
                // E.g. opened with 100 gems and resumed at 150 after recharge: 100 != 150 and both
                // lists exist, so both reload; because coin is never reassigned, each later resume
                // reloads again while the balance stays 150.
                obtainedFragment.loadData();
                consumedFragment.loadData();
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        tabTitles = new String[]{getString(R.string.obtained_1), getString(R.string.consumed)};

        // statusBarFix comes from BaseFragment; when present, its height is set to the status bar
        // height so the header starts below it.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }

        // The Japanese Google Play channel shows paid and free gems separately
        if ("a13naxx2jp@google_play".equals(ClientInfoManager.sAppChannel)) {
            mNormal.setVisibility(View.GONE);
            mJp.setVisibility(View.VISIBLE);
        } else {
            mNormal.setVisibility(View.VISIBLE);
            mJp.setVisibility(View.GONE);
        }

        ImageLoadManager.getInstance().loadResId(this, R.drawable.coin_bg, mHeaderBg);

        // The guard keeps the same child fragments across view rebuilds, so the references
        // onResume uses stay valid; the adapter is still recreated because the ViewPager is new.
        if (pages.isEmpty()) {
            obtainedFragment = new CoinHistoryFragment();
            consumedFragment = new CoinHistoryFragment(0);
            pages.add(obtainedFragment);
            pages.add(consumedFragment);
        }
        pagerAdapter = new CoinPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Shows the constructor value first; onResume replaces it with the live balance when a
        // user is signed in.
        mBiNum.setText(CommonUtil.toWestNumFormat(coin));

        mTabs.setTextColor(textColorSelected, textColorNormal);
        mTabs.setTitles(tabTitles, 14);
        mTabs.setViewPager(mViewPager);

        // setOnPageChangeListener holds one listener, replacing any set earlier; it keeps the
        // indicator's scroll position and selected tab in step with swipes.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabs.updateScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mTabs.selectTab(position);
            }
        });

        // Must follow setAdapter, because ViewPager has no pages to select until an adapter is
        // attached.
        mViewPager.setCurrentItem(initialPage);

    }

    /**
     * Call before the view is created; a later call does not change the shown page.
     */
    public void setInitialPage(int initialPage) {
        this.initialPage = initialPage;
    }
}
