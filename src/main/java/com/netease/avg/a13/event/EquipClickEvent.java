/*
 * Pairs an int equipType with an AvatarEquipListBean.DataBean.ListBean item, and the constructor
 * sets both.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.AvatarEquipListBean;

public class EquipClickEvent {
    public int equipType;
    public AvatarEquipListBean.DataBean.ListBean item;

    public EquipClickEvent(int equipType, AvatarEquipListBean.DataBean.ListBean item) {
        this.equipType = equipType;
        this.item = item;
    }
}
