/*
 * Adds a gameId to DynamicPageClickParam; the private field has only a setter, so nothing in this
 * class reads it back.
 */
package com.netease.avg.a13.bean;

public class PageShowGameId extends DynamicPageClickParam {
    private int gameId;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
