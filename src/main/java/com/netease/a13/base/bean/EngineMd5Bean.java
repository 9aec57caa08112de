/*
 * Read-only Gson response that extends BaseBean with a single MD5 string.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class EngineMd5Bean extends BaseBean {

    @SerializedName("md5")
    private String md5;

    public String getMd5() {
        return md5;
    }

}
