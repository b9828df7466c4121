/*
 * value appears only in the log. If needsRecheck holds, the cycler gets true; otherwise message
 * attempt+1 is scheduled on its handler.
 */
package app.billing

import app.logging.LogConfig
import app.logging.format.LogFormatter
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

class RetryCallback(private val cycler: PurchaseStateCycler, private val attempt: Int) : (Boolean) -> Unit { override fun invoke(value:Boolean) {
    if (LogFlags.enabled) {
        Log.d("${LogConfig.tagPrefix}_CyclerCheck", LogFormatter.format { "checkNext from order and sync account result:  $attempt  - $value" })
    }
    if (PurchaseStateCycler.needsRecheck(cycler)) {
        cycler.onResult(true)
    } else {
        // The delay is 2000 ms unless payType is "12"; then it is 5000 ms for attempts below 3 and
        // 30000 ms after, so attempt 3 waits 30000.
        cycler.handler.sendEmptyMessageDelayed(attempt + 1, when {
            cycler.payType != "12" -> 2000
            attempt < 3 -> 5000
            else -> 30 * 1000
        }.toLong())
    }
}
}
