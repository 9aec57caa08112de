/*
 * Holds one tracking point parsed from a profile JSON node, plus the parameter values of the
 * latest call. StatisManager keeps one instance per event key, so buildParams, setAbExt and the
 * debug upload all change that shared object between calls. buildParams turns call arguments into
 * a map and aligns values with keys, fillPageParams copies listed page keys into a page record,
 * and toJsonString serialises the result for validation.
 */
package com.netease.eventstatis;

import android.text.TextUtils;

import app.ui.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装ST事件
 */
public class StatPointInfo implements Cloneable {
    String eventId;
    String category;
    String currentUserId;
    String label;
    /**
     * Defaults to empty so trackEvent's action entry and toJsonString's emptiness check see a
     * string when the profile omits action.
     */
    String action = "";
    boolean isJump = false;
    /**
     * Names from the profile's page array; fillPageParams copies these keys into the page record.
     */
    String[] pages;
    /**
     * Declared parameter names; when null, the first buildParams call with arguments fills it from
     * that call's names, and later calls on this shared instance reuse that list.
     */
    String[] keys;
    /**
     * Parallel to keys: values[i] belongs to keys[i], and stays null where the latest call gave no
     * value.
     */
    private String[] values;
    String abExt;
    String source;

    static StatPointInfo fromJson(JSONObject jsonObject) {
        StatPointInfo info = new StatPointInfo();
        if (jsonObject != null) {
            // Each key is read in its own try, so a wrongly typed entry only prints a trace and
            // leaves that field at its default; unrecognised keys are ignored. The JSON names
            // userId, page and jump map to differently named fields.
            Iterator keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();

                try {
                    if ("userId".equals(key)) {
                        info.currentUserId = jsonObject.getString(key);
                    } else if ("eventId".equals(key)) {
                        info.eventId = jsonObject.getString(key);
                    } else if ("category".equals(key)) {
                        info.category = jsonObject.getString(key);
                    } else if ("label".equals(key)) {
                        info.label = jsonObject.getString(key);
                    } else {
                        int length;
                        JSONArray array;
                        if ("keys".equals(key)) {
                            array = jsonObject.getJSONArray(key);
                            length = array.length();
                            info.keys = new String[length];

                            for (int i = 0; i < length; ++i) {
                                info.keys[i] = array.getString(i);
                            }
                        } else if ("page".equals(key)) {
                            array = jsonObject.getJSONArray(key);
                            length = array.length();
                            info.pages = new String[length];

                            for (int i = 0; i < length; ++i) {
                                info.pages[i] = array.getString(i);
                            }
                        } else if ("action".equals(key)) {
                            info.action = jsonObject.getString(key);
                        } else if ("jump".equals(key)) {
                            info.isJump = jsonObject.getBoolean(key);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return info;
    }

    @Override
    public StatPointInfo clone() throws CloneNotSupportedException {
        StatPointInfo targetClone = (StatPointInfo) super.clone();
        // Gives the clone its own values array; the keys and pages arrays stay shared with the
        // original.
        if (this.values != null) {
            targetClone.values = this.values.clone();
        }

        return targetClone;
    }

    /**
     * Turns the pairs into a map, skipping null pairs and empty names and storing a null value as
     * an empty string; a repeated name keeps its last value. With keys declared, values is rebuilt
     * to keys.length and filled by name, so undeclared names stay only in the returned map.
     * Example: keys [a,b] and pairs (a,1),(c,2) give {a=1,c=2} and values [1,null]. Null or empty
     * params return an empty map and leave keys and values untouched.
     */
    public Map<String, String> buildParams(StringPair[] params) {
        Map<String, String> keysMap = new HashMap();
        if (params != null && params.length != 0) {
            try {
                int i;
                for (i = 0; i < params.length; ++i) {
                    if (params[i] != null && !TextUtils.isEmpty(params[i].getFirst())) {
                        if (params[i].getSecond() != null) {
                            keysMap.put(params[i].getFirst(), params[i].getSecond());
                        } else {
                            keysMap.put(params[i].getFirst(), "");
                        }
                    }
                }

                if (this.keys != null) {
                    this.values = new String[this.keys.length];
                    Iterator iterator = keysMap.keySet().iterator();

                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        i = 0;

                        // Every position is checked, so a name listed twice in keys receives the
                        // value at each position.
                        while (i < this.keys.length) {
                            if (key.equals(this.keys[i])) {
                                this.values[i] = keysMap.get(key);
                            }

                            ++i;
                        }
                    }
                } else {
                    // Adopts this call's names as keys, so later calls on this shared instance
                    // take the branch above with them.
                    this.keys = keysMap.keySet().toArray(new String[0]);
                    this.values = keysMap.values().toArray(new String[0]);
                }
            } catch (Exception e) {
                Logger.error("StatPointInfo Exception", e.getMessage());
            }
        }

        return keysMap;
    }

    /**
     * Copies each listed page key from params into baseParams and returns baseParams itself. A
     * present scene value is not copied; a missing key is written as empty only while baseParams
     * has no scene entry. Example: pages [scene,tab], params {tab=x}, baseParams {scene=home}:
     * tab=x is added and scene stays home. Null or empty pages, or null params, change nothing.
     */
    public Map<String, String> fillPageParams(HashMap<String, String> baseParams, Map<String, String> params) {
        if (this.pages != null && this.pages.length > 0 && params != null) {
            for (int i = 0; i < this.pages.length; ++i) {
                if (params.containsKey(this.pages[i])) {
                    if (!this.pages[i].equals("scene")) {
                        baseParams.put(this.pages[i], params.get(this.pages[i]));
                    }
                } else if (!baseParams.containsKey("scene")) {
                    baseParams.put(this.pages[i], "");
                }
            }
        }

        return baseParams;
    }

    String getEventId() {
        return this.eventId;
    }

    /**
     * Builds the debug validation payload: label, action, abExt and source only when non-empty,
     * jump always, and each keys/values pair as a top-level property only when both arrays have
     * equal length, so a parameter named like a fixed field overwrites it.
     */
    String toJsonString() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("eventId", this.eventId);
        object.put("category", this.category);
        object.put("currentUserId", this.currentUserId);
        if (!TextUtils.isEmpty(this.label)) {
            object.put("label", this.label);
        }

        if (!TextUtils.isEmpty(this.action)) {
            object.put("action", this.action);
        }

        if (!TextUtils.isEmpty(this.abExt)) {
            object.put("abExt", this.abExt);
        }

        object.put("jump", this.isJump);
        if (this.keys != null && this.keys.length > 0) {
            int len = this.keys.length;
            if (this.values != null && len == this.values.length) {
                for (int i = 0; i < len; ++i) {
                    object.put(this.keys[i], this.values[i]);
                }
            }
        }

        if (!TextUtils.isEmpty(this.source)) {
            object.put("source", this.source);
        }

        return object.toString();
    }

    @Override
    public String toString() {
        return "StatisPointInfo{category='" + this.category + '\'' + ", userId=" + this.currentUserId + ", eventId='" + this.eventId + '\'' + ", label='" + this.label + '\'' + ", action='" + this.action + '\'' + ", jump='" + this.isJump + '\'' + ", abExt='" + this.abExt + '\'' + ", page=" + Arrays.toString(this.keys) + ", keys=" + Arrays.toString(this.pages) + ", values=" + Arrays.toString(this.values) + '}';
    }
}
