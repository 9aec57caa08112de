/*
 * Holds one int index, which the constructor sets.
 */
package com.netease.avg.a13.event;

public class EnterCommentEvent {
    public int index;

    public EnterCommentEvent(int index) {
        this.index = index;
    }
}
