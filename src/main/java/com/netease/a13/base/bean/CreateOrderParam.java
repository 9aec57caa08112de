/*
 * Gson-mapped parameters for creating an order. Each field name matches its snake_case or
 * lowercase JSON key. Every field has a getter and a setter without validation, so any combination
 * of values, including nulls, is serialized as given.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class CreateOrderParam {

    /**
     * Fields are package-private, so code in this package can assign them directly without going
     * through the setters.
     */
    @SerializedName("deviceid")
    String deviceid;

    @SerializedName("sdkuid")
    String sdkuid;

    @SerializedName("roleid")
    String roleid;

    @SerializedName("hostid")
    int hostid;

    @SerializedName("pay_channel")
    String pay_channel;

    @SerializedName("login_channel")
    String login_channel;

    @SerializedName("app_channel")
    String app_channel;

    @SerializedName("goodsid")
    String goodsid;

    /**
     * goodscount is stored as given; zero or negative counts are not rejected here.
     */
    @SerializedName("goodscount")
    int goodscount;

    @SerializedName("platform")
    String platform;

    @SerializedName("gameid")
    String gameid;

    @SerializedName("udid")
    String udid;

    /**
     * timestamp is a 32-bit int with a maximum of 2,147,483,647. A millisecond clock value, about
     * a thousand times a seconds value, overflows when narrowed to int.
     */
    @SerializedName("timestamp")
    int timestamp;

    /**
     * ext_info is a String, so any nested structure must be passed as already-serialized text. It
     * then appears in the output as a quoted JSON string, not a nested object.
     */
    @SerializedName("ext_info")
    String ext_info;

    @SerializedName("sdk_version")
    String sdk_version;

    /**
     * aid and hostid are ints, so when unset they serialize as 0 rather than being omitted.
     */
    @SerializedName("aid")
    int aid;


    public int getAid() {
        return aid;
    }

    public String getApp_channel() {
        return app_channel;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getExt_info() {
        return ext_info;
    }

    public String getGameid() {
        return gameid;
    }

    public int getGoodscount() {
        return goodscount;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public int getHostid() {
        return hostid;
    }

    public String getLogin_channel() {
        return login_channel;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getSdkuid() {
        return sdkuid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getUdid() {
        return udid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setApp_channel(String app_channel) {
        this.app_channel = app_channel;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setExt_info(String ext_info) {
        this.ext_info = ext_info;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setGoodscount(int goodscount) {
        this.goodscount = goodscount;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public void setHostid(int hostid) {
        this.hostid = hostid;
    }

    public void setLogin_channel(String login_channel) {
        this.login_channel = login_channel;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setSdkuid(String sdkuid) {
        this.sdkuid = sdkuid;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
