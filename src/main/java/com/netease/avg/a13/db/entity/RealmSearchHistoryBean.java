/*
 * Plain holder for one search history entry with no logic of its own. mType is a primitive, so it
 * is 0 when unset, while the two strings default to null. mTime is text, so sorting it as a string
 * follows time order only when all values have the same number of digits.
 */
package com.netease.avg.a13.db.entity;

/**
 * One search the user made: the words, which search it was (type) and when, as millis text.
 */
public class RealmSearchHistoryBean {
    private String mHistory;
    private int mType;
    private String mTime;

    public RealmSearchHistoryBean(String mHistory, int mType, String mTime) {
        this.mHistory = mHistory;
        this.mType = mType;
        this.mTime = mTime;
    }

    public RealmSearchHistoryBean() {
    }

    public String getmHistory() {
        return mHistory;
    }

    public void setmHistory(String mHistory) {
        this.mHistory = mHistory;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
}
