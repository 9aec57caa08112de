package com.netease.avg.a13.bean;

import java.util.List;

public class GameDetailBean extends BaseBean {
    private GameDetailBean.DataBean data;

    public GameDetailBean.DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String onlineTime;
        private String payModeName;
        private String licenseNumber;
        private String sarftVersion;
        private int estimatedPrice;
        private String description;
        private int coverPrior;
        private String verticalCover;
        private String cover;
        private String gameName;
        private String score;
        private int id;
        private int excellentCommentCount;
        private int bulletinCommentCount;
        private int cardBoxCount;
        private int isThemeGameAuthor;
        private int topicThemeId;
        private int studioId;
        private String previewVideos;
        private String previewPictures;
        private int reserve;
        private String estimatedOnlineTime;
        private String profitTip;
        private String profitDetail;
        private String discountName;
        private int discountEstimatedPrice;
        private String certificationAuthors;
        private int creativeType;
        private String creativeTypeName;
        private List<GameDetailBean.DataBean.CategoriesBean> categories;
        private String matchName;
        private String tags;
        private int matchId;
        private int themeId;
        private String themeName;
        private int nonBulletinCommentCount;

        public String getOnlineTime() {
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

        public String getEstimatedOnlineTime() {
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

        public String getCertificationAuthors() {
            return certificationAuthors;
        }

        public int getCreativeType() {
            return creativeType;
        }

        public String getCreativeTypeName() {
            return creativeTypeName;
        }

        public List<GameDetailBean.DataBean.CategoriesBean> getCategories() {
            return categories;
        }

        public String getMatchName() {
            return matchName;
        }

        public String getTags() {
            return tags;
        }

        public int getMatchId() {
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

        public static class CertificationAuthor {
            private int userId;
            private String userName;
            private String action;
            private String position;
            private String workDetail;
            private String userAvatar;
            private String userAvatarAttachmentUrl;
            private String userVip;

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

            public String getUserVip() {
                return userVip;
            }
        }

        public static class FansRankBean {
        }
    }
}
