/*
 * Models a nested response whose keys are fixed by Gson's @SerializedName: a DataBean holding
 * advertisements reused from BannerBean.DataBean, a focusGames list and a list of groups. Each
 * GroupBean is a broad container whose lists and objects (gameList, allGameList, tags,
 * collectionList, gameRankList, roleRankList, topicList, activity and others) stay null whenever
 * their key is absent, so code reading a group has to null-check whichever member it uses.
 * GameListBean is the shared game record, used by gameList, allGameList and every
 * GameRankListBean. Setters exist only on a subset of fields, which lets callers rebuild or adjust
 * groups and game entries after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewHomeDataBean extends BaseBean {
    /**
     * The key is fixed to "data", and NewHomeDataBean.DataBean is the same type as the plain
     * DataBean name used inside this class.
     */
    @SerializedName("data")
    private NewHomeDataBean.DataBean data;

    public NewHomeDataBean.DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The element type comes from BannerBean.DataBean, so changes to that class change what
         * each advertisement holds here.
         */
        @SerializedName("advertisements")
        private List<BannerBean.DataBean> advertisements;
        @SerializedName("focusGames")
        private List<NewHomeDataBean.DataBean.FocusGamesBean> focusGames;
        /**
         * Reads null when the key is absent, while an empty JSON array gives an empty list
         * instead, so callers should test for both.
         */
        @SerializedName("groups")
        private List<GroupBean> groups;

        public List<BannerBean.DataBean> getAdvertisements() {
            return advertisements;
        }

        public List<NewHomeDataBean.DataBean.FocusGamesBean> getFocusGames() {
            return focusGames;
        }

        public List<GroupBean> getGroups() {
            return groups;
        }

        public static class FocusGamesBean {
            public int appCachedData;
            @SerializedName("cover")
            private String cover;
            @SerializedName("coverGif")
            private String coverGif;
            @SerializedName("id")
            private int id;
            @SerializedName("gameName")
            private String gameName;

            /**
             * Getters return the stored values with no fallback; a missing cover reads null, so
             * code that loads the image needs a null or empty check.
             */
            public String getCover() {
                return cover;
            }

            public String getCoverGif() {
                return coverGif;
            }

            public int getId() {
                return id;
            }

            public String getGameName() {
                return gameName;
            }
        }

        /**
         * A group carries its content in whichever members its payload fills. Members left out of
         * the JSON stay null (objects, lists, showTitle) or 0 (ints), so an int such as style or
         * category that reads 0 can mean either an absent key or a sent 0.
         */
        public static class GroupBean {
            @SerializedName("gameList")
            private List<GameListBean> gameList;
            @SerializedName("title")
            private String title;
            @SerializedName("allGameList")
            private List<NewHomeDataBean.DataBean.GroupBean.GameListBean> allGameList;
            /**
             * Follows the same public, unannotated pattern as in FocusGamesBean: code writes it
             * directly, and its key follows its field name.
             */
            public int appCachedData;
            @SerializedName("category")
            private int category;
            @SerializedName("gameCategories")
            private List<NewHomeDataBean.DataBean.GroupBean.GameCategoriesBean> gameCategories;
            @SerializedName("creativeTypes")
            private List<NewHomeDataBean.DataBean.GroupBean.CreativeTypesBean> creativeTypes;
            @SerializedName("style")
            private int style;
            @SerializedName("id")
            private int id;
            @SerializedName("groupRecommendId")
            private int groupRecommendId;
            /**
             * orderType1 and orderType are separate keys held in separate fields. Only orderType1
             * has a setter, so code that changes ordering on a loaded group can write only that
             * one.
             */
            @SerializedName("orderType1")
            private int orderType1;
            @SerializedName("tags")
            private List<NewHomeDataBean.DataBean.GroupBean.TagBean> tags;
            @SerializedName("joinMatchUrl")
            private String joinMatchUrl;
            @SerializedName("collectionList")
            private List<CollectionListBean> collectionList;
            /**
             * This rankType is the group's own value; each GameRankListBean and RoleRankListBean
             * in the group carries its own rankType too, and nothing keeps them equal.
             */
            @SerializedName("rankType")
            private int rankType;
            @SerializedName("orderType")
            private int orderType;
            /**
             * The elements are boxed Integers. If the JSON array holds a null, that element is
             * null, and unboxing it to an int throws NullPointerException.
             */
            @SerializedName("themeIds")
            private List<Integer> themeIds;
            @SerializedName("gameRankList")
            private List<GameRankListBean> gameRankList;
            @SerializedName("activity")
            private ActivityBean activity;
            /**
             * showTitle is the only boxed scalar in the group. It stays null when its key is
             * absent, unlike the int fields that fall back to 0, and assigning getShowTitle() to
             * an int while it is null throws NullPointerException.
             */
            @SerializedName("showTitle")
            private Integer showTitle;
            @SerializedName("topicList")
            private List<TopicListBean> topicList;
            @SerializedName("roleRankList")
            private List<RoleRankListBean> roleRankList;

            public List<GameListBean> getGameList() {
                return gameList;
            }

            /**
             * Stores the given list by reference, so later changes to that list show in this
             * group.
             */
            public void setGameList(List<GameListBean> gameList) {
                this.gameList = gameList;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<NewHomeDataBean.DataBean.GroupBean.GameListBean> getAllGameList() {
                return allGameList;
            }

            public void setAllGameList(List<NewHomeDataBean.DataBean.GroupBean.GameListBean> allGameList) {
                this.allGameList = allGameList;
            }

            public int getCategory() {
                return category;
            }

            /**
             * category, id, groupRecommendId and title can all be rewritten after parsing, and
             * none of these setters checks its argument.
             */
            public void setCategory(int category) {
                this.category = category;
            }

            /**
             * gameCategories and creativeTypes have no setters, so they change only through the
             * parsed JSON.
             */
            public List<NewHomeDataBean.DataBean.GroupBean.GameCategoriesBean> getGameCategories() {
                return gameCategories;
            }

            public List<NewHomeDataBean.DataBean.GroupBean.CreativeTypesBean> getCreativeTypes() {
                return creativeTypes;
            }

            public int getStyle() {
                return style;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGroupRecommendId() {
                return groupRecommendId;
            }

            public void setGroupRecommendId(int groupRecommendId) {
                this.groupRecommendId = groupRecommendId;
            }

            public int getOrderType1() {
                return orderType1;
            }

            public void setOrderType1(int orderType1) {
                this.orderType1 = orderType1;
            }

            public List<NewHomeDataBean.DataBean.GroupBean.TagBean> getTags() {
                return tags;
            }

            /**
             * Stores the list as given, null included, and getTags then returns that same
             * reference.
             */
            public void setTags(List<NewHomeDataBean.DataBean.GroupBean.TagBean> tags) {
                this.tags = tags;
            }

            public String getJoinMatchUrl() {
                return joinMatchUrl;
            }

            /**
             * The lists from here down to roleRankList have only getters, and each getter returns
             * the stored reference, so edits made through it change the group in place.
             */
            public List<CollectionListBean> getCollectionList() {
                return collectionList;
            }

            public int getRankType() {
                return rankType;
            }

            public int getOrderType() {
                return orderType;
            }

            public List<Integer> getThemeIds() {
                return themeIds;
            }

            public List<GameRankListBean> getGameRankList() {
                return gameRankList;
            }

            public ActivityBean getActivity() {
                return activity;
            }

            /**
             * Returns the boxed value, which can be null, so compare it with equals or null-check
             * it before unboxing.
             */
            public Integer getShowTitle() {
                return showTitle;
            }

            public List<TopicListBean> getTopicList() {
                return topicList;
            }

            public List<RoleRankListBean> getRoleRankList() {
                return roleRankList;
            }

            /**
             * Groups three image members that share SmallImagesBean: images and smallImages are
             * lists of it and largeImage is a single one, alongside a bgMaterialUrl string.
             */
            public static class ActivityBean {
                @SerializedName("images")
                private List<SmallImagesBean> images;
                @SerializedName("smallImages")
                private List<SmallImagesBean> smallImages;
                @SerializedName("largeImage")
                private SmallImagesBean largeImage;
                @SerializedName("bgMaterialUrl")
                private String bgMaterialUrl;

                /**
                 * Returns the stored list. images and smallImages are independent of each other,
                 * so either can be null while the other is filled.
                 */
                public List<SmallImagesBean> getImages() {
                    return images;
                }

                public List<SmallImagesBean> getSmallImages() {
                    return smallImages;
                }

                public SmallImagesBean getLargeImage() {
                    return largeImage;
                }

                public String getBgMaterialUrl() {
                    return bgMaterialUrl;
                }

                /**
                 * One image record with a materialUrl, a materialName and a separate url string;
                 * all three are read-only and may be null.
                 */
                public static class SmallImagesBean {
                    @SerializedName("materialUrl")
                    private String materialUrl;
                    @SerializedName("materialName")
                    private String materialName;
                    @SerializedName("url")
                    private String url;

                    public String getMaterialUrl() {
                        return materialUrl;
                    }

                    public String getMaterialName() {
                        return materialName;
                    }

                    public String getUrl() {
                        return url;
                    }
                }
            }

            /**
             * A record holding only an id, a name and a cover, all read-only.
             */
            public static class CollectionListBean {
                @SerializedName("id")
                private int id;
                @SerializedName("name")
                private String name;
                @SerializedName("cover")
                private String cover;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getCover() {
                    return cover;
                }
            }

            /**
             * Pairs a display name with an int creativeType code; both are read-only.
             */
            public static class CreativeTypesBean {
                @SerializedName("name")
                private String name;
                @SerializedName("creativeType")
                private int creativeType;

                public String getName() {
                    return name;
                }

                public int getCreativeType() {
                    return creativeType;
                }
            }

            /**
             * A category's int id and name, both read-only.
             */
            public static class GameCategoriesBean {
                @SerializedName("id")
                private int id;
                @SerializedName("name")
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }

            /**
             * The shared game record for gameList, allGameList and GameRankListBean.gameList. Its
             * tags field is one String, not a list, unlike GroupBean.tags, which is a list of
             * TagBean, so splitting it is left to callers.
             */
            public static class GameListBean {
                @SerializedName("gameName")
                private String gameName;
                @SerializedName("id")
                private int id;
                @SerializedName("tags")
                private String tags;
                @SerializedName("cover")
                private String cover;
                /**
                 * isFinish and isReserved are int flags, not booleans, and nothing here restricts
                 * them to 0 or 1.
                 */
                @SerializedName("isFinish")
                private int isFinish;
                /**
                 * The time values (lastOnlineTime, playedTime, estimatedOnlineTime) are longs that
                 * read 0 when they are absent.
                 */
                @SerializedName("lastOnlineTime")
                private long lastOnlineTime;
                @SerializedName("currentStatusName")
                private String currentStatusName;
                @SerializedName("discountName")
                private String discountName;
                @SerializedName("subtitle")
                private String subtitle;
                @SerializedName("coverGif")
                private String coverGif;
                @SerializedName("isReserved")
                private int isReserved;
                @SerializedName("playedTime")
                private long playedTime;
                @SerializedName("estimatedOnlineTime")
                private long estimatedOnlineTime;
                @SerializedName("recommendation")
                private String recommendation;
                @SerializedName("description")
                private String description;
                @SerializedName("recommendReasonName")
                private String recommendReasonName;
                @SerializedName("themeName")
                private String themeName;

                public String getGameName() {
                    return gameName;
                }

                /**
                 * The first eleven fields, gameName through isReserved, have setters so a caller
                 * can build or patch an entry; the last six, from playedTime on, are read-only.
                 */
                public void setGameName(String gameName) {
                    this.gameName = gameName;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTags() {
                    return tags;
                }

                public void setTags(String tags) {
                    this.tags = tags;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public int getIsFinish() {
                    return isFinish;
                }

                public void setIsFinish(int isFinish) {
                    this.isFinish = isFinish;
                }

                public long getLastOnlineTime() {
                    return lastOnlineTime;
                }

                public void setLastOnlineTime(long lastOnlineTime) {
                    this.lastOnlineTime = lastOnlineTime;
                }

                public String getCurrentStatusName() {
                    return currentStatusName;
                }

                public void setCurrentStatusName(String currentStatusName) {
                    this.currentStatusName = currentStatusName;
                }

                public String getDiscountName() {
                    return discountName;
                }

                public void setDiscountName(String discountName) {
                    this.discountName = discountName;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getCoverGif() {
                    return coverGif;
                }

                public void setCoverGif(String coverGif) {
                    this.coverGif = coverGif;
                }

                public int getIsReserved() {
                    return isReserved;
                }

                public void setIsReserved(int isReserved) {
                    this.isReserved = isReserved;
                }

                /**
                 * From here on no setters exist, so these values stay as parsed even when an entry
                 * is patched through the setters above.
                 */
                public long getPlayedTime() {
                    return playedTime;
                }

                public long getEstimatedOnlineTime() {
                    return estimatedOnlineTime;
                }

                public String getRecommendation() {
                    return recommendation;
                }

                public String getDescription() {
                    return description;
                }

                public String getRecommendReasonName() {
                    return recommendReasonName;
                }

                public String getThemeName() {
                    return themeName;
                }
            }

            /**
             * A ranking block that reuses GameListBean for its games and adds a title, a
             * refreshTip string and its own rankType, all read-only.
             */
            public static class GameRankListBean {
                @SerializedName("gameList")
                private List<NewHomeDataBean.DataBean.GroupBean.GameListBean> gameList;
                @SerializedName("title")
                private String title;
                @SerializedName("refreshTip")
                private String refreshTip;
                @SerializedName("rankType")
                private int rankType;

                public List<NewHomeDataBean.DataBean.GroupBean.GameListBean> getGameList() {
                    return gameList;
                }

                public String getTitle() {
                    return title;
                }

                public String getRefreshTip() {
                    return refreshTip;
                }

                public int getRankType() {
                    return rankType;
                }
            }

            /**
             * A ranking block holding a list of RoleListBean plus a rankType and a title, all
             * read-only.
             */
            public static class RoleRankListBean {
                @SerializedName("roleList")
                private List<RoleListBean> roleList;
                @SerializedName("rankType")
                private int rankType;
                @SerializedName("title")
                private String title;

                /**
                 * Returns the stored list, which is null when the key is absent.
                 */
                public List<RoleListBean> getRoleList() {
                    return roleList;
                }

                public int getRankType() {
                    return rankType;
                }

                public String getTitle() {
                    return title;
                }

                /**
                 * One entry linking an id and roleName to a gameId and gameName, with a painting
                 * string and two decoration strings. isPopular is an int flag, not a boolean.
                 */
                public static class RoleListBean {
                    @SerializedName("painting")
                    private String painting;
                    @SerializedName("decoration")
                    private String decoration;
                    @SerializedName("decorationMoving")
                    private String decorationMoving;
                    @SerializedName("gameId")
                    private int gameId;
                    @SerializedName("gameName")
                    private String gameName;
                    @SerializedName("roleName")
                    private String roleName;
                    @SerializedName("id")
                    private int id;
                    @SerializedName("isPopular")
                    private int isPopular;

                    public String getPainting() {
                        return painting;
                    }

                    public String getDecoration() {
                        return decoration;
                    }

                    public String getDecorationMoving() {
                        return decorationMoving;
                    }

                    public int getGameId() {
                        return gameId;
                    }

                    public String getGameName() {
                        return gameName;
                    }

                    public String getRoleName() {
                        return roleName;
                    }

                    public int getId() {
                        return id;
                    }

                    public int getIsPopular() {
                        return isPopular;
                    }
                }
            }

            /**
             * Pairs a tag string with a name; only tag has a setter, so name stays as parsed.
             */
            public static class TagBean {
                @SerializedName("tag")
                private String tag;
                @SerializedName("name")
                private String name;

                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public String getName() {
                    return name;
                }
            }

            /**
             * A record with an id, a title, a contentAbstract, a cover and an int type, with
             * videoInfo and imageInfo kept as unparsed strings.
             */
            public static class TopicListBean {
                @SerializedName("id")
                private int id;
                @SerializedName("title")
                private String title;
                @SerializedName("contentAbstract")
                private String contentAbstract;
                @SerializedName("cover")
                private String cover;
                @SerializedName("type")
                private int type;
                @SerializedName("videoInfo")
                private String videoInfo;
                @SerializedName("imageInfo")
                private String imageInfo;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getContentAbstract() {
                    return contentAbstract;
                }

                public String getCover() {
                    return cover;
                }

                public int getType() {
                    return type;
                }

                public String getVideoInfo() {
                    return videoInfo;
                }

                public String getImageInfo() {
                    return imageInfo;
                }
            }
        }
    }
}
