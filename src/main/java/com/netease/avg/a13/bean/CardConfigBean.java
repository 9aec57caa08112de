package com.netease.avg.a13.bean;

import java.util.List;

public class CardConfigBean extends BaseBean {
    private CardConfigBean.DataBean data;

    public CardConfigBean.DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CardConfigBean.DataBean.CardsBean> cards;
        private int lockerSize;

        public List<CardConfigBean.DataBean.CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<CardConfigBean.DataBean.CardsBean> cards) {
            this.cards = cards;
        }

        public int getLockerSize() {
            return lockerSize;
        }

        public void setLockerSize(int lockerSize) {
            this.lockerSize = lockerSize;
        }

        public static class CardsBean {
            private String cover;
            private int fileType;
            private String property;
            private int orderId;
            private int id;
            private String iconUrl;

            public String getCover() {
                return cover;
            }

            public int getFileType() {
                return fileType;
            }

            public String getProperty() {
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
