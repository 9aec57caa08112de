package com.netease.avg.a13.bean;

import java.util.List;

public class CollectGameBaen extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private int totalSize;
        private List<ListBean> list;
        private int isReserved;
        private int reserveNewOnline;
        private int updateAfterLastPlay;
        private String offlineBulletin;
        private String lastOnlineTime;
        private int isFinish;
        private String playedTime;
        private String discountName;
        private int reserve;
        private String estimatedOnlineTime;
        private String tags;
        private int isInvalid;
        private String cover;
        private String coverGif;
        private String gameName;
        private int businessType;
        private GroupInfoBean groupInfo;
        private int isTop;
        private int gameTotalSize;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setIsReserved(int isReserved) {
            this.isReserved = isReserved;
        }

        public int getIsReserved() {
            return isReserved;
        }

        public void setReserveNewOnline(int reserveNewOnline) {
            this.reserveNewOnline = reserveNewOnline;
        }

        public int getReserveNewOnline() {
            return reserveNewOnline;
        }

        public void setUpdateAfterLastPlay(int updateAfterLastPlay) {
            this.updateAfterLastPlay = updateAfterLastPlay;
        }

        public int getUpdateAfterLastPlay() {
            return updateAfterLastPlay;
        }

        public String getOfflineBulletin() {
            return offlineBulletin;
        }

        public String getLastOnlineTime() {
            return lastOnlineTime;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public String getPlayedTime() {
            return playedTime;
        }

        public String getDiscountName() {
            return discountName;
        }

        public int getReserve() {
            return reserve;
        }

        public String getEstimatedOnlineTime() {
            return estimatedOnlineTime;
        }

        public String getTags() {
            return tags;
        }

        public int getIsInvalid() {
            return isInvalid;
        }

        public String getCover() {
            return cover;
        }

        public String getCoverGif() {
            return coverGif;
        }

        public String getGameName() {
            return gameName;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public GroupInfoBean getGroupInfo() {
            return groupInfo;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public int getGameTotalSize() {
            return gameTotalSize;
        }

        public static class GroupInfoBean {
            private int count;
            private String groupName;
            private List<CoverBean> cover;
            private int id;

            public int getCount() {
                return count;
            }

            public String getGroupName() {
                return groupName;
            }

            public List<CoverBean> getCover() {
                return cover;
            }

            public int getId() {
                return id;
            }

            public static class CoverBean {
            }
        }

        public static class ListBean {
        }
    }
}
