/*
 * Gson model of a version answer. data holds an app part with an isNecessary flag and a version,
 * and an engine part with a version and a url, beside the inherited state.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class AppVersionBean extends BaseBean {
    /**
     * Each nested object is null when its key is missing, so callers check data, then app or
     * engine, before reading.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("app")
        private AppBean app;
        @SerializedName("engine")
        private EngineBean engine;

        public AppBean getApp() {
            return app;
        }

        public EngineBean getEngine() {
            return engine;
        }

        public static class AppBean {
            /**
             * Kept as the raw int received, and this class gives no meaning to particular values.
             */
            @SerializedName("isNecessary")
            private int isNecessary;
            @SerializedName("version")
            private String version;

            public int getIsNecessary() {
                return isNecessary;
            }

            public String getVersion() {
                return version;
            }
        }

        public static class EngineBean {
            @SerializedName("version")
            private String version;
            @SerializedName("url")
            private String url;

            public String getVersion() {
                return version;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
