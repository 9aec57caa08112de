/*
 * Holds one audio resource string and an int duration, both readable and writable. It does not
 * extend BaseBean, so these two fields are all it carries.
 */
package com.netease.avg.a13.bean;

public class AudioInfoBean {
    private String res;
    private int duration;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
