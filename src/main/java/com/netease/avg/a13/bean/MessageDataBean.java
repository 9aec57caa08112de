/*
 * Models a page of entries: data is a PageBean that pairs an int blocked value with the entry
 * list, and each list item is a DataBean. Each item follows the same layout as the records in
 * LikeMessageBean, with from-user, topic, target and parent fields, and adds the target's like
 * state and like count. Only targetLikeCount has a setter, so it is the one item field a caller
 * can update in place; targetIsLike stays as it was loaded.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class MessageDataBean extends BaseBean {
    /**
     * The field is typed PageBean, not DataBean, because DataBean here names a single item, so the
     * items are reached through getData().getList().
     */
    private PageBean data;

    public PageBean getData() {
        return data;
    }

    public static class DataBean {
        private int messageType;
        private int topicId;
        private int targetId;
        private String fromUserAvatar;
        private String fromUserAvatarAttachmentUrl;
        private int fromUserVip;
        private int isRead;
        private String gameName;
        private int gameId;
        private String topicName;
        private String targetContent;
        /**
         * The card lists reuse GameCommentBean.DataBean.CardsBean and stay null when they are
         * never filled, even when targetContent or parentContent holds text.
         */
        private List<GameCommentBean.DataBean.CardsBean> targetCards;
        private int isTopicDeleted;
        private int topicType;
        private String topicVideoInfo;
        private String topicImageInfo;
        private int targetIsLike;
        private int targetLikeCount;
        private long createTime;
        private String fromUserName;
        private int fromUserId;
        private int parentId;
        private String parentContent;
        private List<GameCommentBean.DataBean.CardsBean> parentCards;
        private String topicContent;

        public int getMessageType() {
            return messageType;
        }

        public int getTopicId() {
            return topicId;
        }

        public int getTargetId() {
            return targetId;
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

        public int getIsRead() {
            return isRead;
        }

        public String getGameName() {
            return gameName;
        }

        public int getGameId() {
            return gameId;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTargetContent() {
            return targetContent;
        }

        public List<GameCommentBean.DataBean.CardsBean> getTargetCards() {
            return targetCards;
        }

        public int getIsTopicDeleted() {
            return isTopicDeleted;
        }

        public int getTopicType() {
            return topicType;
        }

        public String getTopicVideoInfo() {
            return topicVideoInfo;
        }

        public String getTopicImageInfo() {
            return topicImageInfo;
        }

        public int getTargetIsLike() {
            return targetIsLike;
        }

        public int getTargetLikeCount() {
            return targetLikeCount;
        }

        /**
         * Changes only this object, and nothing here keeps targetIsLike in step with it, so a
         * caller that raises or lowers the count has to align the two itself.
         */
        public void setTargetLikeCount(int targetLikeCount) {
            this.targetLikeCount = targetLikeCount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public int getFromUserId() {
            return fromUserId;
        }

        public int getParentId() {
            return parentId;
        }

        public String getParentContent() {
            return parentContent;
        }

        public List<GameCommentBean.DataBean.CardsBean> getParentCards() {
            return parentCards;
        }

        public String getTopicContent() {
            return topicContent;
        }
    }

    public static class PageBean {
        /**
         * blocked is an int held at page level, separate from the per-item flags, and it reads 0
         * when it is not filled.
         */
        private int blocked;
        private List<DataBean> list;

        public int getBlocked() {
            return blocked;
        }

        /**
         * Returns the stored list itself, so edits to its items, such as setTargetLikeCount, show
         * through this page.
         */
        public List<DataBean> getList() {
            return list;
        }
    }
}
