/*
 * Read-only Gson holder for a single float cyb value.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class AdCybBean {

    @SerializedName("cyb")
    float cyb;

    public float getCyb() {
        return cyb;
    }
}
