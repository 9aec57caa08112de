/*
 * Wraps a single item under data using the item type of AvatarEquipListBean, so both responses
 * share one field layout.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class OneAvatarInfoBean extends BaseBean {
    @SerializedName("data")
    private AvatarEquipListBean.DataBean.ListBean data;

    public AvatarEquipListBean.DataBean.ListBean getData() {
        return data;
    }
}
