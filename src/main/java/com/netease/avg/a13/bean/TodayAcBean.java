/*
 * Parses a daily activity reply: "data" holds the user's current and maximum activity counts, a
 * lucky bag count, a task list, a gift box list and share-task info, each copied as is. Tasks and
 * gift boxes share the activityCount, received and code keys but are separate classes, and only
 * TaskListBean has setters. No getter computes anything, so progress and eligibility are left to
 * callers.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TodayAcBean extends BaseBean {
    @SerializedName("data")
    private TodayAcBean.DataBean data;

    public TodayAcBean.DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("taskList")
        private List<TaskListBean> taskList;
        /**
         * maxActivityCount reads 0 when its key is missing, so a caller dividing userActivityCount
         * by it must check for 0 first, because integer division by zero (e.g. 30 / 0) throws
         * ArithmeticException. Nothing here checks that userActivityCount stays at or below
         * maxActivityCount.
         */
        @SerializedName("maxActivityCount")
        private int maxActivityCount;
        @SerializedName("userLuckyBagCount")
        private int userLuckyBagCount;
        @SerializedName("userActivityCount")
        private int userActivityCount;
        @SerializedName("giftBoxList")
        private List<GiftBoxListBean> giftBoxList;
        @SerializedName("appUserShareTaskInfo")
        private AppUserShareTaskInfoBean appUserShareTaskInfo;

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public int getMaxActivityCount() {
            return maxActivityCount;
        }

        public int getUserLuckyBagCount() {
            return userLuckyBagCount;
        }

        public int getUserActivityCount() {
            return userActivityCount;
        }

        public List<GiftBoxListBean> getGiftBoxList() {
            return giftBoxList;
        }

        public AppUserShareTaskInfoBean getAppUserShareTaskInfo() {
            return appUserShareTaskInfo;
        }

        /**
         * Two plain strings; the URL string is passed through unchanged, and the whole object is
         * null when its key is absent.
         */
        public static class AppUserShareTaskInfoBean {
            @SerializedName("latestShareTaskRewardTips")
            private String latestShareTaskRewardTips;
            @SerializedName("shareTaskCenterUrl")
            private String shareTaskCenterUrl;

            public String getLatestShareTaskRewardTips() {
                return latestShareTaskRewardTips;
            }

            public String getShareTaskCenterUrl() {
                return shareTaskCenterUrl;
            }
        }

        /**
         * Gift box entry with no setters; received and boost are ints read as sent and cannot be
         * changed through this class after parsing.
         */
        public static class GiftBoxListBean {
            @SerializedName("activityCount")
            private int activityCount;
            @SerializedName("received")
            private int received;
            @SerializedName("boost")
            private int boost;
            @SerializedName("code")
            private int code;

            public int getActivityCount() {
                return activityCount;
            }

            public int getReceived() {
                return received;
            }

            public int getBoost() {
                return boost;
            }

            public int getCode() {
                return code;
            }
        }

        /**
         * Task entry whose fields all have setters, so a caller can change a task in place; the
         * change stays in this object and in the list holding it.
         */
        public static class TaskListBean {
            @SerializedName("description")
            private String description;
            @SerializedName("activityCount")
            private int activityCount;
            @SerializedName("received")
            private int received;
            @SerializedName("code")
            private int code;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getActivityCount() {
                return activityCount;
            }

            public void setActivityCount(int activityCount) {
                this.activityCount = activityCount;
            }

            public int getReceived() {
                return received;
            }

            public void setReceived(int received) {
                this.received = received;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }
        }
    }
}
