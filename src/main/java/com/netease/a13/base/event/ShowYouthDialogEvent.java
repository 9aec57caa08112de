/*
 * Carries a request id, an int type and a tip text, all public fields set by the constructor.
 */
package com.netease.a13.base.event;

public class ShowYouthDialogEvent {
    public String mRequestId;
    public int mType;
    public String mTip;

    public ShowYouthDialogEvent(String mRequestId, int mType, String mTip) {
        this.mRequestId = mRequestId;
        this.mType = mType;
        this.mTip = mTip;
    }
}
