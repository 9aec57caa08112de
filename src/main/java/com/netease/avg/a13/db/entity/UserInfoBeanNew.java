/*
 * Holds one cached JSON string and parses it back into a UserCenterInfoBean with Gson on each
 * getData call.
 */
package com.netease.avg.a13.db.entity;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.UserCenterInfoBean;

/**
 * The last user-center response, kept as JSON so the page can show it before the network answers.
 */
public class UserInfoBeanNew {
    /**
     * The only field. The no-argument constructor leaves it null, which getData turns into a null
     * result.
     */
    private String json;

    public UserInfoBeanNew(String json) {
        this.json = json;
    }

    public UserInfoBeanNew() {
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * The stored JSON parsed back; null when it is empty or does not parse.
     */
    public UserCenterInfoBean getData() {
        try {
            return new Gson().fromJson(json, UserCenterInfoBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
