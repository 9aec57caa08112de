/*
 * Carries an int code and a message string, both set by its constructor.
 */
package com.netease.avg.a13.event;

public class ShowAcCommonEvent {
    public int code;
    public String message;

    public ShowAcCommonEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
