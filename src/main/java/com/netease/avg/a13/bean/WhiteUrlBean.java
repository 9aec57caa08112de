/*
 * Response whose data is an array of strings, returned as parsed, or null when absent.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WhiteUrlBean extends BaseBean {
    @SerializedName("data")
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
