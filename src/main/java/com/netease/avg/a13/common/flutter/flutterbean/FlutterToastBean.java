/*
 * Read-only; message is null unless something sets it.
 */
package com.netease.avg.a13.common.flutter.flutterbean;

/**
 * A toast Flutter asks to show (JSON).
 */
public class FlutterToastBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
