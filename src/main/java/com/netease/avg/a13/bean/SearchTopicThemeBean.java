package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchTopicThemeBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<SearchTopicThemeBean.DataBean.ListBean> list;
        @SerializedName("totalSize")
        private long totalSize;

        public List<SearchTopicThemeBean.DataBean.ListBean> getList() {
            return list;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public static class ListBean {
            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("gameId")
            private int gameId;
            @SerializedName("gameName")
            private String gameName;
            @SerializedName("roleId")
            private int roleId;
            @SerializedName("isFocus")
            private int isFocus;
            @SerializedName("topicCount")
            private int topicCount;
            @SerializedName("state")
            private StateBean state;
            @SerializedName("data")
            private DataBean data;
            @SerializedName("role")
            private RoleBean role;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getGameId() {
                return gameId;
            }

            public void setGameId(int gameId) {
                this.gameId = gameId;
            }

            public String getGameName() {
                return gameName;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }

            public int getRoleId() {
                return roleId;
            }

            public void setRoleId(int roleId) {
                this.roleId = roleId;
            }

            public int getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
            }

            public int getTopicCount() {
                return topicCount;
            }

            public StateBean getState() {
                return state;
            }

            public DataBean getData() {
                return data;
            }

            public RoleBean getRole() {
                return role;
            }

            public static class RoleBean {
                @SerializedName("gameName")
                private String gameName;

                public String getGameName() {
                    return gameName;
                }
            }

            public static class StateBean {
                @SerializedName("code")
                private int code;
                @SerializedName("message")
                private String message;

                public int getCode() {
                    return code;
                }

                public String getMessage() {
                    return message;
                }
            }
        }
    }
}
