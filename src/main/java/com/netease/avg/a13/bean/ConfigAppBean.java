/*
 * Models the app configuration response as a tree of beans bound by Gson, with every field tagged
 * by @SerializedName to fix its JSON key. The outer class holds one DataBean read from the "data"
 * key. DataBean holds the scalar settings plus nested objects: DelAccountConfig,
 * EventAdvLocationsBean, which groups many entry configs, and VideoMemberActiviryBean, which holds
 * a list of items. When parsed, keys absent from the JSON leave int fields at 0 and String, List
 * and object fields null, so callers must null-check each level before reading the next. Setters
 * exist only for some fields, so other values come only from parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response root; getData() returns null when "data" is missing or JSON null, and every setting
 * below is reached through it.
 */
public class ConfigAppBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference itself, so later changes made through the caller's DataBean are
     * also visible here.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A missing key leaves 0, which cannot be told apart from an explicit 0 in the JSON.
         */
        @SerializedName("aggrementVer")
        private int aggrementVer;
        @SerializedName("delAccountConfig")
        private DelAccountConfig delAccountConfig;
        /**
         * When this key is absent, getEventAdvLocations() returns null and none of the entry
         * configs beneath it can be reached.
         */
        @SerializedName("eventAdvLocations")
        private EventAdvLocationsBean eventAdvLocations;
        /**
         * The field name itself starts with "get", which is why its getter is getGetAvatarLayerQQ.
         */
        @SerializedName("getAvatarLayerQQ")
        private String getAvatarLayerQQ;
        /**
         * Kept as an int rather than a boolean, so it is read as a number; absent means 0.
         */
        @SerializedName("isInviteOpen")
        private int isInviteOpen;
        @SerializedName("pointInviteTip")
        private String pointInviteTip;
        /**
         * Kept as a raw String; this class does not parse any structure the text may carry.
         */
        @SerializedName("rankConfigV2")
        private String rankConfigV2;
        @SerializedName("rechargeLimitContent")
        private String rechargeLimitContent;
        @SerializedName("ver")
        private String ver;
        /**
         * Java name and JSON key differ here: the key is "videoMemberActivity".
         */
        @SerializedName("videoMemberActivity")
        private VideoMemberActiviryBean videoMemberActiviry;
        /**
         * Elements keep their JSON array order; an empty array gives an empty list, and a missing
         * key gives null.
         */
        @SerializedName("teenOpenedTip")
        private List<String> teenOpenedTip;
        @SerializedName("teenUnopenedTip")
        private List<String> teenUnopenedTip;

        public int getAggrementVer() {
            return aggrementVer;
        }

        public DelAccountConfig getDelAccountConfig() {
            return delAccountConfig;
        }

        public EventAdvLocationsBean getEventAdvLocations() {
            return eventAdvLocations;
        }

        public String getGetAvatarLayerQQ() {
            return getAvatarLayerQQ;
        }

        public int getIsInviteOpen() {
            return isInviteOpen;
        }

        public String getPointInviteTip() {
            return pointInviteTip;
        }

        public String getRankConfigV2() {
            return rankConfigV2;
        }

        public String getRechargeLimitContent() {
            return rechargeLimitContent;
        }

        public String getVer() {
            return ver;
        }

        public VideoMemberActiviryBean getVideoMemberActiviry() {
            return videoMemberActiviry;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this bean's
         * content.
         */
        public List<String> getTeenOpenedTip() {
            return teenOpenedTip;
        }

        public List<String> getTeenUnopenedTip() {
            return teenUnopenedTip;
        }

        /**
         * DataBean has no setters for delAccountConfig, ver, teenOpenedTip or teenUnopenedTip, so
         * those fields can only be assigned by parsing.
         */
        public void setAggrementVer(int aggrementVer) {
            this.aggrementVer = aggrementVer;
        }

        public void setGetAvatarLayerQQ(String getAvatarLayerQQ) {
            this.getAvatarLayerQQ = getAvatarLayerQQ;
        }

        public void setIsInviteOpen(int isInviteOpen) {
            this.isInviteOpen = isInviteOpen;
        }

        public void setPointInviteTip(String pointInviteTip) {
            this.pointInviteTip = pointInviteTip;
        }

        public void setRankConfigV2(String rankConfigV2) {
            this.rankConfigV2 = rankConfigV2;
        }

        public void setRechargeLimitContent(String rechargeLimitContent) {
            this.rechargeLimitContent = rechargeLimitContent;
        }

        public void setVideoMemberActiviry(VideoMemberActiviryBean videoMemberActiviry) {
            this.videoMemberActiviry = videoMemberActiviry;
        }

        public void setEventAdvLocations(EventAdvLocationsBean eventAdvLocations) {
            this.eventAdvLocations = eventAdvLocations;
        }

        /**
         * Groups the entry configs. Thirteen of its object fields use GreetConfigBean;
         * fancyRankConfig and singleFancyRankConfig use their own classes that read the same six
         * keys. Example: {"isShow":1,"greetConfig":{"title":"x"}} gives getIsShow() 1,
         * getGreetConfig().getTitle() "x", getGreetConfig().getNeedLogin() 0, and
         * getFancyRankConfig() null.
         */
        public static class EventAdvLocationsBean {
            @SerializedName("boardAttachmentAdvConfig")
            private GreetConfigBean boardAttachmentAdvConfig;
            @SerializedName("boardBadgeAdvConfig")
            private GreetConfigBean boardBadgeAdvConfig;
            @SerializedName("boardGiftCardAdvConfig")
            private GreetConfigBean boardGiftCardAdvConfig;
            @SerializedName("boardIdolAdvConfig")
            private GreetConfigBean boardIdolAdvConfig;
            /**
             * Declared as GreetConfigBean, so this key is read into that class's six fields.
             */
            @SerializedName("characterRankConfig")
            private GreetConfigBean characterRankConfig;
            @SerializedName("eventConfig")
            private GreetConfigBean eventConfig;
            /**
             * Uses FancyRankConfigBean, so it cannot hold a GreetConfigBean even though both read
             * the same keys.
             */
            @SerializedName("fancyRankConfig")
            private FancyRankConfigBean fancyRankConfig;
            @SerializedName("giftBoxNoticeConfig")
            private GreetConfigBean giftBoxNoticeConfig;
            @SerializedName("greetConfig")
            private GreetConfigBean greetConfig;
            /**
             * Group-level flag, stored apart from the isShow inside each entry; this class does
             * not combine the two values.
             */
            @SerializedName("isShow")
            private int isShow;
            @SerializedName("missionAdvConfig")
            private GreetConfigBean missionAdvConfig;
            @SerializedName("payRankConfig")
            private GreetConfigBean payRankConfig;
            @SerializedName("publishBtnAdvConfig")
            private GreetConfigBean publishBtnAdvConfig;
            @SerializedName("rankRightAdvConfig")
            private GreetConfigBean rankRightAdvConfig;
            @SerializedName("rechargeAdvConfig")
            private GreetConfigBean rechargeAdvConfig;
            /**
             * Uses SingleFancyRankConfigBean, a separate type from FancyRankConfigBean, so an
             * instance of one cannot be assigned to the other's field.
             */
            @SerializedName("singleFancyRankConfig")
            private SingleFancyRankConfigBean singleFancyRankConfig;

            public GreetConfigBean getBoardAttachmentAdvConfig() {
                return boardAttachmentAdvConfig;
            }

            public GreetConfigBean getBoardBadgeAdvConfig() {
                return boardBadgeAdvConfig;
            }

            public GreetConfigBean getBoardGiftCardAdvConfig() {
                return boardGiftCardAdvConfig;
            }

            public GreetConfigBean getBoardIdolAdvConfig() {
                return boardIdolAdvConfig;
            }

            public GreetConfigBean getCharacterRankConfig() {
                return characterRankConfig;
            }

            public GreetConfigBean getEventConfig() {
                return eventConfig;
            }

            public FancyRankConfigBean getFancyRankConfig() {
                return fancyRankConfig;
            }

            public GreetConfigBean getGiftBoxNoticeConfig() {
                return giftBoxNoticeConfig;
            }

            public GreetConfigBean getGreetConfig() {
                return greetConfig;
            }

            public int getIsShow() {
                return isShow;
            }

            public GreetConfigBean getMissionAdvConfig() {
                return missionAdvConfig;
            }

            public GreetConfigBean getPayRankConfig() {
                return payRankConfig;
            }

            public GreetConfigBean getPublishBtnAdvConfig() {
                return publishBtnAdvConfig;
            }

            public GreetConfigBean getRankRightAdvConfig() {
                return rankRightAdvConfig;
            }

            public GreetConfigBean getRechargeAdvConfig() {
                return rechargeAdvConfig;
            }

            public SingleFancyRankConfigBean getSingleFancyRankConfig() {
                return singleFancyRankConfig;
            }

            public void setBoardAttachmentAdvConfig(GreetConfigBean boardAttachmentAdvConfig) {
                this.boardAttachmentAdvConfig = boardAttachmentAdvConfig;
            }

            public void setBoardBadgeAdvConfig(GreetConfigBean boardBadgeAdvConfig) {
                this.boardBadgeAdvConfig = boardBadgeAdvConfig;
            }

            public void setBoardGiftCardAdvConfig(GreetConfigBean boardGiftCardAdvConfig) {
                this.boardGiftCardAdvConfig = boardGiftCardAdvConfig;
            }

            public void setBoardIdolAdvConfig(GreetConfigBean boardIdolAdvConfig) {
                this.boardIdolAdvConfig = boardIdolAdvConfig;
            }

            public void setCharacterRankConfig(GreetConfigBean characterRankConfig) {
                this.characterRankConfig = characterRankConfig;
            }

            public void setEventConfig(GreetConfigBean eventConfig) {
                this.eventConfig = eventConfig;
            }

            public void setFancyRankConfig(FancyRankConfigBean fancyRankConfig) {
                this.fancyRankConfig = fancyRankConfig;
            }

            public void setGiftBoxNoticeConfig(GreetConfigBean giftBoxNoticeConfig) {
                this.giftBoxNoticeConfig = giftBoxNoticeConfig;
            }

            public void setGreetConfig(GreetConfigBean greetConfig) {
                this.greetConfig = greetConfig;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public void setMissionAdvConfig(GreetConfigBean missionAdvConfig) {
                this.missionAdvConfig = missionAdvConfig;
            }

            public void setPayRankConfig(GreetConfigBean payRankConfig) {
                this.payRankConfig = payRankConfig;
            }

            public void setPublishBtnAdvConfig(GreetConfigBean publishBtnAdvConfig) {
                this.publishBtnAdvConfig = publishBtnAdvConfig;
            }

            public void setRankRightAdvConfig(GreetConfigBean rankRightAdvConfig) {
                this.rankRightAdvConfig = rankRightAdvConfig;
            }

            public void setRechargeAdvConfig(GreetConfigBean rechargeAdvConfig) {
                this.rechargeAdvConfig = rechargeAdvConfig;
            }

            public void setSingleFancyRankConfig(SingleFancyRankConfigBean singleFancyRankConfig) {
                this.singleFancyRankConfig = singleFancyRankConfig;
            }

            /**
             * The shape shared by most entries: bgImg, helpUrl, title and url strings plus isShow
             * and needLogin int flags. After parsing, only title and url can be rewritten through
             * setters.
             */
            public static class GreetConfigBean {
                @SerializedName("bgImg")
                private String bgImg;
                @SerializedName("helpUrl")
                private String helpUrl;
                /**
                 * Absent means 0, the same as an explicit 0.
                 */
                @SerializedName("isShow")
                private int isShow;
                /**
                 * Int flag with the same default: 0 when the key is missing.
                 */
                @SerializedName("needLogin")
                private int needLogin;
                @SerializedName("title")
                private String title;
                @SerializedName("url")
                private String url;

                public String getBgImg() {
                    return bgImg;
                }

                public String getHelpUrl() {
                    return helpUrl;
                }

                public int getIsShow() {
                    return isShow;
                }

                public int getNeedLogin() {
                    return needLogin;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                /**
                 * Overwrites the title in place. Every holder of this same instance, including the
                 * EventAdvLocationsBean it was parsed into, sees the new value.
                 */
                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Reads the same six keys as GreetConfigBean. It adds setters for bgImg, helpUrl and
             * needLogin, and has no setter for isShow.
             */
            public static class FancyRankConfigBean {
                @SerializedName("bgImg")
                private String bgImg;
                @SerializedName("helpUrl")
                private String helpUrl;
                @SerializedName("isShow")
                private int isShow;
                @SerializedName("needLogin")
                private int needLogin;
                @SerializedName("title")
                private String title;
                @SerializedName("url")
                private String url;

                public String getBgImg() {
                    return bgImg;
                }

                public String getHelpUrl() {
                    return helpUrl;
                }

                public int getIsShow() {
                    return isShow;
                }

                public int getNeedLogin() {
                    return needLogin;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                public void setBgImg(String bgImg) {
                    this.bgImg = bgImg;
                }

                public void setHelpUrl(String helpUrl) {
                    this.helpUrl = helpUrl;
                }

                public void setNeedLogin(int needLogin) {
                    this.needLogin = needLogin;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Same keys and same setter set as FancyRankConfigBean, but a distinct type, so values
             * do not convert between the two.
             */
            public static class SingleFancyRankConfigBean {
                @SerializedName("bgImg")
                private String bgImg;
                @SerializedName("helpUrl")
                private String helpUrl;
                @SerializedName("isShow")
                private int isShow;
                @SerializedName("needLogin")
                private int needLogin;
                @SerializedName("title")
                private String title;
                @SerializedName("url")
                private String url;

                public String getBgImg() {
                    return bgImg;
                }

                public String getHelpUrl() {
                    return helpUrl;
                }

                public int getIsShow() {
                    return isShow;
                }

                public int getNeedLogin() {
                    return needLogin;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                public void setBgImg(String bgImg) {
                    this.bgImg = bgImg;
                }

                public void setHelpUrl(String helpUrl) {
                    this.helpUrl = helpUrl;
                }

                public void setNeedLogin(int needLogin) {
                    this.needLogin = needLogin;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Same six keys; setters cover every field except isShow.
             */
            public static class CharacterRankConfigBean {
                @SerializedName("bgImg")
                private String bgImg;
                @SerializedName("helpUrl")
                private String helpUrl;
                @SerializedName("isShow")
                private int isShow;
                @SerializedName("needLogin")
                private int needLogin;
                @SerializedName("title")
                private String title;
                @SerializedName("url")
                private String url;

                public String getBgImg() {
                    return bgImg;
                }

                public String getHelpUrl() {
                    return helpUrl;
                }

                public int getIsShow() {
                    return isShow;
                }

                public int getNeedLogin() {
                    return needLogin;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                public void setBgImg(String bgImg) {
                    this.bgImg = bgImg;
                }

                public void setHelpUrl(String helpUrl) {
                    this.helpUrl = helpUrl;
                }

                public void setNeedLogin(int needLogin) {
                    this.needLogin = needLogin;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Same six keys; of its fields, only title has a setter.
             */
            public static class EventConfigBean {
                @SerializedName("bgImg")
                private String bgImg;
                @SerializedName("helpUrl")
                private String helpUrl;
                @SerializedName("isShow")
                private int isShow;
                @SerializedName("needLogin")
                private int needLogin;
                @SerializedName("title")
                private String title;
                @SerializedName("url")
                private String url;

                public String getBgImg() {
                    return bgImg;
                }

                public String getHelpUrl() {
                    return helpUrl;
                }

                public int getIsShow() {
                    return isShow;
                }

                public int getNeedLogin() {
                    return needLogin;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * Bound from the "videoMemberActivity" key; holds a welfareInfo string and the list of
         * welfare items.
         */
        public static class VideoMemberActiviryBean {
            @SerializedName("welfareInfo")
            private String welfareInfo;
            /**
             * Each array element becomes one WelfareItemsBean in array order; a missing key leaves
             * null and an empty array gives an empty list.
             */
            @SerializedName("welfareItems")
            private List<WelfareItemsBean> welfareItems;

            public String getWelfareInfo() {
                return welfareInfo;
            }

            public List<WelfareItemsBean> getWelfareItems() {
                return welfareItems;
            }

            public void setWelfareInfo(String welfareInfo) {
                this.welfareInfo = welfareInfo;
            }

            /**
             * Stores the caller's list reference without copying it, so later changes to that list
             * show through getWelfareItems().
             */
            public void setWelfareItems(List<WelfareItemsBean> welfareItems) {
                this.welfareItems = welfareItems;
            }

            /**
             * One item with icon, name and url strings; all three can be set after parsing.
             */
            public static class WelfareItemsBean {
                @SerializedName("icon")
                private String icon;
                @SerializedName("name")
                private String name;
                @SerializedName("url")
                private String url;

                public String getIcon() {
                    return icon;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Three strings, condition, hesitation and protocol, with getters only, so their values
         * come solely from the parsed JSON.
         */
        public static class DelAccountConfig {
            @SerializedName("condition")
            private String condition;
            @SerializedName("hesitation")
            private String hesitation;
            @SerializedName("protocol")
            private String protocol;

            public String getCondition() {
                return condition;
            }

            public String getHesitation() {
                return hesitation;
            }

            public String getProtocol() {
                return protocol;
            }
        }
    }
}
