package com.netease.avg.a13.bean;

public class H5SaveFileBean {
    private int mimeType;
    private DataBean data;
    private String fileName;

    public int getMimeType() {
        return mimeType;
    }

    public DataBean getData() {
        return data;
    }

    public String getFileName() {
        return fileName;
    }

    public static class DataBean {
    }
}
