/*
 * Carries one int index, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class NavigateEvent {
    public int index;

    public NavigateEvent(int index) {
        this.index = index;
    }
}
