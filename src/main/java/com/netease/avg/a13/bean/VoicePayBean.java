/*
 * Request body with one int id, set through its setter.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class VoicePayBean {
    @SerializedName("id")
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
