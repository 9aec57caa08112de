/*
 * Single call with a string payload; nothing is returned to the game.
 */
package com.netease.avg.sdk.callback;

/**
 * Opens the app's top-up page when a game asks for it (params is the game's request, may be null).
 */
public interface RechargeHandler {
    void showRecharge(String params);
}
