/*
 * Builds one DaoSession lazily, with double-checked locking on a volatile field, so every DaoUtils
 * class and thread shares the same session.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.gen.DaoMaster;
import com.netease.avg.a13.db.gen.DaoSession;

import app.media.UserSession;

/**
 * Opens the app database once and shares its session between the DaoUtils classes.
 */
public class DbManager {
    private static final String DB_NAME = "avg_a13.db";

    private static volatile DaoSession sDaoSession;

    /**
     * The shared session; the context of the first caller (or the Application when it is null)
     * opens the database.
     */
    public static DaoSession getDaoSession(Context context) {
        // Checked again inside the lock so that two first callers do not both open the database.
        if (sDaoSession == null) {
            synchronized (DbManager.class) {
                if (sDaoSession == null) {
                    // The application context is kept rather than a caller's activity, because the
                    // session lives as long as the process.
                    Context appContext = context != null ? context.getApplicationContext() : UserSession.application;
                    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME);
                    sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
                }
            }
        }
        return sDaoSession;
    }
}
