/*
 * Carries one int type code, set by its constructor.
 */
package com.netease.avg.a13.event;

public class MessageCountEvent {
    public int type;

    public MessageCountEvent(int type) {
        this.type = type;
    }
}
