/*
 * Shared account base: checkVip starts one user refresh at a time, guarded by the checking flag
 * that VipCheckCallback clears when the refresh reports back. saveGrade persists the last grade
 * under "ba_latest_gd". savedPayType maps that grade with the same table as resolvePayType, so the
 * two agree after a save. Subclasses supply handleEvent.
 */
package app.account

import android.util.Log
import app.dao.FeedBackManager
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor
import app.util.AppPrefs
import app.util.ifElse
import com.pv.common.model.UserInfo
import unnamed.StopVpnAction

abstract class BaseAccount : AccountProvider {

    /**
     * True from the start of a refresh until its callback runs; checkVip calls made meanwhile
     * start nothing.
     */
    private var checking = false

    fun checkVip() {
        val isCheckingLog = { "isChecking: $checking" }
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_BaseAccount", TraceLog.format(isCheckingLog))
        }
        // The flag is tested and set inside the executeSingle task, not at the call site.
        AppExecutor.executeSingle {
            if (!checking) {
                val beginCheckLog = BeginCheckLog(this)
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_BaseAccount", TraceLog.format(beginCheckLog))
                }
                checking = true
                AccountManager.getInstance().refreshUser(
                    false, VipCheckCallback(
                        this
                    )
                )
            }
        }
    }


    /**
     * Grade -1 gives NORMAL, 1 gives PAY, and any other value, for example 0 or 2, gives PAY_FREE.
     */
    open fun resolvePayType(userInfo: UserInfo) =
        when (userInfo.grade) {
            -1 -> {
                PayType.NORMAL
            }

            1 -> {
                PayType.PAY
            }

            else -> {
                PayType.PAY_FREE
            }
        }

    /**
     * Before any save, the default -1 yields NORMAL.
     */
    val savedPayType: PayType
        get() = when (AppPrefs.getInt("ba_latest_gd", -1, false)) {
            -1 -> {
                PayType.NORMAL
            }

            1 -> {
                PayType.PAY
            }

            else -> {
                PayType.PAY_FREE
            }
        }

    /**
     * Persisting here lets savedPayType reflect the new grade for any later reader.
     */
    open fun saveGrade(userInfo: UserInfo) {
        AppPrefs.edit(false).putInt("ba_latest_gd", userInfo.grade).apply()
        FeedBackManager.defaultGrade = userInfo.grade
    }

    abstract fun handleEvent(observer: AccountObserver)


    /**
     * Runs when refreshUser reports back and reopens checkVip.
     */
    private class VipCheckCallback(private val account: BaseAccount) : (Boolean) -> Unit {
        override fun invoke(value: Boolean) {
            account.checking = false
            value.ifElse(StopVpnAction.DEFAULT, StopVpnAction.STOP)
        }
    }

    private class BeginCheckLog(private val account: BaseAccount) : () -> String {
        override fun invoke(): String {
            return "begin check: ${account.checking}"
        }
    }

    companion object
}
