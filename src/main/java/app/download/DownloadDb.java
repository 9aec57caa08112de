/*
 * Opens task_downloader.db at schema version 1 and creates two tables. tasks holds one row per
 * download, and each segments row points back to its task through task_id. onCreate builds the
 * tables only when the database file is first created.
 */
package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of TaskDownloader: its tasks and their segments.
 */
class DownloadDb extends SQLiteOpenHelper {

    DownloadDb(Context context) {
        super(context, "task_downloader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tasks (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, save_dir TEXT,"
                + " total_size INTEGER, segment_count INTEGER, segmented INTEGER, state INTEGER, extension TEXT)");
        db.execSQL("CREATE TABLE segments (id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER,"
                + " start_pos INTEGER, end_pos INTEGER, downloaded INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
