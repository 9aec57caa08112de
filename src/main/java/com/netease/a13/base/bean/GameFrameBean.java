/*
 * Read-only Gson model of one frame report: frame time, scene id and name, current line and engine
 * info.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class GameFrameBean {
    @SerializedName("frameTime")
    private int frameTime;
    @SerializedName("sceneId")
    private int sceneId;
    @SerializedName("sceneName")
    private String sceneName;
    /**
     * currentLine is an int here, while GamePlayLogParam holds the same key as a String, so
     * copying between them needs a conversion.
     */
    @SerializedName("currentLine")
    private int currentLine;
    @SerializedName("engineInfo")
    private String engineInfo;

    public int getFrameTime() {
        return frameTime;
    }

    public int getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getCurrentLine() {
        return currentLine;
    }

    public String getEngineInfo() {
        return engineInfo;
    }
}
