/*
 * Holds a list of fan users plus an int blocked value under data. Each user entry is read-only
 * except isUserFocus, whose setter lets that value change in place on an entry already in the
 * list.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class FanListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * A primitive, so it reads 0 when the source left it out.
         */
        private int blocked;

        public List<ListBean> getList() {
            return list;
        }

        public int getBlocked() {
            return blocked;
        }

        public static class ListBean {
            private String userName;
            private int isUserFocus;
            private String avatar;
            /**
             * Kept beside avatar as a separate String; each can be null independently of the
             * other.
             */
            private String avatarAttachmentUrl;
            private int vip;
            private int userId;

            public String getUserName() {
                return userName;
            }

            public int getIsUserFocus() {
                return isUserFocus;
            }

            /**
             * Changes only this in-memory entry; any holder of the list sees the new value,
             * because getList returns the stored list reference rather than a copy.
             */
            public void setIsUserFocus(int isUserFocus) {
                this.isUserFocus = isUserFocus;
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

            public int getUserId() {
                return userId;
            }
        }
    }
}
