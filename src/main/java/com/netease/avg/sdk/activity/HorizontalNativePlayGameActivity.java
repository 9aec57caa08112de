package com.netease.avg.sdk.activity;

/**
 * The engine activity for games played in landscape (orientation mode 1); the orientation itself
 * is set by NativePlayGameActivity from the intent's GAME_MODE.
 */
public class HorizontalNativePlayGameActivity extends NativePlayGameActivity {
}
