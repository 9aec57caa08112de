/*
 * Pairs a request id with an int type; both are public and set at construction.
 */
package com.netease.a13.base.event;

public class ShowRealNameAuthEvent {
    public String mRequestId;
    public int mType;

    public ShowRealNameAuthEvent(String mRequestId, int mType) {
        this.mRequestId = mRequestId;
        this.mType = mType;
    }
}
