/*
 * Carries one boolean, visible, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class ScrollStateEvent2 {
    public boolean visible;

    public ScrollStateEvent2(boolean visible) {
        this.visible = visible;
    }
}
