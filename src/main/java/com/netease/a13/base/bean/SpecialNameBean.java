/*
 * Gson-mapped pair of a url and a name, read through getters after parsing from JSON.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class SpecialNameBean {
    @SerializedName("url")
    private String url;
    @SerializedName("name")
    private String name;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
