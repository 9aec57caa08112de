/*
 * Carries an int type that stays 0 when the no-argument constructor is used.
 */
package com.netease.avg.a13.event;

public class PageStateEvent {
    public int type;

    public PageStateEvent() {
    }

    public PageStateEvent(int type) {
        this.type = type;
    }
}
