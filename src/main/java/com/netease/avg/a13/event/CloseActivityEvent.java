/*
 * Holds a url string and an int tabType, both set by the constructor.
 */
package com.netease.avg.a13.event;

public class CloseActivityEvent {
    public String url;
    public int tabType;

    public CloseActivityEvent(String url, int tabType) {
        this.url = url;
        this.tabType = tabType;
    }
}
