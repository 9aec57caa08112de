/*
 * Describes one badge: icon, names, card-box link, owned and task card counts, flags and ids.
 * Every field is read-only except isEquipped, which a caller can change locally, and nothing
 * passes that change on anywhere else.
 */
package com.netease.avg.a13.bean;

public class BadgeItemBean {
    private String iconUrl;
    private int isEquipped;
    private String name;
    private String gameName;
    private String gameCardBoxName;
    private int isOwned;
    private int gameCardBoxId;
    /**
     * taskCardNum and ownCardNum are separate ints, so a figure such as 3 of 5 comes from a caller
     * reading both. Nothing here keeps ownCardNum at or below taskCardNum.
     */
    private int taskCardNum;
    private int ownCardNum;
    private int official;
    private String link;
    private String sourceDescription;
    private int id;
    private int gameId;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIsEquipped(int isEquipped) {
        this.isEquipped = isEquipped;
    }

    public int getIsEquipped() {
        return isEquipped;
    }

    public String getName() {
        return name;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameCardBoxName() {
        return gameCardBoxName;
    }

    public int getIsOwned() {
        return isOwned;
    }

    public int getGameCardBoxId() {
        return gameCardBoxId;
    }

    public int getTaskCardNum() {
        return taskCardNum;
    }

    public int getOwnCardNum() {
        return ownCardNum;
    }

    public int getOfficial() {
        return official;
    }

    public String getLink() {
        return link;
    }

    public String getSourceDescription() {
        return sourceDescription;
    }

    public int getId() {
        return id;
    }

    public int getGameId() {
        return gameId;
    }
}
