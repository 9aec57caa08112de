/*
 * Carries a type code, a status code and an int user id, all three set by the constructor.
 */
package com.netease.avg.a13.event;

public class NoSeeBlockEvent {
    public int type;
    public int status;
    public int userId;

    public NoSeeBlockEvent(int type, int status, int userId) {
        this.type = type;
        this.status = status;
        this.userId = userId;
    }
}
