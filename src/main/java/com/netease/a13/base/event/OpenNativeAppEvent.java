/*
 * Event carrying one url string, public and set at construction.
 */
package com.netease.a13.base.event;

public class OpenNativeAppEvent {
    public String url;

    public OpenNativeAppEvent(String url) {
        this.url = url;
    }
}
