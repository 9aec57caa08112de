/*
 * Reads a single saveId string from JSON; it stays null when the key is missing.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class GetSaveInfoBean {
    @SerializedName("saveId")
    private String saveId;

    public String getSaveId() {
        return saveId;
    }
}
