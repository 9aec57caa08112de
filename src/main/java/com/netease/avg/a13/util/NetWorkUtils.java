package com.netease.avg.a13.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the current connection from ConnectivityManager.
 */
public class NetWorkUtils {

    public enum NetWorkType {
        NONE, MOBILE, WIFI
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
        if (info == null || !info.isConnected()) {
            return NetWorkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetWorkType.WIFI;
        }
        return NetWorkType.MOBILE;
    }
}
