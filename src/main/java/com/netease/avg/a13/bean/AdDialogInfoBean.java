package com.netease.avg.a13.bean;

public class AdDialogInfoBean extends BaseBean {
    public static class DataBean {
        private String photo;
        private int urlType;
        private int goodsId;
        private String url;

        public String getPhoto() {
            return photo;
        }

        public int getUrlType() {
            return urlType;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getUrl() {
            return url;
        }
    }
}
