package com.netease.avg.a13.util;

import android.content.Context;

/**
 * Screen size of the display that the given context shows on.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
