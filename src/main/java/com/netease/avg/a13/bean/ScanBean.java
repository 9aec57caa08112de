/*
 * Parses an object with an area prefix and a QR code id, both strings. Unlike the response beans,
 * it extends no base class.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class ScanBean {
    @SerializedName("areaPrefix")
    private String areaPrefix;
    @SerializedName("qrcodeId")
    private String qrcodeId;

    public String getAreaPrefix() {
        return areaPrefix;
    }

    public String getQrcodeId() {
        return qrcodeId;
    }
}
