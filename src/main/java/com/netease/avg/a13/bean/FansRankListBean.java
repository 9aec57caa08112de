/*
 * Lists ranked users directly under data, each entry carrying identity, avatar fields and several
 * int counters. All entry fields are read-only, and entries keep whatever order the list was
 * filled in, as nothing here sorts them.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class FansRankListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;
        private String avatarAttachmentUrl;
        private int vip;
        private String userName;
        private int contribution;
        private int sugar;
        /**
         * An int flag whose default is 0 when absent.
         */
        private int isNew;
        /**
         * A signed int, so it can hold a negative change as well as a positive one; it reads 0
         * when absent.
         */
        private int rankIncrement;
        private int id;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarAttachmentUrl() {
            return avatarAttachmentUrl;
        }

        public int getVip() {
            return vip;
        }

        public String getUserName() {
            return userName;
        }

        public int getContribution() {
            return contribution;
        }

        public int getSugar() {
            return sugar;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getRankIncrement() {
            return rankIncrement;
        }

        public int getId() {
            return id;
        }
    }
}
