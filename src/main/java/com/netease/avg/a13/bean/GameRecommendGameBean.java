/*
 * Holds a recommended-games response: data wraps a list of ListBean entries. Each entry is a game
 * with recommendation text, tags, status and discount names, a finish flag, cover images and an
 * id. Values can only be read through getters; unset strings stay null and ints stay 0, so both
 * data and list may need null checks.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameRecommendGameBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String recommendation;
            /**
             * tags is one String, not a list, so the caller must split it into separate tags if it
             * needs them.
             */
            private String tags;
            private String discountName;
            private String currentStatusName;
            private int isFinish;
            private String gameName;
            private String cover;
            private String coverGif;
            private int id;

            public String getRecommendation() {
                return recommendation;
            }

            public String getTags() {
                return tags;
            }

            public String getDiscountName() {
                return discountName;
            }

            public String getCurrentStatusName() {
                return currentStatusName;
            }

            public int getIsFinish() {
                return isFinish;
            }

            public String getGameName() {
                return gameName;
            }

            public String getCover() {
                return cover;
            }

            public String getCoverGif() {
                return coverGif;
            }

            public int getId() {
                return id;
            }
        }
    }
}
