/*
 * Carries a single int topic id, set by its constructor.
 */
package com.netease.avg.a13.event;

public class FinishTopicEvent {
    public int topicId;

    public FinishTopicEvent(int topicId) {
        this.topicId = topicId;
    }
}
