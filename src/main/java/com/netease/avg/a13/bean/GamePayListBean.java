/*
 * Holds a list of paid games under data, each with id, cover images, name, finish flag, discount
 * name, and last-online, played and pay times. Only isTop has a setter, so callers can change that
 * value on an entry after parsing while all other values stay as received.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GamePayListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int isTop;
        private long lastOnlineTime;
        private int isFinish;
        private String discountName;
        private long playedTime;
        private String cover;
        private String coverGif;
        private String gameName;
        private long payTime;

        public int getId() {
            return id;
        }

        public int getIsTop() {
            return isTop;
        }

        /**
         * Changes only this object; nothing here sends the new value anywhere.
         */
        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public long getLastOnlineTime() {
            return lastOnlineTime;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public String getDiscountName() {
            return discountName;
        }

        public long getPlayedTime() {
            return playedTime;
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

        public long getPayTime() {
            return payTime;
        }
    }
}
