/*
 * Holds one cached rank list page and parses it back with Gson into a RankListBean when asked.
 */
package com.netease.avg.a13.db.entity;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.RankListBean;

/**
 * The first page of one rank list, kept as JSON under the list's request type.
 */
public class RankBean {
    private Long type;
    private String json;

    /**
     * Takes a primitive long and boxes it, so this constructor never leaves type null; the Long
     * form below can.
     */
    public RankBean(String json, long type) {
        this.json = json;
        this.type = type;
    }

    public RankBean(Long type, String json) {
        this.type = type;
        this.json = json;
    }

    public RankBean() {
    }

    public Long getType() {
        return this.type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * The stored page read as a plain rank list; null when it does not parse.
     */
    public RankListBean getData() {
        try {
            // Null or malformed JSON both give null, so callers need a null check.
            return new Gson().fromJson(json, RankListBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
