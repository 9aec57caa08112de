/*
 * Stores RealmSearchHistoryBean records in a three-column SQLite table with no primary key:
 * nullable text M_HISTORY, required integer M_TYPE and nullable text M_TIME. createTable and
 * dropTable manage the schema, bindValues writes the three fields into statement slots 1 to 3, and
 * readEntity rebuilds a record from cursor columns offset to offset+2. All key methods return null
 * or false, so rows can be inserted and queried but not loaded, updated or deleted by key, and
 * inserting the same values twice creates two rows.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REALM_SEARCH_HISTORY_BEAN".
 */
public class RealmSearchHistoryBeanDao extends AbstractDao<RealmSearchHistoryBean, Void> {

    public static final String TABLENAME = "REALM_SEARCH_HISTORY_BEAN";

    /**
     * Properties of entity RealmSearchHistoryBean.
     */
    public static class Properties {
        public final static Property MHistory = new Property(0, String.class, "mHistory", false, "M_HISTORY");
        /**
         * mType is a primitive int stored in an INTEGER NOT NULL column. Because the field cannot
         * be null, it is bound without a check and read back without isNull.
         */
        public final static Property MType = new Property(1, int.class, "mType", false, "M_TYPE");
        public final static Property MTime = new Property(2, String.class, "mTime", false, "M_TIME");
    }

    public RealmSearchHistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public RealmSearchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is PRIMARY KEY or UNIQUE, so nothing prevents duplicate rows. The column order
        // sets property indexes 0 to 2 and bind slots 1 to 3.
        db.execSQL("CREATE TABLE " + constraint + "\"REALM_SEARCH_HISTORY_BEAN\" (" +
                "\"M_HISTORY\" TEXT ," + // 0: mHistory
                "\"M_TYPE\" INTEGER NOT NULL ," + // 1: mType
                "\"M_TIME\" TEXT);"); // 2: mTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REALM_SEARCH_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RealmSearchHistoryBean entity) {
        stmt.clearBindings();

        String mHistory = entity.getmHistory();
        if (mHistory != null) {
            stmt.bindString(1, mHistory);
        }
        // Bound unconditionally as a long; the int widens without loss, and a value of 0 is stored
        // as 0.
        stmt.bindLong(2, entity.getmType());

        String mTime = entity.getmTime();
        if (mTime != null) {
            stmt.bindString(3, mTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RealmSearchHistoryBean entity) {
        // Clearing first keeps a null mHistory or mTime from inheriting the previous entity's
        // bound text; unbound slots insert as NULL.
        stmt.clearBindings();

        String mHistory = entity.getmHistory();
        if (mHistory != null) {
            stmt.bindString(1, mHistory);
        }
        stmt.bindLong(2, entity.getmType());

        String mTime = entity.getmTime();
        if (mTime != null) {
            stmt.bindString(3, mTime);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Void getKey(RealmSearchHistoryBean entity) {
        return null;
    }

    @Override
    protected final Void updateKeyAfterInsert(RealmSearchHistoryBean entity, long rowId) {
        return null;
    }

    @Override
    public boolean hasKey(RealmSearchHistoryBean entity) {
        // Always false because the table has no key column, so no key-based operation can target a
        // row here.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public RealmSearchHistoryBean readEntity(Cursor cursor, int offset) {
        // M_TYPE is read with getInt to match the int field, while both text columns map SQL NULL
        // to Java null through isNull.
        RealmSearchHistoryBean entity = new RealmSearchHistoryBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mHistory
            cursor.getInt(offset + 1), // mType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // mTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RealmSearchHistoryBean entity, int offset) {
        entity.setmHistory(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Refills an existing instance with the same column mapping as the constructor form.
        entity.setmType(cursor.getInt(offset + 1));
        entity.setmTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }
}
