package com.netease.avg.a13.common.flutter.flutterbean;

/**
 * Arguments of the Flutter "openGame" call (JSON). The call is received but not acted on, so no
 * field is read.
 */
public class FlutterGameBean {
}
