package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class VideoInfoBean {
    @SerializedName("res")
    private String res;
    @SerializedName("cover")
    private String cover;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("w")
    private int w;
    @SerializedName("h")
    private int h;
    @SerializedName("fromUserId")
    private int fromUserId;
    @SerializedName("messageType")
    private int messageType;
    @SerializedName("targetId")
    private int targetId;
    @SerializedName("parentId")
    private int parentId;
    @SerializedName("fromUserName")
    private String fromUserName;
    @SerializedName("targetContent")
    private String targetContent;
    @SerializedName("targetLikeCount")
    private int targetLikeCount;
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

    public int getFromUserId() {
        return fromUserId;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public int getTargetLikeCount() {
        return targetLikeCount;
    }

    public void setTargetLikeCount(int targetLikeCount) {
        this.targetLikeCount = targetLikeCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
