/*
 * Holds a topic id, a string of game ids and a result code; each constructor sets at most one,
 * leaving the rest at 0 or null.
 */
package com.netease.avg.a13.event;

public class FinishPageEvent {
    public int topicId;
    public String gameIds;
    public int resultCode;

    public FinishPageEvent() {
    }

    public FinishPageEvent(int topicId) {
        this.topicId = topicId;
    }

    public FinishPageEvent(String gameIds) {
        this.gameIds = gameIds;
    }
}
