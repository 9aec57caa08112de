/*
 * Carries one int type code, passed to its constructor.
 */
package com.netease.avg.a13.event;

public class ScrollToTopEvent {
    public int type;

    public ScrollToTopEvent(int type) {
        this.type = type;
    }
}
