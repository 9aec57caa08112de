package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class LocalStorageBean {
    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }
}
