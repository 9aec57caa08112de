/*
 * Carries one boolean, loggedIn, set when the event is constructed.
 */
package com.netease.avg.a13.event;

public class LoginStateEvent2 {
    public boolean loggedIn;

    public LoginStateEvent2(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
