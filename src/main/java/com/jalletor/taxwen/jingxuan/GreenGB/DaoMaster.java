// The app's greenDAO master, written by hand in the form greenDAO 3's generator produces.
package com.jalletor.taxwen.jingxuan.GreenGB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the schema, creates and drops their tables.
 * Open it with {@code new DaoMaster(new DaoMaster.DevOpenHelper(context, name).getWritableDb())}.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CheckDataDao.createTable(db, ifNotExists);
        ExportDataDao.createTable(db, ifNotExists);
        ReadHistoryDao.createTable(db, ifNotExists);
        ScreenDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CheckDataDao.dropTable(db, ifExists);
        ExportDataDao.dropTable(db, ifExists);
        ReadHistoryDao.dropTable(db, ifExists);
        ScreenDataDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CheckDataDao.class);
        registerDaoClass(ExportDataDao.class);
        registerDaoClass(ReadHistoryDao.class);
        registerDaoClass(ScreenDataDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
