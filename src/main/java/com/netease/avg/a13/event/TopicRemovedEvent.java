/*
 * Carries one int topic id, passed to its constructor.
 */
package com.netease.avg.a13.event;

public class TopicRemovedEvent {
    public int topicId;

    public TopicRemovedEvent(int topicId) {
        this.topicId = topicId;
    }
}
