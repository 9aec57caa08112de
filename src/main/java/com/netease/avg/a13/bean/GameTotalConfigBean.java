package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class GameTotalConfigBean {
    @SerializedName("resource")
    private ResourceBean resource;

    public ResourceBean getResource() {
        return resource;
    }

    public static class ResourceBean {
        @SerializedName("size")
        private long size;

        public long getSize() {
            return size;
        }
    }
}
