// Stand-in for VideoProcessor's progress callback (com.hw.videoprocessor), which no registry serves.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
