/*
 * Single-method callback; ExitCallback builds on it, so the same listener also sees game starts.
 */
package com.netease.avg.sdk.callback;

/**
 * Told by the engine activity that a game has started.
 */
public interface GameCallback {
    void onGameStart(int gameId);
}
