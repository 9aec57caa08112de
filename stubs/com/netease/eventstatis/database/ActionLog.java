// Stand-in for the parts of the eventstatis analytics SDK (com.netease.eventstatis) that the tree
// lacks; no registry serves it. One recorded event: when, which event and category, who (user, device, app key), its
// parameters as a JSON string.
package com.netease.eventstatis.database;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionLog {

    private long time;
    private String eventId;
    private String category;
    private String userId;
    private String deviceId;
    private String appKey;
    private String params;

    public long getTime() {
        return time;
    }

    public ActionLog setTime(long time) {
        this.time = time;
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public ActionLog setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public ActionLog setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public ActionLog setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ActionLog setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public ActionLog setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getParams() {
        return params;
    }

    public ActionLog setParams(String params) {
        this.params = params;
        return this;
    }

    /** The log as sent to the server; params go as an object when they parse. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("time", time);
            json.put("eventId", eventId);
            json.put("category", category);
            json.put("userId", userId);
            json.put("deviceId", deviceId);
            json.put("appKey", appKey);
            if (params != null) {
                try {
                    json.put("params", new JSONObject(params));
                } catch (JSONException e) {
                    json.put("params", params);
                }
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
