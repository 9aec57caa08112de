/*
 * A one-method callback that receives the finished recording's file.
 */
package com.netease.avg.a13.manager;

import java.io.File;

/**
 * Told the file a voice recording was written to once it stops.
 */
public interface RecordFinishListener {
    void onRecordFinish(File file);
}
