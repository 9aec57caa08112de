/*
 * Builds a log entry from two ints, notify and errorCode, and an info string. It is setter-only,
 * so Gson writes its fields, and ints that were never set are sent as 0.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class OpenLogParam {
    @SerializedName("notify")
    private int notify;
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("info")
    private String info;

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
