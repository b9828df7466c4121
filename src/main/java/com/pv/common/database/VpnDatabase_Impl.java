package com.pv.common.database;

import android.content.Context;

import app.data.local.dao.FeedBackDao;
import app.dao.TrackerDao;
import app.data.local.dao.VpnSiteDao;

import support.schema.DatabaseConfiguration;
import support.schema.SchemaOpenHelper;
import support.schema.TableChangeTracker;
import support.schema.util.SchemaUtils;
import support.schema.util.TableSchema;
import support.sqlite.db.SqlDatabase;
import support.sqlite.db.SqlOpenHelper;
import support.sqlite.db.platform.PlatformSqlDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Schema version 5 with three tables. The CREATE statements, the expected columns in
 * onValidateSchema and the table names given to the change tracker must all describe the same
 * tables. If they disagree, validation fails when the database is opened.
 */
public final class VpnDatabase_Impl extends VpnDatabase {
    public volatile VpnSiteDao.VpnSiteDaoApi _vpnSiteDao;

    public volatile FeedBackDao.FeedBackCallback _feedBackDao;

    public volatile TrackerDao.TrackerDaoApi _trackerDao;

    @Override
    public SqlOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Changing any table needs a higher version number here and a matching migration.
        final SchemaOpenHelper openHelper = new SchemaOpenHelper(configuration, new SchemaOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(final SqlDatabase _db) {
                final PlatformSqlDatabase platformDb = (PlatformSqlDatabase) _db;
                platformDb.database.execSQL("CREATE TABLE IF NOT EXISTS `VpnSite` (`id` INTEGER NOT NULL, `region` TEXT NOT NULL, `name` TEXT NOT NULL, `sId` INTEGER NOT NULL, `version` TEXT NOT NULL, `icon` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                platformDb.database.execSQL("CREATE TABLE IF NOT EXISTS `FeedBack` (`pId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `type` INTEGER NOT NULL, `channel` TEXT NOT NULL, `content` TEXT NOT NULL, `version` TEXT NOT NULL, `grade` INTEGER NOT NULL)");
                platformDb.database.execSQL("CREATE TABLE IF NOT EXISTS `Tracker` (`key` TEXT NOT NULL, `type` INTEGER NOT NULL, `feedback` TEXT NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                // Row 42 holds the schema identity hash. It must equal the first hash passed to
                // SchemaOpenHelper, or an existing file is not recognised as this schema.
                platformDb.database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                platformDb.database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fa44f6ef15ba4f34d943025e7744a786')");
            }

            @Override
            public void dropAllTables(final SqlDatabase _db) {
                final PlatformSqlDatabase platformDb = (PlatformSqlDatabase) _db;
                // Dropping uses IF EXISTS, so it also works when only some of the tables were
                // created.
                platformDb.database.execSQL("DROP TABLE IF EXISTS `VpnSite`");
                platformDb.database.execSQL("DROP TABLE IF EXISTS `FeedBack`");
                platformDb.database.execSQL("DROP TABLE IF EXISTS `Tracker`");
                // A null entry in mCallbacks throws NullPointerException.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        if (mCallbacks.get(_i) == null) {
                            throw new NullPointerException();
                        }
                    }
                }
            }

            @Override
            public void onCreate(final SqlDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        if (mCallbacks.get(_i) == null) {
                            throw new NullPointerException();
                        }
                    }
                }
            }

            @Override
            public void onOpen(final SqlDatabase _db) {
                // mDatabase is set before the invalidation tracker starts and before the callbacks
                // run, so both see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(final SqlDatabase _db) {
            }

            @Override
            public void onPreMigrate(final SqlDatabase _db) {
                SchemaUtils.prepareForMigration(_db);
            }

            @Override
            public SchemaOpenHelper.ValidationResult onValidateSchema(final SqlDatabase _db) {
                // The map capacity equals the column count. The fourth Column argument is 1 only
                // for the primary-key column, matching PRIMARY KEY(`id`) above.
                final HashMap<String, TableSchema.Column> _columnsVpnSite = new HashMap<String, TableSchema.Column>(7);
                _columnsVpnSite.put("id", new TableSchema.Column("id", "INTEGER", true, 1, null, 1));
                _columnsVpnSite.put("region", new TableSchema.Column("region", "TEXT", true, 0, null, 1));
                _columnsVpnSite.put("name", new TableSchema.Column("name", "TEXT", true, 0, null, 1));
                _columnsVpnSite.put("sId", new TableSchema.Column("sId", "INTEGER", true, 0, null, 1));
                _columnsVpnSite.put("version", new TableSchema.Column("version", "TEXT", true, 0, null, 1));
                _columnsVpnSite.put("icon", new TableSchema.Column("icon", "TEXT", true, 0, null, 1));
                _columnsVpnSite.put("status", new TableSchema.Column("status", "INTEGER", true, 0, null, 1));
                final HashSet<TableSchema.ForeignKey> _foreignKeysVpnSite = new HashSet<TableSchema.ForeignKey>(0);
                final HashSet<TableSchema.Index> _indicesVpnSite = new HashSet<TableSchema.Index>(0);
                final TableSchema _infoVpnSite = new TableSchema("VpnSite", _columnsVpnSite, _foreignKeysVpnSite, _indicesVpnSite);
                final TableSchema _existingVpnSite = TableSchema.read(_db, "VpnSite");
                // The check fails on the first table that differs, and later tables are not
                // examined. The message carries the expected and found descriptions so the
                // difference can be read from it.
                if (!_infoVpnSite.equals(_existingVpnSite)) {
                    return new SchemaOpenHelper.ValidationResult(false, "VpnSite(com.pv.common.database.VpnSite).\n"
                            + " Expected:\n" + _infoVpnSite + "\n"
                            + " Found:\n" + _existingVpnSite);
                }
                final HashMap<String, TableSchema.Column> _columnsFeedBack = new HashMap<String, TableSchema.Column>(7);
                // pId is AUTOINCREMENT and is still declared non-null, as it is in the CREATE
                // statement.
                _columnsFeedBack.put("pId", new TableSchema.Column("pId", "INTEGER", true, 1, null, 1));
                _columnsFeedBack.put("date", new TableSchema.Column("date", "INTEGER", true, 0, null, 1));
                _columnsFeedBack.put("type", new TableSchema.Column("type", "INTEGER", true, 0, null, 1));
                _columnsFeedBack.put("channel", new TableSchema.Column("channel", "TEXT", true, 0, null, 1));
                _columnsFeedBack.put("content", new TableSchema.Column("content", "TEXT", true, 0, null, 1));
                _columnsFeedBack.put("version", new TableSchema.Column("version", "TEXT", true, 0, null, 1));
                _columnsFeedBack.put("grade", new TableSchema.Column("grade", "INTEGER", true, 0, null, 1));
                final HashSet<TableSchema.ForeignKey> _foreignKeysFeedBack = new HashSet<TableSchema.ForeignKey>(0);
                final HashSet<TableSchema.Index> _indicesFeedBack = new HashSet<TableSchema.Index>(0);
                final TableSchema _infoFeedBack = new TableSchema("FeedBack", _columnsFeedBack, _foreignKeysFeedBack, _indicesFeedBack);
                final TableSchema _existingFeedBack = TableSchema.read(_db, "FeedBack");
                if (!_infoFeedBack.equals(_existingFeedBack)) {
                    return new SchemaOpenHelper.ValidationResult(false, "FeedBack(com.pv.common.database.FeedBack).\n"
                            + " Expected:\n" + _infoFeedBack + "\n"
                            + " Found:\n" + _existingFeedBack);
                }
                final HashMap<String, TableSchema.Column> _columnsTracker = new HashMap<String, TableSchema.Column>(4);
                _columnsTracker.put("key", new TableSchema.Column("key", "TEXT", true, 1, null, 1));
                _columnsTracker.put("type", new TableSchema.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTracker.put("feedback", new TableSchema.Column("feedback", "TEXT", true, 0, null, 1));
                _columnsTracker.put("state", new TableSchema.Column("state", "INTEGER", true, 0, null, 1));
                final HashSet<TableSchema.ForeignKey> _foreignKeysTracker = new HashSet<TableSchema.ForeignKey>(0);
                final HashSet<TableSchema.Index> _indicesTracker = new HashSet<TableSchema.Index>(0);
                final TableSchema _infoTracker = new TableSchema("Tracker", _columnsTracker, _foreignKeysTracker, _indicesTracker);
                final TableSchema _existingTracker = TableSchema.read(_db, "Tracker");
                if (!_infoTracker.equals(_existingTracker)) {
                    return new SchemaOpenHelper.ValidationResult(false, "Tracker(com.pv.common.database.Tracker).\n"
                            + " Expected:\n" + _infoTracker + "\n"
                            + " Found:\n" + _existingTracker);
                }
                // Reached only when all three tables match exactly.
                return new SchemaOpenHelper.ValidationResult(true, null);
            }
        }, "fa44f6ef15ba4f34d943025e7744a786", "603f1c55d907c4301fc20a606790a47e");
        final Context context = configuration.context;
        final String name = configuration.name;
        // This runs after the delegate is built, but before any helper is created.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SqlOpenHelper.Configuration _sqLiteConfig = new SqlOpenHelper.Configuration(context, name, openHelper);
        final SqlOpenHelper _helper = configuration.helperFactory.create(_sqLiteConfig);
        return _helper;
    }

    @Override
    public TableChangeTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps stay empty. Only the three named
        // tables are observed for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new TableChangeTracker(this, _shadowTablesMap, _viewTables, "VpnSite","FeedBack","Tracker");
    }
}
