/*
 * Carries one int page id, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class H5PageSelectEvent {
    public int pageId;

    public H5PageSelectEvent(int pageId) {
        this.pageId = pageId;
    }
}
