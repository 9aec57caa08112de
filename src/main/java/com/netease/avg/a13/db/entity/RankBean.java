package com.netease.avg.a13.db.entity;

/**
 * The first page of one rank list, kept as JSON under the list's request type.
 */
public class RankBean {
    private Long type;
    private String json;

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
}
