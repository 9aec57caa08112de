/*
 * Parses a reply carrying four independent int flags: hide, muted, blocked and banned. Each is
 * read separately, nothing combines them, and a missing key reads as 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SuperInfoBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("hide")
        private int hide;
        @SerializedName("muted")
        private int muted;
        @SerializedName("blocked")
        private int blocked;
        @SerializedName("banned")
        private int banned;

        public int getHide() {
            return hide;
        }

        public int getMuted() {
            return muted;
        }

        public int getBlocked() {
            return blocked;
        }

        public int getBanned() {
            return banned;
        }
    }
}
