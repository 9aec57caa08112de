/*
 * Plain holder for one cached response: urlName names the request, json is the body text and time
 * the moment it was saved, in whatever unit the caller passes. It does no conversion, and any
 * freshness check on time is left to the code that reads it.
 */
package com.netease.avg.a13.db.entity;

/**
 * A response cached under its request name, with the time it was saved.
 */
public class NetUrlDataDBBean {
    private String urlName;
    private String json;
    private long time;

    public NetUrlDataDBBean(String urlName, String json, long time) {
        this.urlName = urlName;
        this.json = json;
        this.time = time;
    }

    public NetUrlDataDBBean() {
    }

    public String getUrlName() {
        return this.urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
