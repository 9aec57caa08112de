/*
 * Response whose data is a plain string rather than an object.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UserMobileBean extends BaseBean {
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
