/*
 * Parses a reply whose "data" is a JSON array of themes rather than an object, so getData returns
 * a list directly. Each theme carries its game link, focus flag, author and assistant ids, and a
 * list of topic previews. Most theme fields have setters, so a parsed theme can be adjusted in
 * place. The topic list, author, assistants and origTopicIsTop are read-only.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeTopicBean extends BaseBean {
    @SerializedName("data")
    private List<ThemeTopicBean.DataBean> data;

    public List<ThemeTopicBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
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
        @SerializedName("topics")
        private List<TopicBean> topics;
        /**
         * gameAuthorId is a single int while gameAssistants is a list; both hold plain ids, and
         * nothing here compares them with a user id.
         */
        @SerializedName("gameAuthorId")
        private int gameAuthorId;
        /**
         * gameAssistants holds boxed Integers: contains(5) autoboxes and matches by value, but
         * remove(5) on this List picks the index overload and removes the sixth element.
         */
        @SerializedName("gameAssistants")
        private List<Integer> gameAssistants;
        @SerializedName("origTopicIsTop")
        private int origTopicIsTop;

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

        public List<TopicBean> getTopics() {
            return topics;
        }

        public int getGameAuthorId() {
            return gameAuthorId;
        }

        public List<Integer> getGameAssistants() {
            return gameAssistants;
        }

        public int getOrigTopicIsTop() {
            return origTopicIsTop;
        }

        /**
         * videoInfo and imageInfo are plain strings; any structure inside them is left for callers
         * to parse, and either is null when its key is absent.
         */
        public static class TopicBean {
            @SerializedName("title")
            private String title;
            @SerializedName("videoInfo")
            private String videoInfo;
            @SerializedName("imageInfo")
            private String imageInfo;
            @SerializedName("type")
            private int type;

            public String getTitle() {
                return title;
            }

            public String getVideoInfo() {
                return videoInfo;
            }

            public String getImageInfo() {
                return imageInfo;
            }

            public int getType() {
                return type;
            }
        }
    }
}
