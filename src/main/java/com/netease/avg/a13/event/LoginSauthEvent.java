/*
 * Carries one JSON string in sauthJson, stored unparsed by its constructor.
 */
package com.netease.avg.a13.event;

public class LoginSauthEvent {
    public String sauthJson;

    public LoginSauthEvent(String sauthJson) {
        this.sauthJson = sauthJson;
    }
}
