/*
 * Reports whether a video played, with chance, credit and ad-type ints; all are public fields set
 * once by the constructor.
 */
package com.netease.a13.base.event;

public class PlayVideoFinishEvent {
    public boolean mPlaySuccess;
    public int mChance;
    public int mCredit;
    public int mAdType;

    public PlayVideoFinishEvent(boolean mPlaySuccess, int mChance, int mCredit, int mAdType) {
        this.mPlaySuccess = mPlaySuccess;
        this.mChance = mChance;
        this.mCredit = mCredit;
        this.mAdType = mAdType;
    }
}
