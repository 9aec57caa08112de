/*
 * Stores UserInfoBeanNew objects as rows of a one-column table that holds a nullable JSON text
 * value and declares no primary key. The key type is Void, so readKey, getKey and
 * updateKeyAfterInsert all return null and hasKey returns false for every entity. The DAO can
 * therefore insert rows and read them back through readEntity, but it has no identity it can use
 * to match an object to a row. createTable and dropTable manage the schema, and bindValues and
 * readEntity convert the single column in ordinal order.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.UserInfoBeanNew;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO_BEAN_NEW".
*/
public class UserInfoBeanNewDao extends AbstractDao<UserInfoBeanNew, Void> {

    public static final String TABLENAME = "USER_INFO_BEAN_NEW";

    /**
     * Properties of entity UserInfoBeanNew.
     */
    public static class Properties {
        /**
         * The only property: ordinal 0, not a primary key, read from cursor offset + 0.
         */
        public final static Property Json = new Property(0, String.class, "json", false, "JSON");
    }


    public UserInfoBeanNewDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoBeanNewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the JSON column is declared; SQLite still gives each row its implicit rowid, but no
        // key maps it to the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN_NEW\" (" +
                "\"JSON\" TEXT);"); // 0: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN_NEW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBeanNew entity) {
        // Clearing first makes a null json value stored as NULL instead of a value left from
        // earlier use of the statement.
        stmt.clearBindings();
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(1, json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBeanNew entity) {
        stmt.clearBindings();
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(1, json);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read from the cursor.
        return null;
    }    

    @Override
    public Void getKey(UserInfoBeanNew entity) {
        return null;
    }

    /**
     * The insert's rowId is discarded because a Void key cannot hold it.
     */
    @Override    
    protected final Void updateKeyAfterInsert(UserInfoBeanNew entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public boolean hasKey(UserInfoBeanNew entity) {
        // Every entity reports that it has no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true even though, with no key, an update has no row to identify.
        return true;
    }
    
    @Override
    public UserInfoBeanNew readEntity(Cursor cursor, int offset) {
        // Reads the single column at the given offset and maps SQL NULL to a null json.
        UserInfoBeanNew entity = new UserInfoBeanNew(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // json
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfoBeanNew entity, int offset) {
        // Overwrites the json of an existing object with the value at the given offset.
        entity.setJson(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
}
