/*
 * Carries a long time value plus page and type ints, all set by its constructor.
 */
package com.netease.avg.a13.event;

public class PageClickEvent {
    public long time;
    public int page;
    public int type;

    public PageClickEvent(long time, int page, int type) {
        this.time = time;
        this.page = page;
        this.type = type;
    }
}
