/*
 * Holds topicId, gameId and an int isEssential value, all set by one constructor.
 */
package com.netease.avg.a13.event;

public class EssentialChangedEvent {
    public int topicId;
    public int isEssential;
    public int gameId;

    public EssentialChangedEvent(int topicId, int isEssential, int gameId) {
        this.topicId = topicId;
        this.isEssential = isEssential;
        this.gameId = gameId;
    }
}
