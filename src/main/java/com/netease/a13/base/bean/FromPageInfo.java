/*
 * Holds ten int fields mapped to JSON keys. They are read by Gson or built in code through the two
 * constructors and the setters, and this class gives no meaning to particular values.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class FromPageInfo {
    @SerializedName("removeFromId")
    private int removeFromId;
    @SerializedName("isEssential")
    private int isEssential;
    @SerializedName("isTop")
    private int isTop;
    @SerializedName("canTop")
    private int canTop;
    @SerializedName("canRemoveFrom")
    private int canRemoveFrom;
    @SerializedName("topicId")
    private int topicId;
    /**
     * canAddEssential has a getter but no setter, so only Gson can fill it.
     */
    @SerializedName("canAddEssential")
    private int canAddEssential;
    /**
     * gameId has no setter either, so apart from Gson only the two-argument constructor sets it.
     */
    @SerializedName("gameId")
    private int gameId;
    @SerializedName("isNoSee")
    private int isNoSee;
    @SerializedName("isBlock")
    private int isBlock;

    public int getRemoveFromId() {
        return removeFromId;
    }

    public void setRemoveFromId(int removeFromId) {
        this.removeFromId = removeFromId;
    }

    public int getIsEssential() {
        return isEssential;
    }

    public void setIsEssential(int isEssential) {
        this.isEssential = isEssential;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getCanTop() {
        return canTop;
    }

    public void setCanTop(int canTop) {
        this.canTop = canTop;
    }

    public int getCanRemoveFrom() {
        return canRemoveFrom;
    }

    public void setCanRemoveFrom(int canRemoveFrom) {
        this.canRemoveFrom = canRemoveFrom;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getCanAddEssential() {
        return canAddEssential;
    }

    public int getGameId() {
        return gameId;
    }

    public int getIsNoSee() {
        return isNoSee;
    }

    public void setIsNoSee(int isNoSee) {
        this.isNoSee = isNoSee;
    }

    public int getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    /**
     * No-argument constructor that Gson uses, with every field starting at 0.
     */
    public FromPageInfo() {
    }

    /**
     * Sets only canRemoveFrom and gameId, and the other eight fields stay 0 until they are set.
     */
    public FromPageInfo(int canRemoveFrom, int gameId) {
        this.canRemoveFrom = canRemoveFrom;
        this.gameId = gameId;
    }
}
