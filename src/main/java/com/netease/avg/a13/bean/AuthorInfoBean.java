/*
 * Wraps a response describing one studio profile: name, logo, level image, description, follower
 * count, a focus flag and a list of games. The games arrive as GameListBean entries inside
 * DataBean, and getGameList returns that list itself, not a copy.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class AuthorInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * isStudioFocus is an int flag and the only DataBean field with a setter, so a caller can
         * change it locally. Nothing here limits its values.
         */
        private int isStudioFocus;
        private List<GameListBean> gameList;
        private String description;
        /**
         * followerCount is not updated when setIsStudioFocus changes the flag, so keeping the two
         * in step is up to the caller.
         */
        private int followerCount;
        private String logo;
        private String studioLvImg;
        private String studioName;

        public int getIsStudioFocus() {
            return isStudioFocus;
        }

        public void setIsStudioFocus(int isStudioFocus) {
            this.isStudioFocus = isStudioFocus;
        }

        public List<GameListBean> getGameList() {
            return gameList;
        }

        public String getDescription() {
            return description;
        }

        public int getFollowerCount() {
            return followerCount;
        }

        public String getLogo() {
            return logo;
        }

        public String getStudioLvImg() {
            return studioLvImg;
        }

        public String getStudioName() {
            return studioName;
        }

        /**
         * Each game entry is read-only. tags is one String rather than a list, so any splitting is
         * left to callers, and coverGif is a second image string kept beside cover.
         */
        public static class GameListBean {
            private String currentStatusName;
            private int isFinish;
            private String discountName;
            private String gameName;
            private String tags;
            private String cover;
            private String coverGif;
            private int id;

            public String getCurrentStatusName() {
                return currentStatusName;
            }

            public int getIsFinish() {
                return isFinish;
            }

            public String getDiscountName() {
                return discountName;
            }

            public String getGameName() {
                return gameName;
            }

            public String getTags() {
                return tags;
            }

            public String getCover() {
                return cover;
            }

            public String getCoverGif() {
                return coverGif;
            }

            public int getId() {
                return id;
            }
        }
    }
}
