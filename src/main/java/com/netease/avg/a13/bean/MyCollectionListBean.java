/*
 * Carries a list of entries with ids, names, a cover, counts, a long lastViewTime and a themes
 * list. Three fields, isFavorite, newTopicCount and isTop, have setters, so a caller can update an
 * entry in place, for example setting newTopicCount to 0. Since getList returns the stored list,
 * that change is seen by every other reader of the bean.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class MyCollectionListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private int isFavorite;
            private String cover;
            private String name;
            private String userName;
            private int topicCount;
            private int wordCount;
            private int newTopicCount;
            private int isTop;
            private long lastViewTime;
            private List<ThemesBean> themes;

            public int getId() {
                return id;
            }

            public int getIsFavorite() {
                return isFavorite;
            }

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

            public int getNewTopicCount() {
                return newTopicCount;
            }

            public void setNewTopicCount(int newTopicCount) {
                this.newTopicCount = newTopicCount;
            }

            public int getIsTop() {
                return isTop;
            }

            public void setIsTop(int isTop) {
                this.isTop = isTop;
            }

            public long getLastViewTime() {
                return lastViewTime;
            }

            public List<ThemesBean> getThemes() {
                return themes;
            }

            /**
             * ThemesBean declares no fields, so each element of themes carries no data in Java;
             * only whether the list is null and how many elements it has can be read.
             */
            public static class ThemesBean {
            }
        }
    }
}
