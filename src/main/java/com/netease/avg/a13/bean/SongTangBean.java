/*
 * Setter-only request body of three ints; because they are primitives, every one is serialized, as
 * 0 when its setter was never called.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SongTangBean {
    @SerializedName("code")
    private int code;
    @SerializedName("gameId")
    private int gameId;
    @SerializedName("gameCardBoxId")
    private int gameCardBoxId;

    public void setCode(int code) {
        this.code = code;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameCardBoxId(int gameCardBoxId) {
        this.gameCardBoxId = gameCardBoxId;
    }
}
