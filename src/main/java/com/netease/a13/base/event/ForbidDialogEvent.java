/*
 * Carries a show flag, a code and a message as public fields, each set by the constructor.
 */
package com.netease.a13.base.event;

public class ForbidDialogEvent {
    public int mShow;
    public int mCode;
    public String mMessage;

    public ForbidDialogEvent(int mShow, int mCode, String mMessage) {
        this.mShow = mShow;
        this.mCode = mCode;
        this.mMessage = mMessage;
    }
}
