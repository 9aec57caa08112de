/*
 * Maps a Gson response whose data key holds a list of per-game entries, each nesting two card
 * lists, a game-name holder and a badge. Gson fills every field through its @SerializedName key,
 * so keys missing from the JSON leave numbers at 0 and objects or lists null. Only an entry's
 * ownedCards list and a card's amount and isNew can be changed after parsing. Every other value
 * stays as parsed.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonBoxBean extends BaseBean {
    /**
     * Stays null when the JSON carries no data key, because Gson then assigns nothing to it.
     */
    @SerializedName("data")
    private List<PersonBoxBean.DataBean> data;

    public List<PersonBoxBean.DataBean> getData() {
        return data;
    }

    /**
     * One element of the data list. cardCount, total and owned are separate ints taken from the
     * JSON, and nothing here derives one from another.
     */
    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("gameId")
        private int gameId;
        @SerializedName("cover")
        private String cover;
        @SerializedName("name")
        private String name;
        /**
         * Lighter per-card records (gameCardId, amount, isNew) kept apart from the full CardsBean
         * list in cards. The setter lets code replace this list on a parsed entry.
         */
        @SerializedName("ownedCards")
        private List<OwnedCardsBean> ownedCards;
        @SerializedName("cardCount")
        private int cardCount;
        @SerializedName("gameDropLeft")
        private int gameDropLeft;
        @SerializedName("game")
        private GameBean game;
        /**
         * Declared long, unlike the int counters, so values beyond the int range parse intact.
         */
        @SerializedName("playTime")
        private long playTime;
        @SerializedName("cards")
        private List<PersonBoxBean.DataBean.CardsBean> cards;
        /**
         * Null when the JSON omits the badge key.
         */
        @SerializedName("badge")
        private BadgeItemBean badge;
        @SerializedName("total")
        private int total;
        @SerializedName("owned")
        private int owned;

        public int getId() {
            return id;
        }

        public int getGameId() {
            return gameId;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public List<OwnedCardsBean> getOwnedCards() {
            return ownedCards;
        }

        public void setOwnedCards(List<OwnedCardsBean> ownedCards) {
            this.ownedCards = ownedCards;
        }

        public int getCardCount() {
            return cardCount;
        }

        public int getGameDropLeft() {
            return gameDropLeft;
        }

        public GameBean getGame() {
            return game;
        }

        public long getPlayTime() {
            return playTime;
        }

        public List<PersonBoxBean.DataBean.CardsBean> getCards() {
            return cards;
        }

        public BadgeItemBean getBadge() {
            return badge;
        }

        public int getTotal() {
            return total;
        }

        public int getOwned() {
            return owned;
        }

        /**
         * Full card record. amount and isNew are the only fields writable after parsing. The rest
         * have getters only.
         */
        public static class CardsBean {
            @SerializedName("name")
            private String name;
            @SerializedName("amount")
            private int amount;
            @SerializedName("id")
            private int id;
            @SerializedName("cover")
            private String cover;
            @SerializedName("fileType")
            private String fileType;
            @SerializedName("property")
            private int property;
            @SerializedName("gameCardBoxId")
            private int gameCardBoxId;
            /**
             * Stored as an int flag rather than a boolean, so it takes a JSON number such as 0 or
             * 1.
             */
            @SerializedName("isNew")
            private int isNew;
            @SerializedName("cardUrl")
            private String cardUrl;
            @SerializedName("userName")
            private String userName;
            @SerializedName("description")
            private String description;

            public String getName() {
                return name;
            }

            public int getAmount() {
                return amount;
            }

            /**
             * Overwrites the parsed amount in place, with no request to the server.
             */
            public void setAmount(int amount) {
                this.amount = amount;
            }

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

            public int getGameCardBoxId() {
                return gameCardBoxId;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }

            public String getCardUrl() {
                return cardUrl;
            }

            public String getUserName() {
                return userName;
            }

            public String getDescription() {
                return description;
            }
        }

        /**
         * Maps only gameName from the game object. Gson ignores any other keys in that object.
         */
        public static class GameBean {
            @SerializedName("gameName")
            private String gameName;

            public String getGameName() {
                return gameName;
            }
        }

        /**
         * Compact record that refers to a card by gameCardId. It has no setters, so its values
         * stay as parsed.
         */
        public static class OwnedCardsBean {
            @SerializedName("gameCardId")
            private int gameCardId;
            @SerializedName("amount")
            private int amount;
            @SerializedName("isNew")
            private int isNew;

            public int getGameCardId() {
                return gameCardId;
            }

            public int getAmount() {
                return amount;
            }

            public int getIsNew() {
                return isNew;
            }
        }
    }
}
