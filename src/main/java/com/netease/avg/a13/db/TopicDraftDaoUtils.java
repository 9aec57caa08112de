/*
 * Saves, lists and deletes post drafts per user through the greenDAO DAO for TopicDraftDataBean.
 * On save, each draft is turned into JSON with Gson and stamped with the current time. Drafts are
 * read back filtered by user and sorted newest first. Failures come back as false, an empty list
 * or nothing, never as exceptions.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.db.gen.TopicDraftDataBeanDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Post drafts of each user, newest edit first.
 */
public class TopicDraftDaoUtils {
    private final TopicDraftDataBeanDao mDao;

    public TopicDraftDaoUtils(Context context) {
        mDao = DbManager.getDaoSession(context).getTopicDraftDataBeanDao();
    }

    /**
     * Saves the draft under draftId, replacing an earlier save of it. False when it could not be
     * written.
     */
    public boolean insertData(int userId, String draftId, TopicDetailBean.DataBean data) {
        try {
            // The draft id is the row key, so saving the same id again overwrites the row, and the
            // fresh time stamp moves it to the top of queryAll.
            mDao.insertOrReplace(new TopicDraftDataBean(draftId, userId, System.currentTimeMillis(),
                    new Gson().toJson(data)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public List<TopicDraftDataBean> queryAll(int userId) {
        try {
            return mDao.queryBuilder().where(TopicDraftDataBeanDao.Properties.MUserId.eq(userId))
                    .orderDesc(TopicDraftDataBeanDao.Properties.MEditTime).list();
        } catch (Exception e) {
            // Callers always get a list, never null, even when the query throws.
            return new ArrayList<>();
        }
    }

    public void deleteItem(String draftId) {
        // Returns before touching the DAO, so a null id deletes nothing.
        if (draftId == null) {
            return;
        }
        try {
            // Deleting an id with no row removes nothing, and any exception is dropped, so callers
            // get no signal either way.
            mDao.deleteByKey(draftId);
        } catch (Exception e) {
        }
    }

    public void deleteItem(TopicDraftDataBean bean) {
        if (bean != null) {
            deleteItem(bean.getMDraftId());
        }
    }
}
