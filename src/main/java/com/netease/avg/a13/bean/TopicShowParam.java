/*
 * Request payload that callers fill through setters and hand to Gson; it has no getters, so data
 * only flows out. It carries the shown topics as IdBean entries, page and session context, a
 * duration and a nested ClientInfoBean. Each field is written under the key its @SerializedName
 * gives, so a Java field can be renamed but its key cannot.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicShowParam {
    /**
     * Each entry pairs a long id with its pageDetailLocationName, and the list goes out as a JSON
     * array in the order it was given.
     */
    @SerializedName("topics")
    private List<TopicShowParam.IdBean> topics;
    @SerializedName("pageName")
    private String pageName;
    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("pageDetailType")
    private String pageDetailType;
    @SerializedName("fromPageLocation")
    private String fromPageLocation;
    @SerializedName("pageUrl")
    private String pageUrl;
    @SerializedName("pageType")
    private String pageType;
    /**
     * gameList, moduleList and pageList are single strings, not arrays, so the caller must format
     * any list before setting it.
     */
    @SerializedName("gameList")
    private String gameList;
    @SerializedName("procedureId")
    private String procedureId;
    @SerializedName("procedureName")
    private String procedureName;
    @SerializedName("moduleList")
    private String moduleList;
    /**
     * A primitive, so it is always written, as 0 when never set; with a default Gson, String
     * fields that were never set are left out instead.
     */
    @SerializedName("duration")
    private int duration;
    @SerializedName("pageList")
    private String pageList;
    /**
     * Serialized as a nested JSON object, unlike VersionBean, which sends clientInfo as a plain
     * string.
     */
    @SerializedName("clientInfo")
    private ClientInfoBean clientInfo;

    public void setTopics(List<TopicShowParam.IdBean> topics) {
        this.topics = topics;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPageDetailType(String pageDetailType) {
        this.pageDetailType = pageDetailType;
    }

    public void setFromPageLocation(String fromPageLocation) {
        this.fromPageLocation = fromPageLocation;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setGameList(String gameList) {
        this.gameList = gameList;
    }

    public void setProcedureId(String procedureId) {
        this.procedureId = procedureId;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public void setModuleList(String moduleList) {
        this.moduleList = moduleList;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPageList(String pageList) {
        this.pageList = pageList;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * Device and app facts nested under clientInfo; deviceHeight and deviceWidth are ints and go
     * out as 0 if never set.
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
     * One shown topic: a long id, so values beyond the int range are kept, plus a
     * pageDetailLocationName string.
     */
    public static class IdBean {
        @SerializedName("id")
        private long id;
        @SerializedName("pageDetailLocationName")
        private String pageDetailLocationName;

        public void setId(long id) {
            this.id = id;
        }

        public void setPageDetailLocationName(String pageDetailLocationName) {
            this.pageDetailLocationName = pageDetailLocationName;
        }
    }
}
