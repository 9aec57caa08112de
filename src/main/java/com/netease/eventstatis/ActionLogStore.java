/*
 * Queues analytics logs as Gson JSON rows in a private SQLite table, whose autoincrement _id gives
 * arrival order. Callers insert logs as they occur, read up to limit of the oldest rows, then
 * delete that many of the oldest rows. Because deletion goes by count rather than by id, the read
 * and delete pair relies on no other deletion in between. Every method synchronises on the class,
 * and the helper opens lazily.
 */
package com.netease.eventstatis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.netease.eventstatis.database.ActionLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Action logs waiting for upload, oldest first, kept in their own SQLite database.
 */
public class ActionLogStore {

    private static final String TABLE = "action_log";
    /**
     * Created once from the application context on first use, then reused.
     */
    private static Helper sHelper;
    private static final Gson sGson = new Gson();

    private static synchronized SQLiteDatabase db(Context context) {
        if (sHelper == null) {
            sHelper = new Helper(context.getApplicationContext());
        }
        return sHelper.getWritableDatabase();
    }

    public static synchronized boolean insertActionLog(Context context, ActionLog log) {
        try {
            ContentValues values = new ContentValues();
            values.put("content", sGson.toJson(log));
            // insert returns -1 on failure, so false means the row was not stored; any exception
            // also gives false.
            return db(context).insert(TABLE, null, values) != -1;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized List<ActionLog> queryActionLogs(Context context, int limit) {
        List<ActionLog> logs = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Ordering by _id with a limit returns the oldest rows first; for example, limit 50
            // gives the 50 earliest rows still present.
            cursor = db(context).query(TABLE, new String[]{"content"}, null, null, null, null, "_id",
                    String.valueOf(limit));
            while (cursor.moveToNext()) {
                // Rows that parse to null are skipped, so the list can be shorter than the number
                // of rows read.
                ActionLog log = sGson.fromJson(cursor.getString(0), ActionLog.class);
                if (log != null) {
                    logs.add(log);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // After an error, whatever was parsed before it is returned, which may be an empty list.
        return logs;
    }

    /**
     * Deletes the count oldest logs (the ones the last query returned).
     */
    public static synchronized void deleteActionLogs(Context context, int count) {
        try {
            // The subquery picks the count lowest ids, with count bound as a parameter; 0 deletes
            // nothing.
            db(context).execSQL("DELETE FROM " + TABLE + " WHERE _id IN (SELECT _id FROM " + TABLE
                    + " ORDER BY _id LIMIT ?)", new Object[]{count});
        } catch (Exception e) {
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "eventstatis_action_log.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // This table is the database's only one; onUpgrade is empty at version 1.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
