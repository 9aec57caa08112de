/*
 * Static lookups of device facts. Platform and SDK strings are fixed, Build fields, screen size
 * and network type are read fresh on each call, and getUdid stores an install id in the
 * da_device_info preferences so later calls return the same value.
 */
package com.cydanex.mobidroid;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device facts sent with the analytics events.
 */
public class DeviceInfo {

    private static final String PREFS = "da_device_info";
    private static final String UDID = "udid";
    private static final String SDK_VERSION = "1.0";

    public static String getPlatform() {
        return "Android";
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "Pad" for large screens, else "Phone".
     */
    public static String getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size classes are ordered small, normal, large and xlarge, so both large and xlarge
        // screens count as "Pad".
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Pad" : "Phone";
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service, no active network or a network that is not connected all give "none",
        // and any connected type other than Wi-Fi is reported as "mobile".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * A stable id of this install: the Android id, or a random id kept in preferences.
     */
    public static synchronized String getUdid(Context context) {
        android.content.SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String udid = preferences.getString(UDID, null);
        // Once an id is saved it is returned as is, and the synchronized method keeps two
        // concurrent first calls from saving different ids.
        if (TextUtils.isEmpty(udid)) {
            try {
                udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                udid = null;
            }
            if (TextUtils.isEmpty(udid)) {
                // A random UUID is used when the Android id is empty or reading it throws. It is
                // saved, so it stays the same until the app's data is cleared.
                udid = UUID.randomUUID().toString();
            }
            preferences.edit().putString(UDID, udid).apply();
        }
        return udid;
    }
}
