/*
 * Request body built with setters and read back only by reflection, as Gson serialization does.
 * Int fields that are never set go out as 0, and remark is left out when null under Gson's default
 * settings.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SendGiftBean {
    @SerializedName("count")
    private int count;
    @SerializedName("gameId")
    private int gameId;
    @SerializedName("giftId")
    private int giftId;
    @SerializedName("roleId")
    private int roleId;
    @SerializedName("remark")
    private String remark;

    public void setCount(int count) {
        this.count = count;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
