/*
 * Gson-mapped record of one ad display. It carries string ids for the ad, app and slot, plus
 * integer game id, location, slot type and type. Each field serializes under its own name and has
 * a plain getter and setter.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class ADShowLogBean {

    /**
     * With Gson's default settings, unset string fields stay null and are left out of the JSON.
     * Unset int fields are written as 0.
     */
    @SerializedName("adId")
    private String adId;
    public void setAdId(String adId) {
        this.adId = adId;
    }
    public String getAdId() {
        return adId;
    }

    @SerializedName("appId")
    private String appId;
    public void setAppId(String appId) {
        this.appId = appId;
    }
    public String getAppId() {
        return appId;
    }

    @SerializedName("gameId")
    private int gameId;
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
    public int getGameId() {
        return gameId;
    }

    @SerializedName("location")
    private int location;
    public void setLocation(int location) {
        this.location = location;
    }
    public int getLocation() {
        return location;
    }

    @SerializedName("slotId")
    private String slotId;
    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
    public String getSlotId() {
        return slotId;
    }

    @SerializedName("slotType")
    private int slotType;
    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }
    public int getSlotType() {
        return slotType;
    }

    @SerializedName("type")
    private int type;
    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }


}
