/*
 * Carries one int type code, passed to its constructor.
 */
package com.netease.avg.a13.event;

public class RefreshEvent {
    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
