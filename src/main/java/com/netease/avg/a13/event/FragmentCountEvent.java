/*
 * Carries one int type code, passed to its only constructor.
 */
package com.netease.avg.a13.event;

public class FragmentCountEvent {
    public int type;

    public FragmentCountEvent(int type) {
        this.type = type;
    }
}
