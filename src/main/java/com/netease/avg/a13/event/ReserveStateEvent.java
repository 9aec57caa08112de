/*
 * Carries an int game id and its reserve state code, both set by the constructor.
 */
package com.netease.avg.a13.event;

public class ReserveStateEvent {
    public int gameId;
    public int reserveState;

    public ReserveStateEvent(int gameId, int reserveState) {
        this.gameId = gameId;
        this.reserveState = reserveState;
    }
}
