/*
 * Wraps the home page dao in calls that do not throw: a failed write is ignored and a failed read
 * gives an empty list.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.HomePageNew;
import com.netease.avg.a13.db.gen.HomePageNewDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached home page.
 */
public class HomePageNewDaoUtils {
    private final HomePageNewDao mDao;

    public HomePageNewDaoUtils(Context context) {
        mDao = DbManager.getDaoSession(context).getHomePageNewDao();
    }

    public void insertHomePage(HomePageNew homePage) {
        try {
            mDao.insert(homePage);
        } catch (Exception e) {
        }
    }

    public List<HomePageNew> queryAllHomePage() {
        try {
            return mDao.loadAll();
        } catch (Exception e) {
            // A new empty list on failure, so callers need not check for null.
            return new ArrayList<>();
        }
    }

    public void deleteAll() {
        try {
            mDao.deleteAll();
        } catch (Exception e) {
        }
    }
}
