// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// What to share and where: channel, type, title, text, description, link and image.
package com.netease.ntunisdk.base;

import android.graphics.Bitmap;

public class ShareInfo {

    private int shareChannel;
    private String type;
    private String title;
    private String text;
    private String desc;
    private String link;
    private String image;
    private Bitmap shareThumb;

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Bitmap getShareThumb() {
        return shareThumb;
    }

    public void setShareThumb(Bitmap shareThumb) {
        this.shareThumb = shareThumb;
    }
}
