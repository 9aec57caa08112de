/*
 * Event carrying one int check type, set once at construction.
 */
package com.netease.a13.base.event;

public class CheckIpEvent {
    public int mCheckType;

    public CheckIpEvent(int mCheckType) {
        this.mCheckType = mCheckType;
    }
}
