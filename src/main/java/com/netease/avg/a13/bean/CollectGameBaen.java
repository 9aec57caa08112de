/*
 * Wraps one page of collected entries. data is a PageBean that holds a list of DataBean entries
 * and two total counts. Each entry holds game display fields, several int and long fields, and an
 * optional GroupInfoBean. Most fields have getters only; a small set has setters, so a caller can
 * change those on an entry after it is loaded.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CollectGameBaen extends BaseBean {
    /**
     * Typed as PageBean, not the DataBean nested below; DataBean objects are reached only through
     * PageBean.getList.
     */
    private PageBean data;

    public PageBean getData() {
        return data;
    }

    /**
     * Fields that are never assigned read as 0 for the numbers and null for the strings and
     * groupInfo, so check getGroupInfo for null before reading it.
     */
    public static class DataBean {
        private long id;
        private int isReserved;
        private int reserveNewOnline;
        private int updateAfterLastPlay;
        private String offlineBulletin;
        private long lastOnlineTime;
        private int isFinish;
        private long playedTime;
        private String discountName;
        private int reserve;
        private long estimatedOnlineTime;
        private String tags;
        private int isInvalid;
        private String cover;
        private String coverGif;
        private String gameName;
        private int businessType;
        private GroupInfoBean groupInfo;
        private int isTop;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * Setters exist only for id, isReserved, reserveNewOnline, updateAfterLastPlay,
         * businessType and isTop, so these are the only fields a caller can change on an entry in
         * place.
         */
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

        public long getLastOnlineTime() {
            return lastOnlineTime;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public long getPlayedTime() {
            return playedTime;
        }

        public String getDiscountName() {
            return discountName;
        }

        public int getReserve() {
            return reserve;
        }

        public long getEstimatedOnlineTime() {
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

        /**
         * cover here is a list of strings, unlike the single string on DataBean. count is stored
         * separately and nothing ties it to the list's size.
         */
        public static class GroupInfoBean {
            private int count;
            private String groupName;
            private List<String> cover;
            private int id;

            public int getCount() {
                return count;
            }

            public String getGroupName() {
                return groupName;
            }

            public List<String> getCover() {
                return cover;
            }

            public int getId() {
                return id;
            }
        }
    }

    /**
     * totalSize and gameTotalSize are held apart from list, and nothing here ties either of them
     * to list.size(), so one page's list can be shorter than both totals.
     */
    public static class PageBean {
        private int totalSize;
        private List<DataBean> list;
        private int gameTotalSize;

        public int getTotalSize() {
            return totalSize;
        }

        public List<DataBean> getList() {
            return list;
        }

        public int getGameTotalSize() {
            return gameTotalSize;
        }
    }
}
