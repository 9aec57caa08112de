package com.netease.avg.sdk.activity;

/**
 * The engine activity for games played in portrait; the orientation itself is set by
 * NativePlayGameActivity from the intent's GAME_MODE.
 */
public class VerticalNativePlayGameActivity extends NativePlayGameActivity {
}
