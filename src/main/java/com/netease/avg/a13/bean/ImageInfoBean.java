/*
 * Mutable holder for a res string and an integer width and height, each with a getter and a
 * setter; sizes that are never set read as 0.
 */
package com.netease.avg.a13.bean;

public class ImageInfoBean {
    private String res;
    private int w;
    private int h;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
