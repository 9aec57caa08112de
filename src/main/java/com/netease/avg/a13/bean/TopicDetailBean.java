/*
 * Holds the full record of one topic as Gson reads it from the data key: text, media descriptors
 * stored as strings, author details, counters, the collection it belongs to and its themes. Most
 * fields have setters, so callers can also fill an instance, and because Gson reads fields
 * directly it serializes with the same keys. Fields without setters keep their parsed values;
 * these include authorId, reviewStatus, wordCount, commentCount and viewCount.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicDetailBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("title")
        private String title;
        @SerializedName("contentAbstract")
        private String contentAbstract;
        @SerializedName("type")
        private int type;
        /**
         * Kept as a raw string, and any structure inside it is left to other code; Gson fails if
         * this key holds a JSON object or array instead of a string.
         */
        @SerializedName("imageInfo")
        private String imageInfo;
        /**
         * A boolean, so Gson accepts JSON true or false (or a string) here, while isDelete below
         * is an int flag that takes a number.
         */
        @SerializedName("fileDelete")
        private boolean fileDelete;
        @SerializedName("videoInfo")
        private String videoInfo;
        @SerializedName("videoCover")
        private String videoCover;
        @SerializedName("audioInfo")
        private String audioInfo;
        /**
         * Read as int, so a JSON number outside int range makes the whole Gson parse fail rather
         * than being truncated.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("isAuthorFocus")
        private int isAuthorFocus;
        @SerializedName("topicCollectionId")
        private int topicCollectionId;
        /**
         * Reuses TopicCollectionBean.DataBean, so the embedded collection carries its name,
         * favorite flag and topic list; it is null when the key is absent. topicCollectionId is a
         * separate int, and nothing in this class keeps it in step with the collection's id.
         */
        @SerializedName("collection")
        private TopicCollectionBean.DataBean collection;
        @SerializedName("authorId")
        private int authorId;
        @SerializedName("canModify")
        private boolean canModify;
        @SerializedName("isDelete")
        private int isDelete;
        @SerializedName("reviewStatus")
        private int reviewStatus;
        /**
         * Parsed into ThemeTopicBean.DataBean elements; setThemes stores the caller's list
         * reference as given.
         */
        @SerializedName("themes")
        private List<ThemeTopicBean.DataBean> themes;
        /**
         * The like and favorite flags and the likeCount and favoriteCount counters all have
         * setters, so each can change after parsing; nothing here keeps a flag and its count
         * consistent.
         */
        @SerializedName("like")
        private boolean like;
        @SerializedName("content")
        private String content;
        /**
         * A long with no setter, so it keeps its parsed value, or 0 when the key is absent.
         */
        @SerializedName("createTime")
        private long createTime;
        @SerializedName("aiDesc")
        private String aiDesc;
        @SerializedName("wordCount")
        private int wordCount;
        @SerializedName("commentCount")
        private int commentCount;
        @SerializedName("viewCount")
        private int viewCount;
        @SerializedName("author")
        private AuthorBean author;
        /**
         * The two avatar strings, authorAvatar and authorAvatarAttachmentUrl, are parsed
         * separately; this class applies no fallback between them, so either may be null
         * independently.
         */
        @SerializedName("authorAvatar")
        private String authorAvatar;
        @SerializedName("authorAvatarAttachmentUrl")
        private String authorAvatarAttachmentUrl;
        @SerializedName("authorName")
        private String authorName;
        @SerializedName("favorite")
        private boolean favorite;
        @SerializedName("likeCount")
        private int likeCount;
        @SerializedName("favoriteCount")
        private int favoriteCount;
        @SerializedName("gameId")
        private int gameId;
        /**
         * A long that is 0 when the key is absent; this class fixes no unit for it.
         */
        @SerializedName("videoCoverStartDuration")
        private long videoCoverStartDuration;
        @SerializedName("originalVideoPath")
        private String originalVideoPath;
        /**
         * An int flag with its own setter, kept apart from the aiDesc text; it is spelled
         * aiDesOpen in both the field and the JSON key.
         */
        @SerializedName("aiDesOpen")
        private int aiDesOpen;
        @SerializedName("copyFileDir")
        private String copyFileDir;
        @SerializedName("contentOrigin")
        private String contentOrigin;
        /**
         * A string, unlike the int id, with only a getter, so it holds whatever the parsed JSON
         * supplied, or null.
         */
        @SerializedName("draftId")
        private String draftId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentAbstract() {
            return contentAbstract;
        }

        public void setContentAbstract(String contentAbstract) {
            this.contentAbstract = contentAbstract;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImageInfo() {
            return imageInfo;
        }

        public void setImageInfo(String imageInfo) {
            this.imageInfo = imageInfo;
        }

        public boolean isFileDelete() {
            return fileDelete;
        }

        public void setFileDelete(boolean fileDelete) {
            this.fileDelete = fileDelete;
        }

        public String getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(String videoInfo) {
            this.videoInfo = videoInfo;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public String getAudioInfo() {
            return audioInfo;
        }

        public void setAudioInfo(String audioInfo) {
            this.audioInfo = audioInfo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsAuthorFocus() {
            return isAuthorFocus;
        }

        public void setIsAuthorFocus(int isAuthorFocus) {
            this.isAuthorFocus = isAuthorFocus;
        }

        public int getTopicCollectionId() {
            return topicCollectionId;
        }

        public void setTopicCollectionId(int topicCollectionId) {
            this.topicCollectionId = topicCollectionId;
        }

        public TopicCollectionBean.DataBean getCollection() {
            return collection;
        }

        public int getAuthorId() {
            return authorId;
        }

        public boolean isCanModify() {
            return canModify;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public int getReviewStatus() {
            return reviewStatus;
        }

        public List<ThemeTopicBean.DataBean> getThemes() {
            return themes;
        }

        public void setThemes(List<ThemeTopicBean.DataBean> themes) {
            this.themes = themes;
        }

        public boolean isLike() {
            return like;
        }

        public void setLike(boolean like) {
            this.like = like;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getAiDesc() {
            return aiDesc;
        }

        public void setAiDesc(String aiDesc) {
            this.aiDesc = aiDesc;
        }

        public int getWordCount() {
            return wordCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getViewCount() {
            return viewCount;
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

        public String getAuthorName() {
            return authorName;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        /**
         * gameId has a setter but no getter in this class; Gson reads fields directly, so a value
         * set here still appears when the object is serialized.
         */
        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public long getVideoCoverStartDuration() {
            return videoCoverStartDuration;
        }

        public void setVideoCoverStartDuration(long videoCoverStartDuration) {
            this.videoCoverStartDuration = videoCoverStartDuration;
        }

        public String getOriginalVideoPath() {
            return originalVideoPath;
        }

        public void setOriginalVideoPath(String originalVideoPath) {
            this.originalVideoPath = originalVideoPath;
        }

        public int getAiDesOpen() {
            return aiDesOpen;
        }

        public void setAiDesOpen(int aiDesOpen) {
            this.aiDesOpen = aiDesOpen;
        }

        public String getCopyFileDir() {
            return copyFileDir;
        }

        public void setCopyFileDir(String copyFileDir) {
            this.copyFileDir = copyFileDir;
        }

        public String getContentOrigin() {
            return contentOrigin;
        }

        public String getDraftId() {
            return draftId;
        }

        /**
         * Same three keys as TopicCommentBean.DataBean.AuthorBean but a distinct class, so code
         * written for one author type cannot take the other without converting.
         */
        public static class AuthorBean {
            @SerializedName("userTitle")
            private String userTitle;
            @SerializedName("vip")
            private int vip;
            @SerializedName("lv")
            private int lv;

            public String getUserTitle() {
                return userTitle;
            }

            public int getVip() {
                return vip;
            }

            public int getLv() {
                return lv;
            }
        }
    }
}
