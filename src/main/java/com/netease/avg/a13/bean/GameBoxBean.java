/*
 * Models a JSON response that Gson maps into nested static classes. The top-level object extends
 * BaseBean and holds one data object, which carries game-level values and two lists, boxes and
 * sugarConfig. Each box holds a badge, an avatar attachment and its own list of cards, so a reader
 * walks getData, then getBoxes, then getCards to reach individual entries. Every level uses
 * @SerializedName-bound private fields with plain getters and setters. A key missing from the JSON
 * leaves an int at 0 and an object, String or list at null, so each step of that walk needs a null
 * check.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson also fills fields declared in superclasses, so the BaseBean part of the JSON is read
 * alongside data. This class adds only the data field.
 */
public class GameBoxBean extends BaseBean {

    /**
     * Null when the response has no data key or sends it as JSON null, before any nested getter
     * can be reached.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole data object by reference; nothing is merged into the previous one.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The game-level block. It shares its simple name with DismissBannerBean.DataBean, so imports
     * or references that mix the two must qualify it.
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("gameName")
        private String gameName;
        @SerializedName("cover")
        private String cover;
        /**
         * Taken as given from the JSON. Nothing here derives it from boxes or from the sugarConfig
         * entries.
         */
        @SerializedName("bagItemAmount")
        private int bagItemAmount;
        @SerializedName("rewardSugar")
        private int rewardSugar;
        @SerializedName("authorName")
        private String authorName;
        /**
         * Entries appear in JSON array order. An empty array gives an empty list, and a missing
         * key gives null.
         */
        @SerializedName("boxes")
        private List<BoxesBean> boxes;

        /**
         * Each element is one SugarConfigBean, kept in the order the JSON lists them.
         */
        @SerializedName("sugarConfig")
        private List<SugarConfigBean> sugarConfig;

        public String getAuthorName() {
            return authorName;
        }

        public int getBagItemAmount() {
            return bagItemAmount;
        }

        public List<BoxesBean> getBoxes() {
            return boxes;
        }

        public String getCover() {
            return cover;
        }

        public String getGameName() {
            return gameName;
        }

        public int getId() {
            return id;
        }

        public int getRewardSugar() {
            return rewardSugar;
        }

        public List<SugarConfigBean> getSugarConfig() {
            return sugarConfig;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setBagItemAmount(int bagItemAmount) {
            this.bagItemAmount = bagItemAmount;
        }

        /**
         * Stores the list reference itself, so later additions to the caller's list appear through
         * getBoxes.
         */
        public void setBoxes(List<BoxesBean> boxes) {
            this.boxes = boxes;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRewardSugar(int rewardSugar) {
            this.rewardSugar = rewardSugar;
        }

        public void setSugarConfig(List<SugarConfigBean> sugarConfig) {
            this.sugarConfig = sugarConfig;
        }

        /**
         * One purchasable option. price and starSandPrice are two independent ints, and nothing in
         * this class converts between them or picks which applies. Missing keys read as 0, and a
         * JSON boolean or fractional number in an int key makes Gson throw.
         */
        public static class SugarConfigBean {
            @SerializedName("cover")
            private String cover;
            @SerializedName("price")
            private int price;
            @SerializedName("starSandPrice")
            private int starSandPrice;
            @SerializedName("buyTips")
            private String buyTips;
            /**
             * An int, not a String, so a code that arrives as a non-numeric string fails parsing.
             */
            @SerializedName("code")
            private int code;
            /**
             * Read as sent, without any check against bagItemAmount in the enclosing block.
             */
            @SerializedName("luckyBagCount")
            private int luckyBagCount;

            public String getBuyTips() {
                return buyTips;
            }

            public int getCode() {
                return code;
            }

            public String getCover() {
                return cover;
            }

            public int getLuckyBagCount() {
                return luckyBagCount;
            }

            public int getPrice() {
                return price;
            }

            public int getStarSandPrice() {
                return starSandPrice;
            }

            public void setBuyTips(String buyTips) {
                this.buyTips = buyTips;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setLuckyBagCount(int luckyBagCount) {
                this.luckyBagCount = luckyBagCount;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setStarSandPrice(int starSandPrice) {
                this.starSandPrice = starSandPrice;
            }
        }

        /**
         * One box within the game block. Its scalar fields describe the box, while badge and
         * avatarAttachment are single nested objects and cards is a list.
         */
        public static class BoxesBean {

            /**
             * Held separately from the cards list and never computed from cards.size(). If the
             * JSON says cardCount 5 but sends three card objects, getCardCount returns 5 while
             * getCards has three entries.
             */
            @SerializedName("cardCount")
            private int cardCount;
            /**
             * Mapped with the field rules of its own type. It is null when the key is absent or
             * when the JSON sends null.
             */
            @SerializedName("badge")
            private BadgeItemBean badge;
            /**
             * A single object, not a list, so a JSON array under this key makes Gson throw.
             */
            @SerializedName("avatarAttachment")
            private AvatarAttachmentBean avatarAttachment;
            @SerializedName("name")
            private String name;
            @SerializedName("id")
            private int id;
            @SerializedName("cover")
            private String cover;
            /**
             * The box's own card list. Its elements keep JSON order and can be null only if the
             * JSON array contains null.
             */
            @SerializedName("cards")
            private List<CardsBean> cards;

            public AvatarAttachmentBean getAvatarAttachment() {
                return avatarAttachment;
            }

            public BadgeItemBean getBadge() {
                return badge;
            }

            public int getCardCount() {
                return cardCount;
            }

            public List<CardsBean> getCards() {
                return cards;
            }

            public String getCover() {
                return cover;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * Like every setter here, this assigns the reference directly; the object passed in is
             * shared, not copied.
             */
            public void setAvatarAttachment(AvatarAttachmentBean avatarAttachment) {
                this.avatarAttachment = avatarAttachment;
            }

            public void setBadge(BadgeItemBean badge) {
                this.badge = badge;
            }

            public void setCardCount(int cardCount) {
                this.cardCount = cardCount;
            }

            public void setCards(List<CardsBean> cards) {
                this.cards = cards;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * isEquipped and isOwned are ints rather than booleans. A JSON true or false under
             * either key is rejected by Gson, and an absent key reads as 0.
             */
            public static class AvatarAttachmentBean {
                @SerializedName("id")
                private int id;
                @SerializedName("isEquipped")
                private int isEquipped;
                @SerializedName("isOwned")
                private int isOwned;
                @SerializedName("name")
                private String name;
                @SerializedName("source")
                private String source;
                @SerializedName("url")
                private String url;

                /**
                 * Returns the attachment's own id, which is a separate value from the enclosing
                 * box's id.
                 */
                public int getId() {
                    return id;
                }

                public int getIsEquipped() {
                    return isEquipped;
                }

                public int getIsOwned() {
                    return isOwned;
                }

                public String getName() {
                    return name;
                }

                public String getSource() {
                    return source;
                }

                public String getUrl() {
                    return url;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setIsEquipped(int isEquipped) {
                    this.isEquipped = isEquipped;
                }

                public void setIsOwned(int isOwned) {
                    this.isOwned = isOwned;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * One card inside a box. Several distinct int ids live side by side here: id, userId,
             * gameId, gameCardBoxId, orderId and certificationAuthorId. Each getter returns only
             * its own key's value.
             */
            public static class CardsBean {
                @SerializedName("certificationAuthorId")
                private int certificationAuthorId;
                @SerializedName("name")
                private String name;
                @SerializedName("userId")
                private int userId;
                @SerializedName("property")
                private int property;
                @SerializedName("userName")
                private String userName;
                /**
                 * An int, so an amount beyond int range in the JSON fails parsing rather than
                 * wrapping.
                 */
                @SerializedName("amount")
                private int amount;
                @SerializedName("orderId")
                private int orderId;
                @SerializedName("description")
                private String description;
                /**
                 * Stored as the JSON sends it. Nothing here ties it to the id of the BoxesBean
                 * whose list contains this card.
                 */
                @SerializedName("gameCardBoxId")
                private int gameCardBoxId;
                /**
                 * A String, unrelated in type to the int isAvatar below; each is filled only from
                 * its own key.
                 */
                @SerializedName("avatar")
                private String avatar;
                @SerializedName("id")
                private int id;
                @SerializedName("gameId")
                private int gameId;
                @SerializedName("cover")
                private String cover;
                @SerializedName("cardUrl")
                private String cardUrl;
                /**
                 * Kept as free text with no check against cardUrl or cover.
                 */
                @SerializedName("fileType")
                private String fileType;
                /**
                 * An int like the attachment's isEquipped and isOwned, so a JSON boolean here
                 * fails parsing, and a missing key reads as 0.
                 */
                @SerializedName("isAvatar")
                private int isAvatar;

                public int getAmount() {
                    return amount;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getCardUrl() {
                    return cardUrl;
                }

                public int getCertificationAuthorId() {
                    return certificationAuthorId;
                }

                public String getCover() {
                    return cover;
                }

                public String getDescription() {
                    return description;
                }

                public String getFileType() {
                    return fileType;
                }

                public int getGameCardBoxId() {
                    return gameCardBoxId;
                }

                public int getGameId() {
                    return gameId;
                }

                public int getId() {
                    return id;
                }

                public int getIsAvatar() {
                    return isAvatar;
                }

                public String getName() {
                    return name;
                }

                public int getOrderId() {
                    return orderId;
                }

                public int getProperty() {
                    return property;
                }

                public int getUserId() {
                    return userId;
                }

                public String getUserName() {
                    return userName;
                }

                /**
                 * Plain assignment with no range check, so negative values are accepted as given.
                 */
                public void setAmount(int amount) {
                    this.amount = amount;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setCardUrl(String cardUrl) {
                    this.cardUrl = cardUrl;
                }

                public void setCertificationAuthorId(int certificationAuthorId) {
                    this.certificationAuthorId = certificationAuthorId;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setFileType(String fileType) {
                    this.fileType = fileType;
                }

                public void setGameCardBoxId(int gameCardBoxId) {
                    this.gameCardBoxId = gameCardBoxId;
                }

                public void setGameId(int gameId) {
                    this.gameId = gameId;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setIsAvatar(int isAvatar) {
                    this.isAvatar = isAvatar;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setOrderId(int orderId) {
                    this.orderId = orderId;
                }

                /**
                 * Accepts any int; no set of allowed values is enforced here.
                 */
                public void setProperty(int property) {
                    this.property = property;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }
            }
        }
    }
}
