/*
 * Pairs a content string with a key string. It is setter-only, so it is built in code and Gson
 * serializes it under those two keys.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class IpKeyParam {
    @SerializedName("content")
    private String content;
    @SerializedName("key")
    private String key;

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
