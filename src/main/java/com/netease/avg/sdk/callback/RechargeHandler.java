package com.netease.avg.sdk.callback;

/**
 * Marks the app object that handles top-ups for the engine; the engine only keeps it.
 */
public interface RechargeHandler {
}
