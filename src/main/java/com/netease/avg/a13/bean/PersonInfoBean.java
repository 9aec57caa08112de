/*
 * Maps a Gson profile response: data holds per-user counters plus a nested userInfo object with
 * id, avatar, name and follow fields. Every value arrives through its @SerializedName key and is
 * read through a getter. Missing keys leave ints at 0 and references null. The only field writable
 * after parsing is userInfo's isFocus, so a changed focus state can be stored on the parsed
 * object.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonInfoBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Typed as List<Object>, so Gson fills it with its generic types (maps for JSON objects,
         * Double for numbers, String for strings) rather than a bean class.
         */
        @SerializedName("avatarAttachments")
        private List<Object> avatarAttachments;
        /**
         * gameRoleCardSize and cardSize are two separate counts from the JSON. Neither is computed
         * from the other or from any list here.
         */
        @SerializedName("gameRoleCardSize")
        private int gameRoleCardSize;
        @SerializedName("cardSize")
        private int cardSize;
        @SerializedName("badgeCount")
        private int badgeCount;
        /**
         * participateGameCount, gameCommentSize, topicCount and topicCollectionCount are plain
         * ints read as sent, and each is 0 when its key is missing.
         */
        @SerializedName("participateGameCount")
        private int participateGameCount;
        @SerializedName("gameCommentSize")
        private int gameCommentSize;
        @SerializedName("topicCount")
        private int topicCount;
        @SerializedName("topicCollectionCount")
        private int topicCollectionCount;
        /**
         * Null if the userInfo key is absent, and then none of the user fields below can be
         * reached.
         */
        @SerializedName("userInfo")
        private UserInfoBean userInfo;
        /**
         * focusTopicThemeCount is another independent counter, 0 when absent.
         */
        @SerializedName("focusTopicThemeCount")
        private int focusTopicThemeCount;

        public List<Object> getAvatarAttachments() {
            return avatarAttachments;
        }

        public int getGameRoleCardSize() {
            return gameRoleCardSize;
        }

        public int getCardSize() {
            return cardSize;
        }

        public int getBadgeCount() {
            return badgeCount;
        }

        public int getParticipateGameCount() {
            return participateGameCount;
        }

        public int getGameCommentSize() {
            return gameCommentSize;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public int getTopicCollectionCount() {
            return topicCollectionCount;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public int getFocusTopicThemeCount() {
            return focusTopicThemeCount;
        }

        /**
         * User identity block. id and cnUserId are two separate int ids, both taken straight from
         * the JSON.
         */
        public static class UserInfoBean {
            @SerializedName("cnUserId")
            private int cnUserId;
            /**
             * An int flag with a setter, the one mutable field in this response.
             */
            @SerializedName("isFocus")
            private int isFocus;
            @SerializedName("id")
            private int id;
            /**
             * avatar and avatarAttachmentUrl are distinct string keys, and nothing here chooses
             * between them or falls back from one to the other.
             */
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("avatarAttachmentUrl")
            private String avatarAttachmentUrl;
            @SerializedName("vip")
            private int vip;
            /**
             * An int id kept apart from the avatar strings, 0 when its key is missing.
             */
            @SerializedName("avatarAttachmentId")
            private int avatarAttachmentId;
            @SerializedName("userName")
            private String userName;
            @SerializedName("authorIntroduction")
            private String authorIntroduction;
            /**
             * followerCount and followingCount are read as sent and never recomputed. Changing
             * isFocus does not touch either count.
             */
            @SerializedName("followerCount")
            private int followerCount;
            @SerializedName("followingCount")
            private int followingCount;
            @SerializedName("gender")
            private int gender;
            /**
             * lv is a plain int with no range check.
             */
            @SerializedName("lv")
            private int lv;
            @SerializedName("userTitle")
            private String userTitle;

            public int getCnUserId() {
                return cnUserId;
            }

            public int getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
            }

            public int getId() {
                return id;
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

            public int getAvatarAttachmentId() {
                return avatarAttachmentId;
            }

            public String getUserName() {
                return userName;
            }

            public String getAuthorIntroduction() {
                return authorIntroduction;
            }

            public int getFollowerCount() {
                return followerCount;
            }

            public int getFollowingCount() {
                return followingCount;
            }

            public int getGender() {
                return gender;
            }

            public int getLv() {
                return lv;
            }

            public String getUserTitle() {
                return userTitle;
            }
        }
    }
}
