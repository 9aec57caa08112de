/*
 * Wraps a list of check-in entries under data. Each DataBean has a UiBean with layout sizes,
 * colors, images and texts, a list of RewardsBean items, and ints for days, todayPunchIn and
 * activityId. Every field is read-only, and a field never assigned reads as 0 or null. TextBean is
 * a separate nested holder for one string.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class DailyCheckInBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private UiBean ui;
        /**
         * Null if never assigned; a caller that indexes rewards must check for null and for the
         * list's size.
         */
        private List<RewardsBean> rewards;
        private int days;
        private int todayPunchIn;
        private int activityId;

        public UiBean getUi() {
            return ui;
        }

        public List<RewardsBean> getRewards() {
            return rewards;
        }

        public int getDays() {
            return days;
        }

        public int getTodayPunchIn() {
            return todayPunchIn;
        }

        public int getActivityId() {
            return activityId;
        }

        /**
         * readyIcon and icon are two separate strings and owned is an int; this class holds both
         * icons and never chooses between them.
         */
        public static class RewardsBean {
            private String name;
            private int owned;
            private String readyIcon;
            private String icon;

            public String getName() {
                return name;
            }

            public int getOwned() {
                return owned;
            }

            public String getReadyIcon() {
                return readyIcon;
            }

            public String getIcon() {
                return icon;
            }
        }

        /**
         * The Pix fields are ints and the color and image fields are plain strings; nothing here
         * parses or checks them. titles is a list while text is a single string.
         */
        public static class UiBean {
            private String bg;
            private int titlePix;
            private List<String> titles;
            private int btnPix;
            private String btnOff;
            private String btnOn;
            private int rewardAreaPix;
            private int ruleLeftPix;
            private int ruleRightPix;
            private int textPix;
            private String text;
            private String nDayColor;
            private String rewardNameColor;
            private String availableTag;
            private String acquired;
            private int style;

            public String getBg() {
                return bg;
            }

            public int getTitlePix() {
                return titlePix;
            }

            public List<String> getTitles() {
                return titles;
            }

            public int getBtnPix() {
                return btnPix;
            }

            public String getBtnOff() {
                return btnOff;
            }

            public String getBtnOn() {
                return btnOn;
            }

            public int getRewardAreaPix() {
                return rewardAreaPix;
            }

            public int getRuleLeftPix() {
                return ruleLeftPix;
            }

            public int getRuleRightPix() {
                return ruleRightPix;
            }

            public int getTextPix() {
                return textPix;
            }

            public String getText() {
                return text;
            }

            public String getnDayColor() {
                return nDayColor;
            }

            public String getRewardNameColor() {
                return rewardNameColor;
            }

            public String getAvailableTag() {
                return availableTag;
            }

            public String getAcquired() {
                return acquired;
            }

            public int getStyle() {
                return style;
            }
        }
    }

    /**
     * Declared inside DailyCheckInBean but no field of it refers to TextBean, so an instance is
     * never reached through getData.
     */
    public static class TextBean {
        private String appText;

        public String getAppText() {
            return appText;
        }
    }
}
