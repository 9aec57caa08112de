/*
 * Holds the shared session from DbManager; constructing it opens the database on first use.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.gen.DaoSession;

/**
 * Home banner cache; opening it makes sure the app database exists.
 */
public class BannerDaoUtils {
    private final DaoSession mSession;

    public BannerDaoUtils(Context context) {
        mSession = DbManager.getDaoSession(context);
    }
}
