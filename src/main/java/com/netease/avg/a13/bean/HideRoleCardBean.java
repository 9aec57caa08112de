/*
 * Stores the caller's roleIds list as given, without copying it.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class HideRoleCardBean {
    private List<Integer> roleIds;

    public void setRoleIds(List<Integer> roleIds) {
        this.roleIds = roleIds;
    }
}
