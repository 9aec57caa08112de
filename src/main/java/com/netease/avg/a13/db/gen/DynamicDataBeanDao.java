/*
 * Maps DynamicDataBean to the DYNAMIC_DATA_BEAN table for greenDAO: TYPE is the primary key and
 * JSON is text. greenDAO calls bindValues to fill insert and update statements. It calls
 * readEntity and readKey to turn cursor rows back into objects. It uses getKey, hasKey and
 * updateKeyAfterInsert to manage the key.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.DynamicDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DYNAMIC_DATA_BEAN".
 */
public class DynamicDataBeanDao extends AbstractDao<DynamicDataBean, Long> {

    public static final String TABLENAME = "DYNAMIC_DATA_BEAN";

    /**
     * Properties of entity DynamicDataBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark TYPE as the primary key. Ordinals give the cursor
         * column, and statement indexes are the ordinal plus one.
         */
        public final static Property Type = new Property(0, Long.class, "type", true, "TYPE");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
    }

    public DynamicDataBeanDao(DaoConfig config) {
        super(config);
    }

    public DynamicDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes TYPE the SQLite rowid, so a row inserted with a null type gets
        // the next free id.
        db.execSQL("CREATE TABLE " + constraint + "\"DYNAMIC_DATA_BEAN\" (" +
                "\"TYPE\" INTEGER PRIMARY KEY ," + // 0: type
                "\"JSON\" TEXT);"); // 1: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DYNAMIC_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicDataBean entity) {
        // Statements are reused, so old values are cleared first; a null field is then left
        // unbound and stored as NULL.
        stmt.clearBindings();

        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(1, type);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
    }

    /**
     * Same binding as above for the raw Android statement type; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicDataBean entity) {
        stmt.clearBindings();

        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(1, type);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, nonzero when the row comes
        // from a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Long getKey(DynamicDataBean entity) {
        if (entity != null) {
            return entity.getType();
        } else {
            return null;
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(DynamicDataBean entity, long rowId) {
        // After an insert with a null type, the rowid SQLite chose is written back, so the object
        // now carries its key.
        entity.setType(rowId);
        return rowId;
    }

    @Override
    public boolean hasKey(DynamicDataBean entity) {
        // A null type counts as no key yet, which is the case updateKeyAfterInsert fills in after
        // the insert.
        return entity.getType() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public DynamicDataBean readEntity(Cursor cursor, int offset) {
        DynamicDataBean entity = new DynamicDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // type
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // json
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DynamicDataBean entity, int offset) {
        // Refreshes an existing object in place instead of creating one, for reloads that keep the
        // cached instance.
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }
}
