/*
 * Carries a cardId and a num, both set-only ints that default to 0.
 */
package com.netease.avg.a13.bean;

public class DismantlingStickerBean {
    private int cardId;
    private int num;

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
