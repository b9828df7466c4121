/*
 * Exercises the Room-backed VpnDatabase through its site, feedback and tracker DAOs, with all
 * tables cleared before each test. The site test replaces the whole table and checks that
 * inserting an existing id overwrites the row. The feedback test saves rows through
 * FeedBackManager and deletes them by generated id. The tracker test records purchases through
 * TrackerManager, whose writes run on the single executor, and directly through PurchaseTrackTask.
 */
package com.pv.common.database

import app.core.AppHolder
import app.dao.FeedBack
import app.dao.FeedBackManager
import app.dao.PurchaseTrackTask
import app.dao.Tracker
import app.dao.TrackerManager
import app.dao.VpnSite
import app.util.AppExecutor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VpnDatabaseTest {

    @Before
    fun openDatabase() {
        AppHolder.application = RuntimeEnvironment.getApplication()
        VpnDatabase.getInstance()!!.clearAllTables()
    }

    @Test
    fun siteTableIsReplacedAndRead() {
        val old = VpnSite(id = 1, region = "us", name = "Old", sId = 3, version = "v1", icon = "old.png", status = 1)
        val fresh = listOf(
            VpnSite(id = 2, region = "jp", name = "Tokyo", sId = 5, version = "v2", icon = "jp.png", status = 0),
            VpnSite(id = 3, region = "de", name = "Berlin", sId = 6, version = "v2", icon = "de.png", status = 1),
        )
        VpnDatabase.siteDao().insertAll(listOf(old))

        // The cache refresh: delete everything, then insert the new list.
        assertEquals(1, VpnDatabase.siteDao().deleteAll())
        // insertAll returns the row ids, which here are the sites' own ids 2 and 3.
        assertArrayEquals(arrayOf(2L, 3L), VpnDatabase.siteDao().insertAll(fresh))
        assertEquals(fresh, VpnDatabase.siteDao().getAll())

        // A site with a stored id replaces that row.
        VpnDatabase.siteDao().insertAll(listOf(fresh[0].copy(name = "Osaka")))
        assertEquals(listOf("Osaka", "Berlin"), VpnDatabase.siteDao().getAll().map { it.name })
    }

    @Test
    fun feedbackRowsAreInsertedAndDeleted() {
        FeedBackManager.saveFeed(FeedBack(date = 1000L, type = 3, channel = "google", content = "{}", version = "1.0"))
        FeedBackManager.saveFeed(FeedBack(date = 2000L, type = 1, channel = "google", content = "{\"a\":1}", version = "1.0", grade = 4))

        val stored = VpnDatabase.feedBackDao.getAll()
        assertEquals(listOf(3, 1), stored.map { it.type })
        // A FeedBack built without a grade is stored with FeedBackManager.defaultGrade.
        assertEquals(listOf(FeedBackManager.defaultGrade, 4), stored.map { it.grade })
        // pId is generated on insert; it is positive and rises with each row.
        assertTrue(stored[0].pId > 0 && stored[1].pId > stored[0].pId)

        assertEquals(1, VpnDatabase.feedBackDao.deleteById(stored[0].pId))
        // Deleting the same id again removes nothing and returns 0.
        assertEquals(0, VpnDatabase.feedBackDao.deleteById(stored[0].pId))
        assertEquals(listOf(stored[1]), VpnDatabase.feedBackDao.getAll())
    }

    @Test
    fun trackerStoresEachProductOnce() {
        TrackerManager.trackGooglePaySuccess("monthly", "{\"order\":\"A\"}")
        TrackerManager.trackGooglePaySuccess("monthly", "{\"order\":\"B\"}")
        // An empty product key is expected to store nothing, as the findByKey("") check below
        // shows.
        TrackerManager.trackGooglePaySuccess("", "{\"order\":\"C\"}")
        // Without this wait, the reads below could run before the queued writes.
        awaitSingleExecutor()
        PurchaseTrackTask("yearly", "{\"order\":\"D\"}").invoke()
        // A second purchase under the same key leaves the first record in place, so D is kept and
        // E is not.
        PurchaseTrackTask("yearly", "{\"order\":\"E\"}").invoke()

        val dao = VpnDatabase.getInstance()!!.trackerDao
        assertEquals(Tracker(key = "monthly", feedback = "{\"order\":\"A\"}", state = 0), dao.findByKey("monthly"))
        // The state differs by path: 0 after trackGooglePaySuccess and 1 after
        // PurchaseTrackTask.invoke.
        assertEquals(Tracker(key = "yearly", feedback = "{\"order\":\"D\"}", state = 1), dao.findByKey("yearly"))
        assertNull(dao.findByKey(""))
    }

    /** trackGooglePaySuccess works on the single-thread executor; a later task runs after it. */
    private fun awaitSingleExecutor() {
        val done = CountDownLatch(1)
        AppExecutor.executeSingle { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }
}
