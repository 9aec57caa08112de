/*
 * Read-only Gson holder pairing a track event name with a value that is kept as a raw JSON string.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class AvgGlobalAdLogBean {

    @SerializedName("trackEvent")
    private String trackEvent;

    @SerializedName("valueJson")
    private String valueJson;

    public String getTrackEvent() {
        return trackEvent;
    }

    public String getValueJson() {
        return valueJson;
    }
}
