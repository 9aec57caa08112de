/*
 * Wraps a response that lists card entries and gives an int lockerSize inside DataBean. Unlike
 * most wrappers here, DataBean has setters for both fields, so a caller can replace the card list
 * or the size after the object is filled. Each CardsBean stays read-only.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CardConfigBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CardsBean> cards;
        private int lockerSize;

        public List<CardsBean> getCards() {
            return cards;
        }

        /**
         * setCards stores the given list reference, so afterwards the caller and the bean share
         * one list.
         */
        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        public int getLockerSize() {
            return lockerSize;
        }

        public void setLockerSize(int lockerSize) {
            this.lockerSize = lockerSize;
        }

        /**
         * Each card has an int orderId, but the list keeps whatever order it arrived in; nothing
         * here sorts by that value.
         */
        public static class CardsBean {
            private String cover;
            private String fileType;
            private int property;
            private int orderId;
            private int id;
            private String iconUrl;

            public String getCover() {
                return cover;
            }

            public String getFileType() {
                return fileType;
            }

            public int getProperty() {
                return property;
            }

            public int getOrderId() {
                return orderId;
            }

            public int getId() {
                return id;
            }

            public String getIconUrl() {
                return iconUrl;
            }
        }
    }
}
