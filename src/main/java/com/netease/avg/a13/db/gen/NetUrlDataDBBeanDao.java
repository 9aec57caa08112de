/*
 * Stores NetUrlDataDBBean records in an SQLite table keyed by text URL_NAME, with a nullable JSON
 * text column and a required TIME integer. createTable and dropTable manage the schema. bindValues
 * writes urlName, json and time into statement slots 1 to 3, and readEntity restores a record from
 * cursor columns offset to offset+2. Lookups use urlName as the key; the caller supplies it, and
 * the row id SQLite assigns is never stored back into the entity.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.NetUrlDataDBBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NET_URL_DATA_DBBEAN".
 */
public class NetUrlDataDBBeanDao extends AbstractDao<NetUrlDataDBBean, String> {

    public static final String TABLENAME = "NET_URL_DATA_DBBEAN";

    /**
     * Properties of entity NetUrlDataDBBean.
     */
    public static class Properties {
        public final static Property UrlName = new Property(0, String.class, "urlName", true, "URL_NAME");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
        /**
         * TIME maps to a primitive long, so unlike the string properties it can never be null on
         * the Java side. That is why the column is NOT NULL and is bound and read without null
         * checks.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public NetUrlDataDBBeanDao(DaoConfig config) {
        super(config);
    }

    public NetUrlDataDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order fixes the indexes used everywhere else: URL_NAME (0) binds as slot 1,
        // JSON (1) as slot 2 and TIME (2) as slot 3.
        db.execSQL("CREATE TABLE " + constraint + "\"NET_URL_DATA_DBBEAN\" (" +
                "\"URL_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: urlName
                "\"JSON\" TEXT ," + // 1: json
                "\"TIME\" INTEGER NOT NULL);"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_URL_DATA_DBBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetUrlDataDBBean entity) {
        stmt.clearBindings();

        String urlName = entity.getUrlName();
        if (urlName != null) {
            stmt.bindString(1, urlName);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        // Always bound, because the primitive field has no null state; a time of 0 is stored as 0,
        // not NULL.
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetUrlDataDBBean entity) {
        // Clearing first makes a null urlName or json insert as SQL NULL instead of reusing the
        // previous entity's binding. A null urlName then fails the NOT NULL primary key.
        stmt.clearBindings();

        String urlName = entity.getUrlName();
        if (urlName != null) {
            stmt.bindString(1, urlName);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public String getKey(NetUrlDataDBBean entity) {
        if (entity != null) {
            // Returns urlName as the row's key, or null for a null entity, so two records with the
            // same urlName address the same row.
            return entity.getUrlName();
        } else {
            return null;
        }
    }

    @Override
    protected final String updateKeyAfterInsert(NetUrlDataDBBean entity, long rowId) {
        // Returns the caller-set urlName and ignores rowId, since the primary key is text and
        // SQLite's integer row id is not part of the entity.
        return entity.getUrlName();
    }

    @Override
    public boolean hasKey(NetUrlDataDBBean entity) {
        return entity.getUrlName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public NetUrlDataDBBean readEntity(Cursor cursor, int offset) {
        // Reads TIME with getLong and no isNull check, relying on its NOT NULL column, while the
        // two text columns map SQL NULL to Java null.
        NetUrlDataDBBean entity = new NetUrlDataDBBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // urlName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // json
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetUrlDataDBBean entity, int offset) {
        entity.setUrlName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Applies the same column mapping as the constructor form to an existing instance, so
        // offsets must match the query's column layout.
        entity.setTime(cursor.getLong(offset + 2));
    }
}
