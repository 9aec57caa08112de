/*
 * Callbacks for the stages of a single file download, each given that file's SQLDownLoadInfo;
 * onProgress and onStop also receive an isSupportBreakpoint flag.
 */
package com.netease.avg.a13.common.download;

import com.netease.avg.a13.common.download.dbcontrol.bean.SQLDownLoadInfo;

/**
 * Told about the stages of one file download by DownLoader.
 */
public interface DownLoadListener {

    void onStart(SQLDownLoadInfo sqlDownLoadInfo);

    void onProgress(SQLDownLoadInfo sqlDownLoadInfo, boolean isSupportBreakpoint);

    void onStop(SQLDownLoadInfo sqlDownLoadInfo, boolean isSupportBreakpoint);

    void onError(SQLDownLoadInfo sqlDownLoadInfo);

    void onSuccess(SQLDownLoadInfo sqlDownLoadInfo);
}
