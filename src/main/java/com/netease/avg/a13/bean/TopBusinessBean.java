package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class TopBusinessBean {
    @SerializedName("businessType")
    private int businessType;
    @SerializedName("businessId")
    private long businessId;
    @SerializedName("showAvtivityIcon")
    private int showAvtivityIcon;
    @SerializedName("iconPanelButtonBadge")
    private String iconPanelButtonBadge;
    @SerializedName("type")
    private int type;
    @SerializedName("hidden")
    private int hidden;

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public int getShowAvtivityIcon() {
        return showAvtivityIcon;
    }

    public String getIconPanelButtonBadge() {
        return iconPanelButtonBadge;
    }

    public int getType() {
        return type;
    }

    public int getHidden() {
        return hidden;
    }
}
