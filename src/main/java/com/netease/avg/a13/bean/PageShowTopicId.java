/*
 * Extends DynamicPageClickParam with one write-only topic id, set through its setter.
 */
package com.netease.avg.a13.bean;

public class PageShowTopicId extends DynamicPageClickParam {
    private int topicId;

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
