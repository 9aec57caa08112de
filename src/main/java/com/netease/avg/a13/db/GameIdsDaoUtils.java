package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.gen.DaoSession;

/**
 * Resource id cache of ResourceIdManager; opening it makes sure the app database exists.
 */
public class GameIdsDaoUtils {
    private final DaoSession mSession;

    public GameIdsDaoUtils(Context context) {
        mSession = DbManager.getDaoSession(context);
    }
}
