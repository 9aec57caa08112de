/*
 * Holds an int type; the no-argument constructor leaves it at Java's default of 0.
 */
package com.netease.avg.a13.event;

public class CardBoxEmptyEvent {
    public int type;

    public CardBoxEmptyEvent() {
    }

    public CardBoxEmptyEvent(int type) {
        this.type = type;
    }
}
