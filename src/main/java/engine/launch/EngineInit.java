/*
 * Paths come from SDCardUtil.getGameResourceDir(0), with app/filedone and app/filetemp below it.
 * filetemp is wiped only while EngineLauncher.launching is false, so a launch in progress keeps
 * its partial files. A null activity skips everything, including TextInfoUtil.init.
 */
package engine.launch;

import android.app.Activity;

import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;

import java.io.File;

/**
 * First step of the engine set-up, run once in the background by AvgSdkCore.init: loads the stored
 * engine state and makes the engine package folders, dropping a half-downloaded package left by an
 * earlier run.
 */
public class EngineInit {

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        TextInfoUtil.init(activity);
        File done = new File(SDCardUtil.getGameResourceDir(0) + "/app/filedone");
        if (!done.exists()) {
            // mkdirs also creates the app folder above it when that is missing.
            done.mkdirs();
        }
        File temp = new File(SDCardUtil.getGameResourceDir(0) + "/app/filetemp");
        if (temp.exists() && !EngineLauncher.launching) {
            SDCardUtil.deleteFile(temp);
        }
        // Recreated empty after the wipe; left as it is when a launch kept it or the deletion
        // failed.
        if (!temp.exists()) {
            temp.mkdirs();
        }
    }
}
