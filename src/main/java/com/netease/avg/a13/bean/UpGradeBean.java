/*
 * Request body carrying one int roleId, set through its setter.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UpGradeBean {
    @SerializedName("roleId")
    private int roleId;

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
}
