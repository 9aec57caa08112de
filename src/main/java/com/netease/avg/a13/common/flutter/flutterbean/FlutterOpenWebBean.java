/*
 * Read-only holder with no setters; a field that nothing sets keeps its default, null.
 */
package com.netease.avg.a13.common.flutter.flutterbean;

/**
 * A web page Flutter asks to open (JSON): its URL and which browser opens it.
 */
public class FlutterOpenWebBean {
    private String url;
    private String browser;

    public String getUrl() {
        return url;
    }

    public String getBrowser() {
        return browser;
    }
}
