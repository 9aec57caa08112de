/*
 * Builds a page-display record: the source page, the current page, a duration, lists of games,
 * pages and modules, a procedure id and name, and device details in a nested client-info object.
 * Every class here is setter-only, so instances are assembled in code and Gson turns them into
 * JSON by reading the fields, with each @SerializedName fixing the output key. Nested lists and
 * objects are written inline as JSON arrays and objects.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageShowParam {
    @SerializedName("fromPageName")
    private String fromPageName;
    @SerializedName("fromPageUrl")
    private String fromPageUrl;
    @SerializedName("fromPageType")
    private String fromPageType;
    @SerializedName("pageName")
    private String pageName;
    @SerializedName("pageUrl")
    private String pageUrl;
    @SerializedName("pageType")
    private String pageType;
    /**
     * duration is an int, so a default Gson always writes it, as 0 if it was never set; its unit
     * is not fixed here.
     */
    @SerializedName("duration")
    private int duration;
    /**
     * Each list stays null until it is set, and a default Gson then omits the key entirely instead
     * of writing an empty array; set an empty list to send [].
     */
    @SerializedName("gameList")
    private List<PageShowParam.IdBean> gameList;
    @SerializedName("pageList")
    private List<PageShowParam.PageBean> pageList;
    @SerializedName("moduleList")
    private List<PageShowParam.ModuleBean> moduleList;
    @SerializedName("procedureId")
    private String procedureId;
    @SerializedName("procedureName")
    private String procedureName;
    /**
     * This ClientInfoBean is nested in PageShowParam and is a different type from the class of the
     * same name in ShareLogParam, even though both declare the same keys.
     */
    @SerializedName("clientInfo")
    private ClientInfoBean clientInfo;

    public void setFromPageName(String fromPageName) {
        this.fromPageName = fromPageName;
    }

    public void setFromPageUrl(String fromPageUrl) {
        this.fromPageUrl = fromPageUrl;
    }

    public void setFromPageType(String fromPageType) {
        this.fromPageType = fromPageType;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGameList(List<PageShowParam.IdBean> gameList) {
        this.gameList = gameList;
    }

    public void setPageList(List<PageShowParam.PageBean> pageList) {
        this.pageList = pageList;
    }

    public void setModuleList(List<PageShowParam.ModuleBean> moduleList) {
        this.moduleList = moduleList;
    }

    public void setProcedureId(String procedureId) {
        this.procedureId = procedureId;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * Holds device and app details. deviceHeight and deviceWidth are ints, written as 0 when not
     * set, while string fields that are null are dropped from the output.
     */
    public static class ClientInfoBean {
        @SerializedName("appChannel")
        private String appChannel;
        @SerializedName("deviceId")
        private String deviceId;
        @SerializedName("deviceHeight")
        private int deviceHeight;
        @SerializedName("deviceWidth")
        private int deviceWidth;
        @SerializedName("osName")
        private String osName;
        @SerializedName("osVersion")
        private String osVersion;
        @SerializedName("appVersion")
        private String appVersion;

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceHeight(int deviceHeight) {
            this.deviceHeight = deviceHeight;
        }

        public void setDeviceWidth(int deviceWidth) {
            this.deviceWidth = deviceWidth;
        }

        public void setOsName(String osName) {
            this.osName = osName;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }

    /**
     * Identifies one game by an int id and an int engineType; a default Gson writes both even when
     * they were never set.
     */
    public static class IdBean {
        @SerializedName("id")
        private int id;
        @SerializedName("engineType")
        private int engineType;

        public void setId(int id) {
            this.id = id;
        }

        public void setEngineType(int engineType) {
            this.engineType = engineType;
        }
    }

    public static class ModuleBean {
    }

    /**
     * Names one page by name, url and type strings, the same three facets the outer object keeps
     * for its current page and its source page.
     */
    public static class PageBean {
        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;
        @SerializedName("type")
        private String type;

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
