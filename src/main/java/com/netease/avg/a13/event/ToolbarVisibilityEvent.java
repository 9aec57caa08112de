/*
 * Carries one boolean, visible, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class ToolbarVisibilityEvent {
    public boolean visible;

    public ToolbarVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
