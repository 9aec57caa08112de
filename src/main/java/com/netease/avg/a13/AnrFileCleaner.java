/*
 * Clears pending anr_ crash files and then files a fresh crash report, running on its own thread
 * started by CrashReportTask. It acts only while the stored playing flag is set. It deletes the
 * matching files, reports the task's code, message and activity, and then resets the last game id
 * and the playing flag, so a later run returns at once. Any exception ends the run silently.
 */
package com.netease.avg.a13;

import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.util.CommonUtil;

import java.io.File;

class AnrFileCleaner implements Runnable {

    /**
     * Instantiates a new Anr file cleaner.
     *
     * @param task the task
     */
    AnrFileCleaner(CrashReportTask task) {
            this.crashReportTask = task;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run() */
    public void run() {
        try {
            boolean isPlaying = TextInfoUtil.getAppIsPlaying();
            if(!isPlaying) {
                return;
            }
            File crashDir = new File(SDCardUtil.getCrashDir());
            if (crashDir.exists()) {
                File[] children = crashDir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.exists() && child.getName().startsWith("anr_")) {
                            child.delete();
                        }
                    }
                }
            }
            CommonUtil.doNewCrash(crashReportTask.code, crashReportTask.message, crashReportTask.activity);
            TextInfoUtil.setLastGameId(0);
            TextInfoUtil.setAppIsPlaying(false);
        } catch (Exception e) {

        }
    }


    final CrashReportTask crashReportTask;
}
