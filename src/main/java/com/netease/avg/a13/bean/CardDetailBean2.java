package com.netease.avg.a13.bean;

import java.util.List;

public class CardDetailBean2 extends BaseBean {
    private CardDetailBean2.DataBean data;

    public CardDetailBean2.DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BadgeBean badge;
        private int gameId;
        private int id;
        private String cover;
        private String name;
        private List<CardDetailBean2.DataBean.CardsBean> cards;
        private List<OwnedCardsBean> ownedCards;
        private CardDetailBean2.DataBean.AvatarAttachmentBean avatarAttachment;
        private String gameName;
        private String buyTips;
        private int cardDropLeft;
        private String badgeTips;

        public BadgeBean getBadge() {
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

        public List<CardDetailBean2.DataBean.CardsBean> getCards() {
            return cards;
        }

        public List<OwnedCardsBean> getOwnedCards() {
            return ownedCards;
        }

        public CardDetailBean2.DataBean.AvatarAttachmentBean getAvatarAttachment() {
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

        public static class BadgeBean {
            private int id;
            private String iconUrl;
            private String name;
            private int isOwned;
            private int ownCardNum;
            private int taskCardNum;

            public int getId() {
                return id;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getName() {
                return name;
            }

            public int getIsOwned() {
                return isOwned;
            }

            public int getOwnCardNum() {
                return ownCardNum;
            }

            public int getTaskCardNum() {
                return taskCardNum;
            }
        }

        public static class CardsBean {
        }

        public static class OwnedCardsBean {
            private String amount;
            private int gameCardId;
            private int isNew;

            public String getAmount() {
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
