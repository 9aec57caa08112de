/*
 * Gson-mapped extra order info with public fields and two constructors. One constructor sets only
 * the pay method id; the other sets target type, target id and game id.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class ExtInfo {

    @SerializedName("target_type")
    public int target_type;

    @SerializedName("target_id")
    public String target_id;

    @SerializedName("game_id")
    public int game_id;


    @SerializedName("udid")
    public String udid;

    public void setUdid(String udid) {
        this.udid = udid;
    }

    @SerializedName("pay_method_id")
    public int pay_method_id;

    @SerializedName("userCouponId")
    public int userCouponId;

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }

    /**
     * Fields the chosen constructor does not set stay 0 or null. udid and userCouponId can be
     * filled afterwards through their setters.
     */
    public ExtInfo(int pay_method_id) {
        this.pay_method_id = pay_method_id;
    }

    public ExtInfo(int target_type, String target_id, int game_id) {
        this.target_type = target_type;
        this.target_id = target_id;
        this.game_id = game_id;
    }
}
