/*
 * Keeps search words per type. insertData deletes any earlier row with the same words and type,
 * stamps the time if it is missing, then inserts, so a repeated search comes back as the newest.
 * queryAll reads one type and sorts it by that stamp, newest first.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;
import com.netease.avg.a13.db.gen.RealmSearchHistoryBeanDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history per search type, newest first; searching the same words again moves them to
 * the top.
 */
public class SearchHisDaoUtils {
    private final RealmSearchHistoryBeanDao mDao;

    public SearchHisDaoUtils(Context context) {
        mDao = DbManager.getDaoSession(context).getRealmSearchHistoryBeanDao();
    }

    public void insertData(RealmSearchHistoryBean bean) {
        // An entry without words is not stored.
        if (bean == null || bean.getmHistory() == null) {
            return;
        }
        try {
            // Deletes directly in the database, leaving entities that are already loaded in memory
            // as they are.
            mDao.queryBuilder().where(RealmSearchHistoryBeanDao.Properties.MHistory.eq(bean.getmHistory()),
                    RealmSearchHistoryBeanDao.Properties.MType.eq(bean.getmType()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            if (bean.getmTime() == null) {
                // Stamps the time in millis as text, the form queryAll parses back.
                bean.setmTime(String.valueOf(System.currentTimeMillis()));
            }
            mDao.insert(bean);
        } catch (Exception e) {
        }
    }

    public List<RealmSearchHistoryBean> queryAll(int type) {
        try {
            List<RealmSearchHistoryBean> list = mDao.queryBuilder()
                    .where(RealmSearchHistoryBeanDao.Properties.MType.eq(type)).list();
            // mTime is millis as text: compare as numbers so that older, shorter values sort last.
            java.util.Collections.sort(list, new java.util.Comparator<RealmSearchHistoryBean>() {
                @Override
                public int compare(RealmSearchHistoryBean a, RealmSearchHistoryBean b) {
                    // Comparing b before a gives descending order. For stamps "120" and "95",
                    // numbers put 120 first, while comparing them as text would put "95" first.
                    return Long.compare(toLong(b.getmTime()), toLong(a.getmTime()));
                }
            });
            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void deleteAll(int type) {
        try {
            mDao.queryBuilder().where(RealmSearchHistoryBeanDao.Properties.MType.eq(type))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
    }

    /**
     * A missing or non-numeric time counts as 0, so that entry sorts last.
     */
    private static long toLong(String time) {
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            return 0;
        }
    }
}
