package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class ShareInfoBean {
    @SerializedName("shareChannel")
    private int shareChannel;
    @SerializedName("image")
    private String image;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("desc")
    private String desc;
    @SerializedName("link")
    private String link;
    @SerializedName("shareThumb")
    private android.graphics.Bitmap shareThumb;
    @SerializedName("type")
    private String type;

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setShareThumb(android.graphics.Bitmap shareThumb) {
        this.shareThumb = shareThumb;
    }

    public void setType(String type) {
        this.type = type;
    }
}
