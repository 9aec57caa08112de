/*
 * Carries an int type code and an int id, both set by the constructor.
 */
package com.netease.avg.a13.event;

public class ItemDeletedEvent {
    public int type;
    public int id;

    public ItemDeletedEvent(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
