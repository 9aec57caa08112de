/*
 * Holds process-wide mutable state in public static fields with no locking; only the game-playing
 * flag is volatile, so only its writes are promised visible across threads.
 */
package com.netease.a13.base;

import android.app.Activity;
import android.os.Handler;

/**
 * 用于管理全局状态
 */

public class GlobalStatus {

    public static int sServerType = 0;

    public static volatile boolean sIsGamePlaying = false;

    public static boolean sPrintLog = false;

    public static Handler sHandler;

    public static Activity sActivity;

    public static Activity sCurrentActivity;

    public static boolean sUseA13Bold = true;
}
