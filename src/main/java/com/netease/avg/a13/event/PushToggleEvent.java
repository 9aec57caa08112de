/*
 * Carries one int mode value, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class PushToggleEvent {
    public int mode;

    public PushToggleEvent(int mode) {
        this.mode = mode;
    }
}
