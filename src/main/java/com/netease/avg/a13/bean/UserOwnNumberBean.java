/*
 * Reads three int counts, cards, gameRoleCardBag and avatarAttachments, from a response's data
 * object; a missing key reads as 0, and getData() is null when data is absent.
 */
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
        private int cards;
        @SerializedName("gameRoleCardBag")
        private int gameRoleCardBag;
        @SerializedName("avatarAttachments")
        private int avatarAttachments;

        public int getCards() {
            return cards;
        }

        public int getGameRoleCardBag() {
            return gameRoleCardBag;
        }

        public int getAvatarAttachments() {
            return avatarAttachments;
        }
    }
}
