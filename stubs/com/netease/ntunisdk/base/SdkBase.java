// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// The SDK itself: string and int properties, and the account, billing and share calls. No account,
// store or share service is reachable here, so sign-in fails (code 10), orders come back unpaid,
// store queries find no product and shares fail. Only a test may change that, through
// setTestAccount and setTestOrdersPaid. Results reach the listeners on the main thread.
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkBase {

    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = 10;

    private static String sTestUin;
    private static String sTestSession;
    private static boolean sTestOrdersPaid;

    final Context myCtx;
    final Map<String, String> appInfoProps = new HashMap<>();
    private final Map<String, String> props = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnLoginDoneListener loginListener;
    private OnOrderCheckListener orderListener;
    private OnQuerySkuDetailsListener querySkuDetailsListener;
    private OnShareListener shareListener;

    SdkBase(Context context) {
        myCtx = context;
    }

    /**
     * For tests only: the account that ntLogin signs in to (null signs in to none, the default).
     */
    public static void setTestAccount(String uin, String session) {
        sTestUin = uin;
        sTestSession = session;
    }

    /** For tests only: whether ntCheckOrder reports orders as paid (false by default). */
    public static void setTestOrdersPaid(boolean paid) {
        sTestOrdersPaid = paid;
    }

    public synchronized void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public String getPropStr(String key) {
        return getPropStr(key, "");
    }

    /**
     * A property set on the SDK, else the app-info value of that name (appInfoProps, which the
     * app-info task fills), else the default.
     */
    public synchronized String getPropStr(String key, String defaultValue) {
        String value = props.get(key);
        if (value == null) {
            value = appInfoProps.get(key);
        }
        return value != null ? value : defaultValue;
    }

    public void setPropInt(String key, int value) {
        setPropStr(key, String.valueOf(value));
    }

    public int getPropInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getPropStr(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** No optional SDK feature is switched on. */
    public boolean hasFeature(String feature) {
        return false;
    }

    public void setLoginListener(OnLoginDoneListener listener) {
        loginListener = listener;
    }

    public void setOrderListener(OnOrderCheckListener listener) {
        orderListener = listener;
    }

    public void setQuerySkuDetailsListener(OnQuerySkuDetailsListener listener) {
        querySkuDetailsListener = listener;
    }

    public void setShareListener(OnShareListener listener) {
        shareListener = listener;
    }

    public void ntLogin() {
        if (!TextUtils.isEmpty(sTestUin) && !TextUtils.isEmpty(sTestSession)) {
            setPropStr("UIN", sTestUin);
            setPropStr("SESSION", sTestSession);
            setPropStr("SAUTH_JSON", buildSauthJson(sTestUin, sTestSession));
            dispatchLoginResultCbk(LOGIN_SUCCESS);
        } else {
            dispatchLoginResultCbk(LOGIN_FAILED);
        }
    }

    public boolean hasLogin() {
        return !TextUtils.isEmpty(getPropStr("SESSION"));
    }

    public synchronized void ntLogout() {
        props.remove("UIN");
        props.remove("SESSION");
        props.remove("SAUTH_JSON");
        props.remove("UNISDK_LOGIN_JSON");
    }

    /** The sign-in ticket that the app sends on: the account's uin and session as JSON. */
    private static String buildSauthJson(String uin, String session) {
        try {
            return new JSONObject().put("uin", uin).put("session", session).toString();
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    /** Tells the SDK that the game accepted the sign-in; nothing else follows here. */
    public void ntGameLoginSuccess() {
    }

    /** Opens the SDK's account screen; there is none here. */
    public void ntOpenManager() {
    }

    // The activity lifecycle that the app passes on; this SDK keeps no per-activity state.

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleOnBackPressed() {
    }

    public void handleOnConfigurationChanged(Configuration newConfig) {
    }

    public void handleOnNewIntent(Intent intent) {
    }

    public void handleOnPause() {
    }

    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void handleOnRestart() {
    }

    public void handleOnResume() {
    }

    public void handleOnSaveInstanceState(Bundle outState) {
    }

    public void handleOnStart() {
    }

    public void handleOnStop() {
    }

    public void handleOnWindowFocusChanged(boolean hasFocus) {
    }

    public void ntCheckOrder(final OrderInfo orderInfo) {
        orderInfo.setOrderStatus(sTestOrdersPaid ? OrderInfo.ORDER_STATUS_PAID : OrderInfo.ORDER_STATUS_FAILED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (orderListener != null) {
                    orderListener.orderCheckDone(orderInfo);
                }
            }
        });
    }

    /** The store knows none of the products, so the listener gets an empty list. */
    public void ntQuerySkuDetails(String skuType, List<String> skuIds) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (querySkuDetailsListener != null) {
                    querySkuDetailsListener.querySkuDetailsFinished(new ArrayList<SkuDetailsInfo>());
                }
            }
        });
    }

    public void ntShare(ShareInfo shareInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shareListener != null) {
                    shareListener.onShareFinished(false);
                }
            }
        });
    }

    void dispatchLoginResultCbk(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loginListener != null) {
                    loginListener.loginDone(code);
                }
            }
        });
    }

    void dispatchChannelUidResult(int code) {
        dispatchLoginResultCbk(code);
    }

    /** Channel-specific fields of the sign-in JSON; this SDK has none. */
    void channelSpecialParams(String loginJson) {
    }

    /** Whether activation and other data reports go to the data server; they do not here. */
    boolean useNewSdkProcedure() {
        return false;
    }

    /** Data reports (drpf) go nowhere here: useNewSdkProcedure is false and doSign holds no key. */
    void dispatchDrpf(JSONObject data, String tag) {
    }

    /** Signs a data report; with no signing key held here it gives "", and nothing is sent. */
    String doSign(JSONObject params, String region, String key, String tag) {
        return "";
    }
}
