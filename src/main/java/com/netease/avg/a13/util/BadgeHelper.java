/*
 * The broadcast names the launcher activity from the package's launch intent, so apps without one
 * send nothing. Launchers that ignore this action simply drop it.
 */
package com.netease.avg.a13.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the unread count on the app icon for launchers that take it by the badge broadcast.
 */
public class BadgeHelper {

    public static void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        // Packages without a launcher activity return here without sending anything.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        ComponentName component = launch.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are clamped, so -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
