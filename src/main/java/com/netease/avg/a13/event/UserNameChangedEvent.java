/*
 * Carries one userName string, stored as given by the constructor.
 */
package com.netease.avg.a13.event;

public class UserNameChangedEvent {
    public String userName;

    public UserNameChangedEvent(String userName) {
        this.userName = userName;
    }
}
