/*
 * A write-only request object: setters fill id, an int isEquipped value and an optional orderId,
 * and no getters are declared.
 */
package com.netease.avg.a13.bean;

public class EquipBadgeBean {
    private int id;
    private int isEquipped;
    /**
     * Boxed so it can be left null, which stays distinct from an orderId of 0.
     */
    private Integer orderId;

    public void setId(int id) {
        this.id = id;
    }

    public void setIsEquipped(int isEquipped) {
        this.isEquipped = isEquipped;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }
}
