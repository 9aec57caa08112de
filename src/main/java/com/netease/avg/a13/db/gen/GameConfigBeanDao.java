/*
 * Maps GameConfigBean to GAME_CONFIG_BEAN for greenDAO with thirteen columns: GAME_ID as primary
 * key, two nullable texts and eleven NOT NULL integers for the primitive fields. Writes go through
 * bindValues, which binds each field at index ordinal plus one. Reads build the bean from cursor
 * columns in the same order, through its 13-argument constructor or its setters. Because gameId is
 * a primitive, every entity counts as keyed, so the id the caller sets is always the row id.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.GameConfigBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_CONFIG_BEAN".
 */
public class GameConfigBeanDao extends AbstractDao<GameConfigBean, Long> {

    public static final String TABLENAME = "GAME_CONFIG_BEAN";

    /**
     * Properties of entity GameConfigBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag. The remaining ordinals must match both the
         * CREATE TABLE column order and the constructor argument order, since reads go by
         * position.
         */
        public final static Property GameId = new Property(0, long.class, "gameId", true, "GAME_ID");
        public final static Property GameName = new Property(1, String.class, "gameName", false, "GAME_NAME");
        public final static Property GameCover = new Property(2, String.class, "gameCover", false, "GAME_COVER");
        public final static Property GameVersion = new Property(3, int.class, "gameVersion", false, "GAME_VERSION");
        public final static Property GameVersion1 = new Property(4, int.class, "gameVersion1", false, "GAME_VERSION1");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Num = new Property(6, int.class, "num", false, "NUM");
        public final static Property TotalNum = new Property(7, int.class, "totalNum", false, "TOTAL_NUM");
        public final static Property Size = new Property(8, long.class, "size", false, "SIZE");
        public final static Property Time = new Property(9, long.class, "time", false, "TIME");
        public final static Property HasNew = new Property(10, int.class, "hasNew", false, "HAS_NEW");
        public final static Property HasPlay = new Property(11, int.class, "hasPlay", false, "HAS_PLAY");
        /**
         * FeatureVersion is the last column, so a new property would take ordinal 13 and bind
         * index 14.
         */
        public final static Property FeatureVersion = new Property(12, int.class, "featureVersion", false, "FEATURE_VERSION");
    }

    public GameConfigBeanDao(DaoConfig config) {
        super(config);
    }

    public GameConfigBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The primitive-backed columns are NOT NULL because bindValues always binds them; only
        // GAME_NAME and GAME_COVER may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_CONFIG_BEAN\" (" +
                "\"GAME_ID\" INTEGER PRIMARY KEY ," + // 0: gameId
                "\"GAME_NAME\" TEXT ," + // 1: gameName
                "\"GAME_COVER\" TEXT ," + // 2: gameCover
                "\"GAME_VERSION\" INTEGER NOT NULL ," + // 3: gameVersion
                "\"GAME_VERSION1\" INTEGER NOT NULL ," + // 4: gameVersion1
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"NUM\" INTEGER NOT NULL ," + // 6: num
                "\"TOTAL_NUM\" INTEGER NOT NULL ," + // 7: totalNum
                "\"SIZE\" INTEGER NOT NULL ," + // 8: size
                "\"TIME\" INTEGER NOT NULL ," + // 9: time
                "\"HAS_NEW\" INTEGER NOT NULL ," + // 10: hasNew
                "\"HAS_PLAY\" INTEGER NOT NULL ," + // 11: hasPlay
                "\"FEATURE_VERSION\" INTEGER NOT NULL);"); // 12: featureVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_CONFIG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameConfigBean entity) {
        // Cleared because the statement is reused: without it, a null name or cover would keep the
        // string bound for an earlier entity.
        stmt.clearBindings();
        // gameId is always bound, so the insert uses it as the row id instead of letting SQLite
        // pick one; a gameId of 0 is stored as row 0.
        stmt.bindLong(1, entity.getGameId());

        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(2, gameName);
        }

        String gameCover = entity.getGameCover();
        if (gameCover != null) {
            stmt.bindString(3, gameCover);
        }
        // int fields go through bindLong; SQLite stores them as integers and readEntity narrows
        // them back with getInt.
        stmt.bindLong(4, entity.getGameVersion());
        stmt.bindLong(5, entity.getGameVersion1());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getNum());
        stmt.bindLong(8, entity.getTotalNum());
        stmt.bindLong(9, entity.getSize());
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getHasNew());
        stmt.bindLong(12, entity.getHasPlay());
        stmt.bindLong(13, entity.getFeatureVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameConfigBean entity) {
        // Mirror of the method above for the raw Android statement; any change to one must be made
        // to both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGameId());

        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(2, gameName);
        }

        String gameCover = entity.getGameCover();
        if (gameCover != null) {
            stmt.bindString(3, gameCover);
        }
        stmt.bindLong(4, entity.getGameVersion());
        stmt.bindLong(5, entity.getGameVersion1());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getNum());
        stmt.bindLong(8, entity.getTotalNum());
        stmt.bindLong(9, entity.getSize());
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getHasNew());
        stmt.bindLong(12, entity.getHasPlay());
        stmt.bindLong(13, entity.getFeatureVersion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in the key column gives null rather than 0, unlike readEntity, which reads the
        // column straight into a primitive with getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Long getKey(GameConfigBean entity) {
        if (entity != null) {
            // Auto-boxes the primitive id, so a non-null entity never has a null key.
            return entity.getGameId();
        } else {
            return null;
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(GameConfigBean entity, long rowId) {
        // Writes back the rowid SQLite reports; since gameId was bound, this is the same value the
        // caller set.
        entity.setGameId(rowId);
        return rowId;
    }

    @Override
    public boolean hasKey(GameConfigBean entity) {
        // Always true because a primitive long has no "unset" value. greenDAO therefore binds the
        // key on every insert, and insertOrReplace overwrites any row with the same gameId.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public GameConfigBean readEntity(Cursor cursor, int offset) {
        // Column 0 goes straight into the primitive gameId. The only null checks are on the two
        // text columns, since the rest are NOT NULL.
        GameConfigBean entity = new GameConfigBean(
            cursor.getLong(offset + 0), // gameId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gameName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gameCover
            cursor.getInt(offset + 3), // gameVersion
            cursor.getInt(offset + 4), // gameVersion1
            cursor.getInt(offset + 5), // status
            cursor.getInt(offset + 6), // num
            cursor.getInt(offset + 7), // totalNum
            cursor.getLong(offset + 8), // size
            cursor.getLong(offset + 9), // time
            cursor.getInt(offset + 10), // hasNew
            cursor.getInt(offset + 11), // hasPlay
            cursor.getInt(offset + 12) // featureVersion
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameConfigBean entity, int offset) {
        // Same column order as the constructor path, used when greenDAO refreshes an entity
        // already in memory, such as one held in the identity scope.
        entity.setGameId(cursor.getLong(offset + 0));
        entity.setGameName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGameCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGameVersion(cursor.getInt(offset + 3));
        entity.setGameVersion1(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setNum(cursor.getInt(offset + 6));
        entity.setTotalNum(cursor.getInt(offset + 7));
        entity.setSize(cursor.getLong(offset + 8));
        // time comes back exactly as stored, so the cache list order and a pinned mark survive
        // reloads.
        entity.setTime(cursor.getLong(offset + 9));
        entity.setHasNew(cursor.getInt(offset + 10));
        entity.setHasPlay(cursor.getInt(offset + 11));
        entity.setFeatureVersion(cursor.getInt(offset + 12));
    }
}
