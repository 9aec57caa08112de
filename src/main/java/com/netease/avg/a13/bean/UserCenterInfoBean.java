/*
 * Holds a JSON reply decoded by Gson, in which the top-level object keeps one data object that
 * nests a user record, a message summary, ad entries typed as BannerBean.DataBean, and lists of
 * box entries, hot games and charge options. Gson fills each private field from its
 * @SerializedName key by reflection, so decoding does not go through the setters, and fields with
 * only a getter are written by decoding alone. A key missing from the JSON leaves the field at its
 * Java default: 0 for primitives, and null for strings, lists, nested objects and the boxed
 * birthday. Apart from getBirthday1 and BoxBean.equals, every method only reads or writes one
 * field.
 */
package com.netease.avg.a13.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCenterInfoBean extends BaseBean
{

    /**
     * The only payload of the reply; it stays null when the JSON has no data key or sends data as
     * null, so callers must check it before reading any section.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData()
    {
        return data;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    /**
     * Groups the independent sections of the reply; each one is decoded on its own, so any of them
     * can be null while the others are filled.
     */
    public static class DataBean
    {

        /**
         * Inside this class the simple name UserInfoBean means the nested class declared below,
         * not the top-level UserInfoBean in the same package, because the nested name shadows the
         * package one.
         */
        @SerializedName("userInfo")
        private UserInfoBean userInfo;

        @SerializedName("messageCenter")
        private MessageCenterBean messageCenter;

        /**
         * A single ad object of the same element type as the promotionAd list, so one banner shape
         * serves both keys.
         */
        @SerializedName("chargeAd")
        private BannerBean.DataBean chargeAd;

        @SerializedName("promotionAd")
        private List<BannerBean.DataBean> promotionAd;

        /**
         * Keeps the order of the JSON array; an absent key leaves null, while an empty JSON array
         * gives an empty list, so callers need to handle both.
         */
        @SerializedName("box")
        private List<BoxBean> box;

        @SerializedName("hotSearchGames")
        private List<HotGameBean> hotSearchGames;

        /**
         * One entry per charge option, in the order the JSON lists them.
         */
        @SerializedName("chargeConfig")
        private List<ChargeConfigBean> chargeConfig;

        public UserInfoBean getUserInfo()
        {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo)
        {
            this.userInfo = userInfo;
        }

        public MessageCenterBean getMessageCenter()
        {
            return messageCenter;
        }

        public void setMessageCenter(
                MessageCenterBean messageCenter)
        {
            this.messageCenter = messageCenter;
        }

        public BannerBean.DataBean getChargeAd()
        {
            return chargeAd;
        }

        public void setChargeAd(BannerBean.DataBean chargeAd)
        {
            this.chargeAd = chargeAd;
        }

        public List<BannerBean.DataBean> getPromotionAd()
        {
            return promotionAd;
        }

        public void setPromotionAd(
                List<BannerBean.DataBean> promotionAd)
        {
            this.promotionAd = promotionAd;
        }

        public List<BoxBean> getBox()
        {
            return box;
        }

        public void setBox(List<BoxBean> box)
        {
            this.box = box;
        }

        public List<HotGameBean> getHotSearchGames()
        {
            return hotSearchGames;
        }

        public void setHotSearchGames(
                List<HotGameBean> hotSearchGames)
        {
            this.hotSearchGames = hotSearchGames;
        }

        public List<ChargeConfigBean> getChargeConfig()
        {
            return chargeConfig;
        }

        public void setChargeConfig(
                List<ChargeConfigBean> chargeConfig)
        {
            this.chargeConfig = chargeConfig;
        }

        /**
         * The user record; the top-level UserInfoBean reply decodes its data straight into this
         * type, so renaming a key here changes how both replies decode.
         */
        public static class UserInfoBean
        {
            @SerializedName("id")
            private int id;
            @SerializedName("userName")
            private String userName;
            @SerializedName("authorIntroduction")
            private String authorIntroduction;
            /**
             * Kept as an int rather than a boolean so the JSON number maps without a custom
             * adapter; it is read alongside userTitle by whatever code shows the title.
             */
            @SerializedName("hasTitle")
            private int hasTitle;
            @SerializedName("userTitle")
            private String userTitle;
            @SerializedName("vip")
            private int vip;
            @SerializedName("gender")
            private int gender;
            @SerializedName("avatarAttachmentId")
            private int avatarAttachmentId;
            /**
             * Boxed Long, unlike expireTime and couponExpireTime, so a missing or null key stays
             * null instead of 0; use getBirthday1 where a primitive value is needed.
             */
            @SerializedName("birthday")
            private Long birthday;
            /**
             * Primitive long, so a missing key reads back as 0, which cannot be told apart from an
             * explicit 0 sent by the server.
             */
            @SerializedName("expireTime")
            private long expireTime;
            @SerializedName("verificationInfo")
            private String verificationInfo;
            @SerializedName("mobile")
            private String mobile;
            @SerializedName("coin")
            private int coin;
            /**
             * Has a getter but no setter, so only decoding writes it.
             */
            @SerializedName("payCoin")
            private int payCoin;
            /**
             * Three separate string fields rather than a list; each may be null on its own.
             */
            @SerializedName("position1")
            private String position1;
            @SerializedName("position2")
            private String position2;
            @SerializedName("position3")
            private String position3;
            @SerializedName("followerCount")
            private int followerCount;
            @SerializedName("followingCount")
            private int followingCount;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("favoriteCount")
            private int favoriteCount;
            @SerializedName("topicCount")
            private int topicCount;
            @SerializedName("likeCount")
            private int likeCount;
            @SerializedName("couponCount")
            private int couponCount;
            @SerializedName("couponExpireTime")
            private long couponExpireTime;
            @SerializedName("lv")
            private int lv;
            @SerializedName("canModifyName")
            private int canModifyName;
            @SerializedName("canModifyNameTips")
            private String canModifyNameTips;
            /**
             * Like payCoin, this has no setter and changes only through decoding.
             */
            @SerializedName("freeCoin")
            private int freeCoin;
            @SerializedName("starSand")
            private int starSand;
            @SerializedName("avatarAttachmentName")
            private String avatarAttachmentName;
            @SerializedName("avatarAttachmentSource")
            private String avatarAttachmentSource;
            @SerializedName("avatarAttachmentUrl")
            private String avatarAttachmentUrl;
            @SerializedName("creditTotal")
            private int creditTotal;
            @SerializedName("creditLastMonth")
            private int creditLastMonth;
            @SerializedName("nearExpireCredit")
            private int nearExpireCredit;
            /**
             * Per-type share entries for the current reply; null when the key is absent.
             */
            @SerializedName("todayCreditShareStatusList")
            private List<TodayCreditShareStatusListBean> todayCreditShareStatusList;
            @SerializedName("isSuperManager")
            private int isSuperManager;
            /**
             * Element type is declared elsewhere in the package; the list is stored and returned
             * by reference.
             */
            @SerializedName("badges")
            private List<BadgeItemBean> badges;
            @SerializedName("focusTopicThemeCount")
            private int focusTopicThemeCount;
            /**
             * A separate string kept apart from birthday; setting one does not update the other.
             */
            @SerializedName("birthdayStr")
            private String birthdayStr;

            /**
             * Unboxes birthday without risking a NullPointerException: the null test runs before
             * the unboxing, and the ternary promotes the int 0 to long. For example, a reply
             * without a birthday key gives 0, and a stored value of 123 gives 123.
             */
            public long getBirthday1() {
                return birthday == null ? 0 : birthday;
            }

            public int getId()
            {
                return id;
            }

            public void setId(int id)
            {
                this.id = id;
            }

            public String getUserName()
            {
                return userName;
            }

            public void setUserName(String userName)
            {
                this.userName = userName;
            }

            public String getAuthorIntroduction()
            {
                return authorIntroduction;
            }

            public void setAuthorIntroduction(
                    String authorIntroduction)
            {
                this.authorIntroduction = authorIntroduction;
            }

            public int getHasTitle()
            {
                return hasTitle;
            }

            public void setHasTitle(int hasTitle)
            {
                this.hasTitle = hasTitle;
            }

            public String getUserTitle()
            {
                return userTitle;
            }

            public void setUserTitle(String userTitle)
            {
                this.userTitle = userTitle;
            }

            public int getVip()
            {
                return vip;
            }

            public void setVip(int vip)
            {
                this.vip = vip;
            }

            public int getGender()
            {
                return gender;
            }

            public void setGender(int gender)
            {
                this.gender = gender;
            }

            public int getAvatarAttachmentId()
            {
                return avatarAttachmentId;
            }

            public void setAvatarAttachmentId(
                    int avatarAttachmentId)
            {
                this.avatarAttachmentId = avatarAttachmentId;
            }

            /**
             * Returns the boxed value, which may be null; assigning the result to a primitive long
             * at the call site unboxes it and throws NullPointerException when no birthday was
             * decoded.
             */
            public Long getBirthday()
            {
                return birthday;
            }

            /**
             * Takes a primitive and autoboxes it, so this setter can never put null back into
             * birthday.
             */
            public void setBirthday(long birthday)
            {
                this.birthday = birthday;
            }

            public long getExpireTime()
            {
                return expireTime;
            }

            public void setExpireTime(long expireTime)
            {
                this.expireTime = expireTime;
            }

            public String getVerificationInfo()
            {
                return verificationInfo;
            }

            public void setVerificationInfo(
                    String verificationInfo)
            {
                this.verificationInfo = verificationInfo;
            }

            public String getMobile()
            {
                return mobile;
            }

            public void setMobile(String mobile)
            {
                this.mobile = mobile;
            }

            public int getCoin()
            {
                return coin;
            }

            public void setCoin(int coin)
            {
                this.coin = coin;
            }

            /**
             * No matching setter exists, because the field is filled only by Gson.
             */
            public int getPayCoin()
            {
                return payCoin;
            }

            public String getPosition1()
            {
                return position1;
            }

            public void setPosition1(String position1)
            {
                this.position1 = position1;
            }

            public String getPosition2()
            {
                return position2;
            }

            public void setPosition2(String position2)
            {
                this.position2 = position2;
            }

            public String getPosition3()
            {
                return position3;
            }

            public void setPosition3(String position3)
            {
                this.position3 = position3;
            }

            public int getFollowerCount()
            {
                return followerCount;
            }

            public void setFollowerCount(int followerCount)
            {
                this.followerCount = followerCount;
            }

            public int getFollowingCount()
            {
                return followingCount;
            }

            public void setFollowingCount(int followingCount)
            {
                this.followingCount = followingCount;
            }

            public String getAvatar()
            {
                return avatar;
            }

            public void setAvatar(String avatar)
            {
                this.avatar = avatar;
            }

            public int getFavoriteCount()
            {
                return favoriteCount;
            }

            public void setFavoriteCount(int favoriteCount)
            {
                this.favoriteCount = favoriteCount;
            }

            public int getTopicCount()
            {
                return topicCount;
            }

            public void setTopicCount(int topicCount)
            {
                this.topicCount = topicCount;
            }

            public int getLikeCount()
            {
                return likeCount;
            }

            public void setLikeCount(int likeCount)
            {
                this.likeCount = likeCount;
            }

            public int getCouponCount()
            {
                return couponCount;
            }

            public void setCouponCount(int couponCount)
            {
                this.couponCount = couponCount;
            }

            public long getCouponExpireTime()
            {
                return couponExpireTime;
            }

            public void setCouponExpireTime(
                    long couponExpireTime)
            {
                this.couponExpireTime = couponExpireTime;
            }

            public int getLv()
            {
                return lv;
            }

            public void setLv(int lv)
            {
                this.lv = lv;
            }

            public int getCanModifyName()
            {
                return canModifyName;
            }

            public void setCanModifyName(int canModifyName)
            {
                this.canModifyName = canModifyName;
            }

            public String getCanModifyNameTips()
            {
                return canModifyNameTips;
            }

            public void setCanModifyNameTips(
                    String canModifyNameTips)
            {
                this.canModifyNameTips = canModifyNameTips;
            }

            /**
             * Read-only like getPayCoin; there is no setFreeCoin on this class.
             */
            public int getFreeCoin()
            {
                return freeCoin;
            }

            public int getStarSand()
            {
                return starSand;
            }

            public void setStarSand(int starSand)
            {
                this.starSand = starSand;
            }

            public String getAvatarAttachmentName()
            {
                return avatarAttachmentName;
            }

            public void setAvatarAttachmentName(
                    String avatarAttachmentName)
            {
                this.avatarAttachmentName = avatarAttachmentName;
            }

            public String getAvatarAttachmentSource()
            {
                return avatarAttachmentSource;
            }

            public void setAvatarAttachmentSource(
                    String avatarAttachmentSource)
            {
                this.avatarAttachmentSource =
                        avatarAttachmentSource;
            }

            public String getAvatarAttachmentUrl()
            {
                return avatarAttachmentUrl;
            }

            public void setAvatarAttachmentUrl(
                    String avatarAttachmentUrl)
            {
                this.avatarAttachmentUrl = avatarAttachmentUrl;
            }

            public int getCreditTotal()
            {
                return creditTotal;
            }

            public void setCreditTotal(int creditTotal)
            {
                this.creditTotal = creditTotal;
            }

            public int getCreditLastMonth()
            {
                return creditLastMonth;
            }

            public void setCreditLastMonth(int creditLastMonth)
            {
                this.creditLastMonth = creditLastMonth;
            }

            public int getNearExpireCredit()
            {
                return nearExpireCredit;
            }

            public void setNearExpireCredit(int nearExpireCredit)
            {
                this.nearExpireCredit = nearExpireCredit;
            }

            /**
             * Returns the stored list itself, so changes made by the caller are visible through
             * this bean.
             */
            public List<TodayCreditShareStatusListBean> getTodayCreditShareStatusList()
            {
                return todayCreditShareStatusList;
            }

            public void setTodayCreditShareStatusList(
                    List<TodayCreditShareStatusListBean>
                            todayCreditShareStatusList)
            {
                this.todayCreditShareStatusList =
                        todayCreditShareStatusList;
            }

            public int getIsSuperManager()
            {
                return isSuperManager;
            }

            public void setIsSuperManager(int isSuperManager)
            {
                this.isSuperManager = isSuperManager;
            }

            public List<BadgeItemBean> getBadges()
            {
                return badges;
            }

            public void setBadges(
                    List<BadgeItemBean> badges)
            {
                this.badges = badges;
            }

            public int getFocusTopicThemeCount()
            {
                return focusTopicThemeCount;
            }

            public void setFocusTopicThemeCount(
                    int focusTopicThemeCount)
            {
                this.focusTopicThemeCount = focusTopicThemeCount;
            }

            public String getBirthdayStr()
            {
                return birthdayStr;
            }

            public void setBirthdayStr(String birthdayStr)
            {
                this.birthdayStr = birthdayStr;
            }

            /**
             * One share entry: an int flag, an int type code and a display name for that type,
             * each taken straight from the JSON.
             */
            public static class TodayCreditShareStatusListBean
            {
                @SerializedName("shared")
                private int shared;
                @SerializedName("type")
                private int type;
                @SerializedName("typeName")
                private String typeName;

                public int getShared()
                {
                    return shared;
                }

                public void setShared(int shared)
                {
                    this.shared = shared;
                }

                public int getType()
                {
                    return type;
                }

                public void setType(int type)
                {
                    this.type = type;
                }

                public String getTypeName()
                {
                    return typeName;
                }

                public void setTypeName(String typeName)
                {
                    this.typeName = typeName;
                }
            }
        }

        /**
         * Summary of one message source: who sent it, how many messages there are, and the fields
         * of the latest one.
         */
        public static class MessageCenterBean
        {
            @SerializedName("sourceId")
            private int sourceId;
            @SerializedName("sourceName")
            private String sourceName;
            @SerializedName("sourceAvatar")
            private String sourceAvatar;
            @SerializedName("sourceMessageType")
            private int sourceMessageType;
            @SerializedName("count")
            private int count;
            /**
             * A primitive long, so it reads back as 0 when the key is missing.
             */
            @SerializedName("latestPublishTime")
            private long latestPublishTime;
            @SerializedName("latestUrl")
            private String latestUrl;
            @SerializedName("latestUrlName")
            private String latestUrlName;
            @SerializedName("latestTitle")
            private String latestTitle;
            @SerializedName("latestContent")
            private String latestContent;

            public int getSourceId()
            {
                return sourceId;
            }

            public void setSourceId(int sourceId)
            {
                this.sourceId = sourceId;
            }

            public String getSourceName()
            {
                return sourceName;
            }

            public void setSourceName(String sourceName)
            {
                this.sourceName = sourceName;
            }

            public String getSourceAvatar()
            {
                return sourceAvatar;
            }

            public void setSourceAvatar(String sourceAvatar)
            {
                this.sourceAvatar = sourceAvatar;
            }

            public int getSourceMessageType()
            {
                return sourceMessageType;
            }

            public void setSourceMessageType(
                    int sourceMessageType)
            {
                this.sourceMessageType = sourceMessageType;
            }

            public int getCount()
            {
                return count;
            }

            public void setCount(int count)
            {
                this.count = count;
            }

            public long getLatestPublishTime()
            {
                return latestPublishTime;
            }

            public void setLatestPublishTime(
                    long latestPublishTime)
            {
                this.latestPublishTime = latestPublishTime;
            }

            public String getLatestUrl()
            {
                return latestUrl;
            }

            public void setLatestUrl(String latestUrl)
            {
                this.latestUrl = latestUrl;
            }

            public String getLatestUrlName()
            {
                return latestUrlName;
            }

            public void setLatestUrlName(String latestUrlName)
            {
                this.latestUrlName = latestUrlName;
            }

            public String getLatestTitle()
            {
                return latestTitle;
            }

            public void setLatestTitle(String latestTitle)
            {
                this.latestTitle = latestTitle;
            }

            public String getLatestContent()
            {
                return latestContent;
            }

            public void setLatestContent(String latestContent)
            {
                this.latestContent = latestContent;
            }
        }

        /**
         * A minimal game reference holding only an id and a display name.
         */
        public static class HotGameBean
        {
            @SerializedName("id")
            private int id;
            @SerializedName("gameName")
            private String gameName;

            public int getId()
            {
                return id;
            }

            public void setId(int id)
            {
                this.id = id;
            }

            public String getGameName()
            {
                return gameName;
            }

            public void setGameName(String gameName)
            {
                this.gameName = gameName;
            }
        }

        /**
         * One box entry; pageType and urlType are int codes interpreted by other code, and
         * equality is decided by name, as shown in equals below.
         */
        public static class BoxBean
        {
            @SerializedName("pageType")
            private int pageType;
            @SerializedName("name")
            private String name;
            @SerializedName("icon")
            private String icon;
            @SerializedName("urlType")
            private int urlType;
            @SerializedName("url")
            private String url;
            /**
             * showDot and needLogin are int flags taken directly from the JSON, not booleans.
             */
            @SerializedName("showDot")
            private int showDot;
            @SerializedName("needLogin")
            private int needLogin;
            @SerializedName("badge")
            private String badge;

            public int getPageType()
            {
                return pageType;
            }

            public void setPageType(int pageType)
            {
                this.pageType = pageType;
            }

            public String getName()
            {
                return name;
            }

            public void setName(String name)
            {
                this.name = name;
            }

            public String getIcon()
            {
                return icon;
            }

            public void setIcon(String icon)
            {
                this.icon = icon;
            }

            public int getUrlType()
            {
                return urlType;
            }

            public void setUrlType(int urlType)
            {
                this.urlType = urlType;
            }

            public String getUrl()
            {
                return url;
            }

            public void setUrl(String url)
            {
                this.url = url;
            }

            public int getShowDot()
            {
                return showDot;
            }

            public void setShowDot(int showDot)
            {
                this.showDot = showDot;
            }

            public int getNeedLogin()
            {
                return needLogin;
            }

            public void setNeedLogin(int needLogin)
            {
                this.needLogin = needLogin;
            }

            public String getBadge()
            {
                return badge;
            }

            public void setBadge(String badge)
            {
                this.badge = badge;
            }

            /**
             * Treats two boxes as equal when the other box has a non-empty name that matches this
             * box's name, ignoring every other field. For example, two boxes both named Shop but
             * with different urls are equal, so List.contains, indexOf and remove(Object) will
             * match either of them.
             */
            @Override
            public boolean equals(Object obj)
            {
                if (obj instanceof BoxBean)
                {
                    BoxBean boxBean = (BoxBean) obj;
                    // TextUtils.isEmpty is true for both null and the empty string, so boxes
                    // without a usable name skip the name comparison.
                    if (!TextUtils.isEmpty(boxBean.name))
                    {
                        // Calls equals on the other box's name, which is known to be non-null
                        // here, so a null this.name gives false instead of throwing.
                        return boxBean.name.equals(this.name);
                    }
                }
                // BoxBean extends only Object, so this falls back to identity; it is also reached
                // when obj is null or is not a BoxBean, because instanceof is false for both.
                return super.equals(obj);
            }
        }

        /**
         * One charge option as the server lists it: goods identity, prices, coin amounts, display
         * assets and tip texts.
         */
        public static class ChargeConfigBean
        {
            @SerializedName("goodsId")
            private String goodsId;
            @SerializedName("goodsName")
            private String goodsName;
            @SerializedName("version")
            private int version;
            @SerializedName("isDefault")
            private int isDefault;
            /**
             * price is a float while jpyPrice is a double, and the two are decoded from separate
             * keys with no conversion between them.
             */
            @SerializedName("price")
            private float price;
            @SerializedName("jpyPrice")
            private double jpyPrice;
            @SerializedName("payCoin")
            private int payCoin;
            @SerializedName("freeCoin")
            private int freeCoin;
            @SerializedName("icon")
            private String icon;
            @SerializedName("freeCoinIcon")
            private String freeCoinIcon;
            @SerializedName("badge")
            private String badge;
            /**
             * The JSON key is exactly typMore, matching the field name.
             */
            @SerializedName("typMore")
            private int typMore;
            /**
             * The coin amount read together with firstChargeGivingTip; both come straight from the
             * JSON.
             */
            @SerializedName("firstChargeGivingFreeCoin")
            private int firstChargeGivingFreeCoin;
            /**
             * A nested object that is null when the key is absent; it has a getter only.
             */
            @SerializedName("channelGoodsIds")
            private ChannelGoodsIdsBean channelGoodsIds;
            @SerializedName("givingFreeCoinTip")
            private String givingFreeCoinTip;
            @SerializedName("firstChargeGivingTip")
            private String firstChargeGivingTip;
            @SerializedName("currency")
            private String currency;
            private String channelPrice;
            @SerializedName("canBuyMultiple")
            private int canBuyMultiple;

            public String getGoodsId()
            {
                return goodsId;
            }

            public void setGoodsId(String goodsId)
            {
                this.goodsId = goodsId;
            }

            public String getGoodsName()
            {
                return goodsName;
            }

            public void setGoodsName(String goodsName)
            {
                this.goodsName = goodsName;
            }

            public int getVersion()
            {
                return version;
            }

            public void setVersion(int version)
            {
                this.version = version;
            }

            public int getIsDefault()
            {
                return isDefault;
            }

            public void setIsDefault(int isDefault)
            {
                this.isDefault = isDefault;
            }

            public float getPrice()
            {
                return price;
            }

            public void setPrice(float price)
            {
                this.price = price;
            }

            /**
             * No setter exists, so only decoding sets this value.
             */
            public double getJpyPrice()
            {
                return jpyPrice;
            }

            public int getPayCoin()
            {
                return payCoin;
            }

            public void setPayCoin(int payCoin)
            {
                this.payCoin = payCoin;
            }

            public int getFreeCoin()
            {
                return freeCoin;
            }

            public void setFreeCoin(int freeCoin)
            {
                this.freeCoin = freeCoin;
            }

            public String getIcon()
            {
                return icon;
            }

            public void setIcon(String icon)
            {
                this.icon = icon;
            }

            public String getBadge()
            {
                return badge;
            }

            public void setBadge(String badge)
            {
                this.badge = badge;
            }

            public int getTypMore()
            {
                return typMore;
            }

            public void setTypMore(int typMore)
            {
                this.typMore = typMore;
            }

            public int getFirstChargeGivingFreeCoin()
            {
                return firstChargeGivingFreeCoin;
            }

            public void setFirstChargeGivingFreeCoin(int firstChargeGivingFreeCoin)
            {
                this.firstChargeGivingFreeCoin = firstChargeGivingFreeCoin;
            }

            /**
             * May return null when the reply has no channelGoodsIds key, so a chained
             * getGoogle_play call needs a null check first.
             */
            public ChannelGoodsIdsBean getChannelGoodsIds()
            {
                return channelGoodsIds;
            }

            public String getGivingFreeCoinTip()
            {
                return givingFreeCoinTip;
            }

            public void setGivingFreeCoinTip(String givingFreeCoinTip)
            {
                this.givingFreeCoinTip = givingFreeCoinTip;
            }

            public String getFirstChargeGivingTip()
            {
                return firstChargeGivingTip;
            }

            public void setFirstChargeGivingTip(String firstChargeGivingTip)
            {
                this.firstChargeGivingTip = firstChargeGivingTip;
            }

            public String getCurrency()
            {
                return currency;
            }

            public void setCurrency(String currency)
            {
                this.currency = currency;
            }

            public String getChannelPrice()
            {
                return channelPrice;
            }

            public void setChannelPrice(String channelPrice)
            {
                this.channelPrice = channelPrice;
            }

            /**
             * Read-only; the icon is set only by decoding.
             */
            public String getFreeCoinIcon()
            {
                return freeCoinIcon;
            }

            public int getCanBuyMultiple() {
                return canBuyMultiple;
            }

            public void setCanBuyMultiple(int canBuyMultiple) {
                this.canBuyMultiple = canBuyMultiple;
            }

            /**
             * Holds the single string found under the google_play key of channelGoodsIds; it has
             * no setter, so only Gson fills it.
             */
            public static class ChannelGoodsIdsBean
            {
                @SerializedName("google_play")
                private String google_play;

                public String getGoogle_play() {
                    return google_play;
                }
            }
        }
    }
}
