/*
 * Wraps one DataBean holding a userName, an int inviterId, content text and a button title and
 * url, all read-only. Each field's JSON key is fixed by @SerializedName to the same text as the
 * field name, so renaming a Java field leaves its key unchanged. A key absent from the JSON leaves
 * its field null or 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class NewCommonActivityBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("userName")
        private String userName;
        @SerializedName("inviterId")
        private int inviterId;
        @SerializedName("content")
        private String content;
        @SerializedName("btnTitle")
        private String btnTitle;
        @SerializedName("btnUrl")
        private String btnUrl;

        public String getUserName() {
            return userName;
        }

        public int getInviterId() {
            return inviterId;
        }

        public String getContent() {
            return content;
        }

        public String getBtnTitle() {
            return btnTitle;
        }

        public String getBtnUrl() {
            return btnUrl;
        }
    }
}
