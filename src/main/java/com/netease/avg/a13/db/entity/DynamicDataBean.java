/*
 * Holds one cached feed page. type is the row key in DYNAMIC_DATA_BEAN and json the raw response
 * text, mapped column by column by DynamicDataBeanDao.
 */
package com.netease.avg.a13.db.entity;

/**
 * A cached community feed page, kept as JSON under the feed's type.
 */
public class DynamicDataBean {
    private Long type;
    private String json;

    public DynamicDataBean(Long type, String json) {
        this.type = type;
        this.json = json;
    }

    public DynamicDataBean() {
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
