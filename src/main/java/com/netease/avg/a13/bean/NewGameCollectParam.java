/*
 * Gathers values for serialization: a caller sets isFavorite and a list of CollectionsBean
 * entries, each with a businessType int and a long id. No getters exist, so from outside the class
 * these values can only be read through reflection, such as Gson writing them under the
 * @SerializedName keys.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewGameCollectParam {
    @SerializedName("isFavorite")
    private boolean isFavorite;
    @SerializedName("collections")
    private List<CollectionsBean> collections;

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setCollections(List<CollectionsBean> collections) {
        this.collections = collections;
    }

    public static class CollectionsBean {
        @SerializedName("businessType")
        private int businessType;
        @SerializedName("id")
        private long id;

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
