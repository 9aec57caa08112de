/*
 * Holds one card's URL, an int property and a file type string, each with a getter and a setter.
 * It does not extend BaseBean, and unset fields stay null or 0.
 */
package com.netease.avg.a13.bean;

public class BigCardBean {
    private String cardUrl;
    private int property;
    private String fileType;

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
