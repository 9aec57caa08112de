/*
 * Carries one draft row. TopicDraftDaoUtils fills it from a Gson dump of the draft and the current
 * time, and the DAO stores it keyed by mDraftId. toDataBean reverses the Gson step to give the
 * editable draft back.
 */
package com.netease.avg.a13.db.entity;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.TopicDetailBean;

/**
 * A saved post draft: the draft id, its owner, when it was last edited and the draft itself as
 * JSON (a TopicDetailBean.DataBean).
 */
public class TopicDraftDataBean {
    private String mDraftId;
    private int mUserId;
    private long mEditTime;
    private String mInfo;

    /**
     * mUserId and mEditTime are the columns TopicDraftDaoUtils.queryAll filters and sorts on.
     */
    public TopicDraftDataBean(String mDraftId, int mUserId, long mEditTime, String mInfo) {
        this.mDraftId = mDraftId;
        this.mUserId = mUserId;
        this.mEditTime = mEditTime;
        this.mInfo = mInfo;
    }

    public TopicDraftDataBean() {
    }

    public String getMDraftId() {
        return this.mDraftId;
    }

    public void setMDraftId(String mDraftId) {
        this.mDraftId = mDraftId;
    }

    public int getMUserId() {
        return this.mUserId;
    }

    public void setMUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public long getMEditTime() {
        return this.mEditTime;
    }

    public void setMEditTime(long mEditTime) {
        this.mEditTime = mEditTime;
    }

    public String getMInfo() {
        return this.mInfo;
    }

    public void setMInfo(String mInfo) {
        this.mInfo = mInfo;
    }

    /**
     * The draft itself, parsed from mInfo; null when it does not parse.
     */
    public TopicDetailBean.DataBean toDataBean() {
        try {
            // Each call parses a new object, so changes to it leave mInfo untouched until the
            // draft is saved again through insertData.
            return new Gson().fromJson(mInfo, TopicDetailBean.DataBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
