/*
 * Gson-mapped parameter holding a numeric type and a tip text, exposed through getters after
 * parsing.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class ShowRealNameParam {
    @SerializedName("type")
    private int type;
    @SerializedName("tip")
    private String tip;

    public int getType() {
        return type;
    }

    public String getTip() {
        return tip;
    }
}
