/*
 * Models a list of entries, each a flat record of a from-user, a topic, a target and the target's
 * parent, plus isRead and isTopicDeleted flags kept as ints. Every field is read-only and nothing
 * in the class assigns it, so anything left unfilled keeps 0, 0L or null. The card lists reuse
 * GameCommentBean.DataBean.CardsBean, so a change to that type changes how these entries hold
 * cards.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class LikeMessageBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The topic fields (type, video info, image info, name, content) arrive as plain ints and
     * strings; the video and image info stay as unparsed text in this class.
     */
    public static class DataBean {
        private int topicType;
        private String topicVideoInfo;
        private String topicImageInfo;
        private String topicName;
        private String topicContent;
        private String fromUserAvatar;
        private String fromUserAvatarAttachmentUrl;
        private int fromUserVip;
        private int isRead;
        private int messageType;
        private int topicId;
        private int targetId;
        private int gameId;
        private String gameName;
        private int parentId;
        private int isTopicDeleted;
        private String targetContent;
        private String targetReplyName;
        /**
         * targetCards and parentCards can each be null regardless of whether their matching
         * content strings hold text, so each list needs its own null check.
         */
        private List<GameCommentBean.DataBean.CardsBean> targetCards;
        private String parentContent;
        private List<GameCommentBean.DataBean.CardsBean> parentCards;
        private int fromUserId;
        private String fromUserName;
        /**
         * This is the only long field in the record, so it holds values above 2147483647 that an
         * int field would overflow on.
         */
        private long createTime;

        public int getTopicType() {
            return topicType;
        }

        public String getTopicVideoInfo() {
            return topicVideoInfo;
        }

        public String getTopicImageInfo() {
            return topicImageInfo;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTopicContent() {
            return topicContent;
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

        public int getMessageType() {
            return messageType;
        }

        public int getTopicId() {
            return topicId;
        }

        public int getTargetId() {
            return targetId;
        }

        public int getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public int getParentId() {
            return parentId;
        }

        public int getIsTopicDeleted() {
            return isTopicDeleted;
        }

        public String getTargetContent() {
            return targetContent;
        }

        public String getTargetReplyName() {
            return targetReplyName;
        }

        public List<GameCommentBean.DataBean.CardsBean> getTargetCards() {
            return targetCards;
        }

        public String getParentContent() {
            return parentContent;
        }

        public List<GameCommentBean.DataBean.CardsBean> getParentCards() {
            return parentCards;
        }

        public int getFromUserId() {
            return fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
