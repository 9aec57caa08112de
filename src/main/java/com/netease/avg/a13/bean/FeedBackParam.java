/*
 * Collects a category id, contact, content, an images string and a key, set by callers through
 * setters and serialized by Gson under the annotated names.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class FeedBackParam {

    /**
     * Integer rather than int, so it stays null until setCategoryId is called instead of
     * defaulting to 0.
     */
    @SerializedName("categoryId")
    private Integer categoryId;
    @SerializedName("contact")
    private String contact;
    @SerializedName("content")
    private String content;
    @SerializedName("images")
    private String images;
    /**
     * Has a setter but no getter here, so the value leaves this object only through serialization
     * or reflection.
     */
    @SerializedName("key")
    private String key;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
