/*
 * Carries a list of themes under one data object, each theme with a name, an id and a topicCount;
 * every level is read-only here.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class HotTopicBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reads null, not empty, when it is never filled, so callers must check it before
         * iterating.
         */
        private List<ThemesBean> themes;

        public List<ThemesBean> getThemes() {
            return themes;
        }

        public static class ThemesBean {
            private String name;
            private int topicCount;
            private int id;

            public String getName() {
                return name;
            }

            public int getTopicCount() {
                return topicCount;
            }

            public int getId() {
                return id;
            }
        }
    }
}
