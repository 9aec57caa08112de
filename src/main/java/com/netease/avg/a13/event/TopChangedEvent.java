/*
 * Carries a type code, an int id and an isTop value; the two-argument constructor leaves isTop at
 * 0.
 */
package com.netease.avg.a13.event;

public class TopChangedEvent {
    public int type;
    public int id;
    public int isTop;

    public TopChangedEvent(int type, int id) {
        this.type = type;
        this.id = id;
    }

    public TopChangedEvent(int type, int id, int isTop) {
        this.type = type;
        this.id = id;
        this.isTop = isTop;
    }
}
