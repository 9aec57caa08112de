/*
 * Read-only; id stays 0 when nothing sets it, since an int field cannot be null.
 */
package com.netease.avg.a13.common.flutter.flutterbean;

/**
 * Arguments of the Flutter "openDrawResultPage" call (JSON): the id of the drawing task.
 */
public class FlutterOpenAiResultBean {
    private int id;

    public int getId() {
        return id;
    }
}
