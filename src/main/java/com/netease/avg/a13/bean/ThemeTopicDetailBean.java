/*
 * Parses a single theme's detail reply: "data" holds its id, name, game link, background, focus
 * flag, style, author flag, both descriptions and two counters. isFocus is the only field with a
 * setter, so it alone can change after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class ThemeTopicDetailBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("gameId")
        private int gameId;
        @SerializedName("background")
        private String background;
        @SerializedName("isFocus")
        private int isFocus;
        /**
         * style is an int taken as sent; a missing key reads as 0, the same as an explicit 0.
         */
        @SerializedName("style")
        private int style;
        @SerializedName("isThemeGameAuthor")
        private int isThemeGameAuthor;
        /**
         * richDescription and description are separate keys; nothing here derives one from the
         * other or falls back when one is null.
         */
        @SerializedName("richDescription")
        private String richDescription;
        @SerializedName("description")
        private String description;
        /**
         * topicCount and clickCount are ints, so a value above 2,147,483,647 does not fit; Gson
         * fails with an exception rather than wrapping it.
         */
        @SerializedName("topicCount")
        private int topicCount;
        @SerializedName("clickCount")
        private int clickCount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getGameId() {
            return gameId;
        }

        public String getBackground() {
            return background;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public int getStyle() {
            return style;
        }

        public int getIsThemeGameAuthor() {
            return isThemeGameAuthor;
        }

        public String getRichDescription() {
            return richDescription;
        }

        public String getDescription() {
            return description;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public int getClickCount() {
            return clickCount;
        }
    }
}
