package app.billing

import android.util.Log
import app.account.AccountManager
import app.logging.LogConfig
import app.logging.format.LogFormatter

/**
 * Whatever the Result holds, the user is refreshed first.
 */
class ConnectCallback(private val cycler: PurchaseStateCycler) : (Result<*>) -> Unit {
        override fun invoke(it: Result<*>) {
            if (LogConfig.debugEnabled) {
                Log.d("${LogConfig.tagPrefix}_CyclerCheck", LogFormatter.format { "Cycler Success,${it}" + (cycler.checkFunc != null) })
            }
            AccountManager.get().refreshUser(false){ refreshed ->
                if (LogConfig.debugEnabled) {
                    Log.d("${LogConfig.tagPrefix}_CyclerCheck", LogFormatter.format { "refresh user result: $refreshed" })
                }
                // The cycler gets true only when needsRecheck says so.
                if (PurchaseStateCycler.needsRecheck(cycler)) {
                    cycler.onResult(true)
                } else {
                    cycler.onResult(false)
                }
            }
    }
}
