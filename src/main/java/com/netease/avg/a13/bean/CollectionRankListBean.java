/*
 * Wraps a ranked list of collections under data. Each ListBean has an id, name, cover, isNew and
 * rankIncrement ints, and a list of ThemesBean entries that hold only a name. isFavorite is the
 * only field a caller can change.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CollectionRankListBean extends BaseBean {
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
            private String name;
            private String cover;
            private List<ThemesBean> themes;
            private int isNew;
            private int rankIncrement;

            public int getId() {
                return id;
            }

            /**
             * The only setter in ListBean, so a shown entry's isFavorite can be updated in place.
             */
            public void setIsFavorite(int isFavorite) {
                this.isFavorite = isFavorite;
            }

            public int getIsFavorite() {
                return isFavorite;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public List<ThemesBean> getThemes() {
                return themes;
            }

            public int getIsNew() {
                return isNew;
            }

            public int getRankIncrement() {
                return rankIncrement;
            }
        }

        /**
         * Nested in DataBean beside ListBean, and it is a separate class from the ThemesBean in
         * CollectionDetailBean.
         */
        public static class ThemesBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
