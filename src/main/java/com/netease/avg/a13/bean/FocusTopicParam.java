/*
 * A parameter object whose isFocus value is fixed by the constructor; pageDetailType and sessionId
 * are optional and stay null unless their setters run.
 */
package com.netease.avg.a13.bean;

public class FocusTopicParam {
    private String pageDetailType;
    private String sessionId;
    private int isFocus;

    public FocusTopicParam(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setPageDetailType(String pageDetailType) {
        this.pageDetailType = pageDetailType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
