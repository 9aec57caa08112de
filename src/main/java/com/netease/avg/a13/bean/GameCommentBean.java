/*
 * Models a page of game comments. getData returns a PageBean holding an int blocked value and a
 * list of DataBean comments. Each comment nests author details, two card lists, badge equipment,
 * reply previews and studio information. GameCommentOne reuses the same comment type for a single
 * comment, so field changes here affect both. Setters exist for content, score, like and hate
 * state, like and reply counts, the excellent and top flags, studio focus and isFromMyPage, so
 * those values can change on a comment already in the page.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameCommentBean extends BaseBean {
    /**
     * Typed as PageBean, not DataBean: the comments sit one level lower, in PageBean.list.
     */
    private PageBean data;

    public PageBean getData() {
        return data;
    }

    /**
     * One comment. List fields stay null when absent, and int and boolean fields default to 0 and
     * false.
     */
    public static class DataBean {
        /**
         * Has both a setter and a getter, so code can tag a comment locally; it stays 0 until set.
         */
        private int isFromMyPage;
        private String content;
        private List<CardsBean> cards;
        private int score;
        private int isBulletin;
        private int isStudioComment;
        private String studioName;
        private String studioAvatar;
        private String authorName;
        private AuthorBean author;
        private String authorAvatar;
        private String authorAvatarAttachmentUrl;
        private int gameId;
        private int id;
        private int isGameAuthor;
        /**
         * A boxed Integer list, so a null element would throw when auto-unboxed into an int.
         */
        private List<Integer> gameAssistants;
        private int authorId;
        /**
         * The element type BadgeItemBean is declared elsewhere; the list is returned as stored.
         */
        private List<BadgeItemBean> badgeEquipments;
        private int isStudioFocus;
        private String studioLvImg;
        private int isTopStyle;
        private int studioId;
        private int replyCount;
        /**
         * Read through isCanModify and has no setter, so only the filled-in value decides it.
         */
        private boolean canModify;
        private int isDelete;
        /**
         * Its accessors are named isIsLike and setIsLike, derived from the field name isLike.
         */
        private boolean isLike;
        /**
         * Independent of isLike: nothing here clears one when the other is set, so both can be
         * true at once.
         */
        private boolean hate;
        /**
         * No code here ties this to isLike. For example, with likeCount 4, setIsLike(true) still
         * leaves 4 until setLikeCount(5) is also called.
         */
        private int likeCount;
        private int gameAuthorId;
        /**
         * A long, so values beyond int range fit; it reads 0 when absent.
         */
        private long createTime;
        /**
         * Reply previews hold only name, author and content strings; replyCount is a separate int
         * and is not derived from this list's size.
         */
        private List<ReplyListBean> replyList;
        /**
         * Has the same field set as cards but a separate type: CardEquipmentsBean has no setters,
         * while CardsBean has setters for id, cover and cardUrl.
         */
        private List<CardEquipmentsBean> cardEquipments;
        private int isExcellent;
        private int isTop;

        public void setIsFromMyPage(int isFromMyPage) {
            this.isFromMyPage = isFromMyPage;
        }

        public int getIsFromMyPage() {
            return isFromMyPage;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getIsBulletin() {
            return isBulletin;
        }

        public int getIsStudioComment() {
            return isStudioComment;
        }

        public String getStudioName() {
            return studioName;
        }

        public String getStudioAvatar() {
            return studioAvatar;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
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

        public int getGameId() {
            return gameId;
        }

        public int getId() {
            return id;
        }

        public int getIsGameAuthor() {
            return isGameAuthor;
        }

        public List<Integer> getGameAssistants() {
            return gameAssistants;
        }

        public int getAuthorId() {
            return authorId;
        }

        public List<BadgeItemBean> getBadgeEquipments() {
            return badgeEquipments;
        }

        public int getIsStudioFocus() {
            return isStudioFocus;
        }

        public void setIsStudioFocus(int isStudioFocus) {
            this.isStudioFocus = isStudioFocus;
        }

        public String getStudioLvImg() {
            return studioLvImg;
        }

        public int getIsTopStyle() {
            return isTopStyle;
        }

        public int getStudioId() {
            return studioId;
        }

        public int getReplyCount() {
            return replyCount;
        }

        /**
         * Writes only the count; replyList is left untouched.
         */
        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public boolean isCanModify() {
            return canModify;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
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

        public int getGameAuthorId() {
            return gameAuthorId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

        public List<CardEquipmentsBean> getCardEquipments() {
            return cardEquipments;
        }

        public int getIsExcellent() {
            return isExcellent;
        }

        public void setIsExcellent(int isExcellent) {
            this.isExcellent = isExcellent;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        /**
         * Author details nested in a comment: int vip and lv, title strings, fanLevel, and
         * playedTime as a long; all are read-only.
         */
        public static class AuthorBean {
            private int vip;
            private int lv;
            private String userTitle;
            private int fanLevel;
            private String fanTitle;
            /**
             * A long here, whereas GameDetailBean.DataBean.playedTime is an int, so a value copied
             * from here into that field may not fit.
             */
            private long playedTime;

            public int getVip() {
                return vip;
            }

            public int getLv() {
                return lv;
            }

            public String getUserTitle() {
                return userTitle;
            }

            public int getFanLevel() {
                return fanLevel;
            }

            public String getFanTitle() {
                return fanTitle;
            }

            public long getPlayedTime() {
                return playedTime;
            }
        }

        /**
         * A card summary with cover, file type, property and URL fields plus box and game ids; it
         * has no setters, so entries are read exactly as filled.
         */
        public static class CardEquipmentsBean {
            private int id;
            private String cover;
            private String fileType;
            private int property;
            private String cardUrl;
            private String userName;
            private String name;
            private int gameCardBoxId;
            private String description;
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
         * Has the same fields as CardEquipmentsBean, but id, cover and cardUrl can be rewritten,
         * so a card's identity and images can be changed in place.
         */
        public static class CardsBean {
            private int id;
            private String cover;
            private String fileType;
            private int property;
            private String cardUrl;
            private String userName;
            private int gameCardBoxId;
            private String name;
            private String description;
            private int gameId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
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

            public void setCardUrl(String cardUrl) {
                this.cardUrl = cardUrl;
            }

            public String getUserName() {
                return userName;
            }

            public int getGameCardBoxId() {
                return gameCardBoxId;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public int getGameId() {
                return gameId;
            }
        }

        /**
         * A reply preview holding two names and content only; it has no id or time, so replies
         * cannot be ordered or addressed from this data alone.
         */
        public static class ReplyListBean {
            private String replyName;
            private String authorName;
            private String content;

            public String getReplyName() {
                return replyName;
            }

            public String getAuthorName() {
                return authorName;
            }

            public String getContent() {
                return content;
            }
        }
    }

    /**
     * The page wrapper: blocked is an int that defaults to 0, and list holds the comments in the
     * order supplied.
     */
    public static class PageBean {
        private int blocked;
        private List<DataBean> list;

        public int getBlocked() {
            return blocked;
        }

        public List<DataBean> getList() {
            return list;
        }
    }
}
