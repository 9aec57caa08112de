/*
 * Describes one game under data: its naming, covers and preview media, pricing and discount
 * fields, studio and theme ids, counts, fan ranks, certification authors and categories, plus
 * per-user like, favorite and reservation state. Most fields are read-only. Setters exist for id,
 * isReserved, discountEndTime1, the revised favorite and like counts, and the like and favorite
 * flags, so those can change on a fetched object in place. setData on the outer bean swaps the
 * whole detail object.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unset ints read 0, booleans false, and Strings and lists null, so a missing field cannot be
     * told apart from a zero or false value.
     */
    public static class DataBean {
        /**
         * onlineTime, estimatedOnlineTime, discountEndTime1, discountLeftTime and popularity are
         * longs, while playedTime below is an int.
         */
        private long onlineTime;
        private String payModeName;
        private String licenseNumber;
        private String sarftVersion;
        /**
         * estimatedPrice and discountEstimatedPrice are plain ints with no link in code: nothing
         * here computes one from the other or checks that the discounted value is lower.
         */
        private int estimatedPrice;
        private String description;
        private int coverPrior;
        private String verticalCover;
        private String cover;
        private String gameName;
        /**
         * Stored as a String, so numeric use needs parsing, and the reader must handle a null or
         * non-numeric value.
         */
        private String score;
        private int id;
        private int excellentCommentCount;
        private int bulletinCommentCount;
        private int cardBoxCount;
        private int isThemeGameAuthor;
        private int topicThemeId;
        private int studioId;
        /**
         * Both preview fields are single Strings, not lists; any multiple entries inside must be
         * split by the reader.
         */
        private String previewVideos;
        private String previewPictures;
        private int reserve;
        private long estimatedOnlineTime;
        private String profitTip;
        private String profitDetail;
        private String discountName;
        private int discountEstimatedPrice;
        private List<CertificationAuthor> certificationAuthors;
        private int creativeType;
        private String creativeTypeName;
        private List<CategoriesBean> categories;
        private String matchName;
        /**
         * tags is a single String, and matchId is a String even though most other ids here are
         * ints.
         */
        private String tags;
        private String matchId;
        private int themeId;
        private String themeName;
        private int nonBulletinCommentCount;
        private int isReserved;
        /**
         * fansRank and weekFansRank share FansRankBean, which carries only an avatar, so these
         * lists give pictures without names or scores.
         */
        private List<FansRankBean> fansRank;
        private List<FansRankBean> weekFansRank;
        private String studioName;
        private String studioLogo;
        /**
         * An int flag that defaults to 0 when absent and has no setter.
         */
        private int r18Flag;
        private String recommendReasonName;
        private String recommendReason;
        private String currentStatusName;
        private int currentStatus;
        private int isExclusive;
        private int isFinish;
        private int isContract;
        private int adaptMode;
        private int commentCount;
        private int topicCount;
        private String coverGif;
        private String subtitle;
        private long discountEndTime1;
        private int wordCount;
        private long popularity;
        /**
         * The revised counts have setters and are not linked to isLike or isFavorite; changing a
         * flag leaves its count alone. For example, with revisedLikeCount 10, setIsLike(true)
         * still reads 10 until setRevisedLikeCount(11) runs.
         */
        private int revisedFavoriteCount;
        private int revisedLikeCount;
        /**
         * Its accessors are isIsLike and setIsLike, because the field name already starts with
         * "is".
         */
        private boolean isLike;
        /**
         * Reached by two accessor pairs, isIsFavorite/setIsFavorite and isFavorite/setFavorite,
         * which read and write this one field, so either pair sees changes made through the other.
         */
        private boolean isFavorite;
        private int authorId;
        private String verticalCoverGif;
        /**
         * An int here, unlike the long playedTime in GameCommentBean.DataBean.AuthorBean.
         */
        private int playedTime;
        private long discountLeftTime;

        public long getOnlineTime() {
            return onlineTime;
        }

        public String getPayModeName() {
            return payModeName;
        }

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public String getSarftVersion() {
            return sarftVersion;
        }

        public int getEstimatedPrice() {
            return estimatedPrice;
        }

        public String getDescription() {
            return description;
        }

        public int getCoverPrior() {
            return coverPrior;
        }

        public String getVerticalCover() {
            return verticalCover;
        }

        public String getCover() {
            return cover;
        }

        public String getGameName() {
            return gameName;
        }

        public String getScore() {
            return score;
        }

        public int getId() {
            return id;
        }

        /**
         * Lets code set the id directly, so an object can carry an id even when nothing else was
         * filled.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getExcellentCommentCount() {
            return excellentCommentCount;
        }

        public int getBulletinCommentCount() {
            return bulletinCommentCount;
        }

        public int getCardBoxCount() {
            return cardBoxCount;
        }

        public int getIsThemeGameAuthor() {
            return isThemeGameAuthor;
        }

        public int getTopicThemeId() {
            return topicThemeId;
        }

        public int getStudioId() {
            return studioId;
        }

        public String getPreviewVideos() {
            return previewVideos;
        }

        public String getPreviewPictures() {
            return previewPictures;
        }

        public int getReserve() {
            return reserve;
        }

        public long getEstimatedOnlineTime() {
            return estimatedOnlineTime;
        }

        public String getProfitTip() {
            return profitTip;
        }

        public String getProfitDetail() {
            return profitDetail;
        }

        public String getDiscountName() {
            return discountName;
        }

        public int getDiscountEstimatedPrice() {
            return discountEstimatedPrice;
        }

        public List<CertificationAuthor> getCertificationAuthors() {
            return certificationAuthors;
        }

        public int getCreativeType() {
            return creativeType;
        }

        public String getCreativeTypeName() {
            return creativeTypeName;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public String getMatchName() {
            return matchName;
        }

        public String getTags() {
            return tags;
        }

        public String getMatchId() {
            return matchId;
        }

        public int getThemeId() {
            return themeId;
        }

        public String getThemeName() {
            return themeName;
        }

        public int getNonBulletinCommentCount() {
            return nonBulletinCommentCount;
        }

        public int getIsReserved() {
            return isReserved;
        }

        /**
         * Writes only the reservation flag; reserve is a separate int with no setter and is not
         * touched.
         */
        public void setIsReserved(int isReserved) {
            this.isReserved = isReserved;
        }

        public List<FansRankBean> getFansRank() {
            return fansRank;
        }

        public List<FansRankBean> getWeekFansRank() {
            return weekFansRank;
        }

        public String getStudioName() {
            return studioName;
        }

        public String getStudioLogo() {
            return studioLogo;
        }

        public int getR18Flag() {
            return r18Flag;
        }

        public String getRecommendReasonName() {
            return recommendReasonName;
        }

        public String getRecommendReason() {
            return recommendReason;
        }

        public String getCurrentStatusName() {
            return currentStatusName;
        }

        public int getCurrentStatus() {
            return currentStatus;
        }

        public int getIsExclusive() {
            return isExclusive;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public int getIsContract() {
            return isContract;
        }

        public int getAdaptMode() {
            return adaptMode;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public String getCoverGif() {
            return coverGif;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public long getDiscountEndTime1() {
            return discountEndTime1;
        }

        /**
         * The only time field with a setter, so it can be overwritten locally while
         * discountLeftTime stays as filled; nothing recomputes one from the other.
         */
        public void setDiscountEndTime1(long discountEndTime1) {
            this.discountEndTime1 = discountEndTime1;
        }

        public int getWordCount() {
            return wordCount;
        }

        public long getPopularity() {
            return popularity;
        }

        public int getRevisedFavoriteCount() {
            return revisedFavoriteCount;
        }

        public void setRevisedFavoriteCount(int revisedFavoriteCount) {
            this.revisedFavoriteCount = revisedFavoriteCount;
        }

        public int getRevisedLikeCount() {
            return revisedLikeCount;
        }

        public void setRevisedLikeCount(int revisedLikeCount) {
            this.revisedLikeCount = revisedLikeCount;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public boolean isIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public int getAuthorId() {
            return authorId;
        }

        public String getVerticalCoverGif() {
            return verticalCoverGif;
        }

        public int getPlayedTime() {
            return playedTime;
        }

        public long getDiscountLeftTime() {
            return discountLeftTime;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        /**
         * Writes the same field as setIsFavorite, so setFavorite(true) makes isIsFavorite() return
         * true.
         */
        public void setFavorite(boolean favorite) {
            this.isFavorite = favorite;
        }

        /**
         * A category entry whose id is a String; all three fields are writable, unlike the
         * read-only entries elsewhere in this bean.
         */
        public static class CategoriesBean {
            private String key;
            private String id;
            private String name;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * A credited user with name, action, position and work detail strings, plus avatar fields
         * and a vip value; all are read-only.
         */
        public static class CertificationAuthor {
            private int userId;
            private String userName;
            private String action;
            private String position;
            private String workDetail;
            private String userAvatar;
            private String userAvatarAttachmentUrl;
            private int userVip;

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getAction() {
                return action;
            }

            public String getPosition() {
                return position;
            }

            public String getWorkDetail() {
                return workDetail;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getUserAvatarAttachmentUrl() {
                return userAvatarAttachmentUrl;
            }

            public int getUserVip() {
                return userVip;
            }
        }

        /**
         * Holds only an avatar string.
         */
        public static class FansRankBean {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
