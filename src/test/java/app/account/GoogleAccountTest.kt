/*
 * Drives a GoogleAccount through AccountManager with a fake UserRemote. After each step the test
 * idles Robolectric's main looper so posted work runs before it asserts. The order matters: the
 * reward seconds arrive before the server grants grade 1, and the final expiry is the sum of both.
 */
package app.account

import android.os.Looper
import app.core.AppHolder
import app.hosts.Error
import app.hosts.ErrorCode
import app.vpn.service.BindRepository
import com.pv.common.model.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/**
 * The pay-type rule: no time is NORMAL, reward seconds (RemainingTimeState) make PAY_FREE with a
 * GRADE_CHANGE, and only the server's grade 1 (through AccountManager.refreshUser) makes PAY.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class GoogleAccountTest {

    private val events = mutableListOf<AccountEvent>()

    @Before
    fun setUp() {
        // AppHolder gets Robolectric's application before any account is built.
        AppHolder.application = RuntimeEnvironment.getApplication()
    }

    /**
     * Fake remote: getUserInfo calls back at once, on the calling thread, with the given info and
     * NO_ERROR; every bindDevice fails with COMMON.
     */
    private fun serverSays(info: UserInfo) = object : UserRemote {
        override fun getUserInfo(loading: Boolean, callback: (Pair<UserInfo?, Error>) -> Unit) =
            callback(info to Error(ErrorCode.NO_ERROR))

        override fun bindDevice(
            mode: BindRepository.BindMode,
            token: String,
            callback: (Pair<BindRepository.BindResult?, Error>) -> Unit
        ) = callback(null to Error(ErrorCode.COMMON))
    }

    @Test
    fun rewardTimeGivesPayFreeAndOnlyServerGradeGivesPay() {
        val manager = AccountManager.getInstance()
        val account = GoogleAccount(Flavor.GooglePlay)
        manager.setAccount(account)
        // Subscribes to every AccountEvent value, so each event the account raises is appended to
        // events in arrival order.
        manager.updateListeners(AccountEvent.values(), { _, event, _ -> events.add(event) }, true)

        assertEquals(PayType.NORMAL, account.payType)
        assertEquals(0L, account.plan.getExpireTime())
        assertTrue(account.session.isPayRequired())

        account.handleEvent(RemainingTimeState(600L))
        // Runs whatever is queued on the main looper, so the pay type and any listener calls are
        // settled before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PayType.PAY_FREE, account.payType)
        assertEquals(600L, account.plan.getExpireTime())
        // Exactly one event so far: attaching the account in its NORMAL state raised none.
        assertEquals(listOf(AccountEvent.GRADE_CHANGE), events)

        // A server answer without grade 1 leaves the free time as it is.
        manager.remote = serverSays(UserInfo())
        var synced = false
        // The callback receives true once the sync succeeded. The same flag is reused for the
        // second refresh below.
        manager.refreshUser(false) { synced = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(synced)
        assertEquals(PayType.PAY_FREE, account.payType)

        manager.remote = serverSays(UserInfo().apply { grade = 1; enableTime = 3600L })
        manager.refreshUser(false) { synced = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PayType.PAY, account.payType)
        assertFalse(account.session.isPayRequired())
        // 3600 seconds from the server plus the 600 reward seconds already held gives 4200.
        assertEquals(3600L + 600L, account.plan.getExpireTime())
        assertTrue(events.contains(AccountEvent.ACCOUNT_SYNC_SUCCESS))
        assertTrue(events.contains(AccountEvent.STOP_VPN))
    }
}
