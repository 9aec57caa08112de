/*
 * Wraps one cached JSON string and turns it back into a NewHomeDataBean with Gson on demand.
 */
package com.netease.avg.a13.db.entity;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.NewHomeDataBean;

/**
 * The last home page response, kept as JSON for offline display.
 */
public class HomePageNew {
    private String json;

    public HomePageNew(String json) {
        this.json = json;
    }

    public HomePageNew() {
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public NewHomeDataBean getData() {
        // Each call parses a new object. Null or malformed JSON gives null, so callers must check
        // before use.
        try {
            return new Gson().fromJson(json, NewHomeDataBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
