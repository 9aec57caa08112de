/*
 * Wraps a response about one card box: its id, game, cover and name, the full card list, the cards
 * the user owns, an optional badge and avatar attachment, and text tips. ownedCards entries carry
 * a gameCardId, an amount and an isNew flag rather than card objects, so linking them to the cards
 * list is left to the caller. All members are read-only.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CardDetailBean2 extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BadgeItemBean badge;
        private int gameId;
        private int id;
        private String cover;
        private String name;
        private List<CardsBean> cards;
        private List<OwnedCardsBean> ownedCards;
        /**
         * avatarAttachment and badge are single objects that stay null when the response leaves
         * them out, so callers must check them before reading.
         */
        private AvatarAttachmentBean avatarAttachment;
        private String gameName;
        private String buyTips;
        /**
         * cardDropLeft is an int count and reads 0 both when it is unset and when it is explicitly
         * zero.
         */
        private int cardDropLeft;
        private String badgeTips;

        public BadgeItemBean getBadge() {
            return badge;
        }

        public int getGameId() {
            return gameId;
        }

        public int getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public List<OwnedCardsBean> getOwnedCards() {
            return ownedCards;
        }

        public AvatarAttachmentBean getAvatarAttachment() {
            return avatarAttachment;
        }

        public String getGameName() {
            return gameName;
        }

        public String getBuyTips() {
            return buyTips;
        }

        public int getCardDropLeft() {
            return cardDropLeft;
        }

        public String getBadgeTips() {
            return badgeTips;
        }

        public static class AvatarAttachmentBean {
            private String name;
            private int isOwned;
            private String url;
            private String source;
            private int id;
            private int isEquipped;

            public String getName() {
                return name;
            }

            public int getIsOwned() {
                return isOwned;
            }

            public String getUrl() {
                return url;
            }

            public String getSource() {
                return source;
            }

            public int getId() {
                return id;
            }

            public int getIsEquipped() {
                return isEquipped;
            }
        }

        /**
         * CardsBean adds no members, so it has exactly the members of
         * PersonBoxBean.DataBean.CardsBean and can be passed wherever that type is expected.
         */
        public static class CardsBean extends PersonBoxBean.DataBean.CardsBean {
        }

        public static class OwnedCardsBean {
            private int amount;
            private int gameCardId;
            /**
             * isNew is an int, not a boolean, and nothing here limits its values.
             */
            private int isNew;

            public int getAmount() {
                return amount;
            }

            public int getGameCardId() {
                return gameCardId;
            }

            public int getIsNew() {
                return isNew;
            }
        }
    }
}
