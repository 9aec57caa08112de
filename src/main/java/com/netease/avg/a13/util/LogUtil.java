/*
 * Writes non-empty messages to the Android error log under one fixed tag while the global
 * sPrintLog switch is on.
 */
package com.netease.avg.a13.util;

import android.text.TextUtils;
import android.util.Log;

public final class LogUtil {
    public static boolean sPrintLog = true;

    public static void log(String message) {
        if (sPrintLog && !TextUtils.isEmpty(message)) {
            Log.e("AVG: ", message);
        }
    }
}
