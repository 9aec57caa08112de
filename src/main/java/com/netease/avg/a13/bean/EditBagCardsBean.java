package com.netease.avg.a13.bean;

public class EditBagCardsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class CardBean {
        private int id;
        private String cover;
        private int fileType;
        private String property;

        public int getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public int getFileType() {
            return fileType;
        }

        public String getProperty() {
            return property;
        }
    }

    public static class DataBean {
    }
}
