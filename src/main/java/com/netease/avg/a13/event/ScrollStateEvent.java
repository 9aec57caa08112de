/*
 * Carries one boolean, scrolling, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class ScrollStateEvent {
    public boolean scrolling;

    public ScrollStateEvent(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
