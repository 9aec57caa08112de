package com.netease.avg.a13.bean;

import java.util.List;

public class CommentEditBean {
    private int mIsBulletin;
    private List<CardBean> mIds;
    private int mBigEditLayout;
    private String mEditInfo;
    private int mId;

    public int getmIsBulletin() {
        return mIsBulletin;
    }

    public void setmIsBulletin(int mIsBulletin) {
        this.mIsBulletin = mIsBulletin;
    }

    public List<CardBean> getmIds() {
        return mIds;
    }

    public void setmIds(List<CardBean> mIds) {
        this.mIds = mIds;
    }

    public int getmBigEditLayout() {
        return mBigEditLayout;
    }

    public void setmBigEditLayout(int mBigEditLayout) {
        this.mBigEditLayout = mBigEditLayout;
    }

    public String getmEditInfo() {
        return mEditInfo;
    }

    public void setmEditInfo(String mEditInfo) {
        this.mEditInfo = mEditInfo;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public static class CardBean {
    }
}
