/*
 * Carries one boolean, changed, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class UserChangeEvent {
    public boolean changed;

    public UserChangeEvent(boolean changed) {
        this.changed = changed;
    }
}
