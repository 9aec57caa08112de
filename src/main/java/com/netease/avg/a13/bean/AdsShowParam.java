/*
 * Builds the request payload that describes a page being shown: the page it was reached from, the
 * client device, and the ads, activities and topic collections visible on it. Each field's Gson
 * @SerializedName key equals its field name, so serializing a filled instance with Gson gives a
 * JSON object with exactly these keys. The outer class and its four nested classes have only
 * setters. A caller creates one instance, sets the fields it knows and passes the object on to be
 * serialized. Unset references stay null and unset ints stay 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsShowParam {

    /**
     * The three from* fields and the page* fields are free strings; nothing here checks their
     * content or requires any of them to be set.
     */
    @SerializedName("fromPageName")
    private String fromPageName;
    @SerializedName("fromPageType")
    private String fromPageType;
    @SerializedName("fromPageUrl")
    private String fromPageUrl;
    @SerializedName("pageName")
    private String pageName;
    @SerializedName("pageType")
    private String pageType;
    @SerializedName("pageDetailType")
    private String pageDetailType;
    @SerializedName("pageUrl")
    private String pageUrl;
    @SerializedName("clientInfo")
    private ClientInfoBean clientInfo;
    @SerializedName("activities")
    private List<ActivityBean> activities;
    @SerializedName("ads")
    private List<AdsBean> ads;
    @SerializedName("topicCollections")
    private List<TopicCollection> topicCollections;


    /**
     * Each setter stores the reference it is given, so the lists are kept as passed. If the caller
     * later changes the same list object, the change shows up in what is serialized.
     */
    public void setActivities(List<ActivityBean> activities) {
        this.activities = activities;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setFromPageName(String fromPageName) {
        this.fromPageName = fromPageName;
    }

    public void setFromPageType(String fromPageType) {
        this.fromPageType = fromPageType;
    }

    public void setFromPageUrl(String fromPageUrl) {
        this.fromPageUrl = fromPageUrl;
    }

    public void setPageDetailType(String pageDetailType) {
        this.pageDetailType = pageDetailType;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setTopicCollections(List<TopicCollection> topicCollections) {
        this.topicCollections = topicCollections;
    }

    /**
     * Nested under the clientInfo key. deviceHeight and deviceWidth are primitive ints, so they
     * are 0 when never set, and Gson writes that 0 rather than leaving the key out.
     */
    public static class ClientInfoBean {

        @SerializedName("appChannel")
        private String appChannel;
        @SerializedName("appVersion")
        private String appVersion;
        @SerializedName("deviceHeight")
        private int deviceHeight;
        @SerializedName("deviceId")
        private String deviceId;
        @SerializedName("deviceWidth")
        private int deviceWidth;
        @SerializedName("osName")
        private String osName;
        @SerializedName("osVersion")
        private String osVersion;

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setDeviceHeight(int deviceHeight) {
            this.deviceHeight = deviceHeight;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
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
    }

    /**
     * One entry of the ads list, holding a board name and a photo name. ActivityBean below has the
     * same shape but pairs the photo name with pageDetailLocationName instead.
     */
    public static class AdsBean {

        @SerializedName("boardName")
        private String boardName;
        @SerializedName("photoName")
        private String photoName;

        public void setBoardName(String boardName) {
            this.boardName = boardName;
        }

        public void setPhotoName(String photoName) {
            this.photoName = photoName;
        }
    }

    public static class ActivityBean {

        @SerializedName("pageDetailLocationName")
        private String pageDetailLocationName;
        @SerializedName("photoName")
        private String photoName;

        public void setPageDetailLocationName(String pageDetailLocationName) {
            this.pageDetailLocationName = pageDetailLocationName;
        }

        public void setPhotoName(String photoName) {
            this.photoName = photoName;
        }
    }


    /**
     * The id is a long, so values beyond int range pass through unchanged. name and
     * pageDetailLocationName are plain strings.
     */
    public static class TopicCollection {

        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private String name;
        @SerializedName("pageDetailLocationName")
        private String pageDetailLocationName;

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPageDetailLocationName(String pageDetailLocationName) {
            this.pageDetailLocationName = pageDetailLocationName;
        }
    }

}
