/*
 * Holds one app-wide constant, the main theme color, as a hex RGB string.
 */
package com.netease.a13.base;

public class AppConfig {
    public static final String MAIN_THEME_COLOR = "#FF4958";
}
