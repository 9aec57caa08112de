/*
 * Holds a list of games inside a data wrapper: ClassifListBean exposes one DataBean, and that
 * DataBean exposes a list of GameListBean entries with display text, cover images and a few
 * numbers. Every class here has getters only, so the values are put in from outside, and a caller
 * reaches an entry through getData, then getGameList, then the list.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class ClassifListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays null if never assigned, so a caller must check it before iterating.
         */
        private List<GameListBean> gameList;

        public List<GameListBean> getGameList() {
            return gameList;
        }

        /**
         * Each field is private and has only a getter, so an entry can't be changed through this
         * class; a field that was never assigned reads as 0 or null.
         */
        public static class GameListBean {
            private String discountName;
            private String cover;
            private String coverGif;
            private String gameName;
            private String tags;
            private String subtitle;
            private int id;
            private int isFinish;
            private long lastOnlineTime;
            private String currentStatusName;

            public String getDiscountName() {
                return discountName;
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

            public String getTags() {
                return tags;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public int getId() {
                return id;
            }

            public int getIsFinish() {
                return isFinish;
            }

            public long getLastOnlineTime() {
                return lastOnlineTime;
            }

            public String getCurrentStatusName() {
                return currentStatusName;
            }
        }
    }
}
