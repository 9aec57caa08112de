/*
 * Write-only request body for posting a comment: callers fill it through setters, and since it has
 * no getters, only serialization reads it. It carries the source page and game, a session id, the
 * content, card ids, an int bulletin flag, the strings dunToken and validate, the mentioned users
 * and the page types.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class AddTopicCommentBean {
    private String fromPageDetailType;
    private String fromPageType;
    private String sessionId;
    /**
     * fromGameId and isBulletin are primitives, so they hold 0 when never set.
     */
    private int fromGameId;
    private String content;
    /**
     * The lists are stored by reference, not copied, so later changes by the caller show up in the
     * body.
     */
    private List<Integer> cardIds;
    private int isBulletin;
    private String dunToken;
    private String validate;
    private List<AtUserBean> atUsers;
    private String pageType;
    private String pageDetailType;

    public void setFromPageDetailType(String fromPageDetailType) {
        this.fromPageDetailType = fromPageDetailType;
    }

    public void setFromPageType(String fromPageType) {
        this.fromPageType = fromPageType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setFromGameId(int fromGameId) {
        this.fromGameId = fromGameId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCardIds(List<Integer> cardIds) {
        this.cardIds = cardIds;
    }

    public void setIsBulletin(int isBulletin) {
        this.isBulletin = isBulletin;
    }

    public void setDunToken(String dunToken) {
        this.dunToken = dunToken;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public void setAtUsers(List<AtUserBean> atUsers) {
        this.atUsers = atUsers;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPageDetailType(String pageDetailType) {
        this.pageDetailType = pageDetailType;
    }

    /**
     * Each mentioned user is sent as a name only.
     */
    public static class AtUserBean {
        private String userName;

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
