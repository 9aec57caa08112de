/*
 * Reads and writes the segments table through the shared DownloadDb, with every method
 * synchronized on this DAO so calls from download threads do not interleave. insertSegments plans
 * a task's ranges once. querySegments returns them in id order, the order SegmentWorker uses to
 * join the temp files. updateSegment saves only the downloaded count.
 */
package app.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the byte ranges of each task.
 */
public class DownloadSegmentDao {
    private final DownloadDb db;

    DownloadSegmentDao(DownloadDb db) {
        this.db = db;
    }

    /**
     * Splits the task into its segmentCount ranges (one open range when it is not segmented) and
     * gives the id of the first; the others follow it.
     */
    public synchronized int insertSegments(TaskInfo task) {
        SQLiteDatabase database = db.getWritableDatabase();
        // A segmented task uses segmentCount but never fewer than 1 range, so a zero or negative
        // count still yields one range.
        int count = task.segmented ? Math.max(1, task.segmentCount) : 1;
        // Example: totalSize 10 and count 3 give part 3, so the ranges are 0-2, 3-5 and 6-9, with
        // the last range taking the remainder. An unsegmented task gets part 0, so it starts at 0
        // and ends at -1.
        long part = task.segmented ? task.totalSize / count : 0;
        int first = -1;
        // The transaction makes all of a task's ranges appear together or not at all, and first
        // keeps the id of the first row inserted.
        database.beginTransaction();
        try {
            for (int i = 0; i < count; i++) {
                ContentValues values = new ContentValues();
                values.put("task_id", task.id);
                values.put("start_pos", part * i);
                values.put("end_pos", !task.segmented ? -1 : (i == count - 1 ? task.totalSize - 1 : part * (i + 1) - 1));
                values.put("downloaded", 0);
                long id = database.insert("segments", null, values);
                if (first < 0) {
                    first = (int) id;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return first;
    }

    public synchronized List<SegmentInfo> querySegments(long taskId) {
        List<SegmentInfo> segments = new ArrayList<>();
        Cursor cursor = db.getReadableDatabase().query("segments", null, "task_id = ?",
                new String[]{String.valueOf(taskId)}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                SegmentInfo segment = new SegmentInfo();
                segment.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                segment.taskId = cursor.getLong(cursor.getColumnIndexOrThrow("task_id"));
                segment.start = cursor.getLong(cursor.getColumnIndexOrThrow("start_pos"));
                segment.end = cursor.getLong(cursor.getColumnIndexOrThrow("end_pos"));
                segment.downloaded = cursor.getLong(cursor.getColumnIndexOrThrow("downloaded"));
                segments.add(segment);
            }
        } finally {
            cursor.close();
        }
        return segments;
    }

    public synchronized void updateSegment(SegmentInfo segment) {
        ContentValues values = new ContentValues();
        values.put("downloaded", segment.downloaded);
        db.getWritableDatabase().update("segments", values, "id = ?", new String[]{String.valueOf(segment.id)});
    }

    public synchronized void deleteSegment(int id) {
        db.getWritableDatabase().delete("segments", "id = ?", new String[]{String.valueOf(id)});
    }
}
