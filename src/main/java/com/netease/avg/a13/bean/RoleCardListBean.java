/*
 * Parses a user's role cards. "data" wraps "userGameRoleList", and each entry names a role and its
 * game and carries painting and decoration strings, a popularity flag and three card-level
 * numbers. There are no setters, so entries are read-only once Gson fills them, and any key
 * missing from the response leaves its field at 0 or null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleCardListBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("userGameRoleList")
        private List<UserGameRoleListBean> userGameRoleList;

        /**
         * Returns the parsed list itself; it is null when the key is absent and empty when the
         * array is empty.
         */
        public List<UserGameRoleListBean> getUserGameRoleList() {
            return userGameRoleList;
        }

        public static class UserGameRoleListBean {
            @SerializedName("painting")
            private String painting;
            @SerializedName("decoration")
            private String decoration;
            /**
             * A separate key from "decoration", so either one can be null while the other is
             * present.
             */
            @SerializedName("decorationMoving")
            private String decorationMoving;
            @SerializedName("isPopular")
            private int isPopular;
            @SerializedName("roleName")
            private String roleName;
            @SerializedName("gameId")
            private int gameId;
            @SerializedName("gameName")
            private String gameName;
            @SerializedName("roleId")
            private int roleId;
            /**
             * userCurrentCardLevel, userCardLevel and cardLevel are three independent keys.
             * Nothing here relates or orders them, so any comparison between them is left to the
             * caller.
             */
            @SerializedName("userCurrentCardLevel")
            private int userCurrentCardLevel;
            @SerializedName("userCardLevel")
            private int userCardLevel;
            @SerializedName("cardLevel")
            private int cardLevel;

            public String getPainting() {
                return painting;
            }

            public String getDecoration() {
                return decoration;
            }

            public String getDecorationMoving() {
                return decorationMoving;
            }

            public int getIsPopular() {
                return isPopular;
            }

            public String getRoleName() {
                return roleName;
            }

            public int getGameId() {
                return gameId;
            }

            public String getGameName() {
                return gameName;
            }

            public int getRoleId() {
                return roleId;
            }

            public int getUserCurrentCardLevel() {
                return userCurrentCardLevel;
            }

            public int getUserCardLevel() {
                return userCardLevel;
            }

            public int getCardLevel() {
                return cardLevel;
            }
        }
    }
}
