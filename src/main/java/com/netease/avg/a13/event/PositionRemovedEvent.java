/*
 * Carries one int position, passed to its constructor and stored.
 */
package com.netease.avg.a13.event;

public class PositionRemovedEvent {
    public int position;

    public PositionRemovedEvent(int position) {
        this.position = position;
    }
}
