/*
 * Decides whether the app may draw overlay windows, choosing the check by Android version. On API
 * 23 and up, Settings.canDrawOverlays answers. Below that, AppOpsManager.checkOp is called by
 * reflection. checkOverlayPermission adds one more route for API 26 only: it tries to add and
 * remove a tiny overlay view and treats success as permission. hasOverlayPermission has no API 26
 * branch, so the two checks can give different answers on that version.
 */
package com.cydanex.mobidroid.floatwindow;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

/**
 * 悬浮窗权限检查工具
 */
public class OverlayPermission {
    /**
     * 检查悬浮窗权限
     *
     * @param context 上下文
     * @return {@code true} 表示允许，{@code false} 表示不允许
     */
    public static boolean hasOverlayPermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return hasOverlayPermissionByAppOps(context);
        }
    }

    /**
     * 通过反射检查悬浮窗权限
     *
     * @param context 上下文
     * @return {@code true} 表示允许，{@code false} 表示不允许
     */
    static boolean hasOverlayPermissionByAppOps(Context context) {
        boolean result = false;
        // Any failure in the method lookup, the invocation or the unboxing lands in the empty
        // catch, so the method returns false.
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class clz = AppOpsManager.class;
            Method method = clz.getMethod("checkOp", int.class, int.class, String.class);
            // Calls checkOp with op code 24, the caller's uid and this package name; a return of
            // 0, AppOpsManager.MODE_ALLOWED, counts as granted.
            result = (Integer) method.invoke(appOps, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName()) == 0;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 通过尝试添加一个悬浮窗来检查权限，用于 Android 8.0
     *
     * @param context 上下文
     * @return {@code true} 表示允许，{@code false} 表示不允许
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean checkWindowOverlayPermission(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return false;
            }

            // A zero-size, unfocusable, untouchable transparent view is added and then removed at
            // once. If the add is refused, addView throws, and the catch logs the error and
            // returns false.
            View viewToAdd = new View(context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                0, 0,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSPARENT);

            viewToAdd.setLayoutParams(params);
            wm.addView(viewToAdd, params);
            wm.removeView(viewToAdd);
            return true;
        } catch (Exception e) {
            FloatWindowLogger.logError("hasPermissionForO e:" + e.toString());
        }
        return false;
    }

    /**
     * 检查悬浮窗权限
     *
     * @param context 上下文
     * @return {@code true} 表示允许，{@code false} 表示不允许
     */
    static boolean checkOverlayPermission(Context context) {
        int androidVersion = Build.VERSION.SDK_INT;
        // Example: SDK 26 uses the trial add, SDK 28 asks Settings.canDrawOverlays, and SDK 21
        // falls back to the app-ops check.
        if (androidVersion == 26) {
            //检查Android O悬浮窗权限
            return checkWindowOverlayPermission(context);
        } else if (androidVersion >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return hasOverlayPermissionByAppOps(context);
        }
    }
}
