/*
 * Entry point for the greenDAO schema at version 14: it registers six DAO classes, creates or
 * drops their tables, and builds sessions over its database and per-DAO configuration. The nested
 * OpenHelper creates every table when the database is first made. DevOpenHelper also handles
 * version upgrades by dropping and recreating all tables, which discards stored rows. The order of
 * use is helper, writable database, DaoMaster, then newSession, as newDevSession shows.
 */
package com.pelvolin.lighthouse.dyjy.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelvolin.lighthouse.master.entity.NewsHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogueDao;
import com.pelvolin.lighthouse.reader.entity.ReaderHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderPageDao;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistoryDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 14): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes an existing database at a lower version run
     * onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 14;

    /** Creates underlying database table using DAOs. */
    @SuppressWarnings("SameParameterValue")
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new entity's DAO has to be added here, in dropAllTables and in the constructor, or its
        // table or its config will be missing.
        ExamHistoryDao.createTable(db, ifNotExists);
        NewsHistoryDao.createTable(db, ifNotExists);
        ReaderCatalogueDao.createTable(db, ifNotExists);
        ReaderHistoryDao.createTable(db, ifNotExists);
        ReaderPageDao.createTable(db, ifNotExists);
        ReaderSearchHistoryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    @SuppressWarnings("SameParameterValue")
    public static void dropAllTables(Database db, boolean ifExists) {
        ExamHistoryDao.dropTable(db, ifExists);
        NewsHistoryDao.dropTable(db, ifExists);
        ReaderCatalogueDao.dropTable(db, ifExists);
        ReaderHistoryDao.dropTable(db, ifExists);
        ReaderPageDao.dropTable(db, ifExists);
        ReaderSearchHistoryDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens through DevOpenHelper, so a version change wipes all tables before the session is
        // built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface and delegates to the
        // other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration stores a DaoConfig in daoConfigMap; DaoSession looks up every DAO
        // there, so an unregistered class gives a null lookup that fails when cloned.
        registerDaoClass(ExamHistoryDao.class);
        registerDaoClass(NewsHistoryDao.class);
        registerDaoClass(ReaderCatalogueDao.class);
        registerDaoClass(ReaderHistoryDao.class);
        registerDaoClass(ReaderPageDao.class);
        registerDaoClass(ReaderSearchHistoryDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so loading the same key twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)} - Creates underlying database table using DAOs.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name)        {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)  {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because a newly created database has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name)         {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)       {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a table missing from the old schema does not abort the
            // upgrade, then recreates the current schema; the two version numbers are only logged.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
