/*
 * Holds a single gameIds string that callers set and that no getter exposes.
 */
package com.netease.avg.a13.bean;

public class IdsBean {
    private String gameIds;

    public void setGameIds(String gameIds) {
        this.gameIds = gameIds;
    }
}
