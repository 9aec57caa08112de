/*
 * Maps a Gson list of user posts. Each DataBean carries the post text, author details, like and
 * reply counts, and the topic or game the post belongs to. Card attachments reuse
 * GameCommentBean.DataBean.CardsBean rather than a class of their own. like, likeCount and
 * replyCount have setters and can be updated on the parsed object. All other fields stay as
 * parsed.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonSayItemBean extends BaseBean {
    @SerializedName("data")
    private List<PersonSayItemBean.DataBean> data;

    public List<PersonSayItemBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        /**
         * A JSON boolean, false when the key is absent.
         */
        @SerializedName("like")
        private boolean like;
        @SerializedName("likeCount")
        private int likeCount;
        @SerializedName("replyCount")
        private int replyCount;
        /**
         * Long, so a value beyond the int range parses intact.
         */
        @SerializedName("createTime")
        private long createTime;
        /**
         * author maps only vip. The author's name and avatars come from the flat authorName,
         * authorAvatar and authorAvatarAttachmentUrl keys instead.
         */
        @SerializedName("author")
        private AuthorBean author;
        @SerializedName("authorAvatar")
        private String authorAvatar;
        @SerializedName("authorAvatarAttachmentUrl")
        private String authorAvatarAttachmentUrl;
        @SerializedName("gameName")
        private String gameName;
        /**
         * Shares its element type with GameCommentBean, so a change to that class changes how
         * these cards parse.
         */
        @SerializedName("cards")
        private List<GameCommentBean.DataBean.CardsBean> cards;
        /**
         * topicTitle and topicContentAbstract are separate strings. Nothing here builds the
         * abstract from content.
         */
        @SerializedName("topicTitle")
        private String topicTitle;
        @SerializedName("topicContentAbstract")
        private String topicContentAbstract;
        @SerializedName("topicType")
        private int topicType;
        @SerializedName("authorName")
        private String authorName;
        @SerializedName("content")
        private String content;
        /**
         * gameId and topicId are independent ints, and each stays 0 when its key is missing.
         */
        @SerializedName("gameId")
        private int gameId;
        @SerializedName("topicId")
        private int topicId;
        /**
         * An int flag, not a boolean, kept exactly as parsed.
         */
        @SerializedName("isDelete")
        private int isDelete;

        public int getId() {
            return id;
        }

        public boolean isLike() {
            return like;
        }

        /**
         * Setting like does not adjust likeCount. Code that flips one must update the other
         * itself.
         */
        public void setLike(boolean like) {
            this.like = like;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        /**
         * Overwrites the parsed reply count. Nothing else on this object depends on it.
         */
        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public AuthorBean getAuthor() {
            return author;
        }

        public String getAuthorAvatar() {
            return authorAvatar;
        }

        public String getAuthorAvatarAttachmentUrl() {
            return authorAvatarAttachmentUrl;
        }

        public String getGameName() {
            return gameName;
        }

        public List<GameCommentBean.DataBean.CardsBean> getCards() {
            return cards;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public String getTopicContentAbstract() {
            return topicContentAbstract;
        }

        public int getTopicType() {
            return topicType;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getContent() {
            return content;
        }

        public int getGameId() {
            return gameId;
        }

        public int getTopicId() {
            return topicId;
        }

        public int getIsDelete() {
            return isDelete;
        }

        /**
         * A nested author object of which only vip is mapped. Gson skips any other keys inside it.
         */
        public static class AuthorBean {
            @SerializedName("vip")
            private int vip;

            public int getVip() {
                return vip;
            }
        }
    }
}
