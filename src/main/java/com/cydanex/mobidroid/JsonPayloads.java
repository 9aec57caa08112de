/*
 * Each builder fills a fresh JSONObject and returns its text. A JSON error is swallowed, so the
 * text holds the fields set before the error. The session start, session close and event records
 * share dataType, eventId, sessionUuid, userId, time, lat and lng. The device and report records
 * add DeviceInfo facts read through the given context. The parse helpers copy keys into a map the
 * caller owns and stop quietly on bad input.
 */
package com.cydanex.mobidroid;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Builds the JSON records the analytics session stores and uploads, and converts property maps
 * to and from JSON.
 */
public class JsonPayloads {

    public static String mapToJson(Map<String, String> map) {
        // A null map gives "{}", and otherwise each entry becomes a key with its value.
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    public static void jsonToStringMap(String json, Map<String, String> out) {
        // Null or empty text, or a null target map, leaves the target untouched.
        if (json == null || json.isEmpty() || out == null) {
            return;
        }
        try {
            // Malformed text throws here and is swallowed below, so nothing is copied.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers, booleans and nested objects into text, so {"n":1}
                // stores "1".
                out.put(key, object.optString(key));
            }
        } catch (Exception e) {
        }
    }

    public static void jsonToObjectMap(String json, Map<String, Object> out) {
        if (json == null || json.isEmpty() || out == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt keeps each JSON type: numbers stay numbers, nested objects stay JSONObject,
                // and a JSON null becomes JSONObject.NULL rather than Java null.
                out.put(key, object.opt(key));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies from into to; keys already in to are replaced only when overwrite is set.
     */
    public static void mergeStringMap(Map<String, String> from, Map<String, String> to, boolean overwrite) {
        if (from == null || to == null) {
            return;
        }
        for (Map.Entry<String, String> entry : from.entrySet()) {
            // Example: with from {a:1,b:2} and to {a:9}, a merge without overwrite gives
            // {a:9,b:2}, and with overwrite it gives {a:1,b:2}.
            if (overwrite || !to.containsKey(entry.getKey())) {
                to.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void mergeObjectMap(Map<String, String> from, Map<String, Object> to, boolean overwrite) {
        if (from == null || to == null) {
            return;
        }
        for (Map.Entry<String, String> entry : from.entrySet()) {
            // Same rule as mergeStringMap, with the string values going into the object map
            // unchanged.
            if (overwrite || !to.containsKey(entry.getKey())) {
                to.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static String buildSessionStartJson(String sessionUuid, String userId, long startTime, long sessionNumber,
                                               long secsFromLastSession, double latitude, double longitude) {
        JSONObject object = new JSONObject();
        try {
            object.put("dataType", "ie");
            object.put("eventId", "da_session_start");
            object.put("sessionUuid", sessionUuid);
            object.put("userId", userId);
            // time is startTime multiplied by 1000, so a startTime of 1700 is written as 1700000.
            object.put("time", startTime * 1000);
            object.put("sessionNumber", sessionNumber);
            object.put("secondsFromLastSession", secsFromLastSession);
            object.put("lat", latitude);
            object.put("lng", longitude);
        } catch (Exception e) {
        }
        return object.toString();
    }

    public static String buildSessionCloseJson(String sessionUuid, long startTime, long endTime, String userId,
                                               double latitude, double longitude) {
        JSONObject object = new JSONObject();
        try {
            object.put("dataType", "ie");
            object.put("eventId", "da_session_close");
            object.put("sessionUuid", sessionUuid);
            object.put("userId", userId);
            object.put("time", endTime * 1000);
            // sessionStartTime is written unscaled, and sessionDuration uses the same units as the
            // inputs. Example: start 100 and end 160 give time 160000, sessionStartTime 100 and
            // duration 60.
            object.put("sessionStartTime", startTime);
            object.put("sessionDuration", endTime - startTime);
            object.put("lat", latitude);
            object.put("lng", longitude);
        } catch (Exception e) {
        }
        return object.toString();
    }

    public static String buildEventJson(String dataType, String eventId, String sessionUuid, long occurTime, long costTime,
                                        String userId, double latitude, double longitude, String category, String label,
                                        Map<String, String> attributes) {
        JSONObject object = new JSONObject();
        try {
            object.put("dataType", dataType);
            object.put("eventId", eventId);
            object.put("sessionUuid", sessionUuid);
            // Here time is occurTime as given, with no multiplication, unlike the session records.
            object.put("time", occurTime);
            object.put("costTime", costTime);
            object.put("userId", userId);
            // put throws for a NaN or infinite latitude or longitude, and the catch then leaves
            // category, label and attributes out.
            object.put("lat", latitude);
            object.put("lng", longitude);
            object.put("category", category);
            object.put("label", label);
            // A null attributes map becomes an empty object, so the field is {} rather than
            // missing.
            object.put("attributes", attributes == null ? new JSONObject() : new JSONObject(attributes));
        } catch (Exception e) {
        }
        return object.toString();
    }

    public static String buildDeviceInfoJson(Context context, String appKey, String appVersion, String appChannel) {
        JSONObject object = new JSONObject();
        try {
            object.put("appKey", appKey);
            object.put("appVersion", appVersion);
            object.put("appChannel", appChannel);
            // getUdid may create and save the install id on first use, so building this record can
            // write preferences.
            object.put("deviceUdid", DeviceInfo.getUdid(context));
            object.put("deviceModel", DeviceInfo.getModel());
            object.put("deviceOs", DeviceInfo.getOsName());
            object.put("deviceOsVersion", DeviceInfo.getOsVersion());
            object.put("devicePlatform", DeviceInfo.getDeviceType(context));
            object.put("sdkType", DeviceInfo.getPlatform());
            object.put("sdkVersion", DeviceInfo.getSdkVersion());
        } catch (Exception e) {
        }
        return object.toString();
    }

    public static String buildAppReportJson(long uploadNumber, long persistedTime, long uploadTime, String appKey,
                                            String appVersion, String appChannel, String campaignSource,
                                            String campaignContent, Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("uploadNumber", uploadNumber);
            object.put("persistedTime", persistedTime);
            object.put("uploadTime", uploadTime);
            object.put("appKey", appKey);
            object.put("appVersion", appVersion);
            object.put("appChannel", appChannel);
            object.put("campaignSource", campaignSource);
            object.put("campaignContent", campaignContent);
            object.put("deviceUdid", DeviceInfo.getUdid(context));
            // network is read when the report is built, so it gives the connection at that moment.
            object.put("network", DeviceInfo.getNetworkType(context));
        } catch (Exception e) {
        }
        return object.toString();
    }
}
