package com.netease.avg.a13.video.model;

/**
 * A video in the device's media store: file path, media id (as text), length in ms and size in
 * bytes.
 */
public class LocalVideo {
    private String path;
    private String uri;
    private long duration;
    private long size;

    public LocalVideo(String path, String uri, long duration, long size) {
        this.path = path;
        this.uri = uri;
        this.duration = duration;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
