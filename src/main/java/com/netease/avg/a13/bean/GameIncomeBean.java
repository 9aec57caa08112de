/*
 * Holds an income response: one DataBean with overall totals and a gameIncomeList of per-game
 * rows. Each row carries the same kinds of figures for one game, plus its cover images and name.
 * Income amounts are kept as Strings, so callers show or parse them as they come, and no rounding
 * happens here.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameIncomeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GameIncomeListBean> gameIncomeList;
        /**
         * totalIncome and ydayTotalIncome are Strings, so comparing or adding them needs parsing
         * first.
         */
        private String totalIncome;
        private String ydayTotalIncome;
        /**
         * The user counts are boxed Integer, so an absent value reads as null, and unboxing it
         * into an int throws NullPointerException; check for null before doing arithmetic.
         */
        private Integer yDayTotalNewPlayUserCount;
        private Integer yDayTotalPlayUserCount;

        public String getTotalIncome() {
            return totalIncome;
        }

        public String getYdayTotalIncome() {
            return ydayTotalIncome;
        }

        public Integer getyDayTotalNewPlayUserCount() {
            return yDayTotalNewPlayUserCount;
        }

        public Integer getyDayTotalPlayUserCount() {
            return yDayTotalPlayUserCount;
        }

        public List<GameIncomeListBean> getGameIncomeList() {
            return gameIncomeList;
        }

        public static class GameIncomeListBean {
            private long lastOnlineTime;
            private int isFinish;
            private String discountName;
            private String cover;
            private String coverGif;
            private String ydayIncome;
            /**
             * The per-game counts follow the same nullable Integer rule as the totals: test for
             * null before unboxing.
             */
            private Integer yDayNewPlayUserCount;
            private Integer yDayPlayUserCount;
            private String gameName;
            private int id;

            public long getLastOnlineTime() {
                return lastOnlineTime;
            }

            public int getIsFinish() {
                return isFinish;
            }

            public String getDiscountName() {
                return discountName;
            }

            public String getCover() {
                return cover;
            }

            public String getCoverGif() {
                return coverGif;
            }

            public String getYdayIncome() {
                return ydayIncome;
            }

            public Integer getyDayNewPlayUserCount() {
                return yDayNewPlayUserCount;
            }

            public Integer getyDayPlayUserCount() {
                return yDayPlayUserCount;
            }

            public String getGameName() {
                return gameName;
            }

            public int getId() {
                return id;
            }
        }
    }
}
