/*
 * A Gson-annotated holder for a write-only blockR18 int, bound to the blockR18 key.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class R18BlockBean {
    @SerializedName("blockR18")
    private int blockR18;

    public void setBlockR18(int blockR18) {
        this.blockR18 = blockR18;
    }
}
