/*
 * Wallet page showing the user's gems, tickets and star sand, with entries opening the recharge,
 * gems, tickets and star detail pages. Each onResume requests the user record over HTTP. A usable
 * reply is stored in userInfo, copied into UserSession and painted through the base class handler.
 * Clicks read the last stored userInfo and do nothing until the first reply arrives. onDestroyView
 * removes a paint that is still queued.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.HashMap;

import com.netease.a13.base.net.ResultCallback;
import app.media.UserSession;

public class MyWalletFragment extends BaseFragment {

    @BindView(R.id.coin_num)
    CommonTextView mCoinNum;
    @BindView(R.id.credit_num)
    CommonTextView mCreditNum;
    @BindView(R.id.credit_detail)
    CommonTextView mCreditInfo;
    @BindView(R.id.star_num)
    CommonTextView mStarNum;

    /**
     * Last user record from requestUserInfo; null until a reply arrives, which keeps every
     * navigation click inert.
     */
    private UserCenterInfoBean.DataBean.UserInfoBean userInfo;
    /**
     * Only the latest posted runnable is kept, so onDestroyView can cancel it if it has not yet
     * run.
     */
    private Runnable showUserInfoRunnable;

    @SuppressLint("ValidFragment")
    public MyWalletFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_wallet_fragment, container, false);
        return view;
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my_wallet));
        pageParam.setPageUrl("/me/wallet");
        pageParam.setPageDetailType("me_wallet");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Each destination gets the value for its screen plus this page's pageParam as its source.
     * Recharge opens through startRechargeActivity; the others open through startShareActivity.
     */
    @OnClick({R.id.ic_back, R.id.coin_layout, R.id.recharge, R.id.credit_layout, R.id.star_layout})
    public void click(View view) {
        BaseFragment fragment;
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.recharge:
                if (userInfo != null) {
                    fragment = new RechargeFragment(userInfo.getCoin());
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startRechargeActivity(getContext(), fragment);
                }
                break;
            case R.id.coin_layout:
                if (userInfo != null) {
                    fragment = new MyCoinFragment(userInfo.getCoin());
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                }
                break;
            case R.id.credit_layout:
                if (userInfo != null) {
                    fragment = new MyCreditFragment(userInfo.getCreditTotal());
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                }
                break;
            case R.id.star_layout:
                if (userInfo != null) {
                    fragment = new MyStarFragment(userInfo.getStarSand());
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                }
                break;
        }
    }

    /**
     * Needs a user and all four bound views, else does nothing; this covers a posted paint running
     * after unbind cleared the fields.
     */
    private void showUserInfo(UserCenterInfoBean.DataBean.UserInfoBean userInfo) {
        if (userInfo != null && mCoinNum != null && mCreditNum != null && mCreditInfo != null && mStarNum != null) {
            mCoinNum.setText(getString(R.string.gems_) + userInfo.getCoin());
            mCreditNum.setText(getString(R.string.tickets_1) + userInfo.getCreditTotal());
            mStarNum.setText(getString(R.string.stars_1) + userInfo.getStarSand());
            // With tickets, the detail line joins the near-expiry count, fixed text and the day
            // from longTimeToChineseDay; for example, 5 expiring tickets give 5 followed by that
            // text. Zero or less shows a fixed prompt.
            if (userInfo.getCreditTotal() > 0) {
                mCreditInfo.setText(userInfo.getNearExpireCredit() + getString(R.string.dimensional_coupon_will_be_in) + CommonUtil.longTimeToChineseDay(userInfo.getExpireTime()) + getString(R.string.this_has_expired));
            } else {
                mCreditInfo.setText(getString(R.string.no_tickets_how_about_get_));
            }
        }
    }

    /**
     * Sends an empty parameter map; a failed or empty reply is ignored and the screen keeps its
     * last values.
     */
    private void requestUserInfo() {
        String url = "http://app.example/avg-portal-api/user/info";
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<UserInfoBean>() {
            @Override
            public void onResponse(UserInfoBean a13Response) {
                if (a13Response != null && a13Response.getData() != null) {
                    // Stored before posting so the runnable reads the newest record even if it
                    // runs later.
                    userInfo = a13Response.getData();
                    UserSession.replaceUser(userInfo);

                    // The response arrives off the UI thread; update the views through the handler
                    MyWalletFragment.this.showUserInfoRunnable =
                            new Runnable() {
                                public void run() {
                                    MyWalletFragment.this.showUserInfo(MyWalletFragment.this.userInfo);
                                }
                            };
                    // Without a handler the record is still stored, and it is painted the next
                    // time onViewCreated runs.
                    if ((MyWalletFragment.this.handler != null) && (MyWalletFragment.this.showUserInfoRunnable != null)) {
                        MyWalletFragment.this.handler.post(MyWalletFragment.this.showUserInfoRunnable);
                    }
                }
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * Cancels a paint still queued for a view that is being torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && showUserInfoRunnable != null) {
            handler.removeCallbacks(showUserInfoRunnable);
        }
    }

    /**
     * Refreshes on every resume, so balances changed on the detail pages show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestUserInfo();
    }

    /**
     * Paints a record kept from an earlier view when the view is recreated; on first creation
     * userInfo is null and nothing is set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showUserInfo(userInfo);
    }
}
