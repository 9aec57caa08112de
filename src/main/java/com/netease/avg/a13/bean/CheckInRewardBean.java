/*
 * Wraps a response whose DataBean holds a list of RewardBean entries, each with an int rewardType,
 * an image string, a name and an int amount.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CheckInRewardBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RewardBean> rewardDetails;

        public List<RewardBean> getRewardDetails() {
            return rewardDetails;
        }

        public static class RewardBean {
            /**
             * rewardType is an int code. Nothing in this class maps it to a kind or limits its
             * values, so interpreting it is left to callers.
             */
            private int rewardType;
            private String image;
            private String name;
            private int amount;

            public int getRewardType() {
                return rewardType;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public int getAmount() {
                return amount;
            }
        }
    }
}
