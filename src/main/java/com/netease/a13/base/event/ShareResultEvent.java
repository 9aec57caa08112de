/*
 * Pairs a request id with an int result; both are public fields set at construction.
 */
package com.netease.a13.base.event;

public class ShareResultEvent {
    public String mRequestId;
    public int mResult;

    public ShareResultEvent(String mRequestId, int mResult) {
        this.mRequestId = mRequestId;
        this.mResult = mResult;
    }
}
