/*
 * Carries one int index, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class TabIndexEvent {
    public int index;

    public TabIndexEvent(int index) {
        this.index = index;
    }
}
