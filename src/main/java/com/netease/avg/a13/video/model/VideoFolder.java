/*
 * Groups local videos under a folder entry of the photo picker's directory model, so video folders
 * reuse its path and cover fields. The count comes from the held video list, not from the parent's
 * own count. Equality and hash both rest only on the path, so the two stay consistent in sets and
 * maps.
 */
package com.netease.avg.a13.video.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoDirectory;

/**
 * A folder of local videos; two folders are equal when they have the same path.
 */
public class VideoFolder extends PhotoDirectory {
    /**
     * Mutable and handed out directly by getVideos, so adding through either route changes
     * getCount.
     */
    private final List<LocalVideo> videos = new ArrayList<>();

    public void setCoverUri(String coverUri) {
        setCoverPath(coverUri);
    }

    @Override
    public int getCount() {
        return videos.size();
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
        // TextUtils.equals treats two null paths as equal, which matches hashCode giving 0 for a
        // null path.
        return TextUtils.equals(getPath(), ((VideoFolder) o).getPath());
    }

    @Override
    public int hashCode() {
        return getPath() == null ? 0 : getPath().hashCode();
    }
}
