/*
 * Event object carrying one int, mCyb, set once at construction.
 */
package com.netease.a13.base.event;

public class ChargeEvent {
    public int mCyb;

    public ChargeEvent(int mCyb) {
        this.mCyb = mCyb;
    }
}
