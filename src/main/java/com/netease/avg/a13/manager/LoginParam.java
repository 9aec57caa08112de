/*
 * A one-field bean: sauthJson stays null until the setter runs, and the getter returns it
 * unchanged.
 */
package com.netease.avg.a13.manager;

/**
 * Body of the session requests: the SDK's login ticket (its SAUTH_JSON property).
 */
public class LoginParam {
    private String sauthJson;

    public String getSauthJson() {
        return sauthJson;
    }

    public void setSauthJson(String sauthJson) {
        this.sauthJson = sauthJson;
    }
}
