/*
 * Account state built from server user info. saveGrade stores the pay type, the bind flag and the
 * time, then announces grade changes and sync success to AccountManager listeners. Three views
 * read that state: a subscription view driven by the countdown timer, a usage gate and a pay-check
 * gate. A RefreshState event replaces the timer, so remaining time reads zero until the next
 * saveGrade loads it again.
 */
package app.account

import app.log.LogFormatter
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppPrefs
import app.util.TrackUtil
import app.util.ifTrue
import com.pv.common.model.UserInfo
import kotlin.math.max

class UserAccount(private val flavor: Flavor) : BaseAccount() {

    private var state = PayType.NORMAL
    /**
     * Replaced on each RefreshState; a fresh timer is not running, so its tick returns 0 until
     * load.
     */
    private var timer = AccountTimer()
    private var hasBindId = false
    /**
     * Becomes true after the first saveGrade and is reported as isAutoRenew.
     */
    private var synced = false

    override fun getPayType() = savedPayType

    override val plan: SubscriptionInfo
        get() = accountTimeProvider

    override val accountInfo: UsageGate
        get() = featureGate

    override val session: CheckGate
        get() = payProvider

    private val accountTimeProvider = object : SubscriptionInfo {

        override fun getToken() = ""

        override fun getExpireTime(): Long {
            // Each read advances the countdown. Once it hits zero while the pay type is not
            // NORMAL, checkVip runs on every such read.
            var expired = timer.tick()
            if (expired <= 0 && savedPayType != PayType.NORMAL) {
                checkVip()
            }
            // Clamped so callers never see negative time; a tick of -120 returns 0.
            return max(expired, 0L)
        }

        override fun getStartTime() = 0L

        override fun getDuration() = timer.expireTime

        override fun getName() = ""

        override fun getPayMode() = savedPayType

        override fun getGrade() = 0

        override fun isVip() = hasBindId

        override fun isTrial() = false

        override fun isAutoRenew() = synced
    }

    private val featureGate = object : UsageGate {

        override fun isLimitReached(): Boolean {
            return true
        }

        override fun isAllowed(): Boolean {
            // The unlimited preference always allows; otherwise only the NORMAL pay type is
            // allowed.
            return if (AppPrefs.isUnlimited()) true else savedPayType == PayType.NORMAL
        }
    }

    private val payProvider = object : CheckGate {

        override fun isPayRequired(): Boolean {
            return savedPayType == PayType.PAY
        }

        override fun isDisabled(): Boolean {
            return false
        }
    }

    override fun handleEvent(event: AccountObserver) {
        if (event is RefreshState) {
            // The new timer is idle, so getExpireTime reports 0 until the next saveGrade.
            timer = AccountTimer()
            if (event.reset) {
                checkVip()
            }
        }
    }

    /**
     * The base class saves first. The timer and state are updated before any notification is sent.
     */
    override fun saveGrade(info: UserInfo) {
        super.saveGrade(info)
        val payType = resolvePayType(info)
        val trial = info.hasTrail
        // Compared with the previous resolved type, so a first sync that resolves to NORMAL sends
        // no GRADE_CHANGE, because state starts as NORMAL.
        val changed = payType != state
        hasBindId = info.bindId.isNotEmpty()
        timer.load(info)
        state = payType
        synced = true

        TrackUtil.instance.setUserInfo(payType.code, flavor.code)

        changed.ifTrue { AccountManager.instance.notifyEvent(AccountEvent.GRADE_CHANGE) }
        AccountManager.instance.notifyEvent(AccountEvent.ACCOUNT_SYNC_SUCCESS)
        // Ticks right after loading. If no time remains, listeners are asked to stop the VPN after
        // the sync-success event.
        if (timer.tick() <= 0) {
            val message = { " sync account no time left and stop vpn" }
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_LocalAccount", LogFormatter.format(message))
            }
            AccountManager.instance.notifyEvent(AccountEvent.STOP_VPN)
        }
    }
}
