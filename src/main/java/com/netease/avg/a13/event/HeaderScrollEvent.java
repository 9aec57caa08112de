/*
 * Carries one float ratio value, set when the event is built.
 */
package com.netease.avg.a13.event;

public class HeaderScrollEvent {
    public float ratio;

    public HeaderScrollEvent(float ratio) {
        this.ratio = ratio;
    }
}
