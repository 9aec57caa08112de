/*
 * Process-wide singleton that looks up its dao on every call through DbManager with a null
 * context. It therefore uses whichever session is already open, or UserSession.application if it
 * is the first to open one.
 */
package com.netease.avg.a13.db;

import com.netease.avg.a13.db.entity.NetUrlDataDBBean;
import com.netease.avg.a13.db.gen.NetUrlDataDBBeanDao;

/**
 * Responses cached under their request name, on the database the Application opens.
 */
public class NetUrlDataDaoUtils {
    private static volatile NetUrlDataDaoUtils sInstance;

    public static NetUrlDataDaoUtils getInstance() {
        if (sInstance == null) {
            synchronized (NetUrlDataDaoUtils.class) {
                if (sInstance == null) {
                    sInstance = new NetUrlDataDaoUtils();
                }
            }
        }
        return sInstance;
    }

    private NetUrlDataDBBeanDao getDao() {
        // A null context makes DbManager open the database with UserSession.application when no
        // session exists yet.
        return DbManager.getDaoSession(null).getNetUrlDataDBBeanDao();
    }

    public void insertOne(NetUrlDataDBBean bean) {
        // Unlike the other DaoUtils classes here, database errors reach the caller.
        getDao().insertOrReplace(bean);
    }

    public NetUrlDataDBBean queryOne(String urlName) {
        // A null name returns null without touching the database.
        if (urlName == null) {
            return null;
        }
        return getDao().load(urlName);
    }
}
