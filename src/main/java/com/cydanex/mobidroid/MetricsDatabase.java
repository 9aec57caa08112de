/*
 * Keeps analytics events and upload bookkeeping in an SQLite database that one shared instance
 * opens for writing. New events go into the events table with no metrics id. A batch is made by
 * saving a head metrics row, whose generated id attachMetricsId then stamps on every pending
 * event; readPendingMetrics joins heads and their events into one string and counts a read, and
 * clearUploadedMetrics deletes them. Settings and counters live in the information table, which
 * onCreate seeds with one row, so its updates use no where clause.
 */
package com.cydanex.mobidroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import app.ui.Logger;

public class MetricsDatabase {
    /**
     * Volatile so the lazy double-checked creation in getInstance hands every thread a fully built
     * instance.
     */
    private static volatile MetricsDatabase instance;
    private SQLiteDatabase database;

    /**
     * getWritableDatabase runs the helper's onCreate or onUpgrade on first open, so the schema is
     * current before any method here runs.
     */
    private MetricsDatabase(final Context context) {
        database = new DatabaseHelper(context).getWritableDatabase();
    }

    // Drops already-assigned events that have been sent three or more times.
    private void deleteExhaustedEvents() {
        database.beginTransaction();
        try {
            // Events with a NULL metrics_id are kept whatever their count, and
            // incrementUploadTimes never raises their count anyway.
            database.delete("events", "metrics_id IS NOT NULL AND upload_times >= 3", null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Only the first caller's context opens the database; contexts passed on later calls are
     * ignored.
     */
    public static synchronized MetricsDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (MetricsDatabase.class) {
                if (instance == null) {
                    instance = new MetricsDatabase(context);
                }
            }
        }

        return instance;
    }

    private void incrementUploadTimes() {
        database.beginTransaction();
        try {
            // Only events already bound to a batch are counted, so pending events stay at 0 until
            // they are attached and read.
            database.execSQL("UPDATE events SET upload_times = (upload_times + 1) WHERE metrics_id IS NOT NULL");
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    boolean setSuperProperties(String super_properties) {
        ContentValues values = new ContentValues();
        values.put("super_properties", super_properties);

        // With no where clause every row of information changes, and that is the single seeded
        // row; true means at least one row was written.
        long updated = database.update("information", values, null, null);
        return updated > 0;
    }

    boolean setUserId(String user_id) {
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);

        long updated = database.update("information", values, null, null);
        return updated > 0;
    }


    long countPendingEvents() {
        long count = 0;

        // Pending means not yet attached to any head metrics row.
        Cursor cursor = database.rawQuery("select count(*) from events where metrics_id is NULL", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }

            cursor.close();
        }

        return count;
    }

    boolean clearUploadedMetrics() {
        database.beginTransaction();
        try {
            // Both deletes share one transaction, so heads and their bound events go together;
            // pending events with a NULL metrics_id survive for the next batch.
            database.delete("events", "metrics_id IS NOT NULL", null);
            database.delete("head_metrics", null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return true;
    }

    String popLastCloseEvent() {
        String lastCloseEventJson = null;
        // The first row of information is the only one, as onCreate inserts one.
        Cursor cursor = database.query("information", new String[]{"last_close_event_json"}, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                lastCloseEventJson = cursor.getString(0);
            }

            cursor.close();
        }

        // The stored value is cleared after reading, so each close event is handed out once and a
        // second call returns null.
        setLastCloseEventJson(null);
        return lastCloseEventJson;
    }

    long getDatabaseSize() {
        // Size in bytes of the main database file alone; with auto_vacuum FULL it shrinks after
        // deletes.
        return new File(database.getPath())
                .length();
    }

    long getLastSessionStart() {
        long lastSessionStart = 0;
        Cursor cursor = database.query("information", new String[]{"last_session_start"}, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                lastSessionStart = cursor.getLong(0);
            }
            cursor.close();
        }

        return lastSessionStart;
    }

    long getPersistedTime() {
        long time = 0;
        Cursor cursor = database.query("information", new String[]{"persisted_time"}, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                time = cursor.getLong(0);
            }
            cursor.close();
        }

        return time;
    }

    String getUserId() {
        String userId = null;
        Cursor cursor = database.query("information", new String[]{"user_id"}, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                userId = cursor.getString(0);
            }
            cursor.close();
        }

        return userId;
    }

    boolean isActivated() {
        int activated = 0;
        boolean isActivated = false;
        Cursor cursor = database.query("information", new String[]{"activated"}, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            activated = cursor.getInt(0);
            cursor.close();
        }
        // Only the stored value 1 counts as activated.
        isActivated = activated == 1;

        return isActivated;
    }

    long incrementSessionNumber() {
        long lastSessionNum = 0;

        // Increment and read-back share a transaction so the number returned is the one this call
        // wrote; a fresh database holds 0, so the first call returns 1.
        database.beginTransaction();
        try {
            database.execSQL("UPDATE information SET last_session_num = (last_session_num + 1)");
            Cursor cursor = database.query("information", new String[]{"last_session_num"}, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    lastSessionNum = cursor.getLong(0);
                }

                cursor.close();
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return lastSessionNum;
    }

    long incrementUploadNumber() {
        long lastUploadNum = 0;

        // Same pattern as incrementSessionNumber: a stored 4 becomes 5 and 5 is returned.
        database.beginTransaction();
        try {
            database.execSQL("UPDATE information SET last_upload_num = (last_upload_num + 1)");
            Cursor cursor = database.query("information", new String[]{"last_upload_num"}, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    lastUploadNum = cursor.getLong(0);
                }

                cursor.close();
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return lastUploadNum;
    }

    String readPendingMetrics() {
        // Purging first keeps events that have already been read three times out of this read.
        deleteExhaustedEvents();

        // Head metrics and events are interleaved by metrics id, each head before its events.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM (" +
                        "SELECT h.json_str As 'json', h.metrics_id as 'id', 0 FROM head_metrics h " +
                        "UNION ALL " +
                        "SELECT e.json_str as 'json', e.metrics_id as 'id', 1 FROM events e" +
                        ") ORDER BY 2, 3", null);

        // Rows are appended back to back with no separator, and empty tables give "". SQLite sorts
        // NULL lowest, so pending events with no metrics id come first, then head 7 (flag 0)
        // before the events of batch 7 (flag 1).
        StringBuilder json = new StringBuilder();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    json.append(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();

        }

        // Each read raises the count of every bound event: an event at 2 goes to 3 here and is
        // then deleted at the start of the next readPendingMetrics.
        incrementUploadTimes();
        return json.toString();
    }

    boolean setAppActivated() {
        ContentValues values = new ContentValues();
        // app_activated is a separate column from the one setActivated writes.
        values.put("app_activated", 1);

        long updated = database.update("information", values, null, null);
        return updated > 0;
    }

    boolean setActivated() {
        ContentValues values = new ContentValues();
        values.put("activated", 1);

        long updated = database.update("information", values, null, null);
        return updated > 0;
    }

    boolean attachMetricsId(long metricsId) {
        ContentValues values = new ContentValues();
        values.put("metrics_id", metricsId);

        // Binds every currently pending event to the given batch; events saved later stay pending
        // for the next one.
        long updated = database.update("events", values, "metrics_id is NULL", null);
        return updated >= 0;
    }

    boolean setLastCloseEventJson(String eventJson) {
        ContentValues values = new ContentValues();
        values.put("last_close_event_json", eventJson);

        long updated = database.update("information", values, null, null);
        return updated > 0;
    }

    public String getSuperProperties() {
        // Falls back to "{}" when the stored value is NULL or empty.
        String property = "{}";
        Cursor cursor = database.query("information", new String[]{"super_properties"}, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            property = cursor.getString(0);

            cursor.close();
        }
        if (property == null || property.equals("")) {
            property = "{}";
        }

        return property;
    }

    boolean saveEvent(String event) {
        Logger.debug("DADatabase", "save to db: " + event);
        ContentValues values = new ContentValues();
        values.put("json_str", event);

        // insert returns -1 on failure; the row starts with a NULL metrics_id, so it is pending,
        // and upload_times defaults to 0.
        return database.insert("events", null, values) != -1;
    }

    long saveHeadMetrics(String metricsJsonStr, long uploadNum) {
        ContentValues values = new ContentValues();
        values.put("json_str", metricsJsonStr);
        values.put("upload_num", uploadNum);

        // The returned row id is the new metrics_id, since an INTEGER PRIMARY KEY column aliases
        // the rowid, and it is the value to hand to attachMetricsId; -1 means the insert failed.
        return database.insert("head_metrics",  null, values);
    }

    boolean setAppKey(String appKey) {
        ContentValues values = new ContentValues();
        values.put("app_key", appKey);

        long updated = database.update("information", values, null, null);
        return updated > 0;
    }

    boolean setLastSessionStart(long timestamp) {
        ContentValues values = new ContentValues();
        values.put("last_session_start", timestamp);

        long updated = database.update("information", values, null, null);
        return updated > 0;
    }

    /**
     * Lets callers group several calls; endTransaction must follow in a finally, with
     * setTransactionSuccessful before it to commit, and transactions begun inside this class's own
     * methods nest within it.
     */
    void beginTransaction() {
        database.beginTransaction();
    }

    void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    void endTransaction() {
        database.endTransaction();
    }

    long getEventCount() {
        // Counts every event, both pending and bound to a batch.
        return DatabaseUtils.queryNumEntries(database, "events");
    }

    /**
     * Creates the schema at version 5 and migrates older databases step by step.
     */
    private static final class DatabaseHelper extends SQLiteOpenHelper {
        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLite only applies an auto_vacuum change before any table exists, so this must
            // precede the CREATE statements.
            db.execSQL("PRAGMA auto_vacuum = FULL;");
            db.execSQL("PRAGMA foreign_keys = ON;");

            db.execSQL("CREATE TABLE head_metrics (" +
                    "metrics_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "upload_num INTEGER, " +
                    "json_str TEXT" +
                    ")");
            db.execSQL("CREATE TABLE events (" +
                    "event_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "metrics_id INTEGER, " +
                    "json_str TEXT NOT NULL, " +
                    "upload_times INTEGER DEFAULT 0" +
                    ")");

            db.execSQL("CREATE TABLE information (" +
                    "scheme_version INTEGER PRIMARY KEY, " +
                    "last_upload_num INTEGER, " +
                    "last_session_num INTEGER, " +
                    "last_session_start INTEGER, " +
                    "last_close_event_id INTEGER, " +
                    "last_close_event_json TEXT, " +
                    "app_key CHAR(64), " +
                    "opt_out BOOLEAN, " +
                    "persisted_time INTEGER, " +
                    "activated BOOLEAN, " +
                    "super_properties TEXT , " +
                    "user_id TEXT , " +
                    "app_activated BOOLEAN" +
                    ")");

            // Seeds the one information row that every no-where update and first-row read relies
            // on; scheme_version 5 matches the helper's version.
            db.execSQL("INSERT INTO information (" +
                    "scheme_version, " +
                    "last_upload_num, " +
                    "last_session_num, " +
                    "opt_out, " +
                    "persisted_time, " +
                    "activated, " +
                    "super_properties, " +
                    "user_id , " +
                    "app_activated" +
                    ") " +
                    "values (5, 0, 0, 0, 0, 0, '{}','', 0)");
            ContentValues values = new ContentValues();
            // Stores the creation time in whole seconds since the epoch.
            values.put("persisted_time", System.currentTimeMillis() / 1000);
            db.update("information", values, null, null);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.info(DatabaseHelper.class.getName(), "Upgrading database from version " +
                    oldVersion + " to " + newVersion + "...");

            // Each step runs when the old version is below its number, so a database at version 1
            // goes through all four in order.
            if (oldVersion < 2) {
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE information ADD activated BOOLEAN");
                    db.execSQL("UPDATE information set activated = 0");
                    db.execSQL("UPDATE information set scheme_version = 2");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            if (oldVersion < 3) {
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE information ADD super_properties TEXT");
                    db.execSQL("ALTER TABLE information ADD app_activated BOOLEAN");
                    db.execSQL("UPDATE information set app_activated=0,super_properties='{}'");
                    db.execSQL("UPDATE information set scheme_version = 3");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.info("DA.DatabaseHelper", "Upgrading abort: " + e.getLocalizedMessage());
                } finally {
                    db.endTransaction();
                }
            }
            if (oldVersion < 4) {
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE information ADD user_id TEXT");
                    db.execSQL("UPDATE information set user_id=''");
                    db.execSQL("UPDATE information set scheme_version = 4");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.info("DA.DatabaseHelper", "Upgrading abort: " + e.getLocalizedMessage());
                } finally {
                    db.endTransaction();
                }
            }
            if (oldVersion < 5) {
                try {
                    db.beginTransaction();
                    // Existing event rows take the default 0, so they enter the retry count at
                    // zero.
                    db.execSQL("ALTER TABLE events ADD upload_times INTEGER DEFAULT 0");
                    db.execSQL("UPDATE information set scheme_version = 5");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.info("DA.DatabaseHelper", "Upgrading abort: " + e.getLocalizedMessage());
                } finally {
                    db.endTransaction();
                }
            }
        }

        public DatabaseHelper(Context context) {
            // Raising this version number makes the next open call onUpgrade with the stored
            // version.
            super(context, "mobidroid.sqlite.shadow", null, 5);
        }
    }

}
