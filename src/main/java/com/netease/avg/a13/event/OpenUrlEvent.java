/*
 * Carries a URL string and a title string, both set by its constructor.
 */
package com.netease.avg.a13.event;

public class OpenUrlEvent {
    public String url;
    public String title;

    public OpenUrlEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
