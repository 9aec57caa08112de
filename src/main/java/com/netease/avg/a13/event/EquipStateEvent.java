/*
 * Pairs a selected flag with an AvatarEquipListBean.DataBean.ListBean item, which are set
 * together.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.AvatarEquipListBean;

public class EquipStateEvent {
    public boolean selected;
    public AvatarEquipListBean.DataBean.ListBean item;

    public EquipStateEvent(boolean selected, AvatarEquipListBean.DataBean.ListBean item) {
        this.selected = selected;
        this.item = item;
    }
}
