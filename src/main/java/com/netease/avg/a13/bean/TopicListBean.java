/*
 * Describes a page of topics. Gson fills DataBean from the data key with a list of ListBean
 * entries plus the blocked and totalSize values. Each ListBean carries its own author, collection,
 * recommended theme and theme tags in nested classes. These nested classes are separate from the
 * similar ones in TopicDetailBean and TopicCommentBean, so a list entry cannot be passed where a
 * detail record is expected. Only isAuthorFocus, isGameEssential, type, likeCount, like and
 * newContentAbstract have setters, so those are the values other code can change on a parsed
 * entry.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicListBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<TopicListBean.DataBean.ListBean> list;
        /**
         * An int flag at the page level, separate from any per-entry state; it reads 0 when the
         * key is missing.
         */
        @SerializedName("blocked")
        private int blocked;
        /**
         * A count reported by the server; nothing here ties it to list.size(), so a page of 20
         * entries may carry a totalSize of 120.
         */
        @SerializedName("totalSize")
        private int totalSize;

        public List<TopicListBean.DataBean.ListBean> getList() {
            return list;
        }

        public int getBlocked() {
            return blocked;
        }

        public int getTotalSize() {
            return totalSize;
        }

        /**
         * One topic entry in the page. The media fields imageInfo, videoInfo and audioInfo are raw
         * strings whose inner structure is left to other code, and Gson fails if those keys hold
         * objects or arrays.
         */
        public static class ListBean {
            @SerializedName("authorId")
            private int authorId;
            @SerializedName("isAuthorFocus")
            private int isAuthorFocus;
            @SerializedName("id")
            private int id;
            /**
             * A boxed Integer list: a JSON null element becomes a null entry, and unboxing it to
             * int throws NullPointerException. The list itself is null when the key is absent.
             */
            @SerializedName("gameAssistants")
            private List<Integer> gameAssistants;
            @SerializedName("isGameEssential")
            private int isGameEssential;
            @SerializedName("isTop")
            private int isTop;
            @SerializedName("themeRelId")
            private int themeRelId;
            @SerializedName("type")
            private int type;
            @SerializedName("likeCount")
            private int likeCount;
            /**
             * A boolean, so Gson expects true or false here, while int flags such as isTop and
             * isGameEssential take numbers.
             */
            @SerializedName("like")
            private boolean like;
            /**
             * Null on entries whose JSON lacks this key, so callers must check it before reading
             * its name, images or followers.
             */
            @SerializedName("recommendTopicTheme")
            private RecommendTopicThemeBean recommendTopicTheme;
            @SerializedName("imageInfo")
            private String imageInfo;
            @SerializedName("videoInfo")
            private String videoInfo;
            @SerializedName("isDelete")
            private int isDelete;
            @SerializedName("reviewStatus")
            private int reviewStatus;
            @SerializedName("title")
            private String title;
            @SerializedName("contentAbstract")
            private String contentAbstract;
            @SerializedName("authorAvatar")
            private String authorAvatar;
            @SerializedName("audioInfo")
            private String audioInfo;
            @SerializedName("authorName")
            private String authorName;
            /**
             * Unlike contentAbstract, this has a setter, so a parsed entry can hold a locally set
             * abstract next to the one the server sent; the server may also supply it under its
             * own key.
             */
            @SerializedName("newContentAbstract")
            private String newContentAbstract;
            @SerializedName("author")
            private AuthorBean author;
            @SerializedName("authorAvatarAttachmentUrl")
            private String authorAvatarAttachmentUrl;
            /**
             * Uses the slim CollectionBean below, not TopicCollectionBean.DataBean, so an entry's
             * collection carries idX, name and cover but no topic list or favorite flag.
             */
            @SerializedName("collection")
            private CollectionBean collection;
            @SerializedName("isGameAuthor")
            private int isGameAuthor;
            @SerializedName("commentCount")
            private int commentCount;
            @SerializedName("viewCount")
            private int viewCount;
            /**
             * TopThemeBean elements, each with a game id, a theme id and a name; null when the key
             * is absent.
             */
            @SerializedName("themes")
            private List<TopicListBean.DataBean.ListBean.TopThemeBean> themes;
            /**
             * A long, unlike the int ids here, so large values parse; an id field that receives a
             * number beyond int range makes Gson fail the whole page.
             */
            @SerializedName("createTime")
            private long createTime;

            public int getAuthorId() {
                return authorId;
            }

            public int getIsAuthorFocus() {
                return isAuthorFocus;
            }

            public void setIsAuthorFocus(int isAuthorFocus) {
                this.isAuthorFocus = isAuthorFocus;
            }

            public int getId() {
                return id;
            }

            public List<Integer> getGameAssistants() {
                return gameAssistants;
            }

            public int getIsGameEssential() {
                return isGameEssential;
            }

            public void setIsGameEssential(int isGameEssential) {
                this.isGameEssential = isGameEssential;
            }

            public int getIsTop() {
                return isTop;
            }

            public int getThemeRelId() {
                return themeRelId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public boolean isLike() {
                return like;
            }

            public void setLike(boolean like) {
                this.like = like;
            }

            public RecommendTopicThemeBean getRecommendTopicTheme() {
                return recommendTopicTheme;
            }

            public String getImageInfo() {
                return imageInfo;
            }

            public String getVideoInfo() {
                return videoInfo;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getReviewStatus() {
                return reviewStatus;
            }

            public String getTitle() {
                return title;
            }

            public String getContentAbstract() {
                return contentAbstract;
            }

            public String getAuthorAvatar() {
                return authorAvatar;
            }

            public String getAudioInfo() {
                return audioInfo;
            }

            public String getAuthorName() {
                return authorName;
            }

            public String getNewContentAbstract() {
                return newContentAbstract;
            }

            public void setNewContentAbstract(String newContentAbstract) {
                this.newContentAbstract = newContentAbstract;
            }

            public AuthorBean getAuthor() {
                return author;
            }

            public String getAuthorAvatarAttachmentUrl() {
                return authorAvatarAttachmentUrl;
            }

            public CollectionBean getCollection() {
                return collection;
            }

            public int getIsGameAuthor() {
                return isGameAuthor;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public int getViewCount() {
                return viewCount;
            }

            public List<TopicListBean.DataBean.ListBean.TopThemeBean> getThemes() {
                return themes;
            }

            public long getCreateTime() {
                return createTime;
            }

            /**
             * Adds fanLevel and fanTitle to the lv, vip and userTitle keys that the other author
             * classes also read; strings are null and ints 0 when absent.
             */
            public static class AuthorBean {
                @SerializedName("vip")
                private int vip;
                @SerializedName("fanLevel")
                private int fanLevel;
                @SerializedName("fanTitle")
                private String fanTitle;
                @SerializedName("lv")
                private int lv;
                @SerializedName("userTitle")
                private String userTitle;

                public int getVip() {
                    return vip;
                }

                public int getFanLevel() {
                    return fanLevel;
                }

                public String getFanTitle() {
                    return fanTitle;
                }

                public int getLv() {
                    return lv;
                }

                public String getUserTitle() {
                    return userTitle;
                }
            }

            /**
             * The id arrives under the JSON key idX, not id, so a payload that sends id leaves idX
             * at 0.
             */
            public static class CollectionBean {
                @SerializedName("idX")
                private int idX;
                @SerializedName("name")
                private String name;
                @SerializedName("cover")
                private String cover;

                public int getIdX() {
                    return idX;
                }

                public String getName() {
                    return name;
                }

                public String getCover() {
                    return cover;
                }
            }

            /**
             * Also reads its id from idX; clickCount is an int, and followers is a list of
             * avatar-only entries that is null when the key is missing.
             */
            public static class RecommendTopicThemeBean {
                @SerializedName("streamImage")
                private String streamImage;
                @SerializedName("background")
                private String background;
                @SerializedName("idX")
                private int idX;
                @SerializedName("followers")
                private List<FollowersBean> followers;
                @SerializedName("name")
                private String name;
                @SerializedName("clickCount")
                private int clickCount;

                public String getStreamImage() {
                    return streamImage;
                }

                public String getBackground() {
                    return background;
                }

                public int getIdX() {
                    return idX;
                }

                public List<FollowersBean> getFollowers() {
                    return followers;
                }

                public String getName() {
                    return name;
                }

                public int getClickCount() {
                    return clickCount;
                }

                /**
                 * Only the avatar string is parsed from each follower; Gson ignores any other keys
                 * in the element.
                 */
                public static class FollowersBean {
                    @SerializedName("avatar")
                    private String avatar;

                    public String getAvatar() {
                        return avatar;
                    }
                }
            }

            /**
             * Unlike the collection and recommended-theme classes, this one reads its id from the
             * plain id key.
             */
            public static class TopThemeBean {
                @SerializedName("gameId")
                private int gameId;
                @SerializedName("name")
                private String name;
                @SerializedName("id")
                private int id;

                public int getGameId() {
                    return gameId;
                }

                public String getName() {
                    return name;
                }

                public int getId() {
                    return id;
                }
            }
        }
    }
}
