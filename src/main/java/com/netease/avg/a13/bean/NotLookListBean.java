/*
 * Maps a response whose data key holds one user record (id, name, avatar, avatar URL, vip) whose
 * list key holds more records of the same type. Gson builds this nesting recursively, so each
 * entry may carry its own list, and getList returns null wherever the key is absent.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotLookListBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("userId")
        private int userId;
        @SerializedName("userName")
        private String userName;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("avatarAttachmentUrl")
        private String avatarAttachmentUrl;
        /**
         * Parsed as an int, so a record without the key reads as 0.
         */
        @SerializedName("vip")
        private int vip;
        @SerializedName("list")
        private List<NotLookListBean.DataBean> list;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarAttachmentUrl() {
            return avatarAttachmentUrl;
        }

        public int getVip() {
            return vip;
        }

        public List<NotLookListBean.DataBean> getList() {
            return list;
        }
    }
}
