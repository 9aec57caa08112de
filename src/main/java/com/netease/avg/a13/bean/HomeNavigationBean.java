/*
 * Holds a list of entries kept in private fields that only getters expose, so nothing in the class
 * assigns them and any entry left unfilled keeps 0 or null. Each entry carries a plain url and two
 * image holders, one for each selection state, that share the same single-field shape.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class HomeNavigationBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String name;
        private int urlType;
        private String url;
        /**
         * NotSelectImageBean and SelectImageBean are separate classes with identical fields, so
         * either one can be null on its own and each needs its own null check before
         * getMaterialUrl is called.
         */
        private NotSelectImageBean notSelectImage;
        private SelectImageBean selectImage;
        private int id;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getUrlType() {
            return urlType;
        }

        public String getUrl() {
            return url;
        }

        public NotSelectImageBean getNotSelectImage() {
            return notSelectImage;
        }

        public SelectImageBean getSelectImage() {
            return selectImage;
        }

        public int getId() {
            return id;
        }

        public static class NotSelectImageBean {
            private String materialUrl;

            public String getMaterialUrl() {
                return materialUrl;
            }
        }

        public static class SelectImageBean {
            private String materialUrl;

            public String getMaterialUrl() {
                return materialUrl;
            }
        }
    }
}
