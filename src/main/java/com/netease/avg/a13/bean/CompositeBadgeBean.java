/*
 * Carries one int, gameCardBoxId, that can be set but not read back here.
 */
package com.netease.avg.a13.bean;

public class CompositeBadgeBean {
    private int gameCardBoxId;

    public void setGameCardBoxId(int gameCardBoxId) {
        this.gameCardBoxId = gameCardBoxId;
    }
}
