/*
 * Event carrying one boolean result, set once at construction.
 */
package com.netease.a13.base.event;

public class SdkLoginChangeEvent {
    public boolean mResult;

    public SdkLoginChangeEvent(boolean mResult) {
        this.mResult = mResult;
    }
}
