/*
 * Gson-mapped description of the app and device, sent as one JSON object. It covers language,
 * network, game version id, indie game id, device ids, unique check id, play-online value, app
 * version and channel, server type, package name and screen width and height.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class EngienAppInfoBean {

    @SerializedName("language")
    private int language;
    @SerializedName("network")
    private int network;
    @SerializedName("gameVersionId")
    private int gameVersionId;
    @SerializedName("indieGameId")
    private int indieGameId;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("uniqueCheckId")
    private String uniqueCheckId;
    /**
     * playOnline is an int rather than a boolean, so it serializes as a number.
     */
    @SerializedName("playOnline")
    private int playOnline;
    /**
     * deviceIds and fixedDeviceId have setters but no getters; their values are read back only
     * through serialization.
     */
    @SerializedName("deviceIds")
    private String deviceIds;
    @SerializedName("fixedDeviceId")
    private String fixedDeviceId;
    @SerializedName("appChannel")
    private String appChannel;
    @SerializedName("serverType")
    private int serverType;
    /**
     * Exposed through getPackageX and setPackageX, while the JSON key is still "packageName".
     */
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("deviceWidth")
    private int deviceWidth;
    @SerializedName("deviceHeight")
    private int deviceHeight;


    public String getAppChannel() {
        return appChannel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public int getIndieGameId() {
        return indieGameId;
    }

    public int getLanguage() {
        return language;
    }

    public int getNetwork() {
        return network;
    }

    public String getPackageX() {
        return packageName;
    }

    public int getPlayOnline() {
        return playOnline;
    }

    public int getServerType() {
        return serverType;
    }

    public String getUniqueCheckId() {
        return uniqueCheckId;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setFixedDeviceId(String fixedDeviceId) {
        this.fixedDeviceId = fixedDeviceId;
    }

    /**
     * Writes gameVersionId, which has no getter. The JSON key is "gameVersionId", despite the
     * shorter setter name.
     */
    public void setGameVersion(int gameVersion) {
        this.gameVersionId = gameVersion;
    }

    public void setIndieGameId(int indieGameId) {
        this.indieGameId = indieGameId;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setPackageX(String packageX) {
        this.packageName = packageX;
    }

    public void setPlayOnline(int playOnline) {
        this.playOnline = playOnline;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setUniqueCheckId(String uniqueCheckId) {
        this.uniqueCheckId = uniqueCheckId;
    }
}
