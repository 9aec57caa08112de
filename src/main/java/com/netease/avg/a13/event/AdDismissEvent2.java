/*
 * Holds one public boolean, force, which the only constructor sets.
 */
package com.netease.avg.a13.event;

public class AdDismissEvent2 {
    public boolean force;

    public AdDismissEvent2(boolean force) {
        this.force = force;
    }
}
