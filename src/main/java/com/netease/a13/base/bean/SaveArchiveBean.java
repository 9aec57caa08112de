/*
 * Builds a status int and a data string for output; status is written as 0 when it was never set.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class SaveArchiveBean {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private String data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(String data) {
        this.data = data;
    }
}
