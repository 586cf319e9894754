/*
 * Ties the seven entity DAOs to one greenDAO schema at version 1. The static helpers create or
 * drop each table, and the constructor registers each DAO class so sessions can build them from
 * the shared config map. The open helpers create the tables on a new database, and the dev variant
 * drops and recreates every table on upgrade.
 */
package ir.dranelia.esaj.Structures;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper; raising it makes an existing database go
     * through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes execSQL fail, so onCreate
        // calls this only on a fresh database.
        ExtraDao.createTable(db, ifNotExists);
        LastSimTransactionDao.createTable(db, ifNotExists);
        FcmTransactionDao.createTable(db, ifNotExists);
        LastNetTransactionDao.createTable(db, ifNotExists);
        ModemsDao.createTable(db, ifNotExists);
        FcmMessageDao.createTable(db, ifNotExists);
        NumbersDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ExtraDao.dropTable(db, ifExists);
        LastSimTransactionDao.dropTable(db, ifExists);
        FcmTransactionDao.dropTable(db, ifExists);
        LastNetTransactionDao.dropTable(db, ifExists);
        ModemsDao.dropTable(db, ifExists);
        FcmMessageDao.dropTable(db, ifExists);
        NumbersDao.dropTable(db, ifExists);
    }

    /**
     * Every DAO that DaoSession asks for must be registered here, or its config is missing there.
     */
    public DaoMaster(Database db) {
        // Each registerDaoClass call adds a DaoConfig to daoConfigMap, which every session built
        // below receives.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ExtraDao.class);
        registerDaoClass(LastSimTransactionDao.class);
        registerDaoClass(FcmTransactionDao.class);
        registerDaoClass(LastNetTransactionDao.class);
        registerDaoClass(ModemsDao.class);
        registerDaoClass(FcmMessageDao.class);
        registerDaoClass(NumbersDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope means a row loaded twice in one session comes back as the same
        // object.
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

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping before onCreate is needed because onCreate creates tables without IF NOT
            // EXISTS; all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
