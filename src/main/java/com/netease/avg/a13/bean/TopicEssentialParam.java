/*
 * A parameter object holding a game id and an isGameEssential flag; it has only setters, so Gson
 * reads the values, and ints left unset serialize as 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class TopicEssentialParam {
    @SerializedName("gameId")
    private int gameId;
    @SerializedName("isGameEssential")
    private int isGameEssential;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setIsGameEssential(int isGameEssential) {
        this.isGameEssential = isGameEssential;
    }
}
