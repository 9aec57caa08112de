package com.netease.avg.a13.bean;

public class MyBoxVisiableBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private int hidden;

        public int getType() {
            return type;
        }

        public int getHidden() {
            return hidden;
        }
    }
}
