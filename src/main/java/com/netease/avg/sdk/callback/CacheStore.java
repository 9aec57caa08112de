package com.netease.avg.sdk.callback;

/**
 * Marks the store of a game's cached files handed to AvgSdkCore.openGame; the engine only passes
 * it on.
 */
public interface CacheStore {
}
