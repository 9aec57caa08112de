/*
 * Carries one int topic id, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class TopicRefreshEvent {
    public int topicId;

    public TopicRefreshEvent(int topicId) {
        this.topicId = topicId;
    }
}
