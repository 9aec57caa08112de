/*
 * Maps a recommendation response with Gson: the payload under "data" holds one list of items, each
 * with an id, a favourite flag, cover and name strings, user and author names, and topic and word
 * counts. Gson fills the private fields by reflection from the annotated keys, so a Java field can
 * be renamed and still map, but changing an annotation string breaks the mapping. Only the
 * favourite flag has a setter, so it is the one value that changes after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendCollectionBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    /**
     * Returns null when the response has no "data" key, so callers must check it before reaching
     * the list.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<ListBean> list;

        /**
         * Returns the parsed list itself, not a copy; it is null when "list" is absent and empty
         * when the array is empty.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            @SerializedName("id")
            private int id;
            /**
             * An int rather than a boolean, and a missing key leaves it at 0.
             */
            @SerializedName("isFavorite")
            private int isFavorite;
            @SerializedName("cover")
            private String cover;
            @SerializedName("name")
            private String name;
            @SerializedName("userName")
            private String userName;
            @SerializedName("topicCount")
            private int topicCount;
            @SerializedName("wordCount")
            private int wordCount;
            @SerializedName("authorName")
            private String authorName;

            public int getId() {
                return id;
            }

            public int getIsFavorite() {
                return isFavorite;
            }

            /**
             * Changes this object only, and anything holding a reference to the same item sees the
             * new value without reparsing.
             */
            public void setIsFavorite(int isFavorite) {
                this.isFavorite = isFavorite;
            }

            public String getCover() {
                return cover;
            }

            public String getName() {
                return name;
            }

            public String getUserName() {
                return userName;
            }

            public int getTopicCount() {
                return topicCount;
            }

            public int getWordCount() {
                return wordCount;
            }

            public String getAuthorName() {
                return authorName;
            }
        }
    }
}
