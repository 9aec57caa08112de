/*
 * Bundles a game id, an int type and a GameBoxBean.DataBean, and the single constructor requires
 * all three together.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.GameBoxBean;

public class CardBoxChangedEvent {
    public int gameId;
    public int type;
    public GameBoxBean.DataBean boxData;

    public CardBoxChangedEvent(int gameId, int type, GameBoxBean.DataBean boxData) {
        this.gameId = gameId;
        this.type = type;
        this.boxData = boxData;
    }
}
