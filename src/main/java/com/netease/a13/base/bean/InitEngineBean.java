/*
 * Gathers start-up values into one object that is filled through setters. It has no getters, so
 * its values are read only through Gson's field access when it is turned into JSON, and each
 * @SerializedName fixes the key written for its field.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class InitEngineBean {
    @SerializedName("appChannel")
    private String appChannel;
    @SerializedName("serverType")
    private int serverType;
    @SerializedName("appVersion")
    private String appVersion;
    /**
     * deviceId, deviceIds and fixedDeviceId are three separate keys. Setting one leaves the others
     * null, and a default Gson omits null fields from its output.
     */
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("uniqueCheckId")
    private String uniqueCheckId;
    /**
     * A default Gson always writes the int fields, as 0 when they were never set, because
     * primitives cannot be null.
     */
    @SerializedName("playOnline")
    private int playOnline;
    @SerializedName("gameVersion")
    private int gameVersion;
    @SerializedName("deviceIds")
    private String deviceIds;
    @SerializedName("language")
    private int language;
    @SerializedName("fixedDeviceId")
    private String fixedDeviceId;

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUniqueCheckId(String uniqueCheckId) {
        this.uniqueCheckId = uniqueCheckId;
    }

    public void setPlayOnline(int playOnline) {
        this.playOnline = playOnline;
    }

    public void setGameVersion(int gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setFixedDeviceId(String fixedDeviceId) {
        this.fixedDeviceId = fixedDeviceId;
    }
}
