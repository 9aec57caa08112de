/*
 * Request body carrying a single sauthJson string, set once and serialized.
 */
package com.netease.avg.a13.bean;

public class AuthenticationParam {

    private String sauthJson;

    public void setSauthJson(String sauthJson) {
        this.sauthJson = sauthJson;
    }

}
