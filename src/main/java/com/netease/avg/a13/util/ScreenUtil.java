package com.netease.avg.a13.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Application-wide access to the app context, its strings and the display metrics. init must run
 * once when the Application starts; before that getContext returns null.
 */
public class ScreenUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }

    private static DisplayMetrics metrics() {
        return appContext.getResources().getDisplayMetrics();
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Width of the screen held upright: the shorter side. */
    public static int getNormalWidth() {
        return Math.min(metrics().widthPixels, metrics().heightPixels);
    }

    /** Width in the current orientation. */
    public static int getCurrentWidth() {
        return metrics().widthPixels;
    }
}
