/*
 * Holds fields for several kinds of refresh, and each constructor fills only its own subset.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.PersonBoxBean;

import java.util.List;

public class CardBoxRefreshEvent {
    public int gameCardBoxId;
    public List<PersonBoxBean.DataBean.CardsBean> cards;
    public int cardId;
    public int count;

    public CardBoxRefreshEvent() {
    }

    public CardBoxRefreshEvent(int gameCardBoxId) {
        this.gameCardBoxId = gameCardBoxId;
    }

    /**
     * Sets only cardId and count, so gameCardBoxId stays 0 and cards stays null.
     */
    public CardBoxRefreshEvent(int cardId, int count) {
        this.cardId = cardId;
        this.count = count;
    }

    public CardBoxRefreshEvent(int gameCardBoxId, List<PersonBoxBean.DataBean.CardsBean> cards) {
        this.gameCardBoxId = gameCardBoxId;
        this.cards = cards;
    }
}
