/*
 * Holds one int type set by the constructor; its values are not defined here.
 */
package com.netease.avg.a13.event;

public class BoxIdEvent {
    public int type;

    public BoxIdEvent(int type) {
        this.type = type;
    }
}
