/*
 * Carries one int state code, set by its constructor.
 */
package com.netease.avg.a13.event;

public class NetworkConnectedEvent {
    public int state;

    public NetworkConnectedEvent(int state) {
        this.state = state;
    }
}
