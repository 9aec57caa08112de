/*
 * Models the combined search reply that Gson fills from JSON: "data" holds three independent
 * sections (games, topic collections and topic themes), each pairing a list of entries with its
 * own totalSize. Gson matches fields by their @SerializedName keys, not by declaration order, so
 * the nested classes can sit in any order. A section absent from the JSON makes its getter return
 * null, and an absent int stays 0. List getters return the stored list itself, so a caller that
 * edits it edits this bean.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchIndexBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The three sections are parsed separately, so one can be null while the others hold entries;
     * callers check each on its own.
     */
    public static class DataBean {
        @SerializedName("game")
        private GameBean game;
        @SerializedName("topicTheme")
        private TopicThemeBean topicTheme;
        @SerializedName("topicCollection")
        private TopicCollectionBean topicCollection;

        public GameBean getGame() {
            return game;
        }

        public TopicThemeBean getTopicTheme() {
            return topicTheme;
        }

        public TopicCollectionBean getTopicCollection() {
            return topicCollection;
        }

        public static class GameBean {
            @SerializedName("list")
            private List<ListBean> list;
            /**
             * totalSize comes from its own key and is not derived from list; nothing here checks
             * it against list.size(), so a reply with 3 entries and totalSize 40 parses as is.
             */
            @SerializedName("totalSize")
            private int totalSize;

            public List<ListBean> getList() {
                return list;
            }

            public int getTotalSize() {
                return totalSize;
            }

            /**
             * One game hit; every field is copied from the reply with no defaulting beyond Gson's
             * null for a missing string and 0 for a missing int.
             */
            public static class ListBean {
                @SerializedName("discountName")
                private String discountName;
                @SerializedName("currentStatusName")
                private String currentStatusName;
                /**
                 * isFinish is an int, not a boolean, so callers compare it numerically; a missing
                 * key also yields 0.
                 */
                @SerializedName("isFinish")
                private int isFinish;
                @SerializedName("cover")
                private String cover;
                /**
                 * cover and coverGif are separate keys; nothing here falls back from one to the
                 * other when one is null or empty.
                 */
                @SerializedName("coverGif")
                private String coverGif;
                @SerializedName("gameName")
                private String gameName;
                @SerializedName("authorName")
                private String authorName;
                /**
                 * tags arrives as one string rather than a list; any splitting into single tags is
                 * left to the caller.
                 */
                @SerializedName("tags")
                private String tags;
                @SerializedName("subtitle")
                private String subtitle;
                @SerializedName("id")
                private int id;

                public String getDiscountName() {
                    return discountName;
                }

                public String getCurrentStatusName() {
                    return currentStatusName;
                }

                public int getIsFinish() {
                    return isFinish;
                }

                public String getCover() {
                    return cover;
                }

                public String getCoverGif() {
                    return coverGif;
                }

                public String getGameName() {
                    return gameName;
                }

                public String getAuthorName() {
                    return authorName;
                }

                public String getTags() {
                    return tags;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public int getId() {
                    return id;
                }
            }
        }

        /**
         * Same list-plus-totalSize shape as the game section, but its entries are a different
         * class with different keys.
         */
        public static class TopicCollectionBean {
            @SerializedName("list")
            private List<SearchIndexBean.DataBean.TopicCollectionBean.ListBeanX> list;
            @SerializedName("totalSize")
            private int totalSize;

            public List<SearchIndexBean.DataBean.TopicCollectionBean.ListBeanX> getList() {
                return list;
            }

            public int getTotalSize() {
                return totalSize;
            }

            /**
             * One topic-collection hit; isFavorite is the only field with a setter, so it is the
             * single value a caller can change after parsing.
             */
            public static class ListBeanX {
                @SerializedName("id")
                private int id;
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

                public int getId() {
                    return id;
                }

                public int getIsFavorite() {
                    return isFavorite;
                }

                /**
                 * The new value lives only in this in-memory object and is gone once a fresh reply
                 * is parsed into a new instance.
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
            }
        }

        /**
         * Theme section with the same list-plus-totalSize shape; each entry carries a gameId,
         * which reads 0 when its key is absent.
         */
        public static class TopicThemeBean {
            @SerializedName("list")
            private List<SearchIndexBean.DataBean.TopicThemeBean.ListBeanXX> list;
            @SerializedName("totalSize")
            private int totalSize;

            public List<SearchIndexBean.DataBean.TopicThemeBean.ListBeanXX> getList() {
                return list;
            }

            public int getTotalSize() {
                return totalSize;
            }

            public static class ListBeanXX {
                @SerializedName("id")
                private int id;
                @SerializedName("isFocus")
                private int isFocus;
                @SerializedName("gameId")
                private int gameId;
                @SerializedName("name")
                private String name;
                @SerializedName("topicCount")
                private int topicCount;

                public int getId() {
                    return id;
                }

                public int getIsFocus() {
                    return isFocus;
                }

                /**
                 * Like setIsFavorite above, this only changes the parsed entry held in memory.
                 */
                public void setIsFocus(int isFocus) {
                    this.isFocus = isFocus;
                }

                public int getGameId() {
                    return gameId;
                }

                public String getName() {
                    return name;
                }

                public int getTopicCount() {
                    return topicCount;
                }
            }
        }
    }
}
