/*
 * Standalone Gson model with a single url and no state block.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class FileDamagedBean {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
