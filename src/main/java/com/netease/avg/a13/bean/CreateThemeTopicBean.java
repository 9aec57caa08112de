/*
 * Carries a single name that can be set but not read back here.
 */
package com.netease.avg.a13.bean;

public class CreateThemeTopicBean {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
