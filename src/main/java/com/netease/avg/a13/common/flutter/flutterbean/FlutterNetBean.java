/*
 * Read-only holder: there are no setters, so its fields are filled only by something that writes
 * them directly, such as reflective JSON parsing by field name (body_str included).
 */
package com.netease.avg.a13.common.flutter.flutterbean;

/**
 * A network request asked for by Flutter (JSON): HTTP method, path and body.
 */
public class FlutterNetBean {
    private String method;
    private String url;
    private String body_str;

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getBody_str() {
        return body_str;
    }
}
