/*
 * Loads the device's video list from the media store as an Rx Observable. The query runs on the io
 * scheduler, and the result is delivered on the main thread through an executor that posts to a
 * main-looper Handler. Nothing runs until a caller subscribes, and each subscription runs the
 * query again. Separately, getVideoThumbnail makes a single mini thumbnail synchronously.
 */
package com.netease.avg.a13.video.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.netease.avg.a13.video.model.LocalVideo;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads local videos from the media store.
 */
public class VideoUtil {

    /**
     * Shared by every call; posting to it moves the emitted list onto the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Adapts the handler to an Executor so that Schedulers.from can wrap it.
     */
    private static final Executor sMainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            sMainHandler.post(command);
        }
    };

    /**
     * All videos of the media store, newest first; read in the background and delivered on the
     * main thread.
     */
    public static Observable<ArrayList<LocalVideo>> queryLocalVideos(final Context context) {
        // Only the application context is kept, so the deferred query does not hold the calling
        // activity.
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(new Callable<ArrayList<LocalVideo>>() {
            @Override
            public ArrayList<LocalVideo> call() {
                ArrayList<LocalVideo> videos = new ArrayList<>();
                // The cursor is read by position: 0 is the id, 1 the file path, 2 the duration and
                // 3 the size. Reordering these columns changes which value each LocalVideo
                // argument receives.
                String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
                Cursor cursor = appContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        columns, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
                // A null cursor yields an empty list rather than an error.
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            videos.add(new LocalVideo(cursor.getString(1), String.valueOf(cursor.getLong(0)),
                                    cursor.getLong(2), cursor.getLong(3)));
                        }
                    } finally {
                        // Closed even when reading a row throws; that exception then reaches the
                        // subscriber through onError.
                        cursor.close();
                    }
                }
                return videos;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(sMainExecutor));
    }

    /**
     * A small thumbnail of the video file, or null when none can be made.
     */
    public static Bitmap getVideoThumbnail(String path) {
        if (path == null) {
            return null;
        }
        // Decodes the video file on the calling thread.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }
}
