/*
 * Tests feedback upload against a local BackendServer started for each test, with the app's hosts
 * pointed at it. One test sends a batch and reads back what the server stored. It then breaks the
 * current host and expects the same call to still reach the server through the default host. The
 * other test caches rows and flushes them with the host down and then up; the cache must empty
 * only after a successful send. setUp clears the cache because FeedBackManager.instance persists
 * between tests.
 */
package app.vpn.task

import app.dao.FeedBack
import app.hosts.Constant
import app.hosts.ErrorCode
import app.hosts.LocalBackend
import app.hosts.RemoteContext
import app.net.headers.ConfigCenter
import app.util.AppExecutor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.ConscryptMode

/** Feedback upload: a batch, its fallback to the default host, and the flush of cached feedback. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class FeedBackManagerTest {
    private lateinit var server: BackendServer
    private val manager get() = FeedBackManager.instance

    @Before
    fun setUp() {
        server = LocalBackend.start()
        LocalBackend.useHosts(server.hostPort())
        manager.cachedFeedBacks.clear()
    }

    @After
    fun tearDown() = LocalBackend.stop(server)

    private fun feedback(type: Int, content: String) =
        FeedBack(date = 1_700_000_000_000L, type = type, channel = "google", content = content, version = "1.0")

    /**
     * Reads one field from each feedback the server holds for this device, in arrival order.
     */
    private fun received(key: String) = server.feedbacks(Constant.ANDROID_ID).map { it[key].asString }

    /** The requests now on the current host go to a port nothing listens on. */
    private fun currentHostDown() {
        // Replaces the whole service context with one whose only host is closed, keeping
        // ConfigCenter.getGms2().
        ConfigCenter.service = RemoteContext(ConfigCenter.getGms2(), listOf(LocalBackend.closedHost()))
    }

    /** Runs a flush on the single executor, as App does at start, and waits for it to end. */
    private fun flush() {
        val done = CountDownLatch(1)
        // Both tasks go to the single-thread executor, so the latch task runs only after the flush
        // has ended.
        AppExecutor.executeSingle(FeedbackFlush(manager))
        AppExecutor.executeSingle { done.countDown() }
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertFalse(manager.pending)
    }

    @Test
    fun batchReachesTheServerOnTheCurrentHostOrTheDefaultHost() {
        // The result destructures into a sent flag and an error whose code is checked next.
        val (sent, error) = LocalBackend.run(FeedBackManager.batchFeedBack(listOf(
            feedback(3, """{"speed":120,"address":"a"}"""), feedback(3, """{"speed":-1,"address":"b"}"""))))
        assertEquals(true, sent)
        assertEquals(ErrorCode.NO_ERROR, error.code)
        assertEquals(listOf("a", "b"), received("address"))
        // fb_type arrives at the server as text, so type 3 is compared as "3".
        assertEquals(listOf("3", "3"), received("fb_type"))

        // The current host does not answer: the batch goes to the first default host instead.
        currentHostDown()
        val (resent, _) = LocalBackend.run(FeedBackManager.batchFeedBack(listOf(feedback(3, """{"address":"c"}"""))))
        assertEquals(true, resent)
        // "c" following "a" and "b" shows that the resend reached the same server.
        assertEquals(listOf("a", "b", "c"), received("address"))
    }

    @Test
    fun unsentFeedbackStaysCachedForTheNextFlush() {
        val rows = listOf(feedback(1, """{"pay":"x"}"""), feedback(2, """{"msg":"slow"}"""))
        manager.cachedFeedBacks.addAll(rows)

        currentHostDown()
        flush()
        // The failed flush leaves both rows cached, in their original order.
        assertEquals(rows, manager.cachedFeedBacks)
        assertTrue(server.feedbacks(Constant.ANDROID_ID).isEmpty())

        // Pointing the hosts back at the server lets the second flush send both rows and empty the
        // cache.
        LocalBackend.useHosts(server.hostPort())
        flush()
        assertTrue(manager.cachedFeedBacks.isEmpty())
        assertEquals(listOf("1", "2"), received("fb_type"))
    }
}
