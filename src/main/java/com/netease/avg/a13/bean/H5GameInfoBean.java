/*
 * Exposes one read-only int gameId, which is 0 when unset.
 */
package com.netease.avg.a13.bean;

public class H5GameInfoBean {
    private int gameId;

    public int getGameId() {
        return gameId;
    }
}
