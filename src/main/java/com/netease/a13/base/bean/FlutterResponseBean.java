/*
 * Extends BaseBean with one string field that holds the response data under the JSON key
 * "originalData".
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class FlutterResponseBean extends BaseBean {

    @SerializedName("originalData")
    private String originalData;

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }
}
