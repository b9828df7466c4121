/*
 * Google Play account state. The pay type is derived from three sources: the in-memory payType,
 * the persisted grade and the free-time countdown in freeTimer, while payTimer holds paid time
 * loaded from the user. saveGrade is the sync entry point: it updates this state and fires
 * GRADE_CHANGE, ACCOUNT_SYNC_SUCCESS and STOP_VPN events. handleEvent starts or stops the free
 * countdown as the remote or local account takes over and merges earned free time. Both gates and
 * most of the SubscriptionInfo view read getPayType, so they follow these changes.
 */
package app.account

import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppPrefs
import app.util.TrackUtil
import app.util.ifTrue
import com.google.firebase.auth.FirebaseAuth
import com.pv.common.model.UserInfo
import kotlin.math.max

internal class GoogleAccount(private val flavor: Flavor) : BaseAccount() {

    var userInfo: UserInfo? = null
    /**
     * After saveGrade this holds only PAY or NORMAL; PAY_FREE is derived from freeTimer whenever
     * the type is read.
     */
    private var payType: PayType = PayType.NORMAL
    /**
     * True while the remote account is active; RemainingTimeState restarts the free countdown only
     * then.
     */
    var handling: Boolean = false
    var payTimer: AccountTimer = AccountTimer()
    var freeTimer: VipTimeManager = VipTimeManager()


    override val plan: SubscriptionInfo
        get() = usageProvider

    private val usageProvider = object : SubscriptionInfo {

        var autoRenew: Boolean = false

        override fun getName(): String {
            // The signed-in user's e-mail (sign-in keeps it), "" when nobody is signed in.
            return FirebaseAuth.getInstance().currentUser?.email ?: ""
        }

        override fun getToken(): String {
            return userInfo?.refererCode ?: ""
        }

        override fun getStartTime(): Long {
            return userInfo?.createTime ?: 0
        }

        // Example: PAY with payTimer at -500 and freeTimer at 3000 returns 3000, after asking for
        // a VIP check because paid time has run out.
        override fun getExpireTime(): Long {
            when (getPayType()) {
                PayType.NORMAL -> {
                    return 0
                }
                PayType.PAY -> {
                    val payRemain = payTimer.tick()
                    if (payRemain <= 0 && getPayType() != PayType.NORMAL) {
                        checkVip()
                    }

                    val freeTimer = freeTimer.tick()
                    return max(payRemain, 0) + freeTimer;
                }
                PayType.PAY_FREE -> {
                    return freeTimer.tick()
                }
            }
        }

        override fun getDuration(): Long {
            return payTimer.expireTime
        }

        override fun isAutoRenew(): Boolean {
            return autoRenew
        }

        override fun getGrade(): Int {
            return userInfo?.subPlatform ?: 0
        }

        // Unlike getPayType, this ignores freeTimer and follows only the saved grade.
        override fun getPayMode(): PayType {
            return savedPayType
        }

        // False until a user has been synced.
        override fun isVip(): Boolean {
            return userInfo?.bindId?.isNotEmpty() ?: false
        }

        override fun isTrial(): Boolean {
            return userInfo?.canBeRefered ?: false
        }


    }

    private val checkGate = object : CheckGate {
        override fun isDisabled(): Boolean {
            return false
        }

        // Every type but PAY, including PAY_FREE, counts as needing to pay.
        override fun isPayRequired(): Boolean {
            return getPayType() != PayType.PAY
        }
    }

    private val limitGate = object : UsageGate {
        override fun isAllowed(): Boolean {
            // When AppPrefs.getMode() is true every account passes; otherwise only non-PAY
            // accounts do.
            return if (AppPrefs.getMode()) true else !(getPayType() == PayType.PAY)
        }

        override fun isLimitReached(): Boolean {
            // Stays false only for a PAY account whose subPlatform is 1.
            return usageProvider.getGrade() != 1 || !(getPayType() == PayType.PAY)
        }

    }

    override val accountInfo: UsageGate
        get() = limitGate

    override val session: CheckGate
        get() = checkGate

    /**
     * A non-PAY grade becomes PAY_FREE only while free time is left, so grade 2 with an empty free
     * timer gives NORMAL here, unlike the base mapping.
     */
    override fun resolvePayType(userInfo: UserInfo): PayType {
        val payType = super.resolvePayType(userInfo)
        return if (payType != PayType.PAY) {
            val freeTime: Long = freeTimer.tick()
            if (freeTime > 0) PayType.PAY_FREE else PayType.NORMAL
        } else {
            payType
        }
    }

    /**
     * PAY wins if either the in-memory type or the saved grade says PAY; otherwise remaining free
     * time decides between PAY_FREE and NORMAL.
     */
    override fun getPayType(): PayType {
        var payType = payType
        if (payType != PayType.PAY && savedPayType != PayType.PAY) {
            payType = if (freeTimer.tick() > 0) {
                PayType.PAY_FREE
            } else {
                PayType.NORMAL
            }
        } else {
            payType = PayType.PAY
        }
        return payType
    }


    override fun handleEvent(observer: AccountObserver) {
        // The two account observers match by equality with the holders' instances; the state
        // objects match by type.
        when (observer) {
            AccountHolder.remoteAccount -> {
                handling = true
                if (getPayType() == PayType.PAY_FREE) {
                    freeTimer.startCountdown()
                }
            }
            AccountHolder.getLocalAccount() -> {
                handling = false
                // Stops the countdown and drops any pending message 1 on handler.
                freeTimer.isRunning = false
                freeTimer.handler.removeMessages(1)
            }
            is RefreshState -> {
                if (observer.reset) {
                    checkVip()
                } else {
                    // Called for its side effect: an expired paid period triggers checkVip.
                    usageProvider.getExpireTime()
                }
            }
            is RemainingTimeState -> {
                // Captured before the free time changes, so a type switch can be detected
                // afterwards.
                val payType = getPayType()
                val remainingTime = observer.remainingMills

                // Adds the new time to the stored free time, treating a negative stored value as
                // 0; for example, stored -10 plus 60000 new saves 60000.
                freeTimer.saveTime(remainingTime + max(freeTimer.loadTime(), 0))
                freeTimer.remainingTime = freeTimer.lastRemaining
                if (getPayType() != payType) {
                    AccountManager.getInstance().notifyEvent(AccountEvent.GRADE_CHANGE)
                    // Only a NORMAL to PAY_FREE switch restarts the countdown, and only while the
                    // remote account is active.
                    if (getPayType() == PayType.PAY_FREE && payType == PayType.NORMAL) {
                        if (handling)
                            freeTimer.startCountdown()
                    }
                }
            }
        }
    }

    override fun saveGrade(userInfo: UserInfo) {
        // Called first so savedPayType already reflects the new grade when getPayType runs below.
        super.saveGrade(userInfo)

        this.userInfo = userInfo

        var change: Boolean
        // The type before this sync, read from the in-memory type and freeTimer before either is
        // overwritten.
        var payType = when {
            payType == PayType.PAY -> PayType.PAY
            freeTimer.tick() > 0 -> PayType.PAY_FREE
            else -> PayType.NORMAL
        }
        var curPayType = resolvePayType(userInfo)

        change = (curPayType != payType)

        payTimer.load(userInfo)

        this.payType = when {
            curPayType == PayType.PAY -> PayType.PAY
            else -> PayType.NORMAL
        }

        usageProvider.autoRenew = true

        // This sends the newly resolved type's code.
        TrackUtil.setUserInfo(
            curPayType.code,
            flavor.code
        )

        change.ifTrue(GradeChangeAction)

        AccountManager.getInstance().notifyEvent(AccountEvent.ACCOUNT_SYNC_SUCCESS)
        // Re-read after the update, so the checks below use the new grade and the loaded timers.
        curPayType = getPayType()

        // Example: a PAY user synced with grade -1 and no free time resolves to NORMAL, so change
        // is true and both GRADE_CHANGE and STOP_VPN are sent.
        if (change
            || (curPayType == PayType.PAY && payTimer.tick() <= 0)
            || (curPayType == PayType.PAY_FREE && freeTimer.tick() <= 0)
        ) {
            val syncTimeoutLog = SyncTimeoutLog(curPayType)
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_GoogleAccount", TraceLog.format(syncTimeoutLog))
            }
            AccountManager.getInstance().notifyEvent(AccountEvent.STOP_VPN)
        }
    }


    private object GradeChangeAction : () -> Unit {
        override fun invoke() {
            AccountManager.getInstance().notifyEvent(AccountEvent.GRADE_CHANGE)
        }
    }

    private class SyncTimeoutLog(
        private val payType: PayType
    ) : () -> String {
        override fun invoke(): String {
            return " sync account no time left and stop vpn $payType"
        }
    }

}
