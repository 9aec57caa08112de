/*
 * Only removes a cached page by its type key, through the shared session's dao.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.gen.DynamicDataBeanDao;

/**
 * Cached community feed pages, one row per feed type.
 */
public class DynamicDaoUtils {
    private final DynamicDataBeanDao mDao;

    public DynamicDaoUtils(Context context) {
        mDao = DbManager.getDaoSession(context).getDynamicDataBeanDao();
    }

    public void deleteOne(long type) {
        try {
            // A failed delete is ignored, so the call never throws.
            mDao.deleteByKey(type);
        } catch (Exception e) {
        }
    }
}
