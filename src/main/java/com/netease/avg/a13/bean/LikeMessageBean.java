package com.netease.avg.a13.bean;

import java.util.List;

public class LikeMessageBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int topicType;
        private String topicVideoInfo;
        private String topicImageInfo;
        private String topicName;
        private String topicContent;
        private String fromUserAvatar;
        private String fromUserAvatarAttachmentUrl;
        private String fromUserVip;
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
        private List<TargetCardsBean> targetCards;
        private String parentContent;
        private List<ParentCardsBean> parentCards;
        private int fromUserId;
        private String fromUserName;
        private String createTime;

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

        public String getFromUserVip() {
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

        public List<TargetCardsBean> getTargetCards() {
            return targetCards;
        }

        public String getParentContent() {
            return parentContent;
        }

        public List<ParentCardsBean> getParentCards() {
            return parentCards;
        }

        public int getFromUserId() {
            return fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public static class ParentCardsBean {
            private int id;
            private String cover;
            private int fileType;
            private String property;

            public int getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public int getFileType() {
                return fileType;
            }

            public String getProperty() {
                return property;
            }
        }

        public static class TargetCardsBean {
            private int id;
            private String cover;
            private int fileType;
            private String property;

            public int getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public int getFileType() {
                return fileType;
            }

            public String getProperty() {
                return property;
            }
        }
    }
}
