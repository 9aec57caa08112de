/*
 * Event carrying a failure code and a message, both set at construction.
 */
package com.netease.a13.base.event;

public class LoginFailEvent {
    public int mCode;
    public String mMessage;

    public LoginFailEvent(int mCode, String mMessage) {
        this.mCode = mCode;
        this.mMessage = mMessage;
    }
}
