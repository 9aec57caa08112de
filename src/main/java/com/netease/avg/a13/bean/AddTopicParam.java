/*
 * Holds the values a caller gathers for a new topic: text fields, media descriptions kept as
 * strings, counts, ids, and lists of nested user and theme entries. Every field is private and has
 * only a setter, so once filled the object can be read only through field reflection. Nothing here
 * checks the values or links them to one another.
 */
package com.netease.avg.a13.bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one builds an empty instance. Unset int
 * fields stay 0 and unset String and List fields stay null, so the object cannot tell an unset
 * gameId from one set to 0.
 */
public class AddTopicParam {
    private String title;
    private int type;
    private String sessionId;
    private String content;
    private String contentAbstract;
    private String imageInfo;
    private String videoInfo;
    private String audioInfo;
    private int wordCount;
    /**
     * atUsers and themes keep the very list passed to their setters, so later changes the caller
     * makes to that list show up here as well.
     */
    private List<AtUserBean> atUsers;
    private int gameId;
    private List<ThemeBean> themes;
    private String dunToken;
    private String validate;
    private int fromGameId;
    private String aiDesc;
    private int topicCollectionId;
    private String pageType;
    private String pageDetailType;
    private String fromPageType;
    private String fromPageDetailType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentAbstract(String contentAbstract) {
        this.contentAbstract = contentAbstract;
    }

    public void setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setAudioInfo(String audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public void setAtUsers(List<AtUserBean> atUsers) {
        this.atUsers = atUsers;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setThemes(List<ThemeBean> themes) {
        this.themes = themes;
    }

    public void setDunToken(String dunToken) {
        this.dunToken = dunToken;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public void setFromGameId(int fromGameId) {
        this.fromGameId = fromGameId;
    }

    public void setAiDesc(String aiDesc) {
        this.aiDesc = aiDesc;
    }

    public void setTopicCollectionId(int topicCollectionId) {
        this.topicCollectionId = topicCollectionId;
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

    /**
     * Each nested entry carries one value and, like the outer class, has a setter but no getter.
     */
    public static class AtUserBean {
        private String userName;

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    public static class ThemeBean {
        private int id;

        public void setId(int id) {
            this.id = id;
        }
    }
}
