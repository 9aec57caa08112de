/*
 * Parses a list of comments tied to a role. "data" wraps "list", and each item holds the comment
 * text, a role string, a creation time, a like flag and count, and a nested author with name,
 * avatar fields and a vip value. The like flag and count are the only values with setters, so a
 * like toggle can update an item in place without reparsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleConfessionBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<RoleConfessionBean.DataBean.ListBean> list;

        public List<RoleConfessionBean.DataBean.ListBean> getList() {
            return list;
        }

        public static class ListBean {
            @SerializedName("id")
            private int id;
            @SerializedName("isLike")
            private int isLike;
            @SerializedName("likeCount")
            private int likeCount;
            @SerializedName("user")
            private UserBean user;
            @SerializedName("comment")
            private String comment;
            @SerializedName("role")
            private String role;
            /**
             * Held as a long, so values past the int range fit; a missing key reads as 0.
             */
            @SerializedName("createTime")
            private long createTime;

            public int getId() {
                return id;
            }

            public int getIsLike() {
                return isLike;
            }

            /**
             * Sets only the flag. setLikeCount is separate, so a toggle must call both to keep
             * them consistent, for example isLike 0 and likeCount 4 becoming 1 and 5.
             */
            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public UserBean getUser() {
                return user;
            }

            public String getComment() {
                return comment;
            }

            public String getRole() {
                return role;
            }

            public long getCreateTime() {
                return createTime;
            }

            /**
             * Parsed per item, so the same author appearing in two items becomes two separate
             * objects.
             */
            public static class UserBean {
                @SerializedName("id")
                private int id;
                @SerializedName("userName")
                private String userName;
                @SerializedName("avatar")
                private String avatar;
                /**
                 * A separate key from "avatar"; both can arrive, and this class does not choose
                 * between them.
                 */
                @SerializedName("avatarAttachmentUrl")
                private String avatarAttachmentUrl;
                @SerializedName("vip")
                private int vip;

                public int getId() {
                    return id;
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
            }
        }
    }
}
