/*
 * Write-only holder for creating a collection: a name, description, session id, theme ids, a
 * cover, and page and source-page type strings. Each field has only a setter, and an unset field
 * stays null.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CreateCollectionBean {
    private String name;
    private String description;
    private String sessionId;
    private List<Integer> themeIds;
    private String cover;
    private String pageType;
    private String pageDetailType;
    private String fromPageType;
    private String fromPageDetailType;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Keeps the given list itself, so later edits by the caller change what this bean holds.
     */
    public void setThemeIds(List<Integer> themeIds) {
        this.themeIds = themeIds;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPageDetailType(String pageDetailType) {
        this.pageDetailType = pageDetailType;
    }

    public void setFromPageType(String fromPageType) {
        this.fromPageType = fromPageType;
    }

    public void setFromPageDetailType(String fromPageDetailType) {
        this.fromPageDetailType = fromPageDetailType;
    }
}
