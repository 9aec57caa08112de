/*
 * Gson-mapped share request holding a numeric type and an image string, exposed through getters
 * only.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class ShareParamBean {
    @SerializedName("type")
    private int type;
    @SerializedName("img")
    private String img;

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }
}
