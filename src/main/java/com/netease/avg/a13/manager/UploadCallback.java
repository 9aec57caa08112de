package com.netease.avg.a13.manager;

/**
 * Told the outcome of one file upload: the file's address, or an error code and message, and
 * the bytes sent so far.
 */
public interface UploadCallback {

    void onSuccess(int code, String url);

    void onFailure(int code, String message);

    void onProgress(long bytesWritten, long contentLength);
}
