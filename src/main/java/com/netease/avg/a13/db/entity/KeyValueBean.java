/*
 * Plain key and string value pair stored as one row by KeyValueBeanDao; it does no parsing or
 * checks of its own, so either field may be null.
 */
package com.netease.avg.a13.db.entity;

/**
 * A string value stored under a key.
 */
public class KeyValueBean {
    private String key;
    private String value;

    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeyValueBean() {
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
