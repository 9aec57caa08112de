/*
 * Write-only holder for one page-click record. It holds page and source-page names, URLs and
 * types, a session id, procedure info, a duration, several list-like strings and a ClientInfoBean.
 * Each field has only a setter, so the record is filled step by step, and fields that are never
 * set stay null, or 0 for duration.
 */
package com.netease.avg.a13.bean;

public class DynamicPageClickParam {
    private String pageParam;
    private String fromPageDetailLocationName;
    private String fromPageLocation;
    private String sessionId;
    /**
     * gameList, moduleList, pageList and topicThemeIds are single strings rather than lists, so
     * several values must already be joined into one string before they are set.
     */
    private String gameList;
    /**
     * A boxed Integer, so an unset procedureId stays null, unlike duration, which reads 0 when it
     * is never set.
     */
    private Integer procedureId;
    private String procedureName;
    private String moduleList;
    private int duration;
    private String pageList;
    private String pageUrl;
    private String topicThemeIds;
    private String fromPageName;
    private String fromPageUrl;
    private String fromPageType;
    private String pageName;
    private String pageDetailType;
    private String fromPageDetailType;
    private String pageType;
    /**
     * Typed as PageShowParam.ClientInfoBean. The setter keeps the reference without copying it, so
     * later changes to that object show here.
     */
    private PageShowParam.ClientInfoBean clientInfo;
    private String fromActivityName;
    private String fromAdName;

    public void setPageParam(String pageParam) {
        this.pageParam = pageParam;
    }

    public void setFromPageDetailLocationName(String fromPageDetailLocationName) {
        this.fromPageDetailLocationName = fromPageDetailLocationName;
    }

    public void setFromPageLocation(String fromPageLocation) {
        this.fromPageLocation = fromPageLocation;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setGameList(String gameList) {
        this.gameList = gameList;
    }

    public void setProcedureId(Integer procedureId) {
        this.procedureId = procedureId;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public void setModuleList(String moduleList) {
        this.moduleList = moduleList;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPageList(String pageList) {
        this.pageList = pageList;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setTopicThemeIds(String topicThemeIds) {
        this.topicThemeIds = topicThemeIds;
    }

    public void setFromPageName(String fromPageName) {
        this.fromPageName = fromPageName;
    }

    public void setFromPageUrl(String fromPageUrl) {
        this.fromPageUrl = fromPageUrl;
    }

    public void setFromPageType(String fromPageType) {
        this.fromPageType = fromPageType;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageDetailType(String pageDetailType) {
        this.pageDetailType = pageDetailType;
    }

    public void setFromPageDetailType(String fromPageDetailType) {
        this.fromPageDetailType = fromPageDetailType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setClientInfo(PageShowParam.ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setFromActivityName(String fromActivityName) {
        this.fromActivityName = fromActivityName;
    }

    public void setFromAdName(String fromAdName) {
        this.fromAdName = fromAdName;
    }
}
