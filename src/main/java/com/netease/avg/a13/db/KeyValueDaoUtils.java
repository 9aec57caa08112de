/*
 * Stores and reads strings by key in the shared database; a write replaces the old value and a
 * read never returns null.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.KeyValueBean;
import com.netease.avg.a13.db.gen.KeyValueBeanDao;

/**
 * String values stored under a key.
 */
public class KeyValueDaoUtils {
    private final KeyValueBeanDao mDao;

    public KeyValueDaoUtils(Context context) {
        mDao = DbManager.getDaoSession(context).getKeyValueBeanDao();
    }

    public void insertData(String key, String value) {
        // A null key is not stored, and queryString answers a null key with the empty default.
        if (key == null) {
            return;
        }
        try {
            // insertOrReplace overwrites any earlier value stored under the same key.
            mDao.insertOrReplace(new KeyValueBean(key, value));
        } catch (Exception e) {
        }
    }

    /**
     * The value under key, or "" when none is stored.
     */
    public String queryString(String key) {
        try {
            KeyValueBean bean = key == null ? null : mDao.load(key);
            // A stored null value is read back as the empty default too.
            if (bean != null && bean.getValue() != null) {
                return bean.getValue();
            }
        } catch (Exception e) {
        }
        return "";
    }
}
