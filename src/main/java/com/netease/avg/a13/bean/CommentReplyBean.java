/*
 * Wraps one comment reply under data. DataBean holds author and reply ids, the content, a creation
 * time, like and hate state, and a list of DataBean items of the same type. The like, hate,
 * likeCount and authorName fields have setters, so a shown reply can be updated in place.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CommentReplyBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String replyName;
        private String authorName;
        private int isGameAuthor;
        private int authorId;
        private int isReplyGameAuthor;
        private int replyId;
        /**
         * Same class as the holder, so replies can nest to any depth; a field never assigned is
         * null, so code walking the tree must check each level.
         */
        private List<DataBean> list;
        private int blocked;
        private int id;
        private boolean like;
        private boolean hate;
        private int likeCount;
        private AuthorBean author;
        private String authorAvatar;
        private String authorAvatarAttachmentUrl;
        private long createTime;
        private String content;
        private int commentId;
        private boolean canModify;
        private int isTopicAuthor;
        private int isTopicAuthorOnReply;

        public String getReplyName() {
            return replyName;
        }

        public String getAuthorName() {
            return authorName;
        }

        /**
         * authorName can be overwritten, but author, authorAvatar and authorAvatarAttachmentUrl
         * have no setters.
         */
        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public int getIsGameAuthor() {
            return isGameAuthor;
        }

        public int getAuthorId() {
            return authorId;
        }

        public int getIsReplyGameAuthor() {
            return isReplyGameAuthor;
        }

        public int getReplyId() {
            return replyId;
        }

        public List<DataBean> getList() {
            return list;
        }

        public int getBlocked() {
            return blocked;
        }

        public int getId() {
            return id;
        }

        public boolean isLike() {
            return like;
        }

        /**
         * like, hate and likeCount each have their own setter and nothing here keeps them
         * consistent, so a caller that toggles like must adjust likeCount itself.
         */
        public void setLike(boolean like) {
            this.like = like;
        }

        public boolean isHate() {
            return hate;
        }

        public void setHate(boolean hate) {
            this.hate = hate;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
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

        public long getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public int getCommentId() {
            return commentId;
        }

        public boolean isCanModify() {
            return canModify;
        }

        public int getIsTopicAuthor() {
            return isTopicAuthor;
        }

        public int getIsTopicAuthorOnReply() {
            return isTopicAuthorOnReply;
        }

        /**
         * Holds only vip; getAuthor returns null when no author object was assigned.
         */
        public static class AuthorBean {
            private int vip;

            public int getVip() {
                return vip;
            }
        }
    }
}
