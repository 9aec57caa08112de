/*
 * The work runs on a new thread because Glide's submit().get() blocks until the download finishes.
 * The file Glide caches is copied into the picture directory under a new timestamped name and then
 * handed to SDCardUtil for the gallery. Every failure along the way, from download to copy to
 * album insert, ends in the single failure toast.
 */
package com.netease.avg.a13.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.avg.a13.R;

import java.io.File;

/**
 * Saves a picture given by URL into the device's gallery, then says so. Runs off the main
 * thread; the picture comes through Glide's cache.
 */
public class AlbumSaver {

    public static void save(final Context context, final String url) {
        if (context == null || url == null) {
            return;
        }
        // Only the application context is captured by the thread, so a finished screen's Context
        // is not held while the download runs.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reuses Glide's disk cache when the picture was already loaded. Otherwise it
                    // downloads it, blocking this thread.
                    File cached = Glide.with(appContext).downloadOnly().load(url).submit().get();
                    // The millisecond timestamp keeps names apart between saves, for example
                    // A13_1700000000000.jpg.
                    String name = "A13_" + System.currentTimeMillis() + ".jpg";
                    File copy = new File(SDCardUtil.getPictureDir(), name);
                    com.netease.a13.base.util.CommonUtil.copyFile(cached.getAbsolutePath(), copy.getAbsolutePath());
                    SDCardUtil.saveToAlbum(appContext, copy);
                    ToastUtil.getInstance().toast(appContext.getString(R.string.saved_successfully));
                } catch (Exception e) {
                    ToastUtil.getInstance().toast(appContext.getString(R.string.saving_failed));
                }
            }
        }).start();
    }
}
