/*
 * Holds a crash code, message and activity, and on run() starts a new thread with AnrFileCleaner,
 * which reads these fields, so the caller's thread does no file work.
 */
package com.netease.avg.a13;

import android.app.Activity;

class CrashReportTask implements Runnable {

    /**
     * Instantiates a new Crash report task.
     */
    CrashReportTask(MainActivity mainActivity, int code, String message, Activity activity) {
        this.mainActivity = mainActivity;
        this.code = code;
        this.message = message;
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run() */
    public void run() {
        new Thread(new AnrFileCleaner(this)).start();
    }

    final MainActivity mainActivity;
    final int code;
    final String message;
    final Activity activity;
}
