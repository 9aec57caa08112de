/*
 * Carries a list of user entries, each with an id, avatar strings, a vip int, a userName, a
 * userTitle and an isFocus int. isFocus alone has a setter, so a caller can flip an entry's value
 * in place. Because getList returns the stored list, that change reaches anything reading the same
 * bean.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class MustUserBean extends BaseBean {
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
            private int isFocus;
            private String avatar;
            private String avatarAttachmentUrl;
            /**
             * vip stays a raw int; no check or mapping is applied to it here.
             */
            private int vip;
            private String userName;
            private String userTitle;

            public int getId() {
                return id;
            }

            public int getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
            }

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

            public String getUserTitle() {
                return userTitle;
            }
        }
    }
}
