/*
 * Groups the nine inputs of an AI image request: description, model, size, reference URL,
 * similarity, dimensions, ratio name and count.
 */
package com.netease.avg.a13.bean;

public class CreateAiImageParam {
    private String description;
    private int modelId;
    private int sizeId;
    private String referUrl;
    private float similarity;
    private int width;
    private int height;
    private String ratioName;
    private int countId;

    /**
     * All nine values go in together here, and there are no getters or setters, so an instance
     * can't be changed through its own methods once it is built.
     */
    public CreateAiImageParam(String description, int modelId, int sizeId, String referUrl, float similarity, int width,
            int height, String ratioName, int countId) {
        this.description = description;
        this.modelId = modelId;
        this.sizeId = sizeId;
        this.referUrl = referUrl;
        this.similarity = similarity;
        this.width = width;
        this.height = height;
        this.ratioName = ratioName;
        this.countId = countId;
    }
}
