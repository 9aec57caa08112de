/*
 * Bundles a url, a type and a raw Map of params, all fixed at construction, with no accessors.
 */
package com.netease.avg.a13.bean;

import java.util.Map;

public class FlutterPageUrl {
    private String url;
    private String type;
    private Map params;

    public FlutterPageUrl(String url, String type, Map params) {
        this.url = url;
        this.type = type;
        this.params = params;
    }
}
