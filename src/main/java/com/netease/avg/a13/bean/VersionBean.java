/*
 * Request body built only through setters: appVersion, appChannel, a deviceId alongside a separate
 * fixedDeviceId, and clientInfo. With a default Gson, fields that were never set are left out of
 * the JSON.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class VersionBean {
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("appChannel")
    private String appChannel;
    /**
     * A String here, whereas TopicShowParam sends clientInfo as a nested object.
     */
    @SerializedName("clientInfo")
    private String clientInfo;
    @SerializedName("fixedDeviceId")
    private String fixedDeviceId;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setFixedDeviceId(String fixedDeviceId) {
        this.fixedDeviceId = fixedDeviceId;
    }
}
