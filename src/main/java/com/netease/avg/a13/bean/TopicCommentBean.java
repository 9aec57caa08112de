/*
 * Maps a comment response onto nested objects through Gson. DataBean holds one comment with its
 * author, attached cards, short reply summaries and badges. Its list field holds further DataBean
 * entries of the same shape. The SerializedName strings, not the Java names, fix the JSON keys, so
 * a field can be renamed but its annotation string cannot. Absent keys leave ints at 0, booleans
 * false and objects or lists null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicCommentBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Only replyCount, isFromMyPage, isLike and likeCount have setters, so those four are the
     * values that can change after parsing; every other field keeps what Gson read.
     */
    public static class DataBean {
        @SerializedName("replyCount")
        private int replyCount;
        @SerializedName("isFromMyPage")
        private int isFromMyPage;
        @SerializedName("topicId")
        private int topicId;
        @SerializedName("id")
        private int id;
        @SerializedName("isDelete")
        private int isDelete;
        @SerializedName("authorId")
        private int authorId;
        /**
         * Typed boolean, unlike the int flags beside it, so Gson expects JSON true or false here;
         * a numeric 0 or 1 under this key makes the parse fail.
         */
        @SerializedName("isLike")
        private boolean isLike;
        @SerializedName("likeCount")
        private int likeCount;
        @SerializedName("cards")
        private List<CardsBean> cards;
        @SerializedName("author")
        private AuthorBean author;
        @SerializedName("isTopicAuthor")
        private int isTopicAuthor;
        @SerializedName("authorName")
        private String authorName;
        @SerializedName("authorAvatar")
        private String authorAvatar;
        @SerializedName("authorAvatarAttachmentUrl")
        private String authorAvatarAttachmentUrl;
        /**
         * Read as long, so values beyond int range parse; the int fields here, such as id, make
         * the whole parse fail if the server sends a number outside int range.
         */
        @SerializedName("createTime")
        private long createTime;
        @SerializedName("content")
        private String content;
        /**
         * Reply summaries of type ChildrenBean, not full DataBean entries, so each child carries
         * only names, content and two author flags, with no ids or like counts.
         */
        @SerializedName("children")
        private List<TopicCommentBean.DataBean.ChildrenBean> children;
        @SerializedName("badgeEquipments")
        private List<BadgeItemBean> badgeEquipments;
        @SerializedName("canModify")
        private boolean canModify;
        /**
         * Self-referencing list: each element is parsed with this same class, so it may hold its
         * own list in turn.
         */
        @SerializedName("list")
        private List<TopicCommentBean.DataBean> list;
        /**
         * Reads 0 both when the server sends 0 and when the key is missing, so the two cases
         * cannot be told apart.
         */
        @SerializedName("blocked")
        private int blocked;

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public int getIsFromMyPage() {
            return isFromMyPage;
        }

        public void setIsFromMyPage(int isFromMyPage) {
            this.isFromMyPage = isFromMyPage;
        }

        public int getTopicId() {
            return topicId;
        }

        public int getId() {
            return id;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public int getAuthorId() {
            return authorId;
        }

        /**
         * Named isIsLike because it reads the isLike field; Gson ignores accessor names, so the
         * JSON key stays isLike.
         */
        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public AuthorBean getAuthor() {
            return author;
        }

        public int getIsTopicAuthor() {
            return isTopicAuthor;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorAvatar() {
            return authorAvatar;
        }

        public String getAuthorAvatarAttachmentUrl() {
            return authorAvatarAttachmentUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public List<TopicCommentBean.DataBean.ChildrenBean> getChildren() {
            return children;
        }

        public List<BadgeItemBean> getBadgeEquipments() {
            return badgeEquipments;
        }

        public boolean isCanModify() {
            return canModify;
        }

        public List<TopicCommentBean.DataBean> getList() {
            return list;
        }

        public int getBlocked() {
            return blocked;
        }

        /**
         * Parsed from the author key. This is a separate class from
         * TopicDetailBean.DataBean.AuthorBean even though both read lv, vip and userTitle, so an
         * object of one type cannot be passed where the other is expected.
         */
        public static class AuthorBean {
            @SerializedName("lv")
            private int lv;
            @SerializedName("vip")
            private int vip;
            @SerializedName("userTitle")
            private String userTitle;

            public int getLv() {
                return lv;
            }

            public int getVip() {
                return vip;
            }

            public String getUserTitle() {
                return userTitle;
            }
        }

        /**
         * One entry of the cards array, read-only after parsing; string fields such as cover and
         * cardUrl are null when their key is missing.
         */
        public static class CardsBean {
            @SerializedName("id")
            private int id;
            @SerializedName("cover")
            private String cover;
            @SerializedName("fileType")
            private String fileType;
            @SerializedName("property")
            private int property;
            @SerializedName("cardUrl")
            private String cardUrl;
            @SerializedName("userName")
            private String userName;
            @SerializedName("name")
            private String name;
            @SerializedName("gameCardBoxId")
            private int gameCardBoxId;
            @SerializedName("description")
            private String description;
            @SerializedName("gameId")
            private int gameId;

            public int getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public String getFileType() {
                return fileType;
            }

            public int getProperty() {
                return property;
            }

            public String getCardUrl() {
                return cardUrl;
            }

            public String getUserName() {
                return userName;
            }

            public String getName() {
                return name;
            }

            public int getGameCardBoxId() {
                return gameCardBoxId;
            }

            public String getDescription() {
                return description;
            }

            public int getGameId() {
                return gameId;
            }
        }

        /**
         * Carries two names, authorName and replyName, and two separate int flags, isTopicAuthor
         * and isTopicAuthorOnReply, each of which defaults to 0 when its key is absent.
         */
        public static class ChildrenBean {
            @SerializedName("replyName")
            private String replyName;
            @SerializedName("isTopicAuthor")
            private int isTopicAuthor;
            @SerializedName("authorName")
            private String authorName;
            @SerializedName("content")
            private String content;
            @SerializedName("isTopicAuthorOnReply")
            private int isTopicAuthorOnReply;

            public String getReplyName() {
                return replyName;
            }

            public int getIsTopicAuthor() {
                return isTopicAuthor;
            }

            public String getAuthorName() {
                return authorName;
            }

            public String getContent() {
                return content;
            }

            public int getIsTopicAuthorOnReply() {
                return isTopicAuthorOnReply;
            }
        }
    }
}
