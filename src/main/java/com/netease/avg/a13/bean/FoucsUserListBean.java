/*
 * Holds followed-user entries under data.list. Each entry carries targetUserId, name, avatar
 * fields, follower and topic counts, a vip value and an isTargetUserFocus flag. Unlike the sibling
 * list beans, every entry field has a setter, so an entry can be built or rewritten field by field
 * as well as read.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class FoucsUserListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Every setter writes straight to its field with no checks, so nulls and negative counts
         * are stored exactly as given.
         */
        public static class ListBean {
            private int targetUserId;
            private String targetAvatar;
            private String targetUserName;
            private int targetFollowerCount;
            private int targetTopicCount;
            /**
             * Separate from targetAvatar; both, one or neither may be set, and each defaults to
             * null.
             */
            private String targetAvatarAttachmentUrl;
            private int targetVip;
            /**
             * An int flag that defaults to 0; its setter lets the focus state change on an entry
             * already in the list.
             */
            private int isTargetUserFocus;

            /**
             * Nothing here keeps this id unique across the list, so duplicate entries stay as
             * given.
             */
            public void setTargetUserId(int targetUserId) {
                this.targetUserId = targetUserId;
            }

            public int getTargetUserId() {
                return targetUserId;
            }

            public void setTargetAvatar(String targetAvatar) {
                this.targetAvatar = targetAvatar;
            }

            public String getTargetAvatar() {
                return targetAvatar;
            }

            public void setTargetUserName(String targetUserName) {
                this.targetUserName = targetUserName;
            }

            public String getTargetUserName() {
                return targetUserName;
            }

            public void setTargetFollowerCount(int targetFollowerCount) {
                this.targetFollowerCount = targetFollowerCount;
            }

            public int getTargetFollowerCount() {
                return targetFollowerCount;
            }

            public void setTargetTopicCount(int targetTopicCount) {
                this.targetTopicCount = targetTopicCount;
            }

            public int getTargetTopicCount() {
                return targetTopicCount;
            }

            public void setTargetAvatarAttachmentUrl(String targetAvatarAttachmentUrl) {
                this.targetAvatarAttachmentUrl = targetAvatarAttachmentUrl;
            }

            public String getTargetAvatarAttachmentUrl() {
                return targetAvatarAttachmentUrl;
            }

            public void setTargetVip(int targetVip) {
                this.targetVip = targetVip;
            }

            public int getTargetVip() {
                return targetVip;
            }

            public int getIsTargetUserFocus() {
                return isTargetUserFocus;
            }

            public void setIsTargetUserFocus(int isTargetUserFocus) {
                this.isTargetUserFocus = isTargetUserFocus;
            }
        }
    }
}
