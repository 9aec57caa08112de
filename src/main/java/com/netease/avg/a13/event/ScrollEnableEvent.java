/*
 * Carries a type code, an enable flag and a float ratio, all three set by its constructor.
 */
package com.netease.avg.a13.event;

public class ScrollEnableEvent {
    public int type;
    public boolean enable;
    public float ratio;

    public ScrollEnableEvent(int type, boolean enable, float ratio) {
        this.type = type;
        this.enable = enable;
        this.ratio = ratio;
    }
}
