/*
 * Describes one rank entry. It holds how to request the entry (requestType, requestUrl) and how to
 * show it (names, notice text, header, display and description types, hot flag). It also holds an
 * optional page to open, two optional extra buttons, and a list of sub-ranks that carry their own
 * request and naming fields. Unlike the response beans it does not extend BaseBean, and
 * RankConfigTopBean holds lists of it under content. Fields with setters can be rewritten after
 * Gson parses the object, so request, page and header settings on a parsed entry can be overridden
 * in place.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankConfigBean1 {
    /**
     * Null when the subRankObj key is absent. Each element repeats the parent's request and name
     * fields under sub-prefixed keys.
     */
    @SerializedName("subRankObj")
    private List<RankConfigBean1.SubRankObjBean> subRankObj;
    /**
     * requestType and rankType are plain ints with no range check. An absent key yields 0.
     */
    @SerializedName("requestType")
    private int requestType;
    @SerializedName("rankNoticeStr")
    private String rankNoticeStr;
    /**
     * requestUrl is a String that can be replaced through its setter. It stays null when absent,
     * and nothing here builds or checks it.
     */
    @SerializedName("requestUrl")
    private String requestUrl;
    @SerializedName("rankType")
    private int rankType;
    @SerializedName("rankName")
    private String rankName;
    /**
     * extraBtnA and extraBtnB are typed by two separate classes with the same title and url keys,
     * so either button object parses the same way. Each is null when its key is missing.
     */
    @SerializedName("extraBtnA")
    private ExtraBtnABean extraBtnA;
    @SerializedName("extraBtnB")
    private ExtraBtnBBean extraBtnB;
    /**
     * pageDetailType, pageUrl and pageName are writable strings, left null when absent.
     */
    @SerializedName("pageDetailType")
    private String pageDetailType;
    @SerializedName("pageUrl")
    private String pageUrl;
    @SerializedName("rankTypeName")
    private String rankTypeName;
    /**
     * This rankHeaderType is writable, and RankConfigTopBean carries its own rankHeaderType.
     * Nothing here keeps the two in step.
     */
    @SerializedName("rankHeaderType")
    private int rankHeaderType;
    /**
     * descType and rankDisplayType are read-only ints, 0 when their keys are missing.
     */
    @SerializedName("descType")
    private int descType;
    @SerializedName("pageName")
    private String pageName;
    @SerializedName("rankDisplayType")
    private int rankDisplayType;
    /**
     * An int flag, 0 when the key is missing.
     */
    @SerializedName("isHot")
    private int isHot;

    public List<RankConfigBean1.SubRankObjBean> getSubRankObj() {
        return subRankObj;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getRankNoticeStr() {
        return rankNoticeStr;
    }

    public void setRankNoticeStr(String rankNoticeStr) {
        this.rankNoticeStr = rankNoticeStr;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getRankType() {
        return rankType;
    }

    public String getRankName() {
        return rankName;
    }

    public ExtraBtnABean getExtraBtnA() {
        return extraBtnA;
    }

    public ExtraBtnBBean getExtraBtnB() {
        return extraBtnB;
    }

    public String getPageDetailType() {
        return pageDetailType;
    }

    public void setPageDetailType(String pageDetailType) {
        this.pageDetailType = pageDetailType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getRankTypeName() {
        return rankTypeName;
    }

    public int getRankHeaderType() {
        return rankHeaderType;
    }

    public void setRankHeaderType(int rankHeaderType) {
        this.rankHeaderType = rankHeaderType;
    }

    public int getDescType() {
        return descType;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getRankDisplayType() {
        return rankDisplayType;
    }

    public int getIsHot() {
        return isHot;
    }

    /**
     * Button data with a title and url only. Both are read-only after parsing.
     */
    public static class ExtraBtnABean {
        @SerializedName("title")
        private String title;
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class ExtraBtnBBean {
        @SerializedName("title")
        private String title;
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One sub-rank. Every field except subRankTypeName has a setter, so a parsed sub-rank's
     * request settings and names can be rewritten in place.
     */
    public static class SubRankObjBean {
        @SerializedName("subRequestType")
        private int subRequestType;
        @SerializedName("subRankNoticeStr")
        private String subRankNoticeStr;
        @SerializedName("subRankRequestUrl")
        private String subRankRequestUrl;
        /**
         * subRankType and subRequestType are independent ints. An absent key leaves 0.
         */
        @SerializedName("subRankType")
        private int subRankType;
        @SerializedName("subRankName")
        private String subRankName;
        @SerializedName("subRankTypeName")
        private String subRankTypeName;

        public int getSubRequestType() {
            return subRequestType;
        }

        public void setSubRequestType(int subRequestType) {
            this.subRequestType = subRequestType;
        }

        public String getSubRankNoticeStr() {
            return subRankNoticeStr;
        }

        public void setSubRankNoticeStr(String subRankNoticeStr) {
            this.subRankNoticeStr = subRankNoticeStr;
        }

        public String getSubRankRequestUrl() {
            return subRankRequestUrl;
        }

        public void setSubRankRequestUrl(String subRankRequestUrl) {
            this.subRankRequestUrl = subRankRequestUrl;
        }

        public int getSubRankType() {
            return subRankType;
        }

        public void setSubRankType(int subRankType) {
            this.subRankType = subRankType;
        }

        public String getSubRankName() {
            return subRankName;
        }

        public void setSubRankName(String subRankName) {
            this.subRankName = subRankName;
        }

        public String getSubRankTypeName() {
            return subRankTypeName;
        }
    }
}
