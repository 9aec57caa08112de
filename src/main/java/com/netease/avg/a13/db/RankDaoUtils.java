/*
 * Keeps one cached row per rank type key. insertOne replaces the row of the same type, queryOne
 * loads it, and deleteOne removes it; all three ignore database errors.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.db.gen.RankBeanDao;

/**
 * First pages of the rank lists, one row per request type.
 */
public class RankDaoUtils {
    private final RankBeanDao mDao;

    public RankDaoUtils(Context context) {
        mDao = DbManager.getDaoSession(context).getRankBeanDao();
    }

    public void insertOne(RankBean bean) {
        try {
            mDao.insertOrReplace(bean);
        } catch (Exception e) {
        }
    }

    public RankBean queryOne(long type) {
        try {
            return mDao.load(type);
        } catch (Exception e) {
            // Returns null both when nothing is cached for type and when the read fails.
            return null;
        }
    }

    public void deleteOne(long type) {
        try {
            mDao.deleteByKey(type);
        } catch (Exception e) {
        }
    }
}
