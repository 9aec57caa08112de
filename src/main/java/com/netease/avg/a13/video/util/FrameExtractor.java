/*
 * Samples a video at evenly spaced times on a background thread, scales each frame, writes it as a
 * JPEG and posts its path and time to the handler. Each call to start spawns a new thread. stop
 * only sets a volatile flag, which the loop checks between frames and again before posting, so a
 * frame already in progress still finishes writing. The retriever is local to each run and is
 * released in finally.
 */
package com.netease.avg.a13.video.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.netease.avg.a13.video.model.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes count thumbnails of a video, evenly spread between startMs and endMs, on its own thread.
 * Each one is saved as a JPEG of the given size in outDir and sent to the handler as message 0
 * carrying a VideoEditInfo.
 */
public class FrameExtractor {

    private final int mWidth;
    private final int mHeight;
    private final Handler mHandler;
    private final String mVideoPath;
    private final String mOutDir;
    private final long mStartMs;
    private final long mEndMs;
    private final int mCount;
    /**
     * Volatile so the worker thread sees a stop() made from the caller's thread.
     */
    private volatile boolean mStopped;

    public FrameExtractor(int width, int height, Handler handler, String videoPath, String outDir,
                          long startMs, long endMs, int count) {
        mWidth = width;
        mHeight = height;
        mHandler = handler;
        mVideoPath = videoPath;
        mOutDir = outDir;
        mStartMs = startMs;
        mEndMs = endMs;
        mCount = count;
    }

    public void start() {
        // Reset here so the same extractor can be started again after a stop.
        mStopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                extract();
            }
        }).start();
    }

    public void stop() {
        mStopped = true;
    }

    private void extract() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            // Spacing between samples. For example, startMs 0, endMs 9000 and count 4 give a step
            // of 3000, so frames come at 0, 3000, 6000 and 9000. A count of 1 uses startMs only.
            long step = mCount > 1 ? (mEndMs - mStartMs) / (mCount - 1) : 0;
            for (int i = 0; i < mCount && !mStopped; i++) {
                long timeMs = mStartMs + step * i;
                // getFrameAtTime takes microseconds, hence the factor 1000. CLOSEST_SYNC picks the
                // nearest sync frame, so the image may differ from timeMs even though the message
                // still reports timeMs.
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    // Frames that come back null are skipped, so fewer than count messages can
                    // arrive.
                    continue;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, mWidth, mHeight, true);
                // The current time and the index keep file names distinct across runs into the
                // same folder.
                File file = new File(mOutDir, "thumb_" + System.currentTimeMillis() + "_" + i + ".jpeg");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                // After stop nothing is posted, although this frame's file has already been
                // written.
                if (!mStopped && mHandler != null) {
                    mHandler.sendMessage(Message.obtain(mHandler, 0, new VideoEditInfo(file.getAbsolutePath(), timeMs)));
                }
            }
        } catch (Exception e) {
        } finally {
            // Reached on normal end, on stop, or after any exception above, which silently ends
            // the run with no further messages.
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
