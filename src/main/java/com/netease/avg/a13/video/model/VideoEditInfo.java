/*
 * Plain value pair that FrameExtractor builds for each saved frame and posts as the payload of
 * message 0.
 */
package com.netease.avg.a13.video.model;

/**
 * One extracted thumbnail of a video: where it was saved and the video time it shows (ms).
 */
public class VideoEditInfo {
    public String path;
    public long time;

    public VideoEditInfo(String path, long time) {
        this.path = path;
        this.time = time;
    }
}
