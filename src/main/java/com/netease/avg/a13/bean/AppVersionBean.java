/*
 * Holds the version-check response. data contains the Android app release, the engine release,
 * several int switches and a teen-lock tip string. Gson fills data and its nested beans from the
 * response JSON, and callers read through getData() and then getApp() or getEngine(). Any of these
 * can be null when the matching key is missing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class AppVersionBean extends BaseBean {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The field is called app but is read from the JSON key androidApp. The field can be
         * renamed freely, but the annotation string must keep matching the server.
         */
        @SerializedName("androidApp")
        private AppBean app;
        @SerializedName("engine")
        private EngineBean engine;
        /**
         * blockR18 and teenLockTip have getters but no setters. They are filled only by
         * deserialization and otherwise stay 0 and null.
         */
        @SerializedName("blockR18")
        private int blockR18;
        @SerializedName("teenStatus")
        private int teenStatus;
        @SerializedName("teenLockTip")
        private String teenLockTip;
        @SerializedName("showTeenSlide")
        private int showTeenSlide;

        public AppBean getApp() {
            return app;
        }

        public int getBlockR18() {
            return blockR18;
        }

        public EngineBean getEngine() {
            return engine;
        }

        public int getShowTeenSlide() {
            return showTeenSlide;
        }

        public String getTeenLockTip() {
            return teenLockTip;
        }

        public int getTeenStatus() {
            return teenStatus;
        }

        public void setApp(AppBean app) {
            this.app = app;
        }

        public void setEngine(EngineBean engine) {
            this.engine = engine;
        }

        public void setShowTeenSlide(int showTeenSlide) {
            this.showTeenSlide = showTeenSlide;
        }

        public void setTeenStatus(int teenStatus) {
            this.teenStatus = teenStatus;
        }


        /**
         * Release record. version, size and url are all strings, so no numeric parsing or version
         * comparison happens in this class. isNecessary is an int that stays 0 when absent.
         */
        public static class AppBean {

            @SerializedName("devRemark")
            private String devRemark;
            @SerializedName("isNecessary")
            private int isNecessary;
            @SerializedName("remark")
            private String remark;
            @SerializedName("size")
            private String size;
            @SerializedName("url")
            private String url;
            @SerializedName("version")
            private String version;

            public String getDevRemark() {
                return devRemark;
            }

            public int getIsNecessary() {
                return isNecessary;
            }

            public String getRemark() {
                return remark;
            }

            public String getSize() {
                return size;
            }

            public String getUrl() {
                return url;
            }

            public String getVersion() {
                return version;
            }

            public void setDevRemark(String devRemark) {
                this.devRemark = devRemark;
            }

            public void setIsNecessary(int isNecessary) {
                this.isNecessary = isNecessary;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }

        /**
         * Has the same string fields as AppBean but no devRemark or isNecessary.
         */
        public static class EngineBean {

            @SerializedName("remark")
            private String remark;
            @SerializedName("size")
            private String size;
            @SerializedName("url")
            private String url;
            @SerializedName("version")
            private String version;

            public String getRemark() {
                return remark;
            }

            public String getSize() {
                return size;
            }

            public String getUrl() {
                return url;
            }

            public String getVersion() {
                return version;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }
    }
}
