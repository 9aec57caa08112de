/*
 * Static values shared across the app and read or written without locking. The upload URLs are
 * mutable fields, so whatever code assigns them last decides where FileUploadClient sends files.
 * createEngine gives each Flutter page its own new engine rather than a shared one.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * App-wide settings of the upload and Flutter pages: the file upload addresses (product and dev
 * server, set per channel by Constant.checkUrl), the time of the last media pick, and the engine
 * each Flutter page runs on.
 */
public class AvgConfig {

    public static String fileUploadUrl = "https://files.example/a13/file/new/";

    public static String devFileUploadUrl = "https://files-dev.example/a13/file/new/";

    /** When the user last picked a picture or video to post, 0 when a new pick starts. */
    public static long lastPickTime = 0;

    /**
     * A new engine for one Flutter page; the page destroys it with its view.
     */
    public static FlutterEngine createEngine(Activity activity) {
        return new FlutterEngine(activity);
    }
}
