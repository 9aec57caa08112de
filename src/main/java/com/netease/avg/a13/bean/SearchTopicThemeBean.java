/*
 * Models a topic-theme list reply: Gson fills "data" with a list of theme entries plus a totalSize
 * read from its own key. SupperEditTopicBean reuses the entry class as the element type of its
 * "themes" list, so the fields read from a reply are also written out when that request is
 * serialized. Unlike most entry types here, ListBean has setters for nearly every field, so
 * callers can build or adjust entries before sending them.
 */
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
        private int totalSize;

        public List<SearchTopicThemeBean.DataBean.ListBean> getList() {
            return list;
        }

        public int getTotalSize() {
            return totalSize;
        }

        /**
         * topicCount and role have getters only, so an entry built by hand keeps topicCount 0 and
         * role null unless those values came from parsing.
         */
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
            /**
             * role is a nested object with its own gameName, separate from the entry's gameName
             * field; nothing here keeps the two in step.
             */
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
        }
    }
}
