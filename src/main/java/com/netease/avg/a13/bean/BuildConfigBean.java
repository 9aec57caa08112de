/*
 * Holds a cardId and an orderId. cardId can be read back, but orderId has only a setter, so it
 * leaves the object only through reflection.
 */
package com.netease.avg.a13.bean;

public class BuildConfigBean {
    private int cardId;
    private int orderId;

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getCardId() {
        return cardId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
