/*
 * Gson-mapped share reply: the caller sets a numeric result and an id, which serialize under the
 * keys result and id.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class ShareResultBean {
    @SerializedName("result")
    private int result;
    @SerializedName("id")
    private String id;

    public void setResult(int result) {
        this.result = result;
    }

    public void setId(String id) {
        this.id = id;
    }
}
