/*
 * Static entry points start SDK work (sign-in, bind, share, order check) on SdkMgr, and the
 * answers come back to whichever instance registered itself last. Those callbacks keep no instance
 * state: they update static flags and hand results to LoginManager, RechargeManager,
 * RechargeFragment or EventBus subscribers. Two SDK properties carry a request's mode through to
 * its answer: BIND_TYPE tells loginDone whether a sign-in was really a bind, and orderType tells
 * orderCheckDone whether an order came from pay. Because both are single shared values, only one
 * sign-in and one order check can be in flight at a time.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.a13.base.event.UniShareResultEvent;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.event.LoginSpecialEvent;
import com.netease.avg.a13.event.OrderFailEvent;
import com.netease.avg.a13.event.OrderSuccessEvent;
import com.netease.avg.a13.event.SkuDetailsLoadedEvent;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OnQuerySkuDetailsListener;
import com.netease.ntunisdk.base.OnShareListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.SkuDetailsInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsFacade;

/**
 * The app's side of the sign-in, share and payment SDK. A screen that may use the SDK creates one
 * (with the server type chosen in MainActivity), which makes it the receiver of the SDK's results;
 * everything else is static. Tracking events go to the app's analytics.
 */
public class UniSdkManager implements OnLoginDoneListener, OnShareListener, OnOrderCheckListener,
        OnQuerySkuDetailsListener {

    /** True from the start of an SDK sign-in until it ends. */
    public static volatile boolean loginPending = false;

    /** The SDK ticket the app server has not accepted yet. */
    public static volatile String pendingSauth;

    /** True once the SDK has signed a user in, until the user signs out (CommonUtil.loginOut). */
    public static volatile boolean isLogin = false;

    /** Server switches for purchase tracking: which events and parameter shapes are sent. */
    public static int sdkMode = 0;
    public static int adRevenueType = 0;
    public static int adStrategy = 0;
    public static int adParamVersion = 0;

    /** The type of the order being checked: 1 for a RechargeManager payment (pay), 0 otherwise. */
    private static volatile int orderType;

    /**
     * SERVER_TYPE must be set before any SDK call. Each new instance replaces the previous
     * listeners, but callbacks behave the same whichever instance receives them.
     */
    public UniSdkManager(Activity activity, int netType) {
        SdkMgr.getInst().setPropInt("SERVER_TYPE", netType);
        SdkMgr.getInst().setLoginListener(this);
        SdkMgr.getInst().setShareListener(this);
        SdkMgr.getInst().setOrderListener(this);
        SdkMgr.getInst().setQuerySkuDetailsListener(this);
    }

    /**
     * Starts the SDK sign-in; the result comes back through loginDone.
     */
    public static void login() {
        // The flag is set before ntLogin so that an autoLogin made while this sign-in runs returns
        // early instead of starting a second one.
        loginPending = true;
        SdkMgr.getInst().ntLogin();
    }

    /**
     * Signs in again without asking, when this device was signed in before.
     */
    public static void autoLogin() {
        // Skips the sign-in when one is already running or when TextInfoUtil reports no earlier
        // login on this device.
        if (loginPending || !TextInfoUtil.hasLogin()) {
            return;
        }
        login();
    }

    /**
     * Links the channel in AUTH_CHANNEL to the signed-in account.
     */
    public static void bind() {
        // BIND_TYPE stays set until loginDone reads it. That is how the answer is routed as a
        // bind, with value 2 for unbind, and not as a sign-in.
        SdkMgr.getInst().setPropInt("BIND_TYPE", 1);
        login();
    }

    /**
     * Removes the link of the channel in AUTH_CHANNEL from the signed-in account.
     */
    public static void unBind() {
        SdkMgr.getInst().setPropInt("BIND_TYPE", 2);
        login();
    }

    @Override
    public void loginDone(int code) {
        // Cleared first, so every outcome, including the bind branch below, ends the pending
        // state.
        loginPending = false;
        boolean success = code == 0;
        // The ticket is read only on code 0. Any other code leaves it null.
        String sauthJson = success ? SdkMgr.getInst().getPropStr("SAUTH_JSON") : null;
        // A bind or unbind (BIND_TYPE 1 or 2) changes the SDK's BOUND_TYPES, which the bind page
        // reads again on LoginSpecialEvent.
        if (SdkMgr.getInst().getPropInt("BIND_TYPE", 0) != 0) {
            // Reset so that the next plain login is not taken for a bind. This branch leaves
            // isLogin and LoginManager untouched.
            SdkMgr.getInst().setPropInt("BIND_TYPE", 0);
            EventBus.getDefault().post(new LoginSpecialEvent());
            return;
        }
        // Both are needed: code 0 with an empty SAUTH_JSON still gives isLogin false and a failed
        // result to LoginManager.
        isLogin = success && !TextUtils.isEmpty(sauthJson);
        LoginManager.getInstance().onSdkLoginDone(isLogin, sauthJson);
    }

    public static void share(Activity activity, String channel, ShareInfo info) {
        shareContent(activity, channel, info);
    }

    /**
     * Shares through the SDK; the result is posted as UniShareResultEvent (1 shared, 0 not).
     */
    public static void shareContent(Activity activity, String channel, ShareInfo info) {
        // A null ShareInfo returns without posting UniShareResultEvent, so a waiting page hears
        // nothing back.
        if (info == null) {
            return;
        }
        SdkMgr.getInst().ntShare(info);
    }

    @Override
    public void onShareFinished(boolean success) {
        EventBus.getDefault().post(new UniShareResultEvent(success ? 1 : 0));
    }

    /**
     * Pays for an order (with the chosen coupon) through the SDK for RechargeManager, which checks
     * the order's status once the SDK answers.
     */
    public static void pay(OrderInfo orderInfo, int userCouponId) {
        // The coupon id is stored as text (for example 0 becomes "0") and stays set until
        // orderCheckDone clears it.
        SdkMgr.getInst().setPropStr("USER_COUPON_ID", String.valueOf(userCouponId));
        checkOrder(orderInfo, 1);
    }

    /**
     * Checks an order with the SDK; unless it came from pay, the result is posted as
     * OrderSuccessEvent or OrderFailEvent.
     */
    public static void checkOrder(OrderInfo orderInfo, int type) {
        // The type is stored before the null check, so it is recorded even on an early failure. A
        // second checkOrder before the first answer arrives changes how that answer is routed.
        orderType = type;
        if (orderInfo == null) {
            // A null order fails at once, even from pay. RechargeManager is then not called and
            // the coupon property stays set.
            EventBus.getDefault().post(new OrderFailEvent());
            return;
        }
        SdkMgr.getInst().ntCheckOrder(orderInfo);
    }

    @Override
    public void orderCheckDone(OrderInfo orderInfo) {
        // For pay orders the SDK's OrderInfo is not inspected. RechargeManager checks the status
        // on its own.
        if (orderType == 1) {
            // The coupon that pay set is for this order only.
            SdkMgr.getInst().setPropStr("USER_COUPON_ID", "");
            RechargeManager.getInstance().doCheckOrderStatus();
            return;
        }
        // Only ORDER_STATUS_PAID counts as success. A null order or any other status posts
        // OrderFailEvent.
        if (orderInfo != null && orderInfo.getOrderStatus() == OrderInfo.ORDER_STATUS_PAID) {
            EventBus.getDefault().post(new OrderSuccessEvent());
        } else {
            EventBus.getDefault().post(new OrderFailEvent());
        }
    }

    /** The store's prices, read by the screens that show goods on SkuDetailsLoadedEvent. */
    @Override
    public void querySkuDetailsFinished(List<SkuDetailsInfo> skuDetailsList) {
        // The list goes into the static field before the event is posted, so subscribers read the
        // new list when they handle it.
        RechargeFragment.skuDetailsList = skuDetailsList;
        EventBus.getDefault().post(new SkuDetailsLoadedEvent());
    }

    public static void setLanguage(String region) {
        SdkMgr.getInst().setPropStr("LANGUAGE", region);
    }

    public static void trackEvent(String name, Object params) {
        track("event", name, params);
    }

    public static void trackEventNew(String name, Object params) {
        track("event", name, params);
    }

    public static void trackFirebaseAdEvent(String name, Object params) {
        track("firebase", name, params);
    }

    public static void trackAdEventV2(String name, Object params) {
        track("ad", name, params);
    }

    /**
     * The type tells the channels apart ("event", "firebase", "ad"). The params object is
     * serialized to JSON under "params" and the key is left out when params is null. Example:
     * trackFirebaseAdEvent("x", null) sends {type=firebase}.
     */
    private static void track(String type, String name, Object params) {
        Map<String, String> values = new HashMap<>();
        values.put("type", type);
        if (params != null) {
            values.put("params", new Gson().toJson(params));
        }
        AnalyticsFacade.trackMapEvent(name, values);
    }

    // The activity lifecycle is forwarded here and passed on to the SDK.

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        SdkMgr.getInst().handleOnActivityResult(requestCode, resultCode, data);
    }

    public static void handleBackPressed() {
        SdkMgr.getInst().handleOnBackPressed();
    }

    public static void handleConfigChanged(Configuration newConfig) {
        SdkMgr.getInst().handleOnConfigurationChanged(newConfig);
    }

    public static void handleNewIntent(Intent intent) {
        SdkMgr.getInst().handleOnNewIntent(intent);
    }

    public static void handlePause() {
        SdkMgr.getInst().handleOnPause();
    }

    public static void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkMgr.getInst().handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void handleRestart() {
        SdkMgr.getInst().handleOnRestart();
    }

    public static void handleResume() {
        SdkMgr.getInst().handleOnResume();
    }

    public static void handleSaveState(Bundle outState) {
        SdkMgr.getInst().handleOnSaveInstanceState(outState);
    }

    public static void handleStart() {
        SdkMgr.getInst().handleOnStart();
    }

    public static void handleStop() {
        SdkMgr.getInst().handleOnStop();
    }

    public static void handleWindowFocus(boolean hasFocus) {
        SdkMgr.getInst().handleOnWindowFocusChanged(hasFocus);
    }
}
