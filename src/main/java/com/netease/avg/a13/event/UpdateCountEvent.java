/*
 * Carries an int type code and a count, set together by its constructor.
 */
package com.netease.avg.a13.event;

public class UpdateCountEvent {
    public int type;
    public int count;

    public UpdateCountEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
