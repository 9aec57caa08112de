/*
 * Plain mutable holder with five fields and a getter and setter for each. The getter names keep
 * the m prefix, as in getmIds, so callers use those names as they are.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CommentEditBean {
    private int mIsBulletin;
    private List<EditBagCardsBean.CardBean> mIds;
    private int mBigEditLayout;
    private String mEditInfo;
    private int mId;

    public int getmIsBulletin() {
        return mIsBulletin;
    }

    public void setmIsBulletin(int mIsBulletin) {
        this.mIsBulletin = mIsBulletin;
    }

    public List<EditBagCardsBean.CardBean> getmIds() {
        return mIds;
    }

    /**
     * Stores the given list itself, as the assignment shows, so later changes the caller makes to
     * that list show through getmIds.
     */
    public void setmIds(List<EditBagCardsBean.CardBean> mIds) {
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
}
