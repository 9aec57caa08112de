package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class ShareParamBean {
    @SerializedName("img")
    private String img;
    @SerializedName("type")
    private int type;

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }
}
