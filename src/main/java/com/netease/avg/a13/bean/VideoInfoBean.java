/*
 * Video description with res, cover and thumbnail strings, two ints and a long duration; it has
 * setters as well as getters, so it can be parsed from JSON or sent as JSON.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class VideoInfoBean {
    @SerializedName("res")
    private String res;
    @SerializedName("cover")
    private String cover;
    @SerializedName("thumbnail")
    private String thumbnail;
    /**
     * The JSON keys are w and h, the same as the field names.
     */
    @SerializedName("w")
    private int w;
    @SerializedName("h")
    private int h;
    @SerializedName("duration")
    private long duration;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    /**
     * duration has a setter but no getter here, so it is only ever written.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
