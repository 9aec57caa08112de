/*
 * Holds a single visible flag that its only constructor sets.
 */
package com.netease.avg.a13.event;

public class BottomTabVisibilityEvent {
    public boolean visible;

    public BottomTabVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
