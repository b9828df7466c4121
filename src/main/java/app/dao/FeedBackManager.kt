/*
 * Saves a FeedBack through VpnDatabase's DAO and never rethrows a failure. When LogFlags.enabled
 * is set, it logs the returned row id or the error message under LogFlags.tagPrefix plus
 * "_FeedBackManager".
 */
package app.dao

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import com.pv.common.database.VpnDatabase

object FeedBackManager {
    // Grade given to a FeedBack created without an explicit one
    @JvmField
    var defaultGrade = -1
    /**
     * insertId is delegated to defaultGrade, so both names read and write one value.
     */
    var insertId by ::defaultGrade

    @JvmStatic
    fun saveFeed(feed: FeedBack) {
        try {
            val feedBackDao = VpnDatabase.dao
            val id = feedBackDao.insertFeedBack(feed)
            if (LogFlags.enabled) {
                Log.d(
                    LogFlags.tagPrefix + "_FeedBackManager",
                    TraceLog.format { "insert: ${feed.type} $id" }
                )
            }
        } catch (e: Exception) {
            if (LogFlags.enabled) {
                Log.e(
                    LogFlags.tagPrefix + "_FeedBackManager",
                    TraceLog.format { "insert error: ${e.message}" }
                )
            }
        }
    }
}
