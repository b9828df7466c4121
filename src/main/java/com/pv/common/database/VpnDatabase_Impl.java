/*
 * Room database for the VpnSite, FeedBack and Tracker tables at schema version 5. createOpenHelper
 * wraps a delegate that creates, drops and validates the tables in a RoomOpenHelper, then hands it
 * to the configured SQLite helper factory. createInvalidationTracker names the same tables so
 * observers can watch them, clearAllTables empties them, and each DAO getter creates its DAO once
 * per database instance. The table names must match in every one of these places.
 */
package com.pv.common.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.FeedBack;
import app.dao.FeedBackDao;
import app.dao.Tracker;
import app.dao.TrackerDao;
import app.dao.VpnSite;
import app.dao.VpnSiteDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class VpnDatabase_Impl extends VpnDatabase {
    /**
     * Set lazily by vpnDao(). Volatile, so a thread that reads it outside the lock sees a fully
     * built DAO.
     */
    public volatile VpnSite.VpnSiteDao _vpnSiteDao;

    /**
     * Set lazily by feedBackDao(), under the same volatile double-check.
     */
    public volatile FeedBack.FeedBackDao _feedBackDao;

    /**
     * Set lazily by getTrackerDao(), under the same volatile double-check.
     */
    public volatile Tracker.TrackerDao _trackerDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Version 5 is compared with the version stored in the file. On a mismatch the helper runs
        // onPreMigrate, the migrations, onValidateSchema and then onPostMigrate. If no migration
        // path exists and destructive fallback is allowed, it calls dropAllTables and then
        // createAllTables instead.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // The id column has no AUTOINCREMENT, so callers supply it, while FeedBack's pId
                // is assigned by SQLite. Every column is NOT NULL, so inserting a null fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `VpnSite` (`id` INTEGER NOT NULL, `region` TEXT NOT NULL, `name` TEXT NOT NULL, `sId` INTEGER NOT NULL, `version` TEXT NOT NULL, `icon` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FeedBack` (`pId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `type` INTEGER NOT NULL, `channel` TEXT NOT NULL, `content` TEXT NOT NULL, `version` TEXT NOT NULL, `grade` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Tracker` (`key` TEXT NOT NULL, `type` INTEGER NOT NULL, `feedback` TEXT NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                // Row 42 holds the schema identity hash. It must equal the first hash passed to
                // RoomOpenHelper, or an existing file is not recognised as this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fa44f6ef15ba4f34d943025e7744a786')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // The drop list must name the same tables as createAllTables, or a stale table
                // would survive a destructive rebuild.
                _db.execSQL("DROP TABLE IF EXISTS `VpnSite`");
                _db.execSQL("DROP TABLE IF EXISTS `FeedBack`");
                _db.execSQL("DROP TABLE IF EXISTS `Tracker`");
                // mCallbacks stays null when the builder registered no callbacks. The callbacks
                // run after the drops, so they see a database with no tables.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                // Runs only for a newly created file, after createAllTables has built the schema.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // mDatabase is assigned before the tracker is set up and the callbacks run, so
                // both already work against an open connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                // Drops any FTS sync triggers before migrations run. onPostMigrate is empty
                // because none of these tables is an FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Each Column argument list is name, type, notNull, primary key position, default
                // and origin. Position 1 marks the single key column and 0 marks every other
                // column.
                final HashMap<String, TableInfo.Column> _columnsVpnSite = new HashMap<String, TableInfo.Column>(7);
                _columnsVpnSite.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsVpnSite.put("region", new TableInfo.Column("region", "TEXT", true, 0, null, 1));
                _columnsVpnSite.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsVpnSite.put("sId", new TableInfo.Column("sId", "INTEGER", true, 0, null, 1));
                _columnsVpnSite.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
                _columnsVpnSite.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                _columnsVpnSite.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVpnSite = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVpnSite = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVpnSite = new TableInfo("VpnSite", _columnsVpnSite, _foreignKeysVpnSite, _indicesVpnSite);
                final TableInfo _existingVpnSite = TableInfo.read(_db, "VpnSite");
                // TableInfo.read reflects the real file. The first table that differs ends the
                // check with an Expected/Found message, and the helper then fails the open. For
                // example, a status column stored as TEXT would fail here.
                if (!_infoVpnSite.equals(_existingVpnSite)) {
                    return new RoomOpenHelper.ValidationResult(false, "VpnSite(app.dao.VpnSite).\n"
                            + " Expected:\n" + _infoVpnSite + "\n"
                            + " Found:\n" + _existingVpnSite);
                }
                final HashMap<String, TableInfo.Column> _columnsFeedBack = new HashMap<String, TableInfo.Column>(7);
                _columnsFeedBack.put("pId", new TableInfo.Column("pId", "INTEGER", true, 1, null, 1));
                _columnsFeedBack.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsFeedBack.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsFeedBack.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, 1));
                _columnsFeedBack.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                _columnsFeedBack.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
                _columnsFeedBack.put("grade", new TableInfo.Column("grade", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFeedBack = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFeedBack = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFeedBack = new TableInfo("FeedBack", _columnsFeedBack, _foreignKeysFeedBack, _indicesFeedBack);
                final TableInfo _existingFeedBack = TableInfo.read(_db, "FeedBack");
                if (!_infoFeedBack.equals(_existingFeedBack)) {
                    return new RoomOpenHelper.ValidationResult(false, "FeedBack(app.dao.FeedBack).\n"
                            + " Expected:\n" + _infoFeedBack + "\n"
                            + " Found:\n" + _existingFeedBack);
                }
                final HashMap<String, TableInfo.Column> _columnsTracker = new HashMap<String, TableInfo.Column>(4);
                _columnsTracker.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsTracker.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTracker.put("feedback", new TableInfo.Column("feedback", "TEXT", true, 0, null, 1));
                _columnsTracker.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTracker = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTracker = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTracker = new TableInfo("Tracker", _columnsTracker, _foreignKeysTracker, _indicesTracker);
                final TableInfo _existingTracker = TableInfo.read(_db, "Tracker");
                if (!_infoTracker.equals(_existingTracker)) {
                    return new RoomOpenHelper.ValidationResult(false, "Tracker(app.dao.Tracker).\n"
                            + " Expected:\n" + _infoTracker + "\n"
                            + " Found:\n" + _existingTracker);
                }
                // Reached only when all three tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "fa44f6ef15ba4f34d943025e7744a786", "603f1c55d907c4301fc20a606790a47e");
        // build() rejects a null context after the delegate is built, but before any helper is
        // created.
        final SupportSQLiteOpenHelper.Configuration _sqLiteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        // The factory chosen on the builder makes the actual helper, and the database file is
        // opened only when a connection is first requested.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqLiteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables and no views. The trailing
        // names are the tables observers may subscribe to.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "VpnSite","FeedBack","Tracker");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // One transaction, so all three tables are emptied together or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `VpnSite`");
            _db.execSQL("DELETE FROM `FeedBack`");
            _db.execSQL("DELETE FROM `Tracker`");
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally rolls it back when an exception skipped
            // setTransactionSuccessful.
            super.endTransaction();
            // The full checkpoint moves WAL content into the main file before VACUUM compacts it.
            // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds
            // an outer one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public VpnSite.VpnSiteDao vpnDao() {
        // The fast path reads the volatile field without locking. The second check under the lock
        // makes two racing threads get the same instance.
        if (_vpnSiteDao != null) {
            return _vpnSiteDao;
        } else {
            synchronized (this) {
                if (_vpnSiteDao == null) {
                    _vpnSiteDao = new VpnSiteDao(this);
                }
                return _vpnSiteDao;
            }
        }
    }

    @Override
    public FeedBack.FeedBackDao feedBackDao() {
        // Same double-checked creation as vpnDao(), guarded by the same lock on this database.
        if (_feedBackDao != null) {
            return _feedBackDao;
        } else {
            synchronized (this) {
                if (_feedBackDao == null) {
                    _feedBackDao = new FeedBackDao(this);
                }
                return _feedBackDao;
            }
        }
    }

    @Override
    public Tracker.TrackerDao getTrackerDao() {
        // Same double-checked creation as vpnDao(), guarded by the same lock on this database.
        if (_trackerDao != null) {
            return _trackerDao;
        } else {
            synchronized (this) {
                if (_trackerDao == null) {
                    _trackerDao = new TrackerDao(this);
                }
                return _trackerDao;
            }
        }
    }
}
