/*
 * Holds the details of one collection under data: its owner id, cover, name, description and
 * counts, plus a list of ThemesBean entries with a name and ids. isFavorite and a theme's name are
 * the only values a caller can change.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CollectionDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        private String cover;
        private String name;
        private String description;
        private List<ThemesBean> themes;
        private int topicCount;
        private int favoriteCount;
        private int isFavorite;
        private int id;

        public int getUserId() {
            return userId;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public List<ThemesBean> getThemes() {
            return themes;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        /**
         * Changes only the flag; favoriteCount has no setter and is not adjusted here, so a caller
         * that shows both must keep them in step.
         */
        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public int getId() {
            return id;
        }

        public static class ThemesBean {
            private String name;
            private int gameId;
            private int id;

            public String getName() {
                return name;
            }

            /**
             * The only settable field of a theme entry; gameId and id stay as loaded.
             */
            public void setName(String name) {
                this.name = name;
            }

            public int getGameId() {
                return gameId;
            }

            public int getId() {
                return id;
            }
        }
    }
}
