/*
 * Event carrying one int result, with no request id attached.
 */
package com.netease.a13.base.event;

public class UniShareResultEvent {
    public int mResult;

    public UniShareResultEvent(int mResult) {
        this.mResult = mResult;
    }
}
