/*
 * Models a session login reply whose "data" object carries the account's ids, name and flags, all
 * copied from the JSON unchanged.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SessionLoginBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * isSuperManager is an int flag; a missing key yields 0, the same value an explicit 0
         * gives, so the two cannot be told apart here.
         */
        @SerializedName("isSuperManager")
        private int isSuperManager;
        /**
         * birthdayStr stays a raw string; nothing here parses it into a date, so its format is
         * whatever the reply sends.
         */
        @SerializedName("birthdayStr")
        private String birthdayStr;
        @SerializedName("registMethod")
        private String registMethod;
        @SerializedName("matrixAid")
        private int matrixAid;
        @SerializedName("hostId")
        private int hostId;
        @SerializedName("id")
        private int id;
        @SerializedName("userName")
        private String userName;

        public int getIsSuperManager() {
            return isSuperManager;
        }

        public String getBirthdayStr() {
            return birthdayStr;
        }

        public String getRegistMethod() {
            return registMethod;
        }

        public int getMatrixAid() {
            return matrixAid;
        }

        public int getHostId() {
            return hostId;
        }

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }
    }
}
