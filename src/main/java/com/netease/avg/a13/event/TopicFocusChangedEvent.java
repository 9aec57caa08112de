/*
 * Carries an int topic id and its focus status code, both set by the constructor.
 */
package com.netease.avg.a13.event;

public class TopicFocusChangedEvent {
    public int topicId;
    public int focusStatus;

    public TopicFocusChangedEvent(int topicId, int focusStatus) {
        this.topicId = topicId;
        this.focusStatus = focusStatus;
    }
}
