/*
 * Shows the user's ticket total above a three-tab pager of CreditHistoryFragment lists, plus a
 * line about tickets close to expiring. onViewCreated rebuilds the three child pages every time,
 * fills the header from the constructor value and UserSession.currentUser, and registers with
 * EventBus. onDestroyView unregisters and removes any pending updateRunnable from mainHandler.
 * updateRunnable rewrites the same header from userInfo and does nothing once the view is unbound
 * or the fragment is detached; MyCreditFragment_ViewBinding binds and clears the views.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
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

import com.netease.avg.a13.event.CreditUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import app.media.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog.InfoDialog;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyCreditFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    SimpleViewPagerIndicator mTabs;
    @BindView(R.id.bi_num)
    CommonTextView mBiNum;
    @BindView(R.id.recharge)
    CommonTextView mRecharge;
    @BindView(R.id.header_bg)
    ImageView mHeaderBg;

    /**
     * Total supplied by the caller and shown until the header is rewritten; it is 0 with the
     * no-argument constructor.
     */
    private int credit;
    private String[] tabTitles;

    @SuppressLint("ValidFragment")
    public MyCreditFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyCreditFragment(int credit) {
        this.credit = credit;
    }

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
        pageParam.setPageName(getString(R.string.my_tickets));
        pageParam.setPageUrl("/me/credit");
        pageParam.setPageDetailType("me_credit");
        pageParam.setPageType("WEBSITE");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_credit_fragment, container, false);
    }

    /**
     * Each history page is built with an index matching its tab position, 0, 1 and 2, in the order
     * of tabTitles.
     */
    private CreditHistoryFragment obtainedFragment;
    private CreditHistoryFragment consumedFragment;
    private CreditHistoryFragment expiredFragment;
    private List<Fragment> pages = new ArrayList<>();
    private CreditPagerAdapter pagerAdapter;
    /**
     * Created in onViewCreated on the main thread, so anything posted to it runs on the UI thread;
     * onDestroyView uses both fields to cancel a pending run.
     */
    private Handler mainHandler;
    private Runnable updateRunnable;

    @OnClick({R.id.ic_back, R.id.bi_tag_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.bi_tag_layout:
                // Tapping the ticket label area opens an InfoDialog constructed with 1.
                new InfoDialog(getContext(), 1).show();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreditUpdateEvent event) {

    }

    class CreditPagerAdapter extends FragmentPagerAdapter {

        public CreditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns one string for position 0 and the same other string for positions 1 and 2;
            // the indicator labels come from tabTitles instead.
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
        EventBus.getDefault().unregister(this);
        // Removing the callback keeps a posted updateRunnable from running after the bindings are
        // cleared; the null checks cover a view destroyed before onViewCreated set these fields.
        if (mainHandler != null && updateRunnable != null) {
            mainHandler.removeCallbacks(updateRunnable);
        }
    }

    /**
     * Source of the total that updateRunnable writes; the runnable makes no change while this is
     * null.
     */
    private UserCenterInfoBean.DataBean.UserInfoBean userInfo;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabTitles = new String[]{getString(R.string.get),
                getString(R.string.consumption), getString(R.string.expired)};

        EventBus.getDefault().register(this);

        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }

        ImageLoadManager.getInstance().loadResId(this, R.drawable.coin_bg, mHeaderBg);

        mainHandler = new Handler();
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                // The guards run in order: no data, view already unbound, fragment detached; the
                // last matters because getContext() below returns null once detached.
                if (userInfo == null) {
                    return;
                }
                if (mBiNum == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                // Unlike the initial text, this total is written without
                // CommonUtil.toWestNumFormat.
                mBiNum.setText(String.valueOf(userInfo.getCreditTotal()));
                if (UserSession.currentUser != null) {
                    if (UserSession.currentUser.getCreditTotal() > 0) {
                        mRecharge.setVisibility(View.VISIBLE);
                        mRecharge.setText(getContext().getString(R.string.x_tickets_will_expire_on__1,
                                String.valueOf(UserSession.currentUser.getNearExpireCredit()),
                                CommonUtil.longTimeToChineseDay(
                                        UserSession.currentUser.getExpireTime())));
                    } else {
                        mRecharge.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };

        // The pages are recreated on every onViewCreated; clear drops the old instances so the
        // list never holds more than three.
        obtainedFragment = new CreditHistoryFragment(0);
        consumedFragment = new CreditHistoryFragment(1);
        expiredFragment = new CreditHistoryFragment(2);
        pages.clear();
        pages.add(obtainedFragment);
        pages.add(consumedFragment);
        pages.add(expiredFragment);
        pagerAdapter = new CreditPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mBiNum.setText(CommonUtil.toWestNumFormat(credit));

        // With three pages, any limit of 2 or more keeps every page alive, so switching tabs never
        // destroys a list's view.
        mViewPager.setOffscreenPageLimit(3);

        mTabs.setTextColor(textColorSelected, textColorNormal);
        mTabs.setTitles(tabTitles, 14);
        mTabs.setViewPager(mViewPager);


        if (UserSession.currentUser != null) {
            if (UserSession.currentUser != null) {
                // With a positive total, e.g. 2 tickets near expiry, the first placeholder gets
                // "2" and the second the formatted expire day; with 0 the view turns INVISIBLE and
                // keeps its space, so the header height stays the same; with no user it keeps its
                // layout state.
                if (UserSession.currentUser.getCreditTotal() > 0) {
                    mRecharge.setVisibility(View.VISIBLE);
                    String date = CommonUtil.longTimeToChineseDay(
                            UserSession.currentUser.getExpireTime());
                    int expireCount = UserSession.currentUser.getNearExpireCredit();
                    mRecharge.setText(getString(R.string.x_tickets_will_expire_on__1, String.valueOf(expireCount),
                            date));
                } else {
                    mRecharge.setVisibility(View.INVISIBLE);
                }
            }
        }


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
                // Any page change, whichever tab is chosen, hides the input of the first page.
                if (obtainedFragment != null) {
                    obtainedFragment.hideInput();
                }
            }
        });
    }

}
