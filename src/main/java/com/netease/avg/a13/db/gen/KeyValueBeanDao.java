/*
 * Stores KeyValueBean pairs in a two-column SQLite table whose text KEY column is the primary key
 * and whose VALUE column is nullable text. createTable and dropTable manage the schema. bindValues
 * writes the key and then the value into statement slots 1 and 2, and readEntity turns a cursor
 * row back into an entity. All key methods return the entity's own key string, so the caller must
 * set the key before insert; the database never assigns it.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.KeyValueBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KEY_VALUE_BEAN".
 */
public class KeyValueBeanDao extends AbstractDao<KeyValueBean, String> {

    public static final String TABLENAME = "KEY_VALUE_BEAN";

    /**
     * Properties of entity KeyValueBean.
     */
    public static class Properties {
        /**
         * Index 0 and the true flag mark KEY as the primary key. Its position must match bind slot
         * 1 and cursor column offset+0 used below.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }

    public KeyValueBeanDao(DaoConfig config) {
        super(config);
    }

    public KeyValueBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is NOT NULL. An entity whose key is null leaves slot 1 unbound after clearBindings,
        // so it is inserted as NULL and SQLite rejects the row with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_VALUE_BEAN\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_VALUE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyValueBean entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyValueBean entity) {
        // Bindings are cleared before each use so that a null value from this entity does not
        // reuse the previous entity's bound text; unbound slots insert as SQL NULL.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0, which gives a row's key without building the
        // whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public String getKey(KeyValueBean entity) {
        // Tolerates a null entity and returns null. hasKey below dereferences its argument and
        // therefore needs a non-null entity.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    protected final String updateKeyAfterInsert(KeyValueBean entity, long rowId) {
        // The rowId SQLite assigned is ignored: with a text primary key, the row's key is the
        // string the entity already holds, so that string is returned unchanged.
        return entity.getKey();
    }

    @Override
    public boolean hasKey(KeyValueBean entity) {
        // An entity counts as keyed only when its key string is non-null.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public KeyValueBean readEntity(Cursor cursor, int offset) {
        KeyValueBean entity = new KeyValueBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KeyValueBean entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }
}
