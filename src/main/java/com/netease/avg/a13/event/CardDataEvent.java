/*
 * Bundles a OneCardBean.DataBean with two ints, candyTotal and roleId, which the one constructor
 * sets together.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.OneCardBean;

public class CardDataEvent {
    public OneCardBean.DataBean data;
    public int candyTotal;
    public int roleId;

    public CardDataEvent(OneCardBean.DataBean data, int candyTotal, int roleId) {
        this.data = data;
        this.candyTotal = candyTotal;
        this.roleId = roleId;
    }
}
