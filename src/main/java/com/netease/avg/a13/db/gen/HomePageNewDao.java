/*
 * Maps HomePageNew objects to a one-column SQLite table that holds a single nullable JSON text
 * value and has no primary key. The static createTable and dropTable methods manage the schema.
 * bindValues writes an entity's field into a prepared statement, and readEntity rebuilds or
 * refills an entity from a cursor row starting at a given column offset. Every key method returns
 * null or false, so rows can be inserted and queried but never loaded, updated or deleted by key
 * through this DAO.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.HomePageNew;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOME_PAGE_NEW".
 */
public class HomePageNewDao extends AbstractDao<HomePageNew, Void> {

    public static final String TABLENAME = "HOME_PAGE_NEW";

    /**
     * Properties of entity HomePageNew.
     */
    public static class Properties {
        /**
         * Index 0 ties this property to cursor column offset+0 and bind slot 1. The false flag
         * marks it as not the primary key, which matches the table having no key column.
         */
        public final static Property Json = new Property(0, String.class, "json", false, "JSON");
    }

    public HomePageNewDao(DaoConfig config) {
        super(config);
    }

    public HomePageNewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "HOME_PAGE_NEW"
        // ("JSON" TEXT);, so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_PAGE_NEW\" (" +
                "\"JSON\" TEXT);"); // 0: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_PAGE_NEW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomePageNew entity) {
        // Statements are reused, and a null json skips the bind below. Clearing first makes that
        // slot insert as SQL NULL instead of repeating the previous entity's value.
        stmt.clearBindings();

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(1, json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomePageNew entity) {
        stmt.clearBindings();

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(1, json);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Void getKey(HomePageNew entity) {
        return null;
    }

    @Override
    protected final Void updateKeyAfterInsert(HomePageNew entity, long rowId) {
        return null;
    }

    @Override
    public boolean hasKey(HomePageNew entity) {
        // Always false because there is no key column, so operations that address a row by key
        // cannot target rows of this table.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public HomePageNew readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the property index, so with offset 0 the json comes from
        // column 0. The isNull check turns an SQL NULL into a Java null.
        HomePageNew entity = new HomePageNew(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // json
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomePageNew entity, int offset) {
        // Refills an existing instance in place with the same offset rule, instead of allocating a
        // new entity.
        entity.setJson(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }
}
