/*
 * Carries one int state code, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class UserStateEvent {
    public int state;

    public UserStateEvent(int state) {
        this.state = state;
    }
}
