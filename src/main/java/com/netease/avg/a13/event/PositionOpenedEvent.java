/*
 * Carries one int position, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class PositionOpenedEvent {
    public int position;

    public PositionOpenedEvent(int position) {
        this.position = position;
    }
}
