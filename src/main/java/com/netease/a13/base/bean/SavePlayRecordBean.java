/*
 * Parses one save record: the saveId and saveName, image and save strings, isAuto and isZip ints,
 * creation and modification times as longs, and an index. It is read-only, so its values come only
 * from Gson.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class SavePlayRecordBean {
    @SerializedName("saveId")
    private String saveId;
    @SerializedName("image")
    private String image;
    @SerializedName("save")
    private String save;
    @SerializedName("saveName")
    private String saveName;
    @SerializedName("isAuto")
    private int isAuto;
    @SerializedName("isZip")
    private int isZip;
    /**
     * The times are longs and default to 0 when absent; no unit is fixed here.
     */
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("modifyTime")
    private long modifyTime;
    @SerializedName("index")
    private int index;

    public String getSaveId() {
        return saveId;
    }

    public String getImage() {
        return image;
    }

    public String getSave() {
        return save;
    }

    public String getSaveName() {
        return saveName;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public int getIsZip() {
        return isZip;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getIndex() {
        return index;
    }
}
