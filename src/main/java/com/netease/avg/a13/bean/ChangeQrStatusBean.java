/*
 * Request body that changes a QR code's status. The constructor sets all four fields at once, and
 * with no getters or setters they are read only through serialization.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class ChangeQrStatusBean {

    @SerializedName("qrcodeId")
    private String qrcodeId;

    public ChangeQrStatusBean(String qrcodeId, String sauthJson, int status, String area) {
        this.qrcodeId = qrcodeId;
        this.sauthJson = sauthJson;
        this.status = status;
        this.area = area;
    }

    @SerializedName("sauthJson")
    private String sauthJson;

    @SerializedName("status")
    private int status;

    @SerializedName("area")
    private String area;

}
