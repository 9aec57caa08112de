/*
 * Wraps a response whose DataBean holds two lists of the same ListBean type, list and allAist.
 * Each entry describes one avatar item with ownership and equip flags, expiry data, source text
 * and links.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class AvatarEquipListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Both getters return the stored lists themselves. The lists are separate objects, so
         * changing an entry's id through one list changes the other only if both hold that same
         * instance.
         */
        private List<ListBean> allAist;

        public List<ListBean> getList() {
            return list;
        }

        public List<ListBean> getAllAist() {
            return allAist;
        }

        public static class ListBean {
            private int id;
            private int gameId;
            /**
             * isOwned and isEquipped are ints, not booleans, and nothing here limits their values.
             */
            private int isOwned;
            private int isEquipped;
            private String url;
            private String source;
            private String name;
            /**
             * expireTime is a raw long while expireDescription is ready-made text. Nothing here
             * derives one from the other, so the two can disagree.
             */
            private long expireTime;
            private int gameCardBoxId;
            private String expireDescription;
            private String gameName;
            private String linkUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGameId() {
                return gameId;
            }

            public int getIsOwned() {
                return isOwned;
            }

            public int getIsEquipped() {
                return isEquipped;
            }

            public String getUrl() {
                return url;
            }

            public String getSource() {
                return source;
            }

            public String getName() {
                return name;
            }

            public long getExpireTime() {
                return expireTime;
            }

            public int getGameCardBoxId() {
                return gameCardBoxId;
            }

            public String getExpireDescription() {
                return expireDescription;
            }

            public String getGameName() {
                return gameName;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }
    }
}
