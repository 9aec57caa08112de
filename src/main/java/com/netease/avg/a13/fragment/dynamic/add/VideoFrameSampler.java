/*
 * Opens the video with MediaMetadataRetriever, reads its duration, then grabs, compresses and
 * writes each frame in turn before handing the path list to the listener. The setters must be
 * called before extractFrames, because the loop reads mStartTimeUs, mIntervalUs and mListener
 * while it runs. The retriever is released whether or not a step throws, but an exception skips
 * onFramesReady and reaches the caller.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.netease.a13.base.util.SDCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Samples the frames of a video's animated cover: FRAME_COUNT frames, one every interval, from
 * the start time on (both in µs, stopping at the video's end). Each is saved as a JPEG in the
 * video picture folder; the listener gets the paths once all are saved.
 */
public class VideoFrameSampler {

    /** Frames in one animated cover. */
    private static final int FRAME_COUNT = 30;

    /**
     * onProgress gets the loop index of each saved frame, so skipped frames leave gaps in the
     * sequence; onFramesReady gets only the paths that were actually written.
     */
    public interface FrameListener {
        void onProgress(int index);

        void onFramesReady(List<String> framePaths);
    }

    private long mStartTimeUs;
    /**
     * Default step of 100 ms; with FRAME_COUNT at 30, a cover spans from the start to 2.9 s past
     * it.
     */
    private long mIntervalUs = 100 * 1000;
    private FrameListener mListener;

    /**
     * Takes milliseconds and stores microseconds: 1500 ms becomes 1,500,000 µs.
     */
    public void setStartTimeMs(long startTimeMs) {
        mStartTimeUs = startTimeMs * 1000;
    }

    /**
     * Already in microseconds, unlike setStartTimeMs; a value of 0 makes every sample land on the
     * start time.
     */
    public void setFrameIntervalUs(long intervalUs) {
        mIntervalUs = intervalUs;
    }

    public void setFrameListener(FrameListener listener) {
        mListener = listener;
    }

    /**
     * Runs on the calling thread.
     */
    public void extractFrames(String videoPath) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        List<String> paths = new ArrayList<>();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds; when it is missing there is no end check, so
            // all FRAME_COUNT times are tried.
            long endUs = duration == null ? Long.MAX_VALUE : Long.parseLong(duration) * 1000;
            String dir = SDCardUtil.getVideoPicDir();
            for (int i = 0; i < FRAME_COUNT; i++) {
                // With a start of 1,000,000 µs and an interval of 100,000 µs, frame 3 is taken at
                // 1,300,000 µs.
                long timeUs = mStartTimeUs + mIntervalUs * i;
                // The comparison is strictly greater, so a sample exactly at the end is still
                // attempted.
                if (timeUs > endUs) {
                    break;
                }
                Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
                // A frame the retriever cannot return is skipped, so fewer than FRAME_COUNT paths
                // may come back.
                if (frame == null) {
                    continue;
                }
                // The current time plus the index keeps names distinct across runs in the same
                // folder.
                File file = new File(dir, "frame_" + System.currentTimeMillis() + "_" + i + ".jpeg");
                FileOutputStream out = new FileOutputStream(file);
                // The stream is closed even if compress throws; the exception then leaves the loop
                // and skips the final listener call.
                try {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                paths.add(file.getAbsolutePath());
                if (mListener != null) {
                    mListener.onProgress(i);
                }
            }
        } finally {
            // Runs on every path, including exceptions from setDataSource or from the file writes.
            retriever.release();
        }
        // Reached only when nothing threw; the list is empty if the start time is already past the
        // end.
        if (mListener != null) {
            mListener.onFramesReady(paths);
        }
    }
}
