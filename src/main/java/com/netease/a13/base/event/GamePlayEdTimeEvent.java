/*
 * Event pairing a game id with an int time, both public fields.
 */
package com.netease.a13.base.event;

public class GamePlayEdTimeEvent {
    public int mGameId;
    public int mTime;

    public GamePlayEdTimeEvent(int mGameId, int mTime) {
        this.mGameId = mGameId;
        this.mTime = mTime;
    }
}
