package com.netease.avg.a13.bean;

public class GameBoxOwnedBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
