/*
 * Carries an int type code and an int topic id, both set by its constructor.
 */
package com.netease.avg.a13.event;

public class VideoResolveEvent {
    public int type;
    public int topicId;

    public VideoResolveEvent(int type, int topicId) {
        this.type = type;
        this.topicId = topicId;
    }
}
