/*
 * Wraps a reply whose data object Gson decodes straight into UserCenterInfoBean's nested user
 * record; the empty DataBean subclass adds no fields and is never what data holds.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean extends BaseBean
{

    @SerializedName("data")
    private UserCenterInfoBean.DataBean.UserInfoBean data;

    public UserCenterInfoBean.DataBean.UserInfoBean getData()
    {
        return data;
    }

    public void setData(UserCenterInfoBean.DataBean.UserInfoBean data)
    {
        this.data = data;
    }

    public static class DataBean extends UserCenterInfoBean.DataBean.UserInfoBean
    {
    }

}
