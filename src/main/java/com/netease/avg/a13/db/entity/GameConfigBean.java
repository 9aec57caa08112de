/*
 * Describes one game package row of GAME_CONFIG_BEAN, which GameConfigBeanDao writes and reads
 * field by field. The public fields and the setters change the same state. When binding, the DAO
 * reads through the getters. When loading, it fills the object through the 13-argument constructor
 * or through the setters. getBaiFen derives a whole-number percentage from num and totalNum.
 */
package com.netease.avg.a13.db.entity;

/**
 * One downloaded or downloading game package. status: 1 downloading, 2 finished, 4 paused,
 * 6 stopped for lack of storage, 7 waiting for its turn. num of totalNum resource files are done.
 * time orders the cache list; a value longer than 13 digits marks a pinned row. featureVersion 0
 * marks a row written by an older download format, which has to be downloaded again.
 * wordCount, playedTime, lastOnlineTime and isFinish come from the server and are not stored.
 */
public class GameConfigBean {

    /** The download format written by DownLoadManager. */
    public static final int FEATURE_VERSION = 1;

    /**
     * gameId is the primary key; as a primitive it is always bound, so 0 is a real key rather than
     * "unset".
     */
    public long gameId;
    public String gameName;
    public String gameCover;
    public int gameVersion;
    public int gameVersion1;
    public int status;
    public int num;
    public int totalNum;
    public long size;
    public long time;
    public int hasNew;
    public int hasPlay;
    public int featureVersion;

    /**
     * These four fields have no column in the table, so the DAO never writes them and they read as
     * 0 after every load until set again.
     */
    private long wordCount;
    private long playedTime;
    private long lastOnlineTime;
    private int isFinish;

    /**
     * Argument order matches the column order of GAME_CONFIG_BEAN. GameConfigBeanDao.readEntity
     * passes cursor columns 0 to 12 in this order, so adding a column means changing both
     * together.
     */
    public GameConfigBean(long gameId, String gameName, String gameCover, int gameVersion, int gameVersion1,
                          int status, int num, int totalNum, long size, long time, int hasNew, int hasPlay,
                          int featureVersion) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameCover = gameCover;
        this.gameVersion = gameVersion;
        this.gameVersion1 = gameVersion1;
        this.status = status;
        this.num = num;
        this.totalNum = totalNum;
        this.size = size;
        this.time = time;
        this.hasNew = hasNew;
        this.hasPlay = hasPlay;
        this.featureVersion = featureVersion;
    }

    /**
     * Leaves every number 0 and both strings null.
     */
    public GameConfigBean() {
    }

    /**
     * Share of the files done, 0 to 100.
     */
    public int getBaiFen() {
        // A total of zero or below would divide by zero or give a meaningless share, so it reports
        // 0.
        if (totalNum <= 0) {
            return 0;
        }
        // The product is taken as long so num * 100 cannot overflow int for large counts; num 3 of
        // totalNum 8 gives 300 / 8 = 37, truncated toward zero.
        return (int) ((long) num * 100 / totalNum);
    }

    /**
     * The DAO binds through these getters and refreshes through the setters, so renaming one
     * breaks GameConfigBeanDao.
     */
    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameCover() {
        return gameCover;
    }

    public void setGameCover(String gameCover) {
        this.gameCover = gameCover;
    }

    public int getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(int gameVersion) {
        this.gameVersion = gameVersion;
    }

    public int getGameVersion1() {
        return gameVersion1;
    }

    public void setGameVersion1(int gameVersion1) {
        this.gameVersion1 = gameVersion1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public int getHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(int hasPlay) {
        this.hasPlay = hasPlay;
    }

    public int getFeatureVersion() {
        return featureVersion;
    }

    public void setFeatureVersion(int featureVersion) {
        this.featureVersion = featureVersion;
    }

    public long getWordCount() {
        return wordCount;
    }

    public void setWordCount(long wordCount) {
        this.wordCount = wordCount;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(long lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
