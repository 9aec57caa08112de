/*
 * Carries an HTTP result: the raw body in originalData, the url, an int code and a message. It has
 * setters as well as getters, so it can be filled in code as well as parsed from JSON.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class HttpResponseBean extends BaseBean {
    @SerializedName("originalData")
    private String originalData;
    @SerializedName("url")
    private String url;
    /**
     * This is a primitive int, so an absent code reads as 0.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
