/*
 * Keeps one shared microphone recorder. start writes a new AAC clip into a timestamped .m4a file
 * in the output folder, and stop finishes the clip and passes the file to the listener. Both
 * methods are synchronized on the single instance. Each begins by releasing any recorder left
 * over, so a second start abandons the clip in progress. setOutputPath must be called before
 * start.
 */
package com.netease.avg.a13.manager;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records one voice clip at a time from the microphone (AAC in an .m4a file) into the folder set
 * with setOutputPath. stop hands the finished file to the listener.
 */
public class AudioRecorder {

    private static final AudioRecorder sInstance = new AudioRecorder();

    private MediaRecorder mRecorder;
    private File mFile;
    private String mOutputDir;
    private RecordFinishListener mListener;

    public static AudioRecorder getInstance() {
        return sInstance;
    }

    private AudioRecorder() {
    }

    public void setRecordListener(RecordFinishListener listener) {
        mListener = listener;
    }

    public void setOutputPath(String dir) {
        mOutputDir = dir;
    }

    /**
     * Precondition: mOutputDir is set, because new File(null) throws NullPointerException before
     * any recorder exists.
     */
    public synchronized void start() throws Exception {
        release();
        File dir = new File(mOutputDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond clock in the name keeps clips from successive starts apart.
        mFile = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this call order: source, then output format, then the encoder
            // and its settings, then prepare and start. Reordering these calls makes it throw.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioSamplingRate(44100);
            mRecorder.setAudioEncodingBitRate(96000);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // A failed setup is released and the error is rethrown, so mRecorder is null again and
            // a later stop does nothing.
            release();
            throw e;
        }
    }

    /**
     * Ends the recording; the listener gets the file when one was written (nothing happens when none is running).
     */
    public synchronized void stop() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (Exception e) {
            // Stopped right after starting: no valid data was written.
            if (mFile != null) {
                mFile.delete();
            }
            release();
            return;
        }
        // The recorder is gone before the listener gets mFile, so the listener may call start
        // again at once.
        release();
        if (mListener != null) {
            mListener.onRecordFinish(mFile);
        }
    }

    private void release() {
        if (mRecorder != null) {
            try {
                // Errors from release are ignored, and mRecorder is cleared either way.
                mRecorder.release();
            } catch (Exception e) {
            }
            mRecorder = null;
        }
    }
}
