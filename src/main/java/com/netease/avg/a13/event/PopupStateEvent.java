/*
 * Carries a show flag and an int target; the one-argument constructor leaves target at 0.
 */
package com.netease.avg.a13.event;

public class PopupStateEvent {
    public int target;
    public boolean show;

    public PopupStateEvent(boolean show) {
        this.show = show;
    }

    public PopupStateEvent(int target, boolean show) {
        this.target = target;
        this.show = show;
    }
}
