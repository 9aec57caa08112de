/*
 * Models a user search reply: "data" holds a page of user entries plus a totalSize read from its
 * own key. Gson leaves missing strings null and missing ints 0. Only isFocus can be changed after
 * parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchUserBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<SearchUserBean.DataBean.ListBean> list;
        @SerializedName("totalSize")
        private int totalSize;

        public List<SearchUserBean.DataBean.ListBean> getList() {
            return list;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public static class ListBean {
            @SerializedName("id")
            private int id;
            @SerializedName("isFocus")
            private int isFocus;
            /**
             * avatar and avatarAttachmentUrl are two independent keys; nothing in this class picks
             * one of them or falls back when the other is null.
             */
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("avatarAttachmentUrl")
            private String avatarAttachmentUrl;
            /**
             * vip is an int rather than a boolean, so it can hold more than two values and callers
             * compare it numerically.
             */
            @SerializedName("vip")
            private int vip;
            @SerializedName("topicCount")
            private int topicCount;
            @SerializedName("followerCount")
            private int followerCount;
            @SerializedName("userTitle")
            private String userTitle;
            @SerializedName("userName")
            private String userName;

            public int getId() {
                return id;
            }

            public int getIsFocus() {
                return isFocus;
            }

            /**
             * Changes only this entry in memory; the list returned by getList holds the same
             * object, so the change shows wherever that list is read.
             */
            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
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

            public int getTopicCount() {
                return topicCount;
            }

            public int getFollowerCount() {
                return followerCount;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
