/*
 * Holds a list of message entries under data, each describing a sending user by id, name, avatar
 * fields and vip value, plus a read flag and a long createTime. Only isFromUserFocus is writable,
 * so that value can be updated on an entry already in the list.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class FoucsMessageBean extends BaseBean {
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
            /**
             * Typed as String, unlike the int flag fields here, so comparisons must be string
             * comparisons and a missing value is null rather than 0.
             */
            private String isFromUserFocus;
            private int fromUserId;
            /**
             * No setter exists, so this bean cannot change the read state locally; it defaults to
             * 0.
             */
            private int isRead;
            private String fromUserName;
            /**
             * A long, so values beyond int range fit; it reads 0 when absent.
             */
            private long createTime;
            private String fromUserAvatar;
            private String fromUserAvatarAttachmentUrl;
            private int fromUserVip;

            public String getIsFromUserFocus() {
                return isFromUserFocus;
            }

            public void setIsFromUserFocus(String isFromUserFocus) {
                this.isFromUserFocus = isFromUserFocus;
            }

            public int getFromUserId() {
                return fromUserId;
            }

            public int getIsRead() {
                return isRead;
            }

            public String getFromUserName() {
                return fromUserName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getFromUserAvatar() {
                return fromUserAvatar;
            }

            public String getFromUserAvatarAttachmentUrl() {
                return fromUserAvatarAttachmentUrl;
            }

            public int getFromUserVip() {
                return fromUserVip;
            }
        }
    }
}
