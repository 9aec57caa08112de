/*
 * Holds a parsed list of banner entries. Gson fills each DataBean from the data array with display
 * strings, a url with an int urlType, an int id and a board name. DataBean overrides equals so
 * that entries match by id, or by board name when the other entry has no positive id.
 */
package com.netease.avg.a13.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerBean extends BaseBean {

    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Public and unannotated, with no setter, so code writes it directly. When Gson handles
         * it, the field name is used as the key under the default naming policy.
         */
        public int appCachedData;

        @SerializedName("buttonTitles")
        private String buttonTitles;
        @SerializedName("name")
        private String name;
        @SerializedName("style")
        private int style;
        @SerializedName("description")
        private String description;
        @SerializedName("urlType")
        private int urlType;
        @SerializedName("url")
        private String url;
        @SerializedName("id")
        private int id;
        @SerializedName("viewCode")
        private String viewCode;
        @SerializedName("urlDesc")
        private String urlDesc;
        @SerializedName("activityPhotoName")
        private String activityPhotoName;
        @SerializedName("decoration")
        private String decoration;
        @SerializedName("gameName")
        private String gameName;
        @SerializedName("photo")
        private String photo;
        @SerializedName("bgUrl")
        private String bgUrl;
        @SerializedName("photoName")
        private String photoName;
        @SerializedName("boardName")
        private String boardName;
        @SerializedName("activityPhoto")
        private String activityPhoto;

        // A positive id decides equality; otherwise a matching non-empty board name does
        @Override
        public boolean equals(Object obj) {
            // Only the other object's id is checked for being positive. For example, other.id 7
            // and this.id 7 return true here, while other.id 7 and this.id 3 return false at the
            // next check without comparing board names.
            if(obj instanceof DataBean && ((DataBean) obj).id > 0 && ((DataBean) obj).id == this.id) {
                return true;
            }
            if(obj instanceof DataBean && ((DataBean) obj).id > 0) {
                if(((DataBean) obj).id != this.id) {
                    return false;
                }
            }
            // Reached only when the other id is 0 or negative, or when obj is not a DataBean. For
            // example, other.id 0 with both board names "home" returns true. A null or empty board
            // name on the other object falls through to false even if this.boardName is also
            // empty.
            if(obj instanceof DataBean && !TextUtils.isEmpty(((DataBean) obj).boardName) && ((DataBean) obj).boardName.equals(this.boardName)) {
                return true;
            }
            // This is also the result for null and for any object that is not a DataBean.
            return false;
        }

        public String getActivityPhoto() {
            return activityPhoto;
        }

        public String getActivityPhotoName() {
            return activityPhotoName;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getButtonTitles() {
            return buttonTitles;
        }

        public String getDecoration() {
            return decoration;
        }

        public String getDescription() {
            return description;
        }

        public String getGameName() {
            return gameName;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhotoName() {
            return photoName;
        }

        public int getStyle() {
            return style;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlDesc() {
            return urlDesc;
        }

        public int getUrlType() {
            return urlType;
        }

        public String getViewCode() {
            return viewCode;
        }

        public void setActivityPhoto(String activityPhoto) {
            this.activityPhoto = activityPhoto;
        }

        public void setActivityPhotoName(String activityPhotoName) {
            this.activityPhotoName = activityPhotoName;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public void setBoardName(String boardName) {
            this.boardName = boardName;
        }

        public void setButtonTitles(String buttonTitles) {
            this.buttonTitles = buttonTitles;
        }

        public void setDecoration(String decoration) {
            this.decoration = decoration;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setPhotoName(String photoName) {
            this.photoName = photoName;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlType(int urlType) {
            this.urlType = urlType;
        }

        public void setViewCode(String viewCode) {
            this.viewCode = viewCode;
        }
    }
}
