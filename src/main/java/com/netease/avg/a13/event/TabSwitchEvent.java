/*
 * Carries a tab index plus an AvatarEquipListBean.DataBean.ListBean extra, both stored as given by
 * the constructor.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.AvatarEquipListBean;

public class TabSwitchEvent {
    public int index;
    public AvatarEquipListBean.DataBean.ListBean extra;

    public TabSwitchEvent(int index, AvatarEquipListBean.DataBean.ListBean extra) {
        this.index = index;
        this.extra = extra;
    }
}
