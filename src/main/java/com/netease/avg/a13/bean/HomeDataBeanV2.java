/*
 * Holds a home-feed response: data carries times and offset values plus a list of GroupBean
 * sections. Each group can hold several kinds of list (plain games, game ranks, role ranks, ads
 * and tags) alongside int values such as style and category. GameListBean is used both directly in
 * a group and inside each GameRankListBean, so changes made through its setters show wherever the
 * same object is held. RecReason adds a natural order by style so that its lists can be sorted.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class HomeDataBeanV2 extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * times is an int and offset is a long; both read 0 when absent, so a zero value and a
         * missing field look alike.
         */
        private int times;
        private long offset;
        private List<GroupBean> groups;

        public int getTimes() {
            return times;
        }

        public long getOffset() {
            return offset;
        }

        public List<GroupBean> getGroups() {
            return groups;
        }

        /**
         * One feed section. Any of its lists can be null when the response leaves it out, so test
         * each one before iterating.
         */
        public static class GroupBean {
            private List<TagBean> tags;
            private int orderType1;
            private List<RoleRankListBean> roleRankList;
            private String title;
            private int id;
            private List<GameListBean> gameList;
            private int style;
            /**
             * useNewDiscountLogic is an int kept as received; nothing in this class acts on it.
             */
            private int useNewDiscountLogic;
            /**
             * groupRecommendId is the one group field with a setter, so callers may assign it
             * after parsing instead of taking it from the response.
             */
            private int groupRecommendId;
            private List<AdListBean> adList;
            /**
             * endTime is a long and reads 0 when absent.
             */
            private long endTime;
            private List<GameRankListBean> gameRankList;
            /**
             * manualGameCount is a String, not a number, so callers must parse it before using it
             * as a count.
             */
            private String manualGameCount;
            /**
             * gameCollShowImages and gameCollShowImagesChild are each a single String, not a list.
             */
            private String gameCollShowImages;
            private String gameCollShowImagesChild;
            private int category;

            public List<TagBean> getTags() {
                return tags;
            }

            public int getOrderType1() {
                return orderType1;
            }

            public List<RoleRankListBean> getRoleRankList() {
                return roleRankList;
            }

            public String getTitle() {
                return title;
            }

            public int getId() {
                return id;
            }

            public List<GameListBean> getGameList() {
                return gameList;
            }

            public int getStyle() {
                return style;
            }

            public int getUseNewDiscountLogic() {
                return useNewDiscountLogic;
            }

            /**
             * Overwrites the id on this group object only.
             */
            public void setGroupRecommendId(int groupRecommendId) {
                this.groupRecommendId = groupRecommendId;
            }

            public int getGroupRecommendId() {
                return groupRecommendId;
            }

            public List<AdListBean> getAdList() {
                return adList;
            }

            public long getEndTime() {
                return endTime;
            }

            public List<GameRankListBean> getGameRankList() {
                return gameRankList;
            }

            public String getManualGameCount() {
                return manualGameCount;
            }

            public String getGameCollShowImages() {
                return gameCollShowImages;
            }

            public String getGameCollShowImagesChild() {
                return gameCollShowImagesChild;
            }

            public int getCategory() {
                return category;
            }

            /**
             * One adList entry with materialUrl, url and an int materialId, all read-only.
             */
            public static class AdListBean {
                private String materialUrl;
                private String url;
                private int materialId;

                public String getMaterialUrl() {
                    return materialUrl;
                }

                public String getUrl() {
                    return url;
                }

                public int getMaterialId() {
                    return materialId;
                }
            }

            /**
             * One game card. The same class serves both a group's gameList and the gameList inside
             * GameRankListBean.
             */
            public static class GameListBean {
                /**
                 * isFavorite and revisedFavoriteCount have setters, so a caller can change them on
                 * the held object after parsing. For example, calling setRevisedFavoriteCount(11)
                 * on a card holding 10 replaces the value, and every view holding that same object
                 * then sees 11.
                 */
                private int isFavorite;
                private int revisedFavoriteCount;
                private int id;
                private String coverGif;
                private String cover;
                private int isFinish;
                private String gameName;
                private String subtitle;
                private String tags;
                private String recReason;
                private int wordCount;
                /**
                 * popularity is a long, unlike the int counts beside it.
                 */
                private long popularity;
                private String discountName;
                private String algInfo;
                private String recId;
                /**
                 * recReasonList holds RecReason items, which sort by style through their
                 * compareTo.
                 */
                private List<RecReason> recReasonList;
                private int isSingleColumn;
                /**
                 * discountGoods is a nested object and is null when the response has none. The
                 * card's discountName and the one inside DiscountGoodsBean are separate fields.
                 */
                private DiscountGoodsBean discountGoods;
                /**
                 * gameDiscountId is an int read as received; it is 0 when absent.
                 */
                private int gameDiscountId;

                public int getIsFavorite() {
                    return isFavorite;
                }

                public void setIsFavorite(int isFavorite) {
                    this.isFavorite = isFavorite;
                }

                public int getRevisedFavoriteCount() {
                    return revisedFavoriteCount;
                }

                public void setRevisedFavoriteCount(int revisedFavoriteCount) {
                    this.revisedFavoriteCount = revisedFavoriteCount;
                }

                public int getId() {
                    return id;
                }

                public String getCoverGif() {
                    return coverGif;
                }

                public String getCover() {
                    return cover;
                }

                public int getIsFinish() {
                    return isFinish;
                }

                public String getGameName() {
                    return gameName;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public String getTags() {
                    return tags;
                }

                public String getRecReason() {
                    return recReason;
                }

                public int getWordCount() {
                    return wordCount;
                }

                public long getPopularity() {
                    return popularity;
                }

                public String getDiscountName() {
                    return discountName;
                }

                public String getAlgInfo() {
                    return algInfo;
                }

                public String getRecId() {
                    return recId;
                }

                public List<RecReason> getRecReasonList() {
                    return recReasonList;
                }

                public int getIsSingleColumn() {
                    return isSingleColumn;
                }

                public DiscountGoodsBean getDiscountGoods() {
                    return discountGoods;
                }

                public int getGameDiscountId() {
                    return gameDiscountId;
                }

                /**
                 * Discount details for a card: a name, an int price, an int type and an id, all
                 * read-only.
                 */
                public static class DiscountGoodsBean {
                    private String discountName;
                    /**
                     * discountPrice is an int, so it cannot hold a fractional amount; this class
                     * does not fix its unit.
                     */
                    private int discountPrice;
                    private int type;
                    private int id;

                    public String getDiscountName() {
                        return discountName;
                    }

                    public int getDiscountPrice() {
                        return discountPrice;
                    }

                    public int getType() {
                        return type;
                    }

                    public int getId() {
                        return id;
                    }
                }
            }

            /**
             * A titled ranking with its own gameList of GameListBean cards and an int rankType.
             */
            public static class GameRankListBean {
                private String title;
                private List<GameListBean> gameList;
                private int rankType;

                public String getTitle() {
                    return title;
                }

                public List<GameListBean> getGameList() {
                    return gameList;
                }

                public int getRankType() {
                    return rankType;
                }
            }

            /**
             * A recommendation reason ordered by style, so Collections.sort or List.sort on a
             * recReasonList puts lower style values first.
             */
            public static class RecReason implements Comparable<RecReason> {
                private int style;
                private String reason;

                public int getStyle() {
                    return style;
                }

                public String getReason() {
                    return reason;
                }

                /**
                 * Uses Integer.compare rather than style - o.style, which avoids int overflow:
                 * with style Integer.MIN_VALUE and o.style 1, subtraction wraps to a positive
                 * value while Integer.compare returns -1. Passing null throws NullPointerException
                 * on o.style. Equal styles return 0, so List.sort, being stable, keeps such
                 * reasons in input order, and a sorted set would keep only one of them.
                 */
                @Override
                public int compareTo(RecReason o) {
                    return Integer.compare(style, o.style);
                }
            }

            /**
             * A role ranking holding only roleList; each RoleListBean describes one role.
             */
            public static class RoleRankListBean {
                private List<RoleListBean> roleList;

                public List<RoleListBean> getRoleList() {
                    return roleList;
                }

                /**
                 * One ranked role: painting, decoration, url, id and roleName, together with a
                 * gameName and an int gameId.
                 */
                public static class RoleListBean {
                    private String painting;
                    private String url;
                    private int id;
                    private String decoration;
                    private String roleName;
                    private String gameName;
                    private int gameId;

                    public String getPainting() {
                        return painting;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public int getId() {
                        return id;
                    }

                    public String getDecoration() {
                        return decoration;
                    }

                    public String getRoleName() {
                        return roleName;
                    }

                    public String getGameName() {
                        return gameName;
                    }

                    public int getGameId() {
                        return gameId;
                    }
                }
            }

            /**
             * One tag entry wrapping a single tag String.
             */
            public static class TagBean {
                private String tag;

                public String getTag() {
                    return tag;
                }
            }
        }
    }
}
