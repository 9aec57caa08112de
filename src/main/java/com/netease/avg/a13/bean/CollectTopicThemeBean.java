/*
 * Wraps a list of theme entries under data. Each entry has a name, ids, a background string and
 * two ints. Only isFocus and newTopicCount can be changed after loading.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CollectTopicThemeBean extends BaseBean {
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
            private String name;
            private int gameId;
            private int id;
            private int isFocus;
            private String background;
            private int newTopicCount;

            public String getName() {
                return name;
            }

            public int getGameId() {
                return gameId;
            }

            public int getId() {
                return id;
            }

            /**
             * With this setter and setNewTopicCount, a caller can update a shown entry in place;
             * every other field stays as loaded.
             */
            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
            }

            public int getIsFocus() {
                return isFocus;
            }

            public String getBackground() {
                return background;
            }

            public int getNewTopicCount() {
                return newTopicCount;
            }

            public void setNewTopicCount(int newTopicCount) {
                this.newTopicCount = newTopicCount;
            }
        }
    }
}
