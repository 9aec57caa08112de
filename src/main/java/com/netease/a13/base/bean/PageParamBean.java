/*
 * Describes a page: its names, url and type strings, markers for ads, topics and games, a session
 * id, and a link to the page it was reached from. Nearly every field has a getter and a setter, so
 * one instance can be parsed, changed and serialized again. The fromPage field nests another
 * PageParamBean, which forms a chain back through earlier pages.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class PageParamBean {
    /**
     * pageName1 and pageName are distinct keys; setting one does not touch the other.
     */
    @SerializedName("pageName1")
    private String pageName1;
    @SerializedName("pageName")
    private String pageName;
    @SerializedName("pageUrl")
    private String pageUrl;
    @SerializedName("pageDetailType")
    private String pageDetailType;
    @SerializedName("pageType")
    private String pageType;
    @SerializedName("pageDetailLocationName")
    private String pageDetailLocationName;
    @SerializedName("fromAdName")
    private String fromAdName;
    @SerializedName("isAdPage")
    private int isAdPage;
    /**
     * photoName has a setter but no getter, so its value leaves the object only through Gson
     * serialization.
     */
    @SerializedName("photoName")
    private String photoName;
    /**
     * Gson serializes this nested bean recursively, so the chain must end in null. A page whose
     * fromPage chain leads back to itself makes serialization recurse until StackOverflowError.
     * For example, page A with fromPage B, and B with fromPage null, writes two nested objects.
     */
    @SerializedName("fromPage")
    private PageParamBean fromPage;
    /**
     * Booleans default to false when their key is absent, so notLog and isCurrentPage read false
     * for JSON that omits them.
     */
    @SerializedName("notLog")
    private boolean notLog;
    @SerializedName("fromActivityName")
    private String fromActivityName;
    @SerializedName("topicId")
    private int topicId;
    @SerializedName("gameId")
    private int gameId;
    @SerializedName("topicThemeId")
    private int topicThemeId;
    /**
     * The JSON key keeps the leading m exactly as written, and the accessors are named
     * getmTopicCollectionId and setmTopicCollectionId. Renaming the field would not change the key
     * while the annotation stays.
     */
    @SerializedName("mTopicCollectionId")
    private int mTopicCollectionId;
    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("isCurrentPage")
    private boolean isCurrentPage;

    public String getPageName1() {
        return pageName1;
    }

    public void setPageName1(String pageName1) {
        this.pageName1 = pageName1;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageDetailType() {
        return pageDetailType;
    }

    public void setPageDetailType(String pageDetailType) {
        this.pageDetailType = pageDetailType;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageDetailLocationName() {
        return pageDetailLocationName;
    }

    public void setPageDetailLocationName(String pageDetailLocationName) {
        this.pageDetailLocationName = pageDetailLocationName;
    }

    public String getFromAdName() {
        return fromAdName;
    }

    public void setFromAdName(String fromAdName) {
        this.fromAdName = fromAdName;
    }

    public int getIsAdPage() {
        return isAdPage;
    }

    public void setIsAdPage(int isAdPage) {
        this.isAdPage = isAdPage;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public PageParamBean getFromPage() {
        return fromPage;
    }

    public void setFromPage(PageParamBean fromPage) {
        this.fromPage = fromPage;
    }

    public boolean isNotLog() {
        return notLog;
    }

    public void setNotLog(boolean notLog) {
        this.notLog = notLog;
    }

    public String getFromActivityName() {
        return fromActivityName;
    }

    public void setFromActivityName(String fromActivityName) {
        this.fromActivityName = fromActivityName;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getTopicThemeId() {
        return topicThemeId;
    }

    public void setTopicThemeId(int topicThemeId) {
        this.topicThemeId = topicThemeId;
    }

    public int getmTopicCollectionId() {
        return mTopicCollectionId;
    }

    public void setmTopicCollectionId(int mTopicCollectionId) {
        this.mTopicCollectionId = mTopicCollectionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Gson reads the field itself, so the name of this accessor has no effect on the JSON key.
     */
    public boolean isIsCurrentPage() {
        return isCurrentPage;
    }

    public void setIsCurrentPage(boolean isCurrentPage) {
        this.isCurrentPage = isCurrentPage;
    }
}
