/*
 * Carries one int type code, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class PermissionEvent {
    public int type;

    public PermissionEvent(int type) {
        this.type = type;
    }
}
