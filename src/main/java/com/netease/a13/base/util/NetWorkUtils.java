/*
 * getNetWorkType inspects the active network through ConnectivityManager for any context it is
 * given. getNetWorkStatus and getOperator depend on the context stored by init and return
 * "unknown" until it has run. Only the application context is kept, so an activity passed to init
 * is not held.
 */
package com.netease.a13.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Connection type and carrier for the base module. init keeps the application context so the
 * no-argument getters can be called from anywhere once the first activity has started.
 */
public class NetWorkUtils {

    public enum NetWorkType {
        NONE, MOBILE, WIFI
    }

    /**
     * Static and shared by every caller; a null passed to init keeps any earlier value.
     */
    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static NetWorkType getNetWorkType(Context context) {
        if (context == null) {
            return NetWorkType.NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NetWorkType.NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An active network that is not yet connected counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetWorkType.NONE;
        }
        // Ethernet is also reported as WIFI. Every other connected type, such as Bluetooth or a
        // VPN, becomes MOBILE.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetWorkType.WIFI;
        }
        return NetWorkType.MOBILE;
    }

    /**
     * "wifi", "mobile" or "none"; "unknown" before init.
     */
    public static String getNetWorkStatus() {
        if (sContext == null) {
            return "unknown";
        }
        // Example: a connected Wi-Fi network gives WIFI, whose lowercased name is "wifi".
        return getNetWorkType(sContext).name().toLowerCase();
    }

    /**
     * The SIM operator's name, or "unknown" when it cannot be read.
     */
    public static String getOperator() {
        if (sContext == null) {
            return "unknown";
        }
        try {
            TelephonyManager manager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            // An empty operator name and any exception both fall through to "unknown".
            if (manager != null && !TextUtils.isEmpty(manager.getSimOperatorName())) {
                return manager.getSimOperatorName();
            }
        } catch (Exception e) {
        }
        return "unknown";
    }
}
