/*
 * Holds one process-wide Handler that other code sets and reads. getHandler returns null until
 * setHandler has run.
 */
package com.cydanex.mobidroid;

import android.os.Handler;

/**
 * The main-thread handler the SDK posts UI work to.
 */
public class MainHandlerHolder {

    /**
     * volatile, so a handler set on one thread is seen by readers on other threads.
     */
    private static volatile Handler sHandler;

    public static void setHandler(Handler handler) {
        sHandler = handler;
    }

    public static Handler getHandler() {
        return sHandler;
    }
}
