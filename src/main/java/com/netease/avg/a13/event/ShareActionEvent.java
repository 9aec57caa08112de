/*
 * Carries an int action code and an int id, both set by the constructor.
 */
package com.netease.avg.a13.event;

public class ShareActionEvent {
    public int action;
    public int id;

    public ShareActionEvent(int action, int id) {
        this.action = action;
        this.id = id;
    }
}
