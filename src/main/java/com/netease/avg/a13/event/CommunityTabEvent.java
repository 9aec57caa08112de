/*
 * Holds one visible flag, which the constructor sets.
 */
package com.netease.avg.a13.event;

public class CommunityTabEvent {
    public boolean visible;

    public CommunityTabEvent(boolean visible) {
        this.visible = visible;
    }
}
