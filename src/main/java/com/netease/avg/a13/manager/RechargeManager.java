/*
 * Runs an in-app purchase from goods lookup to settled order, through one shared singleton whose
 * fields hold the current attempt. doRechargeEnter or doRechargeEnterUserCoupon fetches the goods
 * config. doRecharge applies the channel-specific birthday and monthly-limit checks. recharge then
 * validates the request, records the current gas3 id and hands an OrderInfo to UniSdkManager.pay.
 * doCheckOrderStatus polls the order status on the handler, retrying every 500 ms while it is
 * pending and sending purchase tracking events on success, and outcomes are reported through
 * doPayFinish.
 */
package com.netease.avg.a13.manager;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.a13.base.bean.AuthChargeInfo;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.ChargeConfigBean;
import com.netease.avg.a13.bean.ChargeMethodBean;
import com.netease.avg.a13.bean.CheckGoodsBean;
import com.netease.avg.a13.bean.GbAdParam;
import com.netease.avg.a13.bean.GbAdParamNew;
import com.netease.avg.a13.bean.OrderStatusBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.LogUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.OrderInfo;

import com.netease.avg.a13.event.DelayedRefreshEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import app.dialog.BirthChooseDialog;
import app.dialog.RechargeLimitDialog;
import app.dialog.RechargeLoadingDialog;

import com.netease.avg.a13.util.ScreenUtil;

import com.netease.avg.a13.manager.UniSdkManager;
import app.media.UserSession;

/**
 * A single instance serves every caller, so starting a new recharge overwrites the listener,
 * handler, goods and polling state of any attempt still in progress.
 */
public class RechargeManager {
    /**
     * success receives an int origin; every call in this class passes 0.
     */
    public interface RechargeListener {
        void success(int from);
        void fail();
    }

    /**
     * Static and public, so all callers share it; getChargeMethod replaces the whole list on a
     * successful fetch for channels other than the two it excludes.
     */
    public static List<ChargeMethodBean.DataBean> mMethodList = new ArrayList<>();

    private Activity mActivity;
    private Handler mHandler;
    private Runnable mCheckRunnable;
    /**
     * Counts checkOrderStatus calls for the current order; recharge resets it to 0, and the
     * twentieth call ends polling as a failure.
     */
    private int mCheckNum;
    private String mOrderId;
    /**
     * gas3 id seen before the current payment started; checkOrderStatus treats an unchanged id as
     * no new order. It starts as an empty string so equals has a receiver before any recharge
     * runs.
     */
    private String mLastOrderId = "";
    private RechargeListener mListener;
    private RechargeLoadingDialog mLoadingDialog;
    private String mGoodsId;
    /**
     * Price from the goods config, used only to compute the tracked revenue; a value of zero or
     * below skips the revenue events.
     */
    private float mGoodsPrice;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches LazyHolder, and JVM class
     * initialization makes that creation happen once even under concurrent calls.
     */
    private static class LazyHolder {
        private static final RechargeManager INSTANCE = new RechargeManager();
    }

    private RechargeManager() {
    }

    public static final RechargeManager getInstance() {
        return RechargeManager.LazyHolder.INSTANCE;
    }

    /**
     * Entry point for polling. It posts to the handler so the check runs on the handler's thread,
     * and does nothing until both mHandler (set by doRechargeEnter) and mActivity (set by recharge
     * once its guards pass) exist. A finishing activity skips the check without notifying the
     * listener.
     */
    public void doCheckOrderStatus(){
        if(mHandler != null && mActivity != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        checkOrderStatus();
                    }
                }
            });
        }
    }

    // Polls the current order status until it is settled or the retry limit is reached
    private void checkOrderStatus() {
        // The order id is the gas3 id stored by TextInfoUtil, read again on every poll rather than
        // passed in.
        String gasId = TextInfoUtil.getGas3Id();
        mOrderId = gasId;
        // Fails at once when there is no new order id: the id equals the one recorded before
        // paying, is empty, or is the string "0". After an order settles or fails, mLastOrderId is
        // set to that id, so checking the same order again stops here.
        if (mLastOrderId.equals(gasId) || TextUtils.isEmpty(mOrderId) || mOrderId.equals("0")) {
            doPayFinish(false);
            return;
        }
        // With mCheckNum reset to 0 by recharge, calls 1 to 19 each send a request and call 20
        // stops, so at most 19 status requests are made, spaced by the 500 ms delays below.
        mCheckNum ++;
        if(mCheckNum >= 20){
            doPayFinish(false);
            ToastUtil.getInstance().toastNoVersion(ScreenUtil.getContext().getString(R.string.topup_failed_please_choos));
            mLastOrderId = TextInfoUtil.getGas3Id();
            return;
        }
        // The order id goes into the path unencoded; the request is asynchronous and its callback
        // decides whether to poll again.
        String url = "https://portal.example/avg-portal-api/charge/order/gas3/" + mOrderId + "/status";
        OkHttpManager.getInstance().getAsyn(url,
                null,
                new ResultCallback<OrderStatusBean>() {
                    @Override
                    public void onResponse(OrderStatusBean orderStatusBean) {
                        // When data is present, a status above 0 is success, exactly 0 is pending
                        // and below 0 is failure. Without data, only state code 526001 keeps
                        // polling, and anything else fails.
                        if(orderStatusBean != null && orderStatusBean.getData() != null) {
                            if (orderStatusBean.getData().getStatus() > 0) {
                                try{
                                    // The bean only carries the goods id for the rev_ checks
                                    // below. Any exception in this tracking block is swallowed, so
                                    // it cannot block the success handling after it.
                                    ChargeConfigBean.DataBean dataBean = new ChargeConfigBean.DataBean();
                                    dataBean.setGoodsId(mGoodsId);
                                    if(mGoodsPrice > 0) {
                                        // adParamVersion picks the event format. A value of 1 or
                                        // more uses GbAdParamNew, with the same JSON set for both
                                        // its firebase and appsflyer fields; a value below 1 uses
                                        // the flat GbAdParam.
                                        if(UniSdkManager.adParamVersion >= 1) {
                                            GbAdParamNew gbAdParamNew = new GbAdParamNew();
                                            if (UniSdkManager.adRevenueType >= 1) {
                                                GbAdParamNew.ParamsDouble paramsDouble = new GbAdParamNew.ParamsDouble();
                                                // Revenue is the price times 2.5, passed through
                                                // Float.toString and BigDecimal. A price of 4.0
                                                // gives 10.0, sent as the float 10.0 here and as the
                                                // string "10.0" in the other branches.
                                                float price = mGoodsPrice * 2.5F;
                                                BigDecimal d = new BigDecimal(Float.toString(price));
                                                float formartPrice = d.floatValue();
                                                paramsDouble.setAf_currency("USD");
                                                paramsDouble.setAf_revenue(formartPrice);
                                                String json = new Gson().toJson(paramsDouble);

                                                gbAdParamNew.setFirebase(json);
                                                gbAdParamNew.setAppsflyer(json);
                                            } else {
                                                GbAdParamNew.Params params = new GbAdParamNew.Params();
                                                float price = mGoodsPrice * 2.5F;
                                                BigDecimal d = new BigDecimal(Float.toString(price));
                                                float formartPrice = d.floatValue();
                                                params.setAf_currency("USD");
                                                params.setAf_revenue(String.valueOf(formartPrice));

                                                String json = new Gson().toJson(params);

                                                gbAdParamNew.setFirebase(json);
                                                gbAdParamNew.setAppsflyer(json);
                                            }
                                            // purchase is always sent in this branch; af_purchase
                                            // follows only when adRevenueType is 0 or more, so a
                                            // negative type sends just purchase.
                                            UniSdkManager.trackEventNew("purchase", gbAdParamNew);
                                            if (UniSdkManager.adRevenueType >= 0) {
                                                UniSdkManager.trackEventNew("af_purchase", gbAdParamNew);
                                            }
                                        }else{
                                            GbAdParam param = new GbAdParam();
                                            param.setAf_currency("USD");
                                            float price = mGoodsPrice * 2.5F;
                                            BigDecimal d = new BigDecimal(Float.toString(price));
                                            float formartPrice = d.floatValue();
                                            param.setAf_revenue(String.valueOf(formartPrice));

                                            UniSdkManager.trackEvent("purchase", param);
                                            if (UniSdkManager.adRevenueType >= 0) {
                                                UniSdkManager.trackEvent("af_purchase", param);
                                            }
                                        }
                                    }

                                    // The else-if chain sends at most one rev_ event, for the
                                    // first substring found in the listed order. An id containing
                                    // "1280" sends rev_1280 and stops, and an id matching none
                                    // sends nothing.
                                    if (!TextUtils.isEmpty(dataBean.getGoodsId())) {
                                        if (dataBean.getGoodsId().contains("6480")) {
                                            UniSdkManager.trackEvent("rev_6480", null);
                                        }
                                        else if (dataBean.getGoodsId().contains("3280")) {
                                            UniSdkManager.trackEvent("rev_3280", null);
                                        }
                                        else if (dataBean.getGoodsId().contains("1280")) {
                                            UniSdkManager.trackEvent("rev_1280", null);
                                        }
                                        else if (dataBean.getGoodsId().contains("680")) {
                                            UniSdkManager.trackEvent("rev_680", null);
                                        }
                                        else if (dataBean.getGoodsId().contains("300")) {
                                            UniSdkManager.trackEvent("rev_300", null);
                                        }
                                        else if (dataBean.getGoodsId().contains("120")) {
                                            UniSdkManager.trackEvent("rev_120", null);
                                        }
                                        else if (dataBean.getGoodsId().contains("60")) {
                                            UniSdkManager.trackEvent("rev_60", null);
                                        }
                                    }

                                } catch (Exception e) {}

                                // This sits outside the try block, so first_rev is still sent when
                                // the tracking above threw.
                                if (orderStatusBean.getData().getIsFirst() == 1) {
                                    UniSdkManager.trackEvent("first_rev", null);
                                }

                                ToastUtil.getInstance().toastNoVersion(ScreenUtil.getContext().getString(R.string.topup_successful));
                                // The listener and dialog are handled first, then the refresh
                                // event is posted, then the id is recorded so later checks of this
                                // order end at the guard at the top.
                                doPayFinish(true);
                                EventBus.getDefault().post(new DelayedRefreshEvent());
                                mLastOrderId = TextInfoUtil.getGas3Id();
                                Log.e("WWWWWWWW", "WWWWWWWW");
                                Log.e("WWWWWK", "0000");

                            } else if (orderStatusBean.getData().getStatus() == 0) {
                                // Pending: reschedules mCheckRunnable, which calls this method
                                // again and so moves mCheckNum toward the limit.
                                if(mHandler != null && mCheckRunnable != null){
                                    mHandler.postDelayed(mCheckRunnable, 500);
                                }
                            }
                            else {
                                // Negative status: besides recording the id, the stored gas3 id is
                                // cleared, so a later check fails on the empty-id guard.
                                doPayFinish(false);
                                mLastOrderId = TextInfoUtil.getGas3Id();
                                TextInfoUtil.setGas3Id("");
                                ToastUtil.getInstance().toastNoVersion(ScreenUtil.getContext().getString(R.string.topup_failed_please_choos));
                            }
                        }
                        else if(orderStatusBean != null && orderStatusBean.getState() != null && orderStatusBean.getState().getCode() == 526001){
                            // order not settled yet, poll again
                            if(mHandler != null && mCheckRunnable != null){
                                mHandler.postDelayed(mCheckRunnable, 500);
                            }
                        }else{
                            // Covers a null body, a missing state and any other state code; the
                            // server message is shown only when a state exists.
                            mLastOrderId = TextInfoUtil.getGas3Id();
                            doPayFinish(false);
                            if(orderStatusBean != null && orderStatusBean.getState() != null) {
                                ToastUtil.getInstance().toast(orderStatusBean.getState().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A transport failure ends polling without recording mLastOrderId, so a
                        // later doCheckOrderStatus call can query the same order again until
                        // mCheckNum reaches the limit.
                        doPayFinish(false);
                        ToastUtil.getInstance().toastNoVersion(ScreenUtil.getContext().getString(R.string.topup_failed_please_choos));
                    }
                });
    }



    /**
     * The listener is notified immediately, while the dialog dismissal runs later from the handler
     * queue; with no listener, only the dialog is handled.
     */
    public void doPayFinish(boolean isSuccess){
        disLoadingDialog();
        if(mListener != null){
            if(isSuccess){
                mListener.success(0);
            }else{
                mListener.fail();
            }
        }
    }

    /**
     * Fetches the goods config for goodsId and continues with its getJpyPrice value as the price
     * for the limit check, passing 0 as userCouponId. A missing body, missing data or network
     * failure ends the attempt as failed.
     */
    public void doRechargeEnter(final Activity activity, final int groupType, final int methodId, final String goodsId, final int num, final double authJPCharge, final RechargeListener listener) {
        // A new Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, and every later post (polling and dialogs) runs on that thread.
        mHandler = new Handler();
        mListener = listener;

        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        OkHttpManager.getInstance().getAsyn("https://portal.example/avg-portal-api/charge/config/goods",
                params,
                new ResultCallback<CheckGoodsBean>() {
                    @Override
                    public void onResponse(CheckGoodsBean checkGoodsBean) {
                        if(checkGoodsBean != null && checkGoodsBean.getData() != null){
                            doRecharge(activity, groupType, methodId, goodsId, num, checkGoodsBean.getData().getJpyPrice(), listener, checkGoodsBean, 0);
                        }else{
                            doPayFinish(false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        doPayFinish(false);
                    }
                });
    }

    /**
     * Same flow as doRechargeEnter, except that userCouponId is carried through to
     * UniSdkManager.pay.
     */
    public void doRechargeEnterUserCoupon(final Activity activity, final int groupType, final int methodId, final String goodsId, final int num, final double authJPCharge, final RechargeListener listener, final int userCouponId) {
        mHandler = new Handler();
        mListener = listener;

        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        OkHttpManager.getInstance().getAsyn("https://portal.example/avg-portal-api/charge/config/goods",
                params,
                new ResultCallback<CheckGoodsBean>() {
                    @Override
                    public void onResponse(CheckGoodsBean checkGoodsBean) {
                        if(checkGoodsBean != null && checkGoodsBean.getData() != null){
                            doRecharge(activity, groupType, methodId, goodsId, num, checkGoodsBean.getData().getJpyPrice(), listener, checkGoodsBean, userCouponId);
                        }else{
                            doPayFinish(false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        doPayFinish(false);
                    }
                });
    }

    /**
     * Sets the recharge flag, then either goes straight on to recharge or, for the one channel
     * string compared below, first requires a loaded user with a birthday and a purchase within
     * the monthly limit.
     */
    private void doRecharge(final Activity activity, final int groupType, final int methodId, final String goodsId, final int num, final double jpPrice, final RechargeListener listener, final CheckGoodsBean checkGoodsBean, final int userCouponId) {
        // Set before any check, so it stays 1 even when this attempt fails below.
        UserSession.rechargeFlag = 1;
        if(!"a13naxx2jp@google_play".equals(ClientInfoManager.sAppChannel)){
            getAuthChargeInfo(activity, groupType, methodId, goodsId, num, listener, checkGoodsBean, userCouponId);
        }else{
            // No cached user: a user info fetch starts in the background and this attempt fails at
            // once; a later attempt can pass once UserSession has been updated.
            if(UserSession.currentUser == null) {
                getUserInfo();
                doPayFinish(false);
            }else if(TextUtils.isEmpty(UserSession.currentUser.getBirthdayStr())){
                // Empty birthday: the birthday dialog is shown on the UI thread and the attempt is
                // reported as failed right away, without waiting for the dialog.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BirthChooseDialog dialog = new BirthChooseDialog(activity);
                                dialog.show();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                doPayFinish(false);
            }else {
                // Japanese channel: check the monthly spending limit before paying
                HashMap<String, String> params1 = new HashMap<>();
                OkHttpManager.getInstance().getAsyn("https://portal.example/avg-portal-api/charge/month/sum",
                        params1,
                        new ResultCallback<AuthChargeInfo>() {
                            @Override
                            public void onResponse(final AuthChargeInfo authChargeInfo) {
                                if (authChargeInfo != null && authChargeInfo.getData() != null) {
                                    // A negative getJpLimit turns this check off. Otherwise the
                                    // month's sum plus this price must not exceed the limit: with
                                    // limit 5000, sum 4000 and price 1200, the total of 5200
                                    // exceeds it and the limit dialog is shown, while a total
                                    // exactly equal to the limit passes.
                                    if(CommonUtil.getJpLimit() >= 0 && jpPrice + authChargeInfo.getData().getJpy() > CommonUtil.getJpLimit()){
                                        doPayFinish(false);
                                        if (activity != null) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // The dialog reads UserSession.currentUser when it
                                                        // runs; any exception from building or showing it is
                                                        // swallowed.
                                                        RechargeLimitDialog dialog = new RechargeLimitDialog(activity, authChargeInfo.getData().getJpy(), UserSession.currentUser.getBirthday1(), UserSession.currentUser.getBirthdayStr());
                                                        dialog.show();
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                        }
                                    }else{
                                        getAuthChargeInfo(activity, groupType, methodId, goodsId, num, listener, checkGoodsBean, userCouponId);
                                    }
                                }else{
                                    doPayFinish(false);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                doPayFinish(false);
                            }
                        });
            }
        }
    }

    /**
     * Only forwards its arguments to recharge.
     */
    private void getAuthChargeInfo(Activity activity, int groupType, int methodId, String goodsId, int num, RechargeListener listener, CheckGoodsBean checkGoodsBean, int userCouponId) {
        recharge(activity, groupType, methodId, goodsId, num, listener, checkGoodsBean, userCouponId);
    }

    /**
     * Records the current gas3 id and a fresh check runnable, then fetches the android charge
     * methods and runs runnable only when they arrive for a channel other than the two excluded
     * strings.
     */
    private void getChargeMethod(final Runnable runnable) {
        mLastOrderId = TextInfoUtil.getGas3Id();
        mCheckRunnable = new Runnable() {
            @Override
            public void run() {
                checkOrderStatus();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("osName", "android");
        OkHttpManager.getInstance().getAsyn("https://portal.example/avg-portal-api/charge/method",
                params,
                new ResultCallback<ChargeMethodBean>() {
                    @Override
                    public void onFailure(String msg) {
                        Log.e("1111:", " bug1");
                        // A null runnable makes failures silent: neither doPayFinish nor the
                        // listener is called.
                        if (runnable != null) {
                            doPayFinish(false);
                        }
                    }

                    @Override
                    public void onResponse(ChargeMethodBean chargeMethodBean) {
                        if (chargeMethodBean != null && chargeMethodBean.getData() != null) {
                            // For the two excluded channels a successful response does nothing:
                            // mMethodList is kept, runnable does not run and doPayFinish is not
                            // called.
                            if (!"baidu".equals(ClientInfoManager.sAppChannel) && !"360_assistant".equals(ClientInfoManager.sAppChannel)) {
                                mMethodList = chargeMethodBean.getData();
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        } else {
                            if (runnable != null) {
                                doPayFinish(false);
                            }
                            Log.e("1111:", " bug2");
                        }
                    }
                });
    }

    /**
     * Static and fire-and-forget: on success it replaces the session user, and a failure is
     * ignored.
     */
    private static void getUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("https://portal.example/avg-portal-api/user/info",
                params,
                new ResultCallback<UserInfoBean>() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onResponse(UserInfoBean userInfoBean) {
                        if (userInfoBean != null && userInfoBean.getData() != null) {
                            UserSession.updateUser(userInfoBean.getData());
                        }
                    }
                });
    }

    /**
     * Last step before payment. Its guards run in order, and each one that fails reports through
     * doPayFinish before returning; the login guard also starts a login.
     */
    private void recharge(Activity activity, int groupType, int methodId, String goodsId, int num, RechargeListener listener, CheckGoodsBean checkGoodsBean, int userCouponId){
        if(!UniSdkManager.isLogin){
            LoginManager.getInstance().loginIn(0);
            doPayFinish(false);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            doPayFinish(false);
            return;
        }
        // Stored only after the activity is known to be alive; doCheckOrderStatus needs it before
        // it will poll.
        mActivity = activity;
        if(UserSession.rechargeDisabled){
            ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.topup_unavailable));
            doPayFinish(false);
            return;
        }
        // Only a non-zero groupType shows the paying dialog; groupType has no other effect here.
        if(groupType != 0) {
            showLoadingDialog(activity);
        }
        mListener = listener;
        mCheckNum = 0;
        mCheckRunnable = new Runnable() {
            @Override
            public void run() {
                checkOrderStatus();
            }
        };
        mGoodsId = goodsId;
        // Without goods data, mGoodsPrice keeps the value from the previous recharge.
        if(checkGoodsBean != null && checkGoodsBean.getData() != null){
            mGoodsPrice = checkGoodsBean.getData().getPrice();
        }

        // Snapshot of the gas3 id before paying; checkOrderStatus polls only once the id differs
        // from this.
        mLastOrderId = TextInfoUtil.getGas3Id();
        Log.e("1111:", " " + methodId + goodsId + num);
        // Requires a positive method id, a non-empty goods id and a count of 0 or more; otherwise
        // the user is asked to choose an amount and the attempt fails.
        if(methodId > 0 && !TextUtils.isEmpty(goodsId) && num >= 0){
            CommonUtil.setUniSdk(1);
            Log.e("WWWWWWWW", "444444");
            OrderInfo oInfo = new OrderInfo(goodsId);
            oInfo.setCount(num);
            Log.e("111111", "222222");
            mCheckNum = 0;
            // pay starts the purchase, but this method does not poll; status checking begins only
            // when doCheckOrderStatus is called.
            UniSdkManager.pay(oInfo, userCouponId);
            LogUtil.log(oInfo.toString());
        }else{
            ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.please_select_an_amount_a));
            doPayFinish(false);
        }
    }

    /**
     * Creation and display are posted to the handler and any exception is swallowed, so a dialog
     * that cannot be shown leaves the flow running without one.
     */
    private void showLoadingDialog(final Activity activity){
        if(mHandler != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mLoadingDialog = new RechargeLoadingDialog(activity);
                        mLoadingDialog.setLoadingText(ScreenUtil.getContext().getString(R.string.paying_1));
                        mLoadingDialog.setCanceledOnTouchOutside(false);
                        mLoadingDialog.show();
                        mLoadingDialog.setLoadingText(ScreenUtil.getContext().getString(R.string.paying_1));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Posted to the same handler queue as showLoadingDialog, so a dismissal requested after a show
     * runs after it; with mHandler null, neither has any effect.
     */
    private void disLoadingDialog(){
        if(mHandler != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                            mLoadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
