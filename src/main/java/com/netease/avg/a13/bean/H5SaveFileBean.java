/*
 * Holds three read-only strings, mimeType, data and fileName; each is null when unset.
 */
package com.netease.avg.a13.bean;

public class H5SaveFileBean {
    private String mimeType;
    private String data;
    private String fileName;

    public String getMimeType() {
        return mimeType;
    }

    public String getData() {
        return data;
    }

    public String getFileName() {
        return fileName;
    }
}
