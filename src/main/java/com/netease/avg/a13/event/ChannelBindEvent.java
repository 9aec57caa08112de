/*
 * Holds a show flag and an int mode, which the constructor sets together.
 */
package com.netease.avg.a13.event;

public class ChannelBindEvent {
    public boolean show;
    public int mode;

    public ChannelBindEvent(boolean show, int mode) {
        this.show = show;
        this.mode = mode;
    }
}
