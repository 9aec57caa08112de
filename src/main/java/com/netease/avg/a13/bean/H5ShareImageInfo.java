/*
 * Holds three read-only strings, destination, image and description; each is null when the source
 * gave none.
 */
package com.netease.avg.a13.bean;

public class H5ShareImageInfo {
    private String destination;
    private String image;
    private String description;

    public String getDestination() {
        return destination;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
