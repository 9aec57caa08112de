/*
 * Sends float-window error messages to the Android error log under one shared tag.
 */
package com.cydanex.mobidroid.floatwindow;

import android.util.Log;

/**
 * 日志工具，统一控制日志打印
 */
class FloatWindowLogger {
    private static final String TAG = "FloatWindow";
    static void logError(String msg){
        Log.e(TAG, msg);
    }
}
