/*
 * Passes an order-check result on to a PurchaseStateCycler. The incoming pair is only logged.
 * After AccountManager's user refresh completes, onResult receives needsRecheck's answer, whatever
 * the refresh returned.
 */
package app.billing

import app.logging.LogConfig
import app.logging.format.LogFormatter
import android.util.Log
import app.account.AccountManager
import app.log.LogFlags
import app.log.TraceLog

/**
 * Whatever the order check answered, the user is refreshed first.
 */
class ConnectCallback(val cycler: PurchaseStateCycler) : (Pair<Boolean, String>) -> Unit {
        override fun invoke(it: Pair<Boolean, String>) {
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_CyclerCheck", TraceLog.format { "Cycler Success,${it}" })
            }
            AccountManager.get().refreshUser(false){ refreshed ->
                if (LogFlags.enabled) {
                    Log.d("${LogConfig.tagPrefix}_CyclerCheck", LogFormatter.format { "refresh user result: $refreshed" })
                }
                // The refreshed flag is only logged, and this branch passes needsRecheck's value
                // straight through.
                if (PurchaseStateCycler.needsRecheck(cycler)) {
                    cycler.onResult(true)
                } else {
                    cycler.onResult(false)
                }
            }
    }
}
