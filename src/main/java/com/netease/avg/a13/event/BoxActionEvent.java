package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.AvatarEquipListBean;

public class BoxActionEvent {
    public int type;
    public AvatarEquipListBean.DataBean.ListBean data;

    public BoxActionEvent(int type) {
        this.type = type;
    }

    public BoxActionEvent(int type, AvatarEquipListBean.DataBean.ListBean data) {
        this.type = type;
        this.data = data;
    }
}
