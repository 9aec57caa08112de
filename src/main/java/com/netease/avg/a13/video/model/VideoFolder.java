package com.netease.avg.a13.video.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of local videos; two folders are equal when they have the same path.
 */
public class VideoFolder {
    private String name;
    private String path;
    private String coverUri;
    private final List<LocalVideo> videos = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public List<LocalVideo> getVideos() {
        return videos;
    }

    public void addVideo(LocalVideo video) {
        videos.add(video);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VideoFolder)) {
            return false;
        }
        return TextUtils.equals(path, ((VideoFolder) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
