/*
 * Counts down remaining account time on the monotonic elapsed-realtime clock, starting only once
 * load copies the server values.
 */
package app.account

import android.os.SystemClock
import app.util.toTimeUnits
import com.pv.common.model.UserInfo

class AccountTimer {

    var remaining: Long = 0L
    var running = false
    var expireTime: Long = 0L

    private var lastElapsed = SystemClock.elapsedRealtime()

    fun tick(): Long {
        if (!running) {
            return 0L
        }
        val now = SystemClock.elapsedRealtime()
        // Subtracts time since the previous tick or load, so remaining can go negative; an
        // unloaded timer returns 0.
        remaining -= (now - lastElapsed).toTimeUnits()
        lastElapsed = now
        return remaining
    }

    fun load(info: UserInfo) {
        lastElapsed = SystemClock.elapsedRealtime()
        remaining = info.enableTime
        expireTime = info.expireTime
        running = true
    }
}
