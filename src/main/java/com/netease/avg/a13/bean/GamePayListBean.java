package com.netease.avg.a13.bean;

public class GamePayListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int isTop;
        private String lastOnlineTime;
        private int isFinish;
        private String discountName;
        private String playedTime;
        private String cover;
        private String coverGif;
        private String gameName;
        private String payTime;

        public int getId() {
            return id;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public String getLastOnlineTime() {
            return lastOnlineTime;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public String getDiscountName() {
            return discountName;
        }

        public String getPlayedTime() {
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

        public String getPayTime() {
            return payTime;
        }
    }
}
