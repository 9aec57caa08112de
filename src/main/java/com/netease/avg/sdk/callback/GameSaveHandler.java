/*
 * Storage contract the engine calls for saves and per-game config. saveGame takes every field of
 * one save as a separate argument, the list and single-save reads return strings, and the config
 * moves as an SdkGameConfigBean.
 */
package com.netease.avg.sdk.callback;

import com.netease.a13.base.bean.SdkGameConfigBean;

/**
 * Keeps the engine's game saves and each game's download state on the app side. Saves travel as
 * the JSON the engine reads.
 */
public interface GameSaveHandler {

    String saveGame(int gameId, String saveId, String image, String save, String saveName, int isAuto, int isZip,
                    long createTime, long modifyTime, int index);

    String getGameSaveList(int gameId);

    String getGameSave(String saveId);

    SdkGameConfigBean getGameConfig(int gameId);

    void saveGameConfig(SdkGameConfigBean config);
}
