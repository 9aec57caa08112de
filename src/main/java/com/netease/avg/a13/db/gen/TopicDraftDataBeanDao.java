/*
 * Maps TopicDraftDataBean objects to rows of a SQLite table keyed by a text draft id, with an int
 * user id, a long edit time and an optional text info column. createTable and dropTable manage the
 * schema, bindValues fills a statement's parameters 1 to 4 from the entity, and the readEntity and
 * readKey methods read the same columns back from a cursor starting at a given offset. Writing and
 * reading both rely on one column order, which is the Property ordinals 0 to 3. The primary key is
 * the draft id string itself, so no SQLite row id is ever copied back into the entity.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.TopicDraftDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOPIC_DRAFT_DATA_BEAN".
*/
public class TopicDraftDataBeanDao extends AbstractDao<TopicDraftDataBean, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TOPIC_DRAFT_DATA_BEAN";

    /**
     * Properties of entity TopicDraftDataBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag true; each ordinal is the column's position, which is
         * why readEntity reads offset + ordinal.
         */
        public final static Property MDraftId = new Property(0, String.class, "mDraftId", true, "M_DRAFT_ID");
        public final static Property MUserId = new Property(1, int.class, "mUserId", false, "M_USER_ID");
        public final static Property MEditTime = new Property(2, long.class, "mEditTime", false, "M_EDIT_TIME");
        public final static Property MInfo = new Property(3, String.class, "mInfo", false, "M_INFO");
    }


    public TopicDraftDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TopicDraftDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The user id and edit time columns are NOT NULL to match their primitive int and long
        // fields, while M_INFO may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_DRAFT_DATA_BEAN\" (" +
                "\"M_DRAFT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: mDraftId
                "\"M_USER_ID\" INTEGER NOT NULL ," + // 1: mUserId
                "\"M_EDIT_TIME\" INTEGER NOT NULL ," + // 2: mEditTime
                "\"M_INFO\" TEXT);"); // 3: mInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_DRAFT_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicDraftDataBean entity) {
        // Resets every parameter to NULL first, so a null field that is skipped below is stored as
        // NULL rather than keeping a value from the statement's previous use.
        stmt.clearBindings();
 
        String mDraftId = entity.getMDraftId();
        // A null draft id stays NULL, which the NOT NULL primary key then refuses on insert.
        if (mDraftId != null) {
            stmt.bindString(1, mDraftId);
        }
        // Parameter indexes start at 1, so ordinal n binds to index n + 1; the int user id is
        // widened to long here.
        stmt.bindLong(2, entity.getMUserId());
        stmt.bindLong(3, entity.getMEditTime());
 
        String mInfo = entity.getMInfo();
        if (mInfo != null) {
            stmt.bindString(4, mInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicDraftDataBean entity) {
        // Same binding as the DatabaseStatement overload, for Android's own SQLiteStatement.
        stmt.clearBindings();
 
        String mDraftId = entity.getMDraftId();
        if (mDraftId != null) {
            stmt.bindString(1, mDraftId);
        }
        stmt.bindLong(2, entity.getMUserId());
        stmt.bindLong(3, entity.getMEditTime());
 
        String mInfo = entity.getMInfo();
        if (mInfo != null) {
            stmt.bindString(4, mInfo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, so a key read at offset 4 comes from the fifth cursor
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public String getKey(TopicDraftDataBean entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getMDraftId();
        } else {
            return null;
        }
    }

    @Override    
    protected final String updateKeyAfterInsert(TopicDraftDataBean entity, long rowId) {
        // rowId is ignored because the key is the text draft id, which the entity already holds.
        return entity.getMDraftId();
    }
    
    @Override
    public boolean hasKey(TopicDraftDataBean entity) {
        // An entity counts as keyed only once its draft id is set.
        return entity.getMDraftId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows may be updated in place by primary key.
        return true;
    }
    
    @Override
    public TopicDraftDataBean readEntity(Cursor cursor, int offset) {
        // With offset 0 this reads columns 0 to 3; only the two text columns are null-checked,
        // since the numeric ones are NOT NULL in the schema.
        TopicDraftDataBean entity = new TopicDraftDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mDraftId
            cursor.getInt(offset + 1), // mUserId
            cursor.getLong(offset + 2), // mEditTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // mInfo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TopicDraftDataBean entity, int offset) {
        // Refreshes an existing object in place, in the same column order as the constructor-based
        // overload.
        entity.setMDraftId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMUserId(cursor.getInt(offset + 1));
        entity.setMEditTime(cursor.getLong(offset + 2));
        entity.setMInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
}
