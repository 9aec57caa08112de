/*
 * Carries an int user id and a focus state code, both set by its constructor.
 */
package com.netease.avg.a13.event;

public class RefreshEvent2 {
    public int userId;
    public int focusState;

    public RefreshEvent2(int userId, int focusState) {
        this.userId = userId;
        this.focusState = focusState;
    }
}
