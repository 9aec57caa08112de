/*
 * Request body with one regid string, set by setRegid and serialized by reflection.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SubscribeBean {
    @SerializedName("regid")
    private String regid;

    public void setRegid(String regid) {
        this.regid = regid;
    }
}
