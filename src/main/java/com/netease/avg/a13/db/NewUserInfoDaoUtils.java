/*
 * Keeps the user-center response rows: reads give an empty list on failure, and writes and deletes
 * ignore errors.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.UserInfoBeanNew;
import com.netease.avg.a13.db.gen.UserInfoBeanNewDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached user-center response.
 */
public class NewUserInfoDaoUtils {
    private final UserInfoBeanNewDao mDao;

    public NewUserInfoDaoUtils(Context context) {
        mDao = DbManager.getDaoSession(context).getUserInfoBeanNewDao();
    }

    public void insertData(UserInfoBeanNew bean) {
        try {
            mDao.insert(bean);
        } catch (Exception e) {
        }
    }

    public List<UserInfoBeanNew> queryAll() {
        try {
            return mDao.loadAll();
        } catch (Exception e) {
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
