/*
 * Carries one int type code, passed to its only constructor.
 */
package com.netease.avg.a13.event;

public class PageChangeEvent {
    public int type;

    public PageChangeEvent(int type) {
        this.type = type;
    }
}
