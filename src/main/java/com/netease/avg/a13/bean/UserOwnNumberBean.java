package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UserOwnNumberBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("cards")
        private String cards;
        @SerializedName("gameRoleCardBag")
        private String gameRoleCardBag;
        @SerializedName("avatarAttachments")
        private String avatarAttachments;

        public String getCards() {
            return cards;
        }

        public String getGameRoleCardBag() {
            return gameRoleCardBag;
        }

        public String getAvatarAttachments() {
            return avatarAttachments;
        }
    }
}
