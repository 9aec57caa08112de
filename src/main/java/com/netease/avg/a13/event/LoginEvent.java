/*
 * Carries an int type code and a count, both given to the constructor.
 */
package com.netease.avg.a13.event;

public class LoginEvent {
    public int type;
    public int count;

    public LoginEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
