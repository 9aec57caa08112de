/*
 * Carries one int game id, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class ReserveUpdateEvent {
    public int gameId;

    public ReserveUpdateEvent(int gameId) {
        this.gameId = gameId;
    }
}
