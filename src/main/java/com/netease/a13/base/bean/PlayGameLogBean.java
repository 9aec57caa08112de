/*
 * A read-only id, name and param parsed from JSON.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class PlayGameLogBean {
    /**
     * This is typed Object, so Gson yields a map for a JSON object and a Double for a number; a
     * param of 5 reads back as 5.0.
     */
    @SerializedName("param")
    private Object param;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public Object getParam() {
        return param;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
