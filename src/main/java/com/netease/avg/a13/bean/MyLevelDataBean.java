package com.netease.avg.a13.bean;

public class MyLevelDataBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mission;
        private int levelUp;
        private String lv;
        private int percentageRank;
        private int isRead;
        private int exp;
        private String prevExp;
        private String faq;
        private int nextLvExp;
        private String activityTips;
        private String nextLv;

        public String getMission() {
            return mission;
        }

        public int getLevelUp() {
            return levelUp;
        }

        public String getLv() {
            return lv;
        }

        public int getPercentageRank() {
            return percentageRank;
        }

        public int getIsRead() {
            return isRead;
        }

        public int getExp() {
            return exp;
        }

        public String getPrevExp() {
            return prevExp;
        }

        public String getFaq() {
            return faq;
        }

        public int getNextLvExp() {
            return nextLvExp;
        }

        public void setNextLvExp(int nextLvExp) {
            this.nextLvExp = nextLvExp;
        }

        public String getActivityTips() {
            return activityTips;
        }

        public String getNextLv() {
            return nextLv;
        }

        public void setNextLv(String nextLv) {
            this.nextLv = nextLv;
        }

        public static class MissionBean {
            private int needSlipLine;
            private int boost;
            private String name;
            private String description;
            private String exp;
            private String maxExp;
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

            public String getExp() {
                return exp;
            }

            public String getMaxExp() {
                return maxExp;
            }

            public int getId() {
                return id;
            }
        }
    }
}
