/*
 * Sets up the greenDAO schema. The constructor registers every table's DAO class so its config
 * lands in daoConfigMap, and newSession hands that map to a DaoSession. The static helpers create
 * or drop all nine tables. DevOpenHelper ties these to Android's database lifecycle: it calls
 * createAllTables on first open, and dropAllTables then createAllTables on a version change.
 */
package com.netease.avg.a13.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's DAOs: creates and drops all tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes DevOpenHelper run onUpgrade on the next open, which empties every
     * table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables for all DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, CREATE fails if the table already exists; onCreate passes false
        // because the database is new at that point.
        TopicDraftDataBeanDao.createTable(db, ifNotExists);
        UserInfoBeanNewDao.createTable(db, ifNotExists);
        GameConfigBeanDao.createTable(db, ifNotExists);
        RankBeanDao.createTable(db, ifNotExists);
        DynamicDataBeanDao.createTable(db, ifNotExists);
        NetUrlDataDBBeanDao.createTable(db, ifNotExists);
        KeyValueBeanDao.createTable(db, ifNotExists);
        HomePageNewDao.createTable(db, ifNotExists);
        RealmSearchHistoryBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables for all DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        TopicDraftDataBeanDao.dropTable(db, ifExists);
        UserInfoBeanNewDao.dropTable(db, ifExists);
        GameConfigBeanDao.dropTable(db, ifExists);
        RankBeanDao.dropTable(db, ifExists);
        DynamicDataBeanDao.dropTable(db, ifExists);
        NetUrlDataDBBeanDao.dropTable(db, ifExists);
        KeyValueBeanDao.dropTable(db, ifExists);
        HomePageNewDao.dropTable(db, ifExists);
        RealmSearchHistoryBeanDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw Android database in greenDAO's StandardDatabase, so the rest of the code only
     * deals with the Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class adds an entry to daoConfigMap. DaoSession looks configs up there,
        // so a DAO left out here fails as soon as a session is built.
        registerDaoClass(TopicDraftDataBeanDao.class);
        registerDaoClass(UserInfoBeanNewDao.class);
        registerDaoClass(GameConfigBeanDao.class);
        registerDaoClass(RankBeanDao.class);
        registerDaoClass(DynamicDataBeanDao.class);
        registerDaoClass(NetUrlDataDBBeanDao.class);
        registerDaoClass(KeyValueBeanDao.class);
        registerDaoClass(HomePageNewDao.class);
        registerDaoClass(RealmSearchHistoryBeanDao.class);
    }

    public DaoSession newSession() {
        // The Session scope keeps loaded entities in an identity cache, so loading the same key
        // twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; a schema change drops and recreates them, since every
     * table only caches data the server or the user can give again.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true lets the drop go through even when a table is missing; oldVersion and
            // newVersion are not looked at, so any change wipes everything.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
