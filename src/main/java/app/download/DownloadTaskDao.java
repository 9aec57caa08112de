/*
 * Maps TaskInfo to and from rows of the tasks table. insertTask fills in the task's id, updateTask
 * rewrites every column from the object, and queryTask rebuilds a fresh TaskInfo. A field added to
 * TaskInfo therefore needs adding to values, queryTask and the table. Every method is synchronized
 * on the DAO.
 */
package app.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stores the tasks of TaskDownloader.
 */
public class DownloadTaskDao {
    private final DownloadDb db;

    DownloadTaskDao(DownloadDb db) {
        this.db = db;
    }

    /**
     * segmented is stored as 0 or 1 because SQLite has no boolean type, and queryTask reads any
     * nonzero value back as true.
     */
    private static ContentValues values(TaskInfo task) {
        ContentValues values = new ContentValues();
        values.put("name", task.name);
        values.put("url", task.url);
        values.put("save_dir", task.saveDir);
        values.put("total_size", task.totalSize);
        values.put("segment_count", task.segmentCount);
        values.put("segmented", task.segmented ? 1 : 0);
        values.put("state", task.state);
        values.put("extension", task.extension);
        return values;
    }

    public synchronized long insertTask(TaskInfo task) {
        // insert returns the new row id, which is stored back into task so later updateTask calls
        // find the row.
        task.id = db.getWritableDatabase().insert("tasks", null, values(task));
        return task.id;
    }

    public synchronized void updateTask(TaskInfo task) {
        db.getWritableDatabase().update("tasks", values(task), "id = ?", new String[]{String.valueOf(task.id)});
    }

    public synchronized TaskInfo queryTask(long id) {
        Cursor cursor = db.getReadableDatabase().query("tasks", null, "id = ?", new String[]{String.valueOf(id)},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                // An unknown id gives null, and TaskDownloader.startTask treats null as nothing to
                // start.
                return null;
            }
            TaskInfo task = new TaskInfo();
            task.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            task.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            task.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            task.saveDir = cursor.getString(cursor.getColumnIndexOrThrow("save_dir"));
            task.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
            task.segmentCount = cursor.getInt(cursor.getColumnIndexOrThrow("segment_count"));
            task.segmented = cursor.getInt(cursor.getColumnIndexOrThrow("segmented")) != 0;
            task.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
            task.extension = cursor.getString(cursor.getColumnIndexOrThrow("extension"));
            return task;
        } finally {
            cursor.close();
        }
    }

    public synchronized void deleteTask(long id) {
        SQLiteDatabase database = db.getWritableDatabase();
        // The task's segment rows are removed along with the task, so no range is left pointing at
        // a missing task.
        database.delete("segments", "task_id = ?", new String[]{String.valueOf(id)});
        database.delete("tasks", "id = ?", new String[]{String.valueOf(id)});
    }
}
