/*
 * Holds a fan-ranking response: the outer object wraps one DataBean, which wraps a list of
 * ListBean rows. Each row describes one user's avatar, name, fan level, fan title and score. Every
 * field has a getter and no setter, so nothing here assigns them, and unset ones keep Java
 * defaults: null for strings and 0 for numbers. Callers must null-check data and list before
 * iterating.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameFansRankBean extends BaseBean {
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
            private String avatar;
            private int id;
            private String userName;
            private int fanLevel;
            private String fanTitle;
            /**
             * fanScore is a plain int, so a missing value reads as 0 and cannot be told apart from
             * a real zero.
             */
            private int fanScore;
            private String avatarAttachmentUrl;
            private int vip;
            private String title;

            public String getAvatar() {
                return avatar;
            }

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public int getFanLevel() {
                return fanLevel;
            }

            public String getFanTitle() {
                return fanTitle;
            }

            public int getFanScore() {
                return fanScore;
            }

            public String getAvatarAttachmentUrl() {
                return avatarAttachmentUrl;
            }

            public int getVip() {
                return vip;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
