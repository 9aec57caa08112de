/*
 * Builds a share record: game and topic ids, the page url, name, type and param, the sharing
 * channel, the share and shareLogin ints, a share session string, and device details in a nested
 * object. Every type is setter-only, so Gson writes the fields directly under their
 * @SerializedName keys.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class ShareLogParam {
    /**
     * gameId and topicId are Strings here, unlike the int ids in other beans, so callers convert
     * numbers before setting them; 42 is sent as "42".
     */
    @SerializedName("gameId")
    private String gameId;
    @SerializedName("topicId")
    private String topicId;
    @SerializedName("pageUrl")
    private String pageUrl;
    @SerializedName("pageName")
    private String pageName;
    @SerializedName("sharingChannel")
    private String sharingChannel;
    /**
     * share and shareLogin are always written, as 0 when unset, while string fields that are null
     * drop out of a default Gson's output.
     */
    @SerializedName("share")
    private int share;
    @SerializedName("shareLogin")
    private int shareLogin;
    @SerializedName("shareSession")
    private String shareSession;
    /**
     * pageParam is a single string, so any structured page data must be turned into text before it
     * is set; Gson then writes it as a quoted string, not as a nested object.
     */
    @SerializedName("pageParam")
    private String pageParam;
    @SerializedName("pageType")
    private String pageType;
    @SerializedName("clientInfo")
    private ClientInfoBean clientInfo;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSharingChannel(String sharingChannel) {
        this.sharingChannel = sharingChannel;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setShareLogin(int shareLogin) {
        this.shareLogin = shareLogin;
    }

    public void setShareSession(String shareSession) {
        this.shareSession = shareSession;
    }

    public void setPageParam(String pageParam) {
        this.pageParam = pageParam;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * This class has the same keys as the client-info class in PageShowParam but is a separate
     * type, so an instance of one cannot be passed where the other is expected.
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
}
