/*
 * Plain record of one downloaded file, filled and read through setters and getters with no checks,
 * so any value, including null or a negative size, is stored as given.
 */
package com.netease.avg.a13.common.download.dbcontrol.bean;

/**
 * One file of a game download: its task id (the file name it is saved under), the game it
 * belongs to, where it comes from and how far it got.
 */
public class SQLDownLoadInfo {
    private String taskID;
    private String gameId;
    private String url;
    /**
     * No relation between downloadSize and fileSize is enforced here; keeping downloadSize within
     * fileSize is up to the callers.
     */
    private long fileSize;
    private long downloadSize;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
}
