/*
 * Built through setters rather than read: code creates a DataBean, sets the area, app version and
 * HTTP referer strings, then attaches it with setData. No getters are declared, and fields left
 * unset stay null.
 */
package com.netease.avg.a13.bean;

public class FlutterSysEnv extends BaseBean {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String area;
        private String appVer;
        private String httpReferer;

        public void setArea(String area) {
            this.area = area;
        }

        public void setAppVer(String appVer) {
            this.appVer = appVer;
        }

        public void setHttpReferer(String httpReferer) {
            this.httpReferer = httpReferer;
        }
    }
}
