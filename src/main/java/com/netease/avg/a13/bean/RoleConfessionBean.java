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
            @SerializedName("role")
            private String role;
            @SerializedName("user")
            private UserBean user;
            @SerializedName("createTime")
            private long createTime;
            @SerializedName("isLike")
            private int isLike;
            @SerializedName("likeCount")
            private int likeCount;
            @SerializedName("comment")
            private String comment;
            @SerializedName("id")
            private int id;

            public String getRole() {
                return role;
            }

            public UserBean getUser() {
                return user;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public String getComment() {
                return comment;
            }

            public int getId() {
                return id;
            }

            public static class UserBean {
                @SerializedName("userName")
                private String userName;
                @SerializedName("avatar")
                private String avatar;
                @SerializedName("avatarAttachmentUrl")
                private String avatarAttachmentUrl;
                @SerializedName("vip")
                private int vip;
                @SerializedName("id")
                private int id;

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

                public int getId() {
                    return id;
                }
            }
        }
    }
}
