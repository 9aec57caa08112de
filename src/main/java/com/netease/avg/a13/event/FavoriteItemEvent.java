/*
 * Carries a role id, a list of UserGameRoleListBean entries, a position and a title.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.RoleCardListBean;

import java.util.List;

public class FavoriteItemEvent {
    public int roleId;
    public List<RoleCardListBean.DataBean.UserGameRoleListBean> data;
    public int position;
    public String title;

    /**
     * The list reference is stored as passed, so later changes to that list are visible through
     * the data field.
     */
    public FavoriteItemEvent(int roleId, List<RoleCardListBean.DataBean.UserGameRoleListBean> data, int position, String title) {
        this.roleId = roleId;
        this.data = data;
        this.position = position;
        this.title = title;
    }
}
