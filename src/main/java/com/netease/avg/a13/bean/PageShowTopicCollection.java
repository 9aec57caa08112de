/*
 * Extends DynamicPageClickParam with one write-only topic collection id, set only through its
 * setter.
 */
package com.netease.avg.a13.bean;

public class PageShowTopicCollection extends DynamicPageClickParam {
    private int topicCollectionId;

    public void setTopicCollectionId(int topicCollectionId) {
        this.topicCollectionId = topicCollectionId;
    }
}
