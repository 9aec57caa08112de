/*
 * Holds activity counters and time strings, each with a getter and a setter, plus a showTips flag.
 * It does not extend BaseBean, so it has no inherited members.
 */
package com.netease.avg.a13.bean;

public class BrowseInfoBean {
    /**
     * The three time fields are Strings and stay null until set, so comparing them with each other
     * or with the current time means parsing them first.
     */
    private String loginTime;
    private int browse;
    private int like;
    private int collection;
    private int comment;
    private String lastLoginTimeCommunity;
    private String lastLoginTimeDynamic;
    /**
     * like_comment keeps its underscore in both the field and its accessors, so renaming it also
     * changes the getter and setter names that callers use.
     */
    private int like_comment;
    /**
     * showTips stays false until setShowTips is called.
     */
    private boolean showTips;

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public int getBrowse() {
        return browse;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getLike() {
        return like;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getCollection() {
        return collection;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getComment() {
        return comment;
    }

    public String getLastLoginTimeCommunity() {
        return lastLoginTimeCommunity;
    }

    public void setLastLoginTimeCommunity(String lastLoginTimeCommunity) {
        this.lastLoginTimeCommunity = lastLoginTimeCommunity;
    }

    public String getLastLoginTimeDynamic() {
        return lastLoginTimeDynamic;
    }

    public void setLastLoginTimeDynamic(String lastLoginTimeDynamic) {
        this.lastLoginTimeDynamic = lastLoginTimeDynamic;
    }

    public void setLike_comment(int like_comment) {
        this.like_comment = like_comment;
    }

    public int getLike_comment() {
        return like_comment;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public boolean isShowTips() {
        return showTips;
    }
}
