/*
 * Reads one int, isExit, from JSON; it defaults to 0 when the key is absent.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class LeftSlideBackBean {
    @SerializedName("isExit")
    private int isExit;

    public int getIsExit() {
        return isExit;
    }
}
