/*
 * Holds a mission list, the current lv, the exp values exp, prevExp and nextLvExp, the next lv,
 * and several status ints and strings. Each MissionBean has its own exp and maxExp, a boost int
 * and display text. Only nextLvExp and nextLv have setters, so a caller can overwrite the
 * next-level target on the loaded object, while exp, prevExp and lv stay as loaded.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class MyLevelDataBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MissionBean> mission;
        private int levelUp;
        private int lv;
        /**
         * percentageRank is a String, not a number, so any arithmetic on it needs parsing first.
         */
        private String percentageRank;
        private int isRead;
        private int exp;
        private int prevExp;
        private String faq;
        private int nextLvExp;
        private String activityTips;
        private int nextLv;

        public List<MissionBean> getMission() {
            return mission;
        }

        public int getLevelUp() {
            return levelUp;
        }

        public int getLv() {
            return lv;
        }

        public String getPercentageRank() {
            return percentageRank;
        }

        public int getIsRead() {
            return isRead;
        }

        public int getExp() {
            return exp;
        }

        public int getPrevExp() {
            return prevExp;
        }

        public String getFaq() {
            return faq;
        }

        public int getNextLvExp() {
            return nextLvExp;
        }

        /**
         * No check ties the new value to exp or prevExp; for example, setting 50 while exp is 80
         * is accepted as it is.
         */
        public void setNextLvExp(int nextLvExp) {
            this.nextLvExp = nextLvExp;
        }

        public String getActivityTips() {
            return activityTips;
        }

        public int getNextLv() {
            return nextLv;
        }

        public void setNextLv(int nextLv) {
            this.nextLv = nextLv;
        }

        public static class MissionBean {
            private int needSlipLine;
            private int boost;
            private String name;
            private String description;
            private int exp;
            /**
             * exp and maxExp are separate ints, and nothing here clamps exp to maxExp.
             */
            private int maxExp;
            private int id;

            public int getNeedSlipLine() {
                return needSlipLine;
            }

            public int getBoost() {
                return boost;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public int getExp() {
                return exp;
            }

            public int getMaxExp() {
                return maxExp;
            }

            public int getId() {
                return id;
            }
        }
    }
}
