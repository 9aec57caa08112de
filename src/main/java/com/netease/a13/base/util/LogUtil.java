/*
 * Writes error-level log lines only when showLog is set and both the tag and the content are
 * non-empty; the one-argument overload discards its input.
 */
package com.netease.a13.base.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    public static boolean showLog;

    public static void log(String content){
        // Intentionally does nothing
    }
    public static void log(String tag,String content){
        if (showLog && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(tag)) {
            Log.e(tag, content);
        }
    }
}
