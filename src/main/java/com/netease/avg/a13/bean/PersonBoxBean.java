package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonBoxBean extends BaseBean {
    @SerializedName("data")
    private List<PersonBoxBean.DataBean> data;

    public List<PersonBoxBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("gameId")
        private int gameId;
        @SerializedName("cover")
        private String cover;
        @SerializedName("name")
        private String name;
        @SerializedName("ownedCards")
        private GameBoxOwnedBean.DataBean ownedCards;
        @SerializedName("cardCount")
        private int cardCount;
        @SerializedName("gameDropLeft")
        private String gameDropLeft;
        @SerializedName("game")
        private GameBean game;
        @SerializedName("playTime")
        private long playTime;
        @SerializedName("cards")
        private List<PersonBoxBean.DataBean.CardsBean> cards;
        @SerializedName("badge")
        private BadgeBean badge;
        @SerializedName("total")
        private int total;
        @SerializedName("owned")
        private String owned;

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

        public GameBoxOwnedBean.DataBean getOwnedCards() {
            return ownedCards;
        }

        public void setOwnedCards(GameBoxOwnedBean.DataBean ownedCards) {
            this.ownedCards = ownedCards;
        }

        public int getCardCount() {
            return cardCount;
        }

        public String getGameDropLeft() {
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

        public BadgeBean getBadge() {
            return badge;
        }

        public int getTotal() {
            return total;
        }

        public String getOwned() {
            return owned;
        }

        public static class CardsBean {
            @SerializedName("gameCardBoxId")
            private int gameCardBoxId;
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
            @SerializedName("isNew")
            private int isNew;
            @SerializedName("cardUrl")
            private String cardUrl;
            @SerializedName("userName")
            private String userName;
            @SerializedName("description")
            private String description;

            public int getGameCardBoxId() {
                return gameCardBoxId;
            }

            public void setGameCardBoxId(int gameCardBoxId) {
                this.gameCardBoxId = gameCardBoxId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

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

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public int getProperty() {
                return property;
            }

            public void setProperty(int property) {
                this.property = property;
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

            public void setCardUrl(String cardUrl) {
                this.cardUrl = cardUrl;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        public static class GameBean {
            @SerializedName("gameName")
            private String gameName;

            public String getGameName() {
                return gameName;
            }
        }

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
