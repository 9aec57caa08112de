/*
 * A key and value pair fixed at construction; with no setters, the constructor is the only way
 * code assigns them.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class LocalStorageBean {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public LocalStorageBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
