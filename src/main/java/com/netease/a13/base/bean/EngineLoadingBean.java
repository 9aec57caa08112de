/*
 * Gson-mapped record of one engine loading span: info text, location, and start and end times as
 * longs.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class EngineLoadingBean {

    @SerializedName("engineInfo")
    private String engineInfo;

    @SerializedName("location")
    private String location;

    @SerializedName("startTime")
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    /**
     * Declared above the endTime field, which Java allows. Field order does not affect how Gson
     * maps the key.
     */
    public long getEndTime() {
        return endTime;
    }

    @SerializedName("endTime")
    private long endTime;

    /**
     * getInfo and setInfo map to the JSON key "engineInfo".
     */
    public String getInfo() {
        return engineInfo;
    }

    public void setInfo(String engineInfo) {
        this.engineInfo = engineInfo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
