/*
 * Response bean whose data describes a dialog: a photo, an int urlType, a goods id and a url.
 * There are no setters, so the fields are filled by deserialization.
 */
package com.netease.avg.a13.bean;

public class AdDialogInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String photo;
        private int urlType;
        private String goodsId;
        private String url;

        public String getPhoto() {
            return photo;
        }

        public int getUrlType() {
            return urlType;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getUrl() {
            return url;
        }
    }
}
