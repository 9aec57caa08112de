/*
 * Wraps one MediaMetadataRetriever for one path. getDuration points it at the file and parses the
 * duration metadata string, and release frees the retriever once the caller is done with it.
 */
package com.netease.avg.a13.video.util;

import android.media.MediaMetadataRetriever;

/**
 * Reads the length of a video file, in ms (0 when it cannot be read).
 */
public class DurationReader {

    private final MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
    private final String mPath;

    public DurationReader(String path) {
        mPath = path;
    }

    public long getDuration() {
        try {
            mRetriever.setDataSource(mPath);
            String duration = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing metadata gives 0, and so does a non-numeric string, whose
            // NumberFormatException is caught below.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        }
    }

    public void release() {
        try {
            // Errors on release are swallowed, so a failed earlier read does not make this call
            // throw.
            mRetriever.release();
        } catch (Exception e) {
        }
    }
}
