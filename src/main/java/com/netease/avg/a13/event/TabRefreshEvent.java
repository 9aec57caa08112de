/*
 * Carries one int type code, passed to its constructor.
 */
package com.netease.avg.a13.event;

public class TabRefreshEvent {
    public int type;

    public TabRefreshEvent(int type) {
        this.type = type;
    }
}
