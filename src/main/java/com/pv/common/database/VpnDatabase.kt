/*
 * Defines a Room database with three entity tables at schema version 5 and builds one shared
 * instance lazily through DatabaseInitializer. Opening an older file runs the migrations in a
 * chain, 1→2, 2→3, 3→4 and then 4→5, from whatever version is stored. If building fails, the
 * cached instance is null. The companion DAO accessors then throw at their `!!`, while getInstance
 * lets callers check for null themselves.
 */
package com.pv.common.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.core.AppHolder
import app.dao.FeedBack
import app.dao.Tracker
import app.dao.VpnSite

@Database(entities = [VpnSite::class, FeedBack::class, Tracker::class], version = 5)
abstract class VpnDatabase : RoomDatabase() {
	companion object {
		/**
		 * The property getter would also compile to getInstance(), so it is renamed to avoid
		 * clashing with the public getInstance() below.
		 */
		@get:JvmName("lazyInstance")
		private val instance: VpnDatabase? by lazy(DatabaseInitializer)

		/**
		 * Returns null when building failed, and callers must handle that.
		 */
		fun getInstance() = instance

		/**
		 * Both dao and feedBackDao return the same FeedBack DAO.
		 */
		val dao: FeedBack.FeedBackDao
			get() = instance!!.feedBackDao()

		val feedBackDao: FeedBack.FeedBackDao
			get() = instance!!.feedBackDao()

		fun siteDao() = instance!!.vpnDao()

		val migration12: Migration = object : Migration(1, 2) {
			override fun migrate(database: SupportSQLiteDatabase) {
				database.execSQL("CREATE TABLE IF NOT EXISTS `FeedBack` (`pId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `type` INTEGER NOT NULL, `version`  TEXT NOT NULL, `channel` TEXT NOT NULL, `content` TEXT NOT NULL)")
			}
		}
		val migration23: Migration = object : Migration(2, 3) {
			override fun migrate(database: SupportSQLiteDatabase) {
				// All existing VpnSite rows are deleted before the column is added, so only rows
				// inserted afterwards exist, starting with status 0.
				database.execSQL("DELETE FROM 'VpnSite'")
				database.execSQL("ALTER TABLE 'VpnSite' ADD COLUMN `status` INTEGER NOT NULL DEFAULT 0")
			}
		}
		private val migration34 = object : Migration(3, 4) {
			override fun migrate(database: SupportSQLiteDatabase) {
				// Feedback rows that already exist receive grade -2.
				database.execSQL("ALTER TABLE 'FeedBack' ADD COLUMN `grade` INTEGER NOT NULL DEFAULT -2")
			}
		}
		private val migration45 = object : Migration(4, 5) {
			override fun migrate(database: SupportSQLiteDatabase) {
				database.execSQL("CREATE TABLE IF NOT EXISTS `Tracker` ( `key` TEXT PRIMARY KEY NOT NULL, `type` INTEGER NOT NULL, `feedback`  TEXT NOT NULL, `state` INTEGER NOT NULL)")
			}
		}

		// Builds the database; yields null if creation fails
		private object DatabaseInitializer : () -> VpnDatabase? {
			override fun invoke(): VpnDatabase? {
				return try {
					// A null AppHolder.application throws inside the try and yields null. Because
					// lazy caches that null, no later access retries the build. When no migration
					// path exists, including downgrades, Room drops and recreates the tables.
					Room.databaseBuilder(AppHolder.application!!, VpnDatabase::class.java, "nording.db")
					.addMigrations(migration12, migration23, migration34, migration45).fallbackToDestructiveMigration()
					.fallbackToDestructiveMigrationOnDowngrade().allowMainThreadQueries().build()
				} catch (e: Exception) {
					e.printStackTrace()
					null
				}
			}
		}
	}

	abstract fun feedBackDao(): FeedBack.FeedBackDao

	abstract fun vpnDao(): VpnSite.VpnSiteDao

	/**
	 * The tracker DAO is reachable only through an instance, for example
	 * getInstance()?.trackerDao.
	 */
	abstract val trackerDao: Tracker.TrackerDao
}
