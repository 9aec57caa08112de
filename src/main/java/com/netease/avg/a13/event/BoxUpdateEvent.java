/*
 * Holds one int page, which is set once through the constructor.
 */
package com.netease.avg.a13.event;

public class BoxUpdateEvent {
    public int page;

    public BoxUpdateEvent(int page) {
        this.page = page;
    }
}
